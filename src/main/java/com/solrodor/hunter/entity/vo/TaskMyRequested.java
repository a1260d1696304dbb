/*
 * Serializable entry for a task the user requested, holding task state, request outcome and
 * privacy flag that both default to 0, the user who won the task, and the evaluation. The
 * evaluation is stored as a String although its documented values are the digits 0 to 3.
 */
package com.solrodor.hunter.entity.vo;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/***
 * @Description: 我请求的任务列表信息实体
 * 
 */
public class TaskMyRequested implements Serializable {
	private static final long serialVersionUID = 3845082978634116424L;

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

    /**[0:未请求 1:请求成功 2:拒绝请求 3:被抢任务] */
    public int reqState = 0;
	
	/**是否私密 0.否 1.是*/
	public int isPublic = 0;

    /** 抢到任务用户信息　**/
    public UserInfo userInfo;

    /** 用户对任务的评价内容：0还没评论，1:不好，2:好， 3:很好**/
    public String evaluateContent;

    public List<ImageInfo> getPictureUrls ()
    {
        // An empty list is returned when taskPicture is null or empty.
        List<ImageInfo> pictures = new ArrayList<ImageInfo>();
        if (!TextUtils.isEmpty(taskPicture))
        {
            pictures = ImageInfoHelper.getPictureUrls(taskPicture);
        }
        return pictures;
    }

}
