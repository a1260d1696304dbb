/*
 * Shows the manager activity's item menu for the bound address on each click; the type argument is
 * read fresh from the address, so changes made by other listeners are picked up.
 */
package com.solrodor.hunter.activity;

import android.view.View;

import com.solrodor.hunter.entity.vo.AddressInfo;

class AddressTypeToggleListener implements View.OnClickListener {
    final AddressManagerActivity.AddressAdapter adapter;
    private final AddressInfo address;

    AddressTypeToggleListener(AddressManagerActivity.AddressAdapter adapter, AddressInfo address) {
        super();
        this.adapter = adapter;
        this.address = address;
    }

    @Override
    public void onClick(View v) {
        adapter.manager.showItemMenu(address, address.type);
    }
}
