package com.solrodor.hunter.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.solrodor.hunter.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class UnconfirmedRequestedTaskListFragmentTest extends TaskListTestCase {

    @Before
    public void requested() throws Exception {
        // Every test starts with my request on the task, so it shows on my unconfirmed list.
        post("/task/request", me.tokenId, task(taskId).toString());
    }

    /**
     * Opens the list, waits for its one row and checks that the row is the owner's task.
     */
    private View shownRow() {
        UnconfirmedRequestedTaskListFragment list = open(UnconfirmedRequestedTaskListFragment.newInstance());
        waitFor(() -> rows(list).getCount() == 1);
        View row = row(list, 0);
        assertEquals("find a red bag", ((TextView) row.findViewById(R.id.plan_content_text_view)).getText().toString());
        return row;
    }

    @Test
    public void confirmMakesMeTheAccepter() {
        shownRow().findViewById(R.id.accept_task_text_view).performClick();
        String ok = RuntimeEnvironment.getApplication().getString(R.string.task_confirm_private_success);
        // The success toast shows that the server has answered; the server dump is read only after
        // it.
        waitFor(() -> ok.equals(ShadowToast.getTextOfLatestToast()));
        // My id must be stored as the task's accepter, as a JSON pair.
        assertTrue(server.dump("task").contains("\"accepter\":\"" + me.userId + "\""));
    }

    @Test
    public void refuseTakesMyRequestBack() {
        shownRow().findViewById(R.id.refuse_task_text_view).performClick();
        String ok = RuntimeEnvironment.getApplication().getString(R.string.task_refuse_private_success);
        waitFor(() -> ok.equals(ShadowToast.getTextOfLatestToast()));
        // After refusing, my id appears in no task record on the server.
        assertFalse(server.dump("task").contains(me.userId));
    }
}
