/*
 * List fragment showing the tasks the user follows. Creating the view adds an empty view and wires
 * the refresh and item-click listeners. Once the activity exists, the fragment builds the adapter
 * over taskList and starts the first load, at most once per instance. TaskFollowListApi results
 * return through onSuccess or onFailure, which update the adapter and end the refresh either way,
 * while load-more stops at once.
 */
package com.solrodor.hunter.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.toolbox.ImageLoader;
import com.solrodor.hunter.R;
import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.adapter.TaskFollowAdapter;
import com.solrodor.hunter.common.network.ImageLoaderFactory;
import com.solrodor.hunter.common.utils.Logger;
import com.solrodor.hunter.entity.vo.TaskFollowList;
import com.solrodor.hunter.request.RequestCallback;
import com.solrodor.hunter.request.TaskFollowListApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyAttentionTaskInfoListFragment extends BaseListFragment implements RequestCallback {

	private TaskFollowAdapter adapter;

	public static MyAttentionTaskInfoListFragment newInstance() {
		MyAttentionTaskInfoListFragment fragment = new MyAttentionTaskInfoListFragment();
		return fragment;
	}

	private List<TaskFollowList> taskList = new ArrayList<>();

	private ImageLoader imageLoader;
	private boolean loaded2 = false;
	private BaseActivity activity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	private View emptyView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Runs the base setup before touching rootLayout and listView, which this class does not
		// create.
		super.onCreateView(inflater, container, savedInstanceState);


		emptyView = inflater.inflate(R.layout.home_activity_search, null);
		// Index 0 places the empty view first among rootLayout's children.
		rootLayout.addView(emptyView, 0);

		listView.setRefreshListener(this);
		listView.setOnItemClickListener(new AttentionItemClickListener(this));

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// activity is set only here, so the adapter and loadTaskFollowList depend on this step
		// having run.
		activity = (BaseActivity) this.getActivity();
		int padding = activity.getResources().getDimensionPixelSize(R.dimen.listview_margin);
		listView.setPadding(padding,0, padding,0);
		emptyView.setPadding(0,padding,0,0);

		// The image loader is kept across view recreation, while the adapter is rebuilt each time
		// over the same taskList.
		if (imageLoader == null) {
			imageLoader = ImageLoaderFactory.getInstance(activity).getImageLoader();
		}

		adapter = new TaskFollowAdapter(activity, taskList, imageLoader);

		listView.setAdapter(adapter);

		// loaded2 limits the automatic load to the first call for this fragment instance; any
		// later loads come from onRefresh.
		if (!loaded2) {
			loaded2 = true;
			loadTaskFollowList();
		}
	}

	private void loadTaskFollowList() {
		HashMap<String, Object> params = new HashMap<>();
		// Builds the request with an empty parameter map and registers this fragment as its
		// callback.
		new TaskFollowListApi(activity,params).setCallback(this);
	}

	@Override
	public void onRefresh() {
		Logger.info("Hunter", "MyAttentionTaskInfoListFragment->onRefresh");

		loadTaskFollowList();
	}

	@Override
	public void onLoadMore() {
		// Ends load-more immediately without requesting another page.
		listView.stopLoadMore();
		Logger.info("Hunter", "MyAttentionTaskInfoListFragment->onLoadMore");
	}


	public void setTaskList(List<TaskFollowList> list) {
		// Ignores a null list and any results that arrive before onActivityCreated has built the
		// adapter.
		if (adapter == null || list == null) {
			return;
		}
		adapter.updateList(list);
	}

	@Override
	public void onSuccess(Object o) {
		// Unchecked cast: it assumes TaskFollowListApi returns List<TaskFollowList>.
		handleTaskList((List<TaskFollowList>)o);
	}
	
	public void handleTaskList(List<TaskFollowList> taskFollowList) {
		if (taskFollowList != null) {
			Logger.info("Hunter", "MyAttentionTaskInfoListFragment->onResponseSuccess, result size : "
					+ taskFollowList.size());

			setTaskList(taskFollowList);
		} else {
			Logger.info("Hunter", "MyAttentionTaskInfoListFragment->onResponseSuccess, result is null.");
		}
		// Also reached for a null result, so every successful response ends the refresh.
		finishRefresh();
	}

	@Override
	public void onFailure(String errMsg) {
		Logger.info("Hunter", "MyAttentionTaskInfoListFragment->onResponseFail.");
		finishRefresh();
	}

}
