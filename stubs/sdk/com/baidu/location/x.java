/*
 * Stand-in for the location SDK's client under its obfuscated name (com.baidu.location.x), as
 * MainActivity calls it: new x(context), b(listener) to register, a(option), h() to start.
 * Location is a service that is not rebuilt here: a started client gets no fix, unless a test's
 * own call to giveFix hands one to the listeners of every started client (on the main thread,
 * as the SDK delivers them).
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class x {

    private static final List<x> STARTED = new CopyOnWriteArrayList<x>();

    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
    private LocationClientOption option;

    public x(Context context) {
    }

    /** Registers a listener. */
    public void b(BDLocationListener listener) {
        listeners.add(listener);
    }

    /** Sets the options. */
    public void a(LocationClientOption option) {
        this.option = option;
    }

    /** Starts locating. */
    public void h() {
        STARTED.add(this);
    }

    /** Tests only: hands this fix to the listeners of every started client. */
    public static void giveFix(final BDLocation location) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (x client : STARTED) {
                    for (BDLocationListener listener : client.listeners) {
                        listener.onReceiveLocation(location);
                    }
                }
            }
        });
    }
}
