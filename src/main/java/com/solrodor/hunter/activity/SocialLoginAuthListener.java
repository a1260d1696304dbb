package com.solrodor.hunter.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

/**
 * QQ or Sina sign-in through the share SDK. Once it completes, the platform's user id and access
 * token go to the server login of that platform.
 */
class SocialLoginAuthListener implements SocializeListeners.UMAuthListener {

	final LoginActivity activity;
	private final SHARE_MEDIA media;

	SocialLoginAuthListener (LoginActivity activity, SHARE_MEDIA media) {
		super();
		this.activity = activity;
		this.media = media;
	}

	@Override
	public void b(SHARE_MEDIA platform) {
	}

	@Override
	public void onError(SocializeException e, SHARE_MEDIA platform) {
		showFailure();
	}

	@Override
	public void onComplete(Bundle value, SHARE_MEDIA platform) {
		String uid = value == null ? null : value.getString("uid");
		String accessToken = value == null ? null : value.getString("access_token");
		if (TextUtils.isEmpty(uid)) {
			showFailure();
			return;
		}
		if (media == SHARE_MEDIA.QZONE) {
			// The QQ profile is fetched later with this token (QqUserInfoFetcher).
			activity.savedAccount = accessToken;
			activity.requestThirdPartyLogin(1, uid, accessToken);
		} else {
			activity.requestThirdPartyLogin(2, uid, accessToken);
		}
	}

	@Override
	public void a(SHARE_MEDIA platform) {
	}

	private void showFailure() {
		if (media == SHARE_MEDIA.QZONE) {
			Toast.makeText(activity, "QQ登录失败, 请重试.", Toast.LENGTH_SHORT).show();
		} else if (media == SHARE_MEDIA.SINA) {
			Toast.makeText(activity, "新浪登录失败, 请重试.", Toast.LENGTH_SHORT).show();
		}
	}

}
