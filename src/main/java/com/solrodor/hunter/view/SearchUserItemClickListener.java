/*
 * Opens the detail screen for a tapped search result. It looks up the user through the fragment's
 * adapter and launches through the fragment's activity with user_id and type 1.
 */
package com.solrodor.hunter.view;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.solrodor.hunter.activity.HunterDetailInfoActivity;
import com.solrodor.hunter.entity.vo.FindUser;

class SearchUserItemClickListener implements AdapterView.OnItemClickListener {
    SearchUserItemClickListener(SearchUserFragment fragment)
    {
        owner = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        Bundle bundle = new Bundle();
        // The clicked position is reduced by one before the adapter is indexed, so position 1
        // reads adapter item 0.
        bundle.putString("user_id", ((FindUser)owner.adapter.getItem(position - 1)).getUserId());
        bundle.putInt("type", 1);
        owner.activity.openActivity(HunterDetailInfoActivity.class, bundle);
    }
    final SearchUserFragment owner;
}
