package com.solrodor.hunter.entity.vo;

import java.io.Serializable;

/***
 * @Description: 用户简略信息实体
 * 
 */
public class UserInfo implements Serializable {
	private static final long serialVersionUID = -8832709134202651017L;

	/** 用户ID ***/
	public String userId;

	public String userName;

	/** 昵称 ***/
	public String nickName;

	/** 头像url ***/
	public String headUrl;

	/** 所在城市名称 **/
	public String location;

	/** 0 : 女　 1 : 男  ***/
	public int sex;
	
	/** 用户状态 0.未被屏蔽  1.已被屏蔽 ***/
	public int userState;

	/**
	 * 个人描述
	 */
	public String personalDes;

	/** 0：未认证  1：已认证 **/
	public int authState;

	/**个人标签*/
	public String tags;

	public int payEnable;

	/**
	 * Only sex == 1 counts as male. Other values, including an unset 0, read as not male.
	 */
	public boolean isMan(){
		return sex == 1;
	}
	
	/**
	 * 
	 * 功能：是否被屏蔽
	 */
	public boolean isShield(){
		// Only userState == 1 means shielded.
		return userState == 1;
	}

    public int status;
}
