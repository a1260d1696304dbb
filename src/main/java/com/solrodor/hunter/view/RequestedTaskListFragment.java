/*
 * Lists tasks fetched by RequestedTaskRequest in the BaseListFragment list, and acts as that
 * request's callback. onActivityCreated pads the list and builds a TaskRequestAdapter over items.
 * On the first call only, it also loads data; refresh reloads. Replies pass through
 * handleResponse, which gives the adapter the new rows via replaceData, and every outcome ends the
 * refresh.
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
import com.solrodor.hunter.request.RequestedTaskRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RequestedTaskListFragment extends BaseListFragment implements RequestCallback {

    private BaseActivity activity;

    private ImageLoader imageLoader;

    private TaskRequestAdapter adapter;

    /**
     * Guards against loading again when the view is recreated; it becomes true before the first
     * request is made.
     */
    private boolean loaded = false;

    /**
     * Same list handed to each adapter built in onActivityCreated, so it survives view recreation.
     */
    private List<TaskMyRequested> items = new ArrayList<>();

    @Override
    public void onSuccess(Object response) {
        // A null response is passed on as a null list; a response that is not a List throws
        // ClassCastException.
        handleResponse((List) response);
    }

    @Override
    public void onFailure(String error) {
        Logger.log("Hunter", "MyTaskListFragment->onResponseFail.");
        // finishRefresh runs on failure too, so the indicator never stays spinning after a reply.
        finishRefresh();
    }

    public static RequestedTaskListFragment newInstance() {
        return new RequestedTaskListFragment();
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

        // Fetched once per fragment instance and reused by later adapters.
        if (imageLoader == null) {
            imageLoader = ImageLoaderFactory.getInstance(activity).getImageLoader();
        }
        // The trailing 1 differs from the 0 used by UnconfirmedRequestedTaskListFragment.
        adapter = new TaskRequestAdapter(activity, items, imageLoader, 1);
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
        // Sends no parameters and registers this fragment as the callback for the reply.
        Map<String, Object> params = new HashMap<>();
        RequestedTaskRequest myRequestedRequest = new RequestedTaskRequest(activity, params);
        myRequestedRequest.setCallback(this);
    }

    @Override
    public void onAttach(Activity activity) {
        Logger.log("Hunter", "MyTaskListFragment->onAttach");
        super.onAttach(activity);
    }

    public void addItems(List<TaskMyRequested> list) {
        if (adapter != null && list != null) {
            // replaceData receives the whole reply, so each response supplies the full row set.
            adapter.replaceData(list);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.log("Hunter", "MyTaskListFragment->onResume");
    }

    @Override
    public void onRefresh() {
        Logger.log("Hunter", "MyTaskListFragment->onRefresh");

        loadData();
    }

    @Override
    public void onLoadMore() {
        // Load-more is stopped immediately; this list never pages.
        listView.stopLoadMore();
        Logger.log("Hunter", "MyTaskListFragment->onLoadMore");
    }

    public void handleResponse(List<TaskMyRequested> list) {
        if (list != null) {
            Logger.log("Hunter", "MyTaskListFragment->onResponseSuccess, result size : " + list.size());
            addItems(list);
        } else {
            Logger.log("Hunter", "MyTaskListFragment->onResponseSuccess, result is null.");
        }
        // Called whether or not the list was null.
        finishRefresh();
    }
}
