package com.solrodor.hunter.module.chat;

/**
 * Receives raw pushes. ChatController parses key as an integer message type.
 */
public interface MessageListener {

	/**
	 * 接收到通知消息时调用此方法。
	 *
	 * @param key 消息类型
	 * @param message 消息内容
	 */
	public void onNotifyReceived2(String key, String message);
	
}
