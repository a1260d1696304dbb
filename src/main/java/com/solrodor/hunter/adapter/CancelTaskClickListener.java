/*
 * Holds the PublishedTaskAdapter it is created with; getView attaches a fresh one to each row's
 * cancel text when mode is 0.
 */
package com.solrodor.hunter.adapter;

import android.view.View;

class CancelTaskClickListener implements View.OnClickListener {
	final PublishedTaskAdapter owner;

	CancelTaskClickListener(PublishedTaskAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
	}
}
