/*
 * Stand-in for the share SDK's share statistics (com.umeng.socialize.common.ShareReporter):
 * reports go to the SDK maker's servers, which are not part of this build, so nothing is sent.
 */
package com.umeng.socialize.common;

import android.content.Context;

import com.umeng.socialize.media.UMediaObject;

public class ShareReporter {

    public static void reportShare(Context context, String entityId, String text,
            UMediaObject media, String target) {
    }
}
