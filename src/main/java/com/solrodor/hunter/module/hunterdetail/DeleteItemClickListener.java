/*
 * Confirms deletion of an item with a MessageDialog whose text comes from the given string
 * resource. Yes passes the item id and list to DeleteItemYesListener, no goes to
 * DeleteItemNoListener, and both listeners hold the dialog so they can close it.
 */
package com.solrodor.hunter.module.hunterdetail;

import android.content.DialogInterface;
import android.view.View;

import com.solrodor.hunter.R;
import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.widget.MessageDialog;
import com.solrodor.hunter.widget.listview.SFListView;

class DeleteItemClickListener implements View.OnClickListener {

	private final BaseActivity activity;
	private final String itemId;
	private final int messageResId;
	private final SFListView listView;

	DeleteItemClickListener(BaseActivity activity, int messageResId,
			String itemId, SFListView listView) {
		this.activity = activity;
		this.messageResId = messageResId;
		this.itemId = itemId;
		this.listView = listView;
	}

	@Override
	public void onClick(View v) {
		MessageDialog dialog = new MessageDialog(activity);
		// messageResId must be a valid string resource id, or getString throws
		// Resources.NotFoundException.
		dialog.setMessage(activity.getResources().getString(messageResId));
		dialog.setButton(
				DialogInterface.BUTTON_POSITIVE,
				activity.getResources().getString(R.string.app_yes),
				new DeleteItemYesListener(this, activity, itemId, listView, dialog));
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE, activity
				.getResources().getString(R.string.app_no), new DeleteItemNoListener(this, dialog));
		dialog.show();
	}
}
