/*
 * Checks which screen the splash screen opens once its delay has passed, with the guide marked as
 * already seen. Time is moved by idling the main looper for 1600 ms of simulated time. With no
 * stored user it opens login, with a stored user the main screen with type 1, and leaving the
 * splash before the delay starts nothing. A newer published release starts the update screen
 * first, and the next screen waits until the splash is resumed.
 */
package com.solrodor.hunter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.solrodor.hunter.AppTestCase;
import com.solrodor.hunter.app.HunterApplication;
import com.solrodor.hunter.common.utils.PreferenceUtils;
import com.solrodor.hunter.entity.vo.UserLoginInfo;
import com.solrodor.hunter.module.login.UserInfoStore;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class SplashActivityTest extends AppTestCase {

    /**
     * Asserting non-null here makes every caller fail with a clear message when the splash started
     * nothing.
     */
    private static Intent nextAfterSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }

    @Test
    public void afterTheGuideSplashOpensLogin() {
        // Marking first launch as done skips the guide, so login or the main screen is next.
        PreferenceUtils.saveBoolean(RuntimeEnvironment.getApplication(), "app_config", "is_first_launch", false);
        assertEquals(LoginActivity.class.getName(), nextAfterSplash().getComponent().getClassName());
    }

    @Test
    public void aSavedUserGoesToTheMainScreen() throws Exception {
        PreferenceUtils.saveBoolean(RuntimeEnvironment.getApplication(), "app_config", "is_first_launch", false);
        UserLoginInfo user = signIn("splashuser", "secret1");
        user.nickName = "Splash";
        // The user is both stored and set on the application, so either source finds a logged-in
        // user.
        UserInfoStore.saveLoginInfo(RuntimeEnvironment.getApplication(), user, 0);
        ((HunterApplication) RuntimeEnvironment.getApplication()).setUserLoginInfo(user);

        Intent next = nextAfterSplash();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("type", 0));
    }

    @Test
    public void leavingTheSplashOpensNothingAfterIt() {
        PreferenceUtils.saveBoolean(RuntimeEnvironment.getApplication(), "app_config", "is_first_launch", false);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // The splash is destroyed before the delay runs out; idling afterwards shows the pending
        // navigation was dropped.
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    /** A newer release opens the update screen; the next screen waits until the user comes back from it. */
    @Test
    public void anUpdateScreenHoldsTheNextScreenUntilItCloses() {
        PreferenceUtils.saveBoolean(RuntimeEnvironment.getApplication(), "app_config", "is_first_launch", false);
        // Version 2.0 is newer than the app, so the splash starts the update screen; the finally
        // block publishes 1.0 again so later tests find no update.
        server.publishVersion("2.0", false, "", new byte[16]);
        try {
            ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
            Intent[] next = new Intent[1];
            // The array lets the lambda keep the intent it polled, since reading it from the
            // shadow also removes it.
            waitFor(() -> (next[0] = shadowOf(splash.get()).getNextStartedActivity()) != null);
            assertEquals(UpdateManager.class.getName(), next[0].getComponent().getClassName());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
            // While the update screen is in front, the elapsed delay must not start another
            // screen.
            assertNull(shadowOf(splash.get()).getNextStartedActivity());

            // Stopping and resuming the splash stands for the user returning from the update
            // screen; only after that does the delay lead to login.
            splash.pause().stop().restart().start().resume();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
            assertEquals(LoginActivity.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
        } finally {
            server.publishVersion("1.0", false, "", new byte[0]);
        }
    }
}
