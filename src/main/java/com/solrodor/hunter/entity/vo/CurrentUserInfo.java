/*
 * Profile data for a user page: identity, avatar, sex, location, description, tags, type, auth
 * state, follow and fan counts, whether the viewer follows them, their cabinet and a news list.
 * After filling, only fansNum, isFollow and cabinet have setters.
 */
package com.solrodor.hunter.entity.vo;

import java.util.List;

/**
 * 个人主页的用户信息，含关注/粉丝数、橱窗和动态
 */
public class CurrentUserInfo {

	private String userId;
	private String userName;
	private String nickName;
	private String headUrl;
	private int sex;	// 1: male, 0: female
	private String location;
	private String personalDes;
	private String tags;
	private int type;
	private int authState;
	private int followNum;
	private int fansNum;
	/**
	 * Read through isFollowed, which treats only 1 as following.
	 */
	private int isFollow;
	private Cabinet cabinet;
	/**
	 * Public with no accessor, so it is read and written directly.
	 */
	public List<HunterDetail> newsList;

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

	public int getSex() {
		return sex;
	}

	/**
	 * Any value other than 1, not just 0, returns false here.
	 */
	public boolean isMan() {
		return sex == 1;
	}

	public String getLocation() {
		return location;
	}

	public String getPersonalDes() {
		return personalDes;
	}

	public String getTags() {
		return tags;
	}

	public int getType() {
		return type;
	}

	public int getAuthState() {
		return authState;
	}

	public int getFollowNum() {
		return followNum;
	}

	public int getFansNum() {
		return fansNum;
	}

	public void setFansNum(int fansNum) {
		this.fansNum = fansNum;
	}

	public boolean isFollowed() {
		return isFollow == 1;
	}

	public void setIsFollow(int isFollow) {
		this.isFollow = isFollow;
	}

	public Cabinet getCabinet() {
		return cabinet;
	}

	public void setCabinet(Cabinet cabinet) {
		this.cabinet = cabinet;
	}
}
