/*
 * Runs the chooser against a content provider registered under the media store authority, so the
 * app's own queries read pictures that the test inserts. Each test registers the provider again
 * and inserts the same three pictures, so their ids are 11, 12 and 13 in insert order, and the
 * tests assert on those ids. open() waits until the grid has a view for every picture, because
 * selections are made by clicking child views. Results are read from the activity's result Intent
 * as the list of ImageItem under "data".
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
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.solrodor.hunter.AppTestCase;
import com.solrodor.hunter.R;
import com.solrodor.hunter.module.gallery.ImageItem;
import com.solrodor.hunter.widget.GalleryPopupDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The album chooser on pictures that the test puts in the device's media store: two albums, three
 * pictures.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageChooserActivityTest extends AppTestCase {

    /**
     * Static, so the picture files are written once and reused by later tests.
     */
    private static File dir;

    /** The device's media store: pictures the test inserts, thumbnails none. */
    public static class MediaStoreProvider extends ContentProvider {
        // The app's projection names its id column ""; the store answers under that name.
        private final MatrixCursor images = new MatrixCursor(new String[] {"", "_data", "bucket_display_name", "bucket_id"});
        /**
         * Each provider instance numbers its rows from 11; the ids the tests expect follow from
         * this.
         */
        private int nextId = 11;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Thumbnail queries get an empty cursor with the thumbnail columns.
            if (uri.getPath().contains("thumbnails")) {
                return new MatrixCursor(new String[] {"image_id", "_data"});
            }
            // Each query gets a copy, so the caller moving or closing its cursor does not touch
            // the stored rows; the loop first rewinds with moveToPosition(-1).
            MatrixCursor copy = new MatrixCursor(images.getColumnNames());
            for (images.moveToPosition(-1); images.moveToNext(); ) {
                copy.addRow(new Object[] {images.getString(0), images.getString(1), images.getString(2), images.getString(3)});
            }
            return copy;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The id is kept as a string in the row and appended to the returned uri.
            int id = nextId++;
            images.addRow(new Object[] {String.valueOf(id), values.getAsString(MediaStore.Images.Media.DATA),
                    values.getAsString(MediaStore.Images.Media.BUCKET_DISPLAY_NAME), values.getAsString(MediaStore.Images.Media.BUCKET_ID)});
            return Uri.withAppendedPath(uri, String.valueOf(id));
        }

        @Override
        public String getType(Uri uri) {
            return "image/*";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void fillMediaStore() throws Exception {
        // Created on the first test only, since dir is static.
        if (dir == null) {
            dir = Files.createTempDirectory("media").toFile();
        }
        // Registering again replaces the provider, so the previous test's rows are gone and ids
        // restart at 11.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // a.jpg (11) and b.jpg (12) go in album 100 and c.png (13) in album 200, in that order.
        insert("a.jpg", "Camera", "100");
        insert("b.jpg", "Camera", "100");
        insert("c.png", "Screenshots", "200");
    }

    private static void insert(String name, String album, String albumId) throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, picture(name));
        values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, album);
        values.put(MediaStore.Images.Media.BUCKET_ID, albumId);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    private static String picture(String name) throws Exception {
        File f = new File(dir, name);
        if (!f.exists()) {
            // A real decodable image, as the class runs in native graphics mode.
            Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            b.eraseColor(Color.BLUE);
            try (FileOutputStream out = new FileOutputStream(f)) {
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        return f.getAbsolutePath();
    }

    /** Opens the chooser as the upload form does: "type" is how many more pictures may be picked. */
    private ImageChooserActivity open(int limit, ArrayList<ImageItem> selected) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageChooserActivity.class);
        intent.putExtra("type", limit);
        // With null the extra is left out entirely, which backWithNothingPassedInIsCanceled relies
        // on.
        if (selected != null) {
            intent.putExtra("data", (Serializable) selected);
        }
        ImageChooserActivity activity = Robolectric.buildActivity(ImageChooserActivity.class, intent).setup().get();
        // Waits until the load has finished and the grid has a child for each item, so check() can
        // click by cell.
        waitFor(() -> grid(activity).getAdapter() != null && grid(activity).getChildCount() == grid(activity).getAdapter().getCount());
        return activity;
    }

    private static GridView grid(Activity activity) {
        return (GridView) activity.findViewById(R.id.menu_grid_view);
    }

    private static void check(Activity activity, int cell) {
        // Clicks the cell's check mark, which selects or refuses the picture.
        grid(activity).getChildAt(cell).findViewById(R.id.check_image_view).performClick();
    }

    @SuppressWarnings("unchecked")
    private static List<ImageItem> result(Activity activity) {
        Intent data = shadowOf(activity).getResultIntent();
        // A missing result Intent is passed on as null.
        return data == null ? null : (List<ImageItem>) data.getSerializableExtra("data");
    }

    @Test
    public void picksPicturesAndFinishReturnsThem() {
        ImageChooserActivity activity = open(9, null);
        // All three pictures show before any album is chosen.
        assertEquals(3, grid(activity).getChildCount());

        check(activity, 0);
        check(activity, 2);
        activity.findViewById(R.id.rightTv).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        List<ImageItem> chosen = result(activity);
        assertEquals(2, chosen.size());
        // Cells 0 and 2 are a.jpg and c.png, ids 11 and 13, returned in grid order.
        assertEquals("11", chosen.get(0).id);
        assertEquals("13", chosen.get(1).id);
        // The url is the file path from the _data column.
        assertTrue(new File(chosen.get(1).url).exists());
    }

    @Test
    public void limitStopsThePickAndShowsTheLimitDialog() {
        ImageChooserActivity activity = open(2, null);

        check(activity, 0);
        check(activity, 1);
        // The third check would go over the limit of 2, so the dialog shows instead of the picture
        // being selected.
        check(activity, 2);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        activity.findViewById(R.id.rightTv).performClick();
        List<ImageItem> chosen = result(activity);
        assertEquals(2, chosen.size());
        // Only cells 0 and 1 were taken, so the second is id 12.
        assertEquals("12", chosen.get(1).id);
    }

    @Test
    public void albumPopupShowsOneAlbum() {
        ImageChooserActivity activity = open(9, null);

        activity.findViewById(R.id.left_menu).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals(GalleryPopupDialog.class, popup.getClass());
        ListView albums = (ListView) popup.findViewById(R.id.content_list_view);
        // "all pictures" first, then the albums in media store order
        assertEquals(3, albums.getAdapter().getCount());
        // Row 2 is the second album, Screenshots, which holds one picture; choosing it closes the
        // popup.
        shadowOf(albums).performItemClick(2);

        assertTrue(!popup.isShowing());
        assertEquals(1, grid(activity).getAdapter().getCount());
    }

    @Test
    public void backCancelsAndKeepsTheCallersSelection() {
        // The caller passes picture 12 as already selected.
        ImageItem before = new ImageItem();
        before.id = "12";
        ArrayList<ImageItem> selected = new ArrayList<ImageItem>();
        selected.add(before);
        ImageChooserActivity activity = open(9, selected);

        // Cell 0 is checked and then dropped by the back key.
        check(activity, 0);
        // Back finishes with the caller's own selection, unchanged.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        assertTrue(activity.isFinishing());
        List<ImageItem> back = result(activity);
        assertEquals(1, back.size());
        assertEquals("12", back.get(0).id);
    }

    @Test
    public void leavingWhileTheListLoadsClosesTheLoadingDialog() {
        // Background loads are captured instead of run, so the loading dialog is still showing
        // when the activity is torn down.
        List<Runnable> loads = new ArrayList<Runnable>();
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        ActivityController<ImageChooserActivity> chooser = Robolectric.buildActivity(ImageChooserActivity.class).setup();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());

        // Destroying the activity closes the dialog; the load then runs after the activity is gone
        // and the main looper is drained, and the test passes as long as nothing throws.
        chooser.pause().stop().destroy();
        assertFalse(loading.isShowing());
        loads.get(0).run();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void backWithNothingPassedInIsCanceled() {
        ImageChooserActivity activity = open(9, null);

        check(activity, 1);
        // With no selection passed in, the title bar's back returns canceled and no Intent, even
        // with a cell checked.
        activity.findViewById(R.id.leftIv).performClick();

        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertNull(result(activity));
    }
}
