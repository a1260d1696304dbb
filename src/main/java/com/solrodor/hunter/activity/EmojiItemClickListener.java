/*
 * Handles taps in the emoji grid. The delete entry removes the last emoji from the message input;
 * any other entry appends its name as a bracketed token drawn as an image.
 */
package com.solrodor.hunter.activity;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.AdapterView;

import com.solrodor.hunter.R;

class EmojiItemClickListener implements AdapterView.OnItemClickListener {
    final IMChatActivity activity;

    EmojiItemClickListener(IMChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String emojiName = (String) parent.getItemAtPosition(position);
        if (emojiName != null) {
            // The delete entry is recognised by comparing the item with the delete_txt string
            // resource.
            if (this.activity.context.getString(R.string.delete_txt).equals(emojiName)) {
                this.activity.deleteLastEmoji(this.activity.messageInput);
                return;
            }
            Drawable drawable = this.activity.emojiParser.getDrawable(emojiName);
            ImageSpan span = new ImageSpan(drawable);
            // The input text holds the name in brackets, such as "[smile]", so the plain message
            // keeps a text token while the ImageSpan draws the picture over it.
            String emojiText = "[" + emojiName + "]";
            SpannableString spannable = new SpannableString(emojiText);
            // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text typed next to the emoji is not
            // absorbed into its span.
            spannable.setSpan(span, 0, emojiText.length(), 33);
            this.activity.messageInput.append(spannable);
        }
    }
}
