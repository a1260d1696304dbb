/*
 * Handles the reply to a hit request from HunterHitClickListener. On success it puts the logged-in
 * user at the front of the detail's hit users, calls setAttention, raises hitsNum and shows it,
 * then reveals and refreshes the hit-user grid and adapter. On failure it clears the listener's
 * hitting flag so another tap is allowed.
 */
package com.solrodor.hunter.module.hunterdetail;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.adapter.HitListAdapter;
import com.solrodor.hunter.request.RequestCallback;
import com.solrodor.hunter.app.HunterApplication;
import com.solrodor.hunter.entity.vo.HunterDetail;
import com.solrodor.hunter.entity.vo.UserInfo;
import com.solrodor.hunter.entity.vo.UserLoginInfo;
import com.solrodor.hunter.widget.ScrollGridView;

class HunterHitCallback implements RequestCallback {

	private final BaseActivity activity;
	private final HunterDetail detail;
	private final TextView hitCountView;
	private final ScrollGridView hitUsersGrid;
	private final View hitUsersContainer;
	private final BaseAdapter hitUsersAdapter;
	final HunterHitClickListener outerHit;

	HunterHitCallback(HunterHitClickListener outerHit,
			BaseActivity activity, HunterDetail detail,
			TextView hitCountView, ScrollGridView hitUsersGrid,
			View hitUsersContainer, BaseAdapter hitUsersAdapter) {
		this.outerHit = outerHit;
		this.activity = activity;
		this.detail = detail;
		this.hitCountView = hitCountView;
		this.hitUsersGrid = hitUsersGrid;
		this.hitUsersContainer = hitUsersContainer;
		this.hitUsersAdapter = hitUsersAdapter;
	}

	@Override
	public void onSuccess(Object data) {
		// The reply data is cast to String, so a payload of any other type throws
		// ClassCastException here.
		onHitSuccess((String) data);
	}

	@SuppressWarnings("unchecked")
	public void onHitSuccess(String msg) {
		UserInfo user = new UserInfo();
		UserLoginInfo loginInfo = ((HunterApplication) activity.getApplication()).getUserLoginInfo();
		user.headUrl = loginInfo.headUrl;
		user.userId = loginInfo.userId;
		user.userName = loginInfo.userName;
		// Index 0 shows the current user ahead of earlier hitters.
		detail.hitsUsers.add(0, user);

		detail.setAttention();
		// For example, a hitsNum of 5 becomes 6 and is shown as text.
		detail.hitsNum++;
		hitCountView.setText(String.valueOf(detail.hitsNum));

		// hitUsersGrid and hitUsersAdapter must be non-null here; only the grid's adapter and the
		// container are checked.
		hitUsersGrid.setVisibility(View.VISIBLE);
		HitListAdapter adapter = (HitListAdapter) hitUsersGrid.getAdapter();
		if (adapter != null) {
			adapter.setUsers(detail.hitsUsers);
			adapter.notifyDataSetChanged();

			if (hitUsersContainer != null) {
				hitUsersContainer.setVisibility(View.VISIBLE);
			}
		}
		hitUsersAdapter.notifyDataSetChanged();
	}

	@Override
	public void onFailure(String msg) {
		// A success leaves hitting true, so only a failure re-enables the button.
		outerHit.hitting = false;
	}
}
