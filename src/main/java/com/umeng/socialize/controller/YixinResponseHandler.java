/*
 * Receives Yixin SDK callbacks through interface d and turns a type 1 response into a result code.
 * It passes that code, the current platform and ShareController.shareInfo first to the
 * controller's own post listener, then to every registered SnsPostListener, and reports successful
 * shares.
 */
package com.umeng.socialize.controller;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeCore;
import com.umeng.socialize.common.ShareReporter;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socom.Log;

import im.yixin.sdk.api.a;
import im.yixin.sdk.api.b;
import im.yixin.sdk.api.d;

class YixinResponseHandler implements d {
	
	/**
	 * Supplies the post listener, context, share text, image and timeline flag.
	 */
	final ShareController controller;
	
	YixinResponseHandler(ShareController controller) {
		this.controller = controller;
	}

	@Override
	public void a(a req) {
		Log.d("", "### \u6613\u4fe1\u8bf7\u6c42");
	}

	@Override
	public void a(b resp) {
		// Only type 1 responses are cast and handled; any other type is ignored.
		switch (resp.a()) {
			case 1:
				im.yixin.sdk.api.e.b yixinResp = (im.yixin.sdk.api.e.b) resp;
				// Stays 0 for unknown SDK codes; SDK code 0 becomes 200, and negative codes pass
				// through unchanged.
				int eCode = 0;
				
				SHARE_MEDIA current = SocializeCore.getCurrentPlatform();
				switch (yixinResp.a) {
				case -4:
					eCode = -4;
					Log.d(ShareController.TAG, "### 易信发送被拒绝");
					break;
				case -3:
					eCode = -3;
					break;
				case -2:  //分享取消
					eCode = -2;
					Log.d(ShareController.TAG, "### 易信分享取消");
					break;
				case -1:
					eCode = -1;
					break;
				case 0:  // 分享成功
					Log.d(ShareController.TAG, "### 易信分享成功.");
					eCode = 200;
					break;
				default:
					Log.d(ShareController.TAG, "### 微信发送 -- 未知错误.");
					break;
				}
				Log.d(ShareController.TAG, "### yixin done : " + eCode);
				
				if (controller.postListener != null) {
					// The controller's listener is notified before the global listeners.
					controller.postListener.onComplete(current, eCode, ShareController.shareInfo);
				}
				
				SocializeCore.getListenerManager().notifyListeners(SocializeListeners.SnsPostListener.class, current, eCode, ShareController.shareInfo);
				
				// report only successful shares, tagged by timeline or session target
				if (eCode == 200) {
					// For example, eCode 200 with isTimeline true reports the tag "yxtimeline".
					ShareReporter.reportShare(controller.context, ShareController.shareInfo.entityId, 
							controller.shareText, controller.shareImage, 
							controller.isTimeline ? "yxtimeline" : "yxsession");
				}
				break;
			default:
				break;
		}
	}

}
