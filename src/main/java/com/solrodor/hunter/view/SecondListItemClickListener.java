/*
 * Forwards a tap on the second message list to the owning fragment's handleItemClick, passing the
 * fragment's notifyMessages list and the raw tapped position.
 */
package com.solrodor.hunter.view;

import android.view.View;
import android.widget.AdapterView;

class SecondListItemClickListener implements AdapterView.OnItemClickListener {
    final NewMessageListFragment owner;

    SecondListItemClickListener(NewMessageListFragment fragment)
    {
        owner = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        owner.handleItemClick(owner.notifyMessages, position);
    }
}
