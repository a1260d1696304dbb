package com.solrodor.hunter.activity;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * 确认输入监听器。
 */
class ConfirmInputListener implements android.content.DialogInterface.OnClickListener {

	/**
	 * Activity whose cabinet is renamed.
	 */
	final CabinetActivity activity;

	/**
	 * The text field read when the dialog is confirmed.
	 */
	private final EditText input;

	/**
	 * 构造函数。
	 */
	ConfirmInputListener(CabinetActivity activity, EditText input) {
		this.activity = activity;
		this.input = input;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Empty input is ignored; whitespace-only input is still sent.
		if (input.getText().toString().length() > 0) {
			activity.updateCabinetName(input.getText().toString());
		}
	}

}
