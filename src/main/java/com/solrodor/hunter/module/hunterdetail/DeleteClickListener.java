/*
 * Asks for confirmation before a HunterDetail is deleted from a list. Each click builds a new
 * MessageDialog. Its positive button passes the detail, list and adapter on to
 * DeleteConfirmListener2. Its negative button gets DeleteCancelListener, which only dismisses the
 * dialog. The dialog gets the same activity that supplies its strings.
 */
package com.solrodor.hunter.module.hunterdetail;

import android.view.View;
import android.widget.BaseAdapter;

import com.solrodor.hunter.R;
import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.entity.vo.HunterDetail;
import com.solrodor.hunter.widget.MessageDialog;

import java.util.List;

class DeleteClickListener implements View.OnClickListener {
    private final BaseActivity activity;
    private final HunterDetail detail;
    private final List list;
    private final BaseAdapter adapter;

    DeleteClickListener(BaseActivity activity2, HunterDetail detail2, List list2, BaseAdapter adapter2) {
        this.activity = activity2;
        this.detail = detail2;
        this.list = list2;
        this.adapter = adapter2;
    }

    @Override
    public void onClick(View v) {
        MessageDialog dialog = new MessageDialog(this.activity);
        dialog.setMessage(this.activity.getResources().getString(R.string.news_delete_confirm));
        // -1 and -2 are the values of DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE. The
        // "yes" label goes on the positive button and the "no" label on the negative one.
        dialog.setButton(-1, this.activity.getResources().getString(R.string.app_yes), new DeleteConfirmListener2(this, dialog, this.detail, this.activity, this.list, this.adapter));
        dialog.setButton(-2, this.activity.getResources().getString(R.string.app_no), new DeleteCancelListener(this, dialog));
        dialog.show();
    }
}
