/*
 * Handles the results of the first hunter list's paged load on a HomeFragment. It writes the
 * adapter, page counter, has-more flag and loading flag back onto that page's fields. Page 1
 * builds a fresh adapter, and later pages append to it.
 */
package com.solrodor.hunter.view;

import android.view.View;

import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.adapter.HunterListAdapter;
import com.solrodor.hunter.request.RequestCallback;
import com.solrodor.hunter.common.network.ImageLoaderFactory;
import com.solrodor.hunter.entity.vo.HunterDetail;

import java.util.List;

class FirstListLoadCallback implements RequestCallback<List<HunterDetail>> {

    final HomeFragment page;

    FirstListLoadCallback(HomeFragment page) {
        this.page = page;
    }

    @Override
    public void onSuccess(List<HunterDetail> hunters) {
        page.finishLoad(page.listView1);
        // A null or empty result marks the list as finished but leaves the rows already shown in
        // place.
        if (hunters != null && hunters.size() > 0) {
            if (page.page1 == 1) {
                page.adapter1 = new HunterListAdapter((BaseActivity)page.context, 1, hunters, ImageLoaderFactory.getInstance((BaseActivity)page.context).getImageLoader());
                page.listView1.setAdapter(page.adapter1);
            } else {
                page.adapter1.addHunters(hunters);
                page.adapter1.notifyDataSetChanged();
            }
            // page1 is the page just requested, and it only advances after a non-empty result.
            // After a failure it still names the page that failed.
            page.page1++;
            page.listView1.setHasMore(true);
        } else {
            page.listView1.setHasMore(false);
        }
        page.loading1 = false;
    }

    @Override
    public void onFailure(String error) {
        page.finishLoad(page.listView1);
        page.loading1 = false;
        // The reload view replaces the list only when no rows exist yet, so a failed later page
        // keeps the earlier rows visible.
        if (page.adapter1 == null || page.adapter1.getCount() == 0) {
            page.listView1.setVisibility(View.GONE);
            page.noDataReloadView1.setVisibility(View.VISIBLE);
        }
    }
}
