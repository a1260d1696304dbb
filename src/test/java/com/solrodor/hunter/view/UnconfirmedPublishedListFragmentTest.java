package com.solrodor.hunter.view;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.solrodor.hunter.R;

import org.junit.Test;

public class UnconfirmedPublishedListFragmentTest extends TaskListTestCase {

    @Test
    public void listsMyOpenTaskWithItsRequester() throws Exception {
        // My request puts the owner's task on the owner's unconfirmed list, with me as its
        // requester.
        post("/task/request", me.tokenId, task(taskId).toString());
        // Signing in as the owner again makes the app show the owner's published list.
        signIn(owner.userName, "pw");
        UnconfirmedPublishedListFragment list = open(UnconfirmedPublishedListFragment.newInstance());
        waitFor(() -> rows(list).getCount() == 1);
        View row = row(list, 0);
        assertEquals("find a red bag", ((TextView) row.findViewById(R.id.plan_content_text_view)).getText().toString());
        assertEquals("状态 : 待接受", ((TextView) row.findViewById(R.id.requestor_task_status_text_view)).getText().toString());

        // The requester's nickname is read from the part that this click on the title opens.
        row.findViewById(R.id.requestor_title_lay_out).performClick();
        TextView requester = (TextView) row.findViewById(R.id.requestor_content_lay_out)
                .findViewById(R.id.requestor_nick_name_text_view);
        assertEquals(me.nickName, requester.getText().toString());
    }
}
