/*
 * Empty-area click listener for ClickableLinkMovementMethod on OrderDetailActivity. Taps outside
 * links reach onEmptyAreaClick, which takes no action.
 */
package com.solrodor.hunter.activity;

import com.solrodor.hunter.widget.ClickableLinkMovementMethod;

class OrderDetailCloseListener implements ClickableLinkMovementMethod.OnEmptyAreaClickListener {

	final OrderDetailActivity activity;
	
	OrderDetailCloseListener (OrderDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onEmptyAreaClick() {

	}

}
