/*
 * Receives the address list result for AddressManagerActivity and shows either the list or the
 * empty view. A non-empty list gets a new adapter. When the activity's type is nonzero, it then
 * either loads selectable addresses or preselects the address whose id the activity already holds.
 */
package com.solrodor.hunter.activity;

import android.text.TextUtils;
import android.view.View;

import com.solrodor.hunter.request.RequestCallback;
import com.solrodor.hunter.entity.vo.AddressInfo;

import java.util.List;

class AddressListCallback implements RequestCallback<List<AddressInfo>> {
    final AddressManagerActivity activity;

    AddressListCallback(AddressManagerActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<AddressInfo> list) {
        if (list != null && list.size() > 0) {
            activity.noDataView.setVisibility(View.GONE);
            activity.adapter = activity.new AddressAdapter(activity.context2, list, activity.type);
            activity.listView.setAdapter(activity.adapter);
            if (activity.type != 0) {
                if (TextUtils.isEmpty(activity.selectedAddressId)) {
                    activity.loadSelectableAddresses();
                } else {
                    activity.selectAddress(activity.selectedAddressId);
                }
            }
        } else {
            // A null or empty list shows the empty view, just as a failure does.
            activity.noDataView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFailure(String errorMsg) {
        activity.noDataView.setVisibility(View.VISIBLE);
    }
}
