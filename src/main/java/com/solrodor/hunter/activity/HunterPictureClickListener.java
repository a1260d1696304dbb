/*
 * Opens ImagePagerActivity for a tapped picture. The position is passed as current_position and
 * the detail's picture URLs as image_info_list.
 */
package com.solrodor.hunter.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import java.io.Serializable;

class HunterPictureClickListener implements OnItemClickListener {
	
	final HunterDetailActivity activity;
	
	HunterPictureClickListener(HunterDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Bundle bundle = new Bundle();
		bundle.putInt("current_position", position);
		// The list is cast to Serializable, so getPictureUrls must return a serializable list or
		// the cast throws.
		bundle.putSerializable("image_info_list", (Serializable) activity.detail
				.getPictureUrls());
		activity.openActivity(ImagePagerActivity.class, bundle);
	}

}
