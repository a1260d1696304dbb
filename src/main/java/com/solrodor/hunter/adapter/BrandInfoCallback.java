/*
 * Bridges the link movement method's empty-area click to HunterDetailAdapter.openBrandInfo.
 * Tapping brand content text outside any link opens the same brand screen as tapping the brand
 * body.
 */
package com.solrodor.hunter.adapter;

import com.solrodor.hunter.entity.vo.HunterDetail;
import com.solrodor.hunter.widget.ClickableLinkMovementMethod;

class BrandInfoCallback implements ClickableLinkMovementMethod.OnEmptyAreaClickListener {
    private final HunterDetail hunterDetail;
    final HunterDetailAdapter adapter;

    BrandInfoCallback(HunterDetailAdapter adapter, HunterDetail hunterDetail) {
        this.adapter = adapter;
        this.hunterDetail = hunterDetail;
    }

    @Override
    public void onEmptyAreaClick() {
        this.adapter.openBrandInfo(hunterDetail);
    }
}
