/*
 * Moves a task through request, private confirm and the publisher's rating on the test server,
 * then opens the published list as the owner. The test checks that the one row shows the rated
 * status and the accepter's nick.
 */
package com.solrodor.hunter.view;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solrodor.hunter.R;

import org.junit.Test;

public class PublishedTaskListFragmentTest extends TaskListTestCase {

    @Test
    public void listsMyRatedTaskWithItsAccepter() throws Exception {
        // Both calls use me's token, so the signed-in user both requests the task and confirms it,
        // becoming its accepter.
        post("/task/request", me.tokenId, task(taskId).toString());
        post("/task/confirmPrivate", me.tokenId, task(taskId).toString());
        // Signing in again as the owner makes the fragment load the owner's published tasks. The
        // rating below is posted with the owner's token.
        signIn(owner.userName, "pw");
        JsonObject rating = task(taskId);
        rating.addProperty("evaluateContent", "well done");
        post("/evaluate/publish", owner.tokenId, rating.toString());

        PublishedTaskListFragment list = open(PublishedTaskListFragment.newInstance());
        waitFor(() -> rows(list).getCount() == 1);
        View row = row(list, 0);
        // The status line must equal the literal rated-status text, including the " : " spacing.
        assertEquals("状态 : 发布者已评价", ((TextView) row.findViewById(R.id.requestor_task_status_text_view)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.acceptor_lay_out).getVisibility());
        assertEquals(me.nickName, ((TextView) row.findViewById(R.id.requestor_nick_name_text_view)).getText().toString());
        // the completed list's own row: no cancel, and modify takes the task off the list
        assertEquals(View.GONE, row.findViewById(R.id.cancel_task_text_view).getVisibility());
        assertEquals("移出列表", ((TextView) row.findViewById(R.id.modify_task_text_view)).getText().toString());
    }
}
