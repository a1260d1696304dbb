/*
 * Handles the positive button of the confirmation dialog that DeleteNewsListener builds. It closes
 * the dialog and then calls CaseActionHelper.deleteTask with the item's own id; on success that
 * request's callback removes the item from the list and refreshes the adapter.
 */
package com.solrodor.hunter.module.hunterdetail;

import android.content.DialogInterface;
import android.widget.BaseAdapter;

import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.entity.vo.HunterDetail;
import com.solrodor.hunter.widget.MessageDialog;

import java.util.List;

/**
 * The Class DeleteConfirmListener.
 */
class DeleteConfirmListener implements DialogInterface.OnClickListener {

    private final MessageDialog dialog;
    final DeleteNewsListener owner;
    private final HunterDetail item;
    private final BaseActivity activity;
    private final List list;
    private final BaseAdapter adapter;

    DeleteConfirmListener(DeleteNewsListener owner, MessageDialog dialog,
                          HunterDetail item, BaseActivity activity, List list, BaseAdapter adapter) {
        this.owner = owner;
        this.dialog = dialog;
        this.item = item;
        this.activity = activity;
        this.list = list;
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // The dialog is dismissed before the request starts, so it closes whether or not the
        // delete succeeds.
        dialog.dismiss();
        CaseActionHelper.deleteTask(item, item.id, activity, list, adapter);

    }
}
