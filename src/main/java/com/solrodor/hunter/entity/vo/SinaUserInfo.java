package com.solrodor.hunter.entity.vo;

import java.io.Serializable;

/***
 * 新浪用户信息
 * 
 * 
 */
public class SinaUserInfo implements Serializable
{
	private static final long serialVersionUID = -9131533783608596423L;

	/**
	 * 用户头像地址（大图），180×180像素
	 */
	public String avatar_large;

	/**
	 * 用户昵称
	 */
	public String screen_name;

	/**
	 * 性别，m：男、f：女、n：未知
	 */
	public String gender;

	public String getSex ()
	{
		// "m" is returned as "男" and "f" as "女"; any other value, including "n" or a null gender,
		// is returned as "未知".
		return "m".equals(gender) ? "男" : "f".equals(gender) ? "女" : "未知";
	}
}
