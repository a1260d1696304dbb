/*
 * Places the first crop frame over the source bitmap. run captures the view's current image matrix
 * and posts a CropRefreshTask, which calls addHighlightView on the handler's thread.
 * addHighlightView depends on run having set imageMatrix first.
 */
package com.solrodor.hunter.common.utils;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

class CropHighlightTask implements Runnable {
    final CropImage cropImage;
    Matrix imageMatrix;
    float scale;

    CropHighlightTask(CropImage cropImage) {
        this.cropImage = cropImage;
        scale = 1.0f;
    }

    /**
     * Example: an 800x600 bitmap with aspect 4:3 starts from a 600 square, shrinks to 600x450 and
     * sits at x = (800-600)/2 = 100, y = (600-450)/2 = 75.
     */
    final void addHighlightView() {
        HighlightView hv = new HighlightView(cropImage.imageView);
        final int width = cropImage.sourceBitmap.getWidth();
        final int height = cropImage.sourceBitmap.getHeight();

        Rect imageRect = new Rect(0, 0, width, height);

        // Start from the largest centered square and shrink one side to the aspect ratio
        int cropWidth = Math.min(width, height);
        int cropHeight = cropWidth;

        // A zero on either aspect side keeps the square, and the last setup argument then reports
        // that the ratio is free.
        if (cropImage.aspectX != 0 && cropImage.aspectY != 0) {
            if (cropImage.aspectX > cropImage.aspectY) {
                cropHeight = cropWidth * cropImage.aspectY / cropImage.aspectX;
            } else {
                cropWidth = cropHeight * cropImage.aspectX / cropImage.aspectY;
            }
        }

        int x = (width - cropWidth) / 2;
        int y = (height - cropHeight) / 2;

        // Width and height are capped at outputX and outputY; only the right and bottom edges
        // move, so a capped frame keeps its top-left corner at x, y and is no longer centered.
        RectF cropRect = new RectF(x, y, x + (cropWidth > cropImage.outputX ? cropImage.outputX : cropWidth), y + (cropHeight > cropImage.outputY ? cropImage.outputY : cropHeight));
        hv.setup(imageMatrix, imageRect, cropRect, cropImage.circleCrop,
                (cropImage.aspectX != 0 && cropImage.aspectY != 0));
        cropImage.imageView.add(hv);
    }

    public void run() {
        imageMatrix = cropImage.imageView.getImageMatrix();
        scale = 1.0F / scale;

        cropImage.handler.post(new CropRefreshTask(this));
    }
}
