package com.solrodor.hunter.entity.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/***
 * @Description: 藏宝箱列表 信息实体
 * 
 */
public class TreasureListInfo implements Serializable {

	private static final long serialVersionUID = 7948675498425624880L;

	/** 任务ID **/
	public String newsId;

	/** 0.无效 1.正常 **/
	public int status;

	/** 任务图片 **/
	public String newsPicture;

	/** 任务内容 **/
	public String newsContent;

	/** 发布时间 格式为 yyyy-MM-dd **/
	public String newsTime;

	/** 上报任务的人 **/
	public UserInfo userInfo;

	/** 区域信息 **/
	public String newsArea;

	/** 转发数量 **/
	public int shareNum;

	/** 点赞数量 **/
	public int hitsNum;

	/** 是否已点赞 0.否，1.是 **/
    public int isHit;

	/** currentTime 当前时间 格式为 yyyy-MM-dd HH24:mm:ss **/
    public String updateTime;

    /**
     * 有关联关系的用户列表（自上报任务来该用户在任务地点周围中是第二次出现）
     */
    public ArrayList<UserInfo> relevantUserInfos;

	/**
	 * Attention here maps to the like flag isHit. Only the value 1 reads as true.
	 */
	public boolean isAttention()
	{
		return isHit == 1;
	}

	public void setUnAttention()
	{
		isHit = 0;
	}

	public void setAttention()
	{
		isHit = 1;
	}

    /**
     * newsPicture is passed to the helper as-is, with no empty check in this class.
     */
    public List<ImageInfo> getPictureUrls ()
    {
        return ImageInfoHelper.getPictureUrls(newsPicture);
    }
}
