/*
 * Click handler with an empty onClick, so taps on the view it is attached to are consumed without
 * any action.
 */
package com.solrodor.hunter.activity;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    final IMChatActivity.MessageAdapter holder;

    NoOpClickListener(IMChatActivity.MessageAdapter adapter) {
        this.holder = adapter;
    }

    @Override
    public void onClick(View view) {
    }
}
