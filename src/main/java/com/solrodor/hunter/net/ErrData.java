package com.solrodor.hunter.net;

/**
 * Error of a request as NetResponseListener reports it: the server message.
 */
public class ErrData {

	public final String msg;

	public ErrData(String msg) {
		this.msg = msg;
	}
}
