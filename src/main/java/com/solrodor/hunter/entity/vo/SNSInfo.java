/*
 * Serializable login token record with its expiry and owner.
 */
package com.solrodor.hunter.entity.vo;

import java.io.Serializable;

public class SNSInfo implements Serializable {
	private static final long serialVersionUID = 7638507532991310154L;

	public String token;
	/**
	 * expires and userId are longs, while updateTime is a string.
	 */
	public long expires;
	public String id;
	public int type;
	public long userId;
    public String updateTime;
}
