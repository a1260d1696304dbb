/*
 * Serializable entry in the list of tasks the user published, with task state 0 to 3, privacy
 * flag, accepter and requester list. getPictureUrls yields an empty list when no picture string is
 * set, and otherwise leaves splitting to the helper.
 */
package com.solrodor.hunter.entity.vo;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/***
 * @Description: 我发布的任务列表信息实体
 * 
 */
public class TaskMyPublished implements Serializable {
	private static final long serialVersionUID = -5539699522597409104L;

	/** 任务ID ***/
	public String taskId;

	/** 任务图片  **/
	public String taskPicture;

	/** 任务内容 **/
	public String taskContent;

	/** 截稿时间 **/
	public String finishTime;

	/** taskState 任务状态:0挂单中，1进行中，2待评价，3已评价**/
	public int taskState;

	/** 是否私密 0.否 1.是 */
	public int isPublic;

	/** 已接单的用户信息，任务已被领取才有数据 **/
	public UserInfo accepter;

	/** 请求者列表 **/
	public List<RequestorUserInfo> requesters;

	public List<ImageInfo> getPictureUrls ()
	{
		List<ImageInfo> pictures = new ArrayList<ImageInfo>();
		if (!TextUtils.isEmpty(taskPicture))
		{
			pictures = ImageInfoHelper.getPictureUrls(taskPicture);
		}
		return pictures;
	}
}
