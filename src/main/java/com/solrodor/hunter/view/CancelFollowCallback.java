/*
 * Applies the result of cancelling a follow to the UserHomeFragment. On success the button, follow
 * flag and fan count return to the not-followed state. On failure the error is shown as a toast.
 */
package com.solrodor.hunter.view;

import android.widget.Toast;

import com.solrodor.hunter.R;
import com.solrodor.hunter.common.utils.ToastUtils;
import com.solrodor.hunter.request.RequestCallback;

class CancelFollowCallback implements RequestCallback {

    final UserHomeFragment owner;

    CancelFollowCallback(UserHomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object response) {
        onFollowCancelled((String) response);
    }

    public void onFollowCancelled(String response) {
        owner.click2Text.setText(R.string.attentioning_ta);
        owner.click2Text.setTextColor(owner.activity.getResources().getColor(R.color.color_e));
        owner.click2Image.setImageResource(R.drawable.attention_icon);
        owner.userInfo.setIsFollow(0);
        // Decrements the cached fan count and then shows it; for example, 12 becomes 11.
        owner.userInfo.setFansNum(owner.userInfo.getFansNum() - 1);
        owner.fansText.setText(owner.userInfo.getFansNum() + "");
        // fansLoading is cleared on success and failure alike, so the flag does not stay set after
        // a reply.
        owner.fansLoading = false;
    }

    @Override
    public void onFailure(String error) {
        ToastUtils.showToast(owner.activity, error, Toast.LENGTH_SHORT);
        owner.fansLoading = false;
    }
}
