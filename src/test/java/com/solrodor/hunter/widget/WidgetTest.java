package com.solrodor.hunter.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.view.View.MeasureSpec;

import com.solrodor.hunter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    @Test
    public void aDialogWithTheCloseIconShowsItAndItCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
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
        square.measure(MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        assertEquals(100, square.getMeasuredWidth());
        assertEquals(100, square.getMeasuredHeight());
    }
}
