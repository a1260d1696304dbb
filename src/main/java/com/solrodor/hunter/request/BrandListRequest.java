/*
 * Loads the brand list: the base class posts the parameters to "/brand/list", and the reply JSON
 * is parsed with Gson into a List<BrandBean> through the BrandListType token.
 */
package com.solrodor.hunter.request;

import com.google.gson.Gson;
import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.common.config.UrlConfig;
import com.solrodor.hunter.common.network.BaseConnectNetwork;
import com.solrodor.hunter.entity.vo.BrandBean;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * 品牌列表请求
 */
public class BrandListRequest extends BaseConnectNetwork<List<BrandBean>> {

    public BrandListRequest(BaseActivity activity, Map<String, Object> postParams) {
        super(activity, postParams);
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        return UrlConfig.getBaseUrl() + "/brand/list";
    }

    @Override
    public void onSuccess(String resultJson) {
        // BrandListType carries the generic type List<BrandBean> that Gson needs; with List.class
        // alone the elements would not become BrandBean objects.
        Type type = new BrandListType().getType();
        List<BrandBean> list = new Gson().fromJson(resultJson, type);
        // When no callback has been set, the parsed list is simply discarded.
        if (callback != null) {
            callback.onSuccess(list);
        }
    }

    @Override
    public void onFailure(int errorCode, String msg) {
        // Only the message is forwarded; the error code is not.
        callback.onFailure(msg);
    }

}
