package com.solrodor.hunter.activity;

import android.view.View;
import android.widget.Toast;

import com.solrodor.hunter.adapter.HunterDetailAdapter2;
import com.solrodor.hunter.common.utils.ToastUtils;
import com.solrodor.hunter.entity.vo.NewsMyList;
import com.solrodor.hunter.request.RequestCallback;

/**
 * The user's own news for the treasure list picker: shown in the list, each with its check box.
 */
class NewsListCallback implements RequestCallback<NewsMyList> {

	final AddTreasureListActivity activity;

	NewsListCallback(AddTreasureListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onSuccess(NewsMyList data) {
		activity.progressBar.setVisibility(View.GONE);
		if (data != null && data.newsInfos != null) {
			activity.selectedHunters = data.newsInfos;
			activity.hunterAdapter = new HunterDetailAdapter2(activity, activity.selectedHunters, activity.imageLoader);
			activity.listView.setAdapter(activity.hunterAdapter);
		}
	}

	@Override
	public void onFailure(String msg) {
		activity.progressBar.setVisibility(View.GONE);
		ToastUtils.showToast(activity.activityContext, msg, Toast.LENGTH_SHORT);
	}
}
