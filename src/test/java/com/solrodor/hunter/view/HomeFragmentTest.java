package com.solrodor.hunter.view;

import static org.junit.Assert.assertEquals;

import com.solrodor.hunter.AppTestCase;
import com.solrodor.hunter.activity.MainActivity;
import com.solrodor.hunter.app.HunterApplication;
import com.solrodor.hunter.entity.vo.UserLoginInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class HomeFragmentTest extends AppTestCase {

    @Test
    public void newsPagesLoadUntilTheLastOne() throws Exception {
        UserLoginInfo me = signIn("home" + System.nanoTime(), "pw");
        me.nickName = "Ann";
        me.type = 2;
        ((HunterApplication) RuntimeEnvironment.getApplication()).setUserLoginInfo(me);
        for (int i = 0; i < 25; i++) {
            post("/news/add", me.tokenId, "{\"newsContent\":\"news " + i + "\"}");
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(100);
        HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().findFragmentByTag("home");
        waitFor(() -> home.adapter1 != null && !home.loading1);
        assertEquals(20, home.adapter1.getCount());

        new PrimaryListListener(home).onLoadMore();
        waitFor(() -> !home.loading1 && home.page1 == 3);
        assertEquals(25, home.adapter1.getCount());

        // The next page is empty: the page number stays and no more rows come.
        new PrimaryListListener(home).onLoadMore();
        settle(500);
        waitFor(() -> !home.loading1);
        assertEquals(3, home.page1);
        assertEquals(25, home.adapter1.getCount());
    }
}
