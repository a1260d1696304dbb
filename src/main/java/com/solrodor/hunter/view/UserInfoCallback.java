/*
 * Handles the reply to the request sent by loadUserInfo. On both outcomes it clears the fragment's
 * loading flag and hides the progress bar, so refreshIfNeeded can send again.
 */
package com.solrodor.hunter.view;

import android.view.View;

import com.solrodor.hunter.entity.vo.CurrentUserInfo;
import com.solrodor.hunter.request.RequestCallback;

class UserInfoCallback implements RequestCallback<CurrentUserInfo> {
    final UserHomeFragment owner;

    UserInfoCallback(UserHomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(CurrentUserInfo userInfo) {
        owner.loading = false;
        owner.progressBar.setVisibility(View.GONE);
        if (userInfo != null) {
            owner.userInfo = userInfo;
            owner.bindUserInfo();
        }
    }

    @Override
    public void onFailure(String error) {
        owner.loading = false;
        owner.progressBar.setVisibility(View.GONE);
        // The reload icon appears only if no profile has been shown yet; a failed refresh over a
        // visible header keeps the old data.
        if (owner.homeHeader.getVisibility() != View.VISIBLE) {
            owner.reloadImage.setVisibility(View.VISIBLE);
        } else {
            owner.reloadImage.setVisibility(View.GONE);
        }
    }
}
