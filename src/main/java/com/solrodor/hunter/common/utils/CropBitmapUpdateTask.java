/*
 * Runs cropImage.saveOutput(bitmap) on whatever thread runs this task.
 */
package com.solrodor.hunter.common.utils;

import android.graphics.Bitmap;

class CropBitmapUpdateTask implements Runnable {
    final CropImage cropImage;
    private final Bitmap bitmap;

    CropBitmapUpdateTask(CropImage cropImage, Bitmap bitmap) {
        this.cropImage = cropImage;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        cropImage.saveOutput(bitmap);
    }
}
