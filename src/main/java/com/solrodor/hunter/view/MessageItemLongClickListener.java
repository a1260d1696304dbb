/*
 * Long-press handler for message list rows. It records the pressed message as the fragment's
 * selection and shows a dialog, titled with that message's nickname, whose single entry deletes
 * the chat.
 */
package com.solrodor.hunter.view;

import android.view.View;
import android.widget.AdapterView;

import com.google.gson.internal.LinkedTreeMap;
import com.solrodor.hunter.entity.vo.MessageItemInfo;
import com.solrodor.hunter.widget.MultipleItemDialog;

import java.util.Map;

class MessageItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final MessageListFragment fragment;

    MessageItemLongClickListener(MessageListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (fragment.messages == null || fragment.messages.size() <= 0
                || position - 1 < 0
                || position - 1 >= fragment.messages.size()) {
            // Returning true even for out-of-range positions consumes the long press, so no
            // ordinary item click follows it.
            return true;
        }
        fragment.selectedMessage = (MessageItemInfo) fragment.messages.get(position - 1);
        MultipleItemDialog dialog = new MultipleItemDialog(fragment.activity);

        // Gson's LinkedTreeMap iterates in insertion order, so dialog entries appear in the order
        // they are put.
        Map<String, View.OnClickListener> items = new LinkedTreeMap<String, View.OnClickListener>();
        items.put("\u5220\u9664\u8be5\u804a\u5929", new DeleteChatClickListener(this, dialog));
        dialog.addItems(items);
        dialog.setTitleText(fragment.selectedMessage.nickName);

        if (!dialog.isShowing()) {
            dialog.show();
        }
        return true;
    }
}
