/*
 * Posts a CropBitmapSetTask for the current source bitmap to cropImage.handler and waits on a
 * one-count latch until that task is done. It then runs face detection on its own thread. It must
 * not run on the handler's thread, because the wait would block the very task it is waiting for.
 */
package com.solrodor.hunter.common.utils;

import android.graphics.Bitmap;

import java.util.concurrent.CountDownLatch;

class CropBitmapWaitTask implements Runnable {
    final CropImage cropImage;

    CropBitmapWaitTask(CropImage cropImage) {
        this.cropImage = cropImage;
    }

    @Override
    public void run() {
        CountDownLatch latch = new CountDownLatch(1);
        final Bitmap b = cropImage.sourceBitmap;
        cropImage.handler.post(new CropBitmapSetTask(this, b, latch));
        try {
            latch.await();
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        cropImage.faceDetectionTask.run();
    }
}
