/*
 * Robolectric tests for three custom widgets, each built on a bare Activity as its context.
 * MessageDialog must show a close view that dismisses it, SquareLayout must measure as tall as it
 * is wide, and CircleLinearLayout must paint its inner colour at its centre. The last test renders
 * real pixels into a bitmap to check that.
 */
package com.solrodor.hunter.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.FrameLayout;

import com.solrodor.hunter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    @Test
    public void aDialogWithTheCloseIconShowsItAndItCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Built with true, the dialog is expected to show its close view as VISIBLE, and a click
        // on that view must leave the dialog no longer showing.
        MessageDialog dialog = new MessageDialog(activity, true);
        dialog.show();
        View close = dialog.findViewById(R.id.close);
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aSquareLayoutIsAsTallAsTheWidthItIsGiven() {
        SquareLayout square = new SquareLayout(Robolectric.buildActivity(Activity.class).setup().get());
        // The height spec is UNSPECIFIED with size 0, so the only source for the height is the
        // width; an exact width of 100 must give a measured height of 100.
        square.measure(MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        assertEquals(100, square.getMeasuredWidth());
        assertEquals(100, square.getMeasuredHeight());
    }

    /**
     * Native graphics mode makes drawing rasterize real pixels into the bitmap, so the centre
     * pixel holds the colour the layout actually painted.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aCircleLayoutWithNoBackgroundDrawsItsCircle() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Inner is opaque green and outer opaque red, so a green pixel at the centre shows the
        // inner colour fills the middle of the circle.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.innerColor, "#ff00ff00").addAttribute(R.attr.outerColor, "#ffff0000").build();
        FrameLayout parent = new FrameLayout(activity);
        // The parent is measured and laid out at exactly 100 by 100, giving the child 100 by 100
        // bounds before draw, with (50, 50) at its centre.
        parent.addView(new CircleLinearLayout(activity, attrs), 100, 100);
        parent.measure(MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY));
        parent.layout(0, 0, 100, 100);
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        parent.draw(new Canvas(bitmap));
        assertEquals(0xff00ff00, bitmap.getPixel(50, 50));
    }
}
