/*
 * Forwards a click on a brand post's body to the list adapter, which opens the brand editing
 * screen for the post captured when the listener was built.
 */
package com.solrodor.hunter.adapter;

import android.view.View;

import com.solrodor.hunter.entity.vo.HunterDetail;

class BrandClickListener implements View.OnClickListener{

    final HunterListAdapter adapter;
    private final HunterDetail detail;

    BrandClickListener(HunterListAdapter adapter, HunterDetail detail) {
        this.adapter = adapter;
        this.detail = detail;
    }

    @Override
    public void onClick(View view) {
        adapter.openBrandEdit(detail);
    }
}
