/*
 * Handles the reply to a follow request for one task row. On success it relabels the follow button
 * as unfollow, marks the task as followed and shows a success toast; on failure it only shows a
 * toast.
 */
package com.solrodor.hunter.adapter;

import com.solrodor.hunter.R;
import com.solrodor.hunter.request.RequestCallback;
import com.solrodor.hunter.entity.vo.TaskFollowList;

class FollowCallback implements RequestCallback {
    final AttentionClickListener parent;
    private final TaskFollowAdapter.ViewHolder holder;
    private final TaskFollowList task;

    FollowCallback(AttentionClickListener parent, TaskFollowAdapter.ViewHolder holder, TaskFollowList task) {
        this.parent = parent;
        this.holder = holder;
        this.task = task;
    }

    @Override
    public void onSuccess(Object result) {
        onFollowSuccess((String) result);
    }

    public void onFollowSuccess(String result) {
        String unattentioningText = parent.adapter.resources.getString(R.string.unattentioning);
        holder.attentionText.setText(unattentioningText);
        // Setting the flag on the shared task makes the next click send an unfollow request and
        // keeps the label right after rebinds.
        task.setAttention();
        parent.adapter.activity.showToastResId(R.string.follow_success);
    }

    @Override
    public void onFailure(String result) {
        parent.adapter.activity.showToastResId(R.string.follow_fail);
    }
}
