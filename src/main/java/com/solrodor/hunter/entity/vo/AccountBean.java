/*
 * Serializable holder of a user id, nickname and avatar URL with getters only; the fixed
 * serialVersionUID keeps serialized copies compatible while it stays unchanged.
 */
package com.solrodor.hunter.entity.vo;

import java.io.Serializable;

/**
 * 订单中的一方（猎荐人或购买者）
 */
public class AccountBean implements Serializable {

	private static final long serialVersionUID = 5581944210373641235L;

	private String userID;
	private String nickName;
	private String headUrl;

	public String getUserID() {
		return userID;
	}

	public String getNickName() {
		return nickName;
	}

	public String getHeadUrl() {
		return headUrl;
	}
}
