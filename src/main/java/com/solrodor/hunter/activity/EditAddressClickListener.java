/*
 * Edit option of the address item dialog: closes and clears optionDialog, then starts
 * AddressEditActivity for a result, with the bound address under the "data" extra.
 */
package com.solrodor.hunter.activity;

import android.content.Intent;
import android.view.View;

import com.solrodor.hunter.entity.vo.AddressInfo;

class EditAddressClickListener implements View.OnClickListener {
    final AddressManagerActivity activity;
    private final AddressInfo address;

    EditAddressClickListener(AddressManagerActivity activity, AddressInfo address) {
        super();
        this.activity = activity;
        this.address = address;
    }

    @Override
    public void onClick(final View v) {
        activity.optionDialog.dismiss();
        activity.optionDialog = null;

        // 编辑
        Intent intent = new Intent();
        intent.putExtra("data", address);
        intent.setClass(activity, AddressEditActivity.class);
        // Request code 2 marks this edit flow when the result comes back to the activity.
        activity.startActivityForResult(intent, 2);
    }
}
