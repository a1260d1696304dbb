/*
 * Runs the main tabbed screen under Robolectric for a freshly signed-in user and checks where each
 * entry point leads: tab switches, the publish tab, a location fix reaching the stub server, a
 * kick-off broadcast, the back key, the unread badge and a stored mandatory update. Each test
 * builds its own activity after signedIn has handed me to the application. It then checks the
 * activity's own fields, the next activity it started, or the server's record read back through
 * post.
 */
package com.solrodor.hunter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.x;
import com.solrodor.hunter.AppTestCase;
import com.solrodor.hunter.R;
import com.solrodor.hunter.app.HunterApplication;
import com.solrodor.hunter.entity.dao.ChatDao;
import com.solrodor.hunter.entity.po.ChatMessage;
import com.solrodor.hunter.entity.vo.UserLoginInfo;
import com.solrodor.hunter.module.login.UserInfoStore;
import com.solrodor.hunter.view.FindFragment;
import com.solrodor.hunter.widget.MessageDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class MainActivityTest extends AppTestCase {

    /**
     * Set before every test; its tokenId is what the location test uses to read the server's
     * record back.
     */
    private UserLoginInfo me;

    @Before
    public void signedIn() throws Exception {
        // The nanoTime suffix gives each test its own user name, so separate tests sign in under
        // distinct names.
        me = signIn("main" + System.nanoTime(), "pw");
        // Only the local object is changed here; these fields reach the app through
        // setUserLoginInfo below, not through the server.
        me.nickName = "Ann";
        me.type = 2;
        ((HunterApplication) RuntimeEnvironment.getApplication()).setUserLoginInfo(me);
    }

    @Test
    public void findTabShowsFindFragment() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Index 3 is the tab the test expects to host the find fragment; settle gives the fragment
        // transaction time to run before the tag lookup.
        activity.tabHost.setCurrentTab(3);
        settle(100);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("find") instanceof FindFragment);
    }

    @Test
    public void publishTabOpensTaskPublishing() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        long t = SystemClock.uptimeMillis();
        // The tab view at index 2 gets a single ACTION_UP at (0, 0) with equal down and event
        // times. The test expects this touch to start the publishing screen, so it does not go
        // through setCurrentTab.
        activity.tabHost.getTabWidget().getChildTabViewAt(2)
                .dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(HunterPublishInfoActivity.class.getName(), next.getComponent().getClassName());
        // The default -1 keeps a missing extra from passing as the expected 0.
        assertEquals(0, next.getIntExtra("type", -1));
    }

    @Test
    public void locationFixIsUploaded() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        x.giveFix(new BDLocation(31.2, 121.5, "Shanghai"));
        // Polls until the server's user info for me mentions the city given with the fix. A
        // failing post counts as not yet, so polling goes on instead of failing the test.
        waitFor(() -> {
            try {
                return post("/user/info", me.tokenId, "{}").toString().contains("Shanghai");
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test
    public void kickOffForcesLogout() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // setPackage limits delivery to the app's own package.
        activity.sendBroadcast(new Intent("com.solrodor.hunter.action.ON_KICK_OFF").setPackage(activity.getPackageName()));
        settle(100);
        assertTrue(activity.isFinishing());
        // The session is gone; the dialog that cannot be cancelled leads to login.
        assertNull(UserInfoStore.getCurrentUser(activity));
        MessageDialog dialog = (MessageDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.force_logout_text),
                ((TextView) dialog.findViewById(R.id.lb_dlg_message)).getText().toString());
        // The login start is read from the main activity even though that activity is already
        // finishing.
        dialog.findViewById(R.id.lb_dlg_btn_fst).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void secondBackWithinIntervalExits() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The same event is sent twice in direct succession, so the second press falls inside the
        // activity's exit interval; after the first press the screen must still be open.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(!activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void newMessageBroadcastShowsTheUnreadBadge() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until the startup refresh has ended with no unread count, so the badge seen later
        // comes from the refresh that the broadcast sets off.
        waitFor(() -> activity.messageBadgeView.getVisibility() == View.GONE && !activity.refreshRunning.get());
        ChatMessage msg = new ChatMessage();
        // Owned by and addressed to me, from another user; this one saved message is expected to
        // show as a badge count of 1.
        msg.ownerId = me.userId;
        msg.fromUser = "someone";
        msg.toUser = me.userId;
        msg.destUser = "someone";
        msg.msg = "hi";
        msg.msgType = 1;
        msg.createTime = msg.receiveTime = 1000;
        new ChatDao(activity).saveMessage(msg);

        activity.sendBroadcast(new Intent("com.solrodor.hunter.action.NEW_MESSAGE_ACTION").setPackage(activity.getPackageName()));
        waitFor(() -> activity.messageBadgeView.getVisibility() == View.VISIBLE);
        assertEquals("1", activity.messageBadgeView.getText().toString());
    }

    @Test
    public void mandatoryNewerVersionOpensTheUpdate() {
        // Written with commit rather than apply, so the bean is stored before the activity is
        // built and reads it during setup. The expected UpdateManager start then carries isForce
        // and version copied from this bean.
        RuntimeEnvironment.getApplication().getSharedPreferences("app_config", Context.MODE_PRIVATE).edit()
                .putString("app_update_version_bean", "{\"ismandatory\":\"1\",\"appVersion\":\"9.0\",\"downloadUrl\":\"http://127.0.0.1/a.apk\"}")
                .commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UpdateManager.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("isForce"));
        assertEquals("9.0", next.getStringExtra("version"));
    }
}
