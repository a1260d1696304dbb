/*
 * Shows the identity choices, parsed from the tag JSON in UserPrefs, as a list under a header
 * view, and hands the picked identity to the next screen. onCreate reads the type, user_info and
 * flag extras, and navigateNext forwards them unchanged. For any type other than 2, leaving by
 * back is replaced by a dialog telling the user to choose.
 */
package com.solrodor.hunter.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrodor.hunter.R;
import com.solrodor.hunter.adapter.IdentityAdapter;
import com.solrodor.hunter.common.utils.JsonUtils;
import com.solrodor.hunter.entity.vo.UserLoginInfo;
import com.solrodor.hunter.entity.vo.UserTag;
import com.solrodor.hunter.module.UserPrefs;
import com.solrodor.hunter.widget.MessageDialog;
import com.solrodor.hunter.widget.listview.SFListView;

import java.util.List;

public class IdentityChooserActivity extends BaseActivity {

	private TextView titleView;
	private ImageView backView;
	private SFListView identityList;
	IdentityAdapter identityAdapter;
	/**
	 * From the "type" extra; only 2 lets the user leave without choosing.
	 */
	private int userType;
	private UserLoginInfo userInfo;
	MessageDialog forceChooseDialog;
	private boolean fromFlag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.identity_chooser_activity);
		LayoutInflater inflater = LayoutInflater.from(this);
		identityList = (SFListView) findViewById(R.id.sf_list_view_identity_chooser);
		View headView = inflater.inflate(R.layout.identity_chooser_head, null);
		// loadTags parses the UserPrefs tag JSON into a list of UserTag using the type from
		// TagListTypeToken.
		identityAdapter = new IdentityAdapter(this, loadTags());
		identityList.setAdapter(identityAdapter);
		// The header is added after setAdapter. The list positions include the headers, so
		// onItemClick takes their count off before it looks up the adapter.
		identityList.addHeaderView(headView);
		identityList.setRefreshEnabled(false);
		identityList.setLoadMoreEnabled(false);
		Intent intent = getIntent();
		if (intent != null && intent.hasExtra("type")) {
			userType = intent.getIntExtra("type", 0);
			if (userType == 1) {
				userInfo = (UserLoginInfo) intent
						.getSerializableExtra("user_info");
			}
		}
		// Gestures are turned off so a first-time user cannot skip the choice.
		if (userType != 2) {
			gestureEnabled = false;
		}

		if (intent != null && intent.hasExtra("flag")) {
			fromFlag = intent.getBooleanExtra("flag", false);
		}
		titleView = (TextView) findViewById(R.id.titleTv);
		titleView.setText(getString(R.string.identity_title));
		backView = (ImageView) findViewById(R.id.leftIv);
		backView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (userType != 2) {
					showForceChooseDialog();
				} else {
					finishWithAnimation();
				}
			}
		});

		identityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// With one header, position 0 is the header and returns early, and position 1 maps
				// to adapter item 0.
				int index = position - identityList.getHeaderViewsCount();
				if (index < 0) {
					return;
				}
				UserTag tag = (UserTag) identityAdapter.getItem(index);
				int identityType = tag.type;
				// Identity 2 passes the initial label list with val false, which always leads to
				// the profile screen; other identities pass their nameCn.
				if (identityType == 2) {
					navigateNext(identityType, UserPrefs.getInitLabelList(), false);
				} else {
					navigateNext(identityType, tag.nameCn, true);
				}

			}
		});
	}

	private void showForceChooseDialog() {
		// The dialog is built once, but its message and button are set again on each call.
		if (forceChooseDialog == null) {
			forceChooseDialog = new MessageDialog(this);
		}
		forceChooseDialog.setMessage(getResources().getText(
				R.string.force_choose_identity));
		forceChooseDialog.setButton(DialogInterface.BUTTON_POSITIVE, getResources()
				.getText(R.string.app_ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				forceChooseDialog.dismiss();
			}
		});
		forceChooseDialog.show();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is consumed for types other than 2, and the dialog is shown instead.
			if (userType != 2) {
				showForceChooseDialog();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	void navigateNext(int identityType, String tag, boolean val) {
		Intent intent;
		// Identity 1 from a list click goes to the region chooser with the name as "tag"; any
		// other case goes to the profile screen with the value as "data", e.g. type 3 with name X
		// sends data X and id_no 3.
		if (identityType == 1 && val) {
			intent = new Intent(context, RegionChooserActivity.class);
			intent.putExtra("data", 0);
			intent.putExtra("tag", tag);
		} else {
			intent = new Intent(context, HunterUpdateInfoActivity.class);
			intent.putExtra("data", tag);
		}

		intent.putExtra("type", userType);
		// Forwarded as read in onCreate, which may be null when type was not 1.
		intent.putExtra("user_info", userInfo);
		intent.putExtra("id_no", identityType);
		// The flag extra is only added when true.
		if (fromFlag) {
			intent.putExtra("flag", true);
		}
		startActivity(intent);
	}

	List<UserTag> loadTags() {
		return (List<UserTag>) JsonUtils.fromJson(
				UserPrefs.getUserTags(), new TagListTypeToken(this).getType());
	}

}
