package com.solrodor.hunter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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

public class SplashActivityTest extends AppTestCase {

    /**
     * Idles the main looper 1600 ms so the splash's delayed launch has run. If the splash waits
     * longer than that, nothing has been started and the assert fails.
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
        // The guide counts as already seen, so the splash goes past it; with no saved user it
        // lands on login.
        PreferenceUtils.saveBoolean(RuntimeEnvironment.getApplication(), "app_config", "is_first_launch", false);
        assertEquals(LoginActivity.class.getName(), nextAfterSplash().getComponent().getClassName());
    }

    @Test
    public void aSavedUserGoesToTheMainScreen() throws Exception {
        PreferenceUtils.saveBoolean(RuntimeEnvironment.getApplication(), "app_config", "is_first_launch", false);
        UserLoginInfo user = signIn("splashuser", "secret1");
        user.nickName = "Splash";
        // The user is set both in saved preferences and on the application, so the splash finds it
        // whichever one it reads.
        UserInfoStore.saveLoginInfo(RuntimeEnvironment.getApplication(), user, 0);
        ((HunterApplication) RuntimeEnvironment.getApplication()).setUserLoginInfo(user);

        Intent next = nextAfterSplash();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The main screen is opened with type 1; 0 here would mean the extra is missing.
        assertEquals(1, next.getIntExtra("type", 0));
    }
}
