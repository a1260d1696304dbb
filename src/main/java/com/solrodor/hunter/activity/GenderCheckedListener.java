package com.solrodor.hunter.activity;

import android.widget.RadioGroup;

import com.solrodor.hunter.R;

/**
 * Reads the checked id from the group. The man button gives sex 1; anything else, including no
 * selection, gives 0.
 */
class GenderCheckedListener implements android.widget.RadioGroup.OnCheckedChangeListener {
    final HunterUpdateInfoActivity activity;

    GenderCheckedListener(HunterUpdateInfoActivity hunterupdateinfoactivity) {
        super();
        activity = hunterupdateinfoactivity;
    }

    @Override
    public void onCheckedChanged(RadioGroup radiogroup, int i) {
        int j = radiogroup.getCheckedRadioButtonId();
        if (j == R.id.manRdoBtn)
            activity.sex = 1;
        else
            activity.sex = 0;
    }
}
