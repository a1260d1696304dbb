/*
 * Serializable upload progress tracker.
 */
package com.solrodor.hunter.entity.vo;

import java.io.Serializable;

public class ImageUploadInfo  implements Serializable {
	private static final long serialVersionUID = -4534768948792517858L;
	
	public int status = 0;		// 0 -- initial, 1 -- pending, 2 --  success, 3 -- fail
	/**
	 * Holds a percentage, so the expected range is 0 to 100.
	 */
	public int progress = 0;	// percentage
	public String url;

}
