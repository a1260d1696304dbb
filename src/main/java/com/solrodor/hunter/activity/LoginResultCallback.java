/*
 * Login request callback that casts a successful response to String and passes it to handleResult.
 * Both handleResult and onFailure are empty, so neither outcome changes any state.
 */
package com.solrodor.hunter.activity;

import com.solrodor.hunter.request.RequestCallback;

class LoginResultCallback implements RequestCallback {

    final LoginActivity activity;

    LoginResultCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object object) {
        String raw = (String) object;
        handleResult(raw);
    }

    @Override
    public void onFailure(String message) {

    }

    public void handleResult(String raw) {

    }

}
