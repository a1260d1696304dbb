/*
 * Dispatches every click on the publish screen by view id. This covers back, publish, the three
 * photo-menu entries, the add-image tile, and the region, category and brand pickers, each of
 * which starts a chooser for a result.
 */
package com.solrodor.hunter.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.solrodor.hunter.R;

class PublishClickListener implements android.view.View.OnClickListener {
    final HunterPublishInfoActivity activity;

    PublishClickListener(HunterPublishInfoActivity publishActivity) {
        super();
        activity = publishActivity;
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        Intent intent;
        switch (viewId) {
            default:
                return;
            case R.id.leftIv:
                activity.hideKeyboard();
                activity.finishWithAnimation();
                return;
            case R.id.rightTv:
                // The keyboard is hidden only when there is instruction text, but
                // publishIfReady(true) runs either way.
                if (!TextUtils.isEmpty(activity.instructionEditText.getText()))
                    activity.hideKeyboard();
                activity.publishIfReady(true);
                return;
            // In the photo menu, the first entry takes a photo, the second opens the multi-image
            // chooser and the third only closes the menu.
            case R.id.first_item_view:
                activity.photoMenuDialog.dismiss();
                activity.takePhoto();
                return;
            case R.id.second_item_view:
                // At most 9 images are allowed. The chooser is told how many more it may return,
                // for example 9 - 6 = 3, and a null list shows the limit hint.
                if (activity.uploadImages != null && activity.uploadImages.size() < 9) {
                    intent = new Intent(activity, ImageChooserActivity.class);
                    intent.putExtra("type", 9 - activity.uploadImages.size());
                    activity.startActivityForResult(intent, 0);
                } else {
                    activity.showMaxImageHint();
                }
                activity.photoMenuDialog.dismiss();
                return;
            case R.id.third_item_view:
                activity.photoMenuDialog.dismiss();
                return;
            case R.id.add_image_view:
                if (activity.uploadImages.size() < 9)
                    activity.showPhotoMenu();
                else
                    activity.showMaxImageHint();
                return;
            case R.id.country_linearlayout:
                intent = new Intent(activity, RegionChooserActivity.class);
                // The chooser's modes: 1 news, 2 tasks.
                intent.putExtra("data", activity.publishType == 0 ? 2 : 1);
                // Result codes are 0 for images, 2 for region, 4 for category and 5 for brand.
                activity.startActivityForResult(intent, 2);
                return;
            case R.id.category_linearlayout:
                intent = new Intent(activity, LocalSearchActivity.class);
                intent.putExtra("type", 1);
                activity.startActivityForResult(intent, 4);
                return;
            case R.id.brand_linearlayout:
                // The brand case leaves the switch and reaches the search launch below with type
                // 2.
                break;
        }
        intent = new Intent(activity, LocalSearchActivity.class);
        intent.putExtra("type", 2);
        activity.startActivityForResult(intent, 5);
        return;
    }
}
