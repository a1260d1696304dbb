/*
 * Updates the upload form's counter as text is typed, showing the current length out of 200.
 */
package com.solrodor.hunter.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 字数监听指示器
 */
class UploadCharCountWatcher implements TextWatcher {
    final UploadFormActivity activity;

    UploadCharCountWatcher(UploadFormActivity activity) {
        this.activity = activity;
    }

    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        // A null sequence counts as 0. For example, 37 characters show "37/200".
        int length = s == null ? 0 : s.length();
        activity.countTextView.setText(String.format("%d/200", length));
    }

    @Override public void afterTextChanged(Editable s) {
    }

}
