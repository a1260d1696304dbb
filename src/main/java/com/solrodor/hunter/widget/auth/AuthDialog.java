/*
 * Shows the authorization page in a full-screen WebView with JavaScript turned on.
 * AuthWebViewClient checks every load, and once one reaches the redirect address it reports the
 * result to the listener and closes the dialog.
 */
package com.solrodor.hunter.widget.auth;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;

import com.solrodor.hunter.module.auth.AuthListener;
import com.solrodor.hunter.module.auth.QqAuth;

/**
 * 网页授权对话框: 打开授权页, 跳转到 QqAuth.redirectUri 时把地址里的参数交给
 * listener.onComplete (带 error 时 onOAuthError); 页面出错 onDialogError; 取消 onCancel.
 */
public class AuthDialog extends Dialog {

	private final String url;

	/**
	 * 登录方式 (2: QQ)
	 */
	final int type;

	final AuthListener listener;

	WebView webView;

	public AuthDialog(Context context, String url, int type, AuthListener listener) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		this.url = url;
		this.type = type;
		this.listener = listener;
		// Set here so that a back-key exit reaches the listener as onCancel, just as a denied
		// login does.
		setOnCancelListener(new AuthCancelListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		webView = new WebView(getContext());
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new AuthWebViewClient(this));
		webView.loadUrl(url);
		setContentView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * 是否跳到了回调地址
	 */
	boolean isRedirect(String url) {
		// An unset or empty redirect address never matches. Every page then loads normally, and
		// the dialog ends only through a cancel or a page error.
		return QqAuth.redirectUri != null && QqAuth.redirectUri.length() > 0
				&& url.startsWith(QqAuth.redirectUri);
	}
}
