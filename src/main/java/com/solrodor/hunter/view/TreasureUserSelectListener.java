/*
 * Records a user removed from a treasure entry's user grid. It appends the user id to the
 * fragment's pending removals for that news id and drops the entry from the fragment's list once
 * its relevant users are empty. It then refreshes the adapter so the grid and list reflect the
 * change.
 */
package com.solrodor.hunter.view;

import android.text.TextUtils;

import com.solrodor.hunter.adapter.UserGridAdapter;
import com.solrodor.hunter.entity.vo.TreasureListInfo;
import com.solrodor.hunter.entity.vo.UserInfo;

class TreasureUserSelectListener implements UserGridAdapter.UserRemovedListener {
    final SeekTreasureListFragment owner;

    TreasureUserSelectListener(SeekTreasureListFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onUserRemoved(String newsId, UserInfo user) {
        StringBuilder builder = null;

        String listOfUserIds = owner.removedUserMap.get(newsId);
        String result;
        // Builds a comma-separated list: with no pending ids the result is just the new id, and
        // pending "u1" plus user u2 gives "u1,u2"; the same id removed twice is appended twice.
        if (TextUtils.isEmpty(listOfUserIds))
            result = user.userId;
        else {
            builder = new StringBuilder(listOfUserIds);
            builder.append(",");
            builder.append(user.userId);
            result = builder.toString();
        }
        owner.removedUserMap.put(newsId, result);
        int index = owner.indexOfNewsId(newsId);
        // The bounds check also covers the -1 that indexOfNewsId returns for an empty or unknown
        // news id.
        if (index > -1 && index < owner.treasureList.size()) {
            TreasureListInfo targetEntry = owner.treasureList.get(index);
            if (targetEntry != null && targetEntry.relevantUserInfos != null) {
                if (targetEntry.relevantUserInfos.size() <= 0) {
                    owner.treasureList.remove(index);
                }
            }
        }
        if (owner.adapter10 != null) {
            owner.adapter10.notifyDataSetChanged();
        }
    }
}
