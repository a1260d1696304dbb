/*
 * Drives the about screen under Robolectric. It checks the version label against the app's version
 * name, then clicks the agreement and guide rows and reads the intent each click starts. Finally
 * it builds the guide from the captured intent and checks that the guide's start button finishes
 * the guide.
 */
package com.solrodor.hunter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.solrodor.hunter.AppTestCase;
import com.solrodor.hunter.R;
import com.solrodor.hunter.common.utils.AppInfoUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AboutActivityTest extends AppTestCase {

    @Test
    public void showsTheVersionAndOpensTheGuideAndTheAgreement() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The expected label is the literal prefix joined to the version name read from the
        // activity, so the check follows whatever version the build reports.
        assertEquals("版本号: v" + AppInfoUtils.getAppVersionName(about),
                ((TextView) about.findViewById(R.id.version_text_view)).getText().toString());

        about.findViewById(R.id.user_agreement_lay_out).performClick();
        // getNextStartedActivity takes the oldest queued intent off the queue, so each intent is
        // read right after its own click.
        Intent agreement = shadowOf(about).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals(about.getString(R.string.user_agreement_label), agreement.getStringExtra("title"));

        about.findViewById(R.id.guide_lay_out).performClick();
        Intent guideIntent = shadowOf(about).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), guideIntent.getComponent().getClassName());
        // getIntExtra falls back to 0 here, so expecting 1 proves the extra was really put on the
        // intent.
        assertEquals(1, guideIntent.getIntExtra("type", 0));

        // Opened from here, the guide's start button goes back instead of opening login.
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, guideIntent).setup().get();
        ((ViewPager) guide.findViewById(R.id.viewpager)).setCurrentItem(2, false);
        // The pager is moved to index 2 without smooth scrolling, so the page change has already
        // taken effect when the click lands.
        guide.findViewById(R.id.startTv).performClick();
        assertTrue(guide.isFinishing());
    }
}
