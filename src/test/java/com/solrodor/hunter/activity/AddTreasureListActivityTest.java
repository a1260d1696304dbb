/*
 * Uses two signed-in users on the fake server. The seller posts two news items and marks one as
 * relevant to the buyer through /treasure/update. The picker is then opened for the buyer, and its
 * checkboxes must reflect that stored choice. Flipping both boxes and submitting must store the
 * opposite choice, which shows when the picker is opened again.
 */
package com.solrodor.hunter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solrodor.hunter.AppTestCase;
import com.solrodor.hunter.R;
import com.solrodor.hunter.entity.vo.UserLoginInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Nothing in the app opens the picker; it is opened with the user it picks for, as it reads. */
public class AddTreasureListActivityTest extends AppTestCase {

    /**
     * Posts a news item as that user and returns the response's msg field, which the test passes
     * on as the item's id.
     */
    private static String news(UserLoginInfo who, String text) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("newsContent", text);
        return post("/news/add", who.tokenId, body.toString()).get("msg").getAsString();
    }

    /**
     * Finds a checkbox by its row's text rather than by position, and fails with that text when no
     * row matches. Each call builds a fresh row through getView, so the checked state it shows
     * comes from the adapter's data, not from a view the list keeps.
     */
    private static CheckBox box(AddTreasureListActivity activity, String text) {
        for (int i = 0; i < activity.hunterAdapter.getCount(); i++) {
            View row = activity.hunterAdapter.getView(i, null, activity.listView);
            if (text.equals(((TextView) row.findViewById(R.id.newsContentTv)).getText().toString())) {
                return (CheckBox) row.findViewById(R.id.select_check_box);
            }
        }
        throw new AssertionError(text);
    }

    /**
     * Puts the user's id in the user_id extra, then waits for the adapter, which is set some time
     * after setup returns.
     */
    private static AddTreasureListActivity open(UserLoginInfo forUser) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddTreasureListActivity.class);
        intent.putExtra("user_id", forUser.userId);
        AddTreasureListActivity activity = Robolectric.buildActivity(AddTreasureListActivity.class, intent).setup().get();
        waitFor(() -> activity.hunterAdapter != null);
        return activity;
    }

    @Test
    public void picksMyNewsForTheUser() throws Exception {
        UserLoginInfo buyer = signIn("buyer" + System.nanoTime(), "pw");
        UserLoginInfo me = signIn("seller" + System.nanoTime(), "pw");
        String kept = news(me, "old bags");
        news(me, "new shoes");
        JsonObject relevant = new JsonObject();
        relevant.addProperty("userId", buyer.userId);
        // newsIds carries only the id of "old bags", so only that row should start checked.
        relevant.addProperty("newsIds", kept);
        post("/treasure/update", me.tokenId, relevant.toString());

        AddTreasureListActivity activity = open(buyer);
        assertEquals(2, activity.hunterAdapter.getCount());
        assertTrue(box(activity, "old bags").isChecked());
        assertFalse(box(activity, "new shoes").isChecked());

        // Clicking both boxes flips them: "old bags" becomes unchecked and "new shoes" checked.
        box(activity, "old bags").performClick();
        box(activity, "new shoes").performClick();
        activity.findViewById(R.id.rightTv).performClick();
        // Saving goes to the server before the screen finishes, so the test waits for the finish
        // before reading the toast.
        waitFor(() -> activity.isFinishing());
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        AddTreasureListActivity again = open(buyer);
        assertFalse(box(again, "old bags").isChecked());
        assertTrue(box(again, "new shoes").isChecked());
    }
}
