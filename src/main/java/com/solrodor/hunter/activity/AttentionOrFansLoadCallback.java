/*
 * Passes a loaded user list to the activity for display; on failure it only ends the list view's
 * refresh and load-more states.
 */
package com.solrodor.hunter.activity;

import com.solrodor.hunter.request.RequestCallback;
import com.solrodor.hunter.entity.vo.FindUser;

import java.util.List;

class AttentionOrFansLoadCallback implements RequestCallback<List<FindUser>> {

    final AttentionOrFansActivity activity;

    AttentionOrFansLoadCallback(AttentionOrFansActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<FindUser> value) {
        activity.showUserList(value);
    }

    @Override
    public void onFailure(String value) {
        // Both states are stopped because the callback does not know which of the two started the
        // request.
        activity.listView.stopLoadMore();
        activity.listView.stopRefresh();
    }
}
