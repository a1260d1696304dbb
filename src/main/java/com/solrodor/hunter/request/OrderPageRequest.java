/*
 * Fetches orders from the transaction page path. It deserializes the JSON array reply into a
 * List<OrderBean> through Gson and OrderListTypeToken, then passes the list to the inherited
 * callback.
 */
package com.solrodor.hunter.request;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.common.config.UrlConfig;
import com.solrodor.hunter.common.network.BaseConnectNetwork;
import com.solrodor.hunter.entity.vo.OrderBean;

import java.util.List;
import java.util.Map;

/**
 * 
 * @ClassName: OrderPageRequest
 * @Description: 订单列表
 *
 */
public class OrderPageRequest extends BaseConnectNetwork<List<OrderBean>> {

	public OrderPageRequest(BaseActivity activity,Map<String, Object> paramsMap) {
		super(activity,paramsMap);
	}

	@Override
	public int getMethod() {
		return 1;
	}

	@Override
	public String getUrl() {
		final UrlConfig urlConfig = null;
		return urlConfig.getBaseUrl() + "/transaction/page";
	}

	@Override
	public void onSuccess(String data) {
        Gson g = new Gson();
        // The token subclass carries List<OrderBean> as a runtime Type, which erasure would
        // otherwise lose, so Gson can build OrderBean elements.
        TypeToken<List<OrderBean>> token=new OrderListTypeToken();
        // Parsing happens before the callback check, so it runs even when no callback is set.
        List<OrderBean> orderList=g.fromJson(data, token.getType());
		if (callback != null) {
			callback.onSuccess(orderList);
		}
	}

	/**
	 * Unlike onSuccess, this has no null check, so a callback must exist before a failure arrives.
	 */
	@Override
	public void onFailure(int code, String returnMsg) {
		callback.onFailure(returnMsg);
	}

}
