package com.solrodor.hunter.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.solrodor.hunter.R;

/**
 * Warns at the length limit and switches the input bar between its empty and typing modes.
 */
class MessageLengthWatcher implements TextWatcher {
    final IMChatActivity activity;

    MessageLengthWatcher(IMChatActivity paramIMChatActivity) {
        this.activity = paramIMChatActivity;
    }

    @Override
    public void afterTextChanged(Editable paramEditable) {
    }

    @Override
    public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
    }

    @Override
    public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
        // The warning fires on each change at 140 characters or more, but the text is not cut.
        if ((paramCharSequence != null) && (paramCharSequence.length() >= 140))
            this.activity.showTopToastResId(R.string.message_max_length);
        // Feedback chats keep their input mode whatever the text length is.
        if ((this.activity.isFeedback) || (paramCharSequence == null))
            return;
        if (paramCharSequence.length() == 0) {
            // Mode 1 is used for an empty box and mode 3 once any text exists.
            this.activity.setInputMode(1);
            return;
        }
        this.activity.setInputMode(3);
    }
}
