/*
 * Plain message fields with no id, owner or delivery state.
 */
package com.solrodor.hunter.entity.vo;

public class CreateMessageBean  {
	public String fromUser;
	public String fromNick;
	public int fromSex;
	public String toUser;
	public String msg;
	public int msgType;			// 1 - text
	public long createTime;
	public int voiceLength;

}
