/*
 * Serializable row for a user's items, with pictures parsed on demand.
 */
package com.solrodor.hunter.entity.vo;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewsUserList implements Serializable {
	private static final long serialVersionUID = 6745749047836355321L;

	public String newsId;
	public String area;
	public String newsContent;
	public String newsPicture;
	public int isAttention;
	public String goTime ;
	public String backTime;
	
	/**
	 * Starts with an empty list, so a null or empty newsPicture returns an empty list; other
	 * strings return whatever ImageInfoHelper gives, which is null for a string of two characters
	 * or fewer.
	 */
	public  List<ImageInfo> getPictureUrls(){
		List<ImageInfo> picUrls = new ArrayList<ImageInfo>();
		if(!TextUtils.isEmpty(newsPicture)){
			picUrls = ImageInfoHelper.getPictureUrls(newsPicture);
		}
		return picUrls;
	}

}
