/*
 * Robolectric tests of the identity chooser. A class-level setup seeds two user tags into the stub
 * server, and each test starts the splash screen so the app fetches those tags before the chooser
 * is built. One test picks rows and checks which screen is started and with which extras. The
 * other checks that the back key and the back icon leave the chooser open and show a message
 * dialog instead.
 */
package com.solrodor.hunter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.solrodor.hunter.AppTestCase;
import com.solrodor.hunter.R;
import com.solrodor.hunter.widget.MessageDialog;
import com.solrodor.hunter.widget.listview.SFListView;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class IdentityChooserActivityTest extends AppTestCase {

    /**
     * Runs once before every test of the class, so both tests see the same two rows; each entry is
     * a type number and a name, stored under "type" and "nameCn".
     */
    @BeforeClass
    public static void identities() {
        for (Object[] tag : new Object[][] {{1, "买手"}, {3, "品牌"}}) {
            Map<String, Object> t = new HashMap<String, Object>();
            t.put("type", tag[0]);
            t.put("nameCn", tag[1]);
            // Seeded as type 1 then type 3, the order the test below expects: row 0 is type 1, row
            // 1 is the brand.
            server.seed("userTag", t);
        }
    }

    /** The identities come from the server at the start (/initSystem); login then opens the chooser. */
    private static IdentityChooserActivity openAfterTheStart() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Advances the main-looper clock by 1.6 s so that work the splash screen posts with a
        // delay gets to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        // Blocks until the fetched tags are stored; building the chooser earlier could give it an
        // empty list.
        waitFor(() -> !com.solrodor.hunter.module.UserPrefs.getUserTags().isEmpty());
        return Robolectric.buildActivity(IdentityChooserActivity.class).setup().get();
    }

    private static Intent choose(IdentityChooserActivity chooser, int row) {
        SFListView list = (SFListView) chooser.findViewById(R.id.sf_list_view_identity_chooser);
        // Item-click positions count header views, so the header count is added: with one header,
        // row 1 becomes position 2.
        list.performItemClick(null, list.getHeaderViewsCount() + row, 0);
        // Pops the next recorded start, so two calls in a row return the two separate starts.
        return shadowOf(chooser).getNextStartedActivity();
    }

    @Test
    public void identityOneGoesToTheRegionsAndOthersToTheProfile() {
        IdentityChooserActivity chooser = openAfterTheStart();

        Intent buyer = choose(chooser, 0);
        assertEquals(RegionChooserActivity.class.getName(), buyer.getComponent().getClassName());
        assertEquals("买手", buyer.getStringExtra("tag"));
        // The tag's type travels as "id_no", its name as "tag".
        assertEquals(1, buyer.getIntExtra("id_no", 0));

        Intent brand = choose(chooser, 1);
        assertEquals(HunterUpdateInfoActivity.class.getName(), brand.getComponent().getClassName());
        // The profile screen gets only the name, under "data".
        assertEquals("品牌", brand.getStringExtra("data"));
    }

    @Test
    public void backIsRefusedUntilAnIdentityIsChosen() {
        IdentityChooserActivity chooser = openAfterTheStart();

        // True means the back key was consumed rather than closing the screen.
        assertTrue(chooser.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        chooser.findViewById(R.id.leftIv).performClick();

        assertFalse(chooser.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof MessageDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
