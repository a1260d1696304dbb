/*
 * Serializable packet header with a string tId, an int fId and a long pId; Packet.toJsonString
 * writes them as top-level JSON fields.
 */
package com.solrodor.hunter.module.protocol;

import java.io.Serializable;

public class PacketHead implements Serializable {

	private static final long serialVersionUID = 1926679046501464272L;

	public String tId;
	public int fId;
	public long pId;

	public PacketHead(String tId, int fId, long pId) {
		super();
		this.tId = tId;
		this.fId = fId;
		this.pId = pId;
	}

}
