/*
 * Serializable row for a generic list, with id, name, status, content and type.
 */
package com.solrodor.hunter.entity.vo;

import java.io.Serializable;

public class BasicListviewItem implements Serializable {

	private static final long serialVersionUID = -4030913485587348138L;
	public String id;
	public String name;
	public int status;
	public String content;
	public int type;
}
