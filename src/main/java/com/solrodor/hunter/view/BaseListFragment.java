/*
 * Abstract base for list fragments built on the sf_listview layout. onCreateView inflates the
 * layout, stores the list, root layout and title views in protected fields, and registers this
 * fragment as the list's listener with pull-to-refresh and load-more both enabled. Subclasses call
 * finishRefresh or finishLoadMore when a load ends, to stop the list's indicators.
 */
package com.solrodor.hunter.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrodor.hunter.R;
import com.solrodor.hunter.common.utils.DateFormatUtils;
import com.solrodor.hunter.widget.listview.SFListView;

/**
 * Fragment实现基类
 */
public abstract class BaseListFragment extends Fragment implements SFListView.ListViewListener {
    protected boolean loaded = false;
    protected SFListView listView;
    protected TextView titleText;
    protected LinearLayout rootLayout;
    protected BaseAdapter adapter;
    protected View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.sf_listview, null);
        listView = (SFListView) rootView.findViewById(R.id.sf_list_view);
        rootLayout = (LinearLayout) rootView.findViewById(R.id.list_view_root_layout);
        titleText = (TextView) rootView.findViewById(R.id.titleTv);
        listView.setListViewListener(this);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    protected void setTitle(CharSequence title) {
        titleText.setText(title);
    }

    /**
     * Stops both indicators, since load-more may still be active when a refresh ends, and stamps
     * the current time as the last refresh time.
     */
    protected void finishRefresh() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(DateFormatUtils.formatMillis(System.currentTimeMillis()));
    }

    /**
     * Unlike finishRefresh, this leaves the shown refresh time unchanged.
     */
    protected void finishLoadMore() {
        listView.stopLoadMore();
        listView.stopRefresh();
    }
}
