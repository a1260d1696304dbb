/*
 * Stand-in for the share SDK's service (com.umeng.socialize.controller.UMSocialService): holds the
 * content to share and runs sign-in and shares. Sharing and third-party sign-in are services that
 * are not rebuilt here: a share reports that nothing was shared (status NOT_SHARED) and a sign-in
 * reports an error (not signed in), unless a test's own call to setAuthAnswer gives the answer a
 * platform's sign-in returns. Own code, written from the callers (ShareManager, ShareToSnsDialog,
 * LoginActivity, MainActivity).
 */
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.an;
import com.umeng.socialize.bean.ao;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.UMediaObject;

import java.util.EnumMap;
import java.util.Map;

public class UMSocialService {

    /** Status a post listener gets: nothing was shared. (200 would be a share that went out.) */
    public static final int NOT_SHARED = 40000;

    private static final Map<SHARE_MEDIA, Bundle> AUTH_ANSWERS =
            new EnumMap<SHARE_MEDIA, Bundle>(SHARE_MEDIA.class);

    private final ao entity;
    private String shareText;
    private UMediaObject shareMedia;

    UMSocialService(String descriptor) {
        this.entity = new ao(descriptor);
    }

    /** Tests only: the values a sign-in on this platform completes with; null: not signed in. */
    public static void setAuthAnswer(SHARE_MEDIA platform, Bundle values) {
        synchronized (AUTH_ANSWERS) {
            if (values == null) {
                AUTH_ANSWERS.remove(platform);
            } else {
                AUTH_ANSWERS.put(platform, values);
            }
        }
    }

    /** The configuration (obfuscated getter). */
    public an a() {
        return an.b();
    }

    public SocializeConfig getConfig() {
        return an.b();
    }

    /** The text to share. */
    public void a(String text) {
        shareText = text;
    }

    /** The media to share (image, QZone or WeChat content); null for none. */
    public void a(UMediaObject media) {
        shareMedia = media;
    }

    /** Opens the share panel. No platform is reachable here, so nothing is shared. */
    public void a(Activity activity, boolean forceLogin) {
    }

    /** Signs in on a platform. */
    public void a(Context context, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener) {
        listener.b(platform);
        Bundle answer;
        synchronized (AUTH_ANSWERS) {
            answer = AUTH_ANSWERS.get(platform);
        }
        if (answer != null) {
            listener.onComplete(new Bundle(answer), platform);
        } else {
            listener.onError(new SocializeException(NOT_SHARED, "not signed in: " + platform), platform);
        }
    }

    /** Posts the text and media to a platform: reports that nothing was shared. */
    public void b(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
        listener.onStart();
        listener.onComplete(platform, NOT_SHARED, entity);
    }
}
