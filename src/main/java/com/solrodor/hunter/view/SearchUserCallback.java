/*
 * Receives one page of user search results for SearchUserFragment. It stops the list's refresh and
 * load-more spinners and fills or extends the adapter. It then clears the fragment's loading flag
 * so another page may be requested, and hides the progress view on both success and failure.
 */
package com.solrodor.hunter.view;

import android.view.View;

import com.solrodor.hunter.adapter.FindUserAdapter;
import com.solrodor.hunter.entity.vo.FindUser;
import com.solrodor.hunter.request.RequestCallback;

import java.util.List;

class SearchUserCallback implements RequestCallback<List<FindUser>> {
    final SearchUserFragment owner;

    SearchUserCallback(SearchUserFragment searchfragment)
    {
        owner = searchfragment;
    }

    @Override
    public void onSuccess(List<FindUser> users) {
        owner.stopListRefresh(owner.listView);
        // Page 1 replaces the adapter with a new one, which discards earlier results; later pages
        // are appended to the existing adapter.
        if (owner.pageNo == 1) {
            owner.adapter = new FindUserAdapter(owner.activity, users);
            owner.listView.setAdapter(owner.adapter);
        } else {
            owner.adapter.addUsers(users);
            owner.adapter.notifyDataSetChanged();
        }

        owner.loading = false;
        owner.showEmptyStateIfNeeded();
        owner.pageNo ++;

        // 20 matches the pageSize that loadData sends; a short page, e.g. 15 users, means there
        // are no more results, so pull-to-load is switched off.
        if (users.size() < 20) {
            owner.listView.setPullLoadEnabled(false);
        }
        owner.progressView.setVisibility(View.GONE);
    }

    @Override
    public void onFailure(String s)
    {
        owner.stopListRefresh(owner.listView);
        owner.loading = false;
        owner.showEmptyStateIfNeeded();
        owner.progressView.setVisibility(View.GONE);
    }
}
