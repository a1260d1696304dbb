package com.solrodor.hunter.entity.vo;

import com.google.gson.a.b;

import java.util.List;

public class AccountBalanceInfo {

	/**
	 * The JSON key is spelled "frozen_balace", so renaming it here breaks parsing.
	 */
	@b(a = "frozen_balace")
	public double frozenBalace;

	@b(a = "available_balance")
	public double availableBalance;

	public String message;
	private List<AccountCardTradeInfo> bills;

	/**
	 * The two amounts have no separator between them.
	 */
	@Override
	public String toString() {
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
