/*
 * Footer click handler for the non-chat mode: it casts the host to BrandInfoEditActivity and
 * switches it to its material tab, so it works only inside that activity.
 */
package com.solrodor.hunter.view;

import android.view.View;

import com.solrodor.hunter.activity.BrandInfoEditActivity;

class BrandEditClickListener implements View.OnClickListener {
    final CaseListFragment fragment;

    BrandEditClickListener(CaseListFragment $owner) {
        fragment = $owner;
    }

    @Override
    public void onClick(View view) {
        ((BrandInfoEditActivity) fragment.activity).showMaterialTab();
    }
}
