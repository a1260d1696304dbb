/*
 * Drives CabinetActivity under Robolectric against the test server from AppTestCase. Each test
 * signs in a fresh user, creates a cabinet through the server's HTTP API, seeds brands, launches
 * the screen for that cabinet and then acts through its grid, options dialog and title. Results
 * are checked in the grid adapter and in the server's stored "brand" and "cabinet" data through
 * server.dump. waitFor polls because loads and saves finish asynchronously. Brand options are
 * reached by index through option, so the tests depend on the order delete, rename, picture.
 */
package com.solrodor.hunter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solrodor.hunter.AppTestCase;
import com.solrodor.hunter.R;
import com.solrodor.hunter.entity.vo.UserLoginInfo;
import com.solrodor.hunter.widget.MessageDialog;

import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A cabinet's brands: list, add, delete, rename, and renaming the cabinet itself. */
@RunWith(RobolectricTestRunner.class)
public class CabinetActivityTest extends AppTestCase {

    /**
     * The signed-in user whose token authorises every seeding request; set fresh in setUp for each
     * test.
     */
    private UserLoginInfo user;
    /**
     * Id of the cabinet created in setUp, taken from the "msg" field of the server's reply.
     */
    private String cabinetId;

    @Before
    public void setUp() throws Exception {
        // The nanoTime suffix gives each test its own account name, so accounts from earlier tests
        // on the same server never collide.
        user = signIn("cab" + System.nanoTime(), "secret1");
        JsonObject body = new JsonObject();
        body.addProperty("name", "shop");
        // The server answers /cabinet/add with the new cabinet's id in "msg", which every later
        // request and the launch intent use.
        cabinetId = post("/cabinet/add", user.tokenId, body.toString()).get("msg").getAsString();
    }

    /**
     * Creates a brand in this test's cabinet and returns its id from "msg", so setUp must have run
     * first.
     */
    private String addBrand(String name) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("cabinetId", cabinetId);
        body.addProperty("name", name);
        return post("/brand/add", user.tokenId, body.toString()).get("msg").getAsString();
    }

    /**
     * Launches the screen with title "shop", this cabinet's id and type 0. setup() takes the
     * activity through create, start and resume, which starts its brand load.
     */
    private CabinetActivity open() {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), CabinetActivity.class);
        intent.putExtra(CabinetActivity.EXTRA_TITLE_NAME, "shop");
        intent.putExtra(CabinetActivity.EXTRA_CABINET_ID, cabinetId);
        intent.putExtra(CabinetActivity.EXTRA_CABINET_TYPE, 0);
        return Robolectric.buildActivity(CabinetActivity.class, intent).setup().get();
    }

    /** The n-th item of a MultipleItemDialog (dividers sit between the items). */
    static View option(Dialog dialog, int n) {
        // Item n sits at child 2n because a divider follows each item. For example, n = 2 (the
        // picture option) reads child 4.
        return ((ViewGroup) dialog.findViewById(R.id.multiple_item_dialog_content)).getChildAt(n * 2);
    }

    @Test
    public void showsTheBrandsOfTheCabinet() throws Exception {
        addBrand("Acme");
        addBrand("Bolt");
        CabinetActivity activity = open();
        GridView grid = activity.findViewById(R.id.cabinet_gridview);
        // The adapter appears only after the asynchronous load. A count of 2 shows both seeded
        // brands were listed.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
    }

    @Test
    public void opensABrand() throws Exception {
        String id = addBrand("Opal");
        CabinetActivity activity = open();
        GridView grid = activity.findViewById(R.id.cabinet_gridview);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
        // Clicks row 0 with a null view. This is enough because the activity is expected to take
        // the brand from the adapter by position.
        grid.performItemClick(null, 0, 0);
        Intent brand = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrandInfoEditActivity.class.getName(), brand.getComponent().getClassName());
        // The brand travels as a Serializable BrandBean in the "data" extra, and its id must equal
        // the one the server returned.
        assertEquals(id, ((com.solrodor.hunter.entity.vo.BrandBean) brand.getSerializableExtra("data")).getId());
    }

    @Test
    public void addsABrandFromTheSearchScreen() throws Exception {
        CabinetActivity activity = open();
        // rightIv opens LocalSearchActivity. The name it returns in "data" becomes the new brand.
        activity.findViewById(R.id.rightIv).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(LocalSearchActivity.class.getName(), search.getComponent().getClassName());
        // receiveResult hands the result to the activity's onActivityResult as if the search
        // screen had closed with OK.
        shadowOf(activity).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("data", "Crane"));
        waitFor(() -> server.dump("brand").contains("Crane"));
        GridView grid = activity.findViewById(R.id.cabinet_gridview);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
    }

    @Test
    public void deletesABrandAfterConfirm() throws Exception {
        addBrand("Acme");
        CabinetActivity activity = open();
        GridView grid = activity.findViewById(R.id.cabinet_gridview);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
        // Calls the long-click listener directly with a null view. This shows
        // activity.brandOptionsDialog for row 0.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
        // Option 0 deletes, but only after a MessageDialog confirmation whose first button
        // accepts.
        option(activity.brandOptionsDialog, 0).performClick();
        MessageDialog confirm = (MessageDialog) ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.lb_dlg_btn_fst).performClick();
        waitFor(() -> !server.dump("brand").contains("Acme"));
        // The grid must reload to empty once the server no longer holds the brand.
        waitFor(() -> grid.getAdapter().getCount() == 0);
    }

    @Test
    public void renamesABrand() throws Exception {
        addBrand("Ajax");
        CabinetActivity activity = open();
        GridView grid = activity.findViewById(R.id.cabinet_gridview);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
        // Option 1 renames through another search screen, whose returned text is the new name.
        option(activity.brandOptionsDialog, 1).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("data", "Apex"));
        waitFor(() -> server.dump("brand").contains("Apex"));
        // The old name must be gone, so a rename replaces the record rather than adding a second
        // one.
        assertFalse(server.dump("brand").contains("Ajax"));
        // The loading dialog shown during the rename has to be dismissed once the request
        // completes.
        waitFor(() -> !activity.loadingDialog.isShowing());
    }

    @Test
    public void changesABrandPictureThroughGalleryCropAndUpload() throws Exception {
        addBrand("Pixel");
        CabinetActivity activity = open();
        GridView grid = activity.findViewById(R.id.cabinet_gridview);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
        // Option 2 shows photoSourceDialog. Its second item picks from the gallery with
        // ACTION_PICK.
        option(activity.brandOptionsDialog, 2).performClick();
        activity.photoSourceDialog.findViewById(R.id.second_item_view).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/1")));
        // After the pick the activity starts a crop whose EXTRA_OUTPUT names a file. The test
        // writes four bytes into that file so the upload has something to send.
        Intent crop = shadowOf(activity).getNextStartedActivity();
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            out.write(new byte[] {1, 2, 3, 4});
        }
        // The crop result carries no data, so the upload has to read the file at the output path
        // the activity chose.
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // Scans the stored brand array for "Pixel" with a non-empty picture, which shows the
        // upload finished and its address was saved on the brand.
        waitFor(() -> {
            for (JsonElement b : JsonParser.parseString(server.dump("brand")).getAsJsonArray()) {
                JsonObject o = b.getAsJsonObject();
                if ("Pixel".equals(o.get("name").getAsString()) && o.has("picture")
                        && !o.get("picture").getAsString().isEmpty()) {
                    return true;
                }
            }
            return false;
        });
        waitFor(() -> !activity.loadingDialog.isShowing());
    }

    @Test
    public void renamesTheCabinetFromTheTitle() throws Exception {
        CabinetActivity activity = open();
        TextView title = activity.findViewById(R.id.titleTv);
        // Clicking the title opens the rename dialog. Its third button, lb_dlg_btn_trd, submits
        // the text typed into reset_name_edit.
        title.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.reset_name_edit)).setText("My shop");
        dialog.findViewById(R.id.lb_dlg_btn_trd).performClick();
        waitFor(() -> "My shop".equals(title.getText().toString()));
        assertTrue(server.dump("cabinet").contains("My shop"));
        // Renaming the cabinet must touch only the cabinet record and never a brand.
        assertFalse(server.dump("brand").contains("My shop"));
    }
}
