/*
 * Exercises CommitActivity, one form whose fields and submit action are chosen by the int "type"
 * extra. Type 3 saves the signature, 4 changes the password, and 6, 7 and 8 file complaints about
 * news, a task and a user. For complaints the target is passed as a SimplePair in "data". Each
 * test fills EditTexts and presses rightTv. On success it waits for the activity to finish and
 * checks the result code and intent, the app's cached login info or the server's stored data.
 */
package com.solrodor.hunter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.solrodor.hunter.AppTestCase;
import com.solrodor.hunter.R;
import com.solrodor.hunter.entity.vo.SimplePair;
import com.solrodor.hunter.entity.vo.UserLoginInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The generic form: signature, password change, complaints on news, task and user. */
@RunWith(RobolectricTestRunner.class)
public class CommitActivityTest extends AppTestCase {

    /**
     * Signed in fresh for each test; its token reads the profile back in savesTheSignature.
     */
    private UserLoginInfo user;

    @Before
    public void setUp() throws Exception {
        user = signIn("cm" + System.nanoTime(), "secret1");
    }

    /**
     * Every form gets the title "form". The "data" extra is added only when a target is given.
     */
    private static CommitActivity open(int type, SimplePair data) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommitActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("title", "form");
        if (data != null) {
            intent.putExtra("data", data);
        }
        return Robolectric.buildActivity(CommitActivity.class, intent).setup().get();
    }

    /**
     * Builds a complaint target: codeName carries the target id and codeNo is fixed at 2 for every
     * complaint.
     */
    private static SimplePair about(String id) {
        SimplePair pair = new SimplePair();
        pair.codeName = id;
        pair.codeNo = 2;
        return pair;
    }

    @Test
    public void savesTheSignature() throws Exception {
        CommitActivity activity = open(3, null);
        ((EditText) activity.findViewById(R.id.simple_content_edit_text)).setText("always hunting");
        activity.findViewById(R.id.rightTv).performClick();
        waitFor(activity::isFinishing);
        // The result code equals the form type, 3 here.
        assertEquals(3, shadowOf(activity).getResultCode());
        assertEquals("always hunting", shadowOf(activity).getResultIntent().getStringExtra("data"));
        // The signature must reach both the app's cached login info and the server, which returns
        // it from /user/info for the same token.
        assertEquals("always hunting", activity.app.getUserLoginInfo().personalDes);
        assertTrue(post("/user/info", user.tokenId, "{}").toString().contains("always hunting"));
    }

    @Test
    public void changesThePassword() throws Exception {
        CommitActivity activity = open(4, null);
        ((EditText) activity.findViewById(R.id.old_password_edit_text)).setText("secret1");
        ((EditText) activity.findViewById(R.id.new_password_edit_text)).setText("secret22");
        ((EditText) activity.findViewById(R.id.renew_password_edit_text)).setText("secret22");
        activity.findViewById(R.id.rightTv).performClick();
        waitFor(activity::isFinishing);
        // The result code is again the form type, 4.
        assertEquals(4, shadowOf(activity).getResultCode());
    }

    @Test
    public void passwordsMustMatch() throws Exception {
        CommitActivity activity = open(4, null);
        ((EditText) activity.findViewById(R.id.old_password_edit_text)).setText("secret1");
        ((EditText) activity.findViewById(R.id.new_password_edit_text)).setText("secret22");
        ((EditText) activity.findViewById(R.id.renew_password_edit_text)).setText("secret23");
        activity.findViewById(R.id.rightTv).performClick();
        // A mismatch is rejected on the device with a toast: the form stays open and nothing is
        // sent.
        assertEquals("\u4e24\u6b21\u8f93\u5165\u7684\u5bc6\u7801\u4e0d\u5339\u914d", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void reportsNewsTaskAndUser() throws Exception {
        // These are parallel arrays: type 6 files as kind "news", 7 as "task" and 8 as "user".
        // Each loop pass opens a new form, and because complaints accumulate on the server, each
        // pass looks only for its own text, target and kind.
        int[] types = {6, 7, 8};
        String[] kinds = {"news", "task", "user"};
        for (int i = 0; i < types.length; i++) {
            CommitActivity activity = open(types[i], about("target" + i));
            ((EditText) activity.findViewById(R.id.simple_content_edit_text)).setText("spam " + i);
            activity.findViewById(R.id.rightTv).performClick();
            waitFor(activity::isFinishing);
            String stored = server.dump("complaint");
            assertTrue(stored, stored.contains("spam " + i) && stored.contains("target" + i)
                    && stored.contains("\"kind\":\"" + kinds[i] + "\""));
        }
    }
}
