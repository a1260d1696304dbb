/*
 * Drives the order form end to end against the test server: open() reaches it the way a buyer
 * does, from the saved-cases list, and each test then compares what the form shows with what the
 * server stored. The buyer, the hunter, the case and the address come from OrderTestCase, and
 * orders(), order(id) and status(id) read back the server's records. waitFor polls until an
 * asynchronous load or request has landed.
 */
package com.solrodor.hunter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.android.msp.demo.HunterAliPay;
import com.solrodor.hunter.R;
import com.solrodor.hunter.entity.vo.AddressInfo;
import com.solrodor.hunter.widget.listview.SFListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class CreateOrderActivityTest extends OrderTestCase {

    /** The buyer's saved cases list; the case's order button (its hunter takes deposits) opens the order form. */
    private CreateOrderActivity open() throws Exception {
        // Payment is enabled before the list is built because the row's order button is asserted
        // VISIBLE below.
        server.enablePayment(hunter.userId);
        // Saves the case for the buyer, so that it appears in the saved-cases list that opens
        // next.
        call(buyer, "/case/commend", "id", caseId);
        CaseCommendListActivity list = Robolectric.buildActivity(CaseCommendListActivity.class).setup().get();
        SFListView rows = list.findViewById(R.id.sf_case_comment_listview);
        // The adapter can be set before its rows arrive, so the row count is awaited as well.
        waitFor(() -> rows.getAdapter() != null && rows.getCount() > 2);
        // Robolectric does not lay out views by itself; without measure and layout the list makes
        // no row views, and findViewById would not find the button.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 4000);
        // The search goes through the laid-out rows and returns the first view with this id.
        View order = rows.findViewById(R.id.order_list_btn);
        assertEquals(View.VISIBLE, order.getVisibility());
        order.performClick();
        // The click starts the form instead of showing it, so the started Intent is captured and
        // the form is built from it with the same extras.
        Intent form = shadowOf(list).getNextStartedActivity();
        assertEquals(CreateOrderActivity.class.getName(), form.getComponent().getClassName());
        return Robolectric.buildActivity(CreateOrderActivity.class, form).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void submitsTheOrderOnceAndPaymentAnswersUnpaid() throws Exception {
        CreateOrderActivity a = open();
        // The address loads asynchronously, so the addressee line is awaited before the address
        // line is read.
        waitFor(() -> text(a, R.id.order_create_addressee_tv).contains("Li"));
        // The country and the street are joined with no separator.
        assertEquals("中国1 Road", text(a, R.id.order_create_address_tv));

        // One press takes the count from 1 to 2, and the stored order's quantity confirms this
        // below.
        a.findViewById(R.id.order_count_plus).performClick();
        a.findViewById(R.id.order_commit_btn).performClick();
        // Payment ends unpaid in these tests, so the failure toast shows that the order request
        // has been sent and answered.
        waitFor(() -> ShadowToast.getLatestToast() != null);

        // The toast text is the failure message followed by the unpaid result code.
        assertEquals("支付失败" + HunterAliPay.UNPAID, ShadowToast.getTextOfLatestToast());
        assertEquals(1, orders().size());
        String id = orders().get(0).getAsJsonObject().get("id").getAsString();
        assertEquals("2", order(id).get("quantity").getAsString());
        // The order stays in its started state, and the form stays open so that the user can pay
        // again.
        assertEquals("started", status(id));
        assertFalse(a.isFinishing());

        // Paying again reuses the order made: nothing new goes out.
        a.findViewById(R.id.order_commit_btn).performClick();
        // No request is expected, so there is nothing for waitFor to wait on; a fixed wait comes
        // before the count.
        settle(300);
        assertEquals(1, orders().size());

        // A changed count makes an order for that count, so the payment and the order agree.
        a.findViewById(R.id.order_count_plus).performClick();
        a.findViewById(R.id.order_commit_btn).performClick();
        // orders() lists the oldest first, so the new order is at index 1.
        waitFor(() -> orders().size() == 2);
        assertEquals("3", orders().get(1).getAsJsonObject().get("quantity").getAsString());
    }

    @Test
    public void noAddressOpensTheAddressEditor() throws Exception {
        // The buyer's address is deleted before opening, so the form finds no address to show.
        call(buyer, "/useraddr/delete", "id", addressId);
        CreateOrderActivity a = open();
        // The editor starts only after the empty address answer comes back, so its start is
        // awaited.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(AddressEditActivity.class.getName(), next.getComponent().getClassName());

        // An address added through the form's own button is loaded on return.
        a.findViewById(R.id.order_create_new_address).performClick();
        Intent add = shadowOf(a).getNextStartedActivity();
        // The address is added on the server before the result is delivered, as the editor would
        // save it; the result Intent is null, so the form can only show the new address by loading
        // it again.
        call(buyer, "/useraddr/add", "country", "日本", "name", "Wang", "phone", "139", "addr", "2 Street");
        shadowOf(a).receiveResult(add, Activity.RESULT_OK, null);
        waitFor(() -> text(a, R.id.order_create_addressee_tv).contains("Wang"));
    }

    @Test
    public void quantityStaysWithinItsBoundsAndTheTotalFollows() throws Exception {
        CreateOrderActivity a = open();
        waitFor(() -> text(a, R.id.order_create_addressee_tv).contains("Li"));
        EditText count = (EditText) a.findViewById(R.id.order_create_et);
        // The count starts at 1, so the total equals the unit price, 12.5.
        assertEquals("￥12.5", text(a, R.id.order_create_all_price));

        // From 1 the first press gives 0, and the second leaves it at 0, the lower bound.
        a.findViewById(R.id.order_count_reduce).performClick();
        a.findViewById(R.id.order_count_reduce).performClick();
        assertEquals("0", count.getText().toString());
        assertEquals("￥0.0", text(a, R.id.order_create_all_price));
        // At a count of 0 the total is 0.0 and submitting is disabled.
        assertFalse(a.findViewById(R.id.order_commit_btn).isEnabled());

        // 9999 is the upper bound: a press on plus leaves it unchanged.
        count.setText("9999");
        a.findViewById(R.id.order_count_plus).performClick();
        assertEquals("9999", count.getText().toString());

        // A typed count recomputes the total without any click: 3 × 12.5 = 37.5, and submitting is
        // enabled again.
        count.setText("3");
        assertEquals("￥37.5", text(a, R.id.order_create_all_price));
        assertTrue(a.findViewById(R.id.order_commit_btn).isEnabled());
    }

    @Test
    public void switchesTheAddressThroughTheAddressList() throws Exception {
        CreateOrderActivity a = open();
        waitFor(() -> text(a, R.id.order_create_addressee_tv).contains("Li"));
        a.findViewById(R.id.order_create_switch_address).performClick();
        // Switching starts the address list for a result instead of changing the address in place.
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(AddressManagerActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(1, pick.getIntExtra("type", 0));
        assertEquals(addressId, pick.getStringExtra("data"));

        AddressInfo other = new AddressInfo();
        other.id = "x";
        other.name = "Wang";
        other.phone = "139";
        other.country = "日本";
        other.addr = "2 Street";
        // The chosen address comes back as an AddressInfo under "data" and is shown straight away,
        // with no server call, so no wait is needed.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("data", other));
        // The addressee line has a label before the name; the address line joins country and
        // street.
        assertEquals("收件人：Wang", text(a, R.id.order_create_addressee_tv));
        assertEquals("日本2 Street", text(a, R.id.order_create_address_tv));
    }
}
