/*
 * Flips the status of a HunterDetail between 0 and 1 on each tap; any non-zero value, for example
 * 2, becomes 0. It changes only the object, not any view.
 */
package com.solrodor.hunter.adapter;

import android.view.View;

import com.solrodor.hunter.entity.vo.HunterDetail;

class StatusToggleListener implements View.OnClickListener {
	private final HunterDetail page;
	final HunterDetailAdapter2 owner;

	StatusToggleListener(final HunterDetailAdapter2 owner,
			final HunterDetail page) {
		this.owner = owner;
		this.page = page;
	}

	@Override
	public void onClick(View view) {
		page.status = page.status == 0 ? 1 : 0;
	}
	
}
