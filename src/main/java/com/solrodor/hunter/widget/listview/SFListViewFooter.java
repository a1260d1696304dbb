/*
 * The load-more footer: hint text or a progress bar inside an inflated content view. SFListView
 * stretches it through the content view's bottom margin while the user pulls up. To hide it, the
 * content view's height is set to 0 instead of removing it, so the footer row stays in the list.
 */
package com.solrodor.hunter.widget.listview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrodor.hunter.R;

/**
 * 上拉加载更多底部: 提示文字和进度. 隐藏时高度为0.
 */
public class SFListViewFooter extends LinearLayout {
	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_LOADING = 2;

	private View contentView;
	private View progressBar;
	private TextView hintView;

	public SFListViewFooter(Context context) {
		super(context);
		View moreView = LayoutInflater.from(context).inflate(
				R.layout.sf_listview_footer, null);
		addView(moreView);
		moreView.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		contentView = moreView.findViewById(R.id.listview_footer_content);
		progressBar = moreView.findViewById(R.id.listview_footer_progressbar);
		hintView = (TextView) moreView.findViewById(R.id.listview_footer_hint_textview);
	}

	public void setState(int state) {
		// Both views are hidden first, then only the one this state needs is shown. Any value
		// other than READY or LOADING shows the normal hint.
		hintView.setVisibility(View.INVISIBLE);
		progressBar.setVisibility(View.INVISIBLE);
		if (state == STATE_READY) {
			hintView.setVisibility(View.VISIBLE);
			hintView.setText(R.string.listview_footer_hint_ready);
		} else if (state == STATE_LOADING) {
			progressBar.setVisibility(View.VISIBLE);
		} else {
			hintView.setVisibility(View.VISIBLE);
			hintView.setText(R.string.listview_footer_hint_normal);
		}
	}

	public void setBottomMargin(int height) {
		// Negative heights are dropped, so a drag that would go below 0 leaves the margin at its
		// last value.
		if (height < 0)
			return;
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) contentView
				.getLayoutParams();
		lp.bottomMargin = height;
		contentView.setLayoutParams(lp);
	}

	public int getBottomMargin() {
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) contentView
				.getLayoutParams();
		return lp.bottomMargin;
	}

	/**
	 * 隐藏底部, 高度为0
	 */
	public void hide() {
		ViewGroup.LayoutParams lp = contentView.getLayoutParams();
		lp.height = 0;
		contentView.setLayoutParams(lp);
	}

	public void show() {
		ViewGroup.LayoutParams lp = contentView.getLayoutParams();
		// WRAP_CONTENT brings back the height that the inflated layout's content needs, undoing
		// hide.
		lp.height = LayoutParams.WRAP_CONTENT;
		contentView.setLayoutParams(lp);
	}
}
