/*
 * Sends the parameter map to the transaction final-payment path and parses the JSON reply into a
 * TranscationBean with JsonUtils. It hands that object, not the raw string, to the inherited
 * callback.
 */
package com.solrodor.hunter.request;

import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.common.config.UrlConfig;
import com.solrodor.hunter.common.network.BaseConnectNetwork;
import com.solrodor.hunter.common.utils.JsonUtils;
import com.solrodor.hunter.entity.vo.TranscationBean;

import java.util.Map;

/**
 * 
 * @ClassName: FinalPaymentRequest
 * @Description: 最后付款
 *
 */
public class FinalPaymentRequest extends BaseConnectNetwork<TranscationBean> {

	
	public FinalPaymentRequest(BaseActivity activity,Map<String, Object> paramsMap) {
		super(activity,paramsMap);
	}

	@Override
	public int getMethod() {
		return 1;
	}

	@Override
	public String getUrl() {
		final UrlConfig urlConfig = null;
		return urlConfig.getBaseUrl() + "/transaction/finalPayment";
	}

	/**
	 * Parsing sits inside the null check, so no JSON work is done when no callback is listening.
	 */
	@Override
	public void onSuccess(String data) {
		if (callback != null) {
			TranscationBean transcationBean = JsonUtils.fromJson(data, TranscationBean.class);
			callback.onSuccess(transcationBean);
		}
	}

	/**
	 * Failures forward only the message, and only when a callback is set. The numeric code is
	 * dropped.
	 */
	@Override
	public void onFailure(int code, String returnMsg) {
		if (callback != null) {
			callback.onFailure(returnMsg);
		}
		
	}

}
