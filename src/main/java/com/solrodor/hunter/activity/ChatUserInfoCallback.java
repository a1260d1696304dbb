/*
 * Refreshes the stored chat contact with fetched user info, then tells the chat screen to update.
 */
package com.solrodor.hunter.activity;

import android.text.TextUtils;

import com.solrodor.hunter.entity.vo.UserInfo;
import com.solrodor.hunter.request.RequestCallback;

class ChatUserInfoCallback
        implements RequestCallback<UserInfo> {
    final IMChatActivity activity;

    ChatUserInfoCallback(IMChatActivity chatActivity) {
        super();
        activity = chatActivity;
    }

    @Override
    public void onSuccess(UserInfo user) {
        // Only a user with a non-empty head URL overwrites the contact, which is then given the
        // logged-in user as owner and saved through contactDao.
        if(user != null && !TextUtils.isEmpty(user.headUrl)) {
            activity.contact.followerId = user.userId;
            activity.contact.headUrl = user.headUrl;
            activity.contact.nickName = user.nickName;
            activity.contact.ownerId = activity.loginInfo.userId;
            activity.contact.sex = user.sex;
            activity.contactDao.updateContact(activity.contact);
        }
        // Message 7 is sent whether or not the contact changed; a failed request sends nothing.
        if(activity.handler != null)
            activity.handler.sendEmptyMessage(7);
    }

    @Override
    public void onFailure(String errorCode) {

    }
}
