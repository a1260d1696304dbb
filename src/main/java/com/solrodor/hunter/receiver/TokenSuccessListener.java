/*
 * Volley success callback for the push-token upload; onResponse forwards the JSON reply to
 * handleResponse, whose body is empty.
 */
package com.solrodor.hunter.receiver;

import com.android.volley.Response;

import org.json.JSONObject;

class TokenSuccessListener implements Response.Listener<JSONObject> {
	final XiaomiPushReceiver receiver;

	TokenSuccessListener(XiaomiPushReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void onResponse(JSONObject response) {
		handleResponse(response);
	}

	public void handleResponse(JSONObject response) {
	}

}
