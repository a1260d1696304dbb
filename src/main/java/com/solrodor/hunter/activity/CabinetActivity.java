/*
 * Lists one cabinet's brands in a grid. For cabinet type 0 the user can also add, rename, delete
 * and re-picture brands, and rename the cabinet. Each server operation builds a parameter map,
 * shows the shared loading dialog with its own message, and gives the request a callback object
 * built with this activity. A new picture passes through three activity results: camera or
 * gallery, then a crop into a per-user temp file, then an upload of that crop file. The temp and
 * crop paths are saved in instance state so they survive recreation between those steps. New and
 * renamed brand names also return as activity results from the search screen.
 */
package com.solrodor.hunter.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.internal.LinkedTreeMap;
import com.solrodor.hunter.R;
import com.solrodor.hunter.adapter.BrandAdapter;
import com.solrodor.hunter.app.HunterApplication;
import com.solrodor.hunter.common.config.PathConfig;
import com.solrodor.hunter.common.utils.CacheKeyUtils;
import com.solrodor.hunter.common.utils.FileUtils;
import com.solrodor.hunter.common.utils.ImagePicker;
import com.solrodor.hunter.common.utils.SystemStorageUtils;
import com.solrodor.hunter.entity.vo.BrandBean;
import com.solrodor.hunter.entity.vo.UserInfo;
import com.solrodor.hunter.request.BrandAddRequest;
import com.solrodor.hunter.request.BrandListRequest;
import com.solrodor.hunter.request.BrandDeleteRequest;
import com.solrodor.hunter.request.BrandUpdateRequest;
import com.solrodor.hunter.request.CabinetUpdateRequest;
import com.solrodor.hunter.widget.ItemListDialog;
import com.solrodor.hunter.widget.LoadingDialog;
import com.solrodor.hunter.widget.MessageDialog;
import com.solrodor.hunter.widget.MultipleItemDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class CabinetActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * These request codes equal the literal numbers used in onClick, takePhoto, cropPhoto and
	 * onActivityResult.
	 */
	public static final int REQUEST_PICK_PHOTO = 1;
	public static final int REQUEST_TAKE_PHOTO = 2;
	public static final int REQUEST_CROP_PHOTO = 3;
	public static final int REQUEST_SEARCH_BRAND = 4;
	public static final int REQUEST_RENAME_BRAND = 5;
	public static final String EXTRA_TITLE_NAME = "cabinet_title_name";
	public static final String EXTRA_USER_INFO = "user_info";
	public static final String EXTRA_CABINET_ID = "cabinet_id";
	public static final String EXTRA_CABINET_TYPE = "cabinet_type";
	public static final String EXTRA_CABINET_MORE = "cabinet_more";
	private String cabinetId;
	String cabinetTitleName;
	UserInfo userInfo;
	GridView cabinetGrid;
	BrandAdapter brandAdapter;
	MultipleItemDialog brandOptionsDialog;
	/**
	 * Must be set before updateBrandName runs, which reads its id and picture without a null
	 * check.
	 */
	BrandBean selectedBrand;
	int cabinetType;
	int cabinetMore;
	LoadingDialog loadingDialog;
	/**
	 * Built on the first call and reused on later calls.
	 */
	ItemListDialog photoSourceDialog = null;
	TextView titleView;
	private ImageView rightIconView;
	private View titleRightView;
	private TextView emptyView;
	private MessageDialog editNameDialog;
	/**
	 * Full-size camera image path, set by takePhoto and read when result code 2 arrives.
	 */
	private String tempFilePath;
	/**
	 * Crop output path, set by cropPhoto and read when result code 3 arrives.
	 */
	private String cropFilePath;
	private String imageUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cabinet_activity);

		// Restores the photo paths, so a result delivered after recreation still finds its files.
		if (savedInstanceState != null) {
			tempFilePath = savedInstanceState.getString("temp_file_path");
			imageUrl = savedInstanceState.getString("image_url");
			cropFilePath = savedInstanceState.getString("crop_file_path");
		}

		View backView = findViewById(R.id.leftIv);
		cabinetGrid = ((GridView) findViewById(R.id.cabinet_gridview));
		rightIconView = ((ImageView) findViewById(R.id.rightIv));
		emptyView = ((TextView) findViewById(R.id.cabinet_no_data_textview));
		titleView = ((TextView) findViewById(R.id.titleTv));
		titleRightView = findViewById(R.id.titleRightIv);
		backView.setVisibility(View.VISIBLE);
		backView.setOnClickListener(this);
		titleView.setOnClickListener(this);

		initViews();
		// Runs after initViews because loadBrands uses the loading dialog and cabinetId set up
		// there.
		loadBrands();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("temp_file_path", tempFilePath);
		outState.putString("image_url", imageUrl);
		outState.putString("crop_file_path", cropFilePath);
	}

	private void initViews() {
		// One dialog serves every request; each caller sets its own message after showing it.
		loadingDialog = new LoadingDialog(this,
				new StringBuilder(String.valueOf(getResources().getString(
						R.string.delete_brand))).append("...").toString());
		// The user cannot dismiss it by tapping outside or pressing back, so it stays until code
		// dismisses it.
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.setCancelable(false);
		Intent intent = getIntent();
		cabinetTitleName = intent.getStringExtra(EXTRA_TITLE_NAME);
		cabinetId = intent.getStringExtra(EXTRA_CABINET_ID);
		userInfo = ((UserInfo) intent.getSerializableExtra(EXTRA_USER_INFO));
		cabinetType = intent.getIntExtra(EXTRA_CABINET_TYPE, 0);
		cabinetMore = intent.getIntExtra(EXTRA_CABINET_MORE, 0);
		titleView.setText(cabinetTitleName);
		// Only type 0 gets the long-press handler, the add-brand button and the title marker;
		// other types get a different empty-grid message.
		if (cabinetType == 0) {
			cabinetGrid
					.setOnItemLongClickListener(new CabinetBrandLongClickListener(
							this));
			rightIconView.setVisibility(View.VISIBLE);
			rightIconView.setImageResource(R.drawable.icon_new_brand);
			rightIconView.setOnClickListener(this);
			titleRightView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setText(R.string.no_brand_no_data);
		}
		cabinetGrid.setOnItemClickListener(new BrandItemClickListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftIv:
			finishWithAnimation();
			break;
		case R.id.titleTv:
			if (cabinetType == 0) {
				// Built once and reused, so the EditText keeps its last text between openings.
				if (editNameDialog == null) {
					editNameDialog = new MessageDialog(context);
					View contentView = LayoutInflater.from(context).inflate(
							R.layout.edit_layout, null);
					EditText newNameEditText = (EditText) contentView
							.findViewById(R.id.reset_name_edit);
					editNameDialog.setCustomView(contentView);
					editNameDialog.setTitle(getResources().getString(
							R.string.modify_cabinet_name));
					editNameDialog.setCanceledOnTouchOutside(false);
					editNameDialog.setButton(-1,
							getResources().getString(R.string.app_cancel), null);
					editNameDialog.setButton(-2,
							getResources().getString(R.string.app_ok),
							new ConfirmInputListener(this, newNameEditText));
				}
				editNameDialog.show();
			}
			break;
		case R.id.rightIv:
			// Opens the search screen in type 2 mode; its result comes back as code 4 and is
			// passed to addBrand.
			Intent intent = new Intent();
			intent.putExtra("type", 2);
			intent.setClass(context, LocalSearchActivity.class);
			startActivityForResult(intent, 4);
			break;
		default:
			break;
		}
	}

	void addBrand(String brandName) {
		// New brands start with empty content and picture.
		Map<String, Object> requestData = new HashMap<String, Object>();
		requestData.put("cabinetId", cabinetId);
		requestData.put("name", brandName);
		requestData.put("content", "");
		requestData.put("picture", "");
		BrandAddRequest request = new BrandAddRequest(this, requestData);
		loadingDialog.show();
		loadingDialog.setMessageResId(R.string.add_brand);
		request.setCallback(new CabinetRefreshCallback(this));
	}

	void deleteBrand(String brandId) {
		loadingDialog.show();
		Map<String, Object> requestData = new HashMap<String, Object>();
		requestData.put("id", brandId);
		BrandDeleteRequest request = new BrandDeleteRequest(this, requestData);
		request.setCallback(new CabinetReloadCallback(this));
	}

	void loadBrands() {
		loadingDialog.show();
		loadingDialog.setMessageResId(R.string.get_data);
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("cabinetId", cabinetId);
		BrandListRequest request = new BrandListRequest(this, paramsMap);
		request.setCallback(new BrandListLoadCallback(this));
	}

	void showBrandOptions(final BrandBean brandBean) {
		// context is nulled in onDestroy, so no dialog is built after destruction.
		if (context != null) {
			brandOptionsDialog = new MultipleItemDialog(context);
			brandOptionsDialog.hideTitle();
			// LinkedTreeMap keeps insertion order, so the items appear as delete, rename name,
			// change picture.
			Map<String, View.OnClickListener> items = new LinkedTreeMap<String, View.OnClickListener>();
			items.put(
					getResources().getString(R.string.delete_brand),
					new BrandSelectClickListener(this, brandBean));
			items.put(getResources()
					.getString(R.string.update_brand_name),
					new LocalSearchClickListener(this));
			items.put(getResources().getString(R.string.update_brand_picture),
					new ManualAddClickListener(this));
			brandOptionsDialog.addItems(items);
			if (!brandOptionsDialog.isShowing())
				brandOptionsDialog.show();
		}
	}

	void confirmDeleteBrand(BrandBean brandBean) {
		MessageDialog deleteConfirmDialog = new MessageDialog(this);
		// The text is built from a fixed prefix, the brand name in quotes, a fixed suffix and a
		// resource sentence.
		deleteConfirmDialog.setMessage("删除" + "“" + brandBean.getName() + "”"
				+ "品牌" + "，"
				+ getResources().getString(R.string.delete_brand_info));
		deleteConfirmDialog.setButton(-1, getResources().getString(
				R.string.app_yes), new BrandDeleteConfirmListener(
				this, deleteConfirmDialog, brandBean));
		deleteConfirmDialog
				.setButton(-2, getResources().getString(R.string.app_no),
						new DialogCancelListener(this, deleteConfirmDialog));
		deleteConfirmDialog.show();
	}

	final void showPhotoSourceDialog() {
		Map<String, View.OnClickListener> choices = new LinkedTreeMap<String, View.OnClickListener>();
		choices.put(getString(R.string.take_photos),
				new DismissAndReloadListener(this));
		choices.put(getString(R.string.selected_photos), new PickImageClickListener(this));
		if (this.photoSourceDialog == null) {
			this.photoSourceDialog = new ItemListDialog(this, choices);
		}
		if (!this.photoSourceDialog.isShowing()) {
			this.photoSourceDialog.show();
		}
	}

	final void takePhoto() {
		// The file is named from the time to the second, so two photos taken in the same second
		// share a path.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss",
				Locale.CHINA);
		String fileName = dateFormat.format(new Date());
		// The directory is PHOTO_DIR followed by the current user id and a slash, and it is
		// created before the file is named.
		String photoDirPath = new StringBuilder(
				String.valueOf(PathConfig.PHOTO_DIR)).append(
				((HunterApplication) this.getApplication()).getCurrentUserId()).append("/")
				.toString();
		FileUtils.makeDirs(photoDirPath);
		File photoFile = new File(photoDirPath, new StringBuilder(
				String.valueOf(fileName)).append(".jpg").toString());
		// The path is stored before the camera launches because the code 2 result is handled
		// without reading its intent; the URI is rebuilt from this path.
		this.tempFilePath = photoFile.getPath();
		ImagePicker.takePicture(this, 2, Uri.fromFile(photoFile));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Gallery pick: any non-null data intent is cropped; the result code is not checked.
		case 1:
			if (data != null) {
				cropPhoto(data.getData());
			}
			break;
		case 2:
			// Camera: the photo at tempFilePath is cropped only when external storage is writable.
			if (resultCode != RESULT_OK)
				break;
			if (SystemStorageUtils.isExternalStorageWritable()) {
				cropPhoto(Uri.fromFile(new File(this.tempFilePath)));
			} else
				Toast.makeText(this, getString(R.string.can_not_save_photos), 1)
						.show();
			break;
		case 3:
			// Crop: uploads the file at cropFilePath once a non-null data intent returns.
			if ((data != null) && (this.cropFilePath != null)) {
				uploadPhoto(this.cropFilePath);
			}
			break;
		case 4:
			// Codes 4 and 5 read the name from the "data" extra: 4 adds a brand, 5 renames
			// selectedBrand.
			if (resultCode == RESULT_OK)
				addBrand(data.getStringExtra("data"));
			break;
		case 5:
			if (resultCode == RESULT_OK)
				updateBrandName(data.getStringExtra("data"));
			break;
		default:
			break;
		}
	}

	private void uploadPhoto(String cropFilePath) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss",
				Locale.CHINA);
		String timeStamp = dateFormat.format(new Date());
		String userId = ((HunterApplication) this.getApplication()).getCurrentUserId();
		String token = com.uploader.util.TokenGenerator.createToken((HashMap) null);
		// The remote key comes from the user id, a separator and the timestamp, and the same key
		// is also sent as the "x:a" parameter.
		String remotePath = CacheKeyUtils.generateKey(userId + File.separator
				+ timeStamp);
		com.uploader.storage.UploadParams params = new com.uploader.storage.UploadParams();
		params.params = new HashMap<>();
		params.params.put("x:a", remotePath);
		Uri fileUri = Uri.fromFile(new File(cropFilePath));
		this.loadingDialog.show();
		this.loadingDialog.setMessageResId(R.string.uploading);
		com.uploader.storage.FileUploader.upload(this, token, remotePath, fileUri, params,
				new PictureUploadCallback(this));
	}

	private void cropPhoto(Uri imageUri) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss",
				Locale.CHINA);
		String timeStamp = dateFormat.format(new Date());
		// Crops go under ROOT_DIR/photos/tmp/<userId>/, apart from camera photos under PHOTO_DIR.
		String photoCropDirPath = new StringBuilder(
				String.valueOf(PathConfig.ROOT_DIR)).append("photos/").append("tmp/")
				.append(((HunterApplication) this.getApplication()).getCurrentUserId())
				.append("/").toString();
		FileUtils.makeDirs(photoCropDirPath);
		Uri photoCropUri = Uri.fromFile(new File(photoCropDirPath,
				new StringBuilder(String.valueOf(timeStamp)).append(".jpg")
						.toString()));
		this.cropFilePath = photoCropUri.getPath();
		// Passes 800 and 800 as the crop size and asks for the result under code 3.
		ImagePicker.crop(this, 3, imageUri, photoCropUri, 800, 800);
	}

	void updateBrandName(String brandName) {
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		// A rename sends the brand's existing picture back with empty content.
		paramsMap.put("id", selectedBrand.getId());
		paramsMap.put("name", brandName);
		paramsMap.put("content", "");
		paramsMap.put("picture", selectedBrand.getPicture());
		BrandUpdateRequest request = new BrandUpdateRequest(activity, paramsMap);
		loadingDialog.show();
		loadingDialog.setMessageResId(R.string.uploading);
		request.setCallback(new CabinetSaveCallback(this));
	}

	void updateCabinetName(String newName) {
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("id", cabinetId);
		paramsMap.put("name", newName);
		CabinetUpdateRequest request = new CabinetUpdateRequest(activity, paramsMap);
		loadingDialog.show();
		loadingDialog.setMessageResId(R.string.app_modify);
		request.setCallback(new ModifyNameCallback(this, newName));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// context is cleared here; showBrandOptions checks it before building a dialog.
		context = null;
	}

	public void refreshEmptyState() {
		// A null adapter counts as empty, so the empty text shows until an adapter with items is
		// set.
		if ((brandAdapter == null) || (brandAdapter.getCount() == 0)) {
			emptyView.setVisibility(View.VISIBLE);
			cabinetGrid.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.GONE);
			cabinetGrid.setVisibility(View.VISIBLE);
		}
	}
}
