/*
 * Read-only entry holding an occurrence time text, a type text and a double amount.
 */
package com.solrodor.hunter.entity.vo;

/**
 * 账户收支记录，amount 为正是收入
 */
public class AccountCardTradeInfo {

	private String occur_time;
	private String type;
	private double amount;

	public String getOccur_time() {
		return occur_time;
	}

	public String getType() {
		return type;
	}

	public double getAmount() {
		return amount;
	}
}
