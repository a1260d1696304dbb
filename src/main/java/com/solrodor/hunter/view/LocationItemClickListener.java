/*
 * Opens the detail screen for a tapped row in the location list; adapter2 is read at click time,
 * so a null adapter does nothing.
 */
package com.solrodor.hunter.view;

import android.view.View;
import android.widget.AdapterView;

class LocationItemClickListener implements AdapterView.OnItemClickListener {
    final FindFragment fragment;

    LocationItemClickListener(FindFragment findFragment) {
        this.fragment = findFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        fragment.openUserDetail(position, fragment.adapter2);
    }
}
