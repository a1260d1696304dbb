/*
 * Forwards every Volley error for a request to its owning BaseConnectNetwork's handleError, which
 * shows a toast and calls onFailure with 10001.
 */
package com.solrodor.hunter.common.network;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ErrorResponseListener implements Response.ErrorListener {

    final BaseConnectNetwork network;

    ErrorResponseListener(BaseConnectNetwork network) {
        super();
        this.network = network;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        network.handleError(error);
    }
}
