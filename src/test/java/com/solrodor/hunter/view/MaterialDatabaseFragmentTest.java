/*
 * Opens BrandInfoEditActivity with brand type 0 on a brand created in setup. pick() clicks the
 * library's chooser entry, checks that ImageChooserActivity was started, and feeds back a result
 * list of ImageItems built in the test, after which the grid must show one cell per item. check()
 * binds a cell with getView and clicks its check box. Each test first clicks the next-step control
 * to enter selection, then checks the hint dialogs for no selection and for a tenth pick, and that
 * the selections reach CreateCabinetActivity as "data" with the brand id in "id_no".
 */
package com.solrodor.hunter.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solrodor.hunter.AppTestCase;
import com.solrodor.hunter.R;
import com.solrodor.hunter.activity.BrandInfoEditActivity;
import com.solrodor.hunter.activity.CreateCabinetActivity;
import com.solrodor.hunter.activity.ImageChooserActivity;
import com.solrodor.hunter.entity.vo.BrandBean;
import com.solrodor.hunter.entity.vo.UserLoginInfo;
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
import org.robolectric.shadows.ShadowDialog;

/** A brand's material library: pick through the chooser, then select 1 to 9 for a new case. */
@RunWith(RobolectricTestRunner.class)
public class MaterialDatabaseFragmentTest extends AppTestCase {

    private String brandId;

    @Before
    public void setUp() throws Exception {
        UserLoginInfo user = signIn("md" + System.nanoTime(), "secret1");
        brandId = addBrand(user);
    }

    private BrandInfoEditActivity open() {
        BrandBean brand = new BrandBean();
        brand.setId(brandId);
        brand.setName("Acme");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrandInfoEditActivity.class);
        intent.putExtra("data", brand);
        intent.putExtra(BrandInfoEditActivity.EXTRA_BRAND_TYPE, 0);
        // Type 0 opens the page on its material library; CaseListFragmentTest uses 1 for the case
        // list.
        return Robolectric.buildActivity(BrandInfoEditActivity.class, intent).setup().get();
    }

    /** Opens the chooser from the library and hands back count pictures. */
    private GridView pick(BrandInfoEditActivity activity, int count) {
        activity.findViewById(R.id.material_pre_choose_linear_layout).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageChooserActivity.class.getName(), chooser.getComponent().getClassName());
        List<ImageItem> items = new ArrayList<ImageItem>();
        for (int i = 0; i < count; i++) {
            ImageItem item = new ImageItem();
            item.id = "img" + i;
            item.thumbnailPath = "/sdcard/pic" + i + ".jpg";
            items.add(item);
        }
        // receiveResult hands the intent to the activity's result handling as though the chooser
        // had returned OK; the ArrayList is cast so putExtra takes it as Serializable.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().putExtra("data", (Serializable) items));
        waitFor(() -> true);
        GridView grid = activity.findViewById(R.id.menu_grid_view);
        // One grid cell per returned item, so 3 or 10 in these tests.
        assertEquals(count, grid.getAdapter().getCount());
        return grid;
    }

    /** Ticks a picture's box as the user would. */
    private static void check(GridView grid, int position) {
        ListAdapter adapter = grid.getAdapter();
        // A fresh cell is bound for each call, so the click reaches the adapter's handler for that
        // position without the grid being laid out.
        View cell = adapter.getView(position, null, grid);
        cell.findViewById(R.id.check_image_view).performClick();
    }

    @Test
    public void selectedMaterialsOpenANewCase() throws Exception {
        BrandInfoEditActivity activity = open();
        GridView grid = pick(activity, 3);
        View next = activity.findViewById(R.id.create_cabinent_choose_linear_layout);
        // The first click only switches to selection, shown by the next_step_hint text; nothing is
        // started yet.
        next.performClick();
        assertEquals(activity.getString(R.string.next_step_hint),
                ((TextView) activity.findViewById(R.id.create_cabinent_choose_text_view)).getText().toString());
        check(grid, 0);
        check(grid, 2);
        // Cells 0 and 2 are ticked, so the new case receives 2 of the 3 pictures.
        next.performClick();
        Intent create = shadowOf(activity).getNextStartedActivity();
        assertEquals(CreateCabinetActivity.class.getName(), create.getComponent().getClassName());
        // The brand id travels as "id_no".
        assertEquals(brandId, create.getStringExtra("id_no"));
        assertEquals(2, ((List<?>) create.getSerializableExtra("data")).size());
    }

    @Test
    public void takesOneToNinePictures() throws Exception {
        BrandInfoEditActivity activity = open();
        GridView grid = pick(activity, 10);
        View next = activity.findViewById(R.id.create_cabinent_choose_linear_layout);
        // Enters selection before any box is ticked.
        next.performClick();
        // none selected: the at-least-one hint, no new case
        next.performClick();
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(hint.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        hint.dismiss();
        // the tenth pick is refused with the at-most-nine hint
        for (int i = 0; i < 10; i++) {
            // Ticks positions 0 to 9; the tenth tick, at position 9, is refused, so 9 stay
            // selected.
            check(grid, i);
        }
        Dialog max = ShadowDialog.getLatestDialog();
        // max must be a new dialog, not the dismissed hint returned again.
        assertTrue(max != hint && max.isShowing());
        max.dismiss();
        next.performClick();
        Intent create = shadowOf(activity).getNextStartedActivity();
        // The 9 accepted picks are all that reach the new case.
        assertEquals(9, ((List<?>) create.getSerializableExtra("data")).size());
    }
}
