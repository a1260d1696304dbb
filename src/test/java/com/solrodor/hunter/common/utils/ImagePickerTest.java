package com.solrodor.hunter.common.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.solrodor.hunter.AppTestCase;
import com.solrodor.hunter.activity.ImageChooserActivity;
import com.solrodor.hunter.module.gallery.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** ImagePicker as the upload form, the chat and the profile screens call it. */
public class ImagePickerTest extends AppTestCase {

    @Test
    public void cameraGalleryAndChooserAreAskedAsTheCallersNeed() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Uri photo = Uri.fromFile(new File(caller.getCacheDir(), "camera.jpg"));

        ImagePicker.takePicture(caller, 1, photo);
        Intent camera = shadowOf(caller).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        assertEquals(photo, camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));

        ImagePicker.pickFromGallery(caller, 2);
        Intent gallery = shadowOf(caller).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        assertEquals("image/*", gallery.getType());

        ArrayList<ImageItem> chosen = new ArrayList<ImageItem>();
        ImageItem item = new ImageItem();
        item.id = "7";
        chosen.add(item);
        ImagePicker.preview(caller, 3, 9, chosen, 0);
        Intent preview = shadowOf(caller).getNextStartedActivity();
        assertEquals(ImageChooserActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(9, preview.getIntExtra("type", -1));
        assertEquals("7", ((List<ImageItem>) preview.getSerializableExtra("data")).get(0).id);
        assertEquals(3, shadowOf(caller).getNextStartedActivityForResult().requestCode);
    }
}
