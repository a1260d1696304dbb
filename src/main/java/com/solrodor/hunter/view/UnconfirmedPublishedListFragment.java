/*
 * Lists tasks fetched by UnconfirmedPublishedRequest, and acts as that request's callback.
 * onActivityCreated sets list padding and builds a PublishedTaskAdapter over items. Only on the
 * first call per instance does it request data; refresh requests again. Successful replies go to
 * handleResponse, and every reply, failed or not, ends with finishRefresh. Load-more is stopped at
 * once.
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
import com.solrodor.hunter.request.RequestCallback;
import com.solrodor.hunter.request.UnconfirmedPublishedRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UnconfirmedPublishedListFragment extends BaseListFragment implements RequestCallback {
    private static final String TAG = "Hunter";

    private BaseActivity activity;

    private ImageLoader imageLoader;

    private PublishedTaskAdapter adapter;

    /**
     * Becomes true before the first load, so a recreated view does not load again.
     */
    private boolean loaded = false;

    /**
     * Backing list for each adapter built here; it lives as long as the fragment instance.
     */
    private List<TaskMyPublished> items = new ArrayList<>();

    @Override
    public void onSuccess(Object response) {
        // The raw cast lets null through as a null list; a non-List response throws
        // ClassCastException.
        handleResponse((List) response);
    }

    @Override
    public void onFailure(String error) {
        Logger.log(TAG, "MyQiuBaoUnConfirmFragment->onResponseFail.");
        // Stops the refresh indicator even when the request fails.
        finishRefresh();
    }

    public static UnconfirmedPublishedListFragment newInstance() {
        return new UnconfirmedPublishedListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.log(TAG, "MyQiuBaoUnConfirmFragment->onCreateView.");
        super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (BaseActivity) getActivity();

        Logger.log(TAG, "MyQiuBaoUnConfirmFragment->onActivityCreated.");

        int padding = activity.getResources().getDimensionPixelSize(R.dimen.listview_margin);
        listView.setPadding(padding, 0, padding, 0);

        // Reused across view recreation; obtained from ImageLoaderFactory only the first time.
        if (imageLoader == null) {
            imageLoader = ImageLoaderFactory.getInstance(activity).getImageLoader();
        }
        // A new adapter over the same items list on every call. The trailing 0 here differs from
        // the 1 in PublishedTaskListFragment.
        adapter = new PublishedTaskAdapter(activity, items, imageLoader, 0);

        listView.setAdapter(adapter);

        if (!loaded) {
            loaded = true;
            loadData();
        }
    }

    /**
     * 加载数据
     */
    private void loadData() {
        Map<String, Object> params = new HashMap<>();
        // Built with empty parameters; this fragment becomes the callback that receives onSuccess
        // or onFailure.
        UnconfirmedPublishedRequest myTaskRequest = new UnconfirmedPublishedRequest(activity, params);
        myTaskRequest.setCallback(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Logger.log(TAG, "MyQiuBaoUnConfirmFragment->onAttach.");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Logger.log(TAG, "MyQiuBaoUnConfirmFragment->onDetach.");
    }

    @Override
    public void onRefresh() {
        Logger.log(TAG, "MyQiuBaoUnConfirmFragment->onRefresh");
        loadData();
    }

    @Override
    public void onLoadMore() {
        // Stops load-more immediately, since no paging is done.
        listView.stopLoadMore();
        Logger.log(TAG, "MyQiuBaoUnConfirmFragment->onLoadMore");
    }

    /**
     * Appends to items and hands the rows to the adapter, whose updateTasks clears and refills
     * that same shared list, so after each refresh items holds just the rows returned.
     */
    public void addItems(List<TaskMyPublished> list) {
        if (adapter != null && list != null) {
            items.addAll(list);
            adapter.updateTasks(list);
        }
    }

    public void handleResponse(List<TaskMyPublished> list) {
        if (list != null) {
            Logger.log(TAG, "MyQiuBaoUnConfirmFragment->onResponseSuccess, result size : " + list.size());

            addItems(list);
        } else {
            Logger.log(TAG, "MyQiuBaoUnConfirmFragment->onResponseSuccess, result is null.");
        }
        // Runs on both the null and the non-null branch.
        finishRefresh();
    }
}
