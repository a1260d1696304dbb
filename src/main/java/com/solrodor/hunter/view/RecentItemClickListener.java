/*
 * Opens the detail screen for a tapped row in the third list; adapter3 is read at click time, so a
 * null adapter does nothing.
 */
package com.solrodor.hunter.view;

import android.view.View;
import android.widget.AdapterView;

class RecentItemClickListener implements AdapterView.OnItemClickListener {
    final FindFragment fragment;

    RecentItemClickListener(FindFragment findFragment) {
        this.fragment = findFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        fragment.openUserDetail(position, fragment.adapter3);
    }
}
