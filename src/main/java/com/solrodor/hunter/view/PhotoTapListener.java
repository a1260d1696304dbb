/*
 * Closes the hosting activity with its exit animation when the photo is tapped. An exception here,
 * such as a failed cast or a null activity, is printed instead of crashing the app.
 */
package com.solrodor.hunter.view;

import android.view.View;

import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.widget.photoview.PhotoViewAttacher;

class PhotoTapListener implements PhotoViewAttacher.OnPhotoTapListener {

    final ImageDetailFragment fragment;

    PhotoTapListener(ImageDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        try {
            ((BaseActivity) fragment.getActivity()).finishWithAnimation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
