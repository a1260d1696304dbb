/*
 * Serializable row for an item and its user, with an attention flag and pictures parsed on demand.
 */
package com.solrodor.hunter.entity.vo;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 我收到的关注
 * 
 */
public class NewsFollowList implements Serializable {
	private static final long serialVersionUID = -5539699522597409104L;

	public String newsId;
	public String area;
	public String newsContent;
	public String newsPicture;
	public UserInfo userInfo;
	public String newsTime;
	public int isAttention;
	public String goTime;
	public String backTime;

	/**
	 * isAttention is 1 for true and 0 for false, and the setters below write only those values.
	 */
	public boolean isAttention() {
		return isAttention == 1;
	}
	
	public void setUnAttention() {
		this.isAttention = 0;
	}
	
	public void setAttention() {
		this.isAttention = 1;
	}
	
	/**
	 * A null or empty newsPicture gives an empty list, while a non-empty string of two characters
	 * or fewer gives null from ImageInfoHelper.
	 */
	public  List<ImageInfo> getPictureUrls(){
		List<ImageInfo> picUrls = new ArrayList<ImageInfo>();
		if(!TextUtils.isEmpty(newsPicture)){
			picUrls = ImageInfoHelper.getPictureUrls(newsPicture);
		}
		return picUrls;
	}

}
