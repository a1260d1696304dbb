/*
 * Shows centered toasts, optionally with an icon beside the text. Both methods build a new Toast,
 * store it in the shared static field and show it at once.
 */
package com.solrodor.hunter.common.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

public class ToastUtils
{
    /**
     * The last toast created by either method; each call replaces it.
     */
    private static Toast currentToast = null;

    public static void showToast(Context context, CharSequence msg, int duration)
    {
        currentToast = Toast.makeText(context, msg, duration);
        currentToast.setGravity(Gravity.CENTER, 0, 0);//中间显示
        currentToast.show();
    }

    public static void showToastWithIcon(Context context, int icon, CharSequence msg, int duration)
    {
        currentToast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
        currentToast.setGravity(Gravity.CENTER, 0, 0);

        // The toast's own view is added after the image in a LinearLayout, whose default
        // horizontal orientation puts the icon to the left of the text.
        View view = currentToast.getView();
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(icon);

        LinearLayout layout = new LinearLayout(context);
        layout.addView(imageView);
        layout.addView(view);

        currentToast.setView(layout);
        currentToast.show();
    }
}
