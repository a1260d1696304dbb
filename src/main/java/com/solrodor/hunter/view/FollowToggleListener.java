/*
 * On click, branches on the UserHomeFragment's follow state. A followed user leads to
 * loadAttentionList; otherwise follow is called with the same userId.
 */
package com.solrodor.hunter.view;

import android.view.View;

class FollowToggleListener implements View.OnClickListener {

    final UserHomeFragment owner;

    FollowToggleListener(UserHomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Does nothing until userInfo has been loaded.
        if (owner.userInfo != null) {
            if (owner.userInfo.isFollowed()) {
                owner.loadAttentionList(owner.userId);
            } else {
                owner.follow(owner.userId);
            }
        }
    }
}
