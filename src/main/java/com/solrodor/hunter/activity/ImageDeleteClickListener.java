/*
 * Closes the image menu and removes the image at the stored position.
 */
package com.solrodor.hunter.activity;

import android.view.View;

class ImageDeleteClickListener implements android.view.View.OnClickListener {
    final HunterPublishInfoActivity activity;
    private final int position;

    ImageDeleteClickListener(HunterPublishInfoActivity activity, int position) {
        super();
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        activity.imageMenuDialog.dismiss();
        activity.imageMenuDialog = null;
        int imageCount = activity.uploadImages.size();
        // The bounds check guards against a list that shrank after the listener was built; for
        // example, position 3 with two images removes nothing.
        if (position >= 0 && position < imageCount)
            activity.removeImage(position);
    }
}
