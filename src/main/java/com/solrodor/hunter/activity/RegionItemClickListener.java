/*
 * Handles a tap on the area list in RegionChooserActivity by finishing with the name of the chosen
 * area.
 */
package com.solrodor.hunter.activity;

import android.view.View;
import android.widget.AdapterView;

import com.solrodor.hunter.entity.vo.AreaInfo;
import com.solrodor.hunter.entity.vo.ContinentInfo;

import java.util.ArrayList;

class RegionItemClickListener implements AdapterView.OnItemClickListener {

	final RegionChooserActivity activity;
	
	RegionItemClickListener (RegionChooserActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The continent is looked up by the selected index that ContinentClickListener set when it
        // filled this list.
        ContinentInfo continentInfo = activity.continents.get(activity.selectedIndex);
        if (continentInfo != null) {
            ArrayList<AreaInfo> areas = continentInfo.areas;
            // A null area list, or a position beyond its end, is ignored and the chooser stays
            // open.
            if (areas != null && position < areas.size()) {
                activity.finishWithRegion(areas.get(position).areaName);
            }
        }
	}

}
