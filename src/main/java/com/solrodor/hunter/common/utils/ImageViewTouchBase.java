/*
 * Shows a bitmap through the ImageView's matrix. baseMatrix rotates the picture, fits it and
 * centers it in the view. suppMatrix adds the user's zoom and pan on top, and getImageViewMatrix
 * combines the two each time the image matrix is set. A bitmap set before the view has a width is
 * parked as a runnable and applied from onLayout, which also refits the base on every layout.
 * zoomTo caps the extra scale at maxZoom and re-centers afterwards.
 */
package com.solrodor.hunter.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 可缩放、平移的 ImageView: 图片按 view 居中适应 (baseMatrix), 用户的缩放平移在 suppMatrix 中.
 */
public abstract class ImageViewTouchBase extends ImageView {

    // 图片适应 view 的矩阵
    protected Matrix baseMatrix = new Matrix();

    // 缩放、平移
    protected Matrix suppMatrix = new Matrix();

    /**
     * Holds base followed by supp and is reused: every getImageViewMatrix call overwrites it, so a
     * caller must not keep it across calls.
     */
    private final Matrix displayMatrix = new Matrix();

    private final float[] matrixValues = new float[9];

    // 当前显示的图片
    protected final RotateBitmap bitmapDisplayed = new RotateBitmap(null);

    /**
     * View size as recorded in onLayout, -1 until the first layout; maxZoom divides by these
     * values.
     */
    int thisWidth = -1;
    int thisHeight = -1;

    float maxZoom;

    protected Handler handler = new Handler();

    // view 还没有大小时, 设置图片推迟到 onLayout
    private Runnable onLayoutRunnable = null;

    public ImageViewTouchBase(Context context) {
        super(context);
        init();
    }

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Only the MATRIX scale type makes setImageMatrix take effect; the other scale types
        // ignore the matrix.
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        thisWidth = right - left;
        thisHeight = bottom - top;
        // The field is cleared before the runnable runs, so a deferred call that still finds no
        // width can park itself again without being wiped out.
        Runnable r = onLayoutRunnable;
        if (r != null) {
            onLayoutRunnable = null;
            r.run();
        }
        // The base is refit to the new size on every layout while suppMatrix is kept, so the
        // user's zoom and pan survive a resize.
        if (bitmapDisplayed.getBitmap() != null) {
            getProperBaseMatrix(bitmapDisplayed, baseMatrix);
            setImageMatrix(getImageViewMatrix());
        }
    }

    private void setImageBitmap(Bitmap bitmap, int rotation) {
        super.setImageBitmap(bitmap);
        Drawable d = getDrawable();
        if (d != null) {
            d.setDither(true);
        }
        bitmapDisplayed.setBitmap(bitmap);
        bitmapDisplayed.setRotation(rotation);
    }

    public void clear() {
        setImageBitmapResetBase(null, true);
    }

    public void setImageBitmapResetBase(final Bitmap bitmap, final boolean resetSupp) {
        setImageRotateBitmap(new RotateBitmap(bitmap), resetSupp);
    }

    /**
     * 显示图片并重算 baseMatrix; resetSupp 时缩放平移复原
     */
    public void setImageRotateBitmap(final RotateBitmap bitmap, final boolean resetSupp) {
        final int viewWidth = getWidth();

        // Only the latest deferred call is kept; one already waiting in onLayoutRunnable is
        // replaced.
        if (viewWidth <= 0) {
            onLayoutRunnable = new SetImageRunnable(this, bitmap, resetSupp);
            return;
        }

        if (bitmap.getBitmap() != null) {
            getProperBaseMatrix(bitmap, baseMatrix);
            setImageBitmap(bitmap.getBitmap(), bitmap.getRotation());
        } else {
            // With no bitmap, the base becomes identity and rotation 0, which is how clear empties
            // the view.
            baseMatrix.reset();
            setImageBitmap(null, 0);
        }

        if (resetSupp) {
            suppMatrix.reset();
        }
        setImageMatrix(getImageViewMatrix());
        maxZoom = maxZoom();
    }

    /**
     * 图片比 view 小的方向居中, 比 view 大的方向不留空边
     */
    public void center(boolean horizontal, boolean vertical) {
        if (bitmapDisplayed.getBitmap() == null) {
            return;
        }

        Matrix m = getImageViewMatrix();

        RectF rect = new RectF(0, 0, bitmapDisplayed.getBitmap().getWidth(),
                bitmapDisplayed.getBitmap().getHeight());

        m.mapRect(rect);

        float height = rect.height();
        float width = rect.width();

        float deltaX = 0, deltaY = 0;

        if (vertical) {
            int viewHeight = getHeight();
            // Example: a view 1920 high with a picture 1000 tall whose top is at 100 gives deltaY
            // = (1920 - 1000) / 2 - 100 = 360. A picture taller than the view with its top at 50
            // gives -50, closing the gap.
            if (height < viewHeight) {
                deltaY = (viewHeight - height) / 2 - rect.top;
            } else if (rect.top > 0) {
                deltaY = -rect.top;
            } else if (rect.bottom < viewHeight) {
                deltaY = getHeight() - rect.bottom;
            }
        }

        if (horizontal) {
            int viewWidth = getWidth();
            if (width < viewWidth) {
                deltaX = (viewWidth - width) / 2 - rect.left;
            } else if (rect.left > 0) {
                deltaX = -rect.left;
            } else if (rect.right < viewWidth) {
                deltaX = viewWidth - rect.right;
            }
        }

        postTranslate(deltaX, deltaY);
        setImageMatrix(getImageViewMatrix());
    }

    protected float getValue(Matrix matrix, int whichValue) {
        matrix.getValues(matrixValues);
        return matrixValues[whichValue];
    }

    protected float getScale(Matrix matrix) {
        return getValue(matrix, Matrix.MSCALE_X);
    }

    public float getScale() {
        // This is only the user's zoom: 1 means the fitted size, whatever base scale that fit
        // needed.
        return getScale(suppMatrix);
    }

    // 图片居中适应 view, 最多放大两倍
    private void getProperBaseMatrix(RotateBitmap bitmap, Matrix matrix) {
        // Example: a 1080x1920 view with a rotated picture of 2160x1000 gives widthScale 0.5,
        // heightScale min(1.92, 2) = 1.92 and scale 0.5. The translation is then (0, (1920 - 500)
        // / 2 = 710).
        float viewWidth = getWidth();
        float viewHeight = getHeight();

        float w = bitmap.getRotatedWidth();
        float h = bitmap.getRotatedHeight();
        matrix.reset();

        float widthScale = Math.min(viewWidth / w, 2.0f);
        float heightScale = Math.min(viewHeight / h, 2.0f);
        float scale = Math.min(widthScale, heightScale);

        matrix.postConcat(bitmap.getRotateMatrix());
        matrix.postScale(scale, scale);

        matrix.postTranslate((viewWidth - w * scale) / 2F, (viewHeight - h * scale) / 2F);
    }

    protected Matrix getImageViewMatrix() {
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(suppMatrix);
        return displayMatrix;
    }

    // 最大缩放: 图片原始大小的 4 倍
    protected float maxZoom() {
        if (bitmapDisplayed.getBitmap() == null) {
            return 1F;
        }

        // Example: a 2000x1000 picture in a 1000x2000 view gives fw 2 and fh 0.5, so the cap on
        // the supp scale is 8.
        float fw = (float) bitmapDisplayed.getRotatedWidth() / (float) thisWidth;
        float fh = (float) bitmapDisplayed.getRotatedHeight() / (float) thisHeight;
        return Math.max(fw, fh) * 4;
    }

    protected void zoomTo(float scale, float centerX, float centerY) {
        if (scale > maxZoom) {
            scale = maxZoom;
        }

        float oldScale = getScale();
        // postScale multiplies, so the ratio to the current scale is applied: going from 1.5 to 3
        // gives a delta of 2 around (centerX, centerY).
        float deltaScale = scale / oldScale;

        suppMatrix.postScale(deltaScale, deltaScale, centerX, centerY);
        setImageMatrix(getImageViewMatrix());
        center(true, true);
    }

    /**
     * 在 durationMs 内逐帧缩放到 scale
     */
    protected void zoomTo(final float scale, final float centerX, final float centerY,
                          final float durationMs) {
        // The rate is linear per millisecond; for example, from 1 to 3 over 200 ms gives 0.01.
        final float incrementPerMs = (scale - getScale()) / durationMs;
        final float oldScale = getScale();
        final long startTime = System.currentTimeMillis();

        handler.post(new ZoomAnimationRunnable(this, durationMs, startTime, oldScale,
                incrementPerMs, centerX, centerY));
    }

    protected void postTranslate(float dx, float dy) {
        suppMatrix.postTranslate(dx, dy);
    }

    protected void panBy(float dx, float dy) {
        // Unlike postTranslate, panBy shows the move at once; neither one re-centers.
        postTranslate(dx, dy);
        setImageMatrix(getImageViewMatrix());
    }
}
