/*
 * Retry for the second list: hides its reload view, shows the list again and starts a refresh on
 * it.
 */
package com.solrodor.hunter.view;

import android.view.View;

class RetryClickListener implements View.OnClickListener {

    final HomeFragment page;

    RetryClickListener(HomeFragment page) {
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        page.noDataReloadView2.setVisibility(View.GONE);
        page.listView2.setVisibility(View.VISIBLE);
        page.listView2.refresh();
    }
}
