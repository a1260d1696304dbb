/*
 * Serializable case entry with its text, pictures, tags, price, deposit, state code, brand and
 * cabinet names, author, likers and comments, plus the current user's like flag and counts. number
 * has only a getter; every other field can also be set.
 */
package com.solrodor.hunter.entity.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 案例：所属橱窗和品牌、内容图片、价格定金、关注和评论
 */
public class CaseBean implements Serializable {

	private static final long serialVersionUID = 4405346627935710270L;

	private String id;
	private int number;
	private String content;
	private String picture;
	private String tags;
	/**
	 * Price and deposit are kept as text, so any arithmetic needs parsing first.
	 */
	private String price;
	private String deposit;
	private int state;
	private String brandId;
	private String brandName;
	private String cabinetName;
	/**
	 * An int rather than a boolean: setIsHit(1) makes isAttention true, and 0 or any other value
	 * makes it false.
	 */
	private int isHit;
	/**
	 * These counts are separate from hitsUsers and commentList, and nothing here keeps them equal
	 * to the list sizes.
	 */
	private int hitsNum;
	private int commentNum;
	private UserInfo userInfo;
	private List<UserInfo> hitsUsers;
	private List<CommentInfo> commentList;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getNumber() {
		return number;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getDeposit() {
		return deposit;
	}

	public void setDeposit(String deposit) {
		this.deposit = deposit;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getBrandId() {
		return brandId;
	}

	public void setBrandId(String brandId) {
		this.brandId = brandId;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public String getCabinetName() {
		return cabinetName;
	}

	public void setCabinetName(String cabinetName) {
		this.cabinetName = cabinetName;
	}

	public int getIsHit() {
		return isHit;
	}

	public void setIsHit(int isHit) {
		this.isHit = isHit;
	}

	public int getHitsNum() {
		return hitsNum;
	}

	public void setHitsNum(int hitsNum) {
		this.hitsNum = hitsNum;
	}

	public int getCommentNum() {
		return commentNum;
	}

	public void setCommentNum(int commentNum) {
		this.commentNum = commentNum;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public List<UserInfo> getHitsUsers() {
		return hitsUsers;
	}

	public void setHitsUsers(List<UserInfo> hitsUsers) {
		this.hitsUsers = hitsUsers;
	}

	public List<CommentInfo> getCommentList() {
		return commentList;
	}

	public void setCommentList(List<CommentInfo> commentList) {
		this.commentList = commentList;
	}

	/**
	 * 当前用户已关注（isHit == 1）
	 */
	public boolean isAttention() {
		return isHit == 1;
	}

	public List<ImageInfo> getPictureUrls() {
		// ImageInfoHelper rebuilds the list from picture on every call instead of caching it, so
		// it follows any setPicture.
		return ImageInfoHelper.getPictureUrls(picture);
	}
}
