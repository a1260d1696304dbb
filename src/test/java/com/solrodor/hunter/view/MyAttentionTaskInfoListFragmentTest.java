/*
 * Checks the followed-tasks list against the test server: the signed-in user follows another
 * user's task, so the list shows one row. The row's apply and follow labels each toggle both ways,
 * and after every click the test waits for the new label and then checks the server's stored task.
 */
package com.solrodor.hunter.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.solrodor.hunter.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MyAttentionTaskInfoListFragmentTest extends TaskListTestCase {

    /**
     * Reads the string from the Robolectric application's resources, so the assertions compare
     * against the same text the fragment sets on the row.
     */
    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void applyRevokeUnfollowAndFollowFromTheRow() throws Exception {
        // Following the task before the fragment opens is what gives the list its one row.
        post("/taskAttention/add", me.tokenId, task(taskId).toString());
        MyAttentionTaskInfoListFragment list = open(MyAttentionTaskInfoListFragment.newInstance());
        waitFor(() -> rows(list).getCount() == 1);
        View row = row(list, 0);
        TextView apply = (TextView) row.findViewById(R.id.applyTv);
        TextView follow = (TextView) row.findViewById(R.id.attentioningTv);
        // The follow label starts as the unattentioning string because the task is already
        // followed.
        assertEquals(text(R.string.unattentioning), follow.getText().toString());

        apply.performClick();
        waitFor(() -> text(R.string.unapply_task).equals(apply.getText().toString()));
        assertTrue(server.dump("task").contains("\"requesters\":[\"" + me.userId + "\"]"));
        apply.performClick();
        waitFor(() -> text(R.string.apply_task).equals(apply.getText().toString()));
        assertTrue(server.dump("task").contains("\"requesters\":[]"));

        follow.performClick();
        waitFor(() -> text(R.string.attentioning).equals(follow.getText().toString()));
        // The user id is absent from the whole task dump here only because the apply was revoked
        // just before, leaving requesters empty as well as attention.
        assertFalse(server.dump("task").contains(me.userId));
        follow.performClick();
        waitFor(() -> text(R.string.unattentioning).equals(follow.getText().toString()));
        assertTrue(server.dump("task").contains("\"attention\":[\"" + me.userId + "\"]"));
    }
}
