/*
 * Opens HunterDetailInfoActivity for the user behind a task row's avatar. The bundle passed to the
 * activity's openActivity carries the user's id under user_id and a fixed type of 1.
 */
package com.solrodor.hunter.adapter;

import android.os.Bundle;
import android.view.View;

import com.solrodor.hunter.activity.HunterDetailInfoActivity;
import com.solrodor.hunter.entity.vo.UserInfo;

class UserClickListener implements View.OnClickListener {
    final TaskFollowAdapter adapter;
    private final UserInfo userInfo;

    UserClickListener(TaskFollowAdapter adapter, UserInfo userInfo) {
        this.adapter = adapter;
        this.userInfo = userInfo;
    }

    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("user_id", userInfo.userId);
        bundle.putInt("type", 1);
        adapter.activity.openActivity(HunterDetailInfoActivity.class, bundle);
    }
}
