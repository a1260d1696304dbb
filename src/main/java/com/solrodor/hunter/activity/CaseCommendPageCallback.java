/*
 * Forwards a page of recommended cases to CaseCommendListActivity.onPageLoaded together with the
 * page number given at construction. On failure it only calls finishLoading.
 */
package com.solrodor.hunter.activity;

import com.solrodor.hunter.entity.vo.CaseBean;
import com.solrodor.hunter.request.RequestCallback;

import java.util.List;

/**
 * 推荐页面回调。
 */
class CaseCommendPageCallback implements RequestCallback<List<CaseBean>> {

	final CaseCommendListActivity activity;

	/**
	 * Passed back unchanged with the results, so the activity can tell which page they are for.
	 */
	private final int page;

	/**
	 * 构造函数。
	 */
	CaseCommendPageCallback(CaseCommendListActivity activity, int page) {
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
