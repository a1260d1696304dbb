/*
 * Stand-in for the share SDK's platform enum (com.umeng.socialize.bean.SHARE_MEDIA), with the
 * platforms the app names (share dialog, share manager, login).
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QZONE, TENCENT, WEIXIN, WEIXIN_CIRCLE, SINA
}
