/*
 * Read-only pair of transaction id and sequence text, with no setters.
 */
package com.solrodor.hunter.entity.vo;

/**
 * 创建交易后返回的交易号与支付序号
 */
public class TranscationBean {

	private String transaction_id;
	private String sequence;

	public String getTransaction_id() {
		return transaction_id;
	}

	public String getSequence() {
		return sequence;
	}
}
