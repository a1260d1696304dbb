/*
 * Click handler for the delete entry in a message long-press dialog. It closes the dialog, removes
 * the fragment's selected message from its list, refreshes the adapter, and shows the empty view
 * once no rows remain.
 */
package com.solrodor.hunter.view;

import android.view.View;

import com.solrodor.hunter.widget.MultipleItemDialog;

class DeleteChatClickListener implements View.OnClickListener {
    private final MultipleItemDialog dialog;
    final MessageItemLongClickListener listener;

    DeleteChatClickListener(MessageItemLongClickListener listener, MultipleItemDialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // Relies on the long-press listener having set selectedMessage before the dialog was
        // shown.
        listener.fragment.messages.remove(listener.fragment.selectedMessage);
        listener.fragment.adapter.notifyDataSetChanged();
        listener.fragment.messageDao.hasConversation(listener.fragment.userLoginInfo.userId, listener.fragment.selectedMessage.userId);
        if (listener.fragment.adapter.getCount() > 0) {
            listener.fragment.emptyView.setVisibility(View.GONE);
        } else {
            listener.fragment.emptyView.setVisibility(View.VISIBLE);
        }
    }

}
