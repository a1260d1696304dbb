/*
 * Shows a paged case list that asks for 20 items per request. Case type 0 uses the commend-list
 * request; any other type uses a path-based request built from the URL extra. onPageLoaded
 * receives a page number and its cases. Page 1 gets a new adapter; later pages are appended to the
 * existing one. finishLoading then clears the busy flag, stops the list's refresh and load-more
 * states, and toggles the empty view.
 */
package com.solrodor.hunter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrodor.hunter.R;
import com.solrodor.hunter.adapter.CaseListAdapter;
import com.solrodor.hunter.entity.vo.CaseBean;
import com.solrodor.hunter.request.CaseListByPathRequest;
import com.solrodor.hunter.request.CaseCommendListRequest;
import com.solrodor.hunter.widget.listview.SFListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CaseCommendListActivity extends BaseActivity implements
		View.OnClickListener {
	public static final String EXTRA_CASE_TYPE = "case_type";
	public static final String EXTRA_CASE_TITLE = "case_title";
	public static final String EXTRA_CASE_URL = "case_url";
	private SFListView listView;
	private CaseListAdapter caseAdapter;
	private TextView titleView;
	private TextView emptyView;
	private ImageView leftIconView;
	/**
	 * Next page to request: set to 2 once page 1 loads, then raised by one after each later page.
	 */
	int pageNo = 1;
	/**
	 * Set when a request starts and cleared only in finishLoading, so every request must end in
	 * finishLoading or later loads are ignored.
	 */
	boolean loading = false;
	private int caseType;
	private String caseUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.case_commend_list_activity);
		listView = ((SFListView) findViewById(R.id.sf_case_comment_listview));
		titleView = ((TextView) findViewById(R.id.titleTv));
		emptyView = ((TextView) findViewById(R.id.case_commend_no_data_textview));
		leftIconView = ((ImageView) findViewById(R.id.leftIv));
		leftIconView.setVisibility(View.VISIBLE);
		titleView.setText(R.string.my_save);
		leftIconView.setOnClickListener(this);
		listView.setAdapter(null);
		Intent intent = getIntent();
		caseType = intent.getIntExtra(EXTRA_CASE_TYPE, 0);
		caseUrl = intent.getStringExtra(EXTRA_CASE_URL);
		String title = intent.getStringExtra(EXTRA_CASE_TITLE);
		if (title != null)
			titleView.setText(title);
		listView.setOnRefreshListener(new CaseListRefreshListener(this));
		listView.startRefresh();
	}

	protected void loadPage(final int pageNo) {
		if (!loading) {
			loading = true;
			Map<String, Object> requestData = new HashMap<String, Object>();
			requestData.put("pageSize", 20);
			requestData.put("pageNo", pageNo);
			// Any type other than 0 fetches from caseUrl, so the intent must carry the URL for
			// those types.
			if (caseType == 0) {
				CaseCommendListRequest request = new CaseCommendListRequest(this, requestData);
				request.setCallback(new CaseCommendPageCallback(this, pageNo));
			} else {
				CaseListByPathRequest request = new CaseListByPathRequest(this, requestData,
						caseUrl);
				request.setCallback(new CaseCommendReloadCallback(this, pageNo));
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftIv:
			finishWithAnimation();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (caseAdapter != null)
			caseAdapter.notifyDataSetChanged();
	}

	public void updateEmptyState() {
		if ((caseAdapter == null) || (caseAdapter.getCount() == 0)) {
			emptyView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
	}

	void onPageLoaded(int pageNo, List<CaseBean> cases) {
		if (pageNo == 1) {
			// Column count depends on type: case type 1 gives 4 columns, every other type gives 2.
			int columnCount = 2;
			if (caseType == 1)
				columnCount = 4;
			caseAdapter = new CaseListAdapter(context, cases, columnCount, "",
					listView);
			listView.setAdapter(caseAdapter);
			this.pageNo = 2;
		} else {
			caseAdapter.addCases(cases);
			this.pageNo += 1;
		}
		// An empty page turns load-more off; any non-empty page turns it back on.
		if (cases.size() == 0)
			listView.setLoadMoreEnabled(false);
		else
			listView.setLoadMoreEnabled(true);
		if (caseAdapter != null)
			caseAdapter.notifyDataSetChanged();
		finishLoading();
	}

	/**
	 * Resets the busy flag first so the next load can start, then ends both list indicators and
	 * updates the empty view.
	 */
	void finishLoading() {
		loading = false;
		listView.stopRefresh();
		listView.stopLoadMore();
		updateEmptyState();
	}
}
