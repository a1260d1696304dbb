/*
 * For a logged-in user, builds a share link for an item and fills and shows a ShareToSnsDialog
 * with the title, shortened content, an optional image url and the link. For a user who is not
 * logged in, the click does nothing.
 */
package com.solrodor.hunter.module.hunterdetail;

import android.view.View;

import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.common.config.PathConfig;
import com.solrodor.hunter.common.utils.PreferenceUtils;
import com.solrodor.hunter.entity.vo.ImageInfo;
import com.solrodor.hunter.widget.ShareToSnsDialog;

class ShareClickListener implements View.OnClickListener {
	private final BaseActivity activity;
	private final String title;
	private final String content;
	private final String itemId;
	private final ImageInfo imageInfo;
	private final ShareToSnsDialog shareDialog;
	private final int channelType;
	
	ShareClickListener(BaseActivity activity,
				   int channelType,
				   String itemId,
				   ShareToSnsDialog shareDialog,
				   ImageInfo imageInfo,
				   String title,
				   String content) {
		this.activity = activity;
		this.channelType = channelType;
		this.itemId = itemId;
		this.shareDialog = shareDialog;
		this.imageInfo = imageInfo;
		this.title = title;
		this.content = content;
	}
	
	@Override
	public void onClick(View v) {
		if (activity.isLoggedIn()) {
			// The link is the configured share_url base plus a query; for example, base B,
			// channelType 3 and id 42 give B?type=3&channel=1&id=42.
			String share_url = String.format("%s?type=%d&channel=%d&id=%s",
					PreferenceUtils.getString2(activity, "app_config", "share_url", ""),
					channelType,
					1,
					itemId);
			// Channel types 3 and 4 hide the dialog's secondary share items before it is
			// configured.
			if (channelType == 3
					|| channelType == 4) {
				shareDialog.hideSecondaryShareItems();
			}
			// With an image, its url is appended to the picture server url; without one, the share
			// is configured with a null image url.
			if (imageInfo != null) {
				// The content is shortened by CaseActionHelper with the link taken into account.
				String compactContent = CaseActionHelper.truncateForShare(content, share_url);
				String shareImageUrl = new StringBuilder(String.valueOf(((PathConfig.UrlConfig) null).getPictureServerUrl(activity)))
										  .append(imageInfo.url).toString();
				shareDialog.configureShare(title,
						compactContent,
						shareImageUrl,
						share_url);
			} else {
				String compactContent = CaseActionHelper.truncateForShare(content, share_url);
				shareDialog.configureShare(title,
						compactContent,
						null,
						share_url);
			}
			// The dialog is shown only after configureShare has been called.
			shareDialog.show();
		}
	}
}
