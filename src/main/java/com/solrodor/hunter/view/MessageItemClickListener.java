/*
 * Handles taps on message list rows. A tap is mapped to a message, and then one of two things
 * happens. Either messages are marked read and the sender's detail activity opens, or a
 * ContactInfo is built from the message and the chat activity is started with it.
 */
package com.solrodor.hunter.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.solrodor.hunter.activity.HunterDetailInfoActivity;
import com.solrodor.hunter.activity.IMChatActivity;
import com.solrodor.hunter.entity.po.ContactInfo;
import com.solrodor.hunter.entity.vo.MessageItemInfo;

class MessageItemClickListener implements AdapterView.OnItemClickListener {
    final MessageListFragment fragment;

    MessageItemClickListener(MessageListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions are offset by one from message indices. Position 0 and positions past the
        // end are ignored, so with three messages only positions 1 to 3 act, and position 3 reads
        // index 2.
        if (fragment.messages == null || fragment.messages.size() <= 0
                || position - 1 < 0
                || position - 1 >= fragment.messages.size()) {
            return;
        }
        MessageItemInfo info = fragment.messages.get(position - 1);
        if (info.isNotify == 4) {
            if (fragment.userLoginInfo != null) {
                // Marks messages read up to this message's receive time. This is skipped when no
                // user is logged in, but the detail page still opens.
                fragment.messageDao.markReadUntil(fragment.userLoginInfo.userId, info.receiveTime);
            }

            Bundle bundle = new Bundle();
            bundle.putString("user_id", info.userId);
            bundle.putInt("type", 1);
            fragment.activity.openActivity(HunterDetailInfoActivity.class, bundle);
        } else {
            ContactInfo contact = new ContactInfo();

            contact.followerId = info.userId;
            // currentUser is read here only when set, as in the branch above.
            if (fragment.userLoginInfo != null) {
                contact.ownerId = fragment.userLoginInfo.userId;
            }
            contact.sex = info.sex;
            contact.nickName = info.nickName;
            contact.headUrl = info.headUrl;

            Intent intent = new Intent(fragment.activity, IMChatActivity.class);
            // The chat activity gets the follower id on its own as well as the whole contact,
            // which must be Parcelable or Serializable to go into an extra.
            intent.putExtra("contact_id", contact.followerId);
            intent.putExtra("contact_info", contact);

            fragment.activity.startActivity(intent);
        }
    }
}
