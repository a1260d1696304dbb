/*
 * Handles the result of deleting one HunterDetail. On success it shows a toast, removes that
 * detail from the shared list and refreshes the adapter. On failure it only shows a failure toast,
 * so the row stays on screen.
 */
package com.solrodor.hunter.module.hunterdetail;

import android.widget.BaseAdapter;

import com.solrodor.hunter.R;
import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.common.utils.ToastUtils;
import com.solrodor.hunter.entity.vo.HunterDetail;
import com.solrodor.hunter.request.RequestCallback;

import java.util.List;

class DeleteResultCallback implements RequestCallback {
    private final BaseActivity activity;
    private final List list;
    private final HunterDetail detail;
    private final BaseAdapter adapter;

    DeleteResultCallback(BaseActivity activity2, List list2, HunterDetail detail2, BaseAdapter adapter2) {
        this.activity = activity2;
        this.list = list2;
        this.detail = detail2;
        this.adapter = adapter2;
    }

    @Override
    public void onSuccess(Object respObj) {
        // The response is cast to String, so a response of any other type throws
        // ClassCastException before the toast or the removal.
        handleDeleteSuccess((String) respObj);
    }

    public void handleDeleteSuccess(String respObj) {
        ToastUtils.showToast(this.activity, this.activity.getResources().getString(R.string.news_delete_success), 0);
        // List.remove(Object) matches with equals and removes only the first match. If the detail
        // is already gone, the list stays the same and the adapter is still notified.
        this.list.remove(this.detail);
        // This must come after the removal so the adapter redraws from the shortened list.
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(String error) {
        ToastUtils.showToast(this.activity, this.activity.getResources().getString(R.string.news_delete_fail), 0);
    }
}
