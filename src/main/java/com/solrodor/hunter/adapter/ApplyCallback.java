/*
 * Handles the reply to an apply request for one task row. On success it relabels the row's apply
 * button as unapply, marks the task as requested and shows a success toast; on failure it only
 * shows a toast.
 */
package com.solrodor.hunter.adapter;

import com.solrodor.hunter.R;
import com.solrodor.hunter.request.RequestCallback;
import com.solrodor.hunter.entity.vo.TaskFollowList;

class ApplyCallback implements RequestCallback {
    final ApplyClickListener parent;
    private final TaskFollowAdapter.ViewHolder holder;
    private final TaskFollowList task;

    ApplyCallback(ApplyClickListener parent, TaskFollowAdapter.ViewHolder holder, TaskFollowList task) {
        this.parent = parent;
        this.holder = holder;
        this.task = task;
    }

    @Override
    public void onSuccess(Object result) {
        // The result is cast to String but the value is not used, so a non-String result throws
        // ClassCastException.
        onApplySuccess((String) result);
    }

    public void onApplySuccess(String result) {
        String unapplyTaskText = parent.adapter.resources.getString(R.string.unapply_task);
        holder.applyText.setText(unapplyTaskText);
        // The flag lives on the shared task object, so both the click listener's next branch and
        // later rebinds in getView see it.
        task.setRequest();
        parent.adapter.activity.showToastResId(R.string.apply_suceess);
    }

    @Override
    public void onFailure(String failMsg) {
        parent.adapter.activity.showToastResId(R.string.apply_fail);
    }
}
