/*
 * Passes reloaded recommended cases to CaseCommendListActivity.onPageLoaded along with the page
 * number fixed at construction. A failure only calls finishLoading.
 */
package com.solrodor.hunter.activity;

import com.solrodor.hunter.entity.vo.CaseBean;
import com.solrodor.hunter.request.RequestCallback;

import java.util.List;

/**
 * 推荐页面回调。
 */
class CaseCommendReloadCallback implements RequestCallback<List<CaseBean>> {

	final CaseCommendListActivity activity;

	/**
	 * Given at construction and sent back with the data in onSuccess.
	 */
	private final int page;

	/**
	 * 构造函数。
	 */
	CaseCommendReloadCallback(CaseCommendListActivity activity, int page) {
		this.activity = activity;
		this.page = page;
	}

	@Override
	public void onSuccess(List<CaseBean> data) {
		activity.onPageLoaded(page, data);
	}

	@Override
	public void onFailure(String msg) {
		activity.finishLoading();
	}
}
