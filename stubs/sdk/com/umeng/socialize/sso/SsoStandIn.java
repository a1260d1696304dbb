/*
 * Shared body of the share SDK's SSO handler stand-ins (sso.b, j, k, y), written against the
 * project's own handler base sso.x. Third-party sign-in and sharing are not rebuilt here: an
 * authorization ends in onError (not signed in) unless a test set an answer through
 * UMSocialService.setAuthAnswer, and a share ends with UMSocialService.NOT_SHARED.
 */
package com.umeng.socialize.sso;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.ao;
import com.umeng.socialize.bean.i;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.listener.SocializeListeners;

abstract class SsoStandIn extends x {

    private final SHARE_MEDIA platform;
    private final int requestCode;
    private boolean authed;

    SsoStandIn(SHARE_MEDIA platform, int requestCode) {
        this.platform = platform;
        this.requestCode = requestCode;
    }

    @Override
    public void a(Activity activity, SocializeListeners.UMAuthListener listener) {
        UMServiceFactory.getUMSocialService("com.umeng.login", RequestType.SOCIAL)
                .a(activity, platform, listener);
    }

    /** No platform app was started, so there is no result to take. */
    @Override
    public void a(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public int l() {
        return requestCode;
    }

    @Override
    protected void a(i entity, ao media, SocializeListeners.SnsPostListener listener) {
        listener.onStart();
        listener.onComplete(platform, UMSocialService.NOT_SHARED, media);
    }

    @Override
    protected i b() {
        return new i();
    }

    @Override
    protected void a(boolean isAuthed) {
        authed = isAuthed;
    }

    /** Whether the platform's own app is installed: none is. */
    @Override
    protected boolean d() {
        return false;
    }

    @Override
    public boolean m() {
        return authed;
    }
}
