/*
 * Cancel button of the cabinet screen's confirm dialog. It closes the dialog and clears the
 * activity's reference, and the screen stays open.
 */
package com.solrodor.hunter.activity;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
	
	final CreateCabinetActivity activity;

	DialogDismissListener(CreateCabinetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.confirmDialog.dismiss();
		activity.confirmDialog = null;
	}

}
