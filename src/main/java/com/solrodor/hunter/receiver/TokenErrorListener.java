/*
 * Volley error callback for the push-token upload; it keeps the receiver that created it and does
 * nothing on error.
 */
package com.solrodor.hunter.receiver;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class TokenErrorListener implements Response.ErrorListener {
	final XiaomiPushReceiver receiver;

	TokenErrorListener(XiaomiPushReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
	}

}
