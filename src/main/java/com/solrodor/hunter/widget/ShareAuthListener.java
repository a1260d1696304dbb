/*
 * Authorization listener for one sharing platform. Each callback shows a short fixed-text toast.
 * On completion, it also shares the owner dialog's title as text to the media chosen at
 * construction.
 */
package com.solrodor.hunter.widget;

import android.os.Bundle;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

class ShareAuthListener implements SocializeListeners.UMAuthListener {
  private final SHARE_MEDIA media;

  final ShareToSnsDialog owner;

  ShareAuthListener(ShareToSnsDialog owner, SHARE_MEDIA media) {
    this.owner = owner;
    this.media = media;
  }

  @Override
  public void b(SHARE_MEDIA platform) {
    Toast.makeText(this.owner.context, "onStart", Toast.LENGTH_SHORT).show();
  }

  @Override
  public void onError(SocializeException e, SHARE_MEDIA platform) {
    Toast.makeText(this.owner.context, "onError", Toast.LENGTH_SHORT).show();
  }

  @Override
  public void onComplete(Bundle value, SHARE_MEDIA platform) {
    Toast.makeText(this.owner.context, "onComplete", Toast.LENGTH_SHORT).show();
    // Shares to the media stored at construction rather than to the platform argument.
    this.owner.shareWithText(this.media, this.owner.shareTitle);
  }

  @Override
  public void a(SHARE_MEDIA platform) {
    Toast.makeText(this.owner.context, "onCancel", Toast.LENGTH_SHORT).show();
  }
}
