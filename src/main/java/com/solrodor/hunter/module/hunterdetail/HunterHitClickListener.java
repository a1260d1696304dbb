/*
 * Click handler for hitting news, a task or a case from one view. It ignores taps while a hit is
 * in progress, animates the icon, and swaps its image. It then picks the request class and the id
 * key from hitType and attaches a HunterHitCallback that shares this listener's detail and views.
 */
package com.solrodor.hunter.module.hunterdetail;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrodor.hunter.R;
import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.request.CaseCommendRequest;
import com.solrodor.hunter.request.CommendNewsRequest;
import com.solrodor.hunter.request.TaskCommendApi;
import com.solrodor.hunter.common.network.BaseConnectNetwork;
import com.solrodor.hunter.entity.vo.HunterDetail;
import com.solrodor.hunter.widget.AddAnimationPopup;
import com.solrodor.hunter.widget.ScrollGridView;

import java.util.HashMap;
import java.util.Map;

class HunterHitClickListener implements View.OnClickListener {

	private final HunterDetail detail;
	/**
	 * Selects the request in the switch below: 1 news, 2 task, 3 case.
	 */
	private final int hitType;
	private final BaseActivity activity;

	private final TextView hitCountView;
	private final ScrollGridView hitUsersGrid;
	private final View hitUsersContainer;
	private final BaseAdapter hitUsersAdapter;
	private final ImageView hitIcon;
	/**
	 * Package-visible so that HunterHitCallback can reset it on failure.
	 */
	boolean hitting;

	HunterHitClickListener(BaseActivity activity, ImageView hitIcon,
			int hitType, HunterDetail detail, TextView hitCountView,
			ScrollGridView hitUsersGrid, View hitUsersContainer,
			BaseAdapter hitUsersAdapter) {
		this.activity = activity;
		this.hitIcon = hitIcon;
		this.hitType = hitType;
		this.detail = detail;
		this.hitCountView = hitCountView;
		this.hitUsersGrid = hitUsersGrid;
		this.hitUsersContainer = hitUsersContainer;
		this.hitUsersAdapter = hitUsersAdapter;
		hitting = false;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onClick(View v) {
		if (hitting) {
			return;
		}
		hitting = true;

		new AddAnimationPopup(activity).showAt(hitIcon);
		CaseActionHelper.setIconWithClick(hitIcon,
				R.drawable.item_button_hit_yet_left);

		Map<String, Object> params = new HashMap<String, Object>();
		BaseConnectNetwork<String> request = null;
		// hitType must be 1, 2 or 3, because request is assigned only in these cases; the keys
		// sent are newsId, taskId and id respectively, each with detail.id.
		switch (hitType) {
		case 1: // news
			params.put("newsId", detail.id);
			request = new CommendNewsRequest(activity, params);
			break;
		case 2: // task
			params.put("taskId", detail.id);
			request = new TaskCommendApi(activity, params);
			break;
		case 3: // case
			params.put("id", detail.id);
			request = new CaseCommendRequest(activity, params);
			break;
		}
		// The callback is given this listener so it can clear hitting on failure.
		request.setCallback(new HunterHitCallback(this, activity, detail,
				hitCountView, hitUsersGrid, hitUsersContainer, hitUsersAdapter));
	}
}
