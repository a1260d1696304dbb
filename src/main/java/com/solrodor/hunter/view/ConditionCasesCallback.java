/*
 * Handles the condition case request from CaseListFragment.loadConditionCases. It ends the refresh
 * state and replaces the adapter with one for the returned cases, using adapter mode 3 rather than
 * the fragment's mode.
 */
package com.solrodor.hunter.view;

import com.solrodor.hunter.adapter.CaseListAdapter;
import com.solrodor.hunter.request.RequestCallback;
import com.solrodor.hunter.entity.vo.CaseBean;

import java.util.List;

class ConditionCasesCallback implements RequestCallback<List<CaseBean>> {
    final CaseListFragment fragment;

    ConditionCasesCallback(CaseListFragment $owner) {
        fragment = $owner;
    }

    @Override
    public void onSuccess(List<CaseBean> caseBeans) {
        fragment.listView4.finishRefresh();
        fragment.adapter12 = new CaseListAdapter(fragment.activity, caseBeans, 3, fragment.brandId, fragment.listView4);
        fragment.listView4.setAdapter(fragment.adapter12);
        fragment.cases = caseBeans;
        // bindFooter returns at once for condition lists, so this call changes nothing on screen.
        if (fragment.isAdded()) {
            fragment.bindFooter(fragment.footerView);
        }
    }

    @Override
    public void onFailure(String msg) {
        fragment.listView4.finishRefresh();
    }
}
