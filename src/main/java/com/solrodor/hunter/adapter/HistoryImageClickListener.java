/*
 * Opens the image pager for a tapped picture in an order history grid, passing the tapped position
 * and the order's whole picture list.
 */
package com.solrodor.hunter.adapter;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.solrodor.hunter.activity.ImagePagerActivity;

import java.io.Serializable;

class HistoryImageClickListener implements AdapterView.OnItemClickListener {
	final OrderHistoryAdapter adapter;

	HistoryImageClickListener(OrderHistoryAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent,View view, int position, long id) {
		Bundle bundle = new Bundle();
		bundle.putInt("current_position", position);
		// The list is cast to Serializable, so its runtime type must implement that interface or
		// the cast throws.
		bundle.putSerializable("image_info_list", (Serializable)adapter.order.getPictureUrls());
		adapter.activity.openActivity(ImagePagerActivity.class, bundle);
	}
}
