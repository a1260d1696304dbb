/*
 * Watches the chat input text. It shows a length warning at 140 characters or more and, outside
 * feedback mode, sets the input mode to 1 when the text is empty and to 3 otherwise.
 */
package com.solrodor.hunter.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.solrodor.hunter.R;

class MessageLengthWatcher implements TextWatcher {
    final IMChatActivity activity;

    MessageLengthWatcher(IMChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        // The warning fires on every change while the text is at or above 140 characters, for
        // example at both 140 and 141.
        if ((text != null) && (text.length() >= 140))
            this.activity.showTopToastResId(R.string.message_max_length);
        if ((this.activity.isFeedback) || (text == null))
            return;
        if (text.length() == 0) {
            this.activity.setInputMode(1);
            return;
        }
        this.activity.setInputMode(3);
    }
}
