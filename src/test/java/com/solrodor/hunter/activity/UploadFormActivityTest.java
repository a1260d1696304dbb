/*
 * Tests the payment-proof form: photos are picked and uploaded, a category is required, and
 * submitting hands a certificate back to the caller. Each test signs in a new user and mounts
 * external storage. Photos are added through the form's add-image action, and the chooser's result
 * is fed straight back with receiveResult, since the chooser never really runs. The form's pending
 * tasks, image list and grid are read directly to know when uploads are done and what was
 * restored.
 */
package com.solrodor.hunter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;

import com.solrodor.hunter.AppTestCase;
import com.solrodor.hunter.R;
import com.solrodor.hunter.entity.vo.CertificateInfo;
import com.solrodor.hunter.module.gallery.ImageItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Payment proof: photos picked and uploaded, category required, the certificate handed back. */
@RunWith(RobolectricTestRunner.class)
public class UploadFormActivityTest extends AppTestCase {

    /**
     * A new account for every test, so each form starts with no earlier certificate data.
     */
    @Before
    public void setUp() throws Exception {
        signIn("uf" + System.nanoTime(), "secret1");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /**
     * Returns only when no upload task is pending, the list holds exactly one entry per name, and
     * every entry has status 3, so a submit that follows never races an upload.
     */
    private UploadFormActivity openWithPhotos(String... names) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UploadFormActivity.class);
        UploadFormActivity activity = Robolectric.buildActivity(UploadFormActivity.class, intent).setup().get();
        activity.findViewById(R.id.add_image_view).performClick();
        // The second item of the add-image dialog starts the chooser; its intent is checked and
        // then reused as the request the result answers.
        activity.actionDialog.findViewById(R.id.second_item_view).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageChooserActivity.class.getName(), chooser.getComponent().getClassName());
        List<ImageItem> picked = new ArrayList<ImageItem>();
        for (String name : names) {
            ImageItem item = new ImageItem();
            // Photo files come from the cabinet test's helper, one per name.
            item.url = CreateCabinetActivityTest.photo(name);
            picked.add(item);
        }
        // The picked items go back as a Serializable list under "data", the extra the form reads
        // from the chooser.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra("data", (Serializable) picked));
        waitFor(() -> activity.pendingTasks.isEmpty() && activity.imageList.size() == names.length
                && activity.imageList.stream().allMatch(i -> i.status == 3));
        return activity;
    }

    @Test
    public void uploadsPhotosAndReturnsTheCertificate() throws Exception {
        UploadFormActivity activity = openWithPhotos("p1", "p2");
        ((EditText) activity.findViewById(R.id.category_text_view)).setText("bank transfer");
        // rightTv is the form's submit control.
        activity.findViewById(R.id.rightTv).performClick();
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        CertificateInfo info = (CertificateInfo) shadowOf(activity).getResultIntent().getSerializableExtra("data");
        assertEquals("bank transfer", info.settlement);
        // The uploaded images come back as one comma-joined string: two photos give two parts.
        assertEquals(2, info.imageList.split(",").length);
    }

    @Test
    public void categoryIsRequired() throws Exception {
        UploadFormActivity activity = openWithPhotos("p3");
        activity.findViewById(R.id.rightTv).performClick();
        // The missing category is reported by a toast at once, with no wait, and the form stays
        // open.
        assertEquals(activity.getString(R.string.no_settlement_balance_hint), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    /** Photos added before the screen is recreated are shown again and still handed back. */
    @Test
    public void photosSurviveTheScreenBeingRecreated() throws Exception {
        Bundle state = new Bundle();
        // State saved from a form whose upload has finished is given to a new instance, standing
        // in for recreation.
        openWithPhotos("p4").onSaveInstanceState(state);
        UploadFormActivity activity = Robolectric.buildActivity(UploadFormActivity.class).setup(state).get();
        // Idling lets the work posted during restore run before the grid is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.imageGridView.getAdapter());
        ((EditText) activity.findViewById(R.id.category_text_view)).setText("cash");
        activity.findViewById(R.id.rightTv).performClick();
        waitFor(activity::isFinishing);
        CertificateInfo info = (CertificateInfo) shadowOf(activity).getResultIntent().getSerializableExtra("data");
        // The one photo added before recreation is still in the certificate.
        assertEquals(1, info.imageList.split(",").length);
    }
}
