package com.solrodor.hunter.entity.vo;

import java.io.Serializable;

/**
 * Fields start as empty strings, not null.
 */
public class OrderExpressInfo implements Serializable {
	private static final long serialVersionUID = -571217224304768627L;
	
	public String expressId = "";
	public String name = "";
	public String memo = "";
}
