/*
 * Before each test, signs in a new user and creates through the API a cabinet, a brand in it and
 * two cases under the brand, keeping the returned ids. Each test opens the brand screen with a
 * BrandBean and the cabinet extras. The tests check the two-tab pager and the case list, that the
 * right button starts the cabinet screen with the cabinet id, and that sharing to Hunter from the
 * list's page posts news naming the brand.
 */
package com.solrodor.hunter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewParent;

import com.google.gson.JsonObject;
import com.solrodor.hunter.AppTestCase;
import com.solrodor.hunter.R;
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

/** A brand as a pager: the owner's materials and cases tabs, its cases, share, more brands. */
@RunWith(RobolectricTestRunner.class)
public class BrandInfoEditActivityTest extends AppTestCase {

    private UserLoginInfo user;
    /**
     * cabinetId and brandId are the msg values of their add responses, used to build the intent
     * and to check results.
     */
    private String cabinetId;
    private String brandId;

    @Before
    public void setUp() throws Exception {
        // The nanoTime suffix gives each test a distinct user name.
        user = signIn("bi" + System.nanoTime(), "secret1");
        JsonObject body = new JsonObject();
        body.addProperty("name", "shop");
        cabinetId = post("/cabinet/add", user.tokenId, body.toString()).get("msg").getAsString();
        body = new JsonObject();
        body.addProperty("cabinetId", cabinetId);
        body.addProperty("name", "Acme");
        brandId = post("/brand/add", user.tokenId, body.toString()).get("msg").getAsString();
        // Two cases under the brand, each priced 10 with an empty picture list.
        for (String text : new String[] {"blue coat", "red hat"}) {
            body = new JsonObject();
            body.addProperty("brandId", brandId);
            body.addProperty("content", text);
            body.addProperty("price", "10");
            body.addProperty("picture", "[]");
            post("/case/add", user.tokenId, body.toString());
        }
    }

    /**
     * Brand type 0 is sent with the cabinet id and name. Setup returns before the list loads, so
     * callers wait on its adapter.
     */
    private BrandInfoEditActivity open() {
        BrandBean brand = new BrandBean();
        brand.setId(brandId);
        brand.setName("Acme");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrandInfoEditActivity.class);
        intent.putExtra("data", brand);
        intent.putExtra(BrandInfoEditActivity.EXTRA_BRAND_TYPE, 0);
        intent.putExtra(BrandInfoEditActivity.EXTRA_CABINET_ID, cabinetId);
        intent.putExtra(BrandInfoEditActivity.EXTRA_CABINET_NAME, "shop");
        return Robolectric.buildActivity(BrandInfoEditActivity.class, intent).setup().get();
    }

    /** The root of the pager page holding the view. */
    static View page(View v) {
        // Climbs from the view's parent until the next parent up is the ViewPager, and returns the
        // pager's direct child. The view must sit at least two levels below the pager for the
        // climb to stop there.
        ViewParent p = v.getParent();
        while (!(p.getParent() instanceof ViewPager)) {
            p = p.getParent();
        }
        return (View) p;
    }

    @Test
    public void showsMaterialsAndTheBrandsCases() throws Exception {
        BrandInfoEditActivity activity = open();
        ViewPager pager = activity.findViewById(R.id.contentVp);
        // The pager has exactly two tabs.
        assertEquals(2, pager.getAdapter().getCount());
        SFListView list = activity.findViewById(R.id.sf_list_view);
        // At least 4 entries are expected: the two seeded cases plus two more the list's adapter
        // reports besides them. The >= allows extra rows.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2 + 2);
    }

    @Test
    public void moreBrandsOpensTheCabinet() throws Exception {
        BrandInfoEditActivity activity = open();
        activity.findViewById(R.id.rightTv).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CabinetActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(cabinetId, next.getStringExtra(CabinetActivity.EXTRA_CABINET_ID));
    }

    @Test
    public void ownerSharesTheBrandToHunter() throws Exception {
        BrandInfoEditActivity activity = open();
        SFListView list = activity.findViewById(R.id.sf_list_view);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2 + 2);
        // The lookup is narrowed to the page holding the list, and the click goes to the parent of
        // the label rather than to the label itself.
        View footer = page(list);
        ((View) footer.findViewById(R.id.material_pre_choose_text_view).getParent()).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's string form is the failure message, showing which dialog appeared instead.
        assertTrue(String.valueOf(dialog), dialog instanceof ShareToSnsDialog);
        dialog.findViewById(R.id.share_hunter_item_view).performClick();
        // Sharing stores news whose dump contains the brand id. Both that write and the success
        // toast come after the request, so each is waited on.
        waitFor(() -> server.dump("news").contains(brandId));
        waitFor(() -> activity.getString(R.string.share_to_hunter_sucess).equals(ShadowToast.getTextOfLatestToast()));
    }
}
