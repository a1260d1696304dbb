/*
 * Item-click listener that the followed-task list fragment attaches to its list view; it holds
 * that fragment, and a click runs no code.
 */
package com.solrodor.hunter.view;

import android.view.View;
import android.widget.AdapterView;

class AttentionItemClickListener implements AdapterView.OnItemClickListener {
    final MyAttentionTaskInfoListFragment fragment;

    AttentionItemClickListener(MyAttentionTaskInfoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
}
