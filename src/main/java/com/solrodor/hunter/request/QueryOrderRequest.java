/*
 * Queries one order through the transaction query path. It parses the JSON reply into an OrderBean
 * with JsonUtils and hands it to the inherited callback.
 */
package com.solrodor.hunter.request;

import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.common.config.UrlConfig;
import com.solrodor.hunter.common.network.BaseConnectNetwork;
import com.solrodor.hunter.common.utils.JsonUtils;
import com.solrodor.hunter.entity.vo.OrderBean;

import java.util.Map;

/**
 * 
 * @ClassName: QueryOrderRequest
 * @Description: 订单查询相关
 *
 */
public class QueryOrderRequest extends BaseConnectNetwork<OrderBean> {

	public QueryOrderRequest(BaseActivity activity,Map<String, Object> paramsMap) {
		super(activity,paramsMap);
	}

	@Override
	public int getMethod() {
		return 1;
	}

	@Override
	public String getUrl() {
		final UrlConfig urlConfig = null;
		return urlConfig.getBaseUrl() + "/transaction/query";
	}

	/**
	 * The reply is parsed before the callback is checked, so parsing runs even when the result is
	 * discarded.
	 */
	@Override
	public void onSuccess(String data) {
		OrderBean orderBean = JsonUtils.fromJson(data, OrderBean.class);
		if (callback != null) {
			callback.onSuccess(orderBean);
		}
	}

	/**
	 * This handler has no null check, so a callback must be set before a failure arrives. Only the
	 * message is forwarded.
	 */
	@Override
	public void onFailure(int code, String returnMsg) {
		callback.onFailure(returnMsg);
	}

}
