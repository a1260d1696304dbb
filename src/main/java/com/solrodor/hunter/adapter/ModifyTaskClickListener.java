/*
 * Keeps the owning PublishedTaskAdapter; getView attaches a new instance to every row's modify
 * text on each bind, in either mode.
 */
package com.solrodor.hunter.adapter;

import android.view.View;

class ModifyTaskClickListener implements View.OnClickListener {
	final PublishedTaskAdapter owner;

	ModifyTaskClickListener(PublishedTaskAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
	}
}
