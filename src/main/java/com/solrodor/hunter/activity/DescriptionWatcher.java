package com.solrodor.hunter.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.solrodor.hunter.R;

/**
 * Warns when the description reaches 30 characters. The toast repeats on each change at or above
 * 30, and the text is not trimmed.
 */
class DescriptionWatcher implements TextWatcher {
    final HunterUpdateInfoActivity activity;

    DescriptionWatcher(HunterUpdateInfoActivity hunterupdateinfoactivity) {
        super();
        activity = hunterupdateinfoactivity;
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        if (charsequence == null)
            return;
        if (charsequence.length() >= 30)
            activity.showTopToastResId(R.string.description_max_length);
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
