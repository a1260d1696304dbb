/*
 * Recomputes the order total from the price field on every text change. Empty text counts as price
 * 0.
 */
package com.solrodor.hunter.activity;

import android.text.Editable;
import android.text.TextWatcher;

class PriceTextWatcher implements TextWatcher {

	final CreateOrderActivity activity;

	PriceTextWatcher(CreateOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		int price = 0;
		if (s.length() > 0) {
			// The whole text is parsed as an int, so "12" gives 12 and updateTotalPrice(12) runs.
			price = Integer.parseInt(s.toString());
		}
		activity.updateTotalPrice(price);
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

}
