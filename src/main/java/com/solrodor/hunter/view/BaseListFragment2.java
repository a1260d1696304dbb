/*
 * Base for list screens built on SFListView. onCreateView inflates one shared layout holding the
 * list, an empty-data label and a bottom bar, and asks the subclass for an optional bottom view.
 * It registers the fragment itself as the list's refresh and load-more listener and builds one
 * loading dialog. Subclasses call finishRefresh or stopLoading to end the list's spinners, and
 * updateVisibility to switch between the list and the empty label.
 */
package com.solrodor.hunter.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrodor.hunter.R;
import com.solrodor.hunter.common.utils.DateFormatUtils;
import com.solrodor.hunter.widget.LoadingDialog;
import com.solrodor.hunter.widget.listview.SFListView;

/**
 * No refresh or load-more callbacks of ListViewListener are implemented here, so each concrete
 * subclass must supply them along with createBottomView.
 */
public abstract class BaseListFragment2 extends Fragment implements SFListView.ListViewListener {
    protected View rootView;
    protected RelativeLayout listRootLayout;
    protected ViewGroup bottomLayout;
    protected BaseAdapter adapter;
    protected SFListView listView;
    protected TextView noDataView;

    protected LoadingDialog loadingDialog;
    protected boolean pending = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.sf_listview_with_bottom, null);
        listView = (SFListView) rootView.findViewById(R.id.sf_list_view);
        // The subclass hook runs first; a null return hides the bottom bar instead of adding a
        // child to it.
        View bottomView = createBottomView();
        noDataView = (TextView) rootView.findViewById(R.id.search_no_data_textview);
        listRootLayout = (RelativeLayout) rootView.findViewById(R.id.list_view_root_layout);
        listRootLayout = (RelativeLayout) rootView.findViewById(R.id.list_view_root_layout);
        bottomLayout = (LinearLayout) rootView.findViewById(R.id.bottom_layout);
        if(bottomView != null) {
            bottomLayout.setVisibility(View.VISIBLE);
            bottomLayout.addView(bottomView);
            // The list receives the bottom layout only when there is a bottom view to show in it.
            listView.setBottomView(bottomLayout);
        } else {
            bottomLayout.setVisibility(View.GONE);
        }
        // Registering this fragment sends the list's pull gestures to the subclass's onRefresh and
        // onLoadMore.
        listView.setListViewListener(this);
        listView.setPullLoadEnabled(true);
        listView.setPullRefreshEnabled(true);

        // The null check keeps one dialog per fragment instance, because fields outlive a
        // recreated view; touches outside the dialog don't dismiss it.
        if(loadingDialog == null) {
            loadingDialog = new LoadingDialog(inflater.getContext(), getString(R.string.app_loading));
            loadingDialog.setCanceledOnTouchOutside(false);
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Ends both pull-to-refresh and load-more, then records the current time, formatted by
     * DateFormatUtils, as the last refresh time.
     */
    protected void finishRefresh() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(DateFormatUtils.formatMillis(System.currentTimeMillis()));
    }

    /**
     * 为了停止更多 然后刷新 过程中 弹出的进度
     */
    protected void stopLoading() {
        listView.stopLoadMore();
        listView.stopRefresh();
    }
    /**
     * Only code 1 is handled and any other code leaves visibility unchanged; with code 1,
     * dataExists true shows the list and hides the empty label, false does the reverse.
     */
    protected  void updateVisibility(int code, boolean dataExists) {
        switch (code) {
            case 1:
                if(dataExists) {
                    listView.setVisibility(View.VISIBLE);
                    noDataView.setVisibility(View.GONE);
                } else {
                    listView.setVisibility(View.GONE);
                    noDataView.setVisibility(View.VISIBLE);
                }
                break;
        }

    }

    /**
     * Returns the view for the bottom bar, or null for none; it is called on each onCreateView.
     */
    public abstract View createBottomView();
}
