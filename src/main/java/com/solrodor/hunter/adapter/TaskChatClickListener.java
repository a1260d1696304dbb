/*
 * Opens the chat screen with the user behind a task request, passing the user id as contact_id and
 * the full user info as user_info.
 */
package com.solrodor.hunter.adapter;

import android.content.Intent;
import android.view.View;

import com.solrodor.hunter.activity.IMChatActivity;
import com.solrodor.hunter.entity.vo.TaskMyRequested;

class TaskChatClickListener implements View.OnClickListener {

    final TaskRequestAdapter adapter;

    /**
     * Captured when the row is bound, so a click uses that row's request even after the adapter's
     * data changes.
     */
    private final TaskMyRequested request;

    TaskChatClickListener(TaskRequestAdapter adapter, TaskMyRequested request) {
        this.adapter = adapter;
        this.request = request;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.activity, IMChatActivity.class);
        intent.putExtra("contact_id", request.userInfo.userId);
        intent.putExtra("user_info", request.userInfo);
        adapter.activity.startActivity(intent);
    }

}
