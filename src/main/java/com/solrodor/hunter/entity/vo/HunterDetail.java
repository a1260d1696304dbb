/*
 * Detail record with tags, pictures, hit and comment counts, user and comment lists; it extends
 * AbstractEntity and so carries its id and reflective toString. Brand and cabinet fields are empty
 * until initBrandInfo parses the JSON held in tags, and picture is parsed only when getPictureUrls
 * is called.
 */
package com.solrodor.hunter.entity.vo;

import com.solrodor.hunter.entity.po.AbstractEntity;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HunterDetail extends AbstractEntity implements Serializable {
	private static final long serialVersionUID = -1965553188992760354L;
	
	public String id;
	public String content;
	public String tags;
	public String time;
	public String cabinetId;
	public String cabinetName;
	public String brandId;
	public String cabinetTags;
	public String brandName;
	public String cabinetPrice;
	public int status;	// 1 -- 悬赏中 2 -- 已处理
	public int hitsNum; // 求关注人数
	public int isHit; // 是否已经关注
	public int commentNum;
	public String picture;
	public UserInfo userInfo;
	public List<UserInfo> hitsUsers;
	public List<CommentInfo> commentList;
	public int source;      // 1 -- IOS , 2 - Android
	
	
	/**
	 * isHit holds 1 for true and 0 for false; the two setters below write only those values.
	 */
	public boolean isAttention() {
		return isHit == 1;
	}
	
	public void setUnAttention() {
		this.isHit = 0;
	}
	
	public void setAttention() {
		this.isHit = 1;
	}
	
	/**
	 * Parsed again on each call; the result may be null when picture is null, empty or two
	 * characters or fewer.
	 */
	public List<ImageInfo> getPictureUrls(){
		return ImageInfoHelper.getPictureUrls(picture);
	}
	
	
	
	
	/**
	 * Reads six keys in order: tags, price, name, brandId, cabinetId and brandName. If one is
	 * missing, say brandId, the stack trace is printed, cabinetTags, cabinetPrice and cabinetName
	 * keep their new values, and the last three stay as they were.
	 */
	public void initBrandInfo(){
		if(tags == null){
			return;
		}
		try {
			JSONObject json = new JSONObject(tags);
			cabinetTags = json.getString("tags");
			cabinetPrice = json.getString("price");
			cabinetName = json.getString("name");
			brandId = json.getString("brandId");
			cabinetId = json.getString("cabinetId");
			brandName = json.getString("brandName");
		} catch (JSONException e) {
			e.printStackTrace();
		} 
	}

}
