/*
 * Fetches address data from the "/transaction/address" path under the base URL from UrlConfig,
 * turns the reply text into an AddressInfo through JsonUtils and passes it to the registered
 * callback; on failure only the message text reaches the callback.
 */
package com.solrodor.hunter.request;

import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.common.config.UrlConfig;
import com.solrodor.hunter.common.network.BaseConnectNetwork;
import com.solrodor.hunter.common.utils.JsonUtils;
import com.solrodor.hunter.entity.vo.AddressInfo;

import java.util.Map;

public class AddressInfoApi extends BaseConnectNetwork<AddressInfo> {

    public AddressInfoApi(BaseActivity activity, Map<String, Object> params) {
        super(activity, params);
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        return UrlConfig.getBaseUrl()+"/transaction/address";
    }

    @Override
    public void onSuccess(String result) {
        // The reply is parsed even when no callback is set; the result is only delivered when one
        // is present.
        AddressInfo addresspush = JsonUtils.fromJson(result, AddressInfo.class);
        if (callback != null) {
            callback.onSuccess(addresspush);
        }
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        callback.onFailure(strMsg);
    }
}
