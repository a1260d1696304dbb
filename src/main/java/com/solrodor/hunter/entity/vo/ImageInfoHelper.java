package com.solrodor.hunter.entity.vo;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class ImageInfoHelper {


	/**
	 * Tries JSON first and falls back to comma-split text if parsing throws.
	 */
	public static List<ImageInfo> getPictureUrls(String picture) {
		List<ImageInfo> picUrls = null;
		try {
			// json
			if (!TextUtils.isEmpty(picture) && picture.length() > 2) {
				Gson gson = new Gson();
				picUrls = gson.fromJson(picture, new TypeToken<List<ImageInfo>>() {
				}.getType());
			}
		} catch (Exception ex) {
			// string
			picUrls = getSplitPictureUrls(picture);
		}
		return picUrls;
	}

	public static List<ImageInfo> getSplitPictureUrls(String picture) {
		List<ImageInfo> picUrls = null;
		if (!TextUtils.isEmpty(picture) && picture.length() > 2) {
			String[] upics = picture.split(",");
			if (upics != null && upics.length > 0) {
				picUrls = new ArrayList<ImageInfo>();
				ImageInfo item = null;
				for (String p : upics) {
					item = new ImageInfo();
					// "a.jpg:x" gives url a.jpg and desc x; any text after a second colon is
					// dropped.
					String[] tempPic = p.split(":");
					if(tempPic == null || tempPic.length <= 1){
						item.url = p;
					}else{
						item.url = tempPic[0];
						item.desc = tempPic[1];
					}
					picUrls.add(item);
				}
			}
		}
		return picUrls;
	}

}
