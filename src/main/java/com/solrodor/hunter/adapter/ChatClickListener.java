/*
 * Opens the chat screen for the user shown in a task row. The intent carries that user's id under
 * contact_id and the whole UserInfo under user_info, and it is started from the adapter's
 * activity.
 */
package com.solrodor.hunter.adapter;

import android.content.Intent;
import android.view.View;

import com.solrodor.hunter.activity.IMChatActivity;
import com.solrodor.hunter.entity.vo.UserInfo;

class ChatClickListener implements View.OnClickListener {
    final TaskFollowAdapter adapter;
    private final UserInfo userInfo;

    ChatClickListener(TaskFollowAdapter adapter, UserInfo userInfo) {
        this.adapter = adapter;
        this.userInfo = userInfo;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.activity, IMChatActivity.class);
        intent.putExtra("contact_id", userInfo.userId);
        intent.putExtra("user_info", userInfo);
        adapter.activity.startActivity(intent);
    }
}
