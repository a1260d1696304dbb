/*
 * Callbacks for one authorization attempt: result values on completion, an OAuth or dialog error,
 * or cancel.
 */
package com.solrodor.hunter.module.auth;

import android.os.Bundle;

/**
 * <p/>
 * Description：登录监听器 
 * <p/>
 */
public interface AuthListener {

	public void onComplete(Bundle values);

	public void onOAuthError(OAuthException e);

	public void onDialogError(DialogError e);

	public void onCancel();
}
