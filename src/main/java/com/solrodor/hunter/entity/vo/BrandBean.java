/*
 * Serializable brand with id, name and picture text, each readable and writable; the fixed
 * serialVersionUID must stay the same for earlier serialized copies to load.
 */
package com.solrodor.hunter.entity.vo;

import java.io.Serializable;

/**
 * 橱窗中的品牌
 */
public class BrandBean implements Serializable {

	private static final long serialVersionUID = -2816092472113938512L;

	private String id;
	private String name;
	private String picture;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}
}
