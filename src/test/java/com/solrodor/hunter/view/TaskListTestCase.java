package com.solrodor.hunter.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.google.gson.JsonObject;
import com.solrodor.hunter.AppTestCase;
import com.solrodor.hunter.activity.HitActivity;
import com.solrodor.hunter.entity.vo.UserLoginInfo;

import org.junit.Before;
import org.robolectric.Robolectric;

/**
 * The task lists: nothing in the app opens these fragments, so each is opened in a plain screen.
 * A publisher's task, and the user who works with it signed in.
 */
public abstract class TaskListTestCase extends AppTestCase {

    protected UserLoginInfo owner;
    protected UserLoginInfo me;
    protected String taskId;

    @Before
    public void taskOfAnother() throws Exception {
        // The nanoTime suffix gives each test its own user name on the shared server.
        owner = signIn("owner" + System.nanoTime(), "pw");
        JsonObject task = new JsonObject();
        task.addProperty("taskContent", "find a red bag");
        // The add call answers with the new task's id in msg; the tests pass it on as taskId.
        taskId = post("/task/add", owner.tokenId, task.toString()).get("msg").getAsString();
        // Signed in last, so the app runs as this user; a test that needs the owner signs in
        // again.
        me = signIn("me" + System.nanoTime(), "pw");
    }

    protected static JsonObject task(String id) {
        JsonObject body = new JsonObject();
        body.addProperty("taskId", id);
        return body;
    }

    /** Shows the fragment in a screen of the app, as a tab page would. */
    protected static <F extends BaseListFragment> F open(F fragment) {
        // setup() takes the screen through create, start and resume before the fragment is added.
        FragmentActivity activity = Robolectric.buildActivity(HitActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        // commit() only queues the add; running it here makes sure the fragment's view exists when
        // open returns.
        activity.getSupportFragmentManager().executePendingTransactions();
        return fragment;
    }

    protected static ListAdapter rows(BaseListFragment fragment) {
        ListAdapter a = fragment.listView.getAdapter();
        // A list with header or footer rows wraps its adapter, so unwrapping keeps counts and
        // positions to task rows only.
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /** The row as the list shows it. */
    protected static View row(BaseListFragment fragment, int position) {
        // With no view to reuse, the adapter inflates and binds a new row.
        return rows(fragment).getView(position, null, fragment.listView);
    }
}
