/*
 * Runs on the thread behind cropImage.handler and puts a new bitmap into the crop view. It
 * recycles the previous source bitmap, records the new one as the source and centers the image
 * when it is unzoomed. It then counts down the shared latch so that the thread which posted it can
 * continue.
 */
package com.solrodor.hunter.common.utils;

import android.graphics.Bitmap;

import com.solrodor.hunter.R;

import java.util.concurrent.CountDownLatch;

class CropBitmapSetTask implements Runnable {
    final CropBitmapWaitTask outer;
    private final Bitmap bitmap;
    private final CountDownLatch latch;

    CropBitmapSetTask(CropBitmapWaitTask outer, Bitmap bitmap, CountDownLatch latch) {
        this.outer = outer;
        this.bitmap = bitmap;
        this.latch = latch;
    }

    @Override
    public void run() {
        // Skipped for a null bitmap or for the bitmap that is already the source, so in that case
        // nothing is recycled or swapped.
        if (bitmap != outer.cropImage.sourceBitmap && bitmap != null) {
            if (outer.cropImage.imageView == null) {
                outer.cropImage.imageView = (CropImageView) outer.cropImage.findViewById(R.id.image);
            }
            outer.cropImage.imageView.setImageBitmapResetBase(bitmap, true);

            // The old source is recycled only after the view has switched to the new bitmap.
            if (outer.cropImage.sourceBitmap != null && !outer.cropImage.sourceBitmap.isRecycled()) {
                outer.cropImage.sourceBitmap.recycle();
            }

            outer.cropImage.sourceBitmap = bitmap;
        }
        if (outer.cropImage.imageView.getScale() == 1f) {
            outer.cropImage.imageView.center(true, true);
        }
        // CropBitmapWaitTask waits on this count-down before it goes on to face detection.
        latch.countDown();
    }
}
