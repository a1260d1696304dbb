/*
 * Opens ImageChooserActivity on a click, passing the fragment's current images as the starting
 * data. The literal 100 must match the request code that the fragment checks in onActivityResult.
 */
package com.solrodor.hunter.view;

import android.content.Intent;
import android.view.View;

import com.solrodor.hunter.activity.ImageChooserActivity;

import java.io.Serializable;

class OpenImageChooserClickListener implements View.OnClickListener {

    final MaterialDatabaseFragment activity;

    OpenImageChooserClickListener(MaterialDatabaseFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity.activity, ImageChooserActivity.class);
        intent.putExtra("data", (Serializable) activity.images);
        activity.startActivityForResult(intent, 100);
    }
}
