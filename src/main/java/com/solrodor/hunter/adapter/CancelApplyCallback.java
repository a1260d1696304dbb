/*
 * Handles the reply to a cancel-apply request for one task row. On success it clears the task's
 * requested flag, relabels the button as apply and shows a success toast; on failure it only shows
 * a toast.
 */
package com.solrodor.hunter.adapter;

import com.solrodor.hunter.R;
import com.solrodor.hunter.request.RequestCallback;
import com.solrodor.hunter.entity.vo.TaskFollowList;

class CancelApplyCallback implements RequestCallback {
    final ApplyClickListener parent;
    private final TaskFollowList task;
    private final TaskFollowAdapter.ViewHolder holder;

    CancelApplyCallback(ApplyClickListener parent, TaskFollowList task, TaskFollowAdapter.ViewHolder holder) {
        this.parent = parent;
        this.task = task;
        this.holder = holder;
    }

    @Override
    public void onSuccess(Object result) {
        onCancelApplySuccess((String) result);
    }

    public void onCancelApplySuccess(String result) {
        // The flag is cleared on the shared task object, so the next click sends an apply request
        // and rebinds show the apply label.
        task.setUnRequest();
        String applyTaskText = parent.adapter.resources.getString(R.string.apply_task);
        holder.applyText.setText(applyTaskText);
        parent.adapter.activity.showToastResId(R.string.unapply_suceess);
    }

    @Override
    public void onFailure(String failMsg) {
        parent.adapter.activity.showToastResId(R.string.unapply_fail);
    }
}
