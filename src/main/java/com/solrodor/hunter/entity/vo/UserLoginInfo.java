package com.solrodor.hunter.entity.vo;

import java.io.Serializable;
import java.util.List;

public class UserLoginInfo implements Serializable {
	private static final long serialVersionUID = -1706144972819650727L;

	/**
	 * token信息...
	 */
	public String tokenId;
	
	/**
	 * 用于第三方登录用于申请信任
	 */
	public String accessToken;

	public String userId;

	/**
	 * 用户名,第三方账号登录时需要传递第三方账号id
	 */
	public String userName;

	/**
	 * The password is kept as plain text in a serializable field.
	 */
	public String password;

	/**
	 * 类型 0:微博登录 1：微信登录
	 */
	public int type;

	/**
	 * 登录类型 0：自己注册用户登录     1：第三方账号登录（微信、新浪）
	 */
	public int loginType;

	/**
	 * 昵称
	 */
	public String nickName;

	/**
	 * 头像
	 */
	public String headUrl;

	/**
	 * openId
	 */
	public String openId;

	/**
	 * 0 : 女，1 : 男
	 */
	public int sex;

	/**
	 * 用户所在城市的ID
	 */
	public String location;

	/**
	 * 用户的个人描述
	 */
	public String personalDes;

	/**
	 * 判断是否已初始化头像和昵称(0:未初始化，1:已初始化)
	 */
	public int isHaveNews;

	/**
	  * 0：未认证  1：已认证
	  */
	public int authState;

	/**
     * 标签列表 用“,”号分隔
     */
	public String tags;

	/**
	 * 是否允许支付 0: 不允许 1:允许
	 */
	public int payEnable;

	/**
	 * This is parsed fresh on every call and returns null when tags is empty.
	 */
	public List<LabelBean> getTags()
	{
		return UpdateVersionBean.getTagList(tags);
	}
}
