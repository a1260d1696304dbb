package com.solrodor.hunter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solrodor.hunter.AppTestCase;
import com.solrodor.hunter.R;
import com.solrodor.hunter.app.HunterApplication;
import com.solrodor.hunter.entity.vo.UserLoginInfo;
import com.solrodor.hunter.widget.MessageDialog;
import com.solrodor.hunter.widget.listview.SFListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** One's own publications, opened from one's home page; a row is deleted after a confirm. */
public class UserNewsActivityTest extends AppTestCase {

    private static ListAdapter rows(SFListView list) {
        ListAdapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    @Test
    public void ownTaskIsDeletedFromItsRow() throws Exception {
        UserLoginInfo me = signIn("seeker" + System.nanoTime(), "pw");
        post("/user/update", me.tokenId, "{\"nickName\":\"Tom\",\"type\":2}");
        me.nickName = "Tom";
        me.type = 2;
        ((HunterApplication) RuntimeEnvironment.getApplication()).setUserLoginInfo(me);
        post("/task/add", me.tokenId, "{\"taskContent\":\"need a hat\"}");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HunterDetailInfoActivity.class);
        intent.putExtra("user_id", me.userId);
        intent.putExtra("type", 0);
        HunterDetailInfoActivity home = Robolectric.buildActivity(HunterDetailInfoActivity.class, intent).setup().get();
        waitFor(() -> "Tom".equals(((TextView) home.findViewById(R.id.requestor_nick_name_text_view)).getText().toString()));
        home.findViewById(R.id.my_situation).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(UserNewsActivity.class.getName(), next.getComponent().getClassName());

        UserNewsActivity news = Robolectric.buildActivity(UserNewsActivity.class, next).setup().get();
        SFListView list = news.findViewById(R.id.sf_list_news_view);
        assertEquals(1, rows(list).getCount());
        View delete = rows(list).getView(0, null, list).findViewById(R.id.detail_delete_iv);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        ((MessageDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.lb_dlg_btn_fst).performClick();
        waitFor(() -> rows(list).getCount() == 0);
        assertEquals(news.getString(R.string.news_delete_success), ShadowToast.getTextOfLatestToast());
        assertFalse(server.dump("task").contains("need a hat"));
    }
}
