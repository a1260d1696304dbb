/*
 * Click handler for a task row's apply button that picks the request from the task's current
 * state. A task already requested gets a cancel-apply request and any other task gets an apply
 * request. Both carry only the taskId parameter and get a callback holding this listener, the task
 * and the row's holder.
 */
package com.solrodor.hunter.adapter;

import android.view.View;

import com.solrodor.hunter.request.ApplyRequest;
import com.solrodor.hunter.request.CancelApplyRequest;
import com.solrodor.hunter.entity.vo.TaskFollowList;

import java.util.HashMap;
import java.util.Map;

class ApplyClickListener implements View.OnClickListener {
    final TaskFollowAdapter adapter;
    private final TaskFollowList task;
    private final TaskFollowAdapter.ViewHolder holder;

    ApplyClickListener(TaskFollowAdapter adapter, TaskFollowList task, TaskFollowAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.task = task;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("taskId", task.taskId);
        // isRequest changes only in the callbacks' success paths, so after a failed request the
        // same branch is taken again.
        if (task.isRequest()) {
            CancelApplyRequest cancelApplyRequest = new CancelApplyRequest(adapter.activity, params);
            cancelApplyRequest.setCallback(new CancelApplyCallback(this, task, holder));
        } else {
            ApplyRequest applyRequest = new ApplyRequest(adapter.activity, params);
            applyRequest.setCallback(new ApplyCallback(this, holder, task));
        }
    }
}
