/*
 * Stand-in for the share SDK's media base (com.umeng.socialize.media.UMediaObject): what a share
 * carries besides its text.
 */
package com.umeng.socialize.media;

public abstract class UMediaObject {

    protected String title;
    protected String content;
    protected String targetUrl;
    protected UMImage image;
}
