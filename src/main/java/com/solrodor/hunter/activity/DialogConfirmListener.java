/*
 * Confirm button of the cabinet screen's confirm dialog. It closes and forgets the dialog, hides
 * the keyboard, then finishes the screen with its animation.
 */
package com.solrodor.hunter.activity;

import android.content.DialogInterface;

class DialogConfirmListener implements DialogInterface.OnClickListener {
	
	final CreateCabinetActivity activity;

	DialogConfirmListener(CreateCabinetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.confirmDialog.dismiss();
		activity.confirmDialog = null;
		
		activity.hideKeyboard();
		activity.finishWithAnimation();
	}

}
