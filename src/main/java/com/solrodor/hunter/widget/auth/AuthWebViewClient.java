/*
 * Watches the URLs the dialog's WebView loads or starts loading. A URL at the redirect address is
 * parsed into a Bundle and turned into a listener call, and then the dialog closes. Page errors go
 * to onDialogError and also close the dialog.
 */
package com.solrodor.hunter.widget.auth;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solrodor.hunter.module.auth.DialogError;
import com.solrodor.hunter.module.auth.OAuthException;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 截住回调地址, 解析授权结果
 */
class AuthWebViewClient extends WebViewClient {
	final AuthDialog dialog;

	AuthWebViewClient(AuthDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (dialog.isRedirect(url)) {
			handleRedirect(url);
			return true;
		}
		return false;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		if (dialog.isRedirect(url)) {
			// The redirect page is not meant to be shown, so its load is stopped before the result
			// is handled.
			view.stopLoading();
			handleRedirect(url);
			return;
		}
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		dialog.listener.onDialogError(new DialogError(description, errorCode, failingUrl));
		dialog.dismiss();
	}

	private void handleRedirect(String url) {
		Bundle values = parseUrl(url);
		String error = values.getString("error");
		// Either "error" or "error_type" marks a failure. "access_denied" counts as a cancel, and
		// any other value becomes an OAuth error.
		if (error == null) {
			error = values.getString("error_type");
		}
		if (error == null) {
			dialog.listener.onComplete(values);
		} else if (error.equals("access_denied")) {
			dialog.listener.onCancel();
		} else {
			dialog.listener.onOAuthError(new OAuthException(error));
		}
		dialog.dismiss();
	}

	/**
	 * 地址的 query 和 fragment 中的 key=value 参数
	 */
	static Bundle parseUrl(String url) {
		Bundle values = new Bundle();
		int start = url.indexOf('?');
		if (start < 0) {
			start = url.indexOf('#');
		}
		if (start < 0) {
			return values;
		}
		// Example: "cb?code=a%20b#state=1" starts at '?' and splits into "code=a%20b" and
		// "state=1", stored as code "a b" and state "1". Pairs with no '=' or an empty key are
		// skipped, and a repeated key keeps its last value.
		String[] pairs = url.substring(start + 1).split("[&#]");
		for (String pair : pairs) {
			int eq = pair.indexOf('=');
			if (eq <= 0) {
				continue;
			}
			try {
				values.putString(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
						URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return values;
	}
}
