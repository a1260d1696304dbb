/*
 * Gson-mapped balance holder with two double amounts, a message and a list of bills.
 */
package com.solrodor.hunter.entity.vo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AccountBalanceInfo {

	/**
	 * Gson fills this field from the JSON key spelled frozen_balace.
	 */
	@SerializedName("frozen_balace")
	public double frozenBalace;

	@SerializedName("available_balance")
	public double availableBalance;

	public String message;
	private List<AccountCardTradeInfo> bills;

	@Override
	public String toString() {
		// Prints only message and the two balances; bills are left out.
		return message + " frozenBalace: " + frozenBalace
				+ "availableBalance: " + availableBalance;
	}

	public List<AccountCardTradeInfo> getBills() {
		return bills;
	}

	public void setBills(List<AccountCardTradeInfo> bills) {
		this.bills = bills;
	}
	
}
