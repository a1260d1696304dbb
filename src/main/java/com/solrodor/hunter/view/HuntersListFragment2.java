/*
 * Shows a paged list of hunters, optionally filtered by a query string passed in the arguments.
 * The first load runs once from onActivityCreated and shows a progress dialog; load-more and
 * refresh call loadData again without one. loadData builds the request from pageNo and the query.
 * HuntersListCallback then fills or extends adapter11, advances pageNo and clears the loading flag
 * that keeps requests from overlapping.
 */
package com.solrodor.hunter.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.toolbox.ImageLoader;
import com.solrodor.hunter.R;
import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.adapter.HunterListAdapter;
import com.solrodor.hunter.request.HunterListRequest2;
import com.solrodor.hunter.common.network.ImageLoaderFactory;
import com.solrodor.hunter.common.utils.Logger;
import com.solrodor.hunter.entity.vo.HunterDetail;
import com.solrodor.hunter.widget.LoadingDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HuntersListFragment2 extends BaseListFragment2{

    /**
     * Created lazily from ImageLoaderFactory and shared with the adapter.
     */
    ImageLoader imageLoader;
    BaseActivity activity;
    /**
     * The next page to request; it is reset to 1 on refresh and advanced by the callback after
     * each non-empty page.
     */
    int pageNo = 1;
    HunterListAdapter adapter11;
    int type = 0;
    private String data = null;        //查询的消息
    /**
     * Guards the first load, so a rerun of onActivityCreated does not fetch again.
     */
    private boolean loaded = false;
    /**
     * Set while a request is in flight; the callback clears it on both success and failure.
     */
    boolean loading = false;

    public static HuntersListFragment2 newInstance(String cabinetId, String data) {
        HuntersListFragment2 fragment = new HuntersListFragment2();
        Bundle args = new Bundle();
        args.putString("owner_id", cabinetId);
        args.putString("data", data);
        args.putInt("type", 1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments give a null query and type 0.
        data = (getArguments() != null) ? getArguments().getString("data") : null;
        type = (getArguments() != null) ? getArguments().getInt("type") : 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Returns whatever rootView the base class call leaves.
        super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (BaseActivity) getActivity();

        // Only horizontal padding is applied; the top and bottom stay at 0.
        int leftRightMargin = activity.getResources().getDimensionPixelSize(R.dimen.listview_margin);
        listView.setPadding(leftRightMargin, 0, leftRightMargin, 0);

        listView.setRefreshEnabled(false);

        if (imageLoader == null) {
            imageLoader = ImageLoaderFactory.getInstance(activity).getImageLoader();
        }

        if (!loaded) {
            loaded = true;
            if (type == 0) {
                loadData(true, data, true);
            } else {
                loadData(true, data, true);
            }
        }
    }

    public void addHunters(List<HunterDetail> hunters) {
        if ((adapter11 != null) && (hunters != null) && (hunters.size() > 0)) {
            adapter11.addHunters(hunters);
        }
    }

    public void loadData(boolean isRefresh, String data, boolean needProgress) {
        // A call made while a request is pending is dropped rather than queued, and this includes
        // a refresh.
        if (!loading) {
            loading = true;
            if ( isRefresh ){
                // A refresh restarts from page 1, so the callback builds a new adapter rather than
                // appending.
                pageNo = 1;
            }
            Map<String, Object> req = new HashMap<String, Object>();
            req.put("pageNo", pageNo);
            req.put("pageSize", 20);
            // An empty or null query sends no condition, so the unfiltered list is requested.
            if (!TextUtils.isEmpty(data)) {
                req.put("condition", data);
            }
            req.put("maxId", "");
            req.put("minId", "");
            // 加载进度圈
            LoadingDialog progressDialog = null;
            // Only the first load passes needProgress. The dialog cannot be closed by a touch
            // outside it and is dismissed by the callback.
            if (needProgress) {
                progressDialog = new LoadingDialog(activity, getString(R.string.app_loading));
            }
            if (progressDialog != null) {
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
            }
           new  HunterListRequest2(activity,req).setCallback(new HuntersListCallback(this, progressDialog,isRefresh));
          }
    }


    @Override
    public View createBottomView() {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.debug("Hunter", "HuntersListFragment->onPause.");
    }

    @Override
    public void onRefresh() {
        Logger.debug("Hunter", "TaskInfoListFragment->onRefresh");
        loadData(true, data, false);
    }

    @Override
    public void onLoadMore() {
        Logger.debug("Hunter", "TaskInfoListFragment->onLoadMore");
        loadData(false, data, false);
    }


}
