/*
 * Serializable update-check payload whose fields are all strings, two of which hold JSON arrays.
 * getComplainList and getCategoryList parse those arrays into SimplePair lists through JsonUtils
 * with a Gson TypeToken, returning null when the source text is null or empty. The static
 * getTagList splits a comma-separated string into LabelBean objects, and UserLoginInfo.getTags
 * also calls it.
 */
package com.solrodor.hunter.entity.vo;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.solrodor.hunter.common.utils.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UpdateVersionBean implements Serializable {
	private static final long serialVersionUID = -8308093436333351358L;
	//是否是强制更新（1: 是 0: 否）
	public String ismandatory;
	//APP版本号
	public String appVersion;
	//App下载链接
	public String downloadUrl;
	//AREA 表(地区) 最新的版本号
	public String areaVersion;
	//是否是推荐应用（1: 是  0: 否）
	public String recommend;
	//发布时间。格式：yyyy-MM-dd
	public String releaseTime;
	//更新内容 （以逗号分隔开。比如，A,B,C,D）
	public String updateContent;
	//图片URL
	public String pictureUrl;
	//分享URL
	public String shareUrl;
	//任务标签
	public String tags;
	//用户标签
	public String userTags;

	/** 投诉列表 **/
	public String complainList;

	/** 平台栏目 **/
	public String categoryList;

	public List<SimplePair> getComplainList()
	{
		List<SimplePair> list = null;
		if (!TextUtils.isEmpty(complainList))
		{
			// The anonymous TypeToken subclass keeps the generic List<SimplePair> type at runtime,
			// which a plain List.class could not pass to Gson.
			TypeToken<List<SimplePair>> token = new TypeToken<List<SimplePair>>()
			{
			};
			list = (List<SimplePair>) JsonUtils.fromJson(complainList, token.getType());
		}
		return list;
	}

	public List<SimplePair> getCategoryList()
	{
		List<SimplePair> list = null;
		if (!TextUtils.isEmpty(categoryList))
		{
			TypeToken<List<SimplePair>> token = new TypeToken<List<SimplePair>>()
			{
			};
			list = (List<SimplePair>) JsonUtils.fromJson(categoryList, token.getType());
		}
		return list;
	}

	 /**
	  * Returns null, not an empty list, for null, empty or comma-only input.
	  */
	 public static List<LabelBean> getTagList(String tags)
	{
		List<LabelBean> list = null;
		if (!TextUtils.isEmpty(tags))
		{
			// For example, "a,,b" splits into "a", "", "b", giving three labels including one with
			// an empty name. String.split drops trailing empty pieces, so "a,b," gives two.
			String[] tagsArray = tags.split(",");
			// The length check matters: "," splits into a zero-length array, so the list stays
			// null.
			if (tagsArray != null && tagsArray.length > 0)
			{
				list = new ArrayList<LabelBean>();
				for (String tag : tagsArray)
				{
					LabelBean label = new LabelBean();
					label.setCodeName(tag);
					list.add(label);
				}
			}
		}
		return list;
	}
}
