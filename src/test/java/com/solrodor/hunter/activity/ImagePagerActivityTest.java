/*
 * Tests of the image pager that run on real pixel data in native graphics mode. Solid red PNGs are
 * built in memory and then either uploaded to the stub server's upload endpoint or written to temp
 * files. The pager is then opened with the same intent extras its callers use. shownPhoto waits
 * until the page lined up with the pager's scroll holds a decoded bitmap and its loading view is
 * gone, and caption reads the indicator only when it is visible. The tests cover a remote load
 * with its caption, swiping between local files, a case bar that replaces the caption, and double
 * tap versus single tap.
 */
package com.solrodor.hunter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrodor.hunter.AppTestCase;
import com.solrodor.hunter.R;
import com.solrodor.hunter.entity.vo.CaseBean;
import com.solrodor.hunter.entity.vo.ImageInfo;
import com.solrodor.hunter.widget.HackyViewPager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The image pager on pictures from the stub server's image service, from local files and from a
 * case.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImagePagerActivityTest extends AppTestCase {

    /**
     * Solid red PNG of the given size; the remote test reads the width back (64) from the decoded
     * bitmap to prove that this exact picture was loaded.
     */
    private static byte[] png(int width, int height) {
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private static String localPicture(String name) throws Exception {
        // Each call makes a new temp directory, so equal file names across tests never clash.
        File f = new File(Files.createTempDirectory("pager").toFile(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(png(50, 40));
        }
        return f.getAbsolutePath();
    }

    private static void upload(String key, byte[] data) throws Exception {
        // The key goes in the query string; tests then use the same key as the picture's url.
        HttpURLConnection c = (HttpURLConnection) new URL(server.uploadUrl() + "?key=" + key).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(data);
        }
        // Fails at once if the upload is refused, instead of later as a timeout in shownPhoto.
        assertEquals(200, c.getResponseCode());
    }

    private static ImageInfo info(String url, String time, String address, String desc) {
        ImageInfo info = new ImageInfo();
        info.url = url;
        info.time = time;
        info.address = address;
        info.desc = desc;
        return info;
    }

    /** Opens the pager with the extras its callers put in. */
    private static ImagePagerActivity open(int type, int position, ArrayList<ImageInfo> infos, CaseBean caseBean) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePagerActivity.class);
        intent.putExtra("image_type", type);
        intent.putExtra("current_position", position);
        intent.putExtra("image_info_list", infos);
        // The case bean extra is added only when given, so the other tests open the pager without
        // one.
        if (caseBean != null) {
            intent.putExtra(ImagePagerActivity.imageCaseBeanKey, caseBean);
        }
        return Robolectric.buildActivity(ImagePagerActivity.class, intent).setup().get();
    }

    /** The photo of the page now shown, once its picture has loaded. */
    private static ImageView shownPhoto(ImagePagerActivity activity) {
        HackyViewPager pager = (HackyViewPager) activity.findViewById(R.id.pager);
        // One-element holder, because the lambda can only capture effectively final locals.
        ImageView[] found = new ImageView[1];
        waitFor(() -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                View page = pager.getChildAt(i);
                // The pager also keeps neighbouring pages as children; the one whose left edge
                // equals the scroll offset is on screen.
                if (page.getLeft() == pager.getScrollX()) {
                    ImageView image = (ImageView) page.findViewById(R.id.image);
                    // Both conditions are required so a page still loading is never taken as
                    // shown.
                    if (image.getDrawable() instanceof BitmapDrawable
                            && page.findViewById(R.id.loading).getVisibility() == View.GONE) {
                        found[0] = image;
                        return true;
                    }
                }
            }
            return false;
        });
        return found[0];
    }

    private static String caption(ImagePagerActivity activity) {
        TextView indicator = (TextView) activity.findViewById(R.id.indicator);
        // Returns null when hidden, so the case test can tell a hidden caption from an empty one.
        return indicator.getVisibility() == View.VISIBLE ? indicator.getText().toString() : null;
    }

    @Test
    public void remotePictureLoadsFromTheImageServiceWithItsCaption() throws Exception {
        upload("case/remote.png", png(64, 48));
        ArrayList<ImageInfo> infos = new ArrayList<ImageInfo>();
        infos.add(info("case/remote.png", "10:00", "Shanghai", "a watch"));

        // Type 0 with a relative key, loaded through the image service.
        ImagePagerActivity activity = open(0, 0, infos, null);

        ImageView photo = shownPhoto(activity);
        assertEquals(64, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
        // The caption is time, four spaces, address, a newline, then the description.
        assertEquals("10:00    Shanghai\na watch", caption(activity));
    }

    @Test
    public void swipeToTheNextLocalPictureFollowsItsCaption() throws Exception {
        ArrayList<ImageInfo> infos = new ArrayList<ImageInfo>();
        infos.add(info(localPicture("one.png"), null, null, "first"));
        infos.add(info(localPicture("two.png"), null, null, "second"));
        // Type -1 with absolute local paths; time and address are null.
        ImagePagerActivity activity = open(-1, 0, infos, null);
        shownPhoto(activity);
        // With null time and address, only the four spaces and the description remain.
        assertEquals("    \nfirst", caption(activity));

        ((HackyViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        // Runs the page change and the load it starts before the next wait.
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(shownPhoto(activity));
        assertEquals("    \nsecond", caption(activity));
    }

    @Test
    public void casePictureShowsTheCaseBarInsteadOfTheCaption() throws Exception {
        upload("case/c1.png", png(30, 30));
        CaseBean bean = new CaseBean();
        bean.setId("c1");
        bean.setContent("an old camera");
        bean.setCommentNum(3);
        bean.setPrice("120");
        ArrayList<ImageInfo> infos = new ArrayList<ImageInfo>();
        infos.add(info("case/c1.png", "09:00", "Beijing", "case picture"));

        // Type 1 together with a case bean.
        ImagePagerActivity activity = open(1, 0, infos, bean);

        shownPhoto(activity);
        // The caption is hidden even though the picture has time, address and description.
        assertEquals(null, caption(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.image_pager_bottom).getVisibility());
        // Checked with endsWith, since the bar text may carry something before the content.
        assertTrue(((TextView) activity.findViewById(R.id.image_bottom_tv)).getText().toString().endsWith("an old camera"));
        // The left bar text shows the comment count, 3.
        assertEquals("3", ((TextView) activity.findViewById(R.id.image_bottom_left_tv)).getText().toString());
    }

    @Test
    public void doubleTapZoomsAndTapCloses() throws Exception {
        ArrayList<ImageInfo> infos = new ArrayList<ImageInfo>();
        infos.add(info(localPicture("zoom.png"), null, null, null));
        ImagePagerActivity activity = open(-1, 0, infos, null);
        ImageView photo = shownPhoto(activity);
        // Centre of the view, so the zoom has room in every direction.
        float x = photo.getWidth() / 2f, y = photo.getHeight() / 2f;
        // A copy of the fitted matrix, taken before any tap, to compare with the matrix after
        // zooming.
        Matrix fitted = new Matrix(photo.getImageMatrix());

        tap(photo, x, y);
        tap(photo, x, y);
        // Two quick taps form a double tap; idling one second lets the zoom finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(!fitted.equals(photo.getImageMatrix()));
        // A double tap must zoom without closing the pager.
        assertTrue(!activity.isFinishing());

        tap(photo, x, y);
        // Idling one second leaves no second tap to pair with, so this counts as a single tap,
        // which closes the pager.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.isFinishing());
    }

    private static void tap(View view, float x, float y) {
        // Down and up share one down time, 50 ms apart; idling after each moves looper time
        // forward with them, so two taps span about 200 ms.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
}
