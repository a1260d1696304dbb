/*
 * Stand-in for the share SDK's Tencent Weibo SSO handler (com.umeng.socialize.sso.k), set by
 * ShareToSnsDialog. Not signed in and nothing shared (see SsoStandIn).
 */
package com.umeng.socialize.sso;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class k extends SsoStandIn {

    public k() {
        super(SHARE_MEDIA.TENCENT, 5658);
    }
}
