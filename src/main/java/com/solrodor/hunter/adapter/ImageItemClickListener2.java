/*
 * Opens ImagePagerActivity when a picture in a grid is tapped, passing the tapped index as
 * current_position and the whole picture list as image_info_list through the activity of the
 * owning HunterDetailAdapter2.
 */
package com.solrodor.hunter.adapter;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.solrodor.hunter.activity.ImagePagerActivity;

import java.io.Serializable;
import java.util.List;

class ImageItemClickListener2 implements AdapterView.OnItemClickListener {
	private final List pictures;
	final HunterDetailAdapter2 owner;

	ImageItemClickListener2(final HunterDetailAdapter2 hunterDetailAdapter2,
			final List pictures) {
		this.owner = hunterDetailAdapter2;
		this.pictures = pictures;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Bundle bundle = new Bundle();
		bundle.putInt("current_position", position);
		// The list must implement Serializable, such as ArrayList, or this cast throws
		// ClassCastException.
		bundle.putSerializable("image_info_list", (Serializable)pictures);
		
		this.owner.activity.openActivity(ImagePagerActivity.class, bundle);
	}
}
