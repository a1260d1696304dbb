/*
 * Shows a bottom menu of complaint reasons read from the cache. The menu has one item per cached
 * SimplePair, labelled by its codeName and wired to a ComplaintItemClickListener that carries the
 * complaint target code.
 */
package com.solrodor.hunter.module.hunterdetail;

import android.view.View;

import com.google.gson.internal.LinkedTreeMap;
import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.common.cache.CacheManager;
import com.solrodor.hunter.common.utils.CacheKeyUtils;
import com.solrodor.hunter.entity.vo.SimplePair;
import com.solrodor.hunter.widget.BottomMenuDialog;

import java.util.ArrayList;
import java.util.Map;

class ComplaintClickListener implements View.OnClickListener {
	
	private final BaseActivity activity;
	private final String complainCode;
	
	/**
	 * Dialog from the latest click; item listeners dismiss it through this field, so it must be
	 * set before any item is tapped.
	 */
	BottomMenuDialog complainDialog;
	
	ComplaintClickListener(BaseActivity activity, String complainCode) {
		this.activity = activity;
		this.complainCode = complainCode;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void onClick(View v) {
		// The cache key is the md5 of a fixed name, so it must match the key under which the list
		// was stored.
		String listKey = CacheKeyUtils.md5("complainList");
		ArrayList<SimplePair> simpleList = (ArrayList<SimplePair>) CacheManager.getInstance(activity).get(listKey);
		// When the cache holds no list, or an empty one, the click does nothing.
		if (simpleList == null || simpleList.size() <= 0) {
			return;
		}
		// LinkedTreeMap iterates in insertion order, so menu items follow the cached list; a
		// repeated codeName replaces the earlier item.
		Map<String, View.OnClickListener> items = new LinkedTreeMap<String, View.OnClickListener>();
		for (SimplePair pair : simpleList) {
			items.put(pair.codeName,
					  new ComplaintItemClickListener(this, complainCode, pair, activity));
		}
		complainDialog = new BottomMenuDialog(activity,
				items);
		if (!complainDialog.isShowing()) {
			complainDialog.show();
		}
	}
}
