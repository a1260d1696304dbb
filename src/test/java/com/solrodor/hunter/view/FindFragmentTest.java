/*
 * Tests the find screen's three user lists in MainActivity's fourth tab: same tag (adapter1), same
 * city (adapter2) and newest users (adapter3). Each test restarts the server, so the lists hold
 * only users that the test creates. user() creates other users on the server alone. openFind signs
 * in the finder, stores its tags and location both on the server and in the app's login info,
 * opens the tab and waits until all three lists have adapters and none is loading. Tests then
 * check counts and order, click a row, or call RecentRefreshListener's refresh and load-more
 * directly.
 */
package com.solrodor.hunter.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TabHost;

import com.google.gson.JsonParser;
import com.solrodor.hunter.AppTestCase;
import com.solrodor.hunter.activity.HunterDetailInfoActivity;
import com.solrodor.hunter.activity.MainActivity;
import com.solrodor.hunter.app.HunterApplication;
import com.solrodor.hunter.entity.vo.FindUser;
import com.solrodor.hunter.entity.vo.UserLoginInfo;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class FindFragmentTest extends AppTestCase {

    private MainActivity activity;

    /** Each test finds among the users of a server of its own. */
    @Before
    public void freshServer() throws Exception {
        stopServer();
        startServer();
    }

    private void user(String nickName, String fields) throws Exception {
        // Signed in on the server only: the app stays signed in as the finder.
        String name = nickName + System.nanoTime();
        server.addUser(name, "pw");
        // The login reply's "msg" field is itself a JSON string, so it is parsed a second time to
        // reach tokenId.
        String msg = post("/login", null, "{\"userName\":\"" + name + "\",\"passWord\":\"pw\"}").get("msg").getAsString();
        // fields is empty or starts with a comma and is appended after nickName; for example,
        // ",\"tags\":\"sport\"" gives {"nickName":"Cat","tags":"sport"}.
        post("/user/update", JsonParser.parseString(msg).getAsJsonObject().get("tokenId").getAsString(), "{\"nickName\":\"" + nickName + "\"" + fields + "}");
    }

    private FindFragment openFind(String tags, String location) throws Exception {
        UserLoginInfo me = signIn("me" + System.nanoTime(), "pw");
        // The profile goes to the server for the queries, and the same values are copied into the
        // local login info that is installed in the application below.
        post("/user/update", me.tokenId, "{\"nickName\":\"Ann\",\"tags\":\"" + tags + "\",\"location\":\"" + location + "\"}");
        me.nickName = "Ann";
        me.type = 2;
        me.location = location;
        ((HunterApplication) RuntimeEnvironment.getApplication()).setUserLoginInfo(me);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        settle(100);
        FindFragment find = (FindFragment) activity.getSupportFragmentManager().findFragmentByTag("find");
        // All three lists load when the tab opens, each with its own adapter and loading flag, so
        // the wait covers all of them.
        waitFor(() -> find.adapter1 != null && find.adapter2 != null && find.adapter3 != null
                && !find.loading1 && !find.loading2 && !find.loading3);
        return find;
    }

    @Test
    public void sameTagUserRowOpensThatUsersHome() throws Exception {
        user("Bob", ",\"tags\":\"vintage,camera\"");
        user("Cat", ",\"tags\":\"sport\"");
        FindFragment find = openFind("camera", "Paris");
        // Bob's tags include "camera" and Cat's do not, so Bob is the only row.
        assertEquals(1, find.adapter1.getCount());
        FindUser bob = (FindUser) find.adapter1.getItem(0);
        assertEquals("Bob", bob.getNickName());

        // Row 0 is the pull header.
        find.listView1.performItemClick(null, 1, 1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HunterDetailInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(bob.getUserId(), next.getStringExtra("user_id"));
    }

    @Test
    public void sameCityUsersAreListed() throws Exception {
        user("Bob", ",\"location\":\"Rome\"");
        user("Cat", ",\"location\":\"Paris\"");
        // With no tags set, only the city list is checked: Cat alone is in Paris.
        FindFragment find = openFind("", "Paris");
        assertEquals(1, find.adapter2.getCount());
        assertEquals("Cat", ((FindUser) find.adapter2.getItem(0)).getNickName());
    }

    @Test
    public void newUsersComeNewestFirstAndRefresh() throws Exception {
        user("Bob", "");
        FindFragment find = openFind("", "Paris");
        // Only Bob is counted; the finder, also a new user, does not appear in the list.
        assertEquals(1, find.adapter3.getCount());
        user("Cat", "");
        // onRefresh is called directly, as a pull would trigger it, after Cat is created, so Cat
        // comes back first.
        new RecentRefreshListener(find).onRefresh();
        waitFor(() -> !find.loading3 && find.adapter3.getCount() == 2);
        assertEquals("Cat", ((FindUser) find.adapter3.getItem(0)).getNickName());
    }

    @Test
    public void newUsersLoadMoreUntilTheLastPage() throws Exception {
        // 22 users fill one 20-row page and 2 rows of the next; the finder is not listed, so the
        // final count is 22.
        for (int i = 0; i < 22; i++) {
            server.addUser("new" + i + "_" + System.nanoTime(), "pw");
        }
        FindFragment find = openFind("", "Paris");
        assertEquals(20, find.adapter3.getCount());
        new RecentRefreshListener(find).onLoadMore();
        // page3 reads 3 once the second page has been added.
        waitFor(() -> !find.loading3 && find.page3 == 3);
        assertEquals(22, find.adapter3.getCount());
        // The next page is empty: no rows come and the page stays.
        new RecentRefreshListener(find).onLoadMore();
        // The pause lets the load begin first, so the following wait is not met by the idle state
        // before the request starts.
        settle(300);
        waitFor(() -> !find.loading3);
        assertEquals(22, find.adapter3.getCount());
    }
}
