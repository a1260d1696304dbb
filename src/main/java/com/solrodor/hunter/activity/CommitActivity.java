/*
 * Handles one input screen that submits to one of five requests, chosen by the integer "type"
 * extra: 3 sends a personal description, 4 changes the password, and 6, 7 and 8 send a complaint
 * against news, a task or a user. onCreate reads the extras, initViews reveals either the simple
 * input layout or the password layout, and tapping the title's right text runs the matching submit
 * method. The activity is its own RequestCallback. On success, types 3 and 4 update the stored
 * login info and set a result code, complaints only show a toast, and the screen finishes.
 */
package com.solrodor.hunter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrodor.hunter.R;
import com.solrodor.hunter.request.NewsComplaintRequest;
import com.solrodor.hunter.request.PasswordRequest;
import com.solrodor.hunter.request.PersonalDesRequest;
import com.solrodor.hunter.request.RequestCallback;
import com.solrodor.hunter.request.TaskComplaintRequest;
import com.solrodor.hunter.request.UserComplaintRequest;
import com.solrodor.hunter.common.utils.CacheKeyUtils;
import com.solrodor.hunter.common.utils.StringUtil;
import com.solrodor.hunter.common.utils.ToastUtils;
import com.solrodor.hunter.entity.vo.SimplePair;
import com.solrodor.hunter.entity.vo.UserLoginInfo;
import com.solrodor.hunter.module.login.UserInfoStore;

import java.util.HashMap;
import java.util.Map;

/**
 * 个性化签名,按照id来放入不同的地方
 */
public class CommitActivity extends BaseActivity implements View.OnClickListener, RequestCallback {

	private ImageView leftIcon;
	private TextView titleText;
	private TextView rightText;
	private EditText inputEdit;
	private EditText oldPasswordEdit;
	private EditText newPasswordEdit;
	private EditText renewPasswordEdit;
	private RelativeLayout simpleLayout;
	private RelativeLayout complexLayout;
	private ProgressBar progressBar;
	private TextView descriptionText;
	/**
	 * Stays 0 when no "type" extra is given; 0 matches no case, so no layout is revealed and
	 * tapping submit only shows the progress bar.
	 */
	private int commitType;
	private String titleValue;
	private String originalHint;
	private String descriptionValue;

	private String inputText;

	private String oldPassword;
	private String newPassword;
	private Context activityContext;
	private String encryptedPassword;
	/**
	 * Complaint target: codeName is sent as the target id and codeNo as the complaint type; types
	 * 6 to 8 require it.
	 */
	private SimplePair complainData;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commit_activity);

		activityContext = this;
		// 获取传递进来的信息
		final Intent TheIntent = getIntent();
		// Every extra is optional; a missing key leaves the field at its default.
		Bundle bundle = TheIntent.getExtras();
		if (bundle.containsKey("type")) {
			commitType = bundle.getInt("type");
		}
		if (bundle.containsKey("title")) {
			titleValue = bundle.getString("title");
		}
		if (bundle.containsKey("original")) {
			originalHint = bundle.getString("original");
		}

		if (bundle.containsKey("description")) {
			descriptionValue = bundle.getString("description");
		}

		if (bundle.containsKey("data")) {
			complainData = (SimplePair)bundle.getSerializable("data");
		}

		initViews();
		bindListeners();
	}

	private void initViews() {
		leftIcon = (ImageView) findViewById(R.id.leftIv);
		leftIcon.setVisibility(View.VISIBLE);
		leftIcon.setOnClickListener(this);

		titleText = (TextView) findViewById(R.id.titleTv);
		titleText.setText(titleValue);
		titleText.setVisibility(View.VISIBLE);
		
		rightText = (TextView) findViewById(R.id.rightTv);
		if(commitType == 8 || commitType == 6 || commitType == 7) {
			rightText.setText("");
		}else {
			rightText.setText("");
		}
		// The right text is the submit trigger for every type.
		rightText.setVisibility(View.VISIBLE);

		progressBar = (ProgressBar) findViewById(R.id.title_progress);

		switch (commitType) {
		case 3:// 个性签名
		case 6:// 举报新闻
		case 7:// 举报任务
		case 8:// 投诉用户
			simpleLayout = (RelativeLayout) findViewById(R.id.simple_content_lay_out);
			simpleLayout.setVisibility(View.VISIBLE);

			// Description and hint are applied only when non-empty; otherwise the layout's own
			// defaults remain.
			if (!TextUtils.isEmpty(descriptionValue)) {
				descriptionText = (TextView) findViewById(R.id.description_text_view);
				descriptionText.setText(descriptionValue);
			}
			inputEdit = (EditText) findViewById(R.id.simple_content_edit_text);

			if (!TextUtils.isEmpty(originalHint)) {
				inputEdit.setHint(originalHint);
			}
			break;
		case 4:// 修改密码
			complexLayout = (RelativeLayout) findViewById(R.id.complex_content_lay_out);
			complexLayout.setVisibility(View.VISIBLE);

			oldPasswordEdit = (EditText) findViewById(R.id.old_password_edit_text);
			newPasswordEdit = (EditText) findViewById(R.id.new_password_edit_text);
			renewPasswordEdit = (EditText) findViewById(R.id.renew_password_edit_text);
			break;
		default:
			break;

		}
	}

	private void bindListeners() {
		rightText.setOnClickListener(this);
	}

	/**
	 * 提交个性签名
	 */
	private void submitPersonalDes() {
		// 提交个性签名
		inputText = inputEdit.getText().toString();
		progressBar.setVisibility(View.VISIBLE);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("personalDes", inputText);
		new PersonalDesRequest(this, params).setCallback(this);
	}

	/**
	 * 修改密码数据提交
	 */
	private void submitPassword() {
		// The checks run in order: old password present, new password present, both new entries
		// equal, then length. Each failure hides the progress bar shown by onClick and returns
		// without a request.
		oldPassword = oldPasswordEdit.getText().toString();

		if (TextUtils.isEmpty(oldPassword)) {
			ToastUtils.showToast(activityContext, "", 1);
			progressBar.setVisibility(View.GONE);
			return;
		}
		newPassword = newPasswordEdit.getText().toString();
		if (TextUtils.isEmpty(newPassword)) {
			ToastUtils.showToast(activityContext, "", 1);
			progressBar.setVisibility(View.GONE);
			return;
		}
		String renewPassword = renewPasswordEdit.getText().toString();
		if (!newPassword.equals(renewPassword)) {
			ToastUtils.showToast(activityContext, "\u4e24\u6b21\u8f93\u5165\u7684\u5bc6\u7801\u4e0d\u5339\u914d", 1);
			progressBar.setVisibility(View.GONE);
			return;
		}
		// The length is counted after StringUtil.trimRepeatedly and must be 6 to 18 inclusive, so
		// 5 or 19 characters fail. The untrimmed newPassword is what gets encrypted below.
		String cleanedPassword = StringUtil.trimRepeatedly(newPassword);
		if (cleanedPassword.length() < 6 || cleanedPassword.length() > 18) {
			newPasswordEdit.requestFocus();
			newPasswordEdit.setError(getString(R.string.user_password_unvalid));
			progressBar.setVisibility(View.GONE);
			return;
		}
		
		Map<String, Object> params = new HashMap<String, Object>();
		// Both passwords end up encrypted twice. The old one is encrypted here and again at the
		// put. The new one's double-encrypted value is kept in encryptedPassword so
		// onSubmitSuccess can store it.
		String encryptedOldPassword = CacheKeyUtils.encrypt(oldPassword);
		encryptedPassword = CacheKeyUtils.encrypt(CacheKeyUtils.encrypt(newPassword));
		params.put("", CacheKeyUtils.encrypt(encryptedOldPassword));
		params.put("", encryptedPassword);
		
		new PasswordRequest(this, params).setCallback(this);
	}

	//------------------ 举报投诉接口
	private void submitNewsComplaint() { //新闻举报
		// The three complaint submits differ only in the target id key and the request class; each
		// needs complainData set from the "data" extra.
		inputText = inputEdit.getText().toString();
		progressBar.setVisibility(View.VISIBLE);
		
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("newsId", complainData.codeName);
		params.put("complainType", complainData.codeNo);
		params.put("complainContent", inputText);
		new NewsComplaintRequest(this, params).setCallback(this);
	}
	
	private void submitTaskComplaint() { //任务举报
		inputText = inputEdit.getText().toString();
		progressBar.setVisibility(View.VISIBLE);
		
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("taskId", complainData.codeName);
		params.put("complainType", complainData.codeNo);
		params.put("complainContent", inputText);
		new TaskComplaintRequest(this, params).setCallback(this);
	}
	
	private void submitUserComplaint() { //投诉用户
		inputText = inputEdit.getText().toString();
		progressBar.setVisibility(View.VISIBLE);
		
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userId", complainData.codeName);
		params.put("complainType", complainData.codeNo);
		params.put("complainContent", inputText);
		new UserComplaintRequest(this, params).setCallback(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftIv:
			finishWithAnimation();
			break;
		case R.id.rightTv:
			// Progress is shown before dispatch; only submitPassword can hide it again without a
			// request being sent.
			progressBar.setVisibility(View.VISIBLE);
			switch (commitType) {
			case 3:
				submitPersonalDes();
				break;
			case 4:
				submitPassword();
				break;
			case 6:
				submitNewsComplaint();
				break;
			case 7:
				submitTaskComplaint();
				break;
			case 8:
				submitUserComplaint();
				break;
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	};
	
	@Override
	public void onSuccess(Object result) {
		// Expects the request result to be a String.
		onSubmitSuccess((String)result);
	}
	
	@Override
	public void onFailure(String exception) {
		// On failure the screen stays open with the input intact, so the user can retry.
		progressBar.setVisibility(View.GONE);
		showShortToast(exception);
	}

	public void onSubmitSuccess(String feedback) {

		progressBar.setVisibility(View.GONE);
		// Only types 3 and 4 update the stored user and set a result code; complaints just confirm
		// and close.
		switch (commitType) {
		case 3:
			UserLoginInfo userInfo = UserInfoStore.getCurrentUser(this);
			// Updates the cached user, persists it, pushes it to the application, and returns the
			// new text under "data" with result code 3.
			userInfo.personalDes = inputText;
			UserInfoStore.saveLoginInfo(this, userInfo, 0);
			app.setUserLoginInfo(userInfo);
			Intent intent = new Intent();
			intent.putExtra("data", inputText);
			setResult(3, intent);
			finishWithAnimation();
			break;
		case 4:
			UserLoginInfo userLoginInfo = UserInfoStore.getCurrentUser(this);
			// Stores the double-encrypted new password and returns result code 4 with no data.
			userLoginInfo.password = encryptedPassword;
			UserInfoStore.saveLoginInfo(this, userLoginInfo, 0);
			app.setUserLoginInfo(userLoginInfo);
			setResult(4);
			finishWithAnimation();
			break;
		case 6:
		case 7:
		case 8:
			showShortToast("");
			finishWithAnimation();
			break;
		}
	}
	
}
