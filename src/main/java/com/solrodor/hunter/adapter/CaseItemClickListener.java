/*
 * Opens the detail screen for the bound case when its row area is clicked, using the adapter's
 * activity to start it.
 */
package com.solrodor.hunter.adapter;

import android.view.View;

import com.solrodor.hunter.entity.vo.CaseBean;
import com.solrodor.hunter.module.hunterdetail.CaseActionHelper;

class CaseItemClickListener implements View.OnClickListener{
	
	private final CaseBean caseBean;
	final CaseListAdapter adapter;
	
	CaseItemClickListener(CaseListAdapter adapter, CaseBean caseBean) {
		this.adapter = adapter;
		this.caseBean = caseBean;
	}

	@Override
	public void onClick(View v) {
		CaseActionHelper.openCaseDetail(adapter.activity, caseBean);
	}
}
