/*
 * Receives the result of the task delete request sent by CaseActionHelper.deleteTask. On success
 * it shows a toast, removes the item from the shared list and refreshes the adapter; on failure it
 * only shows a toast.
 */
package com.solrodor.hunter.module.hunterdetail;

import android.widget.BaseAdapter;
import android.widget.Toast;

import com.solrodor.hunter.R;
import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.common.utils.ToastUtils;
import com.solrodor.hunter.entity.vo.HunterDetail;
import com.solrodor.hunter.request.RequestCallback;

import java.util.List;

class DeleteNewsCallback implements RequestCallback<String> {
    private final BaseActivity activity;
    private final List list;
    private final HunterDetail item;
    private final BaseAdapter adapter;

    DeleteNewsCallback(BaseActivity activity, List list, HunterDetail item,
                       BaseAdapter adapter) {
        this.activity = activity;

        this.list = list;
        this.item = item;
        this.adapter = adapter;
    }

    @Override
    public void onSuccess(String result) {
        ToastUtils.showToast(activity,
                activity.getResources().getString(
                        R.string.news_delete_success),
                Toast.LENGTH_SHORT);
        // List.remove(Object) drops the first element equal to item, and notifyDataSetChanged must
        // follow so that the adapter redraws without the row.
        list.remove(item);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(String error) {
        // The list is left unchanged on failure.
        ToastUtils.showToast(activity,
                activity.getResources().getString(R.string.news_delete_fail),
                Toast.LENGTH_SHORT);

    }
}
