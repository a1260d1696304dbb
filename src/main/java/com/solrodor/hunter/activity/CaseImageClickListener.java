/*
 * Opens ImagePagerActivity at the tapped picture of the current case. The Bundle carries the
 * position, the case's picture URL list, the whole case, and two flags fixed at 1.
 */
package com.solrodor.hunter.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

/**
 * 图片点击监听器。
 */
class CaseImageClickListener implements AdapterView.OnItemClickListener {

	final CaseDetailActivity activity;

	/**
	 * 构造函数。
	 */
	CaseImageClickListener(CaseDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		Bundle bundle = new Bundle();
		bundle.putInt("current_position", position);
		bundle.putSerializable("image_info_list",
			(Serializable) activity.caseBean.getPictureUrls());
		bundle.putInt("image_type", 1);
		bundle.putInt("detail_start", 1);
		bundle.putSerializable("image_casebean", activity.caseBean);
		activity.openActivity(ImagePagerActivity.class, bundle);
	}
}
