/*
 * Forwards each click on the footer's second button to the fragment's onNextStep, which starts
 * selection mode or submits the selection.
 */
package com.solrodor.hunter.view;

import android.view.View;

class ChooseCabinetClickListener implements View.OnClickListener {

    final MaterialDatabaseFragment activity;

    ChooseCabinetClickListener(MaterialDatabaseFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onNextStep();
    }
}
