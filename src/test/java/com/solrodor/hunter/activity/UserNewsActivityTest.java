/*
 * Deletes a user's own publications from the user news screen, which is reached two ways: the home
 * tab of the main screen for a user whose posts are news, and a seeker's own detail page. Each
 * test seeds the server over its HTTP API, sets the same user on the application so the screens
 * treat it as the owner, follows the my-situation row to the news screen, then taps the delete
 * icon on the first data row and confirms. Success is checked in the list's row count, the
 * server's dumped table and, for tasks, the toast.
 */
package com.solrodor.hunter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.solrodor.hunter.AppTestCase;
import com.solrodor.hunter.R;
import com.solrodor.hunter.app.HunterApplication;
import com.solrodor.hunter.entity.vo.UserLoginInfo;
import com.solrodor.hunter.view.UserHomeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class UserNewsActivityTest extends AppTestCase {

    @Test
    public void ownNewsFromMyHomeCanBeDeleted() throws Exception {
        UserLoginInfo me = signIn("news" + System.nanoTime(), "pw");
        // The nickname and type are sent to the server and copied onto the local user below, so
        // both agree this user posts news.
        post("/user/update", me.tokenId, "{\"nickName\":\"Ann\",\"type\":1}");
        post("/news/add", me.tokenId, "{\"newsContent\":\"keep\"}");
        post("/news/add", me.tokenId, "{\"newsContent\":\"drop\"}");
        me.nickName = "Ann";
        me.type = 1;
        ((HunterApplication) RuntimeEnvironment.getApplication()).setUserLoginInfo(me);

        // The main screen is shown on tab 4, the tab whose fragment is looked up below by the tag
        // "my-home".
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(4);
        // settle gives the tab change time to attach its fragment before the lookup.
        settle(100);
        UserHomeFragment home = (UserHomeFragment) main.getSupportFragmentManager().findFragmentByTag("my-home");
        // Waits for the row to be shown, for the server's news table to exist, and for the
        // fragment to have loaded its user info with a news list.
        waitFor(() -> home.getView() != null && home.getView().findViewById(R.id.my_situation).isShown()
                && server.dump("news") != null && hasNews(home));
        // Screens the main activity started earlier are dropped, so the next read is the intent
        // from this click.
        shadowOf(main).clearNextStartedActivities();
        home.getView().findViewById(R.id.my_situation).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(UserNewsActivity.class.getName(), intent.getComponent().getClassName());

        UserNewsActivity news = Robolectric.buildActivity(UserNewsActivity.class, intent).setup().get();
        ListView list = (ListView) news.findViewById(R.id.sf_list_news_view);
        // Newest first: row 0 holds "drop".
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.detail_delete_iv).performClick();
        // The latest dialog is the delete confirmation the icon opened.
        android.app.Dialog confirm = ShadowDialog.getLatestDialog();
        // Only the caller's Yes and No show; EditTextDialog's pair stays hidden.
        assertFalse(confirm.findViewById(R.id.positive_button).isShown() || confirm.findViewById(R.id.negative_button).isShown());
        // The first dialog button is Yes.
        confirm.findViewById(R.id.lb_dlg_btn_fst).performClick();
        // The server is polled first, then the list, since the list refreshes only after the
        // delete completes.
        waitFor(() -> !server.dump("news").contains("drop"));
        // Two posts minus the deleted one leaves one data row.
        waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1);
        assertFalse(server.dump("news").contains("drop"));
    }

    /** A seeker's publications are tasks; the row deletes the task after a confirm. */
    @Test
    public void seekersOwnTaskIsDeletedFromItsRow() throws Exception {
        // Type 2 on the server and on the local user marks this user as a seeker.
        UserLoginInfo me = signIn("seeker" + System.nanoTime(), "pw");
        post("/user/update", me.tokenId, "{\"nickName\":\"Tom\",\"type\":2}");
        me.nickName = "Tom";
        me.type = 2;
        ((HunterApplication) RuntimeEnvironment.getApplication()).setUserLoginInfo(me);
        post("/task/add", me.tokenId, "{\"taskContent\":\"need a hat\"}");

        // The detail page is opened directly for the signed-in user's own id with type 0.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HunterDetailInfoActivity.class);
        intent.putExtra("user_id", me.userId);
        intent.putExtra("type", 0);
        HunterDetailInfoActivity home = Robolectric.buildActivity(HunterDetailInfoActivity.class, intent).setup().get();
        // The nickname appearing shows the profile has loaded before the row is tapped.
        waitFor(() -> "Tom".equals(((TextView) home.findViewById(R.id.requestor_nick_name_text_view)).getText().toString()));
        home.findViewById(R.id.my_situation).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(UserNewsActivity.class.getName(), next.getComponent().getClassName());

        UserNewsActivity news = Robolectric.buildActivity(UserNewsActivity.class, next).setup().get();
        ListView list = (ListView) news.findViewById(R.id.sf_list_news_view);
        // The one task posted above is the only data row.
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.detail_delete_iv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.lb_dlg_btn_fst).performClick();
        // The list empties once the server confirms the delete.
        waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 0);
        assertEquals(news.getString(R.string.news_delete_success), ShadowToast.getTextOfLatestToast());
        // The task is gone from the server's table as well as from the list.
        assertFalse(server.dump("task").contains("need a hat"));
    }

    /**
     * Reads the fragment's private userInfo field by reflection and is true once it is loaded with
     * a news list, even an empty one. Reflection failures are rethrown unchecked so the method can
     * run inside a waitFor lambda.
     */
    private static boolean hasNews(UserHomeFragment home) {
        try {
            java.lang.reflect.Field f = UserHomeFragment.class.getDeclaredField("userInfo");
            f.setAccessible(true);
            Object info = f.get(home);
            return info != null && ((com.solrodor.hunter.entity.vo.CurrentUserInfo) info).newsList != null;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
