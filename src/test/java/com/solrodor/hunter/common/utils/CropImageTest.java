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
import android.net.Uri;

import com.solrodor.hunter.AppTestCase;
import com.solrodor.hunter.R;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/** The crop screen as ImagePicker.crop starts it from the profile and cabinet screens: 800x800. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropImageTest extends AppTestCase {

    private File source;
    private File output;
    private Activity caller;

    @Before
    public void picture() throws Exception {
        File dir = Files.createTempDirectory("crop").toFile();
        source = new File(dir, "photo.jpg");
        output = new File(dir, "head.jpg");
        Bitmap b = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(source)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        caller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Starts the crop as the callers do and opens the screen the system resolves for it. */
    private CropImage openCrop() {
        ImagePicker.crop(caller, 3, Uri.fromFile(source), Uri.fromFile(output), 800, 800);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        ResolveInfo resolved = caller.getPackageManager().resolveActivity(intent, 0);
        assertNotNull(resolved);
        assertEquals(CropImage.class.getName(), resolved.activityInfo.name);
        intent.setClassName(resolved.activityInfo.packageName, resolved.activityInfo.name);
        CropImage crop = Robolectric.buildActivity(CropImage.class, intent).setup().get();
        waitFor(() -> crop.highlightView != null);
        return crop;
    }

    @Test
    public void saveReturnsTheCroppedFileAt800x800() {
        CropImage crop = openCrop();

        crop.findViewById(R.id.save).performClick();
        waitFor(crop::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        Intent result = shadowOf(crop).getResultIntent();
        assertEquals(Uri.fromFile(output), result.getData());
        Bitmap saved = BitmapFactory.decodeFile(output.getPath());
        assertEquals(800, saved.getWidth());
        assertEquals(800, saved.getHeight());
        Bitmap data = result.getParcelableExtra("data");
        assertEquals(800, data.getWidth());
    }

    @Test
    public void cancelReturnsNothing() {
        CropImage crop = openCrop();

        crop.findViewById(R.id.discard).performClick();

        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
        assertTrue(!output.exists());
        assertNull(shadowOf(crop).getResultIntent());
    }
}
