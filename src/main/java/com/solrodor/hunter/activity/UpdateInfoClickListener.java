/*
 * Handles clicks on the profile-update screen: back, the three entries of the photo dialog, the
 * head image and its label, and the finish button.
 */
package com.solrodor.hunter.activity;

import android.text.TextUtils;
import android.view.View;

import com.solrodor.hunter.R;
import com.solrodor.hunter.common.utils.ImagePicker;

class UpdateInfoClickListener implements android.view.View.OnClickListener {
    final HunterUpdateInfoActivity activity;

    UpdateInfoClickListener(HunterUpdateInfoActivity updateInfoActivity) {
        super();
        activity = updateInfoActivity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                return;
            case R.id.leftIv:
                activity.finishWithAnimation();
                return;
            case R.id.first_item_view:
                activity.photoPickDialog.dismiss();
                activity.takePhoto();
                return;
            case R.id.second_item_view:
                // Request code 0 is passed for the gallery pick.
                ImagePicker.pickFromGallery(activity, 0);
                activity.photoPickDialog.dismiss();
                return;
            case R.id.third_item_view:
                activity.photoPickDialog.dismiss();
                return;
            case R.id.no_login_image_view:
            case R.id.requestor_header_text_view_local:
                activity.showPhotoDialog();
                return;
            case R.id.finishTv:
                // With no croppedPath the profile is submitted as it is. Otherwise the head image
                // is uploaded first, and KeyUploadCallback submits once the key comes back, for
                // example after ImageDownloadRunnable has saved the current image.
                if (TextUtils.isEmpty(activity.croppedPath))
                    activity.submit();
                else
                    activity.uploadHeadImage();
                return;
        }
    }
}
