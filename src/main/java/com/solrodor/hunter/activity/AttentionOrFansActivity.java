/*
 * Lists the users that a given user follows (type 0) or that follow them (any other type), using
 * the user id and type from the intent extras. The list view is set to refresh automatically, and
 * the loaded users are sorted by spelled name and given to a new adapter. After a non-empty load,
 * an alphabet sidebar appears to jump through the list. It uses a floating hint view that is added
 * to the window in onCreate and removed in onDestroy. In follow mode, a long press leads to a
 * single-item dialog, and its action sends a request for the chosen user id.
 */
package com.solrodor.hunter.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;
import com.solrodor.hunter.R;
import com.solrodor.hunter.adapter.FindUserAdapter2;
import com.solrodor.hunter.entity.vo.FindUser;
import com.solrodor.hunter.module.hunterdetail.FindUserSorter;
import com.solrodor.hunter.request.AttentionListRequest;
import com.solrodor.hunter.request.FansListRequest;
import com.solrodor.hunter.request.FollowListRequest2;
import com.solrodor.hunter.widget.MultipleItemDialog;
import com.solrodor.hunter.widget.SideBar;
import com.solrodor.hunter.widget.listview.SFListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 关注或粉丝列表
 */
public class AttentionOrFansActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Intent extra key for the id of the user whose list is shown; loadData sends it as "userId".
	 */
	public static final String EXTRA_USER_ID = "attention_or_fans_user_id";
	/**
	 * Intent extra key for the list type; missing means 0, the follow list.
	 */
	public static final String EXTRA_TYPE = "attention_or_fans_type";
	private String userId;
	private int type;
	private ImageView leftIcon;
	private TextView titleView;
	SFListView listView;
	private SideBar sideBar;
	private TextView toastView;
	private WindowManager windowManager;
	FindUserAdapter2 userAdapter;
	MultipleItemDialog unfollowDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index_attention_or_fans_activity);
		listView = (SFListView) findViewById(R.id.sf_lv_attention_or_fans);
		// Inflated without a parent because it is added straight to the window below, not to this
		// layout; the sidebar later uses it as its hint view.
		toastView = (TextView) LayoutInflater.from(this).inflate(R.layout.contact_list_view_toast, null);
		toastView.setVisibility(View.VISIBLE);
		titleView = (TextView) findViewById(R.id.titleTv);

		leftIcon = (ImageView) findViewById(R.id.leftIv);
		leftIcon.setVisibility(View.VISIBLE);
		leftIcon.setOnClickListener(this);
		Intent intent = getIntent();
		userId = intent.getStringExtra(EXTRA_USER_ID);
		type = intent.getIntExtra(EXTRA_TYPE, 0);
		if (type == 0) {
			titleView.setText(R.string.attention_list);
		} else {
			titleView.setText(R.string.fans_list);
		}
		listView.setAdapter(null);
		listView.setPullLoadEnable(false);
		listView.setListViewListener(new AttentionFansListListener(this));
		listView.setOnItemClickListener(new AttentionFansItemClickListener(this));
		if (type == 0) {
			// Long press is wired only for the follow list, so the fans list has no unfollow path.
			listView.setOnItemLongClickListener(new AttentionOrFansItemLongClickListener(this));
		}
		listView.autoRefresh();

		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// Wrap-content overlay in the application window; not focusable and not touchable, so
		// touches pass through to the list beneath, and translucent so it can blend over it.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
		    WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
		    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
		    PixelFormat.TRANSLUCENT);
		windowManager.addView(toastView, lp);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (windowManager != null && toastView != null) {
			// Removed immediately so the overlay does not outlive the activity's window.
			windowManager.removeViewImmediate(toastView);
		}
	}

	final void loadData() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userId", userId);
		// Same type test as onCreate, so the title and the loaded list always agree.
		if (type == 0) {
			loadAttentionList(params);
		} else {
			loadFansList(params);
		}
	}

	private void loadAttentionList(Map<String, Object> params) {
		// context is the activity itself, set in BaseActivity.onCreate, so the cast holds.
		new FollowListRequest2((BaseActivity) context, params).setCallback(new AttentionOrFansLoadCallback(this));
	}

	private void loadFansList(Map<String, Object> params) {
		new FansListRequest((BaseActivity) context, params).setCallback(new AttentionFansListCallback(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.leftIv:
				finishWithAnimation();
				break;

		}

	}

	static void access$1600(AttentionOrFansActivity activity, List userList) {
		activity.showUserList(userList);
	}

	void showUserList(List<FindUser> userList) {
		// Sorts in place before the adapter is built, so rows appear in the sorted order.
		new FindUserSorter().sortBySpellName(userList);
		userAdapter = new FindUserAdapter2(context, userList);
		listView.setAdapter(userAdapter);
		// Both indicators are stopped, whichever one started this load.
		listView.stopLoadMore();
		listView.stopRefresh();
		// The sidebar is found and bound only after a non-empty result; an empty or null list
		// leaves it in its layout state.
		if (userList != null && userList.size() > 0) {
			sideBar = (SideBar) findViewById(R.id.alphabet_index_bar);
			sideBar.setVisibility(View.VISIBLE);
			sideBar.setHintView(toastView);
			sideBar.setListView(listView);
		}

	}

	static void access$1700(AttentionOrFansActivity activity, String uid2) {
		activity.showUnfollowDialog(uid2);
	}

	void showUnfollowDialog(String uid2) {
		// A new dialog is built on every call, holding one item bound to the given id.
		unfollowDialog = new MultipleItemDialog(context);
		unfollowDialog.hideTitle();
		Map<String, View.OnClickListener> items = new LinkedTreeMap<String, View.OnClickListener>();
		items.put(getResources().getString(R.string.unattentioning), new ConfirmActionClickListener(this, uid2));
		unfollowDialog.addItems(items);
		if (!unfollowDialog.isShowing()) {
			unfollowDialog.show();
		}
	}

	final void followUser(String uid2) {
		// An empty or null id sends nothing; otherwise the id must be a decimal integer string,
		// because it is sent as an Integer.
		if (!TextUtils.isEmpty(uid2)) {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userId", Integer.parseInt(uid2));

			new AttentionListRequest(this, params).setCallback(new ToastErrorCallback(this));
		}

	}
}
