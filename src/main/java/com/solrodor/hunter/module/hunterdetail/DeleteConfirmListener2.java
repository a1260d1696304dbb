/*
 * Runs the deletion once the user confirms in the dialog from DeleteClickListener. The dialog is
 * dismissed first. Then the detail, its id, the activity, the backing list and the adapter go to
 * CaseActionHelper.deleteNews. Every value it needs is captured when the dialog is built, so a
 * later click still acts on the same row.
 */
package com.solrodor.hunter.module.hunterdetail;

import android.content.DialogInterface;
import android.widget.BaseAdapter;

import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.entity.vo.HunterDetail;
import com.solrodor.hunter.widget.MessageDialog;

import java.util.List;

class DeleteConfirmListener2 implements DialogInterface.OnClickListener {
    final DeleteClickListener owner;
    private final MessageDialog dialog;
    private final HunterDetail detail;
    private final BaseActivity activity;
    private final List list;
    private final BaseAdapter adapter;

    DeleteConfirmListener2(DeleteClickListener owner2, MessageDialog dialog2, HunterDetail detail2, BaseActivity activity2, List list2, BaseAdapter adapter2) {
        this.owner = owner2;
        this.dialog = dialog2;
        this.detail = detail2;
        this.activity = activity2;
        this.list = list2;
        this.adapter = adapter2;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        this.dialog.dismiss();
        // The detail is passed twice, as the whole object and as detail.id. The list and adapter
        // belong to the screen that showed the row.
        CaseActionHelper.deleteNews(this.detail, this.detail.id, this.activity, this.list, this.adapter);
    }
}
