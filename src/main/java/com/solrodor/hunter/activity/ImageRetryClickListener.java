/*
 * Restarts the upload of one image. When the image's status is 2, which UploadStatusHandler sets
 * on failure, a new UploadTask is added to uploadTasks and run on the image url with 3 as its last
 * argument.
 */
package com.solrodor.hunter.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.solrodor.hunter.entity.vo.ImageUploadInfo;

class ImageRetryClickListener implements OnClickListener {
	
	final CreateCabinetActivity activity;
	
	private final String imageKey;
	
	ImageRetryClickListener(CreateCabinetActivity activity, String imageKey) {
		this.activity = activity;
		this.imageKey = imageKey;
	}
	
	@Override
	public void onClick(View v) {
		// 根据图片路径获取索引
		int index = activity.indexOfUrl(imageKey);
		ImageUploadInfo group = activity.imageList.get(index);
		if(group.status == 2) {
			// 重新上传
			CreateCabinetActivity.UploadTask ut = activity.new UploadTask();
			activity.uploadTasks.add(ut);
			ut.execute(group.url, null, 3);
		}
	}

}
