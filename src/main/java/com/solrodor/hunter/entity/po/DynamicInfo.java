/*
 * Entity for a posted item with location and times, all held as strings.
 */
package com.solrodor.hunter.entity.po;

public class DynamicInfo extends AbstractEntity {
	private static final long serialVersionUID = -8700276547089654740L;	
	public String newsId;
	public String userId;
	public String userAddr;
	public String newsContent;
	/**
	 * lng and lat are strings, so callers must parse them before doing any arithmetic.
	 */
	public String lng ;
	public String lat;
	public String province ;
	public String city ;
	public String district ;
	public String street ;
	public String goTime ;
	public String backTime;
	public String createTime;
	public String updateTime;
	public String newsState;
}
