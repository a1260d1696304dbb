/*
 * Takes the logged-in user from the application, builds a SettingFragment from it, and places that
 * fragment in the content_fragment container.
 */
package com.solrodor.hunter.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.solrodor.hunter.R;
import com.solrodor.hunter.entity.vo.UserLoginInfo;
import com.solrodor.hunter.view.SettingFragment;

/**
 * The Activity will show the setting fragment.
 * 
 * @see SettingFragment
 */
public class SettingActivity extends BaseActivity {

	private UserLoginInfo userInfo;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reuses the hunter detail layout, which must provide the content_fragment container used
		// below.
		setContentView(R.layout.hunter_detail_info_activity);
		FragmentManager fragmentManager = this.getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		userInfo = this.app.getUserLoginInfo();
		
		
		Fragment fragment = SettingFragment.newInstance(
				userInfo);
		fragmentTransaction.replace(R.id.content_fragment, fragment);
		fragmentTransaction.commit();
	}


}
