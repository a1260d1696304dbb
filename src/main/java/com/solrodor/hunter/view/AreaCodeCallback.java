/*
 * Receives the continent list that UpdateVersionCallback fetches when the server's area version
 * differs from the stored one. It caches the list and then records that version, so later update
 * checks skip the fetch until the server version changes again.
 */
package com.solrodor.hunter.view;

import com.solrodor.hunter.request.RequestCallback;
import com.solrodor.hunter.common.cache.CacheManager;
import com.solrodor.hunter.common.utils.CacheKeyUtils;
import com.solrodor.hunter.common.utils.PreferenceUtils;
import com.solrodor.hunter.entity.vo.ContinentInfo;
import com.solrodor.hunter.entity.vo.UpdateVersionBean;

import java.util.List;

class AreaCodeCallback implements RequestCallback<List<ContinentInfo>> {
    final UpdateVersionCallback owner;
    private final UpdateVersionBean bean;

    AreaCodeCallback(UpdateVersionCallback $owner, UpdateVersionBean bean) {
        owner = $owner;
        this.bean = bean;
    }

    @Override
    public void onSuccess(List<ContinentInfo> continentInfos) {
        // A null list leaves both the cache and the stored version untouched, so the next update
        // check requests the area codes again.
        if (continentInfos != null) {
            // 本地缓存
            String key = CacheKeyUtils.getKey("/initAreaCode");

	        CacheManager cacheManager = CacheManager.getInstance(owner.fragment.activity);
            cacheManager.remove(key);
           	cacheManager.put(key, continentInfos);
            PreferenceUtils.saveString(owner.fragment.activity,
                    "app_config", "local_area_code", bean.areaVersion);
        }
    }

    @Override
    public void onFailure( String msg) {
    }
}
