/*
 * Pairs a ChatMessage with its own state and createTime.
 */
package com.solrodor.hunter.entity.vo;

import com.solrodor.hunter.entity.po.ChatMessage;

public class ChatMessageWrapper {
	public ChatMessage chatMessage;
	public int state;		// 0 - success, 1 - failed;
	public long createTime;
}
