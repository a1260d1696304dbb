/*
 * Serializable task detail record extending AbstractEntity, carrying task text, counters, dates,
 * the posting user and the users who liked it. The isHit field holds 1 for liked and 0 otherwise,
 * and isAttention, setAttention and setUnAttention read and write only that flag.
 */
package com.solrodor.hunter.entity.vo;

import com.solrodor.hunter.entity.po.AbstractEntity;

import java.io.Serializable;
import java.util.List;

/***
 * @Description: 任务详情信息实体
 * 
 */
public class TaskDetail extends AbstractEntity implements Serializable {

    private static final long serialVersionUID = -1965553188992760354L;

    /** 任务ID ***/
    public String taskId;

    /** 任务头部区域显示内容 格式 ：仅本城市 / 不仅于本城市 / 仅该地点***/
    public String taskArea;

    /** 任务图片 0到多张， 用“,”符号分割 **/
    public String taskPicture;

    /** 任务内容 **/
    public String taskContent;

    /** 转发数量 **/
    public int shareNum;

    /** 点赞数量 **/
    public int hitsNum;
    /** 是否已点赞 0.否，1.是 **/
    public int isHit;

    /** 赶路时间 格式为  yyyy-MM-dd **/
    public String taskTime;

    public String updateTime;

    /**
     * 点赞的用户列表用户简略信息，仅在改任务已点赞情况下有数据
     */
    public List<UserInfo> hitsUsers;

    /**
     * 发任务的用户信息
     */
    public UserInfo userInfo;

    public boolean isAttention()
    {
        // Only exactly 1 reads as liked, so any other value, such as 2, counts as not liked.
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

    public List<ImageInfo> getPictureUrls ()
    {
        // Passes taskPicture to the helper unchecked, so a null or empty field reaches it as is,
        // unlike the other task entities, which test for empty first.
        return ImageInfoHelper.getPictureUrls(taskPicture);
    }
}
