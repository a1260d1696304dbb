/*
 * Tests the update screen for a release published on the test server: downloading on Update now,
 * closing on Later, and a forced update that cannot be dismissed. Each test publishes a version,
 * reaches the update screen from settings or from the splash screen, and builds that screen from
 * the captured intent, because Robolectric records started screens without launching them. Before
 * each test the device is set up on a connected Wi-Fi network with external storage mounted.
 */
package com.solrodor.hunter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;

import com.solrodor.hunter.AppTestCase;
import com.solrodor.hunter.R;
import com.solrodor.hunter.common.utils.PreferenceUtils;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

public class UpdateManagerTest extends AppTestCase {

    /** The device is on a connected Wi-Fi network, named as a phone names it, with storage mounted. */
    @Before
    public void onWifi() {
        // A connected Wi-Fi network info is created and registered on the shadow connectivity
        // manager.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        // The loop renames every network the manager reports, not only Wi-Fi, so all of them carry
        // the names a device uses.
        for (NetworkInfo info : cm.getAllNetworkInfo()) {
            ReflectionHelpers.setField(info, "mTypeName", info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Settings' update row finds the published release and opens the update screen for it. */
    private static UpdateManager openFromSettings() throws Exception {
        // The modulo keeps the numeric suffix to at most five digits while still varying between
        // runs.
        signIn("updater" + System.nanoTime() % 100000, "secret1");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.update_version_lay_out).performClick();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(settings).getNextStartedActivity()) != null);
        assertEquals(UpdateManager.class.getName(), next[0].getComponent().getClassName());
        // Building from the captured intent gives the update screen the same extras the settings
        // screen sent.
        return Robolectric.buildActivity(UpdateManager.class, next[0]).setup().get();
    }

    @Test
    public void updateNowDownloadsThePackageAndStopsAtTheSignatureCheck() throws Exception {
        server.publishVersion("2.0", false, "faster", new byte[4096]);
        UpdateManager update = openFromSettings();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The expected message is the version line followed by the release notes on a new line.
        assertEquals("最新版本：2.0\nfaster", shadowOf(dialog).getMessage().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work the click posted, so the progress dialog exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        ProgressDialog progress = update.progressDialog;
        waitFor(() -> !progress.isShowing());

        // The download must have reached at least 99 before its dialog closed.
        assertTrue(progress.getProgress() >= 99);
        // The package is not signed as this app is: it is deleted and no installer opens.
        assertFalse(new java.io.File(update.apkPath).exists());
        // Null here means no installer screen was started for the deleted package.
        assertNull(shadowOf(update).getNextStartedActivity());
    }

    @Test
    public void laterClosesTheUpdateScreen() throws Exception {
        server.publishVersion("2.1", false, "", new byte[16]);
        UpdateManager update = openFromSettings();

        // The negative button is Later.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(update.isFinishing());
    }

    /** At the start, a mandatory release opens an update that neither back nor a tap outside cancels. */
    @Test
    public void aForcedUpdateCannotBeCancelled() {
        // A mandatory release is reached through the splash screen, where the version check runs
        // at start.
        server.publishVersion("3.0", true, "required", new byte[16]);
        PreferenceUtils.saveBoolean(RuntimeEnvironment.getApplication(), "app_config", "is_first_launch", false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent[] next = new Intent[1];
        // Each poll advances the clock by 100 ms so the splash's timer and its check can run, and
        // keeps only an update-screen intent, skipping any other screen started on the way.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent i = shadowOf(splash).getNextStartedActivity();
            if (i != null && i.getComponent().getClassName().equals(UpdateManager.class.getName())) {
                next[0] = i;
            }
            return next[0] != null;
        });
        // The force flag arrives as the string "1", not as a boolean extra.
        assertEquals("1", next[0].getStringExtra("isForce"));
        UpdateManager update = Robolectric.buildActivity(UpdateManager.class, next[0]).setup().get();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        // onKeyDown returning true means the back press is consumed and the screen stays open.
        assertTrue(update.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The progress dialog cannot be cancelled either; waiting for it to close lets the
        // download end before the test returns.
        assertFalse(shadowOf(update.progressDialog).isCancelable());
        waitFor(() -> !update.progressDialog.isShowing());
    }
}
