/*
 * Stand-in for the share SDK's WeChat handler (com.umeng.socialize.sso.y) that the configuration
 * hands out for friends and for moments: c(title) is the friends title, d(title) the moments
 * title. Not signed in and nothing shared (see SsoStandIn).
 */
package com.umeng.socialize.sso;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class y extends SsoStandIn {

    private final String appId;
    private final String targetUrl;
    private String title;
    private String circleTitle;

    /**
     * The app id is kept but never used here, while the SDK's handler registers it with WeChat.
     */
    public y(Context context, String appId, String targetUrl, SHARE_MEDIA platform) {
        super(platform, platform == SHARE_MEDIA.WEIXIN_CIRCLE ? 5661 : 5660);
        this.appId = appId;
        this.targetUrl = targetUrl;
    }

    public void c(String title) {
        this.title = title;
    }

    public void d(String title) {
        this.circleTitle = title;
    }
}
