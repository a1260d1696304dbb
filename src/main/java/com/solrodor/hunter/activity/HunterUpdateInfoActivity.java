/*
 * Lets the user fill in or edit a profile (nickname, description, sex, identity labels and
 * avatar), sends the changes, and copies them into the stored login info. onCreate reads the
 * intent extras into fields: type, user_info, title, data, flag and id_no. initViews and
 * setListeners then use those fields to decide which sections show and what is prefilled. For the
 * avatar, the camera or gallery result goes to an 800x800 crop whose output path is kept in
 * croppedPath. uploadHeadImage sends that file and, once it gets a key back, calls submit again
 * with headUrl set. submit builds the PersonalDesRequest payload, and onUpdateSuccess or onFailure
 * handle the answer.
 */
package com.solrodor.hunter.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.NetworkImageView;
import com.google.gson.internal.LinkedTreeMap;
import com.solrodor.hunter.R;
import com.solrodor.hunter.adapter.LabelAdapter;
import com.solrodor.hunter.common.config.PathConfig;
import com.solrodor.hunter.common.utils.FileUtils;
import com.solrodor.hunter.common.utils.ImagePicker;
import com.solrodor.hunter.common.utils.CacheKeyUtils;
import com.solrodor.hunter.common.utils.Logger;
import com.solrodor.hunter.common.utils.SystemStorageUtils;
import com.solrodor.hunter.common.utils.StringUtil;
import com.solrodor.hunter.common.utils.ToastUtils;
import com.solrodor.hunter.entity.vo.LabelBean;
import com.solrodor.hunter.entity.vo.UpdateVersionBean;
import com.solrodor.hunter.entity.vo.UserLoginInfo;
import com.solrodor.hunter.module.UserPrefs;
import com.solrodor.hunter.module.login.UserInfoStore;
import com.solrodor.hunter.request.PersonalDesRequest;
import com.solrodor.hunter.request.RequestCallback;
import com.solrodor.hunter.widget.ItemListDialog;
import com.solrodor.hunter.widget.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class HunterUpdateInfoActivity extends BaseActivity implements
		RequestCallback {

	/**
	 * Intent extra whose non-zero value switches the title to the edit title; it is only checked
	 * when type is 2.
	 */
	public static final String EXTRA_TITLE_KEY = "hunter_update_title";
	private final static String TAG = "Hunter";
	/**
	 * Root for camera and crop output; takePhoto and cropPhoto add the user id as a subdirectory
	 * and name each file by a yyyyMMdd_HHmmss timestamp plus imageSuffix.
	 */
	static final String TEMP_PHOTO_DIR = PathConfig.ROOT_DIR + "photos/"
			+ "tmp/";
	private TextView titleView;
	private ImageView backButton;
	private EditText nickNameEdit;
	String imageUrl;
	private TextView finishButton;
	private NetworkImageView headImage;
	private ImageView headLocalImage;
	private RadioGroup sexRadioGroup;
	ItemListDialog photoPickDialog;
	/**
	 * Path the camera writes to; the camera result does not carry it, so onActivityResult reads it
	 * from here, and it is saved across recreation.
	 */
	private String tempFilePath;
	/**
	 * Output file of the crop step, which uploadHeadImage later sends.
	 */
	String croppedPath;
	private String imageSuffix = ".jpg";
	private UserLoginInfo userInfo;

	private GridView labelGrid;
	private EditText descEdit;
	private LabelAdapter labelAdapter;
	/**
	 * From the "type" extra: 2 edits an existing profile, while 0 and other values run first-time
	 * fill-in; it drives prefill, the sex section, the sex value sent and whether MainActivity
	 * opens on success.
	 */
	private int userType;
	private String selectedTags;

	/**
	 * 1 for the man button, 0 for the female button; submit sends it only when userType is not 2.
	 */
	int sex = 1;
	private LinearLayout sexLayout;
	private LinearLayout labelLayout;
	private static final int REQUEST_GALLERY = 0;
	private static final int REQUEST_CAMERA = 1;
	private static final int REQUEST_CROP = 2;
	/**
	 * Stays empty until an upload returns a key; submit sends it either way, and onUpdateSuccess
	 * only replaces the stored avatar when it is non-empty.
	 */
	String headUrl = "";
	private String nickName;
	private String personalDes;
	private String tagsValue;
	private int titleType = 0;
	/**
	 * From "id_no", else the stored user type; sent as "type", and 2 makes the tags come from the
	 * label grid instead of extraData.
	 */
	private int identityType;
	/**
	 * The "data" extra, sent as the tags value when identityType is not 2.
	 */
	private String extraData = "";
	/**
	 * When true, a successful update also finishes the identity and region chooser screens.
	 */
	private boolean fromFlag;
	private LoadingDialog loadingDialog;
	Context activityContext;
	/**
	 * 下载基础路径
	 */
	private String imageBaseUrl = "";

	@Override
	public void onSuccess(Object data) {
		// The response is cast to String, so any other type throws ClassCastException here.
		onUpdateSuccess((String) data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The camera target path, the image url and the crop path are restored after the activity is recreated,
		// so a photo taken while the activity was destroyed can still be cropped.
		if (savedInstanceState != null) {
			tempFilePath = savedInstanceState.getString("temp_file_path");
			imageUrl = savedInstanceState.getString("image_url");
			croppedPath = savedInstanceState.getString("cropped_path");
		}
		setContentView(R.layout.hunter_fill_info_activity);
		activityContext = this;
		imageBaseUrl = PathConfig.UrlConfig.getImageBaseUrl(activityContext);
		Intent intent = getIntent();

		// user_info is only read from the intent when type is 1; otherwise the app's login info is
		// used below.
		if (intent.hasExtra("type")) {
			this.userType = intent.getIntExtra("type", 0);

			if (userType == 1) {
				userInfo = (UserLoginInfo) intent
						.getSerializableExtra("user_info");
			}
		}
		if (intent.hasExtra(EXTRA_TITLE_KEY)) {
			titleType = intent.getIntExtra(EXTRA_TITLE_KEY, 0);
		}
		if (intent.hasExtra("data")) {
			extraData = intent.getStringExtra("data");
		}
		if (intent.hasExtra("flag")) {
			fromFlag = intent.getBooleanExtra("flag", true);
		}
		if (userInfo == null) {
			userInfo = app.getUserLoginInfo();
		}
		if (intent.hasExtra("id_no")) {
			identityType = intent.getIntExtra("id_no", 0);
		}
		// A missing or zero id_no falls back to the stored type, e.g. stored type 2 gives
		// identityType 2 and the label section shows.
		if (identityType == 0) {
			identityType = userInfo.type;
		}
		initViews();
		setListeners();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("temp_file_path", tempFilePath);
		outState.putString("image_url", imageUrl);
		outState.putString("cropped_path", croppedPath);
	}

	private void initViews() {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(activityContext,
					getString(R.string.modify_profile_requesting));
			loadingDialog.setCanceledOnTouchOutside(false);
		}
		titleView = (TextView) findViewById(R.id.titleTv);
		backButton = (ImageView) findViewById(R.id.leftIv);
		nickNameEdit = (EditText) findViewById(R.id.nickNameEdtv);
		descEdit = (EditText) findViewById(R.id.descritionEdtv);
		descEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The limit of 100 applies to the length after StringUtil.toGbkAscii, not to the
				// raw character count; exceeding it only flags the field.
				int c = StringUtil.toGbkAscii(s.toString()).length();
				if (c > 100) {
					descEdit.setError(getResources().getString(
							R.string.personal_des_length_max));
				}
			}
		});
		finishButton = (TextView) findViewById(R.id.finishTv);
		headImage = (NetworkImageView) findViewById(R.id.no_login_image_view);
		headImage.setDefaultImageResId(R.drawable.img_add);
		headLocalImage = (ImageView) findViewById(R.id.requestor_header_text_view_local);
		labelGrid = (GridView) findViewById(R.id.gv_label);
		sexRadioGroup = (RadioGroup) findViewById(R.id.sexRdoBtn);
		sexLayout = (LinearLayout) findViewById(R.id.sex_layout);
		labelLayout = (LinearLayout) findViewById(R.id.label_layout);
		// Labels show for identity 2, or when editing (type 2, not in the chooser flow) a user
		// whose stored type is 2.
		if (identityType == 2
				|| (!fromFlag && userType == 2 && userInfo != null && userInfo.type == 2)) {
			labelLayout.setVisibility(View.VISIBLE);
		}
		titleView.setText(getString(R.string.fill_info_title));
		if (userType == 0) {
			backButton.setVisibility(View.VISIBLE);
			gestureEnabled = false;
		} else if (userType == 2) {
			sexLayout.setVisibility(View.GONE);
			backButton.setVisibility(View.VISIBLE);
			if (titleType != 0) {
				titleView.setText(getString(R.string.edit_profile_title));
			}
			nickNameEdit.setText(userInfo.nickName);
			descEdit.setText(userInfo.personalDes);
			imageUrl = userInfo.headUrl;
			headImage
					.setImageUrl(imageBaseUrl + userInfo.headUrl, imageLoader);
		} else {
			// Any type other than 0 and 2: the sex button is preset from the stored value and
			// headUrl is loaded as given, without imageBaseUrl.
			gestureEnabled = false;
			backButton.setVisibility(View.VISIBLE);
			nickNameEdit.setText(userInfo.nickName);
			if (userInfo.sex == 1) {
				sexRadioGroup.check(R.id.manRdoBtn);
			} else {
				sexRadioGroup.check(R.id.femaleRdoBtn);
			}
			imageUrl = userInfo.headUrl;
			new Thread(new Runnable() {
				@Override
				public void run() {
				}
			}).start();

			headImage.setImageUrl(userInfo.headUrl, imageLoader);
			descEdit.setText(userInfo.personalDes);
		}
	}

	private void setListeners() {
		// All four views share one listener, as do both photo dialog items in showPhotoDialog.
		backButton.setOnClickListener(updateInfoClickListener);
		headImage.setOnClickListener(updateInfoClickListener);
		headLocalImage.setOnClickListener(updateInfoClickListener);
		finishButton.setOnClickListener(updateInfoClickListener);
		sexRadioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {

						// Keeps sex in step with the checked button; other ids leave it unchanged.
						switch (checkedId) {
						case R.id.manRdoBtn:
							sex = 1;
							break;

						case R.id.femaleRdoBtn:
							sex = 0;
							break;
						}
					}
				});
		// The grid is only built when the label section is visible; otherwise labelAdapter stays
		// null and submit uses an empty selection.
		if (labelLayout.getVisibility() == View.VISIBLE) {
			List<LabelBean> tagList = UpdateVersionBean
					.getTagList(UserPrefs.getInitLabelList());
			List<LabelBean> tags = userInfo.getTags();
			if (tags != null && tags.size() > 0) {
				// Stored tags are collected as a set of code names, e.g. stored A and C against
				// list A, B, C checks A and C and leaves B unchecked.
				Map<String, Boolean> map = new HashMap<String, Boolean>();
				for (LabelBean b : tags) {
					map.put(b.getCodeName(), true);
				}
				for (LabelBean b : tagList) {
					if (map.get(b.getCodeName()) != null) {
						b.setCheck(true);
					}
				}
			}
			labelAdapter = new LabelAdapter(this, tagList, 2);
			labelGrid.setAdapter(labelAdapter);
		}
	}

	/**
	 * Built when the activity object is constructed, so setListeners and showPhotoDialog can hand
	 * it out.
	 */
	private View.OnClickListener updateInfoClickListener = new UpdateInfoClickListener(this);

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.leftIv:
				finishWithAnimation();
				break;

			case R.id.no_login_image_view:
			case R.id.requestor_header_text_view_local:
				showPhotoDialog();
				break;

			case R.id.first_item_view:
				takePhoto();
				if (photoPickDialog != null && photoPickDialog.isShowing()) {
					photoPickDialog.dismiss();
				}
				break;

			case R.id.finishTv:
				submit();
				break;

			}
		}
	};

	final void showPhotoDialog() {
		// Gson's LinkedTreeMap iterates in insertion order, so the take-photo entry comes before
		// the select-photo entry.
		Map<String, View.OnClickListener> itemListener = new LinkedTreeMap<String, View.OnClickListener>();
		itemListener.put(getString(R.string.take_photos), updateInfoClickListener);
		itemListener.put(getString(R.string.selected_photos), updateInfoClickListener);
		// The dialog is built once, so later calls reuse it with the map from the first call.
		if (photoPickDialog == null) {
			photoPickDialog = new ItemListDialog(this, itemListener);
		}
		if (!photoPickDialog.isShowing()) {
			photoPickDialog.show();
		}
	}

	final void takePhoto() {
			String fileName = new SimpleDateFormat("yyyyMMdd_HHmmss",
					Locale.CHINA).format(new Date());
			String id = userInfo.userId;
			String path = TEMP_PHOTO_DIR + id + "/";
			FileUtils.makeDirs(path);
			File outFile = new File(path, fileName + imageSuffix);
			// Recorded before the camera starts so onActivityResult can crop this file.
			tempFilePath = outFile.getPath();
			ImagePicker.takePicture(this, REQUEST_CAMERA, Uri.fromFile(outFile));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			case REQUEST_GALLERY:
				cropPhoto(data.getData());
				break;
			case REQUEST_CAMERA:
				// The camera photo is only cropped when external storage is writable; otherwise a
				// toast is shown and nothing else happens.
				if (SystemStorageUtils.isExternalStorageWritable()) {
					cropPhoto(Uri.fromFile(new File(tempFilePath)));
				} else {
					Toast.makeText(this, getString(R.string.can_not_save_photos),
							Toast.LENGTH_LONG).show();
				}
				break;
			case REQUEST_CROP:
				// The crop result is read from the "data" bitmap extra, not from croppedPath.
				Logger.log(TAG,
						"HunterUpdateInfoActivity->onActivityResult, data : "
								+ data);
				if (data != null)
					showCroppedAvatar(data);
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Makes a new timestamped output file under the user's temp directory, records it in
	 * croppedPath, and asks ImagePicker for an 800x800 crop into it.
	 */
	private void cropPhoto(Uri uri) {
		String fileName = new SimpleDateFormat("yyyyMMdd_HHmmss",
				Locale.CHINA).format(new Date());
		String id = userInfo.userId;
		String path = TEMP_PHOTO_DIR + id + "/";
		FileUtils.makeDirs(path);
		Uri outUri = Uri.fromFile(new File(path, fileName + imageSuffix));
		croppedPath = outUri.getPath();
		ImagePicker.crop(this, REQUEST_CROP, uri, outUri, 800, 800);
	}

	private void showCroppedAvatar(Intent data) {
		Bundle extras = data.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			if (photo != null) {
				// The network view is hidden and the local view shown, so the cropped preview
				// replaces the remote avatar.
				headImage.setVisibility(View.GONE);
				headLocalImage.setVisibility(View.VISIBLE);
				BitmapDrawable drawable = new BitmapDrawable(getResources(),
						photo);
				headLocalImage.setImageDrawable(drawable);
			}
		}
	}

	final void submit() {
		nickName = nickNameEdit.getText().toString().trim();
		// Leading and trailing space is removed first, then StringUtil.trimRepeatedly runs on the
		// result.
		nickName = StringUtil.trimRepeatedly(nickName);
		if (TextUtils.isEmpty(nickName)) {

			ToastUtils.showToast(activityContext,  getString(R.string.nick_name_empty), 1);
		} else if (StringUtil.toGbkAscii(nickName).length() > 20) {
			nickNameEdit.setError(getResources().getString(
					R.string.nick_name_length_max));
		} else {
			if (labelAdapter != null) {
				selectedTags = labelAdapter.getCheckedNames();
			} else {
				selectedTags = "";
			}
			personalDes = descEdit.getText().toString();
			// A BadTokenException from a detached window is only printed, and building the request
			// still goes ahead.
			try {
				if (!loadingDialog.isShowing()) {
					loadingDialog.show();
				}
			} catch (WindowManager.BadTokenException e) {
				e.printStackTrace();
			}
			Map<String, Object> payload = new HashMap<String, Object>();
			payload.put("nickName", nickName);
			payload.put("headUrl", headUrl);
			// Editing (type 2) sends the stored sex, since the sex section is hidden in that mode.
			if (userType != 2) {
				payload.put("sex", sex);
			} else {
				payload.put("sex", userInfo.sex);
			}
			// An empty description sends "" only when a stored one exists, which clears it; e.g.
			// stored "hi" gives personalDes "", and stored empty leaves the key out and keeps the
			// stored value.
			if (!TextUtils.isEmpty(personalDes)) {
				payload.put("personalDes", personalDes);
			} else {
				if (!TextUtils.isEmpty(userInfo.personalDes)) {
					payload.put("personalDes", "");
					personalDes = "";
				} else {
					personalDes = userInfo.personalDes;
				}
			}
			payload.put("type", identityType);
			if (identityType == 2) {
				tagsValue = selectedTags;
			} else {
				tagsValue = extraData;
			}
			// Tags are sent when non-empty or when the label section is visible, so unchecking
			// every label still sends ""; otherwise the stored tags are kept for onUpdateSuccess.
			if (!TextUtils.isEmpty(tagsValue)
					|| labelLayout.getVisibility() == View.VISIBLE) {
				payload.put("tags", tagsValue);
			} else {
				tagsValue = userInfo.tags;
			}

			// The request gets this activity as its callback, so its result arrives in onSuccess
			// or onFailure.
			PersonalDesRequest request = new PersonalDesRequest(this, payload);
			request.setCallback(this);

		}
	}

	final void uploadHeadImage() {
		// Uploads croppedPath, and on success the returned key becomes headUrl and submit runs
		// again to send it with the profile.
		String fileName = new SimpleDateFormat("yyyyMMdd_HHmmss",
				Locale.CHINA).format(new Date());
		String filePath = croppedPath;
		String userId = userInfo.userId;
		String token = com.uploader.util.TokenGenerator.createToken((HashMap) null);
		// The key is the md5 of the user id and the upload time to the second, joined by the file
		// separator.
		String key = CacheKeyUtils.md5(userId + File.separator + fileName);
		com.uploader.storage.UploadParams params = new com.uploader.storage.UploadParams();
		params.params = new HashMap<String, String>();
		params.params.put("x:a", key);
		Uri uri = Uri.fromFile(new File(filePath));
		// The dialog shown here stays up through the follow-up submit, whose isShowing check keeps
		// it from showing twice.
		if (!loadingDialog.isShowing()) {
			loadingDialog.show();
		}
		com.uploader.storage.FileUploader.upload(this, token, key, uri, params,
				new com.uploader.storage.FileUploader.UploadCallback() {

					@Override
					public void onRequestStart() {

					}

					@Override
					public void onRequestFinished(boolean isSuccess,
							String message) {
						// On success, message is parsed as JSON and its "key" is taken as the new
						// avatar path; a parse failure dismisses the dialog and shows a toast.
						if (isSuccess) {
							try {
								JSONObject json = new JSONObject(message);
								headUrl = json.getString("key");
								submit();
							} catch (JSONException e) {
								loadingDialog.dismiss();
								showShortToast(getString(R.string.qiniu_failed1));

							} catch (Exception e) {
								loadingDialog.dismiss();
								showShortToast(getString(R.string.qiniu_failed1));
							}
						} else {
							// On failure, the "error" field of message is shown, or a fallback
							// toast if message is not that JSON.
							loadingDialog.dismiss();
							try {
								JSONObject object = new JSONObject(message);
								String error = object.getString("error");
								showShortToast(error);
							} catch (Exception e) {
								showShortToast(getString(R.string.qiniu_failed2));
							}

						}

					}

				});
	}

	/**
	 * 修改用户信息成功
	 */
	public void onUpdateSuccess(String data) {

		// Copies what submit sent into the current stored user, saves it, and makes it the app's
		// login info.
		loadingDialog.dismiss();
		showShortToast(getString(R.string.modify_profile_success));
		UserLoginInfo loginResponse = UserInfoStore.getCurrentUser(this);
		// An empty headUrl, meaning no new upload, keeps the stored avatar.
		if (!TextUtils.isEmpty(headUrl)) {
			loginResponse.headUrl = headUrl;
		}
		loginResponse.nickName = nickName;
		loginResponse.personalDes = personalDes;
		if (userType != 2) {
			loginResponse.sex = sex;
		} else {
			loginResponse.sex = userInfo.sex;
		}
		loginResponse.type = identityType;
		loginResponse.tags = tagsValue;
		loginResponse.personalDes = personalDes;
		UserInfoStore.saveLoginInfo(this, loginResponse, 0);
		app.setUserLoginInfo(loginResponse);

		// In the chooser flow, both chooser screens are finished so back does not return to them.
		if (fromFlag) {
			app.finishActivity(IdentityChooserActivity.class.getSimpleName());
			app.finishActivity(RegionChooserActivity.class.getSimpleName());
		}
		// Any type other than 2 finishes the chooser screens and opens MainActivity with type 1
		// before this screen closes.
		if (userType != 2) {
			app.finishActivity(IdentityChooserActivity.class.getSimpleName());
			app.finishActivity(RegionChooserActivity.class.getSimpleName());
			Intent intent = new Intent(this,
					MainActivity.class);
			intent.putExtra("type", 1);
			startActivity(intent);
		}
		finishWithAnimation();
	}

	@Override
	public void onFailure(String errMessage) {
		// The loading dialog is closed and the error text shown; the stored user stays unchanged.
		loadingDialog.dismiss();
		showShortToast(errMessage);
	}

}
