package com.solrodor.hunter.module.session;

import android.content.Context;

import com.solrodor.hunter.app.HunterApplication;
import com.solrodor.hunter.module.login.UserInfoStore;

/**
 * The signed-in user's session: clearing it drops the stored and the cached login, so the next
 * start asks for a login again.
 */
public class SessionManager {
    /**
     * Created once from the first caller's context; contexts passed later are ignored.
     */
    private static SessionManager instance;
    private final Context context;

    private SessionManager(Context context) {
        // The application context is kept, so the singleton never holds on to an activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized SessionManager getInstance(Context context) {
        if (instance == null) {
            instance = new SessionManager(context);
        }
        return instance;
    }

    public void clear() {
        UserInfoStore.saveLoginInfo(context, null, 1);
        if (context instanceof HunterApplication) {
            ((HunterApplication) context).setUserLoginInfo(null);
        }
    }
}
