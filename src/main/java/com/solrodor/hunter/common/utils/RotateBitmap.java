/*
 * Pairs a bitmap with a rotation in degrees and derives the bounds and the Matrix needed to draw
 * it turned by that angle. getRotateMatrix relies on getRotatedWidth and getRotatedHeight, which
 * swap the sides when the angle is an odd multiple of 90.
 */
package com.solrodor.hunter.common.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * 
 * 带有角度的 {@link Bitmap} 封装类. {@link RotateBitmap} 类似于 {@link Bitmap}   对象.
 */
public class RotateBitmap {
    public static final String TAG = "RotateBitmap";

    // Matrix使用角度
    private int rotation;

    private Bitmap bitmap;

    public RotateBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.rotation = 0;
    }

    public RotateBitmap(Bitmap bitmap, int rotation) {
        this.bitmap = bitmap;
        // Only this constructor reduces the angle modulo 360; setRotation stores the value as
        // given.
        this.rotation = rotation % 360;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public int getRotation() {
        return rotation;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap value) {
        bitmap = value;
    }

    public Matrix getRotateMatrix() {
        // Matrix使用角度矩阵
        Matrix matrix = new Matrix();
        // Moves the bitmap's center to the origin, rotates about it, then moves it to the center
        // of the rotated bounds: a 100x50 bitmap at 90 degrees is shifted by (-50, -25), rotated,
        // then shifted by (25, 50) to fill 50x100. The halves use integer division.
        if (rotation != 0) {
            // 平移
            matrix.preTranslate(-bitmap.getWidth() / 2, -bitmap.getHeight() / 2);
            // 旋转
            matrix.postRotate(rotation);

            matrix.postTranslate(getRotatedWidth() / 2, getRotatedHeight() / 2);
        }
        return matrix;
    }

    public boolean isRotatedSideways() {
        // 90 and 270 give 1 and 3, so true; 180 gives 2, so false; -90 gives -1, also true.
        return rotation / 90 % 2 != 0;
    }

    public int getRotatedHeight() {
        return isRotatedSideways() ? bitmap.getWidth() : bitmap.getHeight();
    }

    public int getRotatedWidth() {
        return isRotatedSideways() ? bitmap.getHeight() : bitmap.getWidth();
    }

    public void recycle() {
        if (bitmap != null) {
            bitmap.recycle();
            // Clearing the reference after recycling makes a second call a no-op.
            bitmap = null;
        }
    }
}
