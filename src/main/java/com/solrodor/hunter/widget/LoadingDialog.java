/*
 * Shows a progress dialog with a message, falling back to the app_loading string when no message
 * or an empty one was given. messageView is bound only in onCreate, so setMessage and
 * setMessageResId must be called after the dialog has been shown.
 */
package com.solrodor.hunter.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.solrodor.hunter.R;

public class LoadingDialog extends Dialog {

    private Context context;
    private String message;
    private TextView messageView;

    public LoadingDialog(Context context, String message) {
        super(context, R.style.progress_dialog);
        this.context = context;
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.progress_dialog);
        messageView = (TextView) findViewById(R.id.loadingTv);

        String defaultMessage =  context.getString(R.string.app_loading);
        // Null and empty messages both fall back to the default.
        String currentMessage  = !TextUtils.isEmpty(this.message) ? this.message : defaultMessage;
        messageView.setText(currentMessage);
    }

    public void setMessage(String message) {
        messageView.setText(message);
        this.message = message;
    }

	public void setMessageResId(int resId) {
		String message = context.getResources().getString(resId);
		messageView.setText(message);
		this.message = message;
	}
}
