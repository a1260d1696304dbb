/*
 * Serializable record of one order status change, with private fields behind getters and setters.
 * It has no serialVersionUID, so Java derives one from the class shape, and any field change
 * breaks reading forms stored before that change.
 */
package com.solrodor.hunter.entity.vo;

import java.io.Serializable;

public class OrderHistBean implements Serializable {

	/**
	 * The time is a string whose format comes from whoever sets it.
	 */
	private String occured_time;
	/**
	 * status_from and status_to are strings; nothing here checks that they differ.
	 */
	private String status_from;
	private String status_to;
	/**
	 * Role and user id of whoever applied for this change.
	 */
	private String applicantRole;
	private String applicantUserID;
	private String remarks;

	public String getOccured_time() {
		return occured_time;
	}

	public void setOccured_time(String occured_time) {
		this.occured_time = occured_time;
	}

	public String getStatus_from() {
		return status_from;
	}

	public void setStatus_from(String status_from) {
		this.status_from = status_from;
	}

	public String getStatus_to() {
		return status_to;
	}

	public void setStatus_to(String status_to) {
		this.status_to = status_to;
	}

	public String getApplicantRole() {
		return applicantRole;
	}

	public void setApplicantRole(String applicantRole) {
		this.applicantRole = applicantRole;
	}

	public String getApplicantUserID() {
		return applicantUserID;
	}

	public void setApplicantUserID(String applicantUserID) {
		this.applicantUserID = applicantUserID;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

}
