/*
 * Handles a long press on a user row by asking the activity to confirm unfollowing that row's
 * user.
 */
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
        // Row 0 is rejected, and row n reads adapter item n - 1, so position 3 reads item 2; rows
        // past the item count are rejected too.
        if (activity.userAdapter == null || position < 1 || position > activity.userAdapter.getCount()) {
            return false;
        }
        activity.showUnfollowDialog(((FindUser)activity.userAdapter.getItem(position - 1)).getUserId());
        // Returning true consumes the event so a normal click handler does not also receive it.
        return true;
    }
}
