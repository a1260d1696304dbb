/*
 * Serializable wrapper holding a state code and a list of HunterDetail.
 */
package com.solrodor.hunter.entity.vo;

import java.io.Serializable;
import java.util.ArrayList;

public class NewsMyList  implements Serializable {
	private static final long serialVersionUID = -820771893124488963L;

	public int state;
	public ArrayList<HunterDetail> newsInfos;

}
