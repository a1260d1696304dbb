/*
 * Drives UserHomeFragment in two hosts. For another user's page it is hosted in
 * HunterDetailInfoActivity with a user_id extra; for the user's own page it is the tab in
 * MainActivity. Each test creates users on the test server, waits for the page to load, clicks its
 * entries and checks either the server's stored data or the intent the click started. Two small
 * helpers find a view by its text and read the class of the next started activity.
 */
package com.solrodor.hunter.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.solrodor.hunter.AppTestCase;
import com.solrodor.hunter.R;
import com.solrodor.hunter.activity.AttentionOrFansActivity;
import com.solrodor.hunter.activity.CabinetActivity;
import com.solrodor.hunter.activity.CaseCommendListActivity;
import com.solrodor.hunter.activity.CommitActivity;
import com.solrodor.hunter.activity.HunterDetailInfoActivity;
import com.solrodor.hunter.activity.ImagePagerActivity;
import com.solrodor.hunter.activity.MainActivity;
import com.solrodor.hunter.activity.OrderListActivity;
import com.solrodor.hunter.activity.SettingActivity;
import com.solrodor.hunter.app.HunterApplication;
import com.solrodor.hunter.common.cache.CacheManager;
import com.solrodor.hunter.common.utils.CacheKeyUtils;
import com.solrodor.hunter.entity.vo.ImageInfo;
import com.solrodor.hunter.entity.vo.SimplePair;
import com.solrodor.hunter.entity.vo.UserLoginInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class UserHomeFragmentTest extends AppTestCase {

    @Test
    public void followThenUnfollowCountsTheFan() throws Exception {
        // addUser creates the other user on the server without signing in. Its returned id is the
        // page's user_id and the value looked for in the follow dump.
        String other = server.addUser("other" + System.nanoTime(), "pw");
        UserLoginInfo me = signIn("fan" + System.nanoTime(), "pw");
        // The signed-in user, with the nick set to Ann, is set on the application as the current
        // login.
        me.nickName = "Ann";
        ((HunterApplication) RuntimeEnvironment.getApplication()).setUserLoginInfo(me);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HunterDetailInfoActivity.class);
        intent.putExtra("user_id", other);
        HunterDetailInfoActivity activity = Robolectric.buildActivity(HunterDetailInfoActivity.class, intent).setup().get();
        settle(100);
        // The fragment sits in the activity's content_fragment container. Its userInfo and fan
        // count load asynchronously, hence the wait for "0".
        UserHomeFragment home = (UserHomeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_fragment);
        waitFor(() -> home.userInfo != null && "0".equals(home.fansText.getText().toString()));

        // The same entry toggles the follow. The first click follows, which raises the fan count
        // to 1 and stores the follow on the server. The second click undoes both. Each wait also
        // needs followLoading to be false, so the request has finished.
        home.getView().findViewById(R.id.ll_my_home_click2).performClick();
        waitFor(() -> !home.followLoading && "1".equals(home.fansText.getText().toString()));
        assertTrue(server.dump("follow").contains(other));

        home.getView().findViewById(R.id.ll_my_home_click2).performClick();
        waitFor(() -> !home.followLoading && "0".equals(home.fansText.getText().toString()));
        assertEquals(false, server.dump("follow").contains(other));
    }

    /**
     * A depth-first search that returns the first TextView whose whole text equals the given text,
     * or null when no view matches.
     */
    private static View viewWithText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = viewWithText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /**
     * Takes the next started activity off the shadow's queue and returns its class name, or null
     * when nothing was started.
     */
    private static String started(android.app.Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void anotherUsersPageOpensListsAvatarAndComplaint() throws Exception {
        // Bob's head URL later becomes the avatar the image pager shows. The viewer's follow gives
        // Bob exactly one fan for the fans list below.
        UserLoginInfo other = signIn("other" + System.nanoTime(), "pw");
        post("/user/update", other.tokenId, "{\"nickName\":\"Bob\",\"headUrl\":\"/bob.png\"}");
        UserLoginInfo viewer = signIn("viewer" + System.nanoTime(), "pw");
        post("/follow/add", viewer.tokenId, "{\"userId\":\"" + other.userId + "\"}");
        ArrayList<SimplePair> reasons = new ArrayList<SimplePair>();
        SimplePair spam = new SimplePair();
        spam.codeNo = 3;
        spam.codeName = "spam";
        reasons.add(spam);
        // A cached complaint reason with code 3 and name "spam" is stored under the md5 of the
        // list key. The complaint menu offers it, and the test clicks it by its text.
        CacheManager.getInstance(RuntimeEnvironment.getApplication()).put(CacheKeyUtils.md5("complainList"), reasons);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HunterDetailInfoActivity.class);
        intent.putExtra("user_id", other.userId);
        HunterDetailInfoActivity activity = Robolectric.buildActivity(HunterDetailInfoActivity.class, intent).setup().get();
        settle(100);
        UserHomeFragment home = (UserHomeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_fragment);
        waitFor(() -> home.userInfo != null);
        View page = home.getView();

        page.findViewById(R.id.ll_my_home_attention).performClick();
        Intent following = shadowOf(activity).getNextStartedActivity();
        assertEquals(AttentionOrFansActivity.class.getName(), following.getComponent().getClassName());
        // Extra type 0 opens the user's follow list and type 1 opens the fans list, both for the
        // page's user.
        assertEquals(other.userId, following.getStringExtra(AttentionOrFansActivity.EXTRA_USER_ID));
        assertEquals(0, following.getIntExtra(AttentionOrFansActivity.EXTRA_TYPE, -1));
        page.findViewById(R.id.ll_my_home_fans).performClick();
        Intent fans = shadowOf(activity).getNextStartedActivity();
        assertEquals(1, fans.getIntExtra(AttentionOrFansActivity.EXTRA_TYPE, -1));
        AttentionOrFansActivity list = Robolectric.buildActivity(AttentionOrFansActivity.class, fans).setup().get();
        android.widget.ListView fanRows = (android.widget.ListView) list.findViewById(R.id.sf_lv_attention_or_fans);
        // The count of real rows is the adapter count minus the header and footer views. It must
        // reach one, which is the viewer's follow.
        waitFor(() -> fanRows.getAdapter() != null && fanRows.getAdapter().getCount() - fanRows.getHeaderViewsCount() - fanRows.getFooterViewsCount() == 1);

        // Tapping the avatar opens the image pager with Bob's head URL as the first image.
        // Building the pager then checks that it starts with that intent.
        page.findViewById(R.id.no_login_image_view).performClick();
        Intent pager = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());
        assertEquals("/bob.png", ((ImageInfo) ((List<?>) pager.getSerializableExtra("image_info_list")).get(0)).url);
        Robolectric.buildActivity(ImagePagerActivity.class, pager).setup();

        // On another user's page the right-hand button opens the complaint menu. On the user's own
        // page, below, it opens settings.
        page.findViewById(R.id.rightTv).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        viewWithText(menu.getWindow().getDecorView(), "spam").performClick();
        assertTrue(!menu.isShowing());
        Intent complaint = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommitActivity.class.getName(), complaint.getComponent().getClassName());
        // The complaint screen is opened with type 8. Its data pair carries the page's user id as
        // codeName and the chosen reason's code 3 as codeNo.
        assertEquals(8, complaint.getIntExtra("type", -1));
        SimplePair about = (SimplePair) complaint.getSerializableExtra("data");
        assertEquals(other.userId, about.codeName);
        assertEquals(3, about.codeNo);
    }

    @Test
    public void ownPageOpensSettingsSavedCasesBuyRecordsAndANewCabinet() throws Exception {
        UserLoginInfo me = signIn("own" + System.nanoTime(), "pw");
        // Type 1 is stored both on the server and on the application's login info before
        // MainActivity is built.
        post("/user/update", me.tokenId, "{\"nickName\":\"Ann\",\"type\":1}");
        me.nickName = "Ann";
        me.type = 1;
        ((HunterApplication) RuntimeEnvironment.getApplication()).setUserLoginInfo(me);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(4);
        settle(100);
        UserHomeFragment home = (UserHomeFragment) main.getSupportFragmentManager().findFragmentByTag("my-home");
        waitFor(() -> home.getView() != null && home.getView().findViewById(R.id.home_header).getVisibility() == View.VISIBLE);
        // Activities started while MainActivity was being set up are cleared, so started() sees
        // only the ones these clicks open.
        shadowOf(main).clearNextStartedActivities();
        View page = home.getView();

        page.findViewById(R.id.rightTv).performClick();
        assertEquals(SettingActivity.class.getName(), started(main));
        page.findViewById(R.id.my_home_save).performClick();
        assertEquals(CaseCommendListActivity.class.getName(), started(main));
        page.findViewById(R.id.buy_record_layout).performClick();
        Intent bought = shadowOf(main).getNextStartedActivity();
        assertEquals(OrderListActivity.class.getName(), bought.getComponent().getClassName());
        // The buy-record entry opens the order list with order_type 0.
        assertEquals(0, bought.getIntExtra("order_type", -1));

        // No cabinet yet: the entry creates one on the server, then opens it.
        assertEquals(View.VISIBLE, page.findViewById(R.id.my_home_net_cabinet).getVisibility());
        page.findViewById(R.id.my_home_net_cabinet).performClick();
        // The cabinet is created on the server before its screen opens, so the test waits for a
        // started activity. The server must then hold the new cabinet id and the user's id.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent cabinet = shadowOf(main).getNextStartedActivity();
        assertEquals(CabinetActivity.class.getName(), cabinet.getComponent().getClassName());
        String cabinetId = cabinet.getStringExtra("cabinet_id");
        assertTrue(server.dump("cabinet").contains(cabinetId));
        assertTrue(server.dump("cabinet").contains(me.userId));
        Robolectric.buildActivity(CabinetActivity.class, cabinet).setup();
    }
}
