/*
 * Walks the express-info form through its checks and its result. A submit with nothing filled
 * shows the tracking-number hint, and a submit with only the number shows the company hint. The
 * company comes back from the search screen as an activity result. Once both are set, submit
 * finishes the screen with RESULT_OK and an OrderExpressInfo holding both values.
 */
package com.solrodor.hunter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.solrodor.hunter.AppTestCase;
import com.solrodor.hunter.R;
import com.solrodor.hunter.entity.vo.OrderExpressInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AddExpressInfoActivityTest extends AppTestCase {

    @Test
    public void returnsTheCompanyAndTrackingNumberOnceBothAreGiven() {
        AddExpressInfoActivity a = Robolectric.buildActivity(AddExpressInfoActivity.class).setup().get();

        a.findViewById(R.id.rightTv).performClick();
        // The number is checked before the company: the first toast names the missing number even
        // though the company is empty too.
        assertEquals(a.getString(R.string.order_no_label), ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.order_no_edit_text)).setText("SF123");
        a.findViewById(R.id.rightTv).performClick();
        assertEquals(a.getString(R.string.select_company_label), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        a.findViewById(R.id.express_layout).performClick();
        Intent search = shadowOf(a).getNextStartedActivity();
        assertEquals(LocalSearchActivity.class.getName(), search.getComponent().getClassName());
        // With a default of 0, this check fails if the type extra is missing.
        assertEquals(6, search.getIntExtra("type", 0));
        // receiveResult hands the result to the activity as if the search screen had returned it.
        shadowOf(a).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("data", "SF Express"));
        assertEquals("SF Express", ((TextView) a.findViewById(R.id.express_name_text_view)).getText().toString());

        a.findViewById(R.id.rightTv).performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        OrderExpressInfo info = (OrderExpressInfo) shadowOf(a).getResultIntent().getSerializableExtra("data");
        assertEquals("SF123", info.expressId);
        assertEquals("SF Express", info.name);
    }
}
