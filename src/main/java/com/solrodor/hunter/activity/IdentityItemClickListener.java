/*
 * Item click handler for the identity list that looks up the tapped tag and passes its type, name
 * and child flag to navigateNext.
 */
package com.solrodor.hunter.activity;

import android.view.View;
import android.widget.AdapterView;

import com.solrodor.hunter.entity.vo.UserTag;

class IdentityItemClickListener implements AdapterView.OnItemClickListener {
    final IdentityChooserActivity activity;

    IdentityItemClickListener(IdentityChooserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        UserTag userTag;
        // The list has two leading rows, so position 2 maps to adapter item 0; taps at positions 0
        // and 1 are ignored.
        if (position - 2 >= 0) {
            userTag = (UserTag) this.activity.identityAdapter.getItem(position - 2);
            this.activity.navigateNext(userTag.getTagType(), userTag.getTagName(), userTag.isHasSon());

        }
    }
}
