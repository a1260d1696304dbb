/*
 * Calls "/initSystem" under the base URL and delivers an UpdateVersionBean parsed from the reply,
 * or null when the reply is empty.
 */
package com.solrodor.hunter.request;

import android.text.TextUtils;

import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.common.config.UrlConfig;
import com.solrodor.hunter.common.network.BaseConnectNetwork;
import com.solrodor.hunter.common.utils.JsonUtils;
import com.solrodor.hunter.entity.vo.UpdateVersionBean;

import java.util.Map;

public class CheckUpdateRequest extends BaseConnectNetwork<UpdateVersionBean> {
    public CheckUpdateRequest(BaseActivity activity, Map<String, Object> params) {
        super(activity, params);
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        return UrlConfig.getBaseUrl()+"/initSystem";
    }

    @Override
    public void onSuccess(String result) {
        // TextUtils.isEmpty is true for both null and "", so either reply gives the callback null
        // without reaching the JSON parser; a reply such as "{}" goes on to fromJson.
        if(TextUtils.isEmpty(result)){
            callback.onSuccess(null);
        }else{
            UpdateVersionBean json = JsonUtils.fromJson(result, UpdateVersionBean.class);
            callback.onSuccess(json);
        }

    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        callback.onFailure(strMsg);
    }
}
