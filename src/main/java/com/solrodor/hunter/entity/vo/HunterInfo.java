/*
 * Serializable user profile with counts, descriptions and times held as strings.
 */
package com.solrodor.hunter.entity.vo;

import java.io.Serializable;

public class HunterInfo implements Serializable {
	private static final long serialVersionUID = -652209853098708516L;

	public String userId;
	public String nickName;
	public String userName;
	public String userState;
	public String headUrl;
	public String skillDes;
	public int hotNum;
	public int helpNum;
	public int helpedNum;
	public String personalDes;
	public int sex;
	public String createTime;
	public String updateTime;

	
	/**
	 * Only sex == 1 gives true; the default 0 and any other value give false.
	 */
	public boolean isMan() {
		return sex == 1;
	}
}
