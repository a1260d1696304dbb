/*
 * Request callback for cancelling a shield. On success it resets the contact's userState to 0,
 * saves the contact and shows a success toast; on failure it shows a failure toast.
 */
package com.solrodor.hunter.activity;

import com.solrodor.hunter.R;
import com.solrodor.hunter.common.utils.ToastUtils;
import com.solrodor.hunter.request.RequestCallback;

class ShieldCancelCallback implements RequestCallback {
    final IMChatActivity activity;

    ShieldCancelCallback(IMChatActivity activity) {
        this.activity = activity;
    }

    public void onShieldCancelSuccess(String result) {
        this.activity.contact.userState = 0;
        this.activity.contactDao.updateContact(this.activity.contact);
        ToastUtils.showToast(this.activity.context, this.activity.getString(R.string.shield_cancel_success), 0);
    }

    @Override
    public void onSuccess(Object object) {
        // The raw result object is cast to String before being handed off, so this request's
        // success result must be a String.
        onShieldCancelSuccess((String) object);
    }

    @Override
    public void onFailure(String s) {
        ToastUtils.showToast(this.activity.context, this.activity.getString(R.string.shield_cancel_fail), 0);
    }
}
