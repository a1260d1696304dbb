/*
 * Handles a brand picture upload. Failure shows a toast and closes the loading dialog; success
 * stores the returned key as the selected brand's picture and resends it through updateBrandName.
 */
package com.solrodor.hunter.activity;

import android.widget.Toast;

import com.upload.sdk.UploadHandler;
import com.solrodor.hunter.R;

import org.json.JSONObject;

/**
 * 图片上传回调。
 */
class PictureUploadCallback extends UploadHandler {

	final CabinetActivity activity;

	/**
	 * 构造函数。
	 */
	PictureUploadCallback(CabinetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgress(long bytesWrote, long totalBytes) {
	}

	@Override
	public void onFailure(Exception exception) {
		Toast.makeText(activity.context, R.string.uploading_fail, Toast.LENGTH_SHORT).show();
		activity.loadingDialog.dismiss();
	}

	@Override
	public void onSuccess(JSONObject response) {
		// A response without a key yields an empty string, and that empty string is still stored
		// as the picture.
		String key = response.optString("key", "");
		activity.loadingDialog.dismiss();
		// With no selectedBrand, which the long-press listener sets, the uploaded key is dropped.
		if (activity.selectedBrand != null) {
			activity.selectedBrand.setPicture(key);
			// 更新品牌图片。
			activity.updateBrandName(activity.selectedBrand.getName());
		}
	}
}
