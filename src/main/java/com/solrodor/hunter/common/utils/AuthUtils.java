package com.solrodor.hunter.common.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.solrodor.hunter.module.auth.ParamList;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Helpers of the OAuth sign-in: query strings, JSON answers and alerts.
 */
public final class AuthUtils {

    private AuthUtils() {
    }

    /** key=value pairs joined by '&', each part URL-encoded. */
    public static String encodeUrl(ParamList params) {
        StringBuilder sb = new StringBuilder();
        // An empty list gives an empty string, and '&' goes only between pairs, so there is never
        // a leading or trailing one.
        for (int i = 0; i < params.size(); i++) {
            if (i > 0) {
                sb.append('&');
            }
            // Key and value are encoded separately, so an '=' or '&' inside either is escaped and
            // cannot split the pair.
            sb.append(Uri.encode(params.getKey(i))).append('=').append(Uri.encode(params.getValueAt(i)));
        }
        return sb.toString();
    }

    /** The top-level values of a JSON object answer, as strings; empty when it is no JSON object. */
    public static Bundle parseJson(String json) {
        Bundle bundle = new Bundle();
        try {
            JSONObject obj = new JSONObject(json);
            Iterator<String> keys = obj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Numbers and booleans come out as their text, and nested objects or arrays as
                // their JSON text.
                bundle.putString(key, obj.optString(key));
            }
        } catch (JSONException e) {
            // not a JSON object: nothing to read
        }
        return bundle;
    }

    public static void showAlert(Context context, String title, String text) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(text).create().show();
    }
}
