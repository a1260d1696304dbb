/*
 * Opens OrderDetailActivity for a tapped order row, passing the OrderBean as the "order_detail"
 * extra.
 */
package com.solrodor.hunter.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.solrodor.hunter.entity.vo.OrderBean;

class OrderListItemClickListener implements AdapterView.OnItemClickListener {

	final OrderListActivity activity;
	
	OrderListItemClickListener (OrderListActivity activity) {
		super();
		this.activity = activity;
	}
	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // Row 0 is not an order, so it is skipped and the adapter is read at position - 1; for
        // example, tapping position 3 opens adapter item 2. Clicks before the adapter exists, or
        // on null items, are ignored.
        if (activity.adapter == null || position == 0 || activity.adapter.getItem(position - 1) == null){
            return;
        }
        intent.putExtra("order_detail", (OrderBean) activity.adapter.getItem(position - 1));
        intent.setClass(activity.context, OrderDetailActivity.class);
        activity.startActivity(intent);
	}

}
