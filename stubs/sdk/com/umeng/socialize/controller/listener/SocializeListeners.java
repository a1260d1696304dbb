/*
 * Stand-in for the share SDK's listener types
 * (com.umeng.socialize.controller.listener.SocializeListeners), with the methods the app's
 * listeners implement.
 */
package com.umeng.socialize.controller.listener;

import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.ao;
import com.umeng.socialize.exception.SocializeException;

public class SocializeListeners {

    public interface UMAuthListener {
        /** Sign-in started. */
        void b(SHARE_MEDIA platform);

        void onError(SocializeException e, SHARE_MEDIA platform);

        void onComplete(Bundle value, SHARE_MEDIA platform);

        /** Sign-in cancelled. */
        void a(SHARE_MEDIA platform);
    }

    public interface SnsPostListener {
        void onStart();

        /** stCode 200: shared. */
        void onComplete(SHARE_MEDIA platform, int stCode, ao entity);
    }

    public interface SocializeClientListener {
    }
}
