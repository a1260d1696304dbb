/*
 * Click handler for the force-logout dialog's button: it dismisses the dialog it was built with,
 * then opens the login screen through the controller.
 */
package com.solrodor.hunter.module;

import android.app.AlertDialog;
import android.view.View;

class DialogOkListener implements View.OnClickListener {

    private final AlertDialog d;
    final MainController controller;

    DialogOkListener(MainController controller, AlertDialog d) {
        this.controller = controller;
        this.d = d;
    }

    @Override
    public void onClick(View v) {
        d.dismiss();
        controller.gotoLogin();
    }
}
