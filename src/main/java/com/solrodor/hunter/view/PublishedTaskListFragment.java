/*
 * Lists tasks fetched by PublishedTaskRequest, and acts as that request's callback. The first
 * onActivityCreated per instance starts a load; pull refresh starts another. Each reply reaches
 * handleResponse or onFailure, and both end with finishRefresh.
 */
package com.solrodor.hunter.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.toolbox.ImageLoader;
import com.solrodor.hunter.R;
import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.adapter.PublishedTaskAdapter;
import com.solrodor.hunter.common.network.ImageLoaderFactory;
import com.solrodor.hunter.common.utils.Logger;
import com.solrodor.hunter.entity.vo.TaskMyPublished;
import com.solrodor.hunter.request.PublishedTaskRequest;
import com.solrodor.hunter.request.RequestCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class PublishedTaskListFragment extends BaseListFragment implements RequestCallback {
    private static final String TAG = "Hunter";

    private BaseActivity activity;

    private ImageLoader imageLoader;

    private PublishedTaskAdapter adapter;

    /**
     * Set on the first onActivityCreated, so a recreated view reuses the rows instead of loading
     * again.
     */
    private AtomicBoolean loaded = new AtomicBoolean(false);

    /**
     * Backing list given to every adapter built here; it outlives view recreation for as long as
     * the instance lives.
     */
    private List<TaskMyPublished> items = new ArrayList<>();

    @Override
    public void onSuccess(Object response) {
        // Raw cast. A null response passes and is handled as a null list; a non-List response
        // throws ClassCastException.
        handleResponse((List) response);
    }

    @Override
    public void onFailure(String error) {
        Logger.log(TAG, "MyQiuBaoListFragment->onResponseFail.");
        // Ends the refresh indicator even though nothing was loaded.
        finishRefresh();
    }

    public static PublishedTaskListFragment newInstance() {
        return new PublishedTaskListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.log(TAG, "MyQiuBaoListFragment->onCreateView.");
        super.onCreateView(inflater, container, savedInstanceState);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.log(TAG, "MyQiuBaoListFragment->onActivityCreated.");
        activity = (BaseActivity) getActivity();
        int padding = activity.getResources().getDimensionPixelSize(R.dimen.listview_margin);
        listView.setPadding(padding, 0, padding, 0);

        // Kept across view recreation, so it is fetched from ImageLoaderFactory only once per
        // instance.
        if (imageLoader == null) {
            imageLoader = ImageLoaderFactory.getInstance(activity).getImageLoader();
        }
        // The adapter is rebuilt on each call over the same items list. The last argument is 1
        // here and 0 in UnconfirmedPublishedListFragment.
        adapter = new PublishedTaskAdapter(activity, items, imageLoader, 1);

        listView.setAdapter(adapter);

        if (!loaded.get()) {
            loaded.set(true);
            loadData();
        }
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // No parameters are sent. The request gets this fragment as its callback, so its reply
        // arrives in onSuccess or onFailure.
        Map<String, Object> params = new HashMap<>();
        PublishedTaskRequest myTaskRequest = new PublishedTaskRequest(activity, params);
        myTaskRequest.setCallback(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Logger.log(TAG, "MyQiuBaoListFragment->onAttach.");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Logger.log(TAG, "MyQiuBaoListFragment->onDetach.");
    }

    @Override
    public void onRefresh() {
        Logger.log(TAG, "MyQiuBaoListFragment->onRefresh");
        loadData();
    }

    @Override
    public void onLoadMore() {
        // Stops load-more at once, so no further page is requested.
        listView.stopLoadMore();
        Logger.log(TAG, "MyQiuBaoListFragment->onLoadMore");
    }

    public void addItems(List<TaskMyPublished> list) {
        // Ignores a reply that arrives before the adapter exists, or one that carries a null list.
        if (adapter != null && list != null) {
            adapter.updateTasks(list);
        }
    }

    public void handleResponse(List<TaskMyPublished> list) {
        if (list != null) {
            Logger.log(TAG, "MyQiuBaoListFragment->onResponseSuccess, result size : " + list.size());
            addItems(list);
        } else {
            Logger.log(TAG, "MyQiuBaoListFragment->onResponseSuccess, result is null.");
        }
        finishRefresh();
    }
}
