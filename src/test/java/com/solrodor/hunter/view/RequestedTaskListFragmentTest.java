/*
 * Makes the signed-in user the task's accepter, then rates the publisher from the requested list's
 * row through the comment dialog. The test checks the success toast, the dialog closing and the
 * comment text stored on the server's task.
 */
package com.solrodor.hunter.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.solrodor.hunter.R;
import com.solrodor.hunter.widget.EditTextDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RequestedTaskListFragmentTest extends TaskListTestCase {

    @Test
    public void acceptedTaskIsRated() throws Exception {
        // Requesting and then confirming with the user's own token leaves the task accepted by
        // that user. This turns the row's accept button into the rate button.
        post("/task/request", me.tokenId, task(taskId).toString());
        post("/task/confirmPrivate", me.tokenId, task(taskId).toString());
        RequestedTaskListFragment list = open(RequestedTaskListFragment.newInstance());
        waitFor(() -> rows(list).getCount() == 1);
        TextView rate = (TextView) row(list, 0).findViewById(R.id.accept_task_text_view);
        assertEquals("评价对方", rate.getText().toString());

        rate.performClick();
        // The rate click must open an EditTextDialog, and the test reads it back as the latest
        // dialog.
        EditTextDialog dialog = (EditTextDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.lb_dlg_message)).setText("quick and kind");
        assertTrue(dialog.findViewById(R.id.positive_button).isShown() && dialog.findViewById(R.id.negative_button).isShown());
        dialog.findViewById(R.id.positive_button).performClick();
        String ok = RuntimeEnvironment.getApplication().getString(R.string.comment_suceess);
        // The toast is posted after the server answers, so the test waits for the success text
        // before checking the dialog and the server.
        waitFor(() -> ok.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dialog.isShowing());
        assertTrue(server.dump("task").contains("quick and kind"));
    }
}
