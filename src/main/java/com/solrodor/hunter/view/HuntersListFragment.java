/*
 * Shows a paged list of hunters for a condition string taken from the fragment arguments, fetched
 * 20 per page through HunterListRequest. loadData builds the request parameters and uses the
 * loading flag to turn away overlapping loads. HuntersListLoadCallback later clears that flag,
 * fills or extends adapter4 and advances pageNo. onRefresh restarts at page 1, while onLoadMore
 * continues from the current pageNo. The first load runs once per instance, from
 * onActivityCreated, with a blocking loading dialog.
 */
package com.solrodor.hunter.view;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.android.volley.toolbox.ImageLoader;
import com.solrodor.hunter.R;
import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.adapter.HunterListAdapter;
import com.solrodor.hunter.request.HunterListRequest;
import com.solrodor.hunter.common.network.ImageLoaderFactory;
import com.solrodor.hunter.common.utils.Logger;
import com.solrodor.hunter.entity.vo.HunterDetail;
import com.solrodor.hunter.widget.LoadingDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HuntersListFragment extends BaseListFragment2 {

    private static final String logTag = "Hunter";

    BaseActivity activity;

    HunterListAdapter adapter4;

    ImageLoader imageLoader;

    private ProgressBar progressBar;

    /**
     * Set by loadData and cleared only by HuntersListLoadCallback. While it is true, further
     * loadData calls are dropped rather than queued.
     */
    boolean loading = false;

    /**
     * Keeps the initial load to one per instance, because onActivityCreated can run again when the
     * view is recreated.
     */
    private boolean initialized = false;

    /**
     * Page to request next. The callback increments it after each non-empty page.
     */
    int pageNo = 1;

    /**
     * newInstance stores 1 here, and a fragment built without arguments keeps 0. The callback
     * passes it to updateVisibility.
     */
    int type = 0;

    /**
     * Search condition sent with each request. It is left out of the parameters when null or
     * empty.
     */
    private String data = "";

    public HuntersListFragment() {

    }

    public static HuntersListFragment newInstance(String ownerId, String data) {
        HuntersListFragment fragment = new HuntersListFragment();
        Bundle args = new Bundle();
        args.putString("owner_id", ownerId);
        args.putString("data", data);
        args.putInt("type", 1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        data = getArguments() != null ? getArguments().getString("data") : null;
        type = getArguments() != null ? getArguments().getInt("type") : 0;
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
        int l = (int) activity.getResources().getDimensionPixelSize(R.dimen.listview_margin);
        listView.setPadding(l, 0, l, 0);
        listView.setRefreshEnabled(false);
        if (progressBar == null) {
            progressBar = new ProgressBar(activity);
        }
        if (imageLoader == null) {
            imageLoader = ImageLoaderFactory.getInstance(activity).getImageLoader();
        }
        if (!initialized) {
            initialized = true;
            if (type == 0) {
                loadData(true, data, true);
            } else {
                loadData(true, data, true);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Logger.debug(logTag, "HuntersListFragment->onAttach");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug(logTag, "HuntersListFragment->onDestroy");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Logger.debug(logTag, "HuntersListFragment->onDetach");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.debug(logTag, "HuntersListFragment->onHiddenChanged, hidden : " + hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.debug(logTag, "HuntersListFragment->onPause.");
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.debug(logTag, "HuntersListFragment->onStart.");
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.debug(logTag, "HuntersListFragment->onStop.");
    }

    /**
     * Adds rows only to an existing adapter: before the first page has created adapter4, the items
     * are dropped. This method does not call notifyDataSetChanged.
     */
    public void appendItems(List<HunterDetail> hunterList) {
        if (adapter4 != null) {
            if (hunterList != null && hunterList.size() > 0) {
                adapter4.addHunters(hunterList);
            }
        }
    }

    /**
     * The synchronized modifier and the loading flag together keep two loads from overlapping. For
     * example, onLoadMore during the initial load returns at once, because loading is still true.
     */
    public synchronized void loadData(boolean init, String condition, boolean showDialog) {
        if (!loading) {
            loading = true;
            // Resetting to page 1 also makes the callback replace the adapter instead of appending
            // to it.
            if (init) {
                pageNo = 1;
            }
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("pageNo", pageNo);
            // Must stay equal to the 20 that the callback compares against to detect the last
            // page.
            params.put("pageSize", 20);
            if (!TextUtils.isEmpty(condition)) {
                params.put("condition", condition);
            }
            params.put("maxId", "");
            params.put("minId", "");
            LoadingDialog loadingDialog = null;
            if (showDialog) {
                loadingDialog = new LoadingDialog(activity, getString(R.string.app_loading));
            }
            if (loadingDialog != null) {
                loadingDialog.setCanceledOnTouchOutside(false);
                loadingDialog.show();
            }
            HunterListRequest request = new HunterListRequest(activity, params);
            // init is passed as the callback's showLoading, so init loads end with finishRefresh
            // and the others end with stopLoading.
            request.setCallback(new HuntersListLoadCallback(this, loadingDialog, init));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRefresh() {
        Logger.debug(logTag, "HuntersListFragment->onRefresh");
        loadData(true, data, false);
    }

    @Override
    public void onLoadMore() {
        Logger.debug(logTag, "HuntersListFragment->onLoadMore");
        loadData(false, data, false);
    }

    @Override
    public View createBottomView() {
        return null;
    }
}
