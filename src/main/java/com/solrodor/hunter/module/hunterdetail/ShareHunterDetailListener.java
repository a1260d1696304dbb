/*
 * Opens HunterDetailActivity when the empty area of a link-enabled text is clicked. It stores the
 * detail on the application object and passes it, together with the hunter type, as the extras
 * hunter_detail and hunter_type.
 */
package com.solrodor.hunter.module.hunterdetail;

import android.content.Context;
import android.content.Intent;

import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.activity.HunterDetailActivity;
import com.solrodor.hunter.entity.vo.HunterDetail;
import com.solrodor.hunter.widget.ClickableLinkMovementMethod.OnEmptyAreaClickListener;

class ShareHunterDetailListener implements OnEmptyAreaClickListener {

	private final HunterDetail detail;
	private final Context context;
	private final int hunterType;

	ShareHunterDetailListener(Context context, HunterDetail detail,
			int hunterType) {
		this.context = context;
		this.detail = detail;
		this.hunterType = hunterType;
	}

	@Override
	public void onEmptyAreaClick() {
		Intent intent = new Intent();
		// The context must be a BaseActivity, because the next line casts it to reach the app
		// object.
		intent.setClass(context, HunterDetailActivity.class);
		((BaseActivity) context).app.setHunterDetail(detail);
		intent.putExtra("hunter_detail", detail);
		intent.putExtra("hunter_type", hunterType);
		context.startActivity(intent);
	}
}
