/*
 * Seeds bills for the buyer straight into the fake server and reaches the account screen from the
 * buyer's home screen. It then checks the balance and withdrawable amounts, the paging of the bill
 * list, and the withdraw button. The static bill helper is shared with the withdraw test, which
 * seeds its balance through it.
 */
package com.solrodor.hunter.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.solrodor.hunter.R;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

public class AccountManagerActivityTest extends OrderTestCase {

    /**
     * Adds one bill row; the nanoTime suffix keeps ids distinct between calls. A state key is only
     * stored when state is non-null, so ordinary bills carry no state at all.
     */
    static void bill(String uid, double amount, String state) {
        Map<String, Object> b = new HashMap<String, Object>();
        b.put("id", "b" + System.nanoTime());
        b.put("uid", uid);
        b.put("amount", String.valueOf(amount));
        b.put("type", "DEPOSIT");
        b.put("occur_time", "2024-01-01 10:00:00");
        if (state != null) {
            b.put("state", state);
        }
        server.seed("bill", b);
    }

    @Test
    public void showsTheBalanceAndBillsLoadsMoreAndOpensWithdraw() {
        for (int k = 0; k < 24; k++) {
            bill(buyer.userId, 10, null);
        }
        bill(buyer.userId, 5, "frozen");
        Intent account = fromMyHome(buyer, R.id.account_manager_layout);
        assertEquals(AccountManagerActivity.class.getName(), account.getComponent().getClassName());
        AccountManagerActivity a = Robolectric.buildActivity(AccountManagerActivity.class, account).setup().get();
        // The adapter is only set some time after setup returns, so the test polls for it instead
        // of reading it at once.
        waitFor(() -> a.tradeAdapter != null);
        // 24 bills of 10 plus one frozen bill of 5 give a balance of 245. The withdrawable amount
        // leaves out the frozen 5, giving 240.
        assertEquals("¥245.00", a.balanceTv.getText().toString());
        assertEquals("¥240.00", a.withdrawTv.getText().toString());
        // Only 20 of the 25 bills arrive in the first load, so the last 5 need the footer's
        // load-more.
        assertEquals(20, a.tradeAdapter.getCount());

        // The footer is read by reflection from the list's footerView field; clicking it asks for
        // the next page.
        View footer = ReflectionHelpers.getField(a.listView, "footerView");
        footer.performClick();
        waitFor(() -> a.tradeList.size() == 25);
        assertEquals(3, a.page);
        // The list shows the new page: 25 bills under the pull header and the account header, with the footer.
        settle(100);
        assertEquals(25 + 3, a.listView.getCount());

        a.findViewById(R.id.open_now_bt).performClick();
        assertEquals(BalanceWithdrawActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
