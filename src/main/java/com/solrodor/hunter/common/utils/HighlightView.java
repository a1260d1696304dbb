/*
 * Model and drawing of one crop box. setup must come first: it copies the matrix, keeps cropRect
 * in image coordinates and derives drawRect on screen through computeLayout. getHit turns a screen
 * touch into edge bits, MOVE or GROW_NONE. handleMotion converts screen deltas to image units and
 * calls moveBy or growBy; both keep cropRect inside imageRect, and growBy also holds the aspect
 * ratio and a 25-pixel minimum. The owning view supplies resources and is invalidated after each
 * change, and it rewrites matrix whenever the image moves or zooms.
 */
package com.solrodor.hunter.common.utils;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.solrodor.hunter.R;

/**
 * 裁剪框: 框外变暗, 可拖动和拉边缩放. cropRect 为图片坐标, drawRect 为屏幕坐标.
 */
class HighlightView {

    /**
     * Single-bit flags, so two edges can combine at a corner. GROW_NONE is a bit of its own, not
     * 0, and the rectangle branch of getHit ORs edges onto it: a left-edge hit returns
     * GROW_NONE|GROW_LEFT_EDGE (3). That value still differs from GROW_NONE and keeps its edge bit
     * for handleMotion.
     */
    static final int GROW_NONE = (1 << 0);
    static final int GROW_LEFT_EDGE = (1 << 1);
    static final int GROW_RIGHT_EDGE = (1 << 2);
    static final int GROW_TOP_EDGE = (1 << 3);
    static final int GROW_BOTTOM_EDGE = (1 << 4);
    static final int MOVE = (1 << 5);

    /**
     * Only Grow draws the resize handles; setMode invalidates the view whenever the mode changes.
     */
    enum ModifyMode {
        None, Move, Grow
    }

    // 所在的 view
    View context;

    /**
     * When true, draw paints nothing at all.
     */
    boolean hidden;

    /**
     * An unfocused box is drawn only as a plain black outline, with no dimming and no handles.
     */
    private boolean focused;

    // 屏幕坐标
    Rect drawRect;

    // 图片坐标
    RectF imageRect;

    RectF cropRect;

    /**
     * Copy of the image matrix taken in setup; CropImageView keeps it in sync with later zooms and
     * pans.
     */
    Matrix matrix;

    private ModifyMode mode = ModifyMode.None;

    private boolean maintainAspectRatio = false;

    /**
     * cropRect's width over its height at setup, so 400x200 gives 2; growBy holds this ratio when
     * maintainAspectRatio is set.
     */
    private float initialAspectRatio;

    private boolean circle = false;

    private Drawable resizeDrawableWidth;

    private Drawable resizeDrawableHeight;

    private Drawable resizeDrawableDiagonal;

    /**
     * Both dimming paints get the same translucent gray in setup.
     */
    private final Paint focusPaint = new Paint();

    private final Paint noFocusPaint = new Paint();

    private final Paint outlinePaint = new Paint();

    HighlightView(View ctx) {
        context = ctx;
    }

    /**
     * Called at the end of setup; the drawables are used only when drawing in Grow mode.
     */
    private void init() {
        android.content.res.Resources resources = context.getResources();
        resizeDrawableWidth = resources.getDrawable(R.drawable.crop_camera_width);
        resizeDrawableHeight = resources.getDrawable(R.drawable.crop_camera_height);
        resizeDrawableDiagonal = resources.getDrawable(R.drawable.crop_indicator_autocrop);
    }

    boolean hasFocus() {
        return focused;
    }

    void setFocus(boolean f) {
        focused = f;
    }

    void draw(Canvas canvas) {
        if (hidden) {
            return;
        }
        Path path = new Path();
        if (!hasFocus()) {
            outlinePaint.setColor(0xFF000000);
            canvas.drawRect(drawRect, outlinePaint);
        } else {
            Rect viewDrawingRect = new Rect();
            // The view's whole drawing area; everything in it outside path gets dimmed.
            context.getDrawingRect(viewDrawingRect);
            if (circle) {
                float width = drawRect.width();
                float height = drawRect.height();
                path.addCircle(drawRect.left + (width / 2), drawRect.top + (height / 2), width / 2,
                        Path.Direction.CW);
                outlinePaint.setColor(0xFFEF04D6);
            } else {
                path.addRect(new RectF(drawRect), Path.Direction.CW);
                outlinePaint.setColor(0xFFFF8A00);
            }
            // 框外变暗
            canvas.save();
            // Clipping out the outline keeps the inside bright while the fill dims the rest;
            // restore lifts the clip before the outline is stroked.
            canvas.clipOutPath(path);
            canvas.drawRect(viewDrawingRect, hasFocus() ? focusPaint : noFocusPaint);

            canvas.restore();
            canvas.drawPath(path, outlinePaint);

            if (mode == ModifyMode.Grow) {
                if (circle) {
                    int width = resizeDrawableDiagonal.getIntrinsicWidth();
                    int height = resizeDrawableDiagonal.getIntrinsicHeight();

                    // The handle sits on the circle at 45 degrees up and to the right. For a box
                    // 200 pixels wide the radius is 100 and d=round(70.71)=71, so the handle is
                    // centered at (left+171, top+29).
                    int d = (int) Math.round(Math.cos(Math.PI / 4D) * (drawRect.width() / 2D));
                    int x = drawRect.left + (drawRect.width() / 2) + d - width / 2;
                    int y = drawRect.top + (drawRect.height() / 2) - d - height / 2;
                    resizeDrawableDiagonal.setBounds(x, y, x + width, y + height);
                    resizeDrawableDiagonal.draw(canvas);
                } else {
                    // The four handles are centered on the midpoints of the edges, shifted by
                    // these fixed pixel offsets.
                    int left = drawRect.left + 1;
                    int right = drawRect.right + 1;
                    int top = drawRect.top + 4;
                    int bottom = drawRect.bottom + 3;

                    // Half sizes, so each handle's bounds are centered on its point.
                    int widthWidth = resizeDrawableWidth.getIntrinsicWidth() / 2;
                    int widthHeight = resizeDrawableWidth.getIntrinsicHeight() / 2;
                    int heightHeight = resizeDrawableHeight.getIntrinsicHeight() / 2;
                    int heightWidth = resizeDrawableHeight.getIntrinsicWidth() / 2;

                    int xMiddle = drawRect.left + ((drawRect.right - drawRect.left) / 2);
                    int yMiddle = drawRect.top + ((drawRect.bottom - drawRect.top) / 2);

                    resizeDrawableWidth.setBounds(left - widthWidth, yMiddle - widthHeight,
                            left + widthWidth, yMiddle + widthHeight);
                    resizeDrawableWidth.draw(canvas);

                    resizeDrawableWidth.setBounds(right - widthWidth, yMiddle - widthHeight,
                            right + widthWidth, yMiddle + widthHeight);
                    resizeDrawableWidth.draw(canvas);

                    resizeDrawableHeight.setBounds(xMiddle - heightWidth, top - heightHeight,
                            xMiddle + heightWidth, top + heightHeight);
                    resizeDrawableHeight.draw(canvas);

                    resizeDrawableHeight.setBounds(xMiddle - heightWidth, bottom - heightHeight,
                            xMiddle + heightWidth, bottom + heightHeight);
                    resizeDrawableHeight.draw(canvas);
                }
            }
        }
    }

    void setMode(ModifyMode mode) {
        // The view is invalidated only when the mode actually changes.
        if (mode != this.mode) {
            this.mode = mode;
            context.invalidate();
        }
    }

    /**
     * (x, y) 落在框的哪条边上, 或框内 (MOVE), 或框外 (GROW_NONE)
     */
    int getHit(float x, float y) {
        // Hits are tested against a freshly mapped screen rect, with a tolerance of 20 pixels on
        // either side of each edge.
        Rect r = computeLayout();
        final float hysteresis = 20F;
        int retval = GROW_NONE;

        // With radius 100, a touch 110 pixels from the center gives delta 10, so it hits an edge;
        // the axis with the larger offset decides which edge. Closer than 80 pixels is MOVE, and
        // farther than 120 stays GROW_NONE.
        if (circle) {
            float distX = x - r.centerX();
            float distY = y - r.centerY();
            int distanceFromCenter = (int) Math.sqrt(distX * distX + distY * distY);
            int radius = drawRect.width() / 2;
            int delta = distanceFromCenter - radius;
            if (Math.abs(delta) <= hysteresis) {
                if (Math.abs(distY) > Math.abs(distX)) {
                    retval = distY < 0 ? GROW_TOP_EDGE : GROW_BOTTOM_EDGE;
                } else {
                    retval = distX < 0 ? GROW_LEFT_EDGE : GROW_RIGHT_EDGE;
                }
            } else if (distanceFromCenter < radius) {
                retval = MOVE;
            }
        } else {
            // 在框的竖直、水平范围内才算碰到边
            boolean verticalCheck = (y >= r.top - hysteresis) && (y < r.bottom + hysteresis);
            boolean horizCheck = (x >= r.left - hysteresis) && (x < r.right + hysteresis);

            // Near a corner two edges match; a touch at the top-left sets both GROW_LEFT_EDGE and
            // GROW_TOP_EDGE.
            if ((Math.abs(r.left - x) < hysteresis) && verticalCheck) {
                retval |= GROW_LEFT_EDGE;
            }
            if ((Math.abs(r.right - x) < hysteresis) && verticalCheck) {
                retval |= GROW_RIGHT_EDGE;
            }
            if ((Math.abs(r.top - y) < hysteresis) && horizCheck) {
                retval |= GROW_TOP_EDGE;
            }
            if ((Math.abs(r.bottom - y) < hysteresis) && horizCheck) {
                retval |= GROW_BOTTOM_EDGE;
            }

            // MOVE only when no edge matched; the touch point is truncated to whole pixels for the
            // test.
            if (retval == GROW_NONE && r.contains((int) x, (int) y)) {
                retval = MOVE;
            }
        }
        return retval;
    }

    /**
     * 屏幕上的位移 (dx, dy) 换算到图片坐标后移动或缩放框
     */
    void handleMotion(int edge, float dx, float dy) {
        // Screen deltas are multiplied by image size over screen size: a crop 400 image pixels
        // wide, shown 200 pixels wide, turns dx=10 into 20.
        Rect r = computeLayout();
        if (edge == GROW_NONE) {
            return;
        } else if (edge == MOVE) {
            moveBy(dx * (cropRect.width() / r.width()), dy * (cropRect.height() / r.height()));
        } else {
            // The delta on an axis whose edges were not hit is zeroed, so pulling a side edge
            // changes only the width.
            if (((GROW_LEFT_EDGE | GROW_RIGHT_EDGE) & edge) == 0) {
                dx = 0;
            }
            if (((GROW_TOP_EDGE | GROW_BOTTOM_EDGE) & edge) == 0) {
                dy = 0;
            }

            float xDelta = dx * (cropRect.width() / r.width());
            float yDelta = dy * (cropRect.height() / r.height());
            // Left and top edges negate the delta, so dragging them outward also grows the box.
            // growBy then widens both sides equally: a delta of 10 makes the box 20 wider around
            // its center.
            growBy((((edge & GROW_LEFT_EDGE) != 0) ? -1 : 1) * xDelta,
                    (((edge & GROW_TOP_EDGE) != 0) ? -1 : 1) * yDelta);
        }
    }

    void moveBy(float dx, float dy) {
        Rect invalRect = new Rect(drawRect);

        cropRect.offset(dx, dy);

        // 不移出图片
        cropRect.offset(Math.max(0, imageRect.left - cropRect.left),
                Math.max(0, imageRect.top - cropRect.top));
        // The offset before this one pulls a box that is past the left or top back in, and this
        // one does the same past the right or bottom; for a box wider than the image, this second
        // offset wins.
        cropRect.offset(Math.min(0, imageRect.right - cropRect.right),
                Math.min(0, imageRect.bottom - cropRect.bottom));

        drawRect = computeLayout();
        invalRect.union(drawRect);
        // Only the union of the old and new screen rects is redrawn, grown by 10 pixels on each
        // side.
        invalRect.inset(-10, -10);
        context.invalidate(invalRect);
    }

    void growBy(float dx, float dy) {
        // With a fixed ratio one axis drives the other: ratio 2 with dx=10 gives dy=5.
        if (maintainAspectRatio) {
            if (dx != 0) {
                dy = dx / initialAspectRatio;
            } else if (dy != 0) {
                dx = dy * initialAspectRatio;
            }
        }

        // 不超出图片
        RectF r = new RectF(cropRect);
        // Growth that would pass the image is cut to half the free space. With an image 1000 wide,
        // a box 900 wide and dx=80, 900+160 is over 1000, so dx becomes 50 and the box reaches
        // exactly 1000. Shrinking is not limited here.
        if (dx > 0F && r.width() + 2 * dx > imageRect.width()) {
            float adjustment = (imageRect.width() - r.width()) / 2F;
            dx = adjustment;
            if (maintainAspectRatio) {
                dy = dx / initialAspectRatio;
            }
        }
        if (dy > 0F && r.height() + 2 * dy > imageRect.height()) {
            float adjustment = (imageRect.height() - r.height()) / 2F;
            dy = adjustment;
            if (maintainAspectRatio) {
                dx = dy * initialAspectRatio;
            }
        }

        r.inset(-dx, -dy);

        // 最小 25 像素
        float widthCap = 25F;
        // A box below the minimum is padded evenly to a width of 25; with a fixed ratio the height
        // minimum is 25 divided by the ratio, so 12.5 for ratio 2.
        if (r.width() < widthCap) {
            r.inset(-(widthCap - r.width()) / 2F, 0F);
        }
        float heightCap = maintainAspectRatio ? (widthCap / initialAspectRatio) : widthCap;
        if (r.height() < heightCap) {
            r.inset(0F, -(heightCap - r.height()) / 2F);
        }

        // 推回图片内
        if (r.left < imageRect.left) {
            // After growing, a box that crosses an image edge is shifted back inside, keeping its
            // size.
            r.offset(imageRect.left - r.left, 0F);
        } else if (r.right > imageRect.right) {
            r.offset(-(r.right - imageRect.right), 0);
        }
        if (r.top < imageRect.top) {
            r.offset(0F, imageRect.top - r.top);
        } else if (r.bottom > imageRect.bottom) {
            r.offset(0F, -(r.bottom - imageRect.bottom));
        }

        // cropRect is the RectF passed to setup, not a copy, so the caller sees this change too.
        cropRect.set(r);
        drawRect = computeLayout();
        context.invalidate();
    }

    /**
     * 图片坐标下的裁剪区域
     */
    Rect getCropRect() {
        // The casts truncate toward zero, so 10.7 becomes 10.
        return new Rect((int) cropRect.left, (int) cropRect.top, (int) cropRect.right,
                (int) cropRect.bottom);
    }

    // cropRect 映射到屏幕坐标
    private Rect computeLayout() {
        RectF r = new RectF(cropRect.left, cropRect.top, cropRect.right, cropRect.bottom);
        // Maps image coordinates to the screen through matrix and rounds to whole pixels.
        matrix.mapRect(r);
        return new Rect(Math.round(r.left), Math.round(r.top), Math.round(r.right),
                Math.round(r.bottom));
    }

    void invalidate() {
        // Refreshes drawRect only and does not redraw the owning view.
        drawRect = computeLayout();
    }

    void setup(Matrix m, Rect imageRect, RectF cropRect, boolean circle,
               boolean maintainAspectRatio) {
        // A circle always keeps its aspect ratio, whatever the argument says.
        if (circle) {
            maintainAspectRatio = true;
        }
        matrix = new Matrix(m);

        // Stored by reference, while imageRect and the matrix are copied.
        this.cropRect = cropRect;
        this.imageRect = new RectF(imageRect);
        this.maintainAspectRatio = maintainAspectRatio;
        this.circle = circle;

        initialAspectRatio = this.cropRect.width() / this.cropRect.height();
        drawRect = computeLayout();

        // Alpha 125 of 255 makes a roughly half-transparent gray.
        focusPaint.setARGB(125, 50, 50, 50);
        noFocusPaint.setARGB(125, 50, 50, 50);
        outlinePaint.setStrokeWidth(3F);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setAntiAlias(true);

        // A new setup always starts without a drag mode.
        mode = ModifyMode.None;
        init();
    }
}
