/*
 * Entity holding one key and value pair, both strings.
 */
package com.solrodor.hunter.entity.po;

public class SystemSetting extends AbstractEntity {
	private static final long serialVersionUID = -1419501096767806274L;
	
	public String key;
	public String value;
}
