/*
 * Delete option of the address item dialog: closes and clears the activity's optionDialog, then
 * asks the activity to delete the bound address.
 */
package com.solrodor.hunter.activity;

import android.view.View;

import com.solrodor.hunter.entity.vo.AddressInfo;

class DeleteAddressClickListener implements View.OnClickListener {
    final AddressManagerActivity activity;
    private final AddressInfo address;

    DeleteAddressClickListener(AddressManagerActivity activity, AddressInfo address) {
        super();
        this.activity = activity;
        this.address = address;
    }

    @Override
    public void onClick(final View v) {
        // Assumes optionDialog is still set; a null field throws NullPointerException here.
        activity.optionDialog.dismiss();
        activity.optionDialog = null;

        // 删除
        activity.deleteAddress(this.address);
    }
}
