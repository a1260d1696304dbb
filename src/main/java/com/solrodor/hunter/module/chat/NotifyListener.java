/*
 * Callback receiving an event as a key and message string.
 */
package com.solrodor.hunter.module.chat;

public interface NotifyListener {

	public void onEvent(String key, String message);

	
}
