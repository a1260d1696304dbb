/*
 * Receives the result of an address request and, when an address comes back, tells the manager
 * screen to select it by id.
 */
package com.solrodor.hunter.activity;

import com.solrodor.hunter.entity.vo.AddressInfo;
import com.solrodor.hunter.request.RequestCallback;

/**
 * 地址选择监听指示器
 */
class AddressManagerSelectCallback implements RequestCallback<AddressInfo> {
    final AddressManagerActivity activity;

    AddressManagerSelectCallback(AddressManagerActivity activity) {
        this.activity = activity;
    }

    @Override public void onSuccess(AddressInfo address) {
        // A null result is ignored, and onFailure does nothing, so on failure the selection stays
        // as it was.
        if (address != null) {
            activity.selectAddress(address.id);
        }
    }

    @Override public void onFailure(String desc) {
    }

}
