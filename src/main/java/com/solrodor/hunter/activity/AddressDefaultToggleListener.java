/*
 * Clicking an address row control flips that address's type between 0 and 1. Turning one on resets
 * the activity's previously selected address to type 0 and records this one as selected. Either
 * way, the activity's confirmSelection runs afterwards.
 */
package com.solrodor.hunter.activity;

import android.view.View;

import com.solrodor.hunter.entity.vo.AddressInfo;

class AddressDefaultToggleListener implements View.OnClickListener {
    final AddressManagerActivity.AddressAdapter adapter;
    private final AddressInfo address;

    AddressDefaultToggleListener(AddressManagerActivity.AddressAdapter adapter, AddressInfo address) {
        super();
        this.adapter = adapter;
        this.address = address;
    }

    @Override
    public void onClick(View v) {
        if (address.type == 0) {
            if (null != this.adapter.manager.selectedAddress) {
                this.adapter.manager.selectedAddress.type = 0;
            }
            address.type = 1;
            this.adapter.manager.selectedAddress = address;
        } else {
            address.type = 0;
        }
        this.adapter.manager.confirmSelection();
    }
}
