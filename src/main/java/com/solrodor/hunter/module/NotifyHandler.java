/*
 * Forwards each notify event to the controller's messageListener after logging it;
 * setMessageListener must have been called first, or the call throws here.
 */
package com.solrodor.hunter.module;

import com.solrodor.hunter.common.utils.Logger;
import com.solrodor.hunter.module.chat.NotifyListener;

class NotifyHandler implements NotifyListener {

	final MainController controller;

	NotifyHandler(MainController controller) {
		this.controller = controller;
	}

	@Override
	public void onEvent(String type, String data) {
		Logger.info("Chat", "MainController->onNotifyReceived(), type : " + type
				+ ", message : " + data);
		controller.messageListener.onNotifyReceived2(type, data);
	}

}
