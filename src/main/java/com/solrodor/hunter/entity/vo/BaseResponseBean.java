/*
 * Common response shape with a numeric code and a message.
 */
package com.solrodor.hunter.entity.vo;

import java.io.Serializable;

public class BaseResponseBean implements Serializable {
	private static final long serialVersionUID = 1608464401060444674L;

	/**
	 * Defaults to -404, so an unfilled response never counts as success; isSuccess is true only
	 * when code is 0.
	 */
	public int code = -404;
    public String msg;

	public boolean isSuccess () {
		return code == 0;
	}
}
