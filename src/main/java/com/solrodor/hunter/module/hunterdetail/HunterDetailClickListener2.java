/*
 * Opens a user's profile from a click, or sends a logged-out user to login. A logged-in click with
 * a non-null userId passes that id as "user_id" and a "type" to HunterDetailInfoActivity. The type
 * is 0 when the id is the current user's and 1 for anyone else.
 */
package com.solrodor.hunter.module.hunterdetail;

import android.os.Bundle;
import android.view.View;

import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.activity.HunterDetailInfoActivity;
import com.solrodor.hunter.entity.vo.UserInfo;

class HunterDetailClickListener2 implements View.OnClickListener {
    private final BaseActivity activity;
    private final UserInfo userInfo;

    HunterDetailClickListener2(BaseActivity activity2, UserInfo info) {
        this.activity = activity2;
        this.userInfo = info;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.isLoggedIn()) {
            // When userId is null, a logged-in click does nothing at all.
            if (this.userInfo.userId != null) {
                Bundle args = new Bundle();
                args.putString("user_id", this.userInfo.userId);
                // equals is called on the checked userId, so a null current-user id gives type 1
                // rather than throwing.
                if (this.userInfo.userId.equals(this.activity.app.getCurrentUserId())) {
                    args.putInt("type", 0);
                } else {
                    args.putInt("type", 1);
                }
                this.activity.openActivity(HunterDetailInfoActivity.class, args);
            }
        } else {
            this.activity.gotoLogin();
        }
    }
}
