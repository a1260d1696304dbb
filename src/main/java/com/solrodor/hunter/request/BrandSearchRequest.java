/*
 * Sends the parameter map to the brand search path under the UrlConfig base URL and passes the
 * unparsed string reply to the inherited callback.
 */
package com.solrodor.hunter.request;

import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.common.config.UrlConfig;
import com.solrodor.hunter.common.network.BaseConnectNetwork;

import java.util.Map;

/**
 * 
 * @ClassName: BrandSearchRequest
 * @Description: 搜索品牌
 *
 */
public class BrandSearchRequest extends BaseConnectNetwork<String> {

	public BrandSearchRequest(BaseActivity activity,Map<String, Object> paramsMap) {
		super(activity,paramsMap);
	}

	@Override
	public int getMethod() {
		return 1;
	}

	@Override
	public String getUrl() {
		final UrlConfig urlConfig = null;
		return urlConfig.getBaseUrl() + "/brand/search";
	}

	@Override
	public void onSuccess(String data) {
		callback.onSuccess(data);
	}

	/**
	 * The numeric code is dropped and only the message is forwarded. With no null check, setting a
	 * callback is a precondition.
	 */
	@Override
	public void onFailure(int code,String returnMsg) {
		callback.onFailure(returnMsg);
	}

}
