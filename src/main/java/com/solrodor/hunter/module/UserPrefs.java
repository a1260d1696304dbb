/*
 * Static accessors for a few user settings, kept through SpUtils under fixed string keys. Each
 * setter writes with putString2, and each getter reads with a fallback, which is EMPTY for the
 * username and the tags.
 */
package com.solrodor.hunter.module;

import com.solrodor.hunter.common.utils.SpUtils;

public class UserPrefs {

    public static final String EMPTY = "";
    public static final int DEFAULT_INT = 0;
    public static final boolean DEFAULT_BOOLEAN = false;


    public static final String KEY_LAST_LOGIN_USERNAME = "last_login_username";

    /**
     * The key text spells lable, and any stored values live under that exact text, so changing it
     * would make getInitLabelList fall back to its default.
     */
    public static final String KEY_INIT_LABEL_LIST = "init_lable_list";

    public static final String KEY_USER_TAGS = "user_tags";



    /**
     * Has an empty body, so calling it removes no stored values.
     */
    public static void clear() {


    }
    /**
     * 最后一次登录的用户名
     *
     * @param lastLoginUsername
     */
    public static void setLastLoginUsername(String lastLoginUsername) {
        SpUtils.putString2(KEY_LAST_LOGIN_USERNAME, lastLoginUsername);
    }

    public static String getLastLoginUsername() {
        return SpUtils.getString(KEY_LAST_LOGIN_USERNAME, EMPTY);
    }

    /**
     * 标签列表
     */
    public static void setInitLabelList(String initLabelList) {
        SpUtils.putString2(KEY_INIT_LABEL_LIST, initLabelList);
    }

    public static String getInitLabelList() {
        // Default used when nothing was saved: a comma-separated list of four labels.
        return SpUtils.getString(KEY_INIT_LABEL_LIST, "欧洲淘,爱美货,爱港货,爱日货");
    }

    /**
     * 用户标签列表
     */
    public static void setUserTags(String userTags) {
        SpUtils.putString2(KEY_USER_TAGS, userTags);
    }

    public static String getUserTags() {
        return SpUtils.getString(KEY_USER_TAGS, EMPTY);
    }
}
