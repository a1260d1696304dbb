/*
 * Handles the brand case request started by CaseListFragment.loadBrandCases. It ends the refresh
 * state and shows the returned cases with a fresh adapter built with the fragment's mode. It then
 * rebinds the footer now that cases exist.
 */
package com.solrodor.hunter.view;

import com.solrodor.hunter.adapter.CaseListAdapter;
import com.solrodor.hunter.request.RequestCallback;
import com.solrodor.hunter.entity.vo.CaseBean;

import java.util.List;

class BrandCasesCallback implements RequestCallback<List<CaseBean>> {
    final CaseListFragment fragment;

    BrandCasesCallback(CaseListFragment $owner) {
        fragment = $owner;
    }

    @Override
    public void onSuccess(List<CaseBean> t) {
        fragment.listView4.finishRefresh();
        fragment.adapter12 = new CaseListAdapter(fragment.activity, t, fragment.mode, fragment.brandId, fragment.listView4);
        fragment.listView4.setAdapter(fragment.adapter12);
        fragment.cases = t;

        // bindFooter calls getResources, which needs the fragment to be attached, so a response
        // that arrives after detach skips it.
        if (fragment.isAdded()) {
            fragment.bindFooter(fragment.footerView);
        }
    }

    @Override
    public void onFailure(String msg) {
        fragment.listView4.finishRefresh();
    }
}
