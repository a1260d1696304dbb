/*
 * Loads the follow list from /follow/list with method code 1, parses the response with JsonUtils
 * into a List of ContactInfo using ContactInfoListToken for the generic type, then hands it to the
 * callback.
 */
package com.solrodor.hunter.request;

import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.common.config.UrlConfig;
import com.solrodor.hunter.common.network.BaseConnectNetwork;
import com.solrodor.hunter.common.utils.JsonUtils;
import com.solrodor.hunter.entity.po.ContactInfo;

import java.util.List;
import java.util.Map;

/**
 * 关注列表请求.
 */
public class FollowListRequest extends BaseConnectNetwork<List<ContactInfo>> {

    /**
     * 构造函数.
     */
    public FollowListRequest(BaseActivity activity, Map<String, Object> params) {
        super(activity, params);
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        return UrlConfig.getBaseUrl() + "/follow/list";
    }

    @Override
    public void onSuccess(String jsonStr) {
        // Neither path checks the callback for null, so this request must be given one.
        List<ContactInfo> resultList = JsonUtils.fromJson(jsonStr, new ContactInfoListToken(this).getType());
        callback.onSuccess(resultList);
    }

    @Override
    public void onFailure(int errorNo, String errorMsg) {
        callback.onFailure(errorMsg);
    }
}
