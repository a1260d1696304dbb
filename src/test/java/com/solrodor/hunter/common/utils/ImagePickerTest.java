/*
 * Follows the profile screen's photo flow: the avatar opens a menu whose first row starts the
 * camera, and the camera's OK result starts the crop on the same file. No camera runs, so the test
 * writes a few bytes to the output file itself before handing back RESULT_OK.
 */
package com.solrodor.hunter.common.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.solrodor.hunter.AppTestCase;
import com.solrodor.hunter.R;
import com.solrodor.hunter.activity.HunterUpdateInfoActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** ImagePicker's camera and crop as the profile screen calls them. */
public class ImagePickerTest extends AppTestCase {

    @Test
    public void profileCameraPhotoGoesToTheCrop() throws Exception {
        signIn("cam" + System.nanoTime(), "secret1");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        HunterUpdateInfoActivity profile = Robolectric.buildActivity(HunterUpdateInfoActivity.class).setup().get();
        profile.findViewById(R.id.no_login_image_view).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.first_item_view).performClick();
        Intent camera = shadowOf(profile).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The output is a file uri, so its path is the file to write.
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(photo.getPath())) {
            out.write(new byte[] {1, 2, 3});
        }
        // The data Intent is null; the screen finds the photo through the uri it chose itself.
        shadowOf(profile).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(profile).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop's source is the camera's output uri.
        assertEquals(photo, crop.getData());
    }
}
