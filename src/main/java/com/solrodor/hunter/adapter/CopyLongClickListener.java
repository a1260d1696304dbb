/*
 * Opens the adapter's copy menu for the text the long-pressed TextView currently shows, and
 * returns true so the long press counts as handled and no click follows it.
 */
package com.solrodor.hunter.adapter;

import android.view.View;
import android.widget.TextView;

class CopyLongClickListener implements View.OnLongClickListener {

    final HunterListAdapter adapter;

    CopyLongClickListener(HunterListAdapter adapter) {
        this.adapter = adapter;
    }

    // Long press opens the copy menu
    @Override
    public boolean onLongClick(View v) {
        adapter.showCopyMenu(((TextView) v).getText().toString());
        return true;
    }
}
