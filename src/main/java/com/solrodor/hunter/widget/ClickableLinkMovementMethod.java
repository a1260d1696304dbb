/*
 * Routes taps on a TextView either to the ClickableSpan under the finger or, when there is none,
 * to an empty-area callback. On ACTION_DOWN over a link it highlights the span and records the
 * time. On ACTION_UP over a link it fires the span only if the press lasted under CLICK_DELAY_MS,
 * so long presses do not click. useSuperTouch decides whether the remaining events also reach
 * LinkMovementMethod.
 */
package com.solrodor.hunter.widget;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 用于TextView 捕捉点击, 空白区点击, Link点击
 */
public class ClickableLinkMovementMethod extends LinkMovementMethod {
    /**
     * This is set only on ACTION_DOWN over a link and read on the following ACTION_UP over a link.
     */
    private long lastClickTime;
    private static final long CLICK_DELAY_MS = 500;

    public interface OnEmptyAreaClickListener {
        void onEmptyAreaClick();
    }

    private boolean useSuperTouch = false;

    private OnEmptyAreaClickListener callback;

    public ClickableLinkMovementMethod(OnEmptyAreaClickListener callback) {
        this.callback = callback;
    }

    public ClickableLinkMovementMethod(boolean useSuperTouch, OnEmptyAreaClickListener callback) {
        this.callback = callback;
        this.useSuperTouch = useSuperTouch;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            // Converts view coordinates to text-layout coordinates. For example, a touch at x 120
            // with 20 px of left padding and no scroll maps to x 100.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();
            x += widget.getScrollX();
            y += widget.getScrollY();
            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);
            ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);
            if (link.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    // For example, a down at 1000 ms and an up at 1400 ms fires the link, while an
                    // up at 1600 ms does not.
                    if(System.currentTimeMillis() - lastClickTime < CLICK_DELAY_MS) {
                        link[0].onClick(widget);
                    }
                } else if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(buffer, buffer.getSpanStart(link[0]), buffer.getSpanEnd(link[0]));
                    lastClickTime = System.currentTimeMillis();
                }
                return true;
            } else {
                // Clears any link highlight left from an earlier ACTION_DOWN.
                Selection.removeSelection(buffer);
                if(action == MotionEvent.ACTION_UP && callback != null) {
                    callback.onEmptyAreaClick();
                }
            }

        }
        // Without useSuperTouch, every event is consumed here, including moves and cancels.
        if (useSuperTouch) {
            return super.onTouchEvent(widget, buffer, event);
        } else {
            return true;
        }
    }
}
