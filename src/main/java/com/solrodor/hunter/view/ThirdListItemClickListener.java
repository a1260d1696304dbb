/*
 * Forwards a tap on the third message list to the owning fragment's handleItemClick, passing the
 * fragment's commentMessages list and the raw tapped position.
 */
package com.solrodor.hunter.view;

import android.view.View;
import android.widget.AdapterView;

class ThirdListItemClickListener implements AdapterView.OnItemClickListener {
    final NewMessageListFragment owner;

    ThirdListItemClickListener(NewMessageListFragment fragment)
    {
        owner = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        owner.handleItemClick(owner.commentMessages, position);
    }
}
