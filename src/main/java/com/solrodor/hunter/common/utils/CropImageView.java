/*
 * Image view of the crop screen that keeps every HighlightView's matrix equal to the image matrix.
 * It copies that matrix on layout and zoom and appends the same translation on pans, so each crop
 * box stays over the same image pixels. On ACTION_DOWN it picks the first box that getHit reports
 * as hit, on ACTION_MOVE it passes the finger's screen deltas to that box, and on ACTION_UP it
 * zooms and pans to frame it. Its context must be a CropImage, whose saving flag switches touch
 * handling off.
 */
package com.solrodor.hunter.common.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;

/**
 * 裁剪界面的图片 view: 显示图片和裁剪框 (HighlightView), 手指拖动裁剪框或拉它的边.
 */
public class CropImageView extends ImageViewTouchBase {

    /**
     * Drawn in list order over the image; cropAndSave clears the list once the crop is taken.
     */
    ArrayList<HighlightView> highlightViews = new ArrayList<HighlightView>();

    /**
     * The box being dragged; null between gestures and when ACTION_DOWN hit no box.
     */
    HighlightView motionHighlightView = null;

    /**
     * Position at the previous event, so each ACTION_MOVE passes only the movement since the last
     * event, not since the touch began.
     */
    float lastX, lastY;

    /**
     * getHit's bit mask for the current drag, for example the left-edge bit while that edge is
     * being pulled.
     */
    int motionEdge;

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (bitmapDisplayed.getBitmap() != null) {
            for (HighlightView hv : highlightViews) {
                // hv.matrix is replaced by the image matrix and invalidate recomputes drawRect
                // from it; only the focused box is reframed.
                hv.matrix.set(getImageMatrix());
                hv.invalidate();
                if (hv.hasFocus()) {
                    centerBasedOnHighlightView(hv);
                }
            }
        }
    }

    @Override
    protected void zoomTo(float scale, float centerX, float centerY) {
        super.zoomTo(scale, centerX, centerY);
        for (HighlightView hv : highlightViews) {
            // A zoom changes scale and offset together, so the whole matrix is copied rather than
            // adjusted.
            hv.matrix.set(getImageMatrix());
            hv.invalidate();
        }
    }

    @Override
    protected void postTranslate(float deltaX, float deltaY) {
        super.postTranslate(deltaX, deltaY);
        for (HighlightView hv : highlightViews) {
            // A pan changes only the offset, so the same translation is appended to each box's
            // matrix.
            hv.matrix.postTranslate(deltaX, deltaY);
            hv.invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The cast throws ClassCastException if the view sits in any other context.
        CropImage cropImage = (CropImage) getContext();
        // 保存中不再响应
        if (cropImage.saving) {
            return false;
        }

        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // Only the first box hit takes the gesture; the inner break leaves the loop and the
            // outer one leaves the switch.
            for (HighlightView hv : highlightViews) {
                int edge = hv.getHit(event.getX(), event.getY());
                if (edge != HighlightView.GROW_NONE) {
                    motionEdge = edge;
                    motionHighlightView = hv;
                    lastX = event.getX();
                    lastY = event.getY();
                    // Any edge bit, alone or two at a corner, means Grow.
                    motionHighlightView.setMode((edge == HighlightView.MOVE)
                            ? HighlightView.ModifyMode.Move
                            : HighlightView.ModifyMode.Grow);
                    break;
                }
            }
            break;
        case MotionEvent.ACTION_UP:
            if (motionHighlightView != null) {
                centerBasedOnHighlightView(motionHighlightView);
                motionHighlightView.setMode(HighlightView.ModifyMode.None);
            }
            motionHighlightView = null;
            center(true, true);
            break;
        case MotionEvent.ACTION_MOVE:
            if (motionHighlightView != null) {
                motionHighlightView.handleMotion(motionEdge, event.getX() - lastX,
                        event.getY() - lastY);
                lastX = event.getX();
                lastY = event.getY();
                ensureVisible(motionHighlightView);
            }
            // 未缩放时保持居中
            if (getScale() == 1F) {
                center(true, true);
            }
            break;
        default:
            break;
        }
        // Returning true keeps ACTION_MOVE and ACTION_UP coming for this gesture, even when no box
        // was hit.
        return true;
    }

    // 平移图片使裁剪框完整可见
    private void ensureVisible(HighlightView hv) {
        Rect r = hv.drawRect;

        // Positive when the box sticks out past the left or top, negative when it sticks out past
        // the right or bottom. With view left 0 and box left -30 the pan is 30 to the right; when
        // both sides stick out, left and top win.
        int panDeltaX1 = Math.max(0, getLeft() - r.left);
        int panDeltaX2 = Math.min(0, getRight() - r.right);

        int panDeltaY1 = Math.max(0, getTop() - r.top);
        int panDeltaY2 = Math.min(0, getBottom() - r.bottom);

        int panDeltaX = panDeltaX1 != 0 ? panDeltaX1 : panDeltaX2;
        int panDeltaY = panDeltaY1 != 0 ? panDeltaY1 : panDeltaY2;

        if (panDeltaX != 0 || panDeltaY != 0) {
            panBy(panDeltaX, panDeltaY);
        }
    }

    // 缩放使裁剪框约占 view 的 60%, 并以它为中心
    private void centerBasedOnHighlightView(HighlightView hv) {
        Rect drawRect = hv.drawRect;

        float width = drawRect.width();
        float height = drawRect.height();

        float thisWidth = getWidth();
        float thisHeight = getHeight();

        // A 1000x800 view and a 250x400 box give z1=2.4 and z2=1.2, so the target is 1.2 times the
        // current scale, never below 1. It zooms only when the target differs from the current
        // scale by more than 10% of the target, centered on the crop rect's center mapped to the
        // screen.
        float z1 = thisWidth / width * .6F;
        float z2 = thisHeight / height * .6F;

        float zoom = Math.min(z1, z2);
        zoom = zoom * this.getScale();
        zoom = Math.max(1F, zoom);

        if ((Math.abs(zoom - getScale()) / zoom) > .1) {
            float[] coordinates = new float[]{hv.cropRect.centerX(), hv.cropRect.centerY()};
            getImageMatrix().mapPoints(coordinates);
            zoomTo(zoom, coordinates[0], coordinates[1], 300F);
        }

        // Pans afterwards so the whole box is visible, whether or not it zoomed.
        ensureVisible(hv);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < highlightViews.size(); i++) {
            highlightViews.get(i).draw(canvas);
        }
    }

    public void add(HighlightView hv) {
        // Redraws so the new box appears at once; its matrix must already be set, for example
        // through HighlightView.setup.
        highlightViews.add(hv);
        invalidate();
    }
}
