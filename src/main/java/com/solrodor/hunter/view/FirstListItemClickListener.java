/*
 * Forwards a tap on the first message list to the owning fragment's handleItemClick, passing the
 * fragment's chatMessages list and the raw tapped position.
 */
package com.solrodor.hunter.view;

import android.view.View;
import android.widget.AdapterView;

class FirstListItemClickListener implements AdapterView.OnItemClickListener {
    final NewMessageListFragment owner;

    FirstListItemClickListener(NewMessageListFragment fragment)
    {
        owner = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        owner.handleItemClick(owner.chatMessages, position);
    }
}
