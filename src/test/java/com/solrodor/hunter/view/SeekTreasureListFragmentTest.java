/*
 * A seller posts a news item and links a buyer to it. The treasure list then shows the news with
 * the buyer in its user grid. Removing the buyer through the long-press menu empties the grid at
 * once, but the server keeps the buyer until the hosting screen pauses and stops. At that point
 * the fragment's removedUserMap drains and the buyer leaves the server's news.
 */
package com.solrodor.hunter.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solrodor.hunter.AppTestCase;
import com.solrodor.hunter.R;
import com.solrodor.hunter.activity.HitActivity;
import com.solrodor.hunter.entity.vo.UserLoginInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Nothing in the app opens the treasure list; it is shown in a plain screen of the app. */
public class SeekTreasureListFragmentTest extends AppTestCase {

    @Test
    public void removedUserLeavesTheNewsWhenTheListCloses() throws Exception {
        // The seller signs in last, so the session the list loads with is the seller's.
        UserLoginInfo buyer = signIn("buyer" + System.nanoTime(), "pw");
        UserLoginInfo me = signIn("seller" + System.nanoTime(), "pw");
        JsonObject news = new JsonObject();
        news.addProperty("newsContent", "watches from Geneva");
        // The "msg" field of the add answer carries the new news id. That id is passed as newsIds
        // to link the buyer to it.
        String newsId = post("/news/add", me.tokenId, news.toString()).get("msg").getAsString();
        JsonObject relevant = new JsonObject();
        relevant.addProperty("userId", buyer.userId);
        relevant.addProperty("newsIds", newsId);
        post("/treasure/update", me.tokenId, relevant.toString());

        ActivityController<HitActivity> screen = Robolectric.buildActivity(HitActivity.class).setup();
        SeekTreasureListFragment list = SeekTreasureListFragment.newInstance();
        screen.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commit();
        screen.get().getSupportFragmentManager().executePendingTransactions();
        // The fragment loads asynchronously, so the test waits for adapter10 to hold the one news
        // row.
        waitFor(() -> list.adapter10.getCount() == 1);
        View row = list.adapter10.getView(0, null, list.listView);
        assertEquals("watches from Geneva", ((TextView) row.findViewById(R.id.newsContentTv)).getText().toString());
        GridView users = (GridView) row.findViewById(R.id.seek_treasure_list_grid_view);
        assertEquals(buyer.nickName, ((TextView) users.getAdapter().getView(0, null, users)
                .findViewById(R.id.name_text_view)).getText().toString());

        // consumed, so no click opens a chat with the user too
        assertTrue(users.getOnItemLongClickListener().onItemLongClick(users, null, 0, 0));
        // A fresh view is built after the long press so that its menu button can be clicked.
        View user = users.getAdapter().getView(0, null, users);
        user.findViewById(R.id.menu_button).performClick();
        // The grid is empty at once, yet the server still lists the buyer, so the removal is held
        // back until the screen stops.
        assertEquals(0, users.getAdapter().getCount());
        assertTrue(server.dump("news").contains(buyer.userId));

        // Pausing and then stopping the screen triggers the pending removal. The wait ends when
        // removedUserMap is empty, and only then is the server checked.
        screen.pause().stop();
        waitFor(() -> list.removedUserMap.isEmpty());
        assertFalse(server.dump("news").contains(buyer.userId));
    }
}
