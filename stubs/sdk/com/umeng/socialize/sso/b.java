/*
 * Stand-in for the share SDK's QQ/QZone SSO handler (com.umeng.socialize.sso.b), as
 * ShareToSnsDialog uses it: built with the QQ app id and key, a(url) sets the link a QZone share
 * points to. Not signed in and nothing shared (see SsoStandIn).
 */
package com.umeng.socialize.sso;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class b extends SsoStandIn {

    static String targetUrl;

    /**
     * The app id and key are ignored in this stub, while the SDK's handler signs in to QQ with
     * them.
     */
    public b(Activity activity, String appId, String appKey) {
        super(SHARE_MEDIA.QZONE, 5657);
    }

    public static void a(String url) {
        targetUrl = url;
    }
}
