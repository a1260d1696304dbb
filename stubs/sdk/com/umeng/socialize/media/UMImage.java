/*
 * Stand-in for the share SDK's image (com.umeng.socialize.media.UMImage): an image by url/path or
 * by drawable resource, with a title (b).
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage extends UMediaObject {

    private final String url;
    private final int resId;

    public UMImage(Context context, String url) {
        this.url = url;
        this.resId = 0;
    }

    public UMImage(Context context, int resId) {
        this.url = null;
        this.resId = resId;
    }

    /** Title. */
    public void b(String title) {
        this.title = title;
    }
}
