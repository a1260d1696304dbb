/*
 * Handles the reply to the cabinet request. On success it records the returned id as the user's
 * cabinet and opens it. On failure it only closes the loading dialog.
 */
package com.solrodor.hunter.view;

import com.solrodor.hunter.R;
import com.solrodor.hunter.entity.vo.Cabinet;
import com.solrodor.hunter.request.RequestCallback;
import com.solrodor.hunter.widget.LoadingDialog;

class CabinetSetCallback implements RequestCallback {

    final CabinetClickListener owner;

    private final LoadingDialog loadingDialog;

    CabinetSetCallback(CabinetClickListener owner, LoadingDialog loadingDialog) {
        this.owner = owner;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void onSuccess(Object response) {
        // The response must be a String id, or the cast throws.
        onCabinetSelected((String) response);
    }

    public void onCabinetSelected(String id) {
        loadingDialog.dismiss();
        Cabinet cabinet = new Cabinet();
        cabinet.setName(owner.owner.getResources().getString(R.string.net_cabinet));
        cabinet.setId(id);
        // Stored before openCabinet runs, so the cabinet is already on userInfo when that call is
        // made.
        owner.owner.userInfo.setCabinet(cabinet);

        owner.owner.openCabinet();
    }

    @Override
    public void onFailure(String s) {
        loadingDialog.dismiss();
    }
}
