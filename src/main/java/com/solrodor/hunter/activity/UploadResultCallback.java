/*
 * Receives the outcome of one UploadTask's upload. A recorded key goes into the activity's
 * uploadedCache, that map is written to localCache with the current time and map size, and the
 * task is told it succeeded. Other failures report failure to the task.
 */
package com.solrodor.hunter.activity;

import java.util.HashMap;

import org.json.JSONObject;

import com.solrodor.hunter.common.utils.Logger;
import com.upload.sdk.UploadHandler;

class UploadResultCallback extends UploadHandler {
	
	final CreateCabinetActivity.UploadTask uploadTask;
	
	private final String fileName;
	
	UploadResultCallback(CreateCabinetActivity.UploadTask uploadTask, String fileName) {
		this.uploadTask = uploadTask;
		this.fileName = fileName;
	}

	@Override
	public void onProgress(long current, long total) {
		// 忽略上传进度
	}

	@Override
	public void onSuccess(JSONObject response) {
		// 上传成功
		String key = response.optString("key", "");
		Logger.log("Hunter",
				"CreateCabinentActivity->onSuccess, key : "
						+ key);
		recordUploadedKey(key);
	}
	
	private void recordUploadedKey(String key) {
		// The map is created when the first key is recorded. After that it is shared by every
		// upload through the activity.
		if (uploadTask.activity.uploadedCache == null) {
			uploadTask.activity.uploadedCache = new HashMap<String, Boolean>();
		}
		uploadTask.activity.uploadedCache.put(key, true);
		uploadTask.activity.localCache.put(
				uploadTask.activity.cacheKey,
				String.valueOf(System.currentTimeMillis()),
				uploadTask.activity.uploadedCache,
				uploadTask.activity.uploadedCache.size());
		uploadTask.onUploadSuccess();
	}

	@Override
	public void onFailure(Exception ex) {
		Logger.log("Hunter",
				"CreateCabinentActivity->onFailure, ex : "
						+ ex.getMessage());
		// A failure whose message contains "file exists" counts as a success. The local fileName
		// is used as the key because there is no response key.
		if (ex.getMessage() != null && ex.getMessage().contains("file exists")) {
			recordUploadedKey(fileName);
		} else {
			uploadTask.onUploadFailure();
		}
	}

}
