package com.solrodor.hunter.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows the current length against 200, e.g. "37/200". It only displays the count and never trims
 * the text.
 */
class CharCountWatcher2 implements TextWatcher {
    final HunterPublishInfoActivity activity;

    CharCountWatcher2(HunterPublishInfoActivity hunterpublishinfoactivity) {
        super();
        activity = hunterpublishinfoactivity;
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        int l;
        // Null text counts as length 0.
        if (charsequence == null)
            l = 0;
        else
            l = charsequence.length();
        activity.countTextView.setText(String.format("%d/%d", l, 200));
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
