/*
 * Opens the gallery viewer on three image-service urls, starting at position 1. It waits until the
 * description reads "IMG_1", checks that the gallery holds all three items, and checks that
 * clicking an item finishes the activity.
 */
package com.solrodor.hunter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Gallery;
import android.widget.TextView;

import com.solrodor.hunter.AppTestCase;
import com.solrodor.hunter.R;
import com.solrodor.hunter.entity.vo.ImageInfo;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The gallery viewer opened with a list of pictures on the image service. */
public class ImageViewerActivityTest extends AppTestCase {

    @Test
    public void showsTheChosenPictureAndClosesOnTap() {
        ArrayList<ImageInfo> infos = new ArrayList<ImageInfo>();
        for (String key : new String[] {"a.png", "b.png", "c.png"}) {
            ImageInfo info = new ImageInfo();
            // Full image-service url plus key; nothing is uploaded, since the checks do not depend
            // on pixels.
            info.url = server.imageUrl() + key;
            infos.add(info);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageViewerActivity.class);
        intent.putExtra("image_info_list", infos);
        intent.putExtra("current_position", 1);

        ImageViewerActivity activity = Robolectric.buildActivity(ImageViewerActivity.class, intent).setup().get();
        Gallery gallery = (Gallery) activity.findViewById(R.id.big_image_gallery);
        // Polled, since the label is set after setup; it is expected to read IMG_ followed by the
        // position.
        waitFor(() -> "IMG_1".equals(((TextView) activity.findViewById(R.id.image_description)).getText().toString()));
        assertEquals(3, gallery.getCount());

        // Position and id 1 match the item selected from the start extra.
        gallery.performItemClick(gallery.getSelectedView(), 1, 1);
        assertTrue(activity.isFinishing());
    }
}
