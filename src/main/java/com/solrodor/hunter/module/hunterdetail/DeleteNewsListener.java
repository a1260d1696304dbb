/*
 * Click handler for a delete icon: each click builds a new MessageDialog that asks for
 * confirmation, wires its yes button to DeleteConfirmListener and its no button to
 * CancelDeleteListener, and shows it. The item, list and adapter are only carried through to
 * DeleteConfirmListener, which starts the delete.
 */
package com.solrodor.hunter.module.hunterdetail;

import android.app.Dialog;
import android.view.View;
import android.widget.BaseAdapter;

import com.solrodor.hunter.R;
import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.entity.vo.HunterDetail;
import com.solrodor.hunter.widget.MessageDialog;

import java.util.List;

/**
 * The Class DeleteNewsListener.
 */
class DeleteNewsListener implements View.OnClickListener {

    private final HunterDetail item;
    private final BaseActivity activity;
    private final List list;
    private final BaseAdapter adapter;


    DeleteNewsListener(BaseActivity activity, HunterDetail item, List list,
                       BaseAdapter adapter) {
        this.activity = activity;
        this.item = item;
        this.list = list;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // A fresh dialog is built on every click, and both button listeners receive this same
        // dialog so that either one can dismiss it.
        MessageDialog mDialog = new MessageDialog(activity);
        mDialog.setMessage(activity.getResources()
                .getString(R.string.news_delete_confirm));
        mDialog.setButton(Dialog.BUTTON_POSITIVE,
                activity.getResources().getString(R.string.app_yes),
                new DeleteConfirmListener(this, mDialog, item, activity, list, adapter));
        mDialog.setButton(Dialog.BUTTON_NEGATIVE,
                activity.getResources().getString(R.string.app_no),
                new CancelDeleteListener(this, mDialog));
        mDialog.show();
    }


}
