/*
 * Lists treasure entries and queues user removals so they are sent in one batch. The list is
 * loaded once in onActivityCreated and again on every later resume. Replies come back to this
 * fragment as the RequestCallback and reach the adapter through handleResult and updateList.
 * TreasureUserSelectListener records removed users per news id in removedUserMap, onStop sends one
 * removal request per news id, and RemoveRelevantUsersCallback drops each news id once its request
 * succeeds.
 */
package com.solrodor.hunter.view;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.toolbox.ImageLoader;
import com.solrodor.hunter.R;
import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.adapter.TreasureListAdapter;
import com.solrodor.hunter.adapter.UserGridAdapter;
import com.solrodor.hunter.common.network.ImageLoaderFactory;
import com.solrodor.hunter.common.utils.Logger;
import com.solrodor.hunter.entity.vo.TreasureListInfo;
import com.solrodor.hunter.request.RemoveRelevantUsersRequest;
import com.solrodor.hunter.request.RequestCallback;
import com.solrodor.hunter.request.TreasureListRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SeekTreasureListFragment extends BaseListFragment implements RequestCallback {
    /**
     * Passed to the adapter when it is created; TreasureUserSelectListener reads entries from this
     * list and removes them.
     */
    List<TreasureListInfo> treasureList;
    TreasureListAdapter adapter10;
    BaseActivity activity;
    private boolean dataRequested;
    private ImageLoader imageLoader;
    private static final String TAG = "Hunter";
    private String ownerId;
    /**
     * Pending removals, mapping a news id to a comma-separated list of removed user ids, e.g.
     * "u1,u2".
     */
    HashMap<String, String> removedUserMap;
    private UserGridAdapter.UserRemovedListener userSelectListener;
    /**
     * True until the first onResume, which skips reloading because onActivityCreated has already
     * requested the list.
     */
    private boolean firstResume;

    public static SeekTreasureListFragment newInstance() {
        SeekTreasureListFragment fragment = new SeekTreasureListFragment();

        return fragment;
    }

    /**
     * Linear scan with no early exit, so when several entries share the id the last index wins. It
     * returns -1 for an empty id, an empty list or no match.
     */
    public int indexOfNewsId(String newsId) {
        int index = -1;
        if (TextUtils.isEmpty(newsId))
            return index;
        if (treasureList.size() > 0) {
            for (int i = 0; i < treasureList.size(); i ++) {
                TreasureListInfo entry = treasureList.get(i);
                if (entry.newsId.equals(newsId))
                    index = i;
            }
        }
        return index;
    }
    /**
     * Setting these up in the constructor means the map and the listener exist before any
     * lifecycle callback, and the adapter built later receives userSelectListener.
     */
    public SeekTreasureListFragment() {
        treasureList = new ArrayList<>();
        dataRequested = false;
        removedUserMap = new HashMap<>();
        userSelectListener = new TreasureUserSelectListener(this);
        firstResume = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ownerId = getArguments() != null ? getArguments().getString("owner_id") : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns rootView rather than the superclass's return value.
        super.onCreateView(inflater, container, savedInstanceState);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        activity = (BaseActivity)getActivity();
        // Horizontal padding comes from the listview_margin dimension; top and bottom padding are
        // set to zero.
        int margin = activity.getResources().getDimensionPixelSize(R.dimen.listview_margin);
        listView.setPadding(margin, 0, margin, 0);
        // The image loader is fetched only when not already set and is reused afterwards.
        if(imageLoader == null)
            imageLoader = ImageLoaderFactory.getInstance(activity).getImageLoader();
        adapter10 = new TreasureListAdapter(activity, treasureList, userSelectListener, imageLoader);
        listView.setAdapter(adapter10);

        // Both pull gestures are off, so the list itself triggers no reloads; fresh data arrives
        // through onResume instead.
        listView.setPullLoadEnabled(false);
        listView.setPullRefreshEnabled(false);
            // dataRequested stops a recreated view from issuing a second initial load on the same
            // instance.
            if(!dataRequested) {
                dataRequested = true;
                loadTreasureList();
            }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Logger.debug("Hunter", "SeekTreasureListFragment->onAttach");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.debug("Hunter", "SeekTreasureListFragment->onHiddenChanged");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug("Hunter", "SeekTreasureListFragment->onResume");
        // Reloads on every resume after the first, e.g. when returning from another screen.
        if(!firstResume)
            loadTreasureList();
        firstResume = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug("Hunter", "SeekTreasureListFragment->onDestroy");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Logger.debug("Hunter", "SeekTreasureListFragment->onDetach");
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.debug("Hunter", "SeekTreasureListFragment->onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.debug("Hunter", "SeekTreasureListFragment->onStop, mRemovedUserList : " + removedUserMap.size());
        // Each queued news id gets one request carrying its comma-joined user ids. An entry stays
        // in the map until its callback succeeds, so one that failed is sent again on the next
        // stop.
        if (removedUserMap != null && removedUserMap.size() > 0) {
            Set<String> keys = removedUserMap.keySet();
            for (String newsId : keys) {
                Map<String, Object> params = new HashMap<>();
                params.put("newsId", newsId);
                params.put("userIds", removedUserMap.get(newsId));
                RemoveRelevantUsersRequest request = new RemoveRelevantUsersRequest(activity ,params);
                request.setCallback(new RemoveRelevantUsersCallback(this, newsId));
            }

            return;
        }

    }

    /**
     * Does nothing before onActivityCreated has built the adapter, or when given null.
     */
    public void updateList(List<TreasureListInfo> treasureListEntries) {
        if(adapter10 != null && treasureListEntries != null) {
            adapter10.replaceData(treasureListEntries);
        }
    }

    /**
     * Sends no parameters; the reply comes back to onSuccess or onFailure on this fragment.
     */
    public void loadTreasureList() {
        HashMap<String, Object> params = new HashMap<>();
        TreasureListRequest request = new TreasureListRequest(activity, params);
        request.setCallback(this);
    }

    @Override
    public void onRefresh()
    {
        Logger.debug("Hunter", "HuntersListFragment->onRefresh");
    }

    @Override
    public void onLoadMore() {
        Logger.debug("Hunter", "HuntersListFragment->onLoadMore");
    }

    /**
     * A null result leaves the current list untouched.
     */
    public void handleResult(List<TreasureListInfo> treasureListEntries) {
        if(treasureListEntries != null) {
            Logger.debug("Hunter", "HuntersListFragment->onResponseSuccess, result size : " + treasureListEntries.size());
            updateList(treasureListEntries);

        } else  {
            Logger.debug("Hunter", "HuntersListFragment->onResponseSuccess, result is null.");
        }
    }

    @Override
    public void onFailure(String msg) {
        Logger.debug("Hunter", "HuntersListFragment->onResponseFail.");
    }

    @Override
    public void onSuccess(Object result) {
        // Expects the response to be a list of TreasureListInfo; the raw cast is not checked.
        handleResult((List) result);
    }
}
