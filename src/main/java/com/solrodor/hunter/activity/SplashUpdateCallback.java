/*
 * Applies the startup update response. The whole bean is stored as JSON, and the tags, picture
 * server URL, recommendation, version, share and download URLs and user tags are each saved when
 * present. It starts an area code refresh when the server's area version differs from the stored
 * one. It caches the complaint and category lists under MD5 keys. Failures and null responses
 * change nothing.
 */
package com.solrodor.hunter.activity;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.solrodor.hunter.common.cache.CacheManager;
import com.solrodor.hunter.common.config.UrlConfig;
import com.solrodor.hunter.common.utils.CacheKeyUtils;
import com.solrodor.hunter.common.utils.PreferenceUtils;
import com.solrodor.hunter.entity.vo.SimplePair;
import com.solrodor.hunter.entity.vo.UpdateVersionBean;
import com.solrodor.hunter.module.UserPrefs;
import com.solrodor.hunter.request.AreaCodeRequest;
import com.solrodor.hunter.request.RequestCallback;

import java.util.HashMap;
import java.util.List;

/**
 * 更新监听指示器
 */
class SplashUpdateCallback implements RequestCallback<UpdateVersionBean> {
    final SplashActivity activity;

    SplashUpdateCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override public void onSuccess(UpdateVersionBean resp) {
        if (resp != null) {
            // The full response is serialized with Gson so later code can rebuild the bean from
            // the "app_update_version_bean" preference.
            Gson gson = new Gson();
            String updateString = gson.toJson(resp);
            PreferenceUtils.saveString(activity.context, "app_config",
                    "app_update_version_bean", updateString);
            if (!TextUtils.isEmpty(resp.tags)) {
                UserPrefs.setInitLabelList(resp.tags);
            }

            String pictureServerUrl = UrlConfig.getPictureServerUrl(activity.context);
            // The picture server URL is written only when it differs from the value UrlConfig
            // currently returns.
            if (!pictureServerUrl.equals(resp.pictureUrl)) {
                PreferenceUtils.saveString(activity.context, "app_config",
                        "picture_url_server", resp.pictureUrl);
            }

            // Each field below is written only when non-empty, so a blank value from the server
            // never overwrites a saved one.
            if(!TextUtils.isEmpty(resp.recommend)){
                PreferenceUtils.saveString(activity.context, "app_config", "app_recommend", resp.recommend);
            }

            if (!TextUtils.isEmpty(resp.appVersion)) {
                PreferenceUtils.saveString(activity.context, "app_config", "app_version_code", resp.appVersion);
            }

            if (!TextUtils.isEmpty(resp.shareUrl)) {
                PreferenceUtils.saveString(activity.context, "app_config", "share_url", resp.shareUrl);
            }

            // 存储下载地址
            if (!TextUtils.isEmpty(resp.downloadUrl)) {
                PreferenceUtils.saveString(activity.context, "app_config", "download_url", resp.downloadUrl);
            }

            // 缓存用户标签
            if (!TextUtils.isEmpty(resp.userTags)) {
                UserPrefs.setUserTags(resp.userTags);
            }

            // An empty default means that with no stored version, any non-empty server version
            // triggers a refresh. For example, stored "" with server "3" refreshes, and stored "3"
            // with server "3" does not.
            String localAreaCode = PreferenceUtils.getString2(activity.context, "app_config",
                    "local_area_code", "");
            if (!TextUtils.isEmpty(resp.areaVersion) && !resp.areaVersion.equals(localAreaCode)) {
                HashMap<String, Object> params = new HashMap<>();
                AreaCodeRequest request = new AreaCodeRequest(activity, params);
                // The callback receives resp so it can save resp.areaVersion once the new list has
                // been cached.
                request.setCallback(new AreaCodeCallback(this, resp));
            }

            List<SimplePair> complainList = resp.getComplainList();
            // An empty or null list leaves the previously cached list in place instead of clearing
            // it.
            if (complainList != null && complainList.size() > 0) {
                String key = CacheKeyUtils.md5("complainList");
                CacheManager cache = CacheManager.getInstance(activity.context);
                // Remove then put replaces the cached entry under the hashed key.
                cache.remove(key);
                cache.put(key, complainList);
            }

            List<SimplePair> categoryList = resp.getCategoryList();
            if (categoryList != null && categoryList.size() > 0) {
                String key = CacheKeyUtils.md5("categoryList");
                CacheManager cache = CacheManager.getInstance(activity.context);
                cache.remove(key);
                cache.put(key, categoryList);
            }
        }
    }

    @Override public void onFailure(String desc) {
    }

}
