/*
 * Handles the reply to one removal request for a single news id. On success it drops that id from
 * the fragment's pending removedUserMap, so later stops don't send it again. On failure it only
 * shows a toast and leaves the entry queued for the next attempt.
 */
package com.solrodor.hunter.view;

import android.widget.Toast;

import com.solrodor.hunter.common.utils.ToastUtils;
import com.solrodor.hunter.request.RequestCallback;

class RemoveRelevantUsersCallback implements RequestCallback {
    final SeekTreasureListFragment owner;
    private final String newsId;

    RemoveRelevantUsersCallback(SeekTreasureListFragment fragment, String newsId) {
        this.owner = fragment;
        this.newsId = newsId;
    }

    @Override
    public void onSuccess(Object response) {
        removeNewsEntry((String) response);
    }
    public void removeNewsEntry(String result) {
        owner.removedUserMap.remove(newsId);
        if (owner.removedUserMap.size() == 0) {
            owner.removedUserMap.clear();
        }
    }
    @Override
    public void onFailure(String msg) {
        ToastUtils.showToast(owner.activity, "带货名单删除失败", Toast.LENGTH_SHORT);
    }
}
