/*
 * Tests the address list against the fake server, with a second address added through the API next
 * to the buyer's existing address addressId. The list test reaches the screen from the buyer's
 * home, checks both rows, and starts a new address. It then modifies and deletes through each
 * row's menu dialog. The pick-mode test opens the screen with the current address id, checks which
 * radio button is marked, and reads the address returned when another one is chosen.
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
import android.widget.RadioButton;
import android.widget.TextView;

import com.solrodor.hunter.R;
import com.solrodor.hunter.entity.vo.AddressInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class AddressManagerActivityTest extends OrderTestCase {

    /**
     * The list is measured and laid out by hand at 1080 by 2000 so that its rows exist as
     * children; getChildAt finds nothing before layout.
     */
    private AddressManagerActivity open(Intent i) {
        AddressManagerActivity a = Robolectric.buildActivity(AddressManagerActivity.class, i).setup().get();
        waitFor(() -> a.adapter != null);
        a.listView.measure(0, 0);
        a.listView.layout(0, 0, 1080, 2000);
        return a;
    }

    /** The list row of the address at index (after the pull header). */
    private static View row(AddressManagerActivity a, int index) {
        // Child 0 is the pull header, so address index 0 is child 1. This holds only while the
        // list is scrolled to the top.
        return a.listView.getChildAt(index + 1);
    }

    @Test
    public void listsAddsModifiesAndDeletes() throws Exception {
        call(buyer, "/useraddr/add", "country", "日本", "name", "Sato", "phone", "090", "addr", "3 Dori");
        Intent addresses = fromMyHome(buyer, R.id.address_manager_layout);
        assertEquals(AddressManagerActivity.class.getName(), addresses.getComponent().getClassName());
        AddressManagerActivity a = open(addresses);
        // The two rows are the existing address and the one just added.
        assertEquals(2, a.adapter.getCount());
        // The row shows country and street joined with no separator: 中国 plus 1 Road.
        assertEquals("中国1 Road", ((TextView) row(a, 0).findViewById(R.id.address_text_view)).getText().toString());

        a.findViewById(R.id.rightIv).performClick();
        assertEquals(AddressEditActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        row(a, 0).findViewById(R.id.edit_button).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        // The menu entry is found by its label, taken from the same string resource the app uses.
        viewWithText(menu, a.getString(R.string.modify)).performClick();
        Intent edit = shadowOf(a).getNextStartedActivity();
        assertEquals(AddressEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(addressId, ((AddressInfo) edit.getSerializableExtra("data")).id);

        row(a, 1).findViewById(R.id.edit_button).performClick();
        menu = ShadowDialog.getLatestDialog();
        viewWithText(menu, a.getString(R.string.delete)).performClick();
        // Deleting goes to the server, so the count is waited on. The dump check then confirms
        // that the Sato address is gone from storage, not only from the list.
        waitFor(() -> a.adapter.getCount() == 1);
        assertFalse(server.dump("address").contains("Sato"));
    }

    @Test
    public void pickModeMarksTheCurrentAddressAndReturnsTheOneChecked() throws Exception {
        // The add response's msg is the new address's id, which is compared with the returned
        // address later.
        String second = call(buyer, "/useraddr/add", "country", "日本", "name", "Sato", "phone", "090", "addr", "3 Dori")
                .get("msg").getAsString();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), AddressManagerActivity.class);
        i.putExtra("type", 1);
        i.putExtra("data", addressId);
        AddressManagerActivity a = open(i);
        // The radio button of the row matching the data extra starts checked.
        assertTrue(((RadioButton) row(a, 0).findViewById(R.id.checked_radio_button)).isChecked());
        assertFalse(((RadioButton) row(a, 1).findViewById(R.id.checked_radio_button)).isChecked());

        // In this mode, clicking another row's radio button finishes the screen at once, with that
        // row's address as the result.
        row(a, 1).findViewById(R.id.checked_radio_button).performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(second, ((AddressInfo) shadowOf(a).getResultIntent().getSerializableExtra("data")).id);
    }
}
