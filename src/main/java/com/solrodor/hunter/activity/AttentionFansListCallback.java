/*
 * Passes a loaded user list to AttentionOrFansActivity for display; on failure it stops both the
 * load-more and the refresh indicator of the activity's list view.
 */
package com.solrodor.hunter.activity;

import com.solrodor.hunter.entity.vo.FindUser;
import com.solrodor.hunter.request.RequestCallback;

import java.util.List;

/**
 * 关注列表加载回调。
 */
class AttentionFansListCallback implements RequestCallback<List<FindUser>> {

	final AttentionOrFansActivity activity;

	/**
	 * 构造函数。
	 */
	AttentionFansListCallback(AttentionOrFansActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(List<FindUser> data) {
		activity.showUserList(data);
	}

	@Override
	public void onFailure(String msg) {
		activity.listView.stopLoadMore();
		activity.listView.stopRefresh();
	}
}
