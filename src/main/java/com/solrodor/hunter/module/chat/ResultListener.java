/*
 * Reports success, failure or cancellation, each with a message string.
 */
package com.solrodor.hunter.module.chat;

/**
 * 结果回调接口
 */
public interface ResultListener {

	public void onSuccess(String msg);

	public void onFailure(String msg);

	public void onCancel(String msg);
}
