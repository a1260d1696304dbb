package com.solrodor.hunter.activity;

import com.solrodor.hunter.adapter.OrderHistoryAdapter;
import com.solrodor.hunter.entity.vo.OrderBean;
import com.solrodor.hunter.request.RequestCallback;

/**
 * The loaded order replaces the one passed in; its status decides the actions and its history
 * fills the list.
 */
class OrderDetailLoadCallback implements RequestCallback<OrderBean> {

	final OrderDetailActivity activity;
	
	OrderDetailLoadCallback (OrderDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onSuccess(OrderBean data) {
		activity.listView.stopRefresh();
		if (data == null) {
			return;
		}
		activity.order = data;
		activity.bindOrderInfo();
		activity.listView.setAdapter(new OrderHistoryAdapter(activity, data));
	}

	@Override
	public void onFailure(String msg) {
		activity.listView.stopRefresh();
	}

}
