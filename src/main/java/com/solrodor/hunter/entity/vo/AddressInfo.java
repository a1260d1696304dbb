/*
 * Serializable address with name, phone and region parts, and a way to join them into one line.
 */
package com.solrodor.hunter.entity.vo;

import java.io.Serializable;

public class AddressInfo implements Serializable {
	private static final long serialVersionUID = 3354841896728221500L;

	public String id;
	public int type;
	/**
	 * Empty-string defaults keep getFullAddress from printing "null" for parts that were never
	 * set.
	 */
	public String name = "";
	public String phone = "";
	public String country = "";
	public String province = "";
	public String provinceName = "";
	public String city = "";
	public String cityName = "";
	public String addr = "";
	
	public String getFullAddress() {
		// Joins the parts with no separators and uses the name fields, not province or city.
		return country + provinceName + cityName + addr;
	}
}
