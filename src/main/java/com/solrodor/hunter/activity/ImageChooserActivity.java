/*
 * Lets the user pick device images from a grid, grouped by album, and returns the selection to the
 * caller. Items passed in the "data" extra are remembered by id. LoadImagesTask then loads every
 * image and the album map off the main thread, marks the remembered items with status 1, and posts
 * message 1 to uiHandler. Back and finish both go through finishWithResult.
 */
package com.solrodor.hunter.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solrodor.hunter.R;
import com.solrodor.hunter.adapter.ImageGridAdapter;
import com.solrodor.hunter.common.utils.AlbumHelper;
import com.solrodor.hunter.module.gallery.GalleryAlbum;
import com.solrodor.hunter.module.gallery.ImageItem;
import com.solrodor.hunter.widget.GalleryPopupDialog;
import com.solrodor.hunter.widget.LoadingDialog;
import com.solrodor.hunter.widget.MessageDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ImageChooserActivity extends BaseActivity implements
		ImageGridAdapter.ImageSelectListener,
		GalleryPopupDialog.OnItemSelectListener {

	GridView imageGrid;
	ImageGridAdapter imageAdapter;
	/**
	 * Album name to album, filled by LoadImagesTask off the main thread.
	 */
	LinkedHashMap<String, GalleryAlbum> albumMap;
	private LoadingDialog loadingDialog;

	Context activityContext;

	private TextView titleView;

	private ImageView leftButton;

	private TextView rightView;

	private TextView albumMenu;
	/**
	 * Ids of the items passed in; stays null when none were passed.
	 */
	private Map<String, Boolean> selectedIds;
	/**
	 * From the "type" extra, -1 when absent.
	 */
	int selectType = -1;

	MessageDialog maxSizeDialog;
	ImageLoader imageLoader;

	/**
	 * allItems and selectedItems are written by LoadImagesTask in the background and are read only
	 * after its message is posted.
	 */
	List<ImageItem> allItems;
	List<ImageItem> selectedItems;

	/**
	 * Any non-zero action makes finishWithResult return the backup items.
	 */
	private static final int CANCEL_ACTION = 1;

	@SuppressLint("HandlerLeak")
	private Handler uiHandler = new ImageChooserHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, so the flag already holds false while the base class's
		// creation code runs.
		touchEnabled = false;

		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_chooser_activity);
		activityContext = this;

		readIntentExtras(getIntent());
		initViews();
		setListeners();
		// Started last, so the views, the loading dialog and selectedIds are ready when the task
		// runs.
		new LoadImagesTask().execute();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// loadingDialog is already null here once loading has finished, so only a dialog still
		// open mid-load is dismissed.
		if (maxSizeDialog != null) {
			maxSizeDialog.dismiss();
			maxSizeDialog = null;
		}
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	private void readIntentExtras(Intent intent) {
		if (intent != null && intent.hasExtra("data")) {
			@SuppressWarnings("unchecked")
			List<ImageItem> list = (List<ImageItem>) intent
					.getSerializableExtra("data");

			// An empty or missing list leaves selectedIds null, and the task then marks nothing.
			if (list != null && list.size() > 0) {
				selectedIds = new HashMap<String, Boolean>();

				for (ImageItem item : list) {
					selectedIds.put(item.id, true);
				}
			}
		}

		if (intent != null && intent.hasExtra("type")) {
			selectType = intent.getIntExtra("type", -1);
		}

	}

	private void initViews() {
		leftButton = (ImageView) findViewById(R.id.leftIv);
		titleView = (TextView) findViewById(R.id.titleTv);
		rightView = (TextView) findViewById(R.id.rightTv);
		leftButton.setVisibility(View.VISIBLE);
		rightView.setVisibility(View.VISIBLE);
		titleView.setText(getString(R.string.choose_material_title));
		rightView.setText(getString(R.string.finish));
		imageGrid = (GridView) findViewById(R.id.menu_grid_view);
		// Created here and reused by LoadImagesTask; onPreExecute only builds a new one when this
		// is null.
		loadingDialog = new LoadingDialog(this, getResources().getString(
				R.string.app_loading));
		albumMenu = (TextView) findViewById(R.id.left_menu);
	}

	private void setListeners() {
		leftButton.setOnClickListener(clickListener);
		rightView.setOnClickListener(clickListener);
		albumMenu.setOnClickListener(clickListener);
	}

	private View.OnClickListener clickListener = new ImageChooserClickListener(
			this);

	void finishWithResult(int fromAction) {
		// A non-zero action such as CANCEL_ACTION returns the selection the caller passed in
		// (getBackupItems); 0 returns getSelectedItems. Each returned item's status is reset to 0
		// first.
		if (fromAction != 0) {
			List<ImageItem> list = imageAdapter.getBackupItems();
			if (list != null && list.size() > 0) {
				for (ImageItem item : list) {
					item.status = 0;
				}

				Intent data = new Intent();
				data.putExtra("data", (Serializable) list);
				setResult(RESULT_OK, data);
			} else {
				// With nothing to return, the caller gets RESULT_CANCELED and no data.
				setResult(RESULT_CANCELED);
			}
		}  else {
			List<ImageItem> list = imageAdapter.getSelectedItems();
			if (list != null && list.size() > 0) {
				for (ImageItem item : list) {
					item.status = 0;
				}

				Intent data = new Intent();
				data.putExtra("data", (Serializable) list);
				setResult(RESULT_OK, data);
			} else {
				setResult(RESULT_CANCELED);
			}
		}

		finishWithAnimation();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back still delivers a result instead of simply finishing, so the caller gets back the
			// selection it passed in.
			finishWithResult(CANCEL_ACTION);
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onItemSelected(GalleryAlbum galleryAlbum) {
		// A null album is ignored, and the grid keeps its current items.
		if (galleryAlbum != null) {
			imageAdapter.setItems(galleryAlbum.images);
		}

	}

	@Override
	public void onLimitReached() {
		// The limit shown to the user is the constant 9, formatted into the hint text.
		String message = String.format(
				getString(R.string.max_image_size_hint),
				9);

		// One dialog is reused; its message and dismiss button are set again each time the limit
		// is hit.
		if (maxSizeDialog == null) {
			maxSizeDialog = new MessageDialog(activityContext);
		}

		maxSizeDialog.setMessage(message);
		maxSizeDialog.setButton(DialogInterface.BUTTON_POSITIVE,
				getString(R.string.app_ok),
				new ImageDialogDismissListener(this));
		maxSizeDialog.show();
	}

	class LoadImagesTask extends AsyncTask<Void, Void, Object> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Rebuilt when null, because onPostExecute clears the field after each run.
			if (loadingDialog == null) {
				loadingDialog = new LoadingDialog(activityContext,
						getString(R.string.app_loading));
			}

			loadingDialog.show();
		}

		@Override
		protected Object doInBackground(Void... params) {
			allItems = AlbumHelper
					.getInstance(activityContext).getImageList();
			albumMap = AlbumHelper
					.getInstance(activityContext).getBucketMap();

			// E.g. ids {a, b} against images a and c gives selectedItems [a] with status 1; b is
			// not found and is dropped.
			if (allItems != null && selectedIds != null
					&& selectedIds.size() > 0) {
				selectedItems = new ArrayList<ImageItem>();

				for (ImageItem item : allItems) {
					if (selectedIds.get(item.id) != null) {
						item.status = 1;
						selectedItems.add(item);
					}
				}
			}

			return null;
		}

		@Override
		protected void onPostExecute(Object o) {
			loadingDialog.dismiss();
			// Cleared so that onDestroy does not dismiss it again.
			loadingDialog = null;
			// Message 1 hands the loaded data to ImageChooserHandler on the main thread.
			uiHandler.sendEmptyMessage(1);
		}

	}
}
