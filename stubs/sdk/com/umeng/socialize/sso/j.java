/*
 * Stand-in for the share SDK's Sina Weibo SSO handler (com.umeng.socialize.sso.j), set by
 * LoginActivity and ShareToSnsDialog. Not signed in and nothing shared (see SsoStandIn).
 */
package com.umeng.socialize.sso;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class j extends SsoStandIn {

    public j() {
        super(SHARE_MEDIA.SINA, 5659);
    }
}
