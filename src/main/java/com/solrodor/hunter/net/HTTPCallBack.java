package com.solrodor.hunter.net;

import com.solrodor.hunter.request.RequestCallback;

/**
 * Callback in the onSuccess/onError form, handed to a request through setCallback; a failure
 * reaches onError with the server message and no cause.
 */
public abstract class HTTPCallBack<T> implements RequestCallback<T> {

	public abstract void onSuccess(T result);

	public abstract void onError(String msg, Throwable e);

	@Override
	public void onFailure(String returnMsg) {
		// RequestCallback gives only a message, so the cause passed on is always null.
		onError(returnMsg, null);
	}
}
