/*
 * Serializable order record with private snake_case fields behind plain getters and setters,
 * holding both parties, the product, amounts, times, delivery data and status history. There is no
 * serialVersionUID, so Java derives one from the class shape, and adding, removing or retyping any
 * field stops older serialized forms from reading back. Amounts and times are kept as strings, so
 * callers parse them. quantity, sum and deposit have no checks, so any string is accepted.
 */
package com.solrodor.hunter.entity.vo;

import java.io.Serializable;
import java.util.List;

public class OrderBean implements Serializable {

	// hunter - 猎荐人 ， buyer - 购买者
	private AccountBean hunter;
	/**
	 * The order's other party, next to the hunter field above.
	 */
	private AccountBean buyer;
	private String transaction_id;
	private String product_id;
	private String picture_urls_string;
	private String status;
	/**
	 * sum, deposit and final_amount are strings, not numbers, so callers parse them before any
	 * comparison or arithmetic.
	 */
	private String sum;
	private String deposit;
	private String final_amount;
	/**
	 * created_time and finished_time are strings, so their format comes from whoever sets them.
	 */
	private String created_time;
	private String finished_time;
	/**
	 * Full product object, while product_id holds only its id; the setters do not keep the two in
	 * step.
	 */
	private CaseBean product;
	private String quantity;
	private String buyer_comment;
	private String express_no;
	private String express_name;
	/**
	 * Holds only the id, while delivery_address holds the full AddressInfo; nothing here keeps
	 * them matched.
	 */
	private String delivery_address_id;
	/**
	 * The change history as one string, held apart from the parsed hists list.
	 */
	private String status_change_history;
	private String unpay_sequence_no;
	/**
	 * Each entry records one status change with its from and to values.
	 */
	private List<OrderHistBean> hists;
	private AddressInfo delivery_address;
	private String purchase_description;

	public String getTransaction_id() {
		return transaction_id;
	}

	public void setTransaction_id(String transaction_id) {
		this.transaction_id = transaction_id;
	}

	public String getProduct_id() {
		return product_id;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}

	public String getDelivery_address_id() {
		return delivery_address_id;
	}

	public void setDelivery_address_id(String delivery_address_id) {
		this.delivery_address_id = delivery_address_id;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getDeposit() {
		return deposit;
	}

	public void setDeposit(String deposit) {
		this.deposit = deposit;
	}

	public String getExpress_no() {
		return express_no;
	}

	public void setExpress_no(String express_no) {
		this.express_no = express_no;
	}

	public String getBuyer_comment() {
		return buyer_comment;
	}

	public void setBuyer_comment(String buyer_comment) {
		this.buyer_comment = buyer_comment;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getSum() {
		return sum;
	}

	public void setSum(String sum) {
		this.sum = sum;
	}

	public String getCreated_time() {
		return created_time;
	}

	public void setCreated_time(String created_time) {
		this.created_time = created_time;
	}

	public String getStatus_change_history() {
		return status_change_history;
	}

	public void setStatus_change_history(String status_change_history) {
		this.status_change_history = status_change_history;
	}

	public String getFinished_time() {
		return finished_time;
	}

	public void setFinished_time(String finished_time) {
		this.finished_time = finished_time;
	}

	public String getPicture_urls_string() {
		return picture_urls_string;
	}

	public void setPicture_urls_string(String picture_urls_string) {
		this.picture_urls_string = picture_urls_string;
	}

	public AccountBean getHunter() {
		return hunter;
	}

	public void setHunter(AccountBean hunter) {
		this.hunter = hunter;
	}

	public AccountBean getBuyer() {
		return buyer;
	}

	public void setBuyer(AccountBean buyer) {
		this.buyer = buyer;
	}

	public CaseBean getProduct() {
		return product;
	}

	public void setProduct(CaseBean product) {
		this.product = product;
	}

	/**
	 * Parsed from picture_urls_string on every call; the result is null when that string is null,
	 * empty or two characters or fewer.
	 */
	public List<ImageInfo> getPictureUrls() {
        return ImageInfoHelper.getPictureUrls(picture_urls_string);
    }

	/**
	 * May be null when no history was set.
	 */
	public List<OrderHistBean> getHists() {
		return hists;
	}

	public void setHists(List<OrderHistBean> hists) {
		this.hists = hists;
	}

	public String getFinal_amount() {
		return final_amount;
	}

	public void setFinal_amount(String final_amount) {
		this.final_amount = final_amount;
	}

	public String getExpress_name() {
		return express_name;
	}

	public void setExpress_name(String express_name) {
		this.express_name = express_name;
	}

	public String getUnpay_sequence_no() {
		return unpay_sequence_no;
	}

	public void setUnpay_sequence_no(String unpay_sequence_no) {
		this.unpay_sequence_no = unpay_sequence_no;
	}

	/**
	 * May be null even when delivery_address_id is set.
	 */
	public AddressInfo getDelivery_address() {
		return delivery_address;
	}

	public void setDelivery_address(AddressInfo delivery_address) {
		this.delivery_address = delivery_address;
	}

	public String getPurchase_description() {
		return purchase_description;
	}

	public void setPurchase_description(String purchase_description) {
		this.purchase_description = purchase_description;
	}
}
