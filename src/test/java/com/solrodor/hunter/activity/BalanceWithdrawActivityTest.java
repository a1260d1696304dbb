/*
 * Seeds a deposit of 100 for the buyer and opens the withdraw screen once its balance has loaded.
 * The tests tell whether a withdraw request was sent by counting WITHDRAW bills in the server's
 * dump.
 */
package com.solrodor.hunter.activity;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.solrodor.hunter.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class BalanceWithdrawActivityTest extends OrderTestCase {

    private BalanceWithdrawActivity open() {
        AccountManagerActivityTest.bill(buyer.userId, 100, null);
        BalanceWithdrawActivity a = Robolectric.buildActivity(BalanceWithdrawActivity.class).setup().get();
        waitFor(() -> a.balanceInfo != null);
        return a;
    }

    private void withdraw(BalanceWithdrawActivity a, String amount) {
        ((EditText) a.findViewById(R.id.withdraw_total_et)).setText(amount);
        a.findViewById(R.id.submit_an_application_bt).performClick();
    }

    private int withdrawals() {
        // A limit of -1 keeps trailing empty pieces, so pieces minus one equals occurrences: a
        // dump holding WITHDRAW twice splits into 3 pieces, giving 2.
        return server.dump("bill").split("WITHDRAW", -1).length - 1;
    }

    @Test
    public void withdrawsOnce() {
        BalanceWithdrawActivity a = open();
        assertEquals("¥100.00", a.withdrawView.getText().toString());
        int before = withdrawals();
        withdraw(a, "30");
        // The loading dialog closes when the request ends; the extra settle lets the server's
        // write land before the dump is counted.
        waitFor(() -> !a.loadingDialog.isShowing());
        settle(200);
        assertEquals(before + 1, withdrawals());
        // A withdrawal of 30 is stored as a bill whose amount is the string -30.00.
        assertEquals(true, server.dump("bill").contains("\"-30.00\""));
    }

    @Test
    public void anEmptyZeroTooLargeOrNonNumericAmountSendsNothing() {
        BalanceWithdrawActivity a = open();
        int before = withdrawals();
        withdraw(a, "");
        withdraw(a, "0");
        // 100.01 is one cent over the 100 balance.
        withdraw(a, "100.01");
        withdraw(a, ".");
        settle(300);
        assertEquals(before, withdrawals());
        // None of the four amounts may even show the loading dialog, so each one is refused before
        // any request starts.
        assertEquals(false, a.loadingDialog.isShowing());
    }
}
