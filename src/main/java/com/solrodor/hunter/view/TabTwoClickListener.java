/*
 * Tab handler: it marks the clicked tab as selected, clears selection on the chat and notify tabs,
 * and moves the fragment's view pager to page 2.
 */
package com.solrodor.hunter.view;

import android.view.View;

class TabTwoClickListener implements View.OnClickListener {
    final NewMessageListFragment fragment;

    TabTwoClickListener(NewMessageListFragment listFragment)
    {
        fragment = listFragment;
    }

    @Override
    public void onClick(View view)
    {
        view.setSelected(true);
        fragment.chatLayout.setSelected(false);
        fragment.notifyLayout.setSelected(false);
        fragment.viewPager.setCurrentItem(2);
    }
}
