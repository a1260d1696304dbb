/*
 * Base for protocol packets: it holds a PacketHead and builds a JSON string from the head's tId,
 * fId and pId fields plus the JsonObject that each subclass returns from getData.
 */
package com.solrodor.hunter.module.protocol;

import com.google.gson.JsonObject;

import java.io.Serializable;

public abstract class Packet implements Serializable {

	protected static final long serialVersionUID = 3786377024810056390L;

	private PacketHead packetHead;

	public Packet(PacketHead packetHead) {
		this.packetHead = packetHead;
	}

	/**
	 * Builds a new object on each call, so the head must be non-null because its three fields are
	 * read directly.
	 */
	public String toJsonString() {
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("tId", packetHead.tId);
		jsonObject.addProperty("fId", packetHead.fId);
		jsonObject.addProperty("pId", packetHead.pId);
		jsonObject.add("data", getData());
		return jsonObject.toString();
	}

	public abstract JsonObject getData();

}
