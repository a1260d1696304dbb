/*
 * Applies text from an input dialog to the cabinet screen's right-side controls. Non-empty input
 * hides the menu button and price text and shows the content button with the prefix. Empty input
 * brings back the first two and clears and hides the content button.
 */
package com.solrodor.hunter.activity;

import android.text.TextUtils;
import android.view.View;

import com.solrodor.hunter.widget.InputDialog;

class PrefixTextListener implements InputDialog.OnInputListener {
	
	final CreateCabinetActivity activity;
	
	private final String prefix;
	
	PrefixTextListener(CreateCabinetActivity activity, String prefix) {
		this.activity = activity;
		this.prefix = prefix;
	}
	
	@Override
	public void onInput(View view, String input) {
		if (!TextUtils
				.isEmpty(input)) {
			activity.rightMenuButton.setVisibility(View.GONE);
			activity.priceTextView.setVisibility(View.GONE);
			activity.rightContentMenuButton.setVisibility(View.VISIBLE);
			// Input that already starts with the prefix is shown unchanged, so the prefix is never
			// doubled.
			if (!input.startsWith(prefix)) {
				activity.rightContentMenuButton.setText(prefix + input);
			} else {
				activity.rightContentMenuButton.setText(input);
			}
		} else {
			activity.priceTextView.setVisibility(View.VISIBLE);
			activity.rightMenuButton.setVisibility(View.VISIBLE);
			activity.rightContentMenuButton
					.setText("");
			activity.rightContentMenuButton.setVisibility(View.GONE);
		}
	}

}
