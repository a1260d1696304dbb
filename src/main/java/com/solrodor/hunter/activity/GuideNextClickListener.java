/*
 * Handles a click on the guide pager. When the guide activity's type is 0, finishGuide on the
 * adapter ends the guide. Any other type opens AboutActivity with the brought-to-front flag and
 * finishes the guide with its animation.
 */
package com.solrodor.hunter.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class GuideNextClickListener implements OnClickListener {
	
	final GuideActivity.GuidePagerAdapter guideNavigator;
	
	GuideNextClickListener(GuideActivity.GuidePagerAdapter guideNavigator) {
		this.guideNavigator = guideNavigator;
	}

	@Override
	public void onClick(View v) {
		if (guideNavigator.guideActivity.type == 0) {
			guideNavigator.finishGuide();
		} else {
			Intent intent = new Intent(guideNavigator.guideActivity, AboutActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
			guideNavigator.guideActivity.startActivity(intent);
			guideNavigator.guideActivity.finishWithAnimation();
		}
	}

}
