/*
 * Callbacks from ChatController for live incoming chat messages and for send results with server
 * codes.
 */
package com.solrodor.hunter.module.chat;

import com.solrodor.hunter.entity.po.ChatMessage;

public interface MessageListener2 {
	
	public void onNewMessage(ChatMessage message);
	
	public void onMessageStatus(int code, int pendingCode, long messageId, ChatMessage message);

}
