/*
 * Opens a screen for a tapped recommendation, chosen by its type. "view_case" starts
 * CaseCommendListActivity and "click" starts WebViewActivity, both from the HomeFragment's
 * context; any other type, including null, does nothing.
 */
package com.solrodor.hunter.view;

import android.content.Intent;
import android.view.View;

import com.solrodor.hunter.activity.CaseCommendListActivity;
import com.solrodor.hunter.activity.WebViewActivity;
import com.solrodor.hunter.entity.vo.RecommendListBean;

class RecommendItemClickListener implements View.OnClickListener{

	private final RecommendListBean recommend;
	final HomeFragment owner;
	
	RecommendItemClickListener(HomeFragment owner, RecommendListBean recommend) {
		this.owner = owner;
		this.recommend = recommend;
	}
	
	@Override
	public void onClick(View v) {
		//案例
		if ("view_case".equals(recommend.getType())) {
			Intent intent = new Intent();
			intent.setClass(owner.context, CaseCommendListActivity.class);
			// The case list receives a fixed case_type of 1 plus the recommendation's title and
			// URL.
			intent.putExtra("case_type", 1);
			intent.putExtra("case_title", recommend.getTitle());
			intent.putExtra("case_url", recommend.getUrl());
			owner.startActivity(intent);
		//网页
		}else if("click".equals(recommend.getType())){
			Intent intent = new Intent();
			intent.setClass(owner.context, WebViewActivity.class);
			// Here the URL travels under the key "data" rather than a URL key, with the title
			// under "title".
			intent.putExtra("data", recommend.getUrl());
			intent.putExtra("title", recommend.getTitle());
			owner.startActivity(intent);
		}
	}
}
