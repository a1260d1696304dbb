/*
 * Receives the brand list for CabinetActivity, builds a new BrandAdapter and binds it to the
 * cabinet grid. Both outcomes dismiss the loading dialog and refresh the empty-state view.
 */
package com.solrodor.hunter.activity;

import com.solrodor.hunter.adapter.BrandAdapter;
import com.solrodor.hunter.entity.vo.BrandBean;
import com.solrodor.hunter.request.RequestCallback;

import java.util.List;

/**
 * 品牌加载回调。
 */
class BrandListLoadCallback implements RequestCallback<List<BrandBean>> {

	final CabinetActivity activity;

	/**
	 * 构造函数。
	 */
	BrandListLoadCallback(CabinetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(List<BrandBean> data) {
		activity.loadingDialog.dismiss();
		// With a null context no adapter is built, so the previous adapter stays bound while the
		// empty state is still refreshed.
		if (activity.context != null) {
			activity.brandAdapter = new BrandAdapter(activity.context, data);
			activity.cabinetGrid.setAdapter(activity.brandAdapter);
		}
		activity.refreshEmptyState();
	}

	@Override
	public void onFailure(String msg) {
		activity.loadingDialog.dismiss();
		activity.refreshEmptyState();
	}

}
