/*
 * Positive-button handler for the item delete dialog: it calls CaseActionHelper.loadTaskDetail
 * with the activity, item id and list, then dismisses the dialog.
 */
package com.solrodor.hunter.module.hunterdetail;

import android.content.DialogInterface;

import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.widget.MessageDialog;
import com.solrodor.hunter.widget.listview.SFListView;

class DeleteItemYesListener implements DialogInterface.OnClickListener {

	private final BaseActivity activity;
	private final String itemId;
	private final SFListView listView;
	private final MessageDialog dialog;
	final DeleteItemClickListener owner;

	DeleteItemYesListener(DeleteItemClickListener owner,
						  BaseActivity activity,
						  String itemId,
						  SFListView listView,
						  MessageDialog dialog) {
		this.owner = owner;
		this.activity = activity;
		this.itemId = itemId;
		this.listView = listView;
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// this.dialog is the stored MessageDialog, not the parameter of the same name; the helper
		// call runs first.
		CaseActionHelper.loadTaskDetail(activity, itemId, listView);
		this.dialog.dismiss();		
	}
}
