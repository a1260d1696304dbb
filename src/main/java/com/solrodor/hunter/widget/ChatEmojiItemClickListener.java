/*
 * Handles taps in the emoji grid. The delete entry removes an emoticon before the cursor, and any
 * other key is appended to the chat input as bracketed text that carries an image span.
 */
package com.solrodor.hunter.widget;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.AdapterView;

import com.solrodor.hunter.R;

class ChatEmojiItemClickListener implements AdapterView.OnItemClickListener {
  final ChatView chatView;

  ChatEmojiItemClickListener(ChatView chatView) {
    this.chatView = chatView;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    String key = (String) parent.getItemAtPosition(position);
    if (key != null) {
      // The delete entry is recognized only by its label matching the delete string, and a null
      // item is ignored.
      if (this.chatView.context.getString(R.string.delete_txt).equals(key)) {
        this.chatView.deleteEmoticonBeforeCursor(this.chatView.messageEdit);
      } else {
        Drawable d = this.chatView.emoticonManager.getDrawable(key);
        ImageSpan span = new ImageSpan(d);
        // The span covers the whole bracketed text, so the message keeps the key. For example, key
        // smile becomes [smile], with the image over all 7 characters.
        String keyString = "[" + key + "]";
        SpannableString str = new SpannableString(keyString);
        str.setSpan(span, 0, keyString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.chatView.messageEdit.append(str);
      }
    }
  }
}
