/*
 * Clears cropImage's view first and then recycles the given bitmap, in that order.
 */
package com.solrodor.hunter.common.utils;

import android.graphics.Bitmap;

class CropBitmapRecycleTask implements Runnable {
    final CropImage cropImage;
    private final Bitmap bitmap;

    CropBitmapRecycleTask(CropImage cropImage, Bitmap bitmap) {
        this.cropImage = cropImage;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        cropImage.imageView.clear();

        bitmap.recycle();
    }
}
