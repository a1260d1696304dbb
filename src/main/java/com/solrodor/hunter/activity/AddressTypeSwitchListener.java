/*
 * Opens the manager activity's item menu for one address on click, passing the address and its
 * type as read at click time rather than when the listener was built.
 */
package com.solrodor.hunter.activity;

import android.view.View;

import com.solrodor.hunter.entity.vo.AddressInfo;

class AddressTypeSwitchListener implements View.OnClickListener {
    final AddressManagerActivity.AddressAdapter adapter;
    private final AddressInfo address;

    AddressTypeSwitchListener(AddressManagerActivity.AddressAdapter adapter, AddressInfo address) {
        super();
        this.adapter = adapter;
        this.address = address;
    }

    @Override
    public void onClick(View v) {
        adapter.manager.showItemMenu(address, address.type);
    }
}
