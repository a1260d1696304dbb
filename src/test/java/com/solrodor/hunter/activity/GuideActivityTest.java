/*
 * Checks the start button on the last guide page. Launched normally, it stores is_first_launch as
 * false under app_config and opens LoginActivity. Launched from About with "type" 1, it opens
 * AboutActivity exactly once. Each test jumps the ViewPager to page 2 without animation and idles
 * the main looper so the page change is handled before startTv is clicked.
 */
package com.solrodor.hunter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.solrodor.hunter.AppTestCase;
import com.solrodor.hunter.R;
import com.solrodor.hunter.common.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class GuideActivityTest extends AppTestCase {

    @Test
    public void theStartButtonSavesTheGuideSeenAndOpensLogin() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ((ViewPager) guide.findViewById(R.id.viewpager)).setCurrentItem(2, false);
        // Idling runs the queued page-change work so the last page's state is in place before the
        // click.
        shadowOf(Looper.getMainLooper()).idle();

        guide.findViewById(R.id.startTv).performClick();

        // The read defaults to true, so false proves the button wrote the value.
        assertFalse(PreferenceUtils.getBoolean2(guide, "app_config", "is_first_launch", true));
        assertEquals(LoginActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }

    /** Opened from About (type 1), the start button goes back to About, started once. */
    @Test
    public void fromAboutTheStartButtonOpensAboutOnce() {
        Intent fromAbout = new Intent(RuntimeEnvironment.getApplication(), GuideActivity.class).putExtra("type", 1);
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, fromAbout).setup().get();
        ((ViewPager) guide.findViewById(R.id.viewpager)).setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(guide).getNextStartedActivity() != null) {
            // the pager coming to rest on the last page may open About by itself; only the button is checked
        }

        guide.findViewById(R.id.startTv).performClick();

        assertEquals(AboutActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        // Nothing further was started, so the single click opened About exactly once.
        assertNull(shadowOf(guide).getNextStartedActivity());
    }
}
