/*
 * Routes clicks on the upload form. These cover back and submit, the three items of the add-image
 * action dialog (camera, gallery, cancel) and the add-image button. The form holds at most 9
 * images, and both the add button and the gallery item check that count before going on.
 */
package com.solrodor.hunter.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.solrodor.hunter.R;

/**
 * 添加图片操作按钮监听指示器
 */
class UploadFormClickListener implements View.OnClickListener {
    final UploadFormActivity activity;

    UploadFormClickListener(UploadFormActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftIv:
                activity.hideKeyboard();
                activity.finishWithAnimation();
                // Back reports RESULT_CANCELED to the caller.
                activity.setResult(Activity.RESULT_CANCELED);
                break;
            case R.id.rightTv:
                if (!TextUtils.isEmpty(activity.instructionEditText.getText())) {
                    activity.hideKeyboard();
                }
                // The pending flag is set before trySubmit, so the activity knows a submit was
                // asked for even if trySubmit cannot finish it now.
                activity.submitPending.set(true);
                activity.trySubmit(true);
                break;
            case R.id.first_item_view:
                activity.actionDialog.dismiss();
                activity.takePhoto();
                break;
            case R.id.second_item_view:
                // A null list goes to the max-image hint just as a full list does.
                if (activity.imageList != null && activity.imageList.size()
                    < 9) {
                    Intent intent = new Intent(activity, ImageChooserActivity.class);
                    // The chooser may add only the free slots. For example, 6 images leave 9 − 6 =
                    // 3, and the result comes back under request code 0.
                    int leftChooseCount = 9 - activity.imageList.size();
                    intent.putExtra("type", leftChooseCount);
                    activity.startActivityForResult(intent, 0);
                } else {
                    activity.showMaxImageHint();
                }
                // The action dialog is closed in both branches.
                activity.actionDialog.dismiss();
                break;
            case R.id.third_item_view:
                activity.actionDialog.dismiss();
                break;
            case R.id.add_image_view:
                // Reaching 9 images shows the hint instead of the action dialog.
                if (activity.imageList.size() < 9) {
                    activity.showActionDialog();
                } else {
                    activity.showMaxImageHint();
                }
                break;
        }
    }

}
