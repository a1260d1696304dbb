package com.solrodor.hunter.common.utils;

import android.content.Context;

/**
 * Looks up resources by name at run time.
 */
public final class ResourceUtils {

    private ResourceUtils() {
    }

    /** The string resource of the given name, or the name itself when there is none. */
    public static String getString(Context context, String name) {
        // getIdentifier gives 0 when the app package has no string of that name.
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? name : context.getString(id);
    }
}
