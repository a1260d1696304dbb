/*
 * Handles the delete choice from a MultipleItemDialog for one row of NewMessageListFragment. It
 * closes the dialog, removes the row from the list chosen by type, and refreshes that adapter. It
 * then toggles that list's empty view and calls the matching message store with the login user and
 * the removed item's key. Type 1 is the chat list, 2 the notify list and 3 the comment list; any
 * other value only closes the dialog.
 */
package com.solrodor.hunter.view;

import android.view.View;

import com.solrodor.hunter.entity.vo.MessageItemInfo;
import com.solrodor.hunter.widget.MultipleItemDialog;

class MessageDeleteListener implements View.OnClickListener {

    final NewMessageListFragment owner;

    private final MultipleItemDialog dialog;

    private final int type;

    /**
     * List position as given by the view. It is one above the index into the adapter's messages;
     * for example, position 3 removes element 2.
     */
    private final int position;

    MessageDeleteListener(NewMessageListFragment owner, MultipleItemDialog dialog, int type, int position) {
        this.owner = owner;
        this.dialog = dialog;
        this.type = type;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Dismissed first, whatever the type.
        dialog.dismiss();
        if (type == 1) {
            MessageItemInfo item = (MessageItemInfo) owner.chatAdapter.getMessages().remove(position - 1);
            owner.chatAdapter.notifyDataSetChanged();

            // Shows the empty view once the last row is gone, and hides it otherwise.
            if (owner.chatAdapter.getCount() > 0) {
                owner.chatEmptyView.setVisibility(View.GONE);
            } else {
                owner.chatEmptyView.setVisibility(View.VISIBLE);
            }
            owner.chatMessageStore.hasConversation(owner.loginInfo.userId, item.userId);
        } else if (type == 2) {
            MessageItemInfo item = (MessageItemInfo) owner.notifyAdapter.getMessages().remove(position - 1);
            owner.notifyAdapter.notifyDataSetChanged();

            if (owner.notifyAdapter.getCount() > 0) {
                owner.notifyEmptyView.setVisibility(View.GONE);
            } else {
                owner.notifyEmptyView.setVisibility(View.VISIBLE);
            }
            owner.systemMessageStore.hasNotifyForBusiness(owner.loginInfo.userId, item.businessId);
        } else if (type == 3) {
            MessageItemInfo item = (MessageItemInfo) owner.commentAdapter.getMessages().remove(position - 1);
            owner.commentAdapter.notifyDataSetChanged();
            if (owner.commentAdapter.getCount() > 0) {
                owner.commentEmptyView.setVisibility(View.GONE);
            } else {
                owner.commentEmptyView.setVisibility(View.VISIBLE);
            }
            owner.systemMessageStore.isNotifyExists(owner.loginInfo.userId, item.receiveTime);
        }
    }
}
