/*
 * Serializable payment order with an id, texts, price and status code.
 */
package com.solrodor.hunter.entity.vo;

import java.io.Serializable;

public class OrderInfo implements Serializable {
	private static final long serialVersionUID = 4450631266703528417L;
	
	public String id;
	public String subject;
	public String body;
	/**
	 * float price, so decimal amounts may round.
	 */
	public float price;
	public int status;		// 1 -- pending , 2 -- success
	
}
