/*
 * Settings screen. onCreateView binds the row layouts. onActivityCreated sets the title and
 * version text, shows a new-version badge based on a stored version string, and hides rows that
 * don't apply to the current login state. It also attaches one shared SettingsClickListener to
 * every row. checkForUpdate shows a loading dialog and sends a CheckUpdateRequest handled by
 * UpdateVersionCallback, and openUpdateManager launches the UpdateManager screen with the update
 * details.
 */
package com.solrodor.hunter.view;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.solrodor.hunter.R;
import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.activity.UpdateManager;
import com.solrodor.hunter.app.HunterApplication;
import com.solrodor.hunter.common.network.ImageLoaderFactory;
import com.solrodor.hunter.common.utils.AppInfoUtils;
import com.solrodor.hunter.common.utils.PreferenceUtils;
import com.solrodor.hunter.common.utils.ToastUtils;
import com.solrodor.hunter.common.utils.VersionUtils;
import com.solrodor.hunter.entity.vo.UserLoginInfo;
import com.solrodor.hunter.request.CheckUpdateRequest;
import com.solrodor.hunter.widget.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

public class SettingFragment extends Fragment {

	private LinearLayout accountLayout;
	private LinearLayout switchStatusLayout;
	private LinearLayout editPasswordLayout;
	private LinearLayout aboutLayout;
	private LinearLayout updateVersionLayout;
	private LinearLayout feedbackLayout;
	private LinearLayout editProfileLayout;
	private TextView versionText;
	private LinearLayout logoutLayout;
	private ImageView backIcon;
	private TextView titleText;
	private ImageView newVersionIcon;
	private LinearLayout authLayout;
	private HunterApplication app;
	private ImageLoader imageLoader;
	UserLoginInfo userInfo;
	/**
	 * Set in onActivityCreated; later methods here rely on these being non-null, so they must not
	 * run before that step.
	 */
	BaseActivity activity;
	Resources resources;

	public SettingFragment() {

	}

	/**
	 * Stores the user under "user_info" in the arguments bundle, which putSerializable requires to
	 * be Serializable.
	 */
	public static SettingFragment newInstance(UserLoginInfo user) {
		SettingFragment fragment = new SettingFragment();
		Bundle tag = new Bundle();
		tag.putSerializable("user_info", user);
		fragment.setArguments(tag);

		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so layout params declared on the root element are not
		// applied.
		View view = inflater.inflate(R.layout.setting_layout, null);
		accountLayout = (LinearLayout) view.findViewById(R.id.setting_set_account);
		switchStatusLayout = (LinearLayout) view.findViewById(R.id.setting_switch_status);
		editPasswordLayout = (LinearLayout) view.findViewById(R.id.edit_password_lay_out);
		aboutLayout = (LinearLayout) view.findViewById(R.id.about_hunter_lay_out);
		updateVersionLayout = (LinearLayout) view.findViewById(R.id.update_version_lay_out);
		feedbackLayout = (LinearLayout) view.findViewById(R.id.feed_back_lay_out);
		editProfileLayout = (LinearLayout) view.findViewById(R.id.edit_profile_lay_out);
		versionText = (TextView) view.findViewById(R.id.hunter_version_text_view);
		logoutLayout = (LinearLayout) view.findViewById(R.id.logout_lay_out);
		newVersionIcon = (ImageView) view.findViewById(R.id.new_version_index);
		authLayout = (LinearLayout) view.findViewById(R.id.setting_i_auth_layout);

		titleText = (TextView) view.findViewById(R.id.titleTv);
		backIcon = (ImageView) view.findViewById(R.id.leftIv);
		// The back icon is made visible and later gets the shared click listener like the rows.
		backIcon.setVisibility(View.VISIBLE);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = (BaseActivity)getActivity();
		resources = activity.getResources();

		titleText.setText(resources.getString(R.string.menu_setting));
		// The image loader and the app are fetched only when not already set.
		if(imageLoader == null)
			imageLoader = ImageLoaderFactory.getInstance(activity).getImageLoader();
		if(app == null)
			app = activity.app;

		// The empty default means there is no stored version, which hides the badge; otherwise the
		// installed version name is compared with the stored one, and only a negative result shows
		// the badge.
		String newVersion = PreferenceUtils.getString2(activity, "app_config", "app_version_code", "");
		if (!TextUtils.isEmpty(newVersion)) {
			int compResult = VersionUtils.compareVersions(VersionUtils.getAppVersionName(activity), newVersion);
			if (compResult < 0)
				newVersionIcon.setVisibility(View.VISIBLE);
			else
				newVersionIcon.setVisibility(View.GONE);
		} else {
			newVersionIcon.setVisibility(View.GONE);
		}
		// Prefixes the installed version name with "v".
		versionText.setText("v" + AppInfoUtils.getAppVersionName(activity));
		accountLayout.setOnClickListener(clickListener);
		switchStatusLayout.setOnClickListener(clickListener);
		editPasswordLayout.setOnClickListener(clickListener);
		aboutLayout.setOnClickListener(clickListener);
		updateVersionLayout.setOnClickListener(clickListener);
		feedbackLayout.setOnClickListener(clickListener);
		editProfileLayout.setOnClickListener(clickListener);
		backIcon.setOnClickListener(clickListener);
		authLayout.setOnClickListener(clickListener);
		// The logout row gets a listener only when the user is logged in; otherwise it is hidden.
		if (activity.isLoggedIn()) {
			logoutLayout.setOnClickListener(clickListener);
		} else {
			logoutLayout.setVisibility(View.GONE);
		}
		// The account row is forced visible only for an empty user name; otherwise it keeps the
		// visibility it was inflated with.
		if (TextUtils.isEmpty(app.getUserLoginInfo().userName)) {
			accountLayout.setVisibility(View.VISIBLE);
		}
		// Any authState other than 1 shows the auth row.
		if (app.getUserLoginInfo().authState != 1) {
			authLayout.setVisibility(View.VISIBLE);
		} else {
			authLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Field initializers run during construction, so this listener already exists when
	 * onActivityCreated assigns it, even though it is declared after that method.
	 */
	private View.OnClickListener clickListener = new SettingsClickListener(this);

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results are ignored; code 4 shows the password-change success toast from
		// resources, and code 3 only reads the extras.
		if (resultCode != Activity.RESULT_CANCELED) {

			switch (requestCode) {
				case 3:
					data.getExtras();
					break;
				case 4:
					ToastUtils.showToast(activity, resources.getText(R.string.modify_password_success), Toast.LENGTH_LONG);
					break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Passes the version, description and URL to UpdateManager and always sends isForce as "0".
	 */
	final void openUpdateManager(String version, String extra, String url, String note) {
		Intent intent = new Intent(activity, UpdateManager.class);
		intent.putExtra("version", version);
		intent.putExtra("isForce", "0");
		intent.putExtra("description", note);
		intent.putExtra("url", url);
		startActivity(intent);
	}

	final void checkForUpdate() {
		// A new dialog is created for each check and handed to UpdateVersionCallback together with
		// this fragment.
		LoadingDialog loadingDialog = new LoadingDialog(activity, getResources().getString(R.string.update_ing));
		loadingDialog.show();
		Map<String, Object> params = new HashMap<>();
		params.put("deviceOs", 0);
		CheckUpdateRequest request = new CheckUpdateRequest(activity, params);
		request.setCallback(new UpdateVersionCallback(this, loadingDialog));
	}
}
