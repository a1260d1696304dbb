/*
 * Starts cropImage.cropAndSave for any click on the view it is attached to.
 */
package com.solrodor.hunter.common.utils;

import android.view.View;

class CropSaveClickListener implements View.OnClickListener {
    final CropImage cropImage;

    CropSaveClickListener(CropImage cropImage) {
        this.cropImage = cropImage;
    }

    public void onClick(View v) {
        cropImage.cropAndSave();
    }
}
