/*
 * Receives one page of hunters requested by HuntersListFragment2.loadData. It clears the
 * fragment's loading flag so further loads can start, and closes the progress dialog and the
 * refresh or load-more indicator. It then replaces the adapter for page 1 or appends to it, and
 * advances pageNo.
 */
package com.solrodor.hunter.view;

import com.solrodor.hunter.adapter.HunterListAdapter;
import com.solrodor.hunter.request.RequestCallback;
import com.solrodor.hunter.entity.vo.HunterDetail;
import com.solrodor.hunter.widget.LoadingDialog;

import java.util.List;

class HuntersListCallback implements RequestCallback<List<HunterDetail>> {
    final HuntersListFragment2 fragment;
    private final LoadingDialog progressDialog;
    /**
     * True for a refresh; it chooses finishRefresh over stopLoading when the request ends.
     */
    private final boolean refresh;

    HuntersListCallback(HuntersListFragment2 $owner, LoadingDialog progressDialog, boolean isRefresh) {
        fragment = $owner;
        this.progressDialog = progressDialog;
        refresh = isRefresh;
    }

    @Override
    public void onSuccess(List<HunterDetail> t) {

        fragment.loading = false;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (refresh) {
            fragment.finishRefresh();
        } else {
            fragment.stopLoading();
        }

        if ((t != null) && (t.size() > 0)) {
            fragment.updateVisibility(fragment.type, true);

            // pageNo is still the page just fetched at this point; it advances only after a
            // non-empty page.
            if (fragment.pageNo == 1) {
                fragment.adapter11 = new HunterListAdapter(fragment.activity, 2, t,   fragment.imageLoader);
                fragment.listView.setAdapter(fragment.adapter11);
            } else {
                fragment.adapter11.addHunters(t);
                fragment.adapter11.notifyDataSetChanged();
            }
            fragment.pageNo++;
            // A short page means the end of the data. With pageSize 20, a page of 7 hunters turns
            // load-more off, while a full page of 20 leaves it on.
            if (t.size() < 20) {
                fragment.listView.setLoadMoreEnabled(false);
            }

        } else {
            // An empty result keeps the list visible if the adapter still holds earlier pages.
            if ((fragment.adapter11 != null) && (fragment.adapter11.getCount() > 0)) {
                fragment.updateVisibility(fragment.type, true);
            } else {
                fragment.updateVisibility(fragment.type, false);
            }
        }
    }

    @Override
    public void onFailure(String msg) {
        fragment.loading = false;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (refresh) {
            fragment.finishRefresh();
        } else {
            fragment.stopLoading();
        }
    }
}
