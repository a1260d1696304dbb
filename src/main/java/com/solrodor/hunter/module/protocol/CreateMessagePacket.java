/*
 * A packet whose data section can be any object; getData converts it with JsonUtils on each call,
 * and Packet.toJsonString places the result under "data".
 */
package com.solrodor.hunter.module.protocol;

import com.google.gson.JsonObject;
import com.solrodor.hunter.common.utils.JsonUtils;

public class CreateMessagePacket extends Packet {
	private Object data;
	private static final long serialVersionUID = 7807558734430649661L;

	public CreateMessagePacket(PacketHead head, Object data) {
		super(head);
		this.data = data;
	}

	@Override
	public JsonObject getData() {
		return JsonUtils.toJsonObject(this.data);
	}

}
