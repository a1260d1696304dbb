/*
 * Touch handler that acts when the finger lifts: it shows the shield dialog if the contact's
 * userState is 1 or 2, and it hides both the expression tab and the menu grid.
 */
package com.solrodor.hunter.activity;

import android.view.MotionEvent;
import android.view.View;

class ChatTouchListener implements View.OnTouchListener {
    final IMChatActivity activity;

    ChatTouchListener(IMChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (this.activity.contact.userState == 1)
                this.activity.showShieldDialog(1);
            if (this.activity.contact.userState == 2)
                this.activity.showShieldDialog(2);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                this.activity.expressionTab.setVisibility(View.GONE);
                this.activity.menuGrid.setVisibility(View.GONE);
            }
        }
        // Returning false leaves the event unconsumed, so the touched view still handles it
        // normally.
        return false;
    }
}
