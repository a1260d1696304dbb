/*
 * Label name with a selected flag; both can be changed, so a list of these can carry the
 * selection.
 */
package com.solrodor.hunter.entity.vo;

/**
 * 标签，check 为是否选中
 */
public class LabelBean {

	private String codeName;
	private boolean check;

	public String getCodeName() {
		return codeName;
	}

	public void setCodeName(String codeName) {
		this.codeName = codeName;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}
}
