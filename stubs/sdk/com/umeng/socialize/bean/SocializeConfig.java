/*
 * Stand-in for the share SDK's configuration (com.umeng.socialize.bean.SocializeConfig, also
 * reached under its obfuscated name an): the platforms of the share panel and the SSO handlers,
 * looked up by their request code. Own code, written from the callers (ShareManager,
 * ShareToSnsDialog, LoginActivity, MainActivity, sso.x).
 */
package com.umeng.socialize.bean;

import android.content.Context;

import com.umeng.socialize.sso.x;
import com.umeng.socialize.sso.y;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SocializeConfig {

    private final Map<Integer, x> ssoHandlers = new LinkedHashMap<Integer, x>();
    private final List<SHARE_MEDIA> platforms = new ArrayList<SHARE_MEDIA>();
    private boolean mailShare;
    private boolean smsShare;
    private boolean toasts = true;

    /** Turns off the SDK's own toasts. */
    public void C() {
        toasts = false;
    }

    /** Mail as a share target on the panel. */
    public void a(boolean enabled) {
        mailShare = enabled;
    }

    /** SMS as a share target on the panel. */
    public void b(boolean enabled) {
        smsShare = enabled;
    }

    /** The platforms the share panel offers. */
    public void b(SHARE_MEDIA... media) {
        platforms.clear();
        platforms.addAll(Arrays.asList(media));
    }

    /** Adds a WeChat (friends) handler for the app id and link, and returns it. */
    public y a(Context context, String appId, String url) {
        y handler = new y(context, appId, url, SHARE_MEDIA.WEIXIN);
        d(handler);
        return handler;
    }

    /** Adds a WeChat moments handler for the app id and link, and returns it. */
    public y b(Context context, String appId, String url) {
        y handler = new y(context, appId, url, SHARE_MEDIA.WEIXIN_CIRCLE);
        d(handler);
        return handler;
    }

    /** Sets an SSO handler; one per request code. */
    public void d(x handler) {
        synchronized (ssoHandlers) {
            ssoHandlers.put(handler.l(), handler);
        }
    }

    /** The SSO handler whose request code this is, or null. */
    public x a(int requestCode) {
        synchronized (ssoHandlers) {
            return ssoHandlers.get(requestCode);
        }
    }

    /** Drops what was kept for an entity; the stand-in keeps nothing per entity. */
    public void a(i entity) {
    }
}
