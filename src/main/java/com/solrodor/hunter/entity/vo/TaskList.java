package com.solrodor.hunter.entity.vo;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 任务列表信息实体
 * 
 */
public class TaskList implements Serializable {

	/**
	 * The serialVersionUID is fixed at 1L, so serialized forms stay compatible only while the
	 * fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	/** 任务ID **/
	public String taskId;

	/** 任务图片 地址用“,”符号分割 **/
	public String taskPicture;

	/** 任务内容 **/
	public String taskContent;

	/** 用户ID **/
	public String userId;
	/** 用户昵称 **/
	public String nickName;
	/** 所在城市名称 **/
	public String location;
	/** 头像url **/
	public String headUrl;

	/** 性别 0-未知 1-男 2-女 **/
	public int sex;

	/** 截稿时间 格式为 yyyy-MM-dd **/
	public String finishTime;

	/** 是否被关注 0-否 1-是 **/
	public int isAttention = 0;

	/** 是否被请求 0-否 1-是 **/
	public int isRequest = 0;

	/**
	 * An empty or null taskPicture returns an empty list. Otherwise the comma-separated string is
	 * handed to the helper.
	 */
	public List<ImageInfo> getPictureUrls() {
		List<ImageInfo> pictures = new ArrayList<ImageInfo>();
		if (!TextUtils.isEmpty(taskPicture))
		{
			pictures = ImageInfoHelper.getPictureUrls(taskPicture);
		}
		return pictures;
	}
}
