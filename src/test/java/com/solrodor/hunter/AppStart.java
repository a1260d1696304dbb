/*
 * Starts the app the way a launcher would, inside Robolectric and against a stub server. It opens
 * the launch activity, then keeps the main looper running and opens each activity the app starts,
 * until QUIET_MS pass with no new one. The last activity opened is drawn to a PNG, and the server
 * is stopped however the run ends.
 */
package com.solrodor.hunter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.solrodor.hunter.stubserver.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start (README, "Start the app"): the stub server, the manifest's launcher activity
 * and then whatever the app opens by itself. Prints each activity that starts and saves the
 * screen it rests on as target/app-start.png. Run with {@code mvn -q test -Dtest=AppStart}; it is
 * no test and checks nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /** The app rests once this long passes with no new activity. */
    private static final long QUIET_MS = Long.getLong("hunter.start.quietMs", 5000);

    @Test
    public void start() throws Exception {
        StubServer server = new StubServer().start();
        server.pointAppAtMe();
        try {
            Application app = RuntimeEnvironment.getApplication();
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity resting = open(intent);
            // The quiet period counts from the most recent activity opened, so each new start
            // resets it.
            long quietSince = System.currentTimeMillis();
            while (System.currentTimeMillis() - quietSince < QUIET_MS) {
                // Advances the main looper's clock by 100 ms and runs whatever falls due; the real
                // sleep gives the server and other threads time to answer.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(50);
                // Each turn takes at most one started intent from the application's record; any
                // later one waits for the next turn.
                Intent next = shadowOf(app).getNextStartedActivity();
                if (next != null) {
                    resting = open(next);
                    quietSince = System.currentTimeMillis();
                }
            }
            save(resting, new File("target/app-start.png"));
        } finally {
            server.stop();
        }
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        // The class comes from the intent's component, so only intents that name a component can
        // be opened here.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("activity started: " + type.getName());
        // setup takes the activity through create, start, resume and visible.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void save(Activity activity, File file) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // Runs pending main-looper work, such as layout, before the size is read.
        shadowOf(Looper.getMainLooper()).idle();
        int width = decor.getWidth();
        int height = decor.getHeight();
        // A zero size means the window was never laid out, so the view is measured and laid out at
        // the display size.
        if (width == 0 || height == 0) {
            width = activity.getResources().getDisplayMetrics().widthPixels;
            height = activity.getResources().getDisplayMetrics().heightPixels;
            decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, width, height);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen of " + activity.getClass().getName() + " saved: " + file.getAbsolutePath());
    }
}
