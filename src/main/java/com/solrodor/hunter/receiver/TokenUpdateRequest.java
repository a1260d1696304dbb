/*
 * Volley JSON request that sends the user's login token in a tokenId header; it stores the
 * receiver reference but does not use it.
 */
package com.solrodor.hunter.receiver;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class TokenUpdateRequest extends JsonObjectRequest {
    private final String token;
	final XiaomiPushReceiver receiver;

	TokenUpdateRequest(XiaomiPushReceiver receiver, int method, String url, JSONObject data, Response.Listener<JSONObject> success, Response.ErrorListener error, String token) {
        super(method, url, data, success, error);
        this.receiver = receiver;
        this.token = token;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        HashMap<String, String> header = new HashMap<String, String>();
        header.put("tokenId", this.token);
        return header;
    }
}
