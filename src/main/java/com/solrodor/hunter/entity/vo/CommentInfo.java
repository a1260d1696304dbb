/*
 * Serializable comment with id, time, content and two UserInfo references.
 */
package com.solrodor.hunter.entity.vo;

import java.io.Serializable;

public class CommentInfo implements Serializable {
	private static final long serialVersionUID = -2779731025282156282L;
	
	public String id;
	public String time;
	public String content;
	/**
	 * The UserInfo here is the one in this vo package.
	 */
	public UserInfo userInfo;			// from who
	public UserInfo parentInfo;			// to who
	
}
