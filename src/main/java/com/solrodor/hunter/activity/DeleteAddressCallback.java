/*
 * Handles the delete-address response for one address. A non-null response removes that address
 * from the adapter's list and redraws it. A success toast follows either way, and a failure shows
 * the failure toast.
 */
package com.solrodor.hunter.activity;

import com.solrodor.hunter.R;
import com.solrodor.hunter.request.RequestCallback;
import com.solrodor.hunter.entity.vo.AddressInfo;

class DeleteAddressCallback implements RequestCallback {
    final AddressManagerActivity activity;
    private final AddressInfo address;

    DeleteAddressCallback(AddressManagerActivity activity, AddressInfo address) {
        super();
        this.activity = activity;
        this.address = address;
    }

    @Override
    public void onSuccess(Object obj) {
        // The result is cast to String, so a result of any other type throws ClassCastException
        // here.
        handleDeleteResult((String) obj);
    }

    /**
     * 解析删除地址接口的返回结果
     */
    public void handleDeleteResult(String string) {
        if (null != string) {
            // 删除本地
            if (null != activity.adapter) {
                activity.adapter.getAddressList().remove(address);
                activity.adapter.notifyDataSetChanged();
            }
        }

        activity.showToastResId(R.string.delete_success);
    }

    @Override
    public void onFailure(String ex) {
        activity.showToastResId(R.string.delete_fail);
    }
}
