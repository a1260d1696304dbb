/*
 * Receives the case detail request result. A loaded CaseBean goes to applyCaseDetail, and a
 * failure only hides the progress bar.
 */
package com.solrodor.hunter.activity;

import android.view.View;

import com.solrodor.hunter.entity.vo.CaseBean;
import com.solrodor.hunter.request.RequestCallback;

class CaseDetailCallback implements
		RequestCallback<CaseBean> {
	
	final CaseDetailActivity activity;
	
	CaseDetailCallback(CaseDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(CaseBean caseBean) {
		activity.applyCaseDetail(caseBean);
	}

	@Override
	public void onFailure(String message) {
		activity.progressBar.setVisibility(View.GONE);
	}

}
