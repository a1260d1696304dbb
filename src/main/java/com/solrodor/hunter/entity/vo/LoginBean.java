/*
 * Login response with a code and the user and token ids.
 */
package com.solrodor.hunter.entity.vo;

import java.io.Serializable;

public class LoginBean implements Serializable {
	private static final long serialVersionUID = 2213021211379365145L;
	
	public int code = -404;	// -1 - fail , 0 - success;
	public UserInfo msg;
	
	/**
	 * Non-static inner class, so in Java each instance is tied to an enclosing LoginBean.
	 */
	public class UserInfo {
		public String userId;
		public String tokenId;
		
	}
}
