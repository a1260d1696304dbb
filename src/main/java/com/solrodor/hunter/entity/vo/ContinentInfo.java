/*
 * Serializable continent that owns its list of AreaInfo entries.
 */
package com.solrodor.hunter.entity.vo;

import java.io.Serializable;
import java.util.ArrayList;

public class ContinentInfo implements Serializable {
	private static final long serialVersionUID = -2798284940977895315L;

	public int continentId;
	public String continentName;
	public int continentSort;
	/**
	 * Each AreaInfo's continentId is expected to equal this continentId.
	 */
	public ArrayList<AreaInfo> areas;
}
