/*
 * Click handler set on the brand body of a HunterDetailAdapter row; it passes that row's
 * HunterDetail to openBrandInfo, which builds and starts the brand screen.
 */
package com.solrodor.hunter.adapter;

import android.view.View;

import com.solrodor.hunter.entity.vo.HunterDetail;

class BrandInfoClickListener implements View.OnClickListener {
    final HunterDetailAdapter adapter;
    private final HunterDetail hunterDetail;

    BrandInfoClickListener(HunterDetailAdapter adapter, HunterDetail hunterDetail) {
        this.adapter = adapter;
        this.hunterDetail = hunterDetail;
    }

    @Override
    public void onClick(View view) {
        this.adapter.openBrandInfo(hunterDetail);
    }
}
