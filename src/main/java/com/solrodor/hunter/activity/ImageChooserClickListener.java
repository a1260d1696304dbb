/*
 * Click handler for the image chooser's title bar. leftIv finishes with result 1 and rightTv with
 * result 0. left_menu opens a gallery popup that lists albumMap and reports the chosen album back
 * to the activity. Any other view id is ignored.
 */
package com.solrodor.hunter.activity;

import android.view.View;

import com.solrodor.hunter.R;
import com.solrodor.hunter.widget.GalleryPopupDialog;

class ImageChooserClickListener implements View.OnClickListener {
    final ImageChooserActivity activity;

    ImageChooserClickListener(ImageChooserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                return;
            case R.id.leftIv:
                this.activity.finishWithResult(1);
                return;
            case R.id.rightTv:
                this.activity.finishWithResult(0);
                return;
            case R.id.left_menu:
                GalleryPopupDialog popupDialog = new GalleryPopupDialog(this.activity.context);
                popupDialog.setAlbums(this.activity.albumMap);
                popupDialog.setOnItemSelectListener(this.activity);
                popupDialog.show();
        }
    }
}
