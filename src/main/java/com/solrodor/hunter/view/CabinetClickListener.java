/*
 * On click, starts a cabinet request for the UserHomeFragment and shows a blocking loading dialog.
 * The dialog is handed to CabinetSetCallback, which dismisses it on either outcome.
 */
package com.solrodor.hunter.view;

import android.view.View;

import com.solrodor.hunter.R;
import com.solrodor.hunter.request.CabinetRequest;
import com.solrodor.hunter.widget.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

class CabinetClickListener implements View.OnClickListener {

    final UserHomeFragment owner;

    CabinetClickListener(UserHomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Map<String, Object> params = new HashMap<>();
        // The name parameter is the same resource string that CabinetSetCallback later uses as the
        // cabinet name.
        params.put("name", owner.getResources().getString(R.string.net_cabinet));

        CabinetRequest cabinetRequest = new CabinetRequest(owner.activity, params);
        final LoadingDialog loadingDialog = new LoadingDialog(owner.activity, owner.getResources().getString(R.string.app_loading));
        // Neither a touch outside nor the back key closes the dialog, so it stays up until the
        // callback dismisses it.
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        cabinetRequest.setCallback(new CabinetSetCallback(this, loadingDialog));
    }
}
