/*
 * Copies the selected chat message's text to the clipboard from the long-press menu.
 */
package com.solrodor.hunter.activity;

import android.text.ClipboardManager;
import android.view.View;
import android.widget.Toast;

import com.solrodor.hunter.R;

class CopyMessageListener implements android.view.View.OnClickListener {
    final IMChatActivity activity;

    CopyMessageListener(IMChatActivity chatActivity) {
        super();
        activity = chatActivity;
    }

    @Override
    public void onClick(View view) {
        activity.menuDialog.dismiss();
        activity.menuDialog = null;
        // Only msgType 1 messages are copied; for any other type the menu just closes. "clipboard"
        // is Context.CLIPBOARD_SERVICE, and toast duration 0 is LENGTH_SHORT.
        if (activity.selectedMessage.msgType == 1) {
            ClipboardManager clipboard = (ClipboardManager) activity.context.getSystemService("clipboard");
            clipboard.setText(activity.selectedMessage.msg);
            Toast.makeText(activity.context, R.string.copy_ok, 0).show();
        }
    }
}
