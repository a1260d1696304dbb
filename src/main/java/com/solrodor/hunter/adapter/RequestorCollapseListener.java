/*
 * Collapses a row's expanded requester list by removing every entry view, including the collapse
 * item itself, and hiding the content layout, so a later expand tap rebuilds it from scratch.
 */
package com.solrodor.hunter.adapter;

import android.view.View;

class RequestorCollapseListener implements View.OnClickListener {
	final RequestorExpandListener parent;
	private final PublishedTaskAdapter.PublishedTaskViewHolder holder;

	RequestorCollapseListener(RequestorExpandListener parent,
			PublishedTaskAdapter.PublishedTaskViewHolder holder) {
		this.parent = parent;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		holder.requestorContentLayout.removeAllViews();
		holder.requestorContentLayout.setVisibility(View.GONE);
	}

}
