/*
 * Click handler that toggles the expression panel on the chat screen. When the contact's userState
 * is 1 or 2, it shows the shield dialog for that state instead.
 */
package com.solrodor.hunter.activity;

import android.view.View;

class ChatPanelToggleListener implements View.OnClickListener {
    final IMChatActivity activity;

    ChatPanelToggleListener(IMChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.contact.userState == 1)
            this.activity.showShieldDialog(1);
        else if (this.activity.contact.userState == 2)
            this.activity.showShieldDialog(2);
        else if (this.activity.expressionTab.getVisibility() == 0)
            this.activity.expressionTab.setVisibility(View.GONE);
        else {
            // Opening the panel first hides the keyboard and the menu grid, so only the expression
            // tab stays visible.
            this.activity.hideKeyboard();
            this.activity.menuGrid.setVisibility(View.GONE);
            this.activity.expressionTab.setVisibility(View.VISIBLE);
        }
    }
}
