/*
 * Drives the case list in two hosts, the search screen and a brand's page, against the test server
 * the base class provides. Setup signs in an owner, gives it a brand with three cases whose
 * content ends in a per-run tag, then signs in a second user as the viewer. The tag keeps this
 * run's search keywords from matching cases stored by earlier runs. Each test builds the host
 * activity from an intent, waits until the list's adapter holds the expected number of data rows,
 * then clicks row views and checks the started intent, the server's stored cases, or the dialog
 * and toast shown.
 */
package com.solrodor.hunter.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.google.gson.JsonObject;
import com.solrodor.hunter.AppTestCase;
import com.solrodor.hunter.R;
import com.solrodor.hunter.activity.BrandInfoEditActivity;
import com.solrodor.hunter.activity.CaseDetailActivity;
import com.solrodor.hunter.activity.SearchActivity;
import com.solrodor.hunter.entity.vo.BrandBean;
import com.solrodor.hunter.entity.vo.UserLoginInfo;
import com.solrodor.hunter.widget.ShareToSnsDialog;
import com.solrodor.hunter.widget.listview.SFListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Case lists: a search, a row's detail and save, and a share through the share stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CaseListFragmentTest extends AppTestCase {

    private UserLoginInfo owner;
    private UserLoginInfo viewer;
    private String brandId;
    private String tag;

    @Before
    public void setUp() throws Exception {
        // The nanoTime suffix gives a user name no earlier run has used, so each setup signs in a
        // new account.
        owner = signIn("lo" + System.nanoTime(), "secret1");
        brandId = addBrand(owner);
        tag = "t" + System.nanoTime();
        // Two contents carry "scarf" plus the tag and one carries "belt" plus the tag, which is
        // why the search tests expect 2 and 1 rows.
        for (String text : new String[] {"wool scarf" + tag, "silk scarf" + tag, "leather belt" + tag}) {
            JsonObject body = new JsonObject();
            body.addProperty("brandId", brandId);
            body.addProperty("content", text);
            body.addProperty("price", "5");
            body.addProperty("picture", "[]");
            post("/case/add", owner.tokenId, body.toString());
        }
        // The detail test's final check looks for this user's id in the stored cases once the save
        // control is clicked.
        viewer = signIn("lv" + System.nanoTime(), "secret1");
    }

    /**
     * Counts data rows only: a list with header or footer views wraps its adapter in
     * HeaderViewListAdapter, whose count includes those extra views, so the wrapped adapter is
     * read instead. It returns -1 while no adapter is set; that never equals an expected count, so
     * a wait on it stays false.
     */
    private static int rows(SFListView list) {
        ListAdapter a = list.getAdapter();
        if (a instanceof HeaderViewListAdapter) {
            a = ((HeaderViewListAdapter) a).getWrappedAdapter();
        }
        return a == null ? -1 : a.getCount();
    }

    /**
     * Type 4 and the keyword go in as the "data" extra; setup() runs the activity through create,
     * start and resume before it is returned.
     */
    private static SearchActivity search(String keyword) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class);
        intent.putExtra("type", 4);
        intent.putExtra("data", keyword);
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    @Test
    public void searchListsTheMatchingCases() throws Exception {
        SearchActivity activity = search("scarf" + tag);
        SFListView list = activity.findViewById(R.id.sf_list_view);
        // Only the wool and silk scarves contain "scarf" plus the tag, so 2 rows; the belt is left
        // out.
        waitFor(() -> rows(list) == 2);
    }

    @Test
    public void aRowOpensItsDetailAndSavesTheCase() throws Exception {
        SearchActivity activity = search("belt" + tag);
        SFListView list = activity.findViewById(R.id.sf_list_view);
        // The child-count check waits until the list has views beyond its header, so the row built
        // below belongs to a list that has been laid out.
        waitFor(() -> rows(list) == 1 && list.getChildCount() > 1);
        // This adapter is the header-wrapping one, so position 1 is the first data row and
        // position 0 the header.
        View row = list.getAdapter().getView(1, null, list);
        row.findViewById(R.id.hunter_content_ll).performClick();
        // getNextStartedActivity returns the intent started by the content click just above.
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(CaseDetailActivity.class.getName(), detail.getComponent().getClassName());
        ((View) row.findViewById(R.id.hitIv).getParent()).performClick();
        // Saving goes through a request, so the test waits for the viewer's id to show up in the
        // server's case dump rather than asserting at once.
        waitFor(() -> server.dump("case").contains(viewer.userId));
    }

    /** The brand's page with its case list, as a brand row opens it. */
    private BrandInfoEditActivity brandPage() {
        // Only id and name are set; the page reads the bean from the "data" extra.
        // MaterialDatabaseFragmentTest opens the same activity with brand type 0 instead of 1.
        BrandBean brand = new BrandBean();
        brand.setId(brandId);
        brand.setName("Acme");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrandInfoEditActivity.class);
        intent.putExtra("data", brand);
        intent.putExtra(BrandInfoEditActivity.EXTRA_BRAND_TYPE, 1);
        return Robolectric.buildActivity(BrandInfoEditActivity.class, intent).setup().get();
    }

    @Test
    public void casesWithoutDepositListForAnOwnerWhoTakesPayments() throws Exception {
        // Payment is switched on for the owner, yet all three cases must still list, although none
        // of the bodies posted in setup has a deposit field.
        server.enablePayment(owner.userId);
        SFListView list = brandPage().findViewById(R.id.sf_list_view);
        waitFor(() -> rows(list) == 3 && list.getChildCount() > 1);
    }

    @Test
    public void sharesThroughTheShareStandIn() throws Exception {
        BrandInfoEditActivity activity = brandPage();
        SFListView list = activity.findViewById(R.id.sf_list_view);
        // The share control is clicked only after all three rows are in.
        waitFor(() -> rows(list) == 3);
        ((View) activity.findViewById(R.id.material_pre_choose_text_view).getParent()).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ShareToSnsDialog);
        // The dialog opens with its share_hunter_item_view hidden.
        assertEquals(View.GONE, dialog.findViewById(R.id.share_hunter_item_view).getVisibility());
        dialog.findViewById(R.id.ll_share_to_wechat).performClick();
        // Clicking the WeChat entry leaves the share_start text as the latest toast.
        assertEquals(activity.getString(R.string.share_start), ShadowToast.getTextOfLatestToast());
        // A second literal message must not have followed it as the latest toast.
        assertNotEquals("\u5206\u4eab\u6210\u529f", ShadowToast.getTextOfLatestToast());
        // The item click also closes the dialog.
        assertTrue(!dialog.isShowing());
    }
}
