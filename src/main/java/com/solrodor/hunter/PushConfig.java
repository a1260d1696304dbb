/*
 * Holds the custom permission name the app uses for receiving push messages.
 */
package com.solrodor.hunter;

/**
 * 推送，配置请求权限
 *
 */
public final class PushConfig {
	
	/**
	 * 指明应用进行小米推送所需要的权限。
	 */
	public static final class PushPermissions {
		
		public static final String mipushReceive = "com.solrodor.hunter.permission.MIPUSH_RECEIVE";
	}

}
