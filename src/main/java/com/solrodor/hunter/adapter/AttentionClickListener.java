/*
 * Click handler for a task row's follow button that picks the request from the task's current
 * state. A followed task gets an unfollow request and any other task gets a follow request. Both
 * carry only the taskId parameter and get a callback holding this listener, the task and the row's
 * holder.
 */
package com.solrodor.hunter.adapter;

import android.view.View;

import com.solrodor.hunter.request.FollowRequest2;
import com.solrodor.hunter.request.UnfollowRequest;
import com.solrodor.hunter.entity.vo.TaskFollowList;

import java.util.HashMap;
import java.util.Map;

class AttentionClickListener implements View.OnClickListener {
    final TaskFollowAdapter adapter;
    private final TaskFollowList task;
    private final TaskFollowAdapter.ViewHolder holder;

    AttentionClickListener(TaskFollowAdapter adapter, TaskFollowList task, TaskFollowAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.task = task;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("taskId", task.taskId);
        // isAttention changes only when FollowCallback or UnfollowCallback succeeds, so a failure
        // leaves the next click on the same branch.
        if (task.isAttention()) {
            UnfollowRequest unattentioningRequest = new UnfollowRequest(adapter.activity, params);
            unattentioningRequest.setCallback(new UnfollowCallback(this, task, holder));
        } else {
            FollowRequest2 attentioningRequest2 = new FollowRequest2(adapter.activity, params);
            attentioningRequest2.setCallback(new FollowCallback(this, holder, task));
        }
    }
}
