/*
 * Read-only recommendation with a type string, title, URL and picture, all exposed through
 * getters.
 */
package com.solrodor.hunter.entity.vo;

/**
 * 首页应用推荐：type 为 "view_case"（案例列表）或 "click"（网页）
 */
public class RecommendListBean {

	private String type;
	private String title;
	private String url;
	private String picture;

	public String getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public String getPicture() {
		return picture;
	}
}
