/*
 * Sharing post listener that shows a toast when posting starts and a second toast only when the
 * status code is 200. Any other code shows nothing.
 */
package com.solrodor.hunter.widget;

import android.widget.Toast;

import com.solrodor.hunter.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.ao;
import com.umeng.socialize.controller.listener.SocializeListeners;

class SharePostListener implements SocializeListeners.SnsPostListener {
  final ShareToSnsDialog owner;

  SharePostListener(ShareToSnsDialog owner) {
    this.owner = owner;
  }

  @Override
  public void onStart() {
    Toast.makeText(this.owner.context, R.string.share_start, Toast.LENGTH_SHORT).show();
  }

  @Override
  public void onComplete(SHARE_MEDIA platform, int stCode, ao entity) {
    if (stCode == 200) {
      Toast.makeText(this.owner.context, "分享成功", Toast.LENGTH_SHORT).show();
    }
  }
}
