package com.solrodor.hunter.module.chat;

import com.google.gson.JsonObject;

/**
 * Result of one sent message, keyed by the pending id given to sendMessage.
 */
public interface SendCallback {

	/**
	 * 服务器对已发送消息作出响应时调用。
	 *
	 * @param pid            待确认消息的id
	 * @param response       服务器返回的响应内容
	 */
	public void onResponse(long pid, JsonObject response);

	/**
	 * 发送消息出错时调用。
	 *
	 * @param pid            待确认消息的id
	 * @param errorCode      错误码
	 */
	public void onException2(long pid, int errorCode);

}
