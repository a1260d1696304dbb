/*
 * One user row in a list, with getters only, except spellName, which also has a setter; isMan is
 * true only when sex is 1.
 */
package com.solrodor.hunter.entity.vo;

/**
 * 发现/关注/粉丝列表中的用户
 */
public class FindUser {

	private String userId;
	private String userName;
	private String nickName;
	private String headUrl;
	private String spellName;
	private int sex;	// 1: male, 0: female

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getNickName() {
		return nickName;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public String getSpellName() {
		return spellName;
	}

	public void setSpellName(String spellName) {
		this.spellName = spellName;
	}

	public boolean isMan() {
		return sex == 1;
	}
}
