/*
 * The pull-to-refresh header: an inflated container with an arrow, a progress bar, a hint and the
 * last refresh time. The container's layout height is the visible height that SFListView drags and
 * animates. setState swaps the arrow and the progress bar, and turns the arrow when the header
 * moves into or out of READY.
 */
package com.solrodor.hunter.widget.listview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solrodor.hunter.R;

/**
 * 下拉刷新头部: 箭头、提示文字和上次刷新时间. 高度为0时不可见.
 */
public class SFListViewHeader extends LinearLayout {
	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_REFRESHING = 2;

	private static final int ROTATE_ANIM_DURATION = 180;

	private View container;
	private ImageView arrowImageView;
	private ProgressBar progressBar;
	private TextView hintTextView;
	TextView timeTextView;
	/**
	 * The last state applied. setState compares against it to skip repeats and to pick the arrow
	 * animation.
	 */
	private int state = STATE_NORMAL;

	private Animation rotateUpAnim;
	private Animation rotateDownAnim;

	public SFListViewHeader(Context context) {
		super(context);
		// 初始高度为0, 头部隐藏
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 0);
		container = LayoutInflater.from(context).inflate(
				R.layout.sf_listview_header, null);
		addView(container, lp);
		setGravity(android.view.Gravity.BOTTOM);

		arrowImageView = (ImageView) findViewById(R.id.listview_header_arrow);
		hintTextView = (TextView) findViewById(R.id.listview_header_hint_textview);
		progressBar = (ProgressBar) findViewById(R.id.listview_header_progressbar);
		timeTextView = (TextView) findViewById(R.id.listview_header_time);

		// The arrow turns from 0 to -180 degrees around its centre when entering READY and turns
		// back on leaving it. setFillAfter keeps the final angle once the animation has ended.
		rotateUpAnim = new RotateAnimation(0.0f, -180.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateUpAnim.setDuration(ROTATE_ANIM_DURATION);
		rotateUpAnim.setFillAfter(true);
		rotateDownAnim = new RotateAnimation(-180.0f, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateDownAnim.setDuration(ROTATE_ANIM_DURATION);
		rotateDownAnim.setFillAfter(true);
	}

	public void setState(int state) {
		if (state == this.state)
			return;

		if (state == STATE_REFRESHING) {
			// 显示进度
			arrowImageView.clearAnimation();
			arrowImageView.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.VISIBLE);
		} else {
			// 显示箭头
			arrowImageView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
		}

		switch (state) {
		case STATE_NORMAL:
			// READY to NORMAL turns the arrow back down; REFRESHING to NORMAL only drops any
			// leftover rotation.
			if (this.state == STATE_READY) {
				arrowImageView.startAnimation(rotateDownAnim);
			}
			if (this.state == STATE_REFRESHING) {
				arrowImageView.clearAnimation();
			}
			hintTextView.setText(R.string.listview_header_hint_normal);
			break;
		case STATE_READY:
			if (this.state != STATE_READY) {
				arrowImageView.clearAnimation();
				arrowImageView.startAnimation(rotateUpAnim);
				hintTextView.setText(R.string.listview_header_hint_ready);
			}
			break;
		case STATE_REFRESHING:
			hintTextView.setText(R.string.listview_header_hint_loading);
			break;
		default:
		}

		this.state = state;
	}

	public void setVisiableHeight(int height) {
		// Clamped because -1 and -2 as a layout height mean MATCH_PARENT and WRAP_CONTENT, so a
		// drag past closed would otherwise expand the header.
		if (height < 0)
			height = 0;
		ViewGroup.LayoutParams lp = container.getLayoutParams();
		lp.height = height;
		container.setLayoutParams(lp);
	}

	public int getVisiableHeight() {
		// The layout height last set through setVisiableHeight, which starts at 0 from the
		// constructor.
		return container.getLayoutParams().height;
	}
}
