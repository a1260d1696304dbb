/*
 * Keeps the owning PublishedTaskAdapter; getView attaches a new instance to every row's chat text
 * on each bind.
 */
package com.solrodor.hunter.adapter;

import android.view.View;

class ChatClickListener3 implements View.OnClickListener {
	final PublishedTaskAdapter owner;

	ChatClickListener3(PublishedTaskAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
	}
}
