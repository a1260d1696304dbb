/*
 * Tab handler: it marks the clicked tab as selected, clears selection on the chat and comment
 * tabs, and moves the fragment's view pager to page 1.
 */
package com.solrodor.hunter.view;

import android.view.View;

class TabOneClickListener implements View.OnClickListener {
    final NewMessageListFragment fragment;

    TabOneClickListener(NewMessageListFragment messageListFragment)
    {
        fragment = messageListFragment;
    }

    @Override
    public void onClick(View view)
    {
        view.setSelected(true);
        fragment.chatLayout.setSelected(false);
        fragment.commentLayout.setSelected(false);
        fragment.viewPager.setCurrentItem(1);
    }
}
