/*
 * Draws a filled circle with a coloured ring behind a LinearLayout's children. Colours come from
 * the CircleLinearLayout styleable attributes when inflated from XML; onSizeChanged computes the
 * centre and radii that onDraw uses to paint the ring, then the fill, then the children.
 */
package com.solrodor.hunter.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;

import com.solrodor.hunter.AppResources;

@SuppressLint("InlinedApi")
public class CircleLinearLayout extends LinearLayout {
    private Paint fillPaint;
    private Paint strokePaint;
    private int centerX;
    private int centerY;
    private int innerRadius;
    private int outerRadius;
    private int strokeColor;
    private int fillColor;
    private static final int BORDER_WIDTH = 3;
    private int borderWidth;

    public CircleLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public CircleLinearLayout(Context context) {
        super(context);
        initAttributes(context, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The fill has the same radius as the ring and is drawn second, so it covers the inner
        // half of the ring's stroke and only the outer half stays visible.
        canvas.drawCircle(this.centerX, this.centerY, this.outerRadius, this.strokePaint);
        canvas.drawCircle(this.centerX, this.centerY, this.innerRadius, this.fillPaint);

        super.onDraw(canvas);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.centerX = (w / 2);
        this.centerY = (h / 2);
        // The circle fits the shorter side minus the border: for 200x100 px with a 6 px border,
        // the centre is (100, 50) and both radii are 50 - 6 = 44.
        this.outerRadius = (Math.min(w, h) / 2 - this.borderWidth);
        this.innerRadius = this.outerRadius;
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, AppResources.StyleableRes.CircleLinearLayout);
            // Index 0 is the fill colour, default black, and index 1 the ring colour, default
            // holo_red_light; when built in code without attributes, both colours stay 0, which is
            // fully transparent.
            this.fillColor = a.getColor(0, context.getResources().getColor(android.R.color.black));
            this.strokeColor = a.getColor(1, context.getResources().getColor(android.R.color.holo_red_light));
            a.recycle();
        }

        setFocusable(true);
        setClickable(true);
        // A view group skips onDraw unless this is cleared, so the circles would never show.
        setWillNotDraw(false);

        this.fillPaint = new Paint(1);
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.fillPaint.setColor(this.fillColor);

        this.strokePaint = new Paint(1);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setColor(this.strokeColor);
        // The ring width is 3 dp in pixels, e.g. 6 px at a density of 2.0.
        this.borderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3.0F, getResources().getDisplayMetrics());

        this.strokePaint.setStrokeWidth(this.borderWidth);
    }
}
