/*
 * Exercises the publish form as a signed-in user, filling it only through its own controls: the
 * region through the region chooser, pictures through the photo menu and the album chooser, and
 * the category through its picker. Before each test, signedIn signs in a new account, so no two
 * tests share a user. Results are checked against the server's dumped tables (task for type 0,
 * news for type 1) and against the activity's toast and finishing state. Pictures upload in the
 * background, and an upload entry's status reaching 3 is awaited before publishing.
 */
package com.solrodor.hunter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solrodor.hunter.AppTestCase;
import com.solrodor.hunter.R;
import com.solrodor.hunter.common.cache.CacheManager;
import com.solrodor.hunter.common.utils.CacheKeyUtils;
import com.solrodor.hunter.entity.vo.ContinentInfo;
import com.solrodor.hunter.entity.vo.UserLoginInfo;
import com.solrodor.hunter.module.gallery.ImageItem;
import com.solrodor.hunter.widget.MessageDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class HunterPublishInfoActivityTest extends AppTestCase {

    /**
     * The account from signedIn; hunterModeNeedsAuthentication marks its userId as authenticated.
     */
    private UserLoginInfo me;

    @Before
    public void signedIn() throws Exception {
        // nanoTime makes the user name differ from every earlier sign-in against the same server.
        me = signIn("pub" + System.nanoTime(), "pw");
    }

    /** Opened as the publish tab opens it. */
    private HunterPublishInfoActivity open(int type) {
        // Type 0 publishes a task and type 1 a hunter post, as the tables where the text lands
        // show.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HunterPublishInfoActivity.class);
        intent.putExtra("type", type);
        return Robolectric.buildActivity(HunterPublishInfoActivity.class, intent).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Picks the region through the region chooser, as the user does. */
    private static void pickRegion(HunterPublishInfoActivity activity, String region) {
        // One continent holding one region, put in the cache under the chooser's key, makes that
        // region the chooser's row 0.
        ArrayList<ContinentInfo> continents = new ArrayList<ContinentInfo>();
        continents.add(RegionChooserActivityTest.continent("Europe", region));
        CacheManager.getInstance(activity).put(CacheKeyUtils.md5("/initAreaCode"), continents);
        activity.findViewById(R.id.country_linearlayout).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        // The chooser is built from the Intent the form started; its row 0 is clicked and its
        // result handed back, as the system would do.
        RegionChooserActivity chooser = Robolectric.buildActivity(RegionChooserActivity.class, started).setup().get();
        ((ListView) chooser.findViewById(R.id.area_list_view)).performItemClick(null, 0, 0);
        shadowOf(activity).receiveResult(started, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
    }

    private static ArrayList<ImageItem> images(int n) throws Exception {
        ArrayList<ImageItem> list = new ArrayList<ImageItem>();
        for (int i = 0; i < n; i++) {
            // Each picture is a real 8 by 8 JPEG in a temp file, so the form has a readable file
            // to upload.
            File f = File.createTempFile("img", ".jpg");
            Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            try (FileOutputStream out = new FileOutputStream(f)) {
                b.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            ImageItem item = new ImageItem();
            item.url = f.getPath();
            list.add(item);
        }
        return list;
    }

    /** Chooses images through the photo menu's second row and the image chooser. */
    private static void chooseImages(HunterPublishInfoActivity activity, ArrayList<ImageItem> chosen) {
        // The add view opens the photo menu; its second row starts the album chooser.
        activity.findViewById(R.id.add_image_view).performClick();
        activity.photoMenuDialog.findViewById(R.id.second_item_view).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageChooserActivity.class.getName(), started.getComponent().getClassName());
        // The limit passed is what is left of nine: 9 with no pictures yet, and 0 once nine are
        // chosen.
        assertEquals(9 - activity.uploadImages.size(), started.getIntExtra("type", -1));
        // The chosen list comes back under "data", the same extra the album chooser uses for its
        // result.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("data", chosen));
    }

    @Test
    public void publishesTaskWithRegionAndPicture() throws Exception {
        HunterPublishInfoActivity activity = open(0);
        ((EditText) activity.findViewById(R.id.instruction_edit_text_view)).setText("a red bag");
        pickRegion(activity, "France");
        assertEquals("France", text(activity, R.id.country_text_view));
        chooseImages(activity, images(1));
        // Publishing before the upload has finished would send no picture, so completion is
        // awaited.
        waitFor(() -> activity.uploadImages.get(0).status == 3);

        activity.findViewById(R.id.rightTv).performClick();
        waitFor(() -> activity.isFinishing());
        String tasks = server.dump("task");
        assertTrue(tasks, tasks.contains("a red bag") && tasks.contains("France"));
        // The task's picture list is stored as escaped JSON text, hence the escaped quotes around
        // url.
        assertTrue(tasks, tasks.contains("\\\"url\\\""));
        assertEquals(activity.getString(R.string.hunter_publish_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSecondAccountPublishesTheSamePhoto() throws Exception {
        // The same files serve both accounts, so the second post uses a photo that the first
        // already uploaded.
        ArrayList<ImageItem> photo = images(1);
        for (String text : new String[] {"first bag", "second bag"}) {
            HunterPublishInfoActivity activity = open(0);
            ((EditText) activity.findViewById(R.id.instruction_edit_text_view)).setText(text);
            pickRegion(activity, "Italy");
            chooseImages(activity, photo);
            waitFor(() -> activity.uploadImages.get(0).status == 3);
            activity.findViewById(R.id.rightTv).performClick();
            waitFor(() -> activity.isFinishing());
            // A new account is signed in before the next pass opens the form.
            signIn("pub" + System.nanoTime(), "pw");
        }
        String tasks = server.dump("task");
        // The second task needs a url entry of its own, so the search for one starts where its
        // text appears in the dump.
        assertTrue(tasks, tasks.indexOf("\\\"url\\\"", tasks.indexOf("second bag")) > 0);
    }

    @Test
    public void emptyTextOrNoLabelIsRefused() {
        HunterPublishInfoActivity activity = open(0);
        // The instruction is checked first, so an empty form reports the empty instruction.
        activity.findViewById(R.id.rightTv).performClick();
        assertEquals(activity.getString(R.string.task_instruction_empty), ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.instruction_edit_text_view)).setText("shoes");
        activity.findViewById(R.id.rightTv).performClick();
        // With text but no label, the label check refuses next.
        assertEquals(activity.getString(R.string.label_empty_hint), ShadowToast.getTextOfLatestToast());
        // Nothing should be sent, so a fixed wait comes before the checks that the form stayed
        // open and that the server has no such task.
        settle(200);
        assertFalse(activity.isFinishing());
        assertFalse(server.dump("task").contains("shoes"));
    }

    @Test
    public void nineImagesAtMost() throws Exception {
        HunterPublishInfoActivity activity = open(0);
        chooseImages(activity, images(9));
        // With nine entries the add view shows a message dialog instead of the menu and starts no
        // activity.
        assertEquals(9, activity.uploadImages.size());
        activity.findViewById(R.id.add_image_view).performClick();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown instanceof MessageDialog);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void previewShowsThePicturePressedAndAddsNothing() throws Exception {
        HunterPublishInfoActivity activity = open(0);
        chooseImages(activity, images(2));
        waitFor(() -> activity.uploadImages.get(1).status == 3);
        // The grid must be measured and laid out by hand; without that getChildAt(1) returns null.
        activity.imageGridView.measure(0, 0);
        activity.imageGridView.layout(0, 0, 1080, 400);
        // A long press on the second picture opens the image menu, whose first row starts the
        // preview.
        activity.imageGridView.getChildAt(1).findViewById(R.id.image_view).performLongClick();
        activity.imageMenuDialog.findViewById(R.id.first_item_view).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), started.getComponent().getClassName());
        // current_position is the pressed cell, 1.
        assertEquals(1, started.getIntExtra("current_position", 0));

        ImagePagerActivity pager = Robolectric.buildActivity(ImagePagerActivity.class, started).setup().get();
        // Back gives the result the pager returns; handing it to the form must leave both uploads
        // in place.
        pager.onBackPressed();
        shadowOf(activity).receiveResult(started, shadowOf(pager).getResultCode(), shadowOf(pager).getResultIntent());
        assertEquals(2, activity.uploadImages.size());
    }

    @Test
    public void hunterModeNeedsAuthentication() throws Exception {
        // In hunter mode the form checks whether the user is authenticated; publishState 0 with
        // the error dialog showing means refused.
        HunterPublishInfoActivity denied = open(1);
        waitFor(() -> denied.publishState == 0);
        assertTrue(denied.errorDialog.isShowing());

        // The same user is marked authenticated, and a newly opened form reaches publishState 1.
        server.markAuthenticated(me.userId);
        HunterPublishInfoActivity allowed = open(1);
        waitFor(() -> allowed.publishState == 1);
        ((EditText) allowed.findViewById(R.id.instruction_edit_text_view)).setText("I shop in Paris");
        allowed.findViewById(R.id.category_linearlayout).performClick();
        // The category picker returns a plain string under "data".
        shadowOf(allowed).receiveResult(shadowOf(allowed).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("data", "Bags"));
        allowed.findViewById(R.id.rightTv).performClick();
        waitFor(() -> allowed.isFinishing());
        // Hunter posts go to the news table, not to task.
        assertTrue(server.dump("news").contains("I shop in Paris"));
    }
}
