/*
 * Handles the reply to an unfollow request for one task row. On success it clears the task's
 * follow flag, relabels the button as follow and shows a success toast; on failure it only shows a
 * toast.
 */
package com.solrodor.hunter.adapter;

import com.solrodor.hunter.R;
import com.solrodor.hunter.request.RequestCallback;
import com.solrodor.hunter.entity.vo.TaskFollowList;

class UnfollowCallback implements RequestCallback {
    private final TaskFollowList task;
    private final TaskFollowAdapter.ViewHolder holder;
    final AttentionClickListener parent;

    UnfollowCallback(AttentionClickListener parent, TaskFollowList task, TaskFollowAdapter.ViewHolder holder) {
        this.parent = parent;
        this.task = task;
        this.holder = holder;
    }

    @Override
    public void onSuccess(Object result) {
        // The result is cast to String but the value is not used, so a non-String result throws
        // ClassCastException.
        onUnfollowSuccess((String) result);
    }

    public void onUnfollowSuccess(String result) {
        // Clearing the flag on the shared task makes the next click send a follow request again.
        task.setUnAttention();
        String attentioningText = parent.adapter.resources.getString(R.string.attentioning);
        holder.attentionText.setText(attentioningText);
        parent.adapter.activity.showToastResId(R.string.unfollow_suceess);
    }

    @Override
    public void onFailure(String result) {
        parent.adapter.activity.showToastResId(R.string.unfollow_fail);
    }
}
