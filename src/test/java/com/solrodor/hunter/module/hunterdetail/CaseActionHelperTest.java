/*
 * Drives CaseActionHelper and the list screens that use it against the test server. News,
 * cabinets, brands and cases are created through post with each user's token, and the server's
 * tables are read back with dump. deleteNews is called directly, with a plain ArrayAdapter over
 * the list it should shrink. The two case tests instead tap a row's delete_tv, confirm the
 * MessageDialog with its first button, and wait for both the server row and the list row to go.
 */
package com.solrodor.hunter.module.hunterdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.google.gson.JsonObject;
import com.solrodor.hunter.AppTestCase;
import com.solrodor.hunter.R;
import com.solrodor.hunter.activity.BrandInfoEditActivity;
import com.solrodor.hunter.activity.CaseCommendListActivity;
import com.solrodor.hunter.activity.HunterDetailActivity;
import com.solrodor.hunter.entity.vo.BrandBean;
import com.solrodor.hunter.entity.vo.HunterDetail;
import com.solrodor.hunter.entity.vo.UserLoginInfo;
import com.solrodor.hunter.widget.MessageDialog;
import com.solrodor.hunter.widget.listview.SFListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class CaseActionHelperTest extends AppTestCase {

    /**
     * Only id is set, from the news id the server returns in msg.
     */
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
        // The second signIn is for me, and both deletes below run after it.
        UserLoginInfo me = signIn("me" + System.nanoTime(), "pw");
        HunterDetail mine = news(me, "my news");
        HunterDetailActivity activity = Robolectric.buildActivity(HunterDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HunterDetailActivity.class)).setup().get();
        List<HunterDetail> list = new ArrayList<HunterDetail>();
        list.add(theirs);
        list.add(mine);
        // Resource 0 is never inflated, because the test never asks the adapter for a row view.
        ArrayAdapter<HunterDetail> adapter = new ArrayAdapter<HunterDetail>(activity, 0, list);

        // Deleting the other user's news must fail: the news_delete_fail toast appears, the list
        // keeps 2 items, and the text stays in the server's news table.
        CaseActionHelper.deleteNews(theirs, theirs.id, activity, list, adapter);
        waitFor(() -> activity.getString(R.string.news_delete_fail).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, list.size());
        assertTrue(server.dump("news").contains("their news"));

        // Deleting one's own news removes the item from the list and its text from the table, and
        // shows the success toast.
        CaseActionHelper.deleteNews(mine, mine.id, activity, list, adapter);
        waitFor(() -> list.size() == 1);
        assertFalse(server.dump("news").contains("my news"));
        assertEquals(activity.getString(R.string.news_delete_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savedCaseIsDroppedFromTheRowAfterConfirm() throws Exception {
        UserLoginInfo owner = signIn("shop" + System.nanoTime(), "pw");
        String brandId = addBrand(owner);
        JsonObject body = new JsonObject();
        body.addProperty("brandId", brandId);
        body.addProperty("content", "red belt");
        body.addProperty("price", "1");
        body.addProperty("picture", "[]");
        String caseId = post("/case/add", owner.tokenId, body.toString()).get("msg").getAsString();
        UserLoginInfo me = signIn("saver" + System.nanoTime(), "pw");
        JsonObject hit = new JsonObject();
        hit.addProperty("id", caseId);
        // After this commend, me's userId appears in the server's case table; the confirmed delete
        // below is expected to remove it.
        post("/case/commend", me.tokenId, hit.toString());

        CaseCommendListActivity activity = Robolectric.buildActivity(CaseCommendListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CaseCommendListActivity.class)).setup().get();
        SFListView list = activity.findViewById(R.id.sf_case_comment_listview);
        // The list fills asynchronously, so the test waits until the adapter exists and shows the
        // one saved case.
        waitFor(() -> rows(list) != null && rows(list).getCount() == 1);
        rows(list).getView(0, null, list).findViewById(R.id.delete_tv).performClick();
        MessageDialog confirm = (MessageDialog) ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.lb_dlg_btn_fst).performClick();
        // Success is checked on both sides: me's id gone from the case table and no rows left in
        // the list.
        waitFor(() -> !server.dump("case").contains(me.userId));
        waitFor(() -> rows(list).getCount() == 0);
    }

    @Test
    public void ownerDeletesACaseFromTheBrandsRow() throws Exception {
        UserLoginInfo owner = signIn("shop" + System.nanoTime(), "pw");
        JsonObject body = new JsonObject();
        body.addProperty("name", "shop");
        String cabinetId = post("/cabinet/add", owner.tokenId, body.toString()).get("msg").getAsString();
        body = new JsonObject();
        body.addProperty("cabinetId", cabinetId);
        body.addProperty("name", "Acme");
        String brandId = post("/brand/add", owner.tokenId, body.toString()).get("msg").getAsString();
        // Cases are added in order, old coat then new hat; deleting row 0 must remove new hat, so
        // the later case is listed first.
        for (String text : new String[] {"old coat", "new hat"}) {
            body = new JsonObject();
            body.addProperty("brandId", brandId);
            body.addProperty("content", text);
            body.addProperty("price", "10");
            body.addProperty("picture", "[]");
            post("/case/add", owner.tokenId, body.toString());
        }
        BrandBean brand = new BrandBean();
        brand.setId(brandId);
        brand.setName("Acme");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrandInfoEditActivity.class);
        // The brand goes in the data extra together with brand type 0 and the cabinet id, using
        // the activity's own extra keys.
        intent.putExtra("data", brand);
        intent.putExtra(BrandInfoEditActivity.EXTRA_BRAND_TYPE, 0);
        intent.putExtra(BrandInfoEditActivity.EXTRA_CABINET_ID, cabinetId);
        BrandInfoEditActivity activity = Robolectric.buildActivity(BrandInfoEditActivity.class, intent).setup().get();
        SFListView list = activity.findViewById(R.id.sf_list_view);
        waitFor(() -> rows(list) != null && rows(list).getCount() == 2);

        rows(list).getView(0, null, list).findViewById(R.id.delete_tv).performClick();
        ((MessageDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.lb_dlg_btn_fst).performClick();
        waitFor(() -> !server.dump("case").contains("new hat"));
        waitFor(() -> rows(list).getCount() == 1);
        assertTrue(server.dump("case").contains("old coat"));
    }

    /**
     * SFListView may wrap its adapter in a HeaderViewListAdapter; unwrapping it makes getCount and
     * getView(0) refer to data rows only.
     */
    private static ListAdapter rows(SFListView list) {
        ListAdapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }
}
