/*
 * Serializable message row whose status and isNotify codes are the same as ChatMessage's state and
 * isNotify.
 */
package com.solrodor.hunter.entity.vo;

import java.io.Serializable;

public class NewMessageItem  implements Serializable {
	private static final long serialVersionUID = 8027443766486673465L;
	
	public int msgType;
	public String msg;
	public long receiveTime;
	public int status;		// 0 -- pending , 1 - success, 10 - fail
	public String userId;
	public String nickName;
	public int isNotify;		// 0 -- not M, 1 - M
}
