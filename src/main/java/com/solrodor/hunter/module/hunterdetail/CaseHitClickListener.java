/*
 * Click handler for hitting a case. It blocks repeated taps with the hitting flag, plays an add
 * animation over the count, and swaps the icon. It then builds a CaseCommendRequest keyed by the
 * case id. The request's callback is a CaseHitCallback that shares this listener's bean and views.
 */
package com.solrodor.hunter.module.hunterdetail;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrodor.hunter.R;
import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.request.CaseCommendRequest;
import com.solrodor.hunter.entity.vo.CaseBean;
import com.solrodor.hunter.widget.AddAnimationPopup;
import com.solrodor.hunter.widget.ScrollGridView;

import java.util.HashMap;
import java.util.Map;

class CaseHitClickListener implements View.OnClickListener {

    private final CaseBean bean;

	private final TextView hitCountView;
	private final ScrollGridView hitUsersGrid;
	private final View hitUsersContainer;
	private final ImageView hitIcon;

	private final BaseActivity activity;
	private final BaseAdapter hitUsersAdapter;
	/**
	 * Guards against double hits; it is package-visible so that CaseHitCallback can reset it on
	 * failure.
	 */
	boolean hitting;

	CaseHitClickListener(BaseActivity activity, TextView countView, ImageView hitIcon, CaseBean bean,
                         ScrollGridView hitUsersGrid, View hitUsersContainer, BaseAdapter hitUsersAdapter) {
		this.activity = activity;
		this.hitCountView = countView;
		this.hitIcon = hitIcon;
        this.bean = bean;
        this.hitUsersGrid = hitUsersGrid;
        this.hitUsersContainer = hitUsersContainer;
        this.hitUsersAdapter = hitUsersAdapter;
		hitting = false;
	}

	@Override
	public void onClick(View v) {
		// Once set, only CaseHitCallback.onFailure clears this flag, so after a successful hit the
		// button stays inactive for this listener.
		if (hitting) {
			return;
		}
		hitting = true;
		
		new AddAnimationPopup(activity).showAt(hitCountView);

		CaseActionHelper.setIconWithClick(hitIcon,
                R.drawable.icon_case_save);

		// The request identifies the case under the key id.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", bean.getId());
		CaseCommendRequest request = new CaseCommendRequest(activity, params);
		// The callback is given this listener so it can reach the hitting flag.
		request.setCallback(new CaseHitCallback(this, activity, bean,
                hitCountView, hitUsersGrid, hitUsersContainer, hitUsersAdapter));
	}
}
