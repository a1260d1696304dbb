/*
 * Applies the result of shielding the chat contact. On success the contact is stored with
 * userState 1, the extra-menu grid is hidden and a toast confirms it. On failure the server's
 * message is shown as a short toast.
 */
package com.solrodor.hunter.activity;

import android.view.View;

import com.solrodor.hunter.R;
import com.solrodor.hunter.common.utils.ToastUtils;
import com.solrodor.hunter.request.RequestCallback;

class ShieldResultCallback implements RequestCallback {
    final IMChatActivity activity;

    ShieldResultCallback(IMChatActivity chatActivity) {
        super();
        activity = chatActivity;
    }

    @Override
    public void onSuccess(Object result) {
        onShieldSuccess((String) result);
    }

    public void onShieldSuccess(String result) {
        activity.contact.userState = 1;
        activity.contactDao.updateContact(activity.contact);
        activity.menuGrid.setVisibility(View.GONE);
        ToastUtils.showToast(activity.context, activity.getString(R.string.shield_success), 0);
    }

    @Override
    public void onFailure(String message) {
        ToastUtils.showToast(activity.context, message, 0);
    }
}
