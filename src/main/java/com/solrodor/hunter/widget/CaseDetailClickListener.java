/*
 * Opens the case detail screen for the layout's caseBean. The bean goes in as the "hunter_detail"
 * intent extra and is also stored on the application object before the activity starts.
 */
package com.solrodor.hunter.widget;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.solrodor.hunter.activity.CaseDetailActivity;
import com.solrodor.hunter.app.HunterApplication;

class CaseDetailClickListener implements View.OnClickListener {
    final ImageBottomLayout layout;


    CaseDetailClickListener(ImageBottomLayout imageBottomLayout) {
        layout = imageBottomLayout;
    }

    @Override
    public void onClick(View v) {
        // layout.context must be an Activity whose application is a HunterApplication, or the
        // casts before startActivity throw ClassCastException.
        Intent intent = new Intent();
        intent.setClass(layout.context, CaseDetailActivity.class);
        intent.putExtra("hunter_detail", layout.caseBean);
        ((HunterApplication) ((Activity) layout.context).getApplication()).setCaseBean(layout.caseBean);
        layout.activity.startActivity(intent);
    }
}
