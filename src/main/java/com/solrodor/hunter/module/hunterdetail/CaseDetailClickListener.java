/*
 * Click handler that passes its fixed activity and case to CaseActionHelper.openCaseDetail, so a
 * tap on the view it is attached to opens that case's detail.
 */
package com.solrodor.hunter.module.hunterdetail;

import android.view.View;

import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.entity.vo.CaseBean;

class CaseDetailClickListener implements View.OnClickListener {

	private final CaseBean caseBean;
	private final BaseActivity activity;

	CaseDetailClickListener(BaseActivity activity, CaseBean caseBean) {
		this.activity = activity;
		this.caseBean = caseBean;
	}
	
	@Override
	public void onClick(View v) {
		CaseActionHelper.openCaseDetail(activity, caseBean);
	}
}
