/*
 * Applies a finished request for the first list to its adapter, paging state and empty view, and
 * treats a null result as empty. When page1 is 1 the response answers a refresh, so a new adapter
 * replaces the old one; otherwise the users are appended. An empty page turns load-more off.
 * Success advances page1, while failure leaves it unchanged so the next load-more asks for the
 * same page; both paths clear loading1 so another request can start.
 */
package com.solrodor.hunter.view;

import com.solrodor.hunter.adapter.FindUserAdapter;
import com.solrodor.hunter.entity.vo.FindUser;
import com.solrodor.hunter.request.RequestCallback;

import java.util.ArrayList;
import java.util.List;

class FindUsersCallback implements RequestCallback<List<FindUser>> {
    final FindFragment fragment;

    FindUsersCallback(FindFragment findFragment) {
        this.fragment = findFragment;
    }

    @Override
    public void onSuccess(List<FindUser> result) {
        if (result == null) {
            result = new ArrayList<FindUser>();
        }

        fragment.finishLoad(fragment.listView1);
        if (fragment.page1 == 1) {
            fragment.adapter1 = new FindUserAdapter(fragment.context, result);
            fragment.listView1.setAdapter(fragment.adapter1);
        } else {
            fragment.adapter1.addUsers(result);
            fragment.adapter1.notifyDataSetChanged();
        }

        if (result.size() == 0) {
            fragment.listView1.setPullLoadEnable(false);
        } else {
            fragment.listView1.setPullLoadEnable(true);
        }

        fragment.page1++;

        fragment.loading1 = false;
        fragment.toggleEmptyView(fragment.adapter1, fragment.listView1,
                fragment.noDataView1);
    }

    @Override
    public void onFailure(String errMsg) {
        fragment.finishLoad(fragment.listView1);
        fragment.loading1 = false;
        fragment.toggleEmptyView(fragment.adapter1, fragment.listView1,
                fragment.noDataView1);
    }
}
