/*
 * Serializable area record tied to a continent by continentId.
 */
package com.solrodor.hunter.entity.vo;

import java.io.Serializable;

public class AreaInfo implements Serializable {
	private static final long serialVersionUID = -2746137023291169523L;

	public int areaId;
	public int continentId;
	public String areaName;
	public int areaSort;
}
