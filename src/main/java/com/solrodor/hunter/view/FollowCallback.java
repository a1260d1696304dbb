/*
 * Receives the follow request's result for UserHomeFragment. On success it switches the follow
 * button to its followed look and raises the fan count by one; on failure it shows a toast. Both
 * paths clear followLoading, which follow() checks to block a second request.
 */
package com.solrodor.hunter.view;

import android.widget.Toast;

import com.solrodor.hunter.R;
import com.solrodor.hunter.common.utils.ToastUtils;
import com.solrodor.hunter.request.RequestCallback;

class FollowCallback implements RequestCallback {
    final UserHomeFragment owner;

    FollowCallback(UserHomeFragment userHomeFragment) {
        this.owner = userHomeFragment;
    }

    @Override
    public void onSuccess(Object data) {
        String result = (String) data;
        onFollowSuccess(result);
    }

    public void onFollowSuccess(String result) {
        owner.click2Text.setText(R.string.attented);
        owner.click2Text.setTextColor(owner.activity.getResources().getColor(R.color.text_red));
        owner.click2Image.setImageResource(R.drawable.add_contact_drawable);
        owner.userInfo.setIsFollow(1);
        // The count is raised locally instead of being reloaded, so a count of 5 becomes 6 on
        // screen.
        owner.userInfo.setFansNum(owner.userInfo.getFansNum() + 1);
        owner.fansText.setText("" + owner.userInfo.getFansNum());
        owner.followLoading = false;
    }

    @Override
    public void onFailure(String error) {
        ToastUtils.showToast(owner.activity, owner.resources.getText(R.string.follow_fail), Toast.LENGTH_SHORT);
        owner.followLoading = false;
    }
}
