/*
 * Maps a Volley error object to a user-facing string resource.
 */
package com.solrodor.hunter.common.network;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.solrodor.hunter.R;

public class ErrorMessages {
    public static String getErrorMessage(Context context, Object error) {
        // The checks run in order. NetworkError, ServerError and AuthFailureError share
        // server_other_error. Next come TimeoutError and ParseError. Anything else, including null
        // (every instanceof test is false), also falls back to server_other_error.
        return isNetworkError(error)
                ? context.getResources().getString(R.string.server_other_error)
                : error instanceof TimeoutError
                    ? context.getResources().getString(R.string.server_timeout)
                    : error instanceof ParseError
                        ? context.getResources().getString(R.string.server_parse_error)
                        : context.getResources().getString(R.string.server_other_error);
    }

    private static boolean isNetworkError(Object error) {
        return (error instanceof NetworkError) || (error instanceof ServerError) || (error instanceof AuthFailureError);
    }
}
