/*
 * Fetches the address list: the base network class sends the given post parameters to the
 * "/useraddr/list" endpoint, and the reply JSON is turned into a List<AddressInfo> for the
 * callback.
 */
package com.solrodor.hunter.request;

import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.common.config.UrlConfig;
import com.solrodor.hunter.common.network.BaseConnectNetwork;
import com.solrodor.hunter.common.utils.JsonUtils;
import com.solrodor.hunter.entity.vo.AddressInfo;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * 地址列表请求
 */
public class AddressListRequest extends BaseConnectNetwork<List<AddressInfo>> {

    public AddressListRequest(BaseActivity activity, Map<String, Object> postParams) {
        super(activity, postParams);
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        return UrlConfig.getBaseUrl() + "/useraddr/list";
    }

    @Override
    public void onSuccess(String resultJson) {
        // The TypeToken subclass keeps the full generic type List<AddressInfo>, which a bare
        // List.class would lose to erasure, so the elements come back as AddressInfo objects.
        Type type = new AddressListType().getType();
        List<AddressInfo> addressList = JsonUtils.fromJson(resultJson, type);
        callback.onSuccess(addressList);
    }

    @Override
    public void onFailure(int errorCode, String msg) {
        // Only the message reaches the callback; the numeric error code is dropped here.
        callback.onFailure(msg);
    }

}
