/*
 * Stores a freshly downloaded area code list and records which area version it belongs to.
 * SplashUpdateCallback creates it when the server's areaVersion differs from the saved
 * local_area_code, and passes it the update bean that supplies the new version.
 */
package com.solrodor.hunter.activity;

import com.solrodor.hunter.common.cache.CacheManager;
import com.solrodor.hunter.common.utils.CacheKeyUtils;
import com.solrodor.hunter.common.utils.PreferenceUtils;
import com.solrodor.hunter.entity.vo.ContinentInfo;
import com.solrodor.hunter.entity.vo.UpdateVersionBean;
import com.solrodor.hunter.request.RequestCallback;

import java.util.List;

/**
 * 地区码监听指示器
 */
class AreaCodeCallback implements RequestCallback<List<ContinentInfo>> {
    final SplashUpdateCallback updateCallback;
    private final UpdateVersionBean bean;

    AreaCodeCallback(SplashUpdateCallback updateCallback, UpdateVersionBean bean) {
        this.updateCallback = updateCallback;
        this.bean = bean;
    }

    /**
     * Only a non-null list is cached, and only then is the version saved. A null response or a
     * failure therefore leaves local_area_code unchanged, so the next update check asks for the
     * list again.
     */
    @Override public void onSuccess(List<ContinentInfo> list) {
        if (list != null) {
            String key = CacheKeyUtils.md5("/initAreaCode");
            CacheManager cache = CacheManager.getInstance(updateCallback.activity.context);
            // The old entry is removed before put so the cache holds only the new list under this
            // key.
            cache.remove(key);
            cache.put(key, list);
            // The version is written after the list is cached. For example, if the server reports
            // "5" while "4" is stored, "5" is saved here and later checks skip the download.
            PreferenceUtils.saveString(updateCallback.activity.context, "app_config",
                    "local_area_code", bean.areaVersion);
        }
    }

    @Override public void onFailure(String desc) {
    }

}
