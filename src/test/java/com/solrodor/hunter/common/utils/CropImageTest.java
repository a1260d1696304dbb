/*
 * Drives CropImage through the intents the app itself sends. Before each test a 300x200 green JPEG
 * is written to a temporary folder, and either the profile screen or a bare activity starts the
 * crop intent. The intent is resolved, opened as an explicit CropImage activity, and then saved or
 * discarded. Saving must give RESULT_OK, a result Uri equal to the requested EXTRA_OUTPUT and an
 * 800x800 file there, after which the profile shows an 800-wide avatar. Discarding must give
 * RESULT_CANCELED, no result intent and no output file.
 */
package com.solrodor.hunter.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.solrodor.hunter.AppTestCase;
import com.solrodor.hunter.R;
import com.solrodor.hunter.activity.HunterUpdateInfoActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The crop screen as ImagePicker.crop starts it: from the profile's gallery pick at 800x800, and cancelled. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropImageTest extends AppTestCase {

    private File source;
    private File output;

    @Before
    public void picture() throws Exception {
        File dir = Files.createTempDirectory("crop").toFile();
        source = new File(dir, "photo.jpg");
        output = new File(dir, "head.jpg");
        // A 300x200 source is neither square nor 800 wide, so the 800x800 asserted later cannot
        // simply be the source's own size.
        Bitmap b = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(source)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** Opens the screen the system resolves for the crop intent the caller started. */
    private static CropImage open(Activity caller, Intent intent) {
        // Resolving through the package manager, instead of building CropImage directly, checks
        // that the caller's intent is matched to CropImage at all.
        ResolveInfo resolved = caller.getPackageManager().resolveActivity(intent, 0);
        assertNotNull(resolved);
        assertEquals(CropImage.class.getName(), resolved.activityInfo.name);
        // The resolved package and class are set on a copy of the intent, so the extras stay as
        // the caller sent them while Robolectric builds that exact activity.
        Intent explicit = new Intent(intent).setClassName(resolved.activityInfo.packageName, resolved.activityInfo.name);
        CropImage crop = Robolectric.buildActivity(CropImage.class, explicit).setup().get();
        // Polls until highlightView is set, so that save or discard is not pressed before the crop
        // area exists.
        waitFor(() -> crop.highlightView != null);
        return crop;
    }

    @Test
    public void profileCropsTheGalleryPictureTo800x800AndShowsIt() throws Exception {
        // A fresh name on each run keeps this sign-in from clashing with users created earlier on
        // the same server.
        signIn("crop" + System.nanoTime(), "secret1");
        HunterUpdateInfoActivity profile = Robolectric.buildActivity(HunterUpdateInfoActivity.class).setup().get();
        profile.findViewById(R.id.no_login_image_view).performClick();
        // The second item of the dialog opened by the avatar tap must start a pick, as the
        // ACTION_PICK check below confirms.
        ShadowDialog.getLatestDialog().findViewById(R.id.second_item_view).performClick();
        Intent pick = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Handing the temp JPEG back as the pick result is what makes the profile start its crop
        // intent, which is taken as the next started activity.
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(source)));
        Intent cropIntent = shadowOf(profile).getNextStartedActivity();
        CropImage crop = open(profile, cropIntent);

        crop.findViewById(R.id.save).performClick();
        // The save finishes the activity, so the test waits for isFinishing before reading the
        // result code and intent.
        waitFor(crop::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        Intent result = shadowOf(crop).getResultIntent();
        Uri saved = result.getData();
        assertEquals(cropIntent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), saved);
        Bitmap file = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(800, file.getWidth());
        assertEquals(800, file.getHeight());
        // Passing the crop result back to the profile is what makes it load and show the saved
        // picture in the avatar view.
        shadowOf(profile).receiveResult(cropIntent, Activity.RESULT_OK, result);
        ImageView avatar = (ImageView) profile.findViewById(R.id.requestor_header_text_view_local);
        assertEquals(View.VISIBLE, avatar.getVisibility());
        assertEquals(800, ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void cancelReturnsNothing() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Calls ImagePicker.crop directly with the temp source and output Uris and an 800x800
        // size, skipping the profile screen.
        ImagePicker.crop(caller, 3, Uri.fromFile(source), Uri.fromFile(output), 800, 800);
        CropImage crop = open(caller, shadowOf(caller).getNextStartedActivity());

        crop.findViewById(R.id.discard).performClick();

        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
        // The output file did not exist before, so its absence shows that discard wrote nothing.
        assertTrue(!output.exists());
        assertNull(shadowOf(crop).getResultIntent());
    }
}
