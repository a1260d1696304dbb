/*
 * Starts ImagePagerActivity for a tapped picture in a published task's grid, sending the tapped
 * index and that task's image list so the pager can open at the chosen image.
 */
package com.solrodor.hunter.adapter;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.solrodor.hunter.activity.ImagePagerActivity;

import java.io.Serializable;
import java.util.List;

class PictureClickListener implements AdapterView.OnItemClickListener {
	private final List _imageUrls;
	final PublishedTaskAdapter owner;

	PictureClickListener(PublishedTaskAdapter owner, List imageUrls) {
		this.owner = owner;
		this._imageUrls = imageUrls;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		Bundle bundle = new Bundle();
		bundle.putInt("current_position", position);
		// Requires a Serializable list implementation; otherwise the cast fails with
		// ClassCastException.
		bundle.putSerializable("image_info_list", (Serializable)_imageUrls);
		this.owner.activity.openActivity(ImagePagerActivity.class, bundle);
	}
}
