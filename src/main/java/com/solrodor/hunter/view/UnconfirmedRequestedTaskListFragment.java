/*
 * Lists tasks fetched by UnconfirmedRequestedRequest, and acts as that request's callback.
 * onActivityCreated pads the list, then builds a TaskRequestAdapter over the items list. On the
 * first call per instance it also loads data, and refresh loads again. handleResponse passes a
 * non-null reply to replaceData. Both success and failure end with finishRefresh. Load-more ends
 * at once.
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
import com.solrodor.hunter.adapter.TaskRequestAdapter;
import com.solrodor.hunter.common.network.ImageLoaderFactory;
import com.solrodor.hunter.common.utils.Logger;
import com.solrodor.hunter.entity.vo.TaskMyRequested;
import com.solrodor.hunter.request.RequestCallback;
import com.solrodor.hunter.request.UnconfirmedRequestedRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UnconfirmedRequestedTaskListFragment extends BaseListFragment implements RequestCallback {

    private BaseActivity activity;

    private ImageLoader imageLoader;

    private TaskRequestAdapter adapter;

    /**
     * Makes onActivityCreated load only once per instance, even when the view is rebuilt.
     */
    private boolean loaded = false;

    /**
     * Shared by every adapter created in onActivityCreated, so rows outlive view recreation.
     */
    private List<TaskMyRequested> items = new ArrayList<>();

    @Override
    public void onSuccess(Object response) {
        // A null response passes the cast and is logged as null; a non-List response throws.
        handleResponse((List) response);
    }

    @Override
    public void onFailure(String error) {
        Logger.log("Hunter", "HuntersListFragment->onResponseFail.");
        // Ends the refresh so the indicator stops after a failed request.
        finishRefresh();
    }

    public static UnconfirmedRequestedTaskListFragment newInstance() {
        return new UnconfirmedRequestedTaskListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (BaseActivity) getActivity();

        int padding = activity.getResources().getDimensionPixelSize(R.dimen.listview_margin);
        listView.setPadding(padding, 0, padding, 0);

        if (imageLoader == null) {
            // Obtained once per fragment instance and reused thereafter.
            imageLoader = ImageLoaderFactory.getInstance(activity).getImageLoader();
        }
        // The last argument is 0 here and 1 in RequestedTaskListFragment.
        adapter = new TaskRequestAdapter(activity, items, imageLoader, 0);
        listView.setAdapter(adapter);
        if (!loaded) {
            loaded = true;
            loadData();
        }
    }

    /**
     * 加载数据
     */
    public void loadData() {
        Map<String, Object> params = new HashMap<>();
        // Empty parameters; the reply comes back to this fragment's onSuccess or onFailure.
        UnconfirmedRequestedRequest myRequestedRequest = new UnconfirmedRequestedRequest(activity, params);
        myRequestedRequest.setCallback(this);
    }

    @Override
    public void onAttach(Activity activity) {
        Logger.log("Hunter", "MyTaskUnConfirmFragment->onAttach");
        super.onAttach(activity);
    }

    public void addItems(List<TaskMyRequested> list) {
        if (adapter != null && list != null) {
            // Skipped if the adapter is not built yet or the list is null; otherwise replaceData
            // takes the whole reply.
            adapter.replaceData(list);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.log("Hunter", "MyTaskUnConfirmFragment->onResume");
    }

    @Override
    public void onRefresh() {
        Logger.log("Hunter", "HuntersListFragment->onRefresh");
        loadData();
    }

    @Override
    public void onLoadMore() {
        // No paging: load-more is stopped as soon as it starts.
        listView.stopLoadMore();
        Logger.log("Hunter", "HuntersListFragment->onLoadMore");
    }

    public void handleResponse(List<TaskMyRequested> list) {
        if (list != null) {
            Logger.log("Hunter", "HuntersListFragment->onResponseSuccess, result size : " + list.size());
            addItems(list);
        } else {
            Logger.log("Hunter", "HuntersListFragment->onResponseSuccess, result is null.");
        }
        // Reached on both branches, so each reply ends the refresh.
        finishRefresh();
    }
}
