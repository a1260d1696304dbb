package com.solrodor.hunter.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.solrodor.hunter.R;
import com.solrodor.hunter.common.utils.AppInfoUtils;
import com.solrodor.hunter.common.utils.DateFormatUtils;
import com.solrodor.hunter.common.utils.VersionUtils;
import com.solrodor.hunter.entity.vo.UserLoginInfo;
import com.solrodor.hunter.entity.vo.UpdateVersionBean;
import com.solrodor.hunter.net.HTTPCallBack;
import com.solrodor.hunter.request.CheckUpdateRequest;
import com.solrodor.hunter.request.DiffTimeRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * The splash screen Activity
 */
public class SplashActivity extends BaseActivity
{
	/**
	 * Message codes sent to the handler; 1500 ms gives the 1.5 second splash delay.
	 */
	private static final int MSG_GO_MAIN = 1;
	private static final int MSG_GO_GUIDE = 2;
	/**
	 * Delay before the next screen is chosen, in milliseconds (1500 = 1.5 s).
	 */
	private static final long SPLASH_DELAY_MS = 1500L;

	int launchState = 0;
	
	UserLoginInfo userInfo;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_GO_MAIN:
				userInfo = app.getUserLoginInfo();				
				Intent mainIntent;
				if (userInfo != null && !TextUtils.isEmpty(userInfo.userName) && !TextUtils.isEmpty(userInfo.password)) {
					mainIntent = new Intent(SplashActivity.this, MainActivity.class);
				} else {
					mainIntent = new Intent(SplashActivity.this, LoginActivity.class);
				}
				startActivity(mainIntent);
				// Finishing removes the splash from the back stack, so Back from the next screen
				// does not return here.
				finish();
				break;
			case MSG_GO_GUIDE:
				startActivity(new Intent(SplashActivity.this, GuideActivity.class));
				finish();
				break;
			default:
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		
		com.umeng.analytics.b.d(this);
		
		setContentView(R.layout.splash_activity);

		userInfo = app.getUserLoginInfo();
		// The field is replaced before scheduleNextPage, so the delayed message, onRestart and
		// onDestroy all use this SplashHandler instance.
		handler = new SplashHandler(this);
		scheduleNextPage();
		startAnimation();
		// The update check and time sync run alongside the 1.5 second splash delay; an update screen,
		// when shown, holds it until the user returns here.
		requestDeviceInfo();
		syncServerTime();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// After an update screen clears the pending messages, coming back here schedules the next
		// page again; the check prevents a second message when one is still waiting.
		if (!handler.hasMessages(MSG_GO_MAIN) && !handler.hasMessages(MSG_GO_GUIDE)) {
			scheduleNextPage();
		}
	}

	@Override
	protected void onDestroy() {
		// Pending messages are dropped so no navigation fires after the activity is gone.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private void syncServerTime() {
		Map<String, Object> kv = new HashMap<String, Object>();
		kv.put("timeZoneId", DateFormatUtils.getTimeZoneId());
		// Sends the device's clock and time zone id, which gives the server what it needs to
		// compute a time difference.
		kv.put("time", System.currentTimeMillis());
		DiffTimeRequest request = new DiffTimeRequest(SplashActivity.this, kv);
		request.setCallback(new HTTPCallBack<Long>() {
			public void onSuccess(Long result) {
				// The Long result is handed on as its decimal string.
				new SplashTimeDiffCallback(SplashActivity.this).onSuccess(String.valueOf(result));
			}
			public void onError(String msg,Throwable e) {
			}
		});
	}

	private void startAnimation() {
		View view = findViewById(R.id.splash_animation_imageview);
		Animation firstAnimation = AnimationUtils.loadAnimation(this, R.anim.view_rotate1);
		Animation secondAnimation = AnimationUtils.loadAnimation(this, R.anim.view_rotate2);
		Animation thirdAnimation = AnimationUtils.loadAnimation(this, R.anim.view_rotate3);
		IAnimationListener animationListener = new IAnimationListener(view, secondAnimation, thirdAnimation);
		firstAnimation.setAnimationListener(animationListener);
		secondAnimation.setAnimationListener(animationListener);
		thirdAnimation.setAnimationListener(animationListener);
		view.startAnimation(firstAnimation);
	}

	private void scheduleNextPage() {
		SharedPreferences preferences = getSharedPreferences("app_config", MODE_PRIVATE);
		// A missing preference counts as a first launch, so the guide message is sent.
		if (preferences.getBoolean("is_first_launch", true)) {
			handler.sendEmptyMessageDelayed(MSG_GO_GUIDE, SPLASH_DELAY_MS);
		} else {
			handler.sendEmptyMessageDelayed(MSG_GO_MAIN, SPLASH_DELAY_MS);
		}

	}

	 private void requestDeviceInfo()
	  {
	      Map<String,Object> kv = new HashMap<String,Object>();
	      // Sends deviceOs 0 as the only request parameter.
	      kv.put("deviceOs", 0);
	      CheckUpdateRequest request = new CheckUpdateRequest(SplashActivity.this,kv);
	      request.setCallback(new HTTPCallBack<UpdateVersionBean>(){
			@Override
			public void onSuccess(UpdateVersionBean vo) {
				// An update screen opens only when the server version is strictly higher than
				// the installed one.
				new SplashUpdateCallback(SplashActivity.this).onSuccess(vo);
				String serverVersion = vo.appVersion;
				String currentVersion = VersionUtils.getAppVersionName(SplashActivity.this);
				// A negative result means the installed version is lower; for example installed
				// "1.2" and server "1.3" opens the update screen.
				if (VersionUtils.compareVersions(currentVersion, serverVersion) < 0) {
					Intent updateIntent = new Intent(SplashActivity.this, UpdateManager.class);
					updateIntent.putExtra("version", vo.appVersion);
					updateIntent.putExtra("isForce", vo.ismandatory);
					updateIntent.putExtra("url", vo.downloadUrl);
					updateIntent.putExtra("description", vo.updateContent);
					// Clears the scheduled page change so the splash does not navigate underneath
					// the update screen; onRestart schedules it again.
					handler.removeCallbacksAndMessages(null);
					startActivity(updateIntent);
				}
			}
			@Override
			public void onError(String msg, Throwable e) {
			}
	      });
	  }
	    /**
		 * Plays the two follow-up rotate animations one after the other.
		 */
		class IAnimationListener implements Animation.AnimationListener {
			private View mParentView;
			private Animation mAnimation1,mAnimation2;
			/**
			 * The first argument is the animated view, the second is the animation that runs
			 * second and the third is the animation that runs third.
			 */
			public IAnimationListener(View view, Animation couAni,Animation couAni2) {
				mParentView = view;
				mAnimation1 = couAni;
				mAnimation2 = couAni2;
			}

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Only the second and third animations start a follow-up, and they start each
				// other, so those two alternate without end; the end of any other animation starts
				// nothing.
				if (animation == mAnimation1) {
					mParentView.startAnimation(mAnimation2);
				} else if (animation == mAnimation2) {
					mParentView.startAnimation(mAnimation1);
				}
			}
		}
}
