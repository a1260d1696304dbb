/*
 * Message list row built on AbstractEntity with sender details, unread count and read, notify and
 * block flags.
 */
package com.solrodor.hunter.entity.vo;

import com.solrodor.hunter.entity.po.AbstractEntity;

public class MessageItemInfo extends AbstractEntity  {
	private static final long serialVersionUID = -8832709134202651017L;
	public int type;
	public String userId;
	public int sex;
    public int msgType;
    public String msg;
	public String nickName;
	public String headUrl;
	public int isReaded;		// 0 -- not readed, 1 - readed
	public int isNotify;		// 0 -- not M, 1 - M
	public int newMessageCount;
	public String businessId;
	public String content;
	public long receiveTime;
	public int userState;		// 0 -- normal, 1 ,- black list
	
	
	/**
	 * True only for sex == 1.
	 */
	public boolean isMan() {
		return sex == 1;
	}
	
	/**
	 * Only userState == 1 counts as shielded; 0 and any other value give false.
	 */
	public boolean isShield() {
		return userState == 1;
	}
}
