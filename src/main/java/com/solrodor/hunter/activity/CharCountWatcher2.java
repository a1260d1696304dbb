/*
 * Keeps the publish screen's counter label showing the current text length against 200.
 */
package com.solrodor.hunter.activity;

import android.text.Editable;
import android.text.TextWatcher;

class CharCountWatcher2 implements TextWatcher {
    final HunterPublishInfoActivity activity;

    CharCountWatcher2(HunterPublishInfoActivity publishActivity) {
        super();
        activity = publishActivity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        int length;
        // Null text counts as 0, and 57 characters, for example, show "57/200". The 200 is only
        // displayed here; nothing is truncated.
        if (s == null)
            length = 0;
        else
            length = s.length();
        activity.countTextView.setText(String.format("%d/%d", length, 200));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
