/*
 * Lists the current user's orders, either as buyer or as seller, one page at a time. The role
 * comes from an intent extra. loadOrders sends a page request that a callback object handles, and
 * each resume starts a refresh; updateEmptyView switches between the list and the empty-state
 * text.
 */
package com.solrodor.hunter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrodor.hunter.R;
import com.solrodor.hunter.adapter.OrderListAdapter;
import com.solrodor.hunter.request.OrderPageRequest;
import com.solrodor.hunter.widget.listview.SFListView;

import java.util.HashMap;
import java.util.Map;

public class OrderListActivity extends BaseActivity implements View.OnClickListener{

	SFListView listView;
	OrderListAdapter adapter;
	/**
	 * Guards loadOrders. While it is true, further calls return without sending a request, so
	 * something outside this method must clear it.
	 */
	boolean loading = false;
	int pageNo = 1;
	/**
	 * 0 buyer, 1 hunter
	 */
	private int orderType = 0;
	
	/**
	 * order type 0 : 买手
	 * order type 1 : 猎手
	 */
	public static final String orderTypeKey="order_type";
	
	private TextView titleText;
	private TextView emptyText;
	private ImageView leftImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.case_commend_list_activity);
		listView = (SFListView) findViewById(R.id.sf_case_comment_listview);
		titleText = (TextView) findViewById(R.id.titleTv);
		emptyText = (TextView) findViewById(R.id.case_commend_no_data_textview);
		leftImage = (ImageView) findViewById(R.id.leftIv);
		leftImage.setVisibility(View.VISIBLE);
		leftImage.setOnClickListener(this);
		
		listView.setAdapter(null);
		listView.setOnRefreshListener(new OrderListRefreshListener(this));
		
		Intent intent = getIntent();
		// Anything other than 0 is treated as the seller list, both for the titles and for the
		// "role" value sent with each request.
		orderType = intent.getIntExtra(orderTypeKey, 0);

		if (orderType == 0) {
			titleText.setText(R.string.buy_record);
			emptyText.setText(R.string.no_buy_record);
		} else {
			titleText.setText(R.string.sale_record);
			emptyText.setText(R.string.no_sale_record);
		}
		
		listView.setOnItemClickListener(new OrderListItemClickListener(this));
	}
	
	protected void loadOrders(int pageNo) {
		// Uses the pageNo argument, not the field of the same name. Each request asks for 20
		// orders.
		if (loading) return ;
		
		loading = true;
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("capacity", 20);
		params.put("pageNo", pageNo);
		params.put("role", orderType);
		
		new OrderPageRequest(this, params)
		      .setCallback(new OrderListLoadCallback(this, pageNo));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.leftIv:
			finishWithAnimation();
			break;
		}
	}
	
	@Override
	protected void onResume() {
	    super.onResume();
	    if (adapter != null) {
	    	adapter.notifyDataSetChanged();
	    }
	    // Refreshes on every resume, including the first one after onCreate, so the list is
	    // reloaded after returning from an order's detail screen.
	    listView.startRefresh();
	}
	
	public void updateEmptyView() {
	    // A missing adapter counts as empty, so the empty text shows before the first page
	    // arrives.
	    if ((adapter == null) || (adapter.getCount() == 0)) {
	    	emptyText.setVisibility(View.VISIBLE);
	   	    listView.setVisibility(View.GONE);
	    } else {
	    	emptyText.setVisibility(View.GONE);
	   	    listView.setVisibility(View.VISIBLE);
	    }
	}
}
