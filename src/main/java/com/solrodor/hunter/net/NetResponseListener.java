package com.solrodor.hunter.net;

import com.google.gson.Gson;
import com.solrodor.hunter.request.RequestCallback;

/**
 * Callback that gets the answer as a JSON string, handed to a request through setCallback. A
 * request that delivers a parsed value has it written back to JSON. Every answer here comes from
 * the network, so isCache is false; onFinish follows onSuccess or onError.
 */
public abstract class NetResponseListener implements RequestCallback {

	protected final boolean useCache;

	public NetResponseListener(boolean useCache) {
		this.useCache = useCache;
	}

	public abstract void onSuccess(String resp, int code, boolean isCache);

	public void onError(ErrData resp, Throwable cause, boolean isCache) {
	}

	public void onFinish() {
	}

	@Override
	public void onSuccess(Object data) {
		// Null and strings pass through unchanged; any other value is serialized with Gson. The
		// code argument is always 0.
		onSuccess(data == null || data instanceof String ? (String) data : new Gson().toJson(data), 0, false);
		onFinish();
	}

	@Override
	public void onFailure(String returnMsg) {
		onError(new ErrData(returnMsg), null, false);
		// onFinish runs after either outcome, so shared cleanup belongs there.
		onFinish();
	}
}
