/*
 * Applies one loaded page of orders to OrderListActivity, or clears its loading state when the
 * load fails.
 */
package com.solrodor.hunter.activity;

import com.solrodor.hunter.adapter.OrderListAdapter;
import com.solrodor.hunter.entity.vo.OrderBean;
import com.solrodor.hunter.request.RequestCallback;

import java.util.List;

class OrderListLoadCallback implements RequestCallback<List<OrderBean>> {

	final OrderListActivity activity;
	private final int page;
	
	OrderListLoadCallback (OrderListActivity activity, int page) {
		super();
		this.activity = activity;
		this.page = page;
	}
	
	@Override
	public void onSuccess(List<OrderBean> result) {
		// Page 1 replaces the adapter and sets the next page to 2. Later pages append and advance
		// pageNo, so after page 2 the next load asks for page 3.
		if (page == 1) {
			activity.adapter = new OrderListAdapter(activity, result);
			activity.listView.setAdapter(activity.adapter);
            activity.pageNo = 2;
		} else {
			activity.adapter.addOrders(result);
			++ activity.pageNo;
		}

        // An empty or null page turns pull-to-load-more off.
        if(result == null || result.size() == 0){
        	activity.listView.setPullLoadEnable(false);
        }else{
        	activity.listView.setPullLoadEnable(true);
        }
        
        activity.adapter.notifyDataSetChanged();
        // Both outcomes clear the loading flag and stop both list animations. A failure leaves
        // pageNo unchanged, so the next load-more asks for the same page.
        activity.loading = false;
        activity.listView.stopRefresh();
        activity.listView.stopLoadMore();
        activity.updateEmptyView();
	}

	@Override
	public void onFailure(String message) {
        activity.loading = false;
        activity.listView.stopRefresh();
        activity.listView.stopLoadMore();
        activity.updateEmptyView();
	}

}
