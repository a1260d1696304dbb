/*
 * Serializable holder of three profile strings.
 */
package com.solrodor.hunter.entity.vo;

import java.io.Serializable;

public class QQUserInfo implements Serializable {

	private static final long serialVersionUID = -9131533783608596423L;
	
	public String nickname;
	public String figureurl_qq_2;
	public String gender;
	
}
