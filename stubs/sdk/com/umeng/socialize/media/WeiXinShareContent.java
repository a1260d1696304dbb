/*
 * Stand-in for the share SDK's WeiXinShareContent (com.umeng.socialize.media.WeiXinShareContent): title (a), link (b), text (e)
 * and image (a) of a share to that platform.
 */
package com.umeng.socialize.media;

public class WeiXinShareContent extends UMediaObject {

    public void a(String title) {
        this.title = title;
    }

    public void b(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void e(String content) {
        this.content = content;
    }

    public void a(UMImage image) {
        this.image = image;
    }
}
