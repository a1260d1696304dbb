/*
 * Handles the server reply to a case hit request that CaseHitClickListener creates. On success it
 * puts the logged-in user at the front of the case's hit users, marks the case as hit, raises the
 * count and shows it, and then refreshes the hit-user grid and adapter. On failure it only clears
 * the listener's hitting flag, so the user can tap again. The bean and views it changes are the
 * same objects the listener was built with.
 */
package com.solrodor.hunter.module.hunterdetail;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.adapter.HitListAdapter;
import com.solrodor.hunter.request.RequestCallback;
import com.solrodor.hunter.app.HunterApplication;
import com.solrodor.hunter.entity.vo.CaseBean;
import com.solrodor.hunter.entity.vo.UserInfo;
import com.solrodor.hunter.entity.vo.UserLoginInfo;
import com.solrodor.hunter.widget.ScrollGridView;

class CaseHitCallback implements RequestCallback {

	private final BaseActivity activity;
	private final CaseBean bean;
	private final TextView hitCountView;
	private final ScrollGridView hitUsersGrid;
	private final View hitUsersContainer;
	private final BaseAdapter hitUsersAdapter;
	/**
	 * Listener that started the request; its hitting flag is cleared only on failure, so after a
	 * success further taps stay blocked.
	 */
	final CaseHitClickListener outerHit;

	CaseHitCallback(CaseHitClickListener outerHit, BaseActivity activity, CaseBean bean,
                    TextView hitCountView, ScrollGridView hitUsersGrid,
                    View hitUsersContainer, BaseAdapter hitUsersAdapter) {
		this.outerHit = outerHit;
		this.activity = activity;
		this.bean = bean;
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
		// The hit-user entry is built from the logged-in user's head url, id and name, which the
		// application object holds.
		UserInfo user = new UserInfo();
        HunterApplication application = (HunterApplication) activity.getApplication();
		UserLoginInfo loginInfo = application.getUserLoginInfo();
		user.headUrl = loginInfo.headUrl;
		user.userId = loginInfo.userId;
		user.userName = loginInfo.userName;
		// Index 0 puts the current user ahead of earlier hitters; getHitsUsers must return a
		// non-null list that accepts additions.
		bean.getHitsUsers().add(0, user);

		bean.setIsHit(1);
		// The count is read back from the bean so the text matches the stored value; for example,
		// 5 becomes 6.
		bean.setHitsNum(bean.getHitsNum() + 1);
		hitCountView.setText(String.valueOf(bean.getHitsNum()));

        // The grid may be null; the bean and the count text are then still updated, but
        // hitUsersAdapter is not notified.
        if (hitUsersGrid != null) {
            hitUsersGrid.setVisibility(View.VISIBLE);
            HitListAdapter adapter = (HitListAdapter) hitUsersGrid.getAdapter();
            if (adapter != null) {
                adapter.setUsers(bean.getHitsUsers());
                adapter.notifyDataSetChanged();

                if (hitUsersContainer != null) {
                    hitUsersContainer.setVisibility(View.VISIBLE);
                }
            }
            // This runs whenever the grid exists, even when the grid has no adapter.
            hitUsersAdapter.notifyDataSetChanged();
        }
	}

	@Override
	public void onFailure(String msg) {
		outerHit.hitting = false;
	}
}
