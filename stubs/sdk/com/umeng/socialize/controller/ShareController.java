/*
 * Stand-in for the share SDK's share controller (com.umeng.socialize.controller.ShareController):
 * the state of a share under way that the project's YixinResponseHandler reads.
 */
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.ao;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMediaObject;

public class ShareController {

    static final String TAG = "ShareController";

    static ao shareInfo;

    Context context;

    SocializeListeners.SnsPostListener postListener;

    String shareText;

    UMediaObject shareImage;

    boolean isTimeline;
}
