/*
 * Shows paged user search results for a query string passed in the "data" argument. onCreate reads
 * the query, onCreateView wires the list to SearchUserRefreshListener and
 * SearchUserItemClickListener, and onActivityCreated starts the first request. loadData sends each
 * request with a SearchUserCallback, which updates the package-visible pageNo, loading, adapter
 * and listView fields and advances pageNo after each successful page.
 */
package com.solrodor.hunter.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrodor.hunter.R;
import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.adapter.FindUserAdapter;
import com.solrodor.hunter.request.SearchUserRequest;
import com.solrodor.hunter.widget.listview.SFListView;

import java.util.HashMap;
import java.util.Map;

public class SearchUserFragment extends Fragment {

    BaseActivity activity;
    SFListView listView;
    FindUserAdapter adapter;
    private TextView noDataView;
    View progressView;
    private String condition;

    /**
     * The next page to request; it starts at 1 and is incremented by SearchUserCallback after each
     * successful page.
     */
    int pageNo = 1;
    /**
     * True while a request is in flight; loadData refuses to start another request until the
     * callback clears it.
     */
    boolean loading = false;

    public SearchUserFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The hosting context must be a BaseActivity, or this cast throws.
        activity = (BaseActivity)inflater.getContext();
        View rootView = inflater.inflate(R.layout.search_user_view, null);

        listView = (SFListView) rootView.findViewById(R.id.lv_search_user);
        progressView = rootView.findViewById(R.id.search_user_progress);
        noDataView = (TextView) rootView.findViewById(R.id.search_user_no_data_textview);
        listView.setListViewListener(new SearchUserRefreshListener(this));
        listView.setOnItemClickListener(new SearchUserItemClickListener(this));

        return rootView;
    }

    /**
     * Packs both values into the arguments Bundle; onCreate later reads "data" as the search
     * condition.
     */
    public static SearchUserFragment newInstance(String owner_id, String data) {
        SearchUserFragment fragment = new SearchUserFragment();
        Bundle tag = new Bundle();
        tag.putString("owner_id", owner_id);
        tag.putString("data", data);
        fragment.setArguments(tag);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        condition = getArguments() != null ? getArguments().getString("data") : null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Requests the current page, which is 1 on a new fragment, and shows the progress view
        // until the callback hides it.
        loadData(false);
        progressView.setVisibility(View.VISIBLE);
    }

    /**
     * Returns at once when there is no condition or a request is already pending. resetPage true,
     * from pull-to-refresh, restarts at page 1. False, from load-more, asks for the current
     * pageNo, e.g. 3 after two successful pages.
     */
    void loadData(boolean resetPage) {
        if(TextUtils.isEmpty(condition) || loading)
            return;

        loading = true;
        if(resetPage)
            pageNo = 1;
        Map<String, Object> parms = new HashMap<>();
        parms.put("pageNo", pageNo);
        parms.put("pageSize", 20);
        parms.put("condition", condition);
        new SearchUserRequest(activity, parms).setCallback(new SearchUserCallback(this));

    }

    /**
     * Shows the empty label either when no adapter exists yet or when it holds zero items.
     */
    final void showEmptyStateIfNeeded() {
        if (adapter != null) {
            if (adapter.getCount() == 0) {
                listView.setVisibility(View.GONE);
                noDataView.setVisibility(View.VISIBLE);
            }
        } else {
            listView.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stops both list animations on the list passed in, rather than on the field.
     */
    void stopListRefresh(SFListView listView) {
        listView.stopRefresh();
        listView.stopLoadMore();
    }
}
