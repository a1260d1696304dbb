/*
 * Serializable entry in a followed-task list, holding the task text, picture string, deadline,
 * posting user and two 0/1 flags. isAttention and isRequest each return true only when their field
 * is exactly 1. The set methods write 1 or 0, so callers change state through them.
 */
package com.solrodor.hunter.entity.vo;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/***
 * @Description: 任务跟随列表信息实体
 * 
 */
public class TaskFollowList implements Serializable {
	private static final long serialVersionUID = -4157148602982109043L;

	/** 任务ID ***/
	public String taskId;

	/** 任务图片  **/
	public String taskPicture;

	/** 任务内容 **/
	public String taskContent;
	
	/** 截稿时间 **/
	public String finishTime;

	/**
	 * 发布任务用户的相关信息
	 */
	public UserInfo userInfo;

	/**
	 * 是否关注该任务
	 */
	public int isAttention;

	/**
	 * 是否请求该任务
	 */
	public int isRequest;

	public boolean isAttention() {
		return isAttention == 1;
	}

	public void setUnAttention() {
		isAttention = 0;
	}

	public void setAttention() {
		isAttention = 1;
	}

	public boolean isRequest() {
		return isRequest == 1;
	}

	public void setUnRequest() {
		isRequest = 0;
	}

	public void setRequest() {
		isRequest = 1;
	}

    public List<ImageInfo> getPictureUrls ()
    {
        List<ImageInfo> pictures = new ArrayList<ImageInfo>();
        // A null or empty taskPicture skips the helper and returns the fresh modifiable ArrayList.
        // Otherwise the helper's list replaces it.
        if (!TextUtils.isEmpty(taskPicture))
        {
            pictures = ImageInfoHelper.getPictureUrls(taskPicture);
        }
        return pictures;
    }
}
