/*
 * Drives the order detail screen under Robolectric against the stub server, using the buyer,
 * hunter and case that OrderTestCase registers before each test. orderIn moves a fresh order into
 * a named state through the server's own calls, and open shows that order as one side and waits
 * for the screen's load. Each test then taps a button or link, answers the latest dialog or feeds
 * a form result back, and polls the server's record until its status changes. The closing table
 * checks, state by state and side by side, which buttons and links the screen shows.
 */
package com.solrodor.hunter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.android.msp.demo.HunterAliPay;
import com.google.gson.JsonArray;
import com.solrodor.hunter.R;
import com.solrodor.hunter.entity.vo.CertificateInfo;
import com.solrodor.hunter.entity.vo.OrderBean;
import com.solrodor.hunter.entity.vo.OrderExpressInfo;
import com.solrodor.hunter.entity.vo.UserLoginInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class OrderDetailActivityTest extends OrderTestCase {

    /** An order moved through the server's own calls to the given state. */
    private String orderIn(String state) throws Exception {
        // Every order has two pieces. The chain below adds one server step per state and returns
        // as soon as the named state is reached; for example, final_paid runs create, markPaid,
        // purchased and markPaid, then stops.
        String id = createOrder(2);
        if (state.equals("started")) {
            return id;
        }
        server.markPaid(id);
        // The cancel request is made after the deposit is paid, so on_cancel shares the
        // deposit_paid return just below.
        if (state.equals("on_cancel")) {
            call(buyer, "/transaction/askCancel", "transactionID", id, "applicantRole", "BUYER", "cancelReason", "late");
        }
        if (state.equals("deposit_paid") || state.equals("on_cancel")) {
            return id;
        }
        // The hunter reports the purchase with a final payment of 50, which leaves a balance for
        // the second markPaid to settle.
        call(hunter, "/transaction/purchased", "transactionID", id, "picUrls", "", "purchasedDesc", "bought",
                "finalPayment", "50", "applicantRole", "HUNTER");
        if (state.equals("purchased")) {
            return id;
        }
        server.markPaid(id);
        if (state.equals("final_paid")) {
            return id;
        }
        call(hunter, "/transaction/deliver", "transactionID", id, "expressNo", "SF1", "expressName", "SF", "applicantRole", "HUNTER");
        // A return is asked only after delivery, so on_return shares the shipped return.
        if (state.equals("on_return")) {
            call(buyer, "/transaction/askReturn", "transactionID", id, "applicantRole", "BUYER", "returnReason", "broken");
        }
        if (state.equals("shipped") || state.equals("on_return")) {
            return id;
        }
        // Any name not matched above, such as confirmed, ends here after the buyer confirms;
        // finished also gets a buyer comment first.
        call(buyer, "/transaction/confirmComplete", "transactionID", id, "applicantRole", "BUYER");
        if (state.equals("finished")) {
            call(buyer, "/transaction/comment", "transactionID", id, "comment", "fine", "applicantRole", "BUYER");
        }
        return id;
    }

    /** Opens the order as the list opens it, as this user, and waits until it is loaded. */
    private OrderDetailActivity open(String id, UserLoginInfo as) {
        // Switches the app to this side before the screen is built, because the same order shows
        // different actions to buyer and hunter.
        actAs(as);
        // Only the transaction id is set, as in the list. The screen fills in the rest itself,
        // which is why open waits for a non-null status before returning.
        OrderBean o = new OrderBean();
        o.setTransaction_id(id);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class);
        i.putExtra(OrderDetailActivity.orderDetailExtra, o);
        OrderDetailActivity a = Robolectric.buildActivity(OrderDetailActivity.class, i).setup().get();
        waitFor(() -> a.order.getStatus() != null);
        return a;
    }

    private static String label(int res) {
        return RuntimeEnvironment.getApplication().getString(res);
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * The first dialog button is the confirming one in the dialogs these tests answer.
     */
    private static void yes(Dialog d) {
        d.findViewById(R.id.lb_dlg_btn_fst).performClick();
    }

    /**
     * Polls the server's record, not the screen, so it holds once the server has applied the
     * action.
     */
    private void waitForStatus(String id, String s) {
        waitFor(() -> s.equals(status(id)));
    }

    @Test
    public void loadsTheOrderWithItsHistory() throws Exception {
        String id = orderIn("deposit_paid");
        OrderDetailActivity a = open(id, buyer);
        // The expected texts join the screen's label prefixes with the id and with the case's
        // seeded deposit of 12.5.
        assertEquals("订单号：" + id, ((TextView) a.findViewById(R.id.hunter_list_order_id_tv)).getText().toString());
        assertEquals("定金：12.5", ((TextView) a.findViewById(R.id.hunter_list_order_price_tv)).getText().toString());
        assertEquals("007", ((TextView) a.findViewById(R.id.brand_id_tv)).getText().toString());
        assertEquals(1, a.order.getHists().size());
        // Pull header, order header, the creation row and the one change (paid), footer.
        assertEquals(5, a.listView.getCount());
    }

    @Test
    public void paysTheDepositAndPaymentAnswersUnpaid() throws Exception {
        String id = orderIn("started");
        OrderDetailActivity a = open(id, buyer);
        // As buyer in started, the main button pays the deposit; the test expects payment to
        // answer HunterAliPay.UNPAID and the screen to report this in a toast.
        a.findViewById(R.id.order_detail_btn).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        // The deposit toast joins its prefix and the code directly, while the balance toast in the
        // next test puts a colon between them.
        assertEquals("支付失败" + HunterAliPay.UNPAID, ShadowToast.getTextOfLatestToast());
        // Gives any late server call time to land before checking that the order stayed started.
        settle(200);
        assertEquals("started", status(id));
    }

    @Test
    public void paysTheBalanceAndPaymentAnswersUnpaid() throws Exception {
        String id = orderIn("purchased");
        // Checked before the tap, so the later has() shows that the tap itself asked the server
        // for a balance payment.
        assertFalse(order(id).has("unpay_sequence_no"));
        OrderDetailActivity a = open(id, buyer);
        a.findViewById(R.id.order_detail_btn).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("支付失败：" + HunterAliPay.UNPAID, ShadowToast.getTextOfLatestToast());
        assertEquals("purchased", status(id));
        // A balance payment was asked for, and is still unpaid.
        assertTrue(order(id).has("unpay_sequence_no"));
    }

    @Test
    public void uploadsThePurchaseProof() throws Exception {
        String id = orderIn("deposit_paid");
        OrderDetailActivity a = open(id, hunter);
        // As hunter in deposit_paid, the main button opens the upload form; receiveResult then
        // hands its result back as if the form had finished.
        a.findViewById(R.id.order_detail_btn).performClick();
        Intent form = shadowOf(a).getNextStartedActivity();
        assertEquals(UploadFormActivity.class.getName(), form.getComponent().getClassName());
        CertificateInfo proof = new CertificateInfo();
        proof.description = "bought it";
        // A settlement of 40 is expected to become the order's final_amount. This differs from the
        // 50 that orderIn uses for later states, so the stored value can only come from this form.
        proof.settlement = "40";
        shadowOf(a).receiveResult(form, Activity.RESULT_OK, new Intent().putExtra("data", proof));
        waitForStatus(id, "purchased");
        assertEquals("40", order(id).get("final_amount").getAsString());
        assertEquals("bought it", order(id).get("purchase_description").getAsString());
    }

    @Test
    public void deliversThroughTheExpressForm() throws Exception {
        String id = orderIn("final_paid");
        OrderDetailActivity a = open(id, hunter);
        a.findViewById(R.id.order_detail_btn).performClick();
        Intent form = shadowOf(a).getNextStartedActivity();
        // As hunter in final_paid, the main button opens the express form; the returned expressId
        // is expected as the order's express_no.
        assertEquals(AddExpressInfoActivity.class.getName(), form.getComponent().getClassName());
        OrderExpressInfo express = new OrderExpressInfo();
        express.expressId = "YT42";
        express.name = "YTO";
        shadowOf(a).receiveResult(form, Activity.RESULT_OK, new Intent().putExtra("data", express));
        waitForStatus(id, "shipped");
        assertEquals("YT42", order(id).get("express_no").getAsString());
    }

    @Test
    public void confirmsReceipt() throws Exception {
        String id = orderIn("shipped");
        OrderDetailActivity a = open(id, buyer);
        a.findViewById(R.id.order_detail_btn).performClick();
        // The buyer's confirm button asks in a dialog first; answering yes moves the order to
        // confirmed.
        yes(dialog());
        waitForStatus(id, "confirmed");
    }

    @Test
    public void comments() throws Exception {
        String id = orderIn("confirmed");
        OrderDetailActivity a = open(id, buyer);
        a.findViewById(R.id.order_detail_btn).performClick();
        Dialog d = dialog();
        ((EditText) d.findViewById(R.id.content_edit)).setText("great bag");
        // The OK label sits on the dialog's third button.
        d.findViewById(R.id.lb_dlg_btn_trd).performClick();
        waitForStatus(id, "finished");
        // The typed text is expected to be stored as the buyer_comment.
        assertEquals("great bag", order(id).get("buyer_comment").getAsString());
    }

    @Test
    public void asksCancelWithAReasonAndRevokesIt() throws Exception {
        String id = orderIn("deposit_paid");
        OrderDetailActivity a = open(id, buyer);
        // As buyer, the link beside the title asks for a cancel; the reason typed into the dialog
        // is expected as the remarks of the newest history entry.
        a.findViewById(R.id.rightTv).performClick();
        Dialog d = dialog();
        ((EditText) d.findViewById(R.id.content_edit)).setText("changed my mind");
        yes(d);
        waitForStatus(id, "on_cancel");
        JsonArray hists = order(id).getAsJsonArray("hists");
        assertEquals("changed my mind", hists.get(hists.size() - 1).getAsJsonObject().get("remarks").getAsString());

        // The screen must have reloaded into on_cancel before the link is read, because only then
        // does the link read revoke. Revoking returns the order to deposit_paid.
        waitFor(() -> "on_cancel".equals(a.order.getStatus()));
        TextView link = (TextView) a.findViewById(R.id.rightTv);
        assertEquals(label(R.string.app_revoke), link.getText().toString());
        link.performClick();
        yes(dialog());
        waitForStatus(id, "deposit_paid");
    }

    @Test
    public void acceptsOrRefusesACancel() throws Exception {
        // Refusing and accepting each need their own order, since either answer moves the order
        // out of on_cancel; the right button refuses and the left one accepts.
        String refused = orderIn("on_cancel");
        OrderDetailActivity a = open(refused, hunter);
        assertEquals(label(R.string.order_refuse_cancel), ((Button) a.findViewById(R.id.order_detail_right_btn)).getText().toString());
        a.findViewById(R.id.order_detail_right_btn).performClick();
        yes(dialog());
        waitForStatus(refused, "deposit_paid");

        String accepted = orderIn("on_cancel");
        OrderDetailActivity b = open(accepted, hunter);
        b.findViewById(R.id.order_detail_left_btn).performClick();
        yes(dialog());
        waitForStatus(accepted, "canceled");
    }

    @Test
    public void asksReturnWithAReason() throws Exception {
        // For a shipped order, the buyer's link asks for a return instead of a cancel, and the
        // typed reason goes with the request.
        String id = orderIn("shipped");
        OrderDetailActivity a = open(id, buyer);
        TextView link = (TextView) a.findViewById(R.id.rightTv);
        assertEquals(label(R.string.order_action_ask_return), link.getText().toString());
        link.performClick();
        Dialog d = dialog();
        ((EditText) d.findViewById(R.id.content_edit)).setText("broken");
        yes(d);
        waitForStatus(id, "on_return");
    }

    @Test
    public void acceptsOrRefusesAReturn() throws Exception {
        // Same split as for cancels: a refused return goes back to shipped, an accepted one to
        // return_ok.
        String refused = orderIn("on_return");
        OrderDetailActivity a = open(refused, hunter);
        assertEquals(label(R.string.order_refuse_return), ((Button) a.findViewById(R.id.order_detail_right_btn)).getText().toString());
        a.findViewById(R.id.order_detail_right_btn).performClick();
        yes(dialog());
        waitForStatus(refused, "shipped");

        String accepted = orderIn("on_return");
        OrderDetailActivity b = open(accepted, hunter);
        b.findViewById(R.id.order_detail_left_btn).performClick();
        yes(dialog());
        waitForStatus(accepted, "return_ok");
    }

    /** state, viewer, action button label (null: hidden), link label (null: hidden), answer buttons shown. */
    @Test
    public void eachStateOffersItsActionsToItsSide() throws Exception {
        // Seventeen rows, each opening a new order. For example, the purchased row for the buyer
        // expects the pay-balance button, the cancel link and no answer buttons, while on_cancel
        // and on_return as hunter show only the answer bar.
        Object[][] map = {
            {"started", buyer, R.string.order_action_pay_deposit, R.string.app_cancel, false},
            {"started", hunter, null, R.string.app_cancel, false},
            {"deposit_paid", buyer, null, R.string.app_cancel, false},
            {"deposit_paid", hunter, R.string.order_action_clear_balance, R.string.app_cancel, false},
            {"purchased", buyer, R.string.order_action_pay_balance, R.string.app_cancel, false},
            {"purchased", hunter, null, R.string.app_cancel, false},
            {"final_paid", buyer, null, R.string.app_cancel, false},
            {"final_paid", hunter, R.string.order_action_deliver, R.string.app_cancel, false},
            {"shipped", buyer, R.string.order_action_receipt, R.string.order_action_ask_return, false},
            {"shipped", hunter, null, null, false},
            {"confirmed", buyer, R.string.order_action_comment, null, false},
            {"confirmed", hunter, null, null, false},
            {"finished", buyer, null, null, false},
            {"on_cancel", buyer, null, R.string.app_revoke, false},
            {"on_cancel", hunter, null, null, true},
            {"on_return", buyer, null, null, false},
            {"on_return", hunter, null, null, true},
        };
        for (Object[] row : map) {
            String state = (String) row[0];
            OrderDetailActivity a = open(orderIn(state), (UserLoginInfo) row[1]);
            // Names the state and side so a failed assertion shows which row broke; buyer is
            // matched by reference, and any other viewer reports as hunter.
            String where = state + " as " + (row[1] == buyer ? "buyer" : "hunter");
            Button action = (Button) a.findViewById(R.id.order_detail_btn);
            TextView link = (TextView) a.findViewById(R.id.rightTv);
            // Hidden means any visibility other than VISIBLE, so GONE and INVISIBLE both satisfy a
            // null label.
            assertEquals(where, row[2] != null, action.getVisibility() == View.VISIBLE);
            if (row[2] != null) {
                assertEquals(where, label((Integer) row[2]), action.getText().toString());
            }
            assertEquals(where, row[3] != null, link.getVisibility() == View.VISIBLE);
            if (row[3] != null) {
                assertEquals(where, label((Integer) row[3]), link.getText().toString());
            }
            // row[4] is a boxed Boolean, compared by equals with the boxed result of the
            // visibility check.
            assertEquals(where, row[4], a.findViewById(R.id.order_detail_bottom_ll).getVisibility() == View.VISIBLE);
        }
    }
}
