/*
 * Starts CreateOrderActivity from the adapter's activity when the order button is clicked, passing
 * the bound case as an extra under "create_order_casebean".
 */
package com.solrodor.hunter.adapter;

import android.content.Intent;
import android.view.View;

import com.solrodor.hunter.activity.CreateOrderActivity;
import com.solrodor.hunter.entity.vo.CaseBean;

class CreateOrderClickListener implements View.OnClickListener {
	final CaseListAdapter adapter;
	private final CaseBean caseBean;
	
	CreateOrderClickListener(CaseListAdapter adapter, CaseBean caseBean) {
		this.adapter = adapter;
		this.caseBean = caseBean;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("create_order_casebean", caseBean);
		intent.setClass(adapter.activity, CreateOrderActivity.class);
		adapter.activity.startActivity(intent);
	}
}
