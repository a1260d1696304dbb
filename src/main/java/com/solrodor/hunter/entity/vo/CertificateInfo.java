/*
 * Serializable holder of three strings that default to empty rather than null.
 */
package com.solrodor.hunter.entity.vo;

import java.io.Serializable;

public class CertificateInfo implements Serializable {
	private static final long serialVersionUID = -4137856975846316999L;

	public String imageList = "";
	public String description = "";
	public String settlement = "";
}
