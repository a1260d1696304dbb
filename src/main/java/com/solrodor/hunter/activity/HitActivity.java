/*
 * Shows the hit_activity layout and adds no behavior beyond BaseActivity.
 */
package com.solrodor.hunter.activity;

import android.os.Bundle;

import com.solrodor.hunter.R;

public class HitActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hit_activity);
	}
}
