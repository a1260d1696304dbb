/*
 * User entity that ContactInfo extends.
 */
package com.solrodor.hunter.entity.po;

public class UserInfo extends AbstractEntity {
	private static final long serialVersionUID = 6938043384230670680L;
	/**
	 * followerId and ownerId are the two fields named in ContactInfo's annotation.
	 */
	public String followerId;
	public String ownerId;
	public String spellName;
	public String nickName;
	public int sex;	// 1: male, 0: female
	public String headUrl;
	public int userType;
	public int authState;
	public int userState;
	public String skillDes;
}
