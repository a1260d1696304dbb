/*
 * Covers CreateCabinetActivity, which publishes a case into the brand passed as "id_no" using the
 * ImageItem list passed in "data". photo writes real JPEG files so the activity has images to
 * upload as soon as it opens. Tags come back from LocalSearchActivity with type 1, the price comes
 * from an input dialog behind right_menu, and rightTv submits. Tests check the stored "case" data,
 * toasts, the three-tag limit and whether the activity finishes, including the confirm dialog
 * shown when leaving with typed text.
 */
package com.solrodor.hunter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.solrodor.hunter.AppTestCase;
import com.solrodor.hunter.R;
import com.solrodor.hunter.common.config.PathConfig;
import com.solrodor.hunter.entity.vo.UserLoginInfo;
import com.solrodor.hunter.module.gallery.ImageItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Publishing a case into a brand: images upload on open, tags, price, submit, leaving. */
@RunWith(RobolectricTestRunner.class)
public class CreateCabinetActivityTest extends AppTestCase {

    private UserLoginInfo user;
    private String brandId;

    @Before
    public void setUp() throws Exception {
        user = signIn("cc" + System.nanoTime(), "secret1");
        brandId = addBrand(user);
    }

    /**
     * Writes a 40 by 40 JPEG at quality 90 to ROOT_DIR/photos/test/<name>.jpg and returns its
     * path. A file of the same name is overwritten, and mkdirs leaves an existing directory alone.
     */
    static String photo(String name) throws Exception {
        File dir = new File(PathConfig.ROOT_DIR, "photos/test");
        dir.mkdirs();
        File f = new File(dir, name + ".jpg");
        Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f.getPath();
    }

    private CreateCabinetActivity open(String... photos) throws Exception {
        List<ImageItem> items = new ArrayList<ImageItem>();
        for (String p : photos) {
            ImageItem item = new ImageItem();
            // The item id is the same name string used for the file.
            item.id = p;
            item.thumbnailPath = photo(p);
            items.add(item);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateCabinetActivity.class);
        intent.putExtra("id_no", brandId);
        // The cast picks the Serializable overload of putExtra, since there is none for List.
        // ArrayList is Serializable, so the cast holds.
        intent.putExtra("data", (Serializable) items);
        return Robolectric.buildActivity(CreateCabinetActivity.class, intent).setup().get();
    }

    /**
     * right_menu opens the price dialog, and input_finish_button applies the typed value.
     */
    private static void setPrice(CreateCabinetActivity activity, String price) {
        activity.findViewById(R.id.right_menu).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input_edit_text)).setText(price);
        dialog.findViewById(R.id.input_finish_button).performClick();
    }

    /**
     * Asserts the tag search screen opened, then returns the tag with type 1, which the activity
     * takes as a label.
     */
    private static void addTag(CreateCabinetActivity activity, String tag) {
        activity.findViewById(R.id.left_menu).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(LocalSearchActivity.class.getName(), search.getComponent().getClassName());
        shadowOf(activity).receiveResult(search, Activity.RESULT_OK,
                new Intent().putExtra("type", 1).putExtra("data", tag));
    }

    @Test
    public void uploadsItsImagesAndPublishesTheCase() throws Exception {
        CreateCabinetActivity activity = open("a1", "a2");
        waitFor(() -> activity.maskLayout.getVisibility() == View.VISIBLE);
        addTag(activity, "red");
        ((EditText) activity.findViewById(R.id.instruction_edit_text_view)).append("a fine coat");
        setPrice(activity, "120");
        activity.findViewById(R.id.rightTv).performClick();
        waitFor(activity::isFinishing);
        String cases = server.dump("case");
        assertTrue(cases, cases.contains("a fine coat"));
        assertTrue(cases, cases.contains("red"));
        // The stored case must carry the brand id from "id_no".
        assertTrue(cases, cases.contains(brandId));
    }

    @Test
    public void priceIsRequired() throws Exception {
        CreateCabinetActivity activity = open("b1");
        ((EditText) activity.findViewById(R.id.instruction_edit_text_view)).setText("no price");
        activity.findViewById(R.id.rightTv).performClick();
        // The toast appears synchronously. settle(300) gives any stray request time to land before
        // the test confirms nothing was stored.
        assertEquals(activity.getString(R.string.price_description_empty), ShadowToast.getTextOfLatestToast());
        settle(300);
        assertFalse(server.dump("case").contains("no price"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void takesAtMostThreeTags() throws Exception {
        CreateCabinetActivity activity = open("c1");
        addTag(activity, "one");
        addTag(activity, "two");
        addTag(activity, "three");
        // With three tags already added, a fourth press starts no search screen and only shows the
        // limit toast.
        activity.findViewById(R.id.left_menu).performClick();
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.max_label_count_hint), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void asksBeforeLeavingWithText() throws Exception {
        CreateCabinetActivity activity = open("d1");
        ((EditText) activity.findViewById(R.id.instruction_edit_text_view)).setText("draft");
        // Pressing back while the description has text opens a confirm dialog instead of
        // finishing. Its first button leaves.
        activity.findViewById(R.id.leftIv).performClick();
        assertFalse(activity.isFinishing());
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.findViewById(R.id.lb_dlg_btn_fst).performClick();
        assertTrue(activity.isFinishing());
    }
}
