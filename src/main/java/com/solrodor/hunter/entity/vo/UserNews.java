/*
 * Serializable news item posted by a user, with place, outbound and return dates, comma-separated
 * pictures and a 0/1 follow flag read and written through isAttention and its two setters.
 * getPictureUrls hands newsPicture to the helper without an emptiness check.
 */
package com.solrodor.hunter.entity.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 发布任务的用户信息
 * 
 */
public class UserNews implements Serializable {

	private static final long serialVersionUID = -3804448270402497562L;

	/** 新闻ID */
	public String newsId;

	/** 地点 */
	public String area;

	/** 赶路时间 格式为 yyyy-MM-dd */
	public String goTime;

	/** 返程时间 格式为 yyyy-MM-dd */
	public String backTime;

	/** 新闻图片，用“,”区分多张图片 */
	public String newsPicture;

	/** 新闻内容 */
	public String newsContent;

	/** 是否关注该用户 0.否，1.是 **/
	public int isAttention;

	public boolean isAttention() {
		return isAttention == 1;
	}

	public void setUnAttention() {
		isAttention = 0;
	}

	public void setAttention() {
		isAttention = 1;
	}

	public List<ImageInfo> getPictureUrls ()
	{
		return ImageInfoHelper.getPictureUrls(newsPicture);
	}
}
