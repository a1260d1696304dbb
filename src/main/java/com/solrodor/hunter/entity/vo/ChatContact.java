/*
 * Plain pair of string ids with no behaviour.
 */
package com.solrodor.hunter.entity.vo;

public class ChatContact {
	public String userId;
	public String id;

}
