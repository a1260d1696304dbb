/*
 * Applies a finished location-list request to adapter2, page2, loading2 and the second no-data
 * view, treating a null result as empty. When page2 is 1 a new adapter replaces the old one;
 * otherwise the users are appended. An empty page turns load-more off. Success advances page2,
 * while failure leaves it unchanged so the same page is asked for again; both paths clear loading2
 * and update the empty view.
 */
package com.solrodor.hunter.view;

import com.solrodor.hunter.adapter.FindUserAdapter;
import com.solrodor.hunter.entity.vo.FindUser;
import com.solrodor.hunter.request.RequestCallback;

import java.util.ArrayList;
import java.util.List;

class LocationUsersCallback implements RequestCallback<List<FindUser>> {
    final FindFragment fragment;

    LocationUsersCallback(FindFragment findFragment) {
        this.fragment = findFragment;
    }

    @Override
    public void onSuccess(List<FindUser> result) {
        if (result == null) {
            result = new ArrayList<FindUser>();
        }
        fragment.finishLoad(fragment.listView2);
        if (fragment.page2 == 1) {
            fragment.adapter2 = new FindUserAdapter(fragment.context, result);
            fragment.listView2.setAdapter(fragment.adapter2);
        } else {
            fragment.adapter2.addUsers(result);
            fragment.adapter2.notifyDataSetChanged();
        }

        if (result.size() == 0) {
            fragment.listView2.setPullLoadEnable(false);
        } else {
            fragment.listView2.setPullLoadEnable(true);
        }

        fragment.page2++;
        fragment.loading2 = false;
        fragment.toggleEmptyView(fragment.adapter2, fragment.listView2,
                fragment.noDataView2);
    }

    @Override
    public void onFailure(String errMsg) {
        fragment.finishLoad(fragment.listView2);
        fragment.loading2 = false;
        fragment.toggleEmptyView(fragment.adapter2, fragment.listView2,
                fragment.noDataView2);
    }
}
