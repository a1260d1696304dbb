/*
 * Receives Volley errors for the re-login request and takes no action on them.
 */
package com.solrodor.hunter.module.login;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class LoginErrorListener implements Response.ErrorListener {
    LoginErrorListener() {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
