/*
 * Base for fragments that show a grid with an empty-state text and an optional bottom bar.
 * onCreateView inflates the shared layout, finds its views and asks the subclass, through
 * createBottomView, whether a bottom bar exists. Subclasses then fill gridAdapter and call
 * setEmptyState to switch between the grid and the text. The loading dialog is created once per
 * fragment instance and kept when the view is rebuilt.
 */
package com.solrodor.hunter.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrodor.hunter.R;
import com.solrodor.hunter.widget.LoadingDialog;

public abstract class BaseGridFragment extends Fragment {

	protected View rootView;
	protected BaseAdapter gridAdapter;
	
	protected GridView gridView; 
	protected TextView emptyTextView;
	protected RelativeLayout listRootLayout;
	protected ViewGroup bottomLayout;
	protected boolean refreshing = false;
	
	protected LoadingDialog loadingDialog;

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.rootView = inflater.inflate(R.layout.sf_grid_view_with_bottom,	null);
		this.gridView = (GridView)rootView.findViewById(R.id.menu_grid_view);
		
		// The subclass is asked for its bottom view before the container is looked up; a null
		// answer hides the container entirely instead of leaving an empty strip.
		View bottomView = this.createBottomView();

		this.emptyTextView = (TextView) rootView.findViewById(R.id.search_no_data_textview);
		this.listRootLayout = (RelativeLayout) rootView.findViewById(R.id.list_view_root_layout);
		this.listRootLayout = (RelativeLayout) rootView.findViewById(R.id.list_view_root_layout);
		this.bottomLayout = (LinearLayout) rootView.findViewById(R.id.bottom_layout);
		
		if (bottomView != null) {
			this.bottomLayout.setVisibility(View.VISIBLE);
			this.bottomLayout.addView(bottomView);
		} else {
			this.bottomLayout.setVisibility(View.GONE);
		}

		// Built only when absent, so a rebuilt view reuses the same dialog; touches outside it do
		// not dismiss it.
		if (this.loadingDialog == null) {
			this.loadingDialog = new LoadingDialog(inflater.getContext(), getString(R.string.app_loading));
			this.loadingDialog.setCanceledOnTouchOutside(false);
		}
		
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	
	/**
	 * Exactly one of grid and empty text is visible afterwards: true shows the text, false shows
	 * the grid.
	 */
	protected void setEmptyState(boolean showEmptyState) {
		if (!showEmptyState) {
			this.gridView.setVisibility(View.VISIBLE);
			this.emptyTextView.setVisibility(View.GONE);
		} else {
			this.gridView.setVisibility(View.GONE);
			this.emptyTextView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Return null when no bottom bar is wanted.
	 */
	public abstract View createBottomView();
}
