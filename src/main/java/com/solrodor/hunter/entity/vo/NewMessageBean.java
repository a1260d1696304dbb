/*
 * Plain incoming message with times held as longs.
 */
package com.solrodor.hunter.entity.vo;

public class NewMessageBean  {

	public int msgType;
	public String msg;
	public long sendTime;
	public String msgNo;
	public long receiveTime;
}
