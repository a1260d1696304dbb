/*
 * Seeds 23 cases under one user's brand and has a second user commend 22 of them. It then launches
 * CaseCommendListActivity, with the second user signed in last, and counts list rows. In default
 * mode a page holds 20 rows: load-more adds the remaining 2 and refresh goes back to the first 20.
 * In path mode, chosen with EXTRA_CASE_TYPE 1 and a URL, the screen must show the given title and
 * still fill a first page of 20.
 */
package com.solrodor.hunter.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solrodor.hunter.AppTestCase;
import com.solrodor.hunter.R;
import com.solrodor.hunter.entity.vo.UserLoginInfo;
import com.solrodor.hunter.widget.listview.SFListView;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Saved cases, page by page; or a list by path from the banner. */
@RunWith(RobolectricTestRunner.class)
public class CaseCommendListActivityTest extends AppTestCase {

    private UserLoginInfo user;

    @Before
    public void setUp() throws Exception {
        UserLoginInfo owner = signIn("cl" + System.nanoTime(), "secret1");
        String brandId = addBrand(owner);
        user = signIn("cs" + System.nanoTime(), "secret1");
        // Only i < 22 is commended, so 22 cases are saved, that is 20 on page one plus 2 on page
        // two. The 23rd case must not appear.
        for (int i = 0; i < 23; i++) {
            JsonObject body = new JsonObject();
            body.addProperty("brandId", brandId);
            body.addProperty("content", "case " + i);
            body.addProperty("price", "1");
            body.addProperty("picture", "[]");
            String id = post("/case/add", owner.tokenId, body.toString()).get("msg").getAsString();
            if (i < 22) {
                JsonObject hit = new JsonObject();
                hit.addProperty("id", id);
                post("/case/commend", user.tokenId, hit.toString());
            }
        }
    }

    /**
     * SFListView wraps its adapter in a HeaderViewListAdapter, so header and footer rows are
     * excluded by reading the wrapped adapter. The method returns -1 while no adapter is set, so
     * waitFor keeps polling instead of failing on null.
     */
    private static int rows(SFListView list) {
        ListAdapter a = list.getAdapter();
        if (a instanceof HeaderViewListAdapter) {
            a = ((HeaderViewListAdapter) a).getWrappedAdapter();
        }
        return a == null ? -1 : a.getCount();
    }

    @Test
    public void listsSavedCasesAndLoadsMore() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CaseCommendListActivity.class);
        CaseCommendListActivity activity = Robolectric.buildActivity(CaseCommendListActivity.class, intent).setup().get();
        SFListView list = activity.findViewById(R.id.sf_case_comment_listview);
        waitFor(() -> rows(list) == 20);
        // listViewListener is private. Reflection reaches it so the test can fire onLoadMore and
        // onRefresh as the pull gestures would.
        Field listener = SFListView.class.getDeclaredField("listViewListener");
        listener.setAccessible(true);
        ((SFListView.ListViewListener) listener.get(list)).onLoadMore();
        waitFor(() -> rows(list) == 22);
        ((SFListView.ListViewListener) listener.get(list)).onRefresh();
        // Requiring loading to be false makes sure the refresh has completed, not just that the
        // count happens to read 20.
        waitFor(() -> !activity.loading && rows(list) == 20);
    }

    @Test
    public void listsCasesByPath() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CaseCommendListActivity.class);
        intent.putExtra(CaseCommendListActivity.EXTRA_CASE_TYPE, 1);
        // The list is loaded from the path given here, and the title comes from EXTRA_CASE_TITLE
        // rather than a resource.
        intent.putExtra(CaseCommendListActivity.EXTRA_CASE_URL, "case/x");
        intent.putExtra(CaseCommendListActivity.EXTRA_CASE_TITLE, "New");
        CaseCommendListActivity activity = Robolectric.buildActivity(CaseCommendListActivity.class, intent).setup().get();
        assertEquals("New", ((TextView) activity.findViewById(R.id.titleTv)).getText().toString());
        SFListView list = activity.findViewById(R.id.sf_case_comment_listview);
        waitFor(() -> rows(list) == 20);
    }
}
