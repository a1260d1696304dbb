/*
 * Asks the user to confirm deleting a saved case with a MessageDialog that has yes and no buttons.
 * Yes goes to DeleteConfirmYesListener with the item id and list; no goes to
 * DeleteConfirmNoListener. Both listeners receive the dialog so they can dismiss it.
 */
package com.solrodor.hunter.module.hunterdetail;

import android.content.DialogInterface;
import android.view.View;

import com.solrodor.hunter.R;
import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.widget.MessageDialog;
import com.solrodor.hunter.widget.listview.SFListView;

class DeleteConfirmClickListener implements View.OnClickListener {

	private final SFListView listView;
	private final String itemId;
	private final BaseActivity activity;

	DeleteConfirmClickListener(BaseActivity activity, String itemId,
			SFListView listView) {
		this.activity = activity;
		this.itemId = itemId;
		this.listView = listView;
	}

	@Override
	public void onClick(View v) {
		MessageDialog dialog = new MessageDialog(activity);
		dialog.setMessage(activity.getResources().getString(
				R.string.case_save_delete_confirm));
		// A new dialog and new button listeners are built on every click.
		dialog.setButton(
				DialogInterface.BUTTON_POSITIVE,
				activity.getResources().getString(R.string.app_yes),
				new DeleteConfirmYesListener(this, activity, itemId, listView, dialog));
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE, activity
				.getResources().getString(R.string.app_no), new DeleteConfirmNoListener(this, dialog));
		dialog.show();
	}
}
