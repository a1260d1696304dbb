package com.solrodor.hunter.activity;

import android.view.View;
import android.widget.AdapterView;

import com.solrodor.hunter.entity.vo.UserTag;

/**
 * Chooses an identity tag; the first two list rows are headers and are skipped.
 */
class IdentityItemClickListener implements AdapterView.OnItemClickListener {
    final IdentityChooserActivity activity;

    IdentityItemClickListener(IdentityChooserActivity paramIdentityChooserActivity) {
        this.activity = paramIdentityChooserActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> paramAdapterView, View view, int paramInt, long paramLong) {
        UserTag localUserTag;
        // Row 2 maps to adapter item 0, and taps on rows 0 and 1 are ignored.
        if (paramInt - 2 >= 0) {
            localUserTag = (UserTag) this.activity.identityAdapter.getItem(paramInt - 2);
            this.activity.navigateNext(localUserTag.getTagType(), localUserTag.getTagName(), localUserTag.isHasSon());

        }
    }
}
