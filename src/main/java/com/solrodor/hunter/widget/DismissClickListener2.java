/*
 * Closes the ItemListDialog it was built with on any click. That dialog attaches it to its cancel
 * entry.
 */
package com.solrodor.hunter.widget;

import android.view.View;

class DismissClickListener2 implements View.OnClickListener {
    final ItemListDialog dialog;

    DismissClickListener2(ItemListDialog dialogIn) {
        this.dialog = dialogIn;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
