/*
 * Handles a tap on the empty area of a brand post's tagged text, outside any link, by opening the
 * same brand editor as a tap on the brand body, for the post captured at construction.
 */
package com.solrodor.hunter.adapter;

import com.solrodor.hunter.entity.vo.HunterDetail;
import com.solrodor.hunter.widget.ClickableLinkMovementMethod;

class BrandEditCallbackImpl implements ClickableLinkMovementMethod.OnEmptyAreaClickListener {

    final HunterListAdapter adapter;
    private final HunterDetail detail;

    BrandEditCallbackImpl(HunterListAdapter adapter, HunterDetail detail) {
        this.adapter = adapter;
        this.detail = detail;
    }

    @Override
    public void onEmptyAreaClick() {
        adapter.openBrandEdit(detail);
    }
}
