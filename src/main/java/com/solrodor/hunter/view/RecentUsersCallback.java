/*
 * Applies a finished third-list request to adapter3, page3, loading3 and the third no-data view,
 * treating a null result as empty. When page3 is 1 a new adapter replaces the old one; otherwise
 * the users are appended. An empty page disables load-more. Success advances page3, while failure
 * leaves it unchanged so the next load-more retries the same page; both paths clear loading3.
 */
package com.solrodor.hunter.view;

import com.solrodor.hunter.adapter.FindUserAdapter;
import com.solrodor.hunter.entity.vo.FindUser;
import com.solrodor.hunter.request.RequestCallback;

import java.util.ArrayList;
import java.util.List;

class RecentUsersCallback implements RequestCallback<List<FindUser>> {
    final FindFragment fragment;

    RecentUsersCallback(FindFragment findFragment) {
        this.fragment = findFragment;
    }

    @Override
    public void onSuccess(List<FindUser> result) {
        if (result == null) {
            result = new ArrayList<FindUser>();
        }

        fragment.finishLoad(fragment.listView3);
        if (fragment.page3 == 1) {
            fragment.adapter3 = new FindUserAdapter(fragment.context, result);
            fragment.listView3.setAdapter(fragment.adapter3);
        } else {
            fragment.adapter3.addUsers(result);
            fragment.adapter3.notifyDataSetChanged();
        }

        if (result.size() == 0) {
            fragment.listView3.setPullLoadEnable(false);
        } else {
            fragment.listView3.setPullLoadEnable(true);
        }

        fragment.page3++;
        fragment.loading3 = false;
        fragment.toggleEmptyView(fragment.adapter3, fragment.listView3,
                fragment.noDataView3);
    }

    @Override
    public void onFailure(String errMsg) {
        fragment.finishLoad(fragment.listView3);
        fragment.loading3 = false;
        fragment.toggleEmptyView(fragment.adapter3, fragment.listView3,
                fragment.noDataView3);
    }
}
