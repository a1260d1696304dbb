/*
 * Handles the version check result from the server. It closes the progress dialog, then either
 * tells the user the installed version is current or passes the new version's details to
 * openUpdateManager. It then saves server-supplied settings into the app_config preferences. It
 * also starts an area code download through AreaCodeCallback when the area version has changed,
 * and caches the complaint list.
 */
package com.solrodor.hunter.view;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.solrodor.hunter.R;
import com.solrodor.hunter.request.AreaCodeRequest;
import com.solrodor.hunter.request.RequestCallback;
import com.solrodor.hunter.common.cache.CacheManager;
import com.solrodor.hunter.common.config.UrlConfig;
import com.solrodor.hunter.common.utils.AppInfoUtils;
import com.solrodor.hunter.common.utils.CacheKeyUtils;
import com.solrodor.hunter.common.utils.PreferenceUtils;
import com.solrodor.hunter.entity.vo.SimplePair;
import com.solrodor.hunter.entity.vo.UpdateVersionBean;
import com.solrodor.hunter.widget.LoadingDialog;
import com.solrodor.hunter.widget.MessageDialog;

import java.util.HashMap;
import java.util.List;

class UpdateVersionCallback implements RequestCallback<UpdateVersionBean> {
    final SettingFragment fragment;
    private final LoadingDialog progressDialog;

    UpdateVersionCallback(SettingFragment fragment, LoadingDialog progressDialog) {
        this.fragment = fragment;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onSuccess( UpdateVersionBean t) {
        // progressDialog must be non-null; it is dismissed first on both success and failure.
        progressDialog.dismiss();

        if (t != null) {
            // Only an exact match with the installed version name counts as current; an empty or
            // different appVersion goes to openUpdateManager.
            if (!TextUtils.isEmpty(t.appVersion) && t.appVersion.equals(AppInfoUtils.getAppVersionName(fragment.activity))) {
                final MessageDialog dialog = new MessageDialog(fragment.activity);
                dialog.setMessage(fragment.resources.getText(R.string.no_need_update_txt));
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, fragment.resources.getText(R.string.app_ok), new DismissDialogListener(this, dialog));
                dialog.show();
            } else {
                fragment.openUpdateManager(t.appVersion, t.ismandatory, t.downloadUrl, t.updateContent);
            }

            UrlConfig u = null;
            String url = u.getPictureServerUrl(fragment.activity);
            if (!url.equals(t.pictureUrl)) {
                PreferenceUtils.saveString(fragment.activity, "app_config", "picture_url_server", t.pictureUrl);
            }

            // Each of these values is saved only when non-empty, so an empty field keeps the
            // previously stored value.
            if (!TextUtils.isEmpty(t.appVersion)) {
                PreferenceUtils.saveString(fragment.activity, "app_config", "app_version_code", t.appVersion);
            }

            if (!TextUtils.isEmpty(t.shareUrl)) {
                PreferenceUtils.saveString(fragment.activity, "app_config", "share_url", t.shareUrl);
            }

            if (!TextUtils.isEmpty(t.downloadUrl)) {
                PreferenceUtils.saveString(fragment.activity, "app_config", "download_url", t.downloadUrl);
            }

            // Only AreaCodeCallback writes the stored area version, after the codes are cached, so
            // a failed download leaves it unchanged and the next check asks again. For example, a
            // stored version 3 and a server version 4 trigger a fetch, after which 4 is stored.
            String oldAreaCode = PreferenceUtils.getString2(fragment.activity,
                    "app_config", "local_area_code", "");
            if (!TextUtils.isEmpty(t.areaVersion) && !t.areaVersion.equals(oldAreaCode)) {
                HashMap<String, Object> request1 = new HashMap<String, Object>();
                new AreaCodeRequest(fragment.activity, request1).setCallback(new AreaCodeCallback(this, t));
            }

            // 投诉列表
            List<SimplePair> complain = t.getComplainList();
            if (complain != null && complain.size() > 0) {
                // The old cached list is removed before the new one is put; an empty or missing
                // list leaves the previous cache in place.
                String key = CacheKeyUtils.getKey("complainList");
		        CacheManager cacheManager = CacheManager.getInstance(fragment.activity);
                cacheManager.remove(key);
                cacheManager.put(key, complain);
            }
        }
    }

    @Override
    public void onFailure(String msg) {
        progressDialog.dismiss();
    }
}
