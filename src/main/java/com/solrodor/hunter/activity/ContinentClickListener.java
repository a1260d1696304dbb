/*
 * Click handler for one continent row in RegionChooserActivity. It records the row position as the
 * activity's selected index and moves the selected state from the previously highlighted text view
 * to this row's. It then fills the area list with this continent's areas.
 */
package com.solrodor.hunter.activity;

import android.view.View;

import com.solrodor.hunter.adapter.AreaAdapter;
import com.solrodor.hunter.entity.vo.ContinentInfo;

class ContinentClickListener implements View.OnClickListener {

	final RegionChooserActivity.ContinentAdapter parent;
	private final int position;
	private final RegionChooserActivity.ContinentAdapter.ViewHolder holder;
	private final ContinentInfo info;
	
	ContinentClickListener (RegionChooserActivity.ContinentAdapter parent,
			int position, RegionChooserActivity.ContinentAdapter.ViewHolder holder, ContinentInfo info) {
		super();
		this.parent = parent;
		this.position = position;
		this.holder = holder;
		this.info = info;
	}
	
	@Override
	public void onClick(View view) {
        // RegionItemClickListener uses this index to find the continent whose areas are listed.
        parent.activity.selectedIndex = position;
        
        // The selected view is null before the first click, so the clear step is skipped then.
        if (parent.selectedView != null) {
            parent.selectedView.setSelected(false);
        }

        holder.contentTextView.setSelected(true);
        parent.selectedView = holder.contentTextView;

        parent.areaListView.setAdapter(new AreaAdapter(parent.context, info.areas));
    }
}
