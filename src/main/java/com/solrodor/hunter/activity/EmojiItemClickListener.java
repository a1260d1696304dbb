package com.solrodor.hunter.activity;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.AdapterView;

import com.solrodor.hunter.R;

/**
 * Inserts a tapped emoji into the message box as an image span, or removes the last emoji when the
 * delete cell is tapped.
 */
class EmojiItemClickListener implements AdapterView.OnItemClickListener {
    final IMChatActivity activity;

    EmojiItemClickListener(IMChatActivity paramIMChatActivity) {
        this.activity = paramIMChatActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
        String str = (String) paramAdapterView.getItemAtPosition(paramInt);
        if (str != null) {
            // The delete cell is recognised by its localized label, so emoji names must never
            // equal that string.
            if (this.activity.context.getString(R.string.delete_txt).equals(str)) {
                this.activity.deleteLastEmoji(this.activity.messageInput);
                return;
            }
            Drawable localDrawable = this.activity.emojiParser.getDrawable(str);
            ImageSpan localImageSpan = new ImageSpan(localDrawable);
            // The text is wrapped in brackets, so "smile" becomes the 7-character "[smile]" and
            // the span covers indexes 0 to 7.
            String str1 = "[" + str + "]";
            SpannableString localSpannableString = new SpannableString(str1);
            // Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE combined with SPAN_INCLUSIVE_INCLUSIVE bits as
            // Android defines them.
            localSpannableString.setSpan(localImageSpan, 0, str1.length(), 33);
            this.activity.messageInput.append(localSpannableString);
        }
    }
}
