/*
 * Loads provinces from the initReceiptProvince path under the UrlConfig base URL. It deserializes
 * the JSON array reply into a List<SimplePair> through JsonUtils and SimplePairListTypeToken, then
 * passes the list to the inherited callback.
 */
package com.solrodor.hunter.request;

import com.google.gson.reflect.TypeToken;
import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.common.config.UrlConfig;
import com.solrodor.hunter.common.network.BaseConnectNetwork;
import com.solrodor.hunter.common.utils.JsonUtils;
import com.solrodor.hunter.entity.vo.SimplePair;

import java.util.List;
import java.util.Map;

/**
 * 
 * @ClassName: ReceiptProvinceRequest
 * @Description: 获取省
 *
 */
public class ReceiptProvinceRequest extends BaseConnectNetwork<List<SimplePair>> {

	public ReceiptProvinceRequest(BaseActivity activity,Map<String, Object> paramsMap) {
		super(activity,paramsMap);
	}

	@Override
	public int getMethod() {
		return 1;
	}

	@Override
	public String getUrl() {
		final UrlConfig urlConfig = null;
		return urlConfig.getBaseUrl() + "/initReceiptProvince";
	}

	@Override
	public void onSuccess(String data) {
		// The token supplies the full generic Type, so each JSON element becomes a SimplePair and
		// not a generic map.
		TypeToken<List<SimplePair>> token=new SimplePairListTypeToken();
		List<SimplePair> list = JsonUtils.fromJson(data, token.getType());
		// Nothing checks the callback here, so one must be set before the reply arrives.
		callback.onSuccess(list);
	}

	/**
	 * Only the message is forwarded, and the code is dropped.
	 */
	@Override
	public void onFailure(int code,String returnMsg) {
		callback.onFailure(returnMsg);
	}

}
