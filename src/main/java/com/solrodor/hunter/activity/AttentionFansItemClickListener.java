/*
 * Opens the detail screen for the user tapped in the attention or fans list, passing that user's
 * id and type 1 in a bundle.
 */
package com.solrodor.hunter.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.solrodor.hunter.entity.vo.FindUser;

class AttentionFansItemClickListener implements AdapterView.OnItemClickListener {
    final AttentionOrFansActivity activity;

    AttentionFansItemClickListener(AttentionOrFansActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is ignored and adapter item position - 1 is read, so list position 3 maps to
        // item 2; positions above getCount are rejected.
        if (activity.userAdapter == null || position > activity.userAdapter.getCount() || position <= 0) {
            return;
        }
        Bundle bundle = new Bundle();
        FindUser user = (FindUser) activity.userAdapter.getItem(position - 1);
        bundle.putString("user_id", user.getUserId());
        bundle.putInt("type", 1);
        ((BaseActivity) activity.context).openActivity(HunterDetailInfoActivity.class, bundle);
    }
}
