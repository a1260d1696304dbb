package com.solrodor.hunter.module.hunterdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ArrayAdapter;

import com.google.gson.JsonObject;
import com.solrodor.hunter.AppTestCase;
import com.solrodor.hunter.R;
import com.solrodor.hunter.activity.HunterDetailActivity;
import com.solrodor.hunter.entity.vo.HunterDetail;
import com.solrodor.hunter.entity.vo.UserLoginInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class CaseActionHelperTest extends AppTestCase {

    private static HunterDetail news(UserLoginInfo who, String text) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("newsContent", text);
        HunterDetail d = new HunterDetail();
        d.id = post("/news/add", who.tokenId, body.toString()).get("msg").getAsString();
        return d;
    }

    @Test
    public void deletesOnlyOnesOwnNews() throws Exception {
        UserLoginInfo other = signIn("other" + System.nanoTime(), "pw");
        HunterDetail theirs = news(other, "their news");
        UserLoginInfo me = signIn("me" + System.nanoTime(), "pw");
        HunterDetail mine = news(me, "my news");
        HunterDetailActivity activity = Robolectric.buildActivity(HunterDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HunterDetailActivity.class)).setup().get();
        List<HunterDetail> list = new ArrayList<HunterDetail>();
        list.add(theirs);
        list.add(mine);
        ArrayAdapter<HunterDetail> adapter = new ArrayAdapter<HunterDetail>(activity, 0, list);

        CaseActionHelper.deleteNews(theirs, theirs.id, activity, list, adapter);
        waitFor(() -> activity.getString(R.string.news_delete_fail).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, list.size());
        assertTrue(server.dump("news").contains("their news"));

        CaseActionHelper.deleteNews(mine, mine.id, activity, list, adapter);
        waitFor(() -> list.size() == 1);
        assertFalse(server.dump("news").contains("my news"));
        assertEquals(activity.getString(R.string.news_delete_success), ShadowToast.getTextOfLatestToast());
    }
}
