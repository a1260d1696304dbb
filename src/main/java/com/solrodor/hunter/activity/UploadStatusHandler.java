/*
 * Applies upload messages to the cabinet screen. Messages 0, 1 and 2 carry an UploadTask and set
 * its image's status to 3, 2 and 2, each with a Chinese label. Message 4 carries an image path
 * with a percentage in arg1. Message 5 shows the mask layout and the right text view.
 */
package com.solrodor.hunter.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.solrodor.hunter.R;
import com.solrodor.hunter.entity.vo.ImageUploadInfo;

class UploadStatusHandler extends Handler {
	
	final CreateCabinetActivity activity;
	
	UploadStatusHandler(CreateCabinetActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
		case 0:
			// 更新上传状态为成功
			updateUploadStatus(msg, 3, "图片上传成功");
			break;
		case 1:
			// 更新上传状态为失败
			updateUploadStatus(msg, 2, "图片上传失败");
			break;
		case 2:
			// 更新上传状态为异常
			updateUploadStatus(msg, 2, "图片上传异常");
			break;
		case 4:
			// 更新上传进度
			int index = activity.indexOfUrl(String.valueOf(msg.obj));
			if(index != -1) {
				ImageUploadInfo group = activity.imageList.get(index);
				if(group != null) {
					group.progress = msg.arg1;
					// At 100 or more, the status becomes 3 and the label is not changed. Below 100
					// the row shows the percentage, so 40 shows "40%", and the status becomes 1.
					if(group.progress >= 100) {
						group.status = 3;
					} else {
						activity.updateItemStatus(String.valueOf(msg.obj), group.progress+"%");
						group.status = 1;
					}
				}
			}
			break;
		case 5:
			// 显示遮罩层和右侧按钮
			activity.maskLayout.setVisibility(View.VISIBLE);
			// The right text view is looked up by id if it has not been bound yet.
			if(activity.rightTextView == null) {
				activity.rightTextView = (TextView)activity.findViewById(R.id.rightTv);
			}
			activity.rightTextView.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
	
	private void updateUploadStatus(Message msg, int status, String text) {
		// 更新上传状态
		CreateCabinetActivity.UploadTask ut = (CreateCabinetActivity.UploadTask)msg.obj;
		int index = activity.indexOfUrl(ut.getPath());
		if(index != -1) {
			ImageUploadInfo group = activity.imageList.get(index);
			group.status = status;
			activity.updateItemStatus(ut.getPath(), text);
		}
	}

}
