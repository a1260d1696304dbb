/*
 * Plain task record, not Serializable unlike its sibling entities, with text, picture string,
 * deadline, posting user, and follow and request flags stored as 0 or 1 ints. Each boolean getter
 * is true only for the value 1.
 */
package com.solrodor.hunter.entity.vo;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/***
 * @Description: 任务信息实体
 */
public class TaskInfo {

	/** 任务ID ***/
	public String taskId;

	/** 任务图片 **/
	public String taskPicture;

	/** 任务内容 **/
	public String taskContent;
	
	/** 截稿时间 **/
	public String finishTime;

    public UserInfo userInfo;
	
	/**
	 * 是否关注该任务
	 */
	public int isAttention;
	
	/**
	 * 是否请求该任务
	 */
	public int isRequest;

	public boolean isAttention()
	{
		return isAttention == 1;
	}

	public void setUnAttention()
	{
		isAttention = 0;
	}

	public void setAttention()
	{
		isAttention = 1;
	}

	public boolean isRequest()
	{
		return isRequest == 1;
	}

	public void setUnRequest()
	{
		isRequest = 0;
	}

	public void setRequest()
	{
		isRequest = 1;
	}

    public List<ImageInfo> getPictureUrls ()
    {
        List<ImageInfo> pictures = new ArrayList<ImageInfo>();
        // For a null or empty taskPicture the helper is never called, and the empty list created
        // above is returned instead.
        if (!TextUtils.isEmpty(taskPicture))
        {
            pictures = ImageInfoHelper.getPictureUrls(taskPicture);
        }
        return pictures;
    }
}
