/*
 * Serializable picture entry with url, desc, time and address.
 */
package com.solrodor.hunter.entity.vo;

import java.io.Serializable;

public class ImageInfo  implements Serializable{
	private static final long serialVersionUID = -8484289712843128910L;
	
	public String url;
	public String desc;
	public String time;
	public String address;
	@Override
	public String toString() {
		// Prints all four fields, including nulls.
		return "ImageInfo [url=" + url + ", desc=" + desc + ", time=" + time + ", address=" + address + "]";
	}


}
