package com.solrodor.hunter.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.solrodor.hunter.AppTestCase;
import com.solrodor.hunter.R;
import com.solrodor.hunter.activity.HunterDetailInfoActivity;
import com.solrodor.hunter.app.HunterApplication;
import com.solrodor.hunter.entity.vo.UserLoginInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class UserHomeFragmentTest extends AppTestCase {

    @Test
    public void followThenUnfollowCountsTheFan() throws Exception {
        String other = server.addUser("other" + System.nanoTime(), "pw");
        UserLoginInfo me = signIn("fan" + System.nanoTime(), "pw");
        me.nickName = "Ann";
        ((HunterApplication) RuntimeEnvironment.getApplication()).setUserLoginInfo(me);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HunterDetailInfoActivity.class);
        intent.putExtra("user_id", other);
        HunterDetailInfoActivity activity = Robolectric.buildActivity(HunterDetailInfoActivity.class, intent).setup().get();
        settle(100);
        UserHomeFragment home = (UserHomeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_fragment);
        waitFor(() -> home.userInfo != null && "0".equals(home.fansText.getText().toString()));

        home.getView().findViewById(R.id.ll_my_home_click2).performClick();
        waitFor(() -> !home.followLoading && "1".equals(home.fansText.getText().toString()));
        assertTrue(server.dump("follow").contains(other));

        home.getView().findViewById(R.id.ll_my_home_click2).performClick();
        waitFor(() -> !home.followLoading && "0".equals(home.fansText.getText().toString()));
        assertEquals(false, server.dump("follow").contains(other));
    }
}
