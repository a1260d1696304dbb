/*
 * Handles a tap on one complaint reason. It dismisses the menu, then opens CommitActivity with a
 * SimplePair that carries the viewed user's id and the chosen reason's codeNo.
 */
package com.solrodor.hunter.view;

import android.os.Bundle;
import android.view.View;

import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.activity.CommitActivity;
import com.solrodor.hunter.entity.vo.SimplePair;

class ComplainItemClickListener implements View.OnClickListener {
    final ComplainClickListener owner;
    private final SimplePair pair;

    ComplainItemClickListener(ComplainClickListener complainClickListener, SimplePair pair) {
        this.owner = complainClickListener;
        this.pair = pair;
    }

    @Override
    public void onClick(View v) {
        owner.owner.complainPopup.dismiss();
        // A new pair is built so the cached reason pair keeps its own codeName; in this pair,
        // codeName holds the user id and not a reason name.
        SimplePair originalData = new SimplePair();
        originalData.codeName = owner.owner.userId;
        originalData.codeNo = pair.codeNo;
        Bundle extra = new Bundle();
        extra.putInt("type", 8);
        extra.putString("title", "举报");
        extra.putString("original", "请输入举报的内容");
        extra.putSerializable("data", originalData);
        ((BaseActivity) owner.owner.getActivity()).openActivity(CommitActivity.class, extra);
    }
}
