/*
 * Builds Volley JSON requests that send the signed-in token and the app version as headers.
 * BaseConnectNetwork creates one on each execute and supplies the activity used to read both
 * values.
 */
package com.solrodor.hunter.common.network;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.solrodor.hunter.common.utils.VersionUtils;
import com.solrodor.hunter.module.login.UserInfoStore;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class AuthorizedJsonRequest extends JsonObjectRequest {

    final BaseConnectNetwork network;

    AuthorizedJsonRequest(final BaseConnectNetwork network, int method, String url, JSONObject jsonRequest,
            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
        this.network = network;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        HashMap<String, String> headers = new HashMap<String, String>();
        // Volley calls getHeaders when it sends the request, so the token is read at that moment
        // rather than when the request is built. The new map replaces any default headers.
        headers.put("tokenId", UserInfoStore.getToken(network.activity));
        headers.put("client_ver", VersionUtils.getAppVersionName(network.activity));
        return headers;
    }

}
