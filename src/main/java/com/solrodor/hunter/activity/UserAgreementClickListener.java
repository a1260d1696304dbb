/*
 * Opens the user agreement in WebViewActivity. A fixed page address is passed as the data extra
 * and the localized agreement label as the title extra.
 */
package com.solrodor.hunter.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.solrodor.hunter.R;

class UserAgreementClickListener implements OnClickListener {

	final AboutActivity activity;

	UserAgreementClickListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(activity, WebViewActivity.class);
		intent.putExtra("data", "http://static.example/userProcotol.html");
		intent.putExtra("title",
				activity.getString(R.string.user_agreement_label));
		activity.startActivity(intent);
	}

}
