/*
 * type and nameCn are public fields that getTagType and getTagName return; tagDesc and hasSon are
 * private and read-only.
 */
package com.solrodor.hunter.entity.vo;

/**
 * 用户身份标签，type 为身份类型，nameCn 为中文名，hasSon 为是否有下级标签
 */
public class UserTag {

	public int type;
	public String nameCn;
	private String tagDesc;
	private boolean hasSon;

	public int getTagType() {
		return type;
	}

	public String getTagName() {
		return nameCn;
	}

	public String getTagDesc() {
		return tagDesc;
	}

	public boolean isHasSon() {
		return hasSon;
	}
}
