/*
 * Base class for the app's screens. onCreate registers each activity with the application, sets up
 * the image loader and a 500-entry image cache, and wires a gesture detector with a touch listener
 * that bindTouchListeners spreads over a view tree. The class also holds shared helpers for
 * toasts, error-code messages, starting activities, slide transitions and hiding the keyboard. It
 * runs login and logout flows through a single MessageDialog field, which every dialog helper
 * replaces and onPause dismisses. Subclasses must call super.onCreate before setContentView,
 * because the title feature is requested there.
 */
package com.solrodor.hunter.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.solrodor.hunter.R;
import com.solrodor.hunter.app.HunterApplication;
import com.solrodor.hunter.common.cache.ImageCache;
import com.solrodor.hunter.common.network.ImageLoaderFactory;
import com.solrodor.hunter.common.utils.AppCleanup;
import com.solrodor.hunter.entity.vo.UserLoginInfo;
import com.solrodor.hunter.module.MainController;
import com.solrodor.hunter.module.session.SessionManager;
import com.solrodor.hunter.module.login.UserInfoStore;
import com.solrodor.hunter.widget.MarkerInterface;
import com.solrodor.hunter.widget.MessageDialog;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends FragmentActivity {

	protected String pageName;
	public HunterApplication app;
	protected Context context;
	protected BaseActivity activity;
	protected ImageLoaderFactory imageManager;
	protected ImageLoader imageLoader;
	protected int screenWidth;
	protected ImageCache imageCache;
	protected InputMethodManager inputMethodManager;
	/**
	 * Gestures are handled only while both this and touchEnabled are true; onTouchEvent otherwise
	 * falls back to the default handling.
	 */
	public boolean gestureEnabled = true;
	GestureDetector gestureDetector;
	boolean touchEnabled = true;
	private View.OnTouchListener touchListener;
	/**
	 * The single dialog slot shared by showLogoutDialog and showMessageDialog; each call dismisses
	 * and replaces the previous dialog.
	 */
	protected MessageDialog dialog;

	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		activity = this;
		// The slide-in transition is applied before the base onCreate.
		applyTransition(this);
		super.onCreate(savedInstanceState);
		// The title feature must be requested before any content is set, and subclasses set their
		// layout after calling this method.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		app = (HunterApplication) this.getApplication();
		imageManager = ImageLoaderFactory.getInstance(this);
		imageLoader = imageManager.getImageLoader();
		// The application tracks each live activity so exitApp and clearSessionData can finish
		// them; onDestroy removes it again.
		app.addActivity(this);
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		context = this;
		if (imageCache == null) {
			imageCache = new ImageCache(500);
		}

		setupGestureDetector();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		imageManager.clearCache();
	}

	void setupGestureDetector() {
		gestureDetector = new GestureDetector(this, new SwipeBackGestureListener(this));
		touchListener = new TouchPassThroughListener(this);
		// The content view's global layout listener is added here, once per activity.
		findViewById(android.R.id.content).getViewTreeObserver().addOnGlobalLayoutListener(new ContentLayoutListener(this));
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!touchEnabled || !gestureEnabled) {
			return super.onTouchEvent(ev);
		}
		// The detector's result decides whether the event counts as consumed.
		return gestureDetector.onTouchEvent(ev);
	}

	@Override
	protected void onDestroy() {
		// Unregisters from the application first, so finishAllActivities no longer sees this
		// activity.
		app.removeActivity(this);
		imageCache.evictAll();
		System.gc();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.analytics.b.b(this);
	}

	/**
	 * Returns every descendant of root in depth-first pre-order; for a root with child A that
	 * holds B, followed by child C, the list is [A, B, C]. A non-ViewGroup root gives an empty
	 * list.
	 */
	public List<View> bindTouchListeners(View root) {
		List<View> childViews = new ArrayList<View>();
		if (root instanceof ViewGroup) {
			ViewGroup view = (ViewGroup) root;
			int count = view.getChildCount();
			for (int i = 0; i < count; i++) {
				View childView = view.getChildAt(i);
				childViews.add(childView);
				childViews.addAll(bindTouchListeners(childView));
				// Only the marker view itself is skipped; its descendants were already visited by
				// the recursive call above, so they still get the listener.
				if (childView instanceof MarkerInterface) {
					continue;
				}
				childView.setOnTouchListener(touchListener);
			}
		}
		return childViews;
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.b.a(this);
		if (dialog != null) {
			dialog.dismiss();
			// Cleared so the next dialog helper builds a fresh dialog rather than reusing one from
			// the paused screen.
			dialog = null;
		}
	}

	/* 应用程序业务方法 */
	/**
	 * 退出应用程序
	 */
	public void exitApp() {
		// Cleanup runs before all tracked activities are finished and the process is killed.
		AppCleanup.getInstance(context).cleanUp();
		app.finishAllActivities();

		android.os.Process.killProcess(android.os.Process.myPid());
		this.finish();
	}

	/**
	 * 短时间显示消息
	 */
	public void showToastResId(int strResId) {
		showShortToast(getString(strResId));
	}

	public void showTopToastResId(int strResId) {
		Toast toast = Toast.makeText(this, getString(strResId), Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.TOP, 0, getResources().getDimensionPixelSize(R.dimen.toast_top_height));
		toast.show();
	}

	/**
	 * 长时间显示消息
	 */
	public void showLongToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

	/**
	 * 短时间显示消息
	 */
	public void showShortToast(String msg) {
		if (msg != null) {
			Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * 获取错误状态码的信息
	 */
	public String getErrorMessage(int errorCode, String errorTxt) {
		// Known codes replace the server text with a local string, for example 91002 gives the
		// parameters-error message; any other code returns errorTxt unchanged, which may be null.
		if (errorCode == -1) {
			errorTxt = getString(R.string.response_error_system_is_busy);
		} else if (errorCode == 91002) {
			errorTxt = getString(R.string.response_error_parameters_error);
		} else if (errorCode == 91001) {
			errorTxt = getString(R.string.response_error_token_invalid);
		} else if (errorCode == 91003) {
			errorTxt = getString(R.string.response_error_parses_json_error);
		} else if (errorCode == 41007) {
			errorTxt = getString(R.string.password_err);
		}
		return errorTxt;
	}

	/**
	 * 打开窗口
	 * 
	 * @param claz
	 *          , 窗口类
	 */
	public void openActivity(Class<?> claz) {
		openActivity(claz, null);
	}

	/**
	 * 打开窗口
	 * 
	 * @param claz
	 *          , 窗口类
	 * @param extras
	 *          , 窗口需要的参数
	 */
	public void openActivity(Class<?> claz, Bundle extras) {
		Intent intent = new Intent(BaseActivity.this, claz);
		if (extras != null) {
			intent.putExtras(extras);
		}
		startActivity(intent);
	}

	public boolean isLoggedIn() {
		// Logged in means the application holds a non-null login info object.
		return app.getUserLoginInfo() != null;
	}

	public void gotoLogin() {
		Intent intent = new Intent(this, LoginActivity.class);
		intent.putExtra("type", 0);
		startActivity(intent);
		/* MainActivity is in the activity list already: its onCreate adds it */
	}

	public void gotoRegister() {
		Intent intent = new Intent(this, RegisterActivity.class);
		intent.putExtra("is_start_LoginActivity", true);
		startActivity(intent);
	}

	public void showLogoutDialog() {
		if (dialog == null) {
			dialog = new MessageDialog(context);
		} else {
			dialog.dismiss();
			dialog = new MessageDialog(context);
		}
		dialog.setMessage(getResources().getText(R.string.setting_user_logout_txt));
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getText(R.string.app_ok), new LogoutConfirmListener(this));
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getText(R.string.app_cancel), new DismissDialogListener(this));
		dialog.show();
	}

	public void clearUserSession() {
		/* 清除用户会话信息 */
		UserInfoStore.saveLoginInfo(context, null, 1);
		app.setUserLoginInfo((UserLoginInfo) null);
	}

	public void clearSessionData() {
		/* 清空MainActivity、MainController */
		app.finishActivity(MainActivity.class.getSimpleName());
		SessionManager.getInstance(context).clear();
		MainController.getInstance(context).exit();
	}

	public void forceLogout() {
		// Session data is cleared before the dialog is shown, so the dialog appears over a
		// logged-out state.
		clearSessionData();
		showMessageDialog(getText(R.string.force_logout_text));
	}

	public void tokenInvalidLogout() {
		clearSessionData();
		showMessageDialog(getText(R.string.token_invalid_text));
	}

	public void showMessageDialog(CharSequence txt) {
		if (dialog == null) {
			dialog = new MessageDialog(context);
		} else {
			dialog.dismiss();
			dialog = new MessageDialog(context);
		}
		dialog.setMessage(txt);
		// The user can close this dialog only with its OK button, which runs the refresh listener.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getText(R.string.app_ok), new DismissDialogAndRefreshListener(
				this));
		dialog.show();
	}

	public void openAction(String action) {
		startActivityByAction(action, null);
	}

	public void startActivityByAction(String action, Bundle extras) {
		Intent i = new Intent(action);
		if (extras != null) {
			i.putExtras(extras);
		}
		startActivity(i);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	public ImageLoaderFactory getImageManager() {
		return imageManager;
	}

	/**
	 * Tap on the case bar's count of an attended case (ImageBottomLayout). Attended cases take the
	 * tap without an action, as CaseActionHelper's EmptyClickListener does.
	 */
	public void onBottomActionClick() {
	}

	/** 页面切换效果 */
	public void applyTransition(Activity context) {
		context.overridePendingTransition(R.anim.activity_right_in, R.anim.activity_start_out);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finishWithAnimation();
		}
		return super.onKeyDown(keyCode, event);
	}

	/** 关闭当前Activity并且切换效果 */
	public void finishWithAnimation() {
		hideKeyboard();
		finish();
		this.overridePendingTransition(R.anim.activity_start_out, R.anim.activity_right_out);
	}

	/** 隐藏软键盘 */
	public void hideKeyboard() {
		// When no view has focus, getCurrentFocus returns null and the resulting exception is
		// caught, so the call does nothing.
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (inputMethodManager.isActive()) {
			try {
				inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			} catch (Exception e) {
			}
		}
	}

	public boolean isCurrentUser(String userId) {
		// A null id never matches, even if no current user is set.
		return userId == null ? false : userId.equals(((HunterApplication) getApplication()).getCurrentUserId());
	}
}
