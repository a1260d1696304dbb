/*
 * Warns with a top toast when the profile description reaches 30 characters.
 */
package com.solrodor.hunter.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.solrodor.hunter.R;

class DescriptionWatcher implements TextWatcher {
    final HunterUpdateInfoActivity activity;

    DescriptionWatcher(HunterUpdateInfoActivity updateInfoActivity) {
        super();
        activity = updateInfoActivity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s == null)
            return;
        // The toast repeats on every change while the length stays at 30 or more. The text is
        // never cut here, and null text is ignored.
        if (s.length() >= 30)
            activity.showTopToastResId(R.string.description_max_length);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
