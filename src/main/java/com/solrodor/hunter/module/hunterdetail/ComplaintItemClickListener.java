/*
 * Handles a tap on one complaint reason. It closes the owner's menu and opens CommitActivity with
 * a Bundle holding type 6, a title, a prompt text, and a SimplePair that pairs the complaint
 * target code with the chosen reason's codeNo.
 */
package com.solrodor.hunter.module.hunterdetail;

import android.os.Bundle;
import android.view.View;

import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.activity.CommitActivity;
import com.solrodor.hunter.entity.vo.SimplePair;

class ComplaintItemClickListener implements View.OnClickListener {

	private final BaseActivity activity;
	private final String complainCode;
	final ComplaintClickListener owner;
	private final SimplePair pair;
	
	ComplaintItemClickListener(ComplaintClickListener owner, String complainCode, SimplePair pair, BaseActivity activity) {
		this.owner = owner;
		this.complainCode = complainCode;
		this.pair = pair;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Relies on owner.complainDialog having been set by the click that built this menu.
		owner.complainDialog.dismiss();
		SimplePair info = new SimplePair();
		// Here codeName carries the complaint target code, not a display label.
		info.codeName = complainCode;
		info.codeNo = pair.codeNo;
		Bundle bundle = new Bundle();
		// commit type for a complaint
		bundle.putInt("type", 6);
		bundle.putString("title", "举报");
		bundle.putString("original", "请输入举报的内容");
		bundle.putSerializable("data", info);
		activity.openActivity(CommitActivity.class, bundle);
	}
}
