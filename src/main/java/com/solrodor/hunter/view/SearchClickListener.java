/*
 * Handles FindFragment's search button by opening the search screen with type 3, whereas
 * HomeFragment's button sends its searchType plus one.
 */
package com.solrodor.hunter.view;

import android.content.Intent;
import android.view.View;

import com.solrodor.hunter.activity.SearchActivity;

class SearchClickListener implements View.OnClickListener {
    final FindFragment fragment;

    SearchClickListener(FindFragment findFragment) {
        this.fragment = findFragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(),
                SearchActivity.class);
        intent.putExtra("type", 3);
        fragment.startActivity(intent);
    }
}
