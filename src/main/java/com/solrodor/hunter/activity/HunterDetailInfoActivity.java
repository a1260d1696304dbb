/*
 * Hosts a UserHomeFragment for the user id passed in the extras. It opens in own-home mode (0)
 * when that id matches the logged-in user and in other-user mode (1) otherwise.
 */
package com.solrodor.hunter.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.solrodor.hunter.R;
import com.solrodor.hunter.entity.vo.UserLoginInfo;
import com.solrodor.hunter.view.UserHomeFragment;

public class HunterDetailInfoActivity extends BaseActivity {
	private String userId;
	private UserLoginInfo loginUser;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hunter_detail_info_activity);

		// The intent must carry extras. Without user_id the id stays null, and the page opens as
		// another user's home.
		Bundle data = getIntent().getExtras();
		if (data.containsKey("user_id")) {
			userId = data.getString("user_id");
		}
		loginUser = app.getUserLoginInfo();
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();

		// 0：本人主页，1：他人主页
		int userType = 1;
		if (loginUser != null && !TextUtils.isEmpty(userId) &&
				userId.equals(loginUser.userId)) {
			userType = 0;
		}

		ft.add(R.id.content_fragment,
				UserHomeFragment.newInstance(userId, userType, 0));
		ft.commit();
	}
}
