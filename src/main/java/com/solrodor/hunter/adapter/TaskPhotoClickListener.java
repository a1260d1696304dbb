/*
 * Opens the hunter detail screen for the user who made a task request, sending that user's id and
 * a type value in a bundle.
 */
package com.solrodor.hunter.adapter;

import android.os.Bundle;
import android.view.View;

import com.solrodor.hunter.activity.HunterDetailInfoActivity;
import com.solrodor.hunter.entity.vo.TaskMyRequested;

class TaskPhotoClickListener implements View.OnClickListener {

    final TaskRequestAdapter adapter;

    private final TaskMyRequested request;

    TaskPhotoClickListener(TaskRequestAdapter adapter, TaskMyRequested request) {
        this.adapter = adapter;
        this.request = request;
    }

    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("user_id", request.userInfo.userId);
        // The value 1 is passed through unchanged; its meaning is decided by the detail screen.
        bundle.putInt("type", 1);
        adapter.activity.openActivity(HunterDetailInfoActivity.class, bundle);
    }

}
