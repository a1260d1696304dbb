/*
 * Closes the ChatPopupWindow it was built with on any click. ChatPopupWindow attaches it to its
 * cancel entry.
 */
package com.solrodor.hunter.widget;

import android.view.View;

class PopupDismissClickListener implements View.OnClickListener {
    final ChatPopupWindow popup;

    PopupDismissClickListener (ChatPopupWindow popupWindow) {
        popup = popupWindow;
    }

    @Override
    public void onClick(View v) {
        popup.dismissPopup();
    }
}
