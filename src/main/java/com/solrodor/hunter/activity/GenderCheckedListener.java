/*
 * Stores the chosen gender on the update-info screen.
 */
package com.solrodor.hunter.activity;

import android.widget.RadioGroup;

import com.solrodor.hunter.R;

class GenderCheckedListener implements android.widget.RadioGroup.OnCheckedChangeListener {
    final HunterUpdateInfoActivity activity;

    GenderCheckedListener(HunterUpdateInfoActivity updateActivity) {
        super();
        activity = updateActivity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The group's current checked id is read rather than the argument. The man button gives
        // sex 1, and any other id, including -1 when nothing is checked, gives 0.
        int selectedId = group.getCheckedRadioButtonId();
        if (selectedId == R.id.manRdoBtn)
            activity.sex = 1;
        else
            activity.sex = 0;
    }
}
