/*
 * Deletes the image chosen from the action sheet. It closes and forgets the sheet, finds the image
 * by key, removes it and starts the next upload with type 1.
 */
package com.solrodor.hunter.activity;

import android.view.View;
import android.view.View.OnClickListener;

class ImageRemoveClickListener implements OnClickListener {
	
	final CreateCabinetActivity activity;
	
	private final String imageKey;
	
	ImageRemoveClickListener(CreateCabinetActivity activity, String imageKey) {
		this.activity = activity;
		this.imageKey = imageKey;
	}

	@Override
	public void onClick(View v) {
		activity.actionSheet.dismiss();
		activity.actionSheet = null;
		// 执行删除操作
		int type = 1;
		int count = activity.imageList.size();
		int index = activity.indexOfUrl(imageKey);
		// An index outside 0 to size-1, such as for a key that is not found, leaves the list and
		// the uploads untouched.
		if(index >= 0 && index < count) {
			activity.removeImage(index);
			activity.uploadNext(type);
		}
	}

}
