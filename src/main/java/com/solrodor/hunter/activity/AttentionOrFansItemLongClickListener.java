package com.solrodor.hunter.activity;

import android.view.View;
import android.widget.AdapterView;

import com.solrodor.hunter.entity.vo.FindUser;

class AttentionOrFansItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final AttentionOrFansActivity activity;

    AttentionOrFansItemLongClickListener(AttentionOrFansActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // position - 1 skips the list's header row so the index matches the adapter's data.
        activity.showUnfollowDialog(((FindUser)activity.userAdapter.getItem(position - 1)).getUserId());
        // Returning false lets a normal click handler still receive the event.
        return false;
    }
}
