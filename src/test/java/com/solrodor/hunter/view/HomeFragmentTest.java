/*
 * Tests HomeFragment inside MainActivity against a fresh server for each test. The tests cover
 * paging and refresh of the news list (adapter1, page1, loading1), a hunter opening on the task
 * list, banner headers built from a stored "app_recommend" preference, row actions on news posted
 * by another user, and the search button. signInAs installs the user in the application with a
 * chosen type and must run before openHome builds the activity. openHome waits for the first news
 * load to finish.
 */
package com.solrodor.hunter.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.solrodor.hunter.AppTestCase;
import com.solrodor.hunter.R;
import com.solrodor.hunter.activity.CaseCommendListActivity;
import com.solrodor.hunter.activity.MainActivity;
import com.solrodor.hunter.activity.SearchActivity;
import com.solrodor.hunter.activity.WebViewActivity;
import com.solrodor.hunter.app.HunterApplication;
import com.solrodor.hunter.entity.vo.HunterDetail;
import com.solrodor.hunter.entity.vo.UserLoginInfo;
import com.solrodor.hunter.widget.MultipleItemDialog;
import com.solrodor.hunter.widget.ShareToSnsDialog;


import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class HomeFragmentTest extends AppTestCase {

    private UserLoginInfo me;
    private MainActivity activity;

    /** Each test reads the home lists from a server of its own. */
    @Before
    public void freshServer() throws Exception {
        stopServer();
        startServer();
    }

    /**
     * The type is set on the local login info only; these tests use 2 for the news page and 1 for
     * the task page.
     */
    private UserLoginInfo signInAs(int type) throws Exception {
        me = signIn("home" + System.nanoTime(), "pw");
        me.nickName = "Ann";
        me.type = type;
        ((HunterApplication) RuntimeEnvironment.getApplication()).setUserLoginInfo(me);
        return me;
    }

    private HomeFragment openHome() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(100);
        HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().findFragmentByTag("home");
        // A set adapter with loading1 false means the first page has arrived.
        waitFor(() -> home.adapter1 != null && !home.loading1);
        return home;
    }

    /** The first row of the news page, bound by its adapter. */
    private View firstRow(HomeFragment home) {
        // adapter1 is the unwrapped adapter, so position 0 here is the first data row, unlike the
        // list's own adapter, where 0 is the header.
        return home.adapter1.getView(0, null, home.listView1);
    }

    @Test
    public void newsPagesLoadUntilTheLastOne() throws Exception {
        signInAs(2);
        // 25 news items give a full 20-row first page and 5 rows on the second.
        for (int i = 0; i < 25; i++) {
            post("/news/add", me.tokenId, "{\"newsContent\":\"news " + i + "\"}");
        }
        HomeFragment home = openHome();
        assertEquals(20, home.adapter1.getCount());

        new PrimaryListListener(home).onLoadMore();
        // page1 reads 3 once the second page has been added.
        waitFor(() -> !home.loading1 && home.page1 == 3);
        assertEquals(25, home.adapter1.getCount());

        // The next page is empty: the page number stays and no more rows come.
        new PrimaryListListener(home).onLoadMore();
        // The pause lets the extra load begin, so the wait below is not met before the request has
        // started.
        settle(500);
        waitFor(() -> !home.loading1);
        assertEquals(3, home.page1);
        assertEquals(25, home.adapter1.getCount());
    }

    @Test
    public void hunterOpensOnTheTaskPage() throws Exception {
        UserLoginInfo asker = signIn("asker" + System.nanoTime(), "pw");
        post("/task/add", asker.tokenId, "{\"taskContent\":\"find me a lamp\"}");
        // The hunter signs in last, after the task was posted by another user, so the task is not
        // the hunter's own.
        signInAs(1);
        // The activity is built here rather than through openHome, because openHome waits on the
        // news list and the hunter's screen loads the task list.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(100);
        HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().findFragmentByTag("home");
        waitFor(() -> home.adapter2 != null && !home.loading2);
        assertEquals(1, home.adapter2.getCount());
        assertEquals("find me a lamp", ((HunterDetail) home.adapter2.getItem(0)).content);
    }

    @Test
    public void pullToRefreshShowsNewNews() throws Exception {
        signInAs(2);
        post("/news/add", me.tokenId, "{\"newsContent\":\"first\"}");
        HomeFragment home = openHome();
        assertEquals(1, home.adapter1.getCount());
        post("/news/add", me.tokenId, "{\"newsContent\":\"second\"}");
        // onRefresh is called directly after the second post; the assertion shows the newest item
        // comes first.
        new PrimaryListListener(home).onRefresh();
        waitFor(() -> !home.loading1 && home.adapter1.getCount() == 2);
        assertEquals("second", ((HunterDetail) home.adapter1.getItem(0)).content);
    }

    private HomeFragment openHomeWithBanner(String type) throws Exception {
        signInAs(2);
        post("/news/add", me.tokenId, "{\"newsContent\":\"spring sale\"}");
        // commit writes synchronously, so the banner JSON is stored before openHome builds the
        // activity that reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("app_config", Context.MODE_PRIVATE).edit()
                .putString("app_recommend", "{\"type\":\"" + type + "\",\"title\":\"Spring\",\"url\":\"/cases/spring\",\"picture\":\"/p.png\"}")
                .commit();
        try {
            return openHome();
        } finally {
            // Runs even if openHome throws, so no later test finds the banner; by the time it runs
            // the header has already been built.
            RuntimeEnvironment.getApplication().getSharedPreferences("app_config", Context.MODE_PRIVATE).edit().clear().commit();
        }
    }

    @Test
    public void caseBannerOpensTheCaseList() throws Exception {
        HomeFragment home = openHomeWithBanner("view_case");
        // Header 0 is the list's pull header, header 1 the banner.
        home.listView1.getAdapter().getView(1, null, home.listView1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CaseCommendListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("/cases/spring", next.getStringExtra("case_url"));
    }

    @Test
    public void webBannerOpensTheWebPage() throws Exception {
        HomeFragment home = openHomeWithBanner("click");
        // The "click" banner heads the second list as well and opens a web page with the same url
        // as "data", where "view_case" sends it as "case_url" to the case list.
        home.listView2.getAdapter().getView(1, null, home.listView2).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("/cases/spring", next.getStringExtra("data"));
    }

    private HomeFragment homeWithOthersNews() throws Exception {
        UserLoginInfo other = signIn("other" + System.nanoTime(), "pw");
        post("/user/update", other.tokenId, "{\"nickName\":\"Bob\"}");
        post("/news/add", other.tokenId, "{\"newsContent\":\"old camera\"}");
        // Ann signs in after Bob posts, so the first row is Bob's news rather than her own.
        signInAs(2);
        return openHome();
    }

    @Test
    public void rowHitIsCountedOnTheServer() throws Exception {
        HomeFragment home = homeWithOthersNews();
        View row = firstRow(home);
        ((View) row.findViewById(R.id.hitTv).getParent()).performClick();
        // The hit is stored through a request, so both the server dump and the row's counter text
        // are waited for.
        waitFor(() -> server.dump("news").contains(me.userId));
        waitFor(() -> "1".equals(((android.widget.TextView) row.findViewById(R.id.hitTv)).getText().toString()));
    }

    @Test
    public void rowShareOpensTheShareDialog() throws Exception {
        HomeFragment home = homeWithOthersNews();
        ((View) firstRow(home).findViewById(R.id.shareTv).getParent()).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareToSnsDialog);
    }

    @Test
    public void rowLongPressCopiesTheText() throws Exception {
        HomeFragment home = homeWithOthersNews();
        firstRow(home).findViewById(R.id.newsContentTv).performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MultipleItemDialog);
        LinearLayout items = (LinearLayout) dialog.findViewById(R.id.multiple_item_dialog_content);
        // The first entry of the long-press dialog copies the content text to the system
        // clipboard.
        items.getChildAt(0).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("old camera", clipboard.getText().toString());
    }

    @Test
    public void searchButtonOpensTheSearch() throws Exception {
        signInAs(2);
        post("/news/add", me.tokenId, "{\"newsContent\":\"anything\"}");
        HomeFragment home = openHome();
        // The title bar's right button opens the search with type 1, where the case search in
        // CaseListFragmentTest uses 4.
        home.getView().findViewById(R.id.rightTv).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("type", -1));
    }
}
