/*
 * Handles the results of the second hunter list's paged load on a HomeFragment. It works like the
 * first list's callback, but also closes an optional loading dialog on both outcomes. Page 1
 * builds a fresh adapter, passing 2 where the first list passes 1, and later pages append. Fields
 * on the page carry the state between calls.
 */
package com.solrodor.hunter.view;

import android.view.View;

import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.adapter.HunterListAdapter;
import com.solrodor.hunter.request.RequestCallback;
import com.solrodor.hunter.common.network.ImageLoaderFactory;
import com.solrodor.hunter.entity.vo.HunterDetail;
import com.solrodor.hunter.widget.LoadingDialog;

import java.util.List;

class SecondListLoadCallback implements RequestCallback<List<HunterDetail>> {

    private final LoadingDialog loadingDialog;
    final HomeFragment page;

    SecondListLoadCallback(HomeFragment page, LoadingDialog loadingDialog) {
        this.page = page;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void onSuccess(List<HunterDetail> hunters) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        page.finishLoad(page.listView2);
        if (hunters != null && hunters.size() > 0) {
            // page2 is the page just requested, and it is incremented only after a non-empty
            // result. After a failure it still names the page that failed.
            if (page.page2 == 1) {
                page.adapter2 = new HunterListAdapter((BaseActivity)page.context, 2, hunters, ImageLoaderFactory.getInstance((BaseActivity)page.context).getImageLoader());
                page.listView2.setAdapter(page.adapter2);
            } else {
                page.adapter2.addHunters(hunters);
                page.adapter2.notifyDataSetChanged();
            }
            page.page2++;
            page.listView2.setHasMore(true);
        } else {
            // An empty result stops further load-more but keeps the rows already shown.
            page.listView2.setHasMore(false);
        }
        page.loading2 = false;
    }

    @Override
    public void onFailure(String error) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        page.finishLoad(page.listView2);
        page.loading2 = false;
        // The reload view replaces the list only when no rows exist. RetryClickListener undoes
        // this and refreshes the list.
        if (page.adapter2 == null || page.adapter2.getCount() == 0) {
            page.listView2.setVisibility(View.GONE);
            page.noDataReloadView2.setVisibility(View.VISIBLE);
        }
    }
}
