package com.solrodor.hunter.common.config;

import android.content.Context;

import com.solrodor.hunter.common.utils.PreferenceUtils;

/**
 * Server addresses. They are settings with loopback defaults: the system properties
 * hunter.baseUrl, hunter.socketUrl and hunter.imageUrl point them at another server. The picture
 * server address the app config answer hands over (picture_url_server) takes the place of the
 * default one.
 */
public class UrlConfig {
    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:8080";

    /** Chat socket address. */
    public static String socketUrl = System.getProperty("hunter.socketUrl", DEFAULT_BASE_URL);

    /** HTTP API base address, without a trailing '/'. */
    public static String getBaseUrl() {
        return System.getProperty("hunter.baseUrl", DEFAULT_BASE_URL);
    }

    /** Picture server address, ending in '/', that picture keys and head urls are appended to. */
    public static String getPictureServerUrl(Context context) {
        return PreferenceUtils.getString2(context, "app_config", "picture_url_server",
                System.getProperty("hunter.imageUrl", DEFAULT_BASE_URL + "/picture/"));
    }

    public static String getImageBaseUrl(Context context) {
        return getPictureServerUrl(context);
    }
}
