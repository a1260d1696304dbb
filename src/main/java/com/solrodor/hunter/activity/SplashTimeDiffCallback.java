/*
 * Saves the string returned by a time request as "time_diff" in the "app_config" preferences. An
 * empty response or a failure leaves any stored value unchanged.
 */
package com.solrodor.hunter.activity;

import android.text.TextUtils;

import com.solrodor.hunter.common.utils.PreferenceUtils;
import com.solrodor.hunter.request.RequestCallback;

/**
 * 保存时间差异
 */
class SplashTimeDiffCallback implements RequestCallback<String> {
    final SplashActivity activity;

    SplashTimeDiffCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override public void onSuccess(String resp) {
        if(!TextUtils.isEmpty(resp)){
            PreferenceUtils.saveString(activity.context, "app_config", "time_diff", resp);
        }
    }

    @Override public void onFailure(String desc) {
    }

}
