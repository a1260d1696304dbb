/*
 * Completes a HuntersListFragment load by writing the result back onto the fragment's
 * package-private fields. Both outcomes clear owner.loading, close the dialog if it is showing,
 * and end either the refresh or the load-more indicator. Only success touches the adapter and the
 * page number.
 */
package com.solrodor.hunter.view;

import com.solrodor.hunter.adapter.HunterListAdapter;
import com.solrodor.hunter.request.RequestCallback;
import com.solrodor.hunter.entity.vo.HunterDetail;
import com.solrodor.hunter.widget.LoadingDialog;

import java.util.List;

class HuntersListLoadCallback implements RequestCallback<List<HunterDetail>> {

    private final boolean showLoading;
    private final LoadingDialog loadingDialog;
    final HuntersListFragment owner;

    HuntersListLoadCallback(HuntersListFragment owner,
                                   LoadingDialog loadingDialog, boolean showLoading) {
        this.owner = owner;
        this.loadingDialog = loadingDialog;
        this.showLoading = showLoading;
    }

    @Override
    public void onSuccess(List<HunterDetail> hunters) {
        owner.loading = false;
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (showLoading) {
            owner.finishRefresh();
        } else {
            owner.stopLoading();
        }
        if (hunters != null && hunters.size() > 0) {
            owner.updateVisibility(owner.type, true);
            // pageNo still holds the page just requested, because it is incremented only below.
            // Page 1 replaces the adapter, so a refresh discards the old rows.
            if (owner.pageNo == 1) {
                owner.adapter4 = new HunterListAdapter(owner.activity, 1, hunters, owner.imageLoader);
                owner.listView.setAdapter(owner.adapter4);
            } else {
                owner.adapter4.addHunters(hunters);
                owner.adapter4.notifyDataSetChanged();
            }
            owner.pageNo++;
            // A short page ends paging: at 20 per request, a page of 13 rows means there are no
            // more pages. A full page of 20 leaves has-more unchanged.
            if (hunters.size() < 20) {
                owner.listView.setHasMore(false);
            }
        } else {
            // An empty result keeps the list visible if earlier pages exist, so an empty last page
            // hides nothing.
            if (owner.adapter4 != null && owner.adapter4.getCount() > 0) {
                owner.updateVisibility(owner.type, true);
            } else {
                owner.updateVisibility(owner.type, false);
            }
        }
    }

    @Override
    public void onFailure(String error) {
        owner.loading = false;
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (showLoading) {
            owner.finishRefresh();
        } else {
            owner.stopLoading();
        }
    }
}
