/*
 * Opens the detail screen for the bound case when a tap in the case content text lands on empty
 * space rather than on a link, using the adapter's activity.
 */
package com.solrodor.hunter.adapter;

import com.solrodor.hunter.entity.vo.CaseBean;
import com.solrodor.hunter.module.hunterdetail.CaseActionHelper;
import com.solrodor.hunter.widget.ClickableLinkMovementMethod;

class CaseContentClickListener implements ClickableLinkMovementMethod.OnEmptyAreaClickListener {
	final CaseListAdapter adapter;
	private final CaseBean caseBean;
	
	CaseContentClickListener(CaseListAdapter adapter, CaseBean caseBean) {
		this.adapter = adapter;
		this.caseBean = caseBean;
	}

	@Override
	public void onEmptyAreaClick() {
		CaseActionHelper.openCaseDetail(adapter.activity, caseBean);
	}
}
