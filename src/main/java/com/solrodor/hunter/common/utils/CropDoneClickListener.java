/*
 * Calls cropImage.cancelCrop for any click on the view it is attached to.
 */
package com.solrodor.hunter.common.utils;

import android.view.View;

class CropDoneClickListener implements View.OnClickListener {
    final CropImage cropImage;

    CropDoneClickListener(CropImage cropImage) {
        this.cropImage = cropImage;
    }

    public void onClick(View v) {
        cropImage.cancelCrop();
    }
}
