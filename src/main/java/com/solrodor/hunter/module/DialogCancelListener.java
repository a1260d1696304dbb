/*
 * Cancel listener that, when the dialog is cancelled, sends the user to the login screen through
 * the shared controller.
 */
package com.solrodor.hunter.module;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {

    final MainController controller;

    DialogCancelListener(MainController controller) {
        this.controller = controller;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        controller.gotoLogin();
    }
}
