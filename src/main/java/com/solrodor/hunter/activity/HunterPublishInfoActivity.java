/*
 * Collects a description, region, category and brand labels and up to nine photos, uploads each
 * photo in the background, then posts the entry as a hunter news item or as a task, chosen by the
 * "type" extra. Photos come back through onActivityResult and join uploadImages with status 0.
 * UploadTask instances kept in uploadTasks upload them; their callbacks set status 3 or 2, start
 * waiting photos through uploadPending and post messages to handler, which refreshes the grid and
 * calls publish on the main thread. Submitting goes through publishIfReady, which needs
 * publishState 1 and then sets publishPending; publish sends only when that flag is set and
 * uploadTasks is empty, under lock. Keys of batches that finished uploading are kept in
 * LocalCache, so the same file is not sent again.
 */
package com.solrodor.hunter.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.internal.LinkedTreeMap;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.solrodor.hunter.R;
import com.solrodor.hunter.common.cache.LocalCache;
import com.solrodor.hunter.common.config.PathConfig;
import com.solrodor.hunter.common.utils.CacheKeyUtils;
import com.solrodor.hunter.common.utils.DateFormatUtils;
import com.solrodor.hunter.common.utils.FileUtils;
import com.solrodor.hunter.common.utils.ImageCache;
import com.solrodor.hunter.common.utils.ImagePicker;
import com.solrodor.hunter.common.utils.JsonUtils;
import com.solrodor.hunter.common.utils.Logger;
import com.solrodor.hunter.common.utils.SystemStorageUtils;
import com.solrodor.hunter.common.utils.ToastUtils;
import com.solrodor.hunter.entity.vo.ImageInfo;
import com.solrodor.hunter.entity.vo.ImageUploadInfo;
import com.solrodor.hunter.entity.vo.UserLoginInfo;
import com.solrodor.hunter.module.gallery.ImageItem;
import com.solrodor.hunter.request.NewsCheckRequest;
import com.solrodor.hunter.request.NewsAddRequest;
import com.solrodor.hunter.request.TaskAddApi;
import com.solrodor.hunter.request.RequestCallback;
import com.solrodor.hunter.widget.FHorizontalScrollView;
import com.solrodor.hunter.widget.ItemListDialog;
import com.solrodor.hunter.widget.LoadingDialog;
import com.solrodor.hunter.widget.MessageDialog;
import com.solrodor.hunter.widget.ScrollGridView;
import com.uploader.util.TokenGenerator;
import com.uploader.storage.FileUploader;
import com.uploader.storage.UploadParams;

import org.json.JSONObject;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 发布猎人及任务信息
 */
public class HunterPublishInfoActivity extends BaseActivity {
	private static final String LOG_TAG = "Hunter";

	// 图片来源
	private static final int REQUEST_GALLERY = 0;

	private static final int REQUEST_CAMERA = 1;

	// 地区
	private static final int REQUEST_REGION = 2;

	// 品类
	private static final int REQUEST_CATEGORY = 4;

	// 品牌
	private static final int REQUEST_BRAND = 5;

	/**
	 * 任务类型
	 */
	private static final int TYPE_TASK = 0;

	/**
	 * 猎人类型
	 */
	private static final int TYPE_HUNTER = 1;

	// 任务上传失败
	private static final int STATUS_FAILED = 2;

	// 任务上传成功
	private static final int STATUS_UPLOADED = 3;

	// 图片全部上传完成
	private static final int MSG_UPLOAD_COMPLETE = 5;

	/**
	 * 返回
	 */
	private ImageView leftImageView;
	
	/**
	 * 标题栏栏提交按钮
	 */
	TextView rightTextView;
	
	/**
	 * 标题
	 */
	private TextView titleTextView;
	
	/**
	 * 说明标签
	 */
	private TextView instructionLabel;
	
	/**
	 * 地区标签
	 */
	private TextView areaLabel;
	
	/**
	 * loading
	 */
	ProgressBar titleProgressBar;
	
	/**
	 * 猎人指示信息
	 */
	EditText instructionEditText;
	
	/**
	 * 地区布局
	 */
	private LinearLayout countryLayout;
	
	/**
	 * 地区
	 */
	private TextView countryTextView;
	
	/**
	 * 品类
	 */
	private TextView categoryTextView;
	
	/**
	 * 品牌
	 */
	private TextView brandTextView;
	
	/**
	 * 添加图片按钮
	 */
	private ImageView addImageView;
	
	/**
	 * 预览区scrollView
	 */
	FHorizontalScrollView imageViewerScrollView;
	
	/**
	 * 预览区
	 */
	ScrollGridView imageGridView;
	
	/**
	 * 图片数量
	 */
	TextView countTextView;
	
	/**
	 * 预览适配器
	 */
	ImageGridAdapter imageAdapter;
	
	/**
	 * 照片启动Dialog
	 */
	ItemListDialog photoMenuDialog;
	
	/**
	 * 图片操作菜单Dialog
	 */
	ItemListDialog imageMenuDialog;

	/**
	 * Assigned again with the same value in onCreate after initData; its userId scopes the
	 * LocalCache entries, the ImageCache and the camera folder, and its tags and location feed
	 * publish.
	 */
	private UserLoginInfo loginInfo;
	
	/**
	 * 拍照生成的临时文件路径
	 */
	private String tempFilePath;
	
	/**
	 * 图片缓存
	 */
	private ImageCache cache;
	
	/**
	 * Set to this in onCreate before initData runs, because initData hands it to
	 * LocalCache.getInstance.
	 */
	Context context;
	
	/**
	 * Must be assigned before initData, which reads the grid item size and spacing from it.
	 */
	private Resources resources;
	
	/**
	 * Held while a finished task is removed and while publish checks uploadTasks and
	 * publishPending, so publish reads the task count and the flag in one step.
	 */
	private final Object lock = new Object();
	
	/**
	 * Tasks whose upload has not reported back yet; publish refuses to send while any remain.
	 * Entries are added when a task starts and removed by the handler on message 0 or 1.
	 */
	List<UploadTask> uploadTasks = Collections.synchronizedList(new ArrayList<UploadTask>());
	
	/**
	 * One entry per chosen photo, in grid order; the adapter holds this same list, so changes here
	 * show after notifyDataSetChanged. Status 0 waits, 1 was handed to a task by uploadPending, 2
	 * failed, 3 uploaded. onCreate replaces it with the saved list.
	 */
	List<ImageUploadInfo> uploadImages = Collections.synchronizedList(new ArrayList<ImageUploadInfo>());
	
	/**
	 * 待发布标识
	 */
	AtomicBoolean publishPending = new AtomicBoolean(false);
	
	/**
	 * 预览图片尺寸
	 */
	int imageItemSize = 0;
	
	/**
	 * 预览图片之间的间距
	 */
	int imageHorizontalSpace = 0;
	
	/**
	 * 发布类型：1、猎人 0、任务
	 */
	int publishType = TYPE_TASK;

	/**
	 * 发布权限的验证状态：-2 验证中，-1 未验证，0 无权限，1 有权限
	 */
	int publishState = -1;
	
	/**
	 * 本地缓存的key
	 */
	String cacheKey;

	/**
	 * 本地缓存
	 */
	LocalCache cacheManager;
	
	/**
	 * 已上传成功图片缓存
	 */
	HashMap<String, Boolean> uploadedUrls;
	
	/**
	 * 品牌
	 */
	private String brandId = "";
	
	/**
	 * 提示框
	 */
	MessageDialog errorDialog;
	
	/**
	 * 加载提示框
	 */
	LoadingDialog loadingDialog;

	/**
	 * 启动activity
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The steps run in this order because initData needs context and resources, bindViews may
		// call publishIfReady, which shows loadingDialog from initDialogs, and bindListeners uses
		// views found in bindViews.
		super.onCreate(savedInstanceState);
		Logger.debug(LOG_TAG, "HunterPublishInfoActivity->onCreate, savedInstanceState : " + savedInstanceState);
		if (savedInstanceState != null) {
			tempFilePath = savedInstanceState.getString("temp_file_path");
			// The restored list replaces the initial one before any adapter exists, so message 3
			// below builds the adapter on it.
			uploadImages = (List<ImageUploadInfo>) savedInstanceState.getSerializable("image_url");
			publishType = savedInstanceState.getInt("publish_type");
		} else {
			// 是否是猎人账户
			publishType = getIntent().getIntExtra("type", TYPE_TASK);
		}
		setContentView(R.layout.hunter_publish_info_activity);
		context = this;
		resources = getResources();

		initData();
		initDialogs();
		bindViews();
		bindListeners();
		loginInfo = app.getUserLoginInfo();
		// Compresses each file in UploadTask before upload; it is made per user.
		cache = new ImageCache(context.getApplicationContext(), loginInfo.userId);
		if (uploadImages != null && uploadImages.size() > 0) {
			for (ImageUploadInfo info : uploadImages) {
				// Status 1 means a task of the previous instance had the photo, so it is reset to
				// waiting and uploadPending starts it again.
				if (info.status == 1) {
					info.status = 0;
				}
			}
			// Message 3 creates the adapter and sizes the grid for the restored photos.
			handler.sendEmptyMessage(3);
			// Starts a task for every waiting photo; if none wait and all are uploaded, it posts
			// MSG_UPLOAD_COMPLETE instead. Failed photos (status 2) stay failed until tapped.
			uploadPending(REQUEST_GALLERY);
		}
	}

	private void initData() {
		// Pixel sizes used by updateGridLayout and by each grid cell.
		imageItemSize = resources.getDimensionPixelSize(R.dimen.image_grid_view_item_size);
		imageHorizontalSpace = resources.getDimensionPixelSize(R.dimen.image_grid_view_item_horizontal_space);
		loginInfo = app.getUserLoginInfo();
		// The key comes from this class name, and setUserId is given the signed-in user's id
		// before the lookup below.
		cacheKey = CacheKeyUtils.generate(HunterPublishInfoActivity.class.getName());
		cacheManager = LocalCache.getInstance(context);
		cacheManager.setUserId(loginInfo.userId);
		// The stored object is cast to the map of upload keys written by MSG_UPLOAD_COMPLETE; when
		// nothing is stored, uploadedUrls stays null until the first batch completes.
		Object cache = cacheManager.get(cacheKey);
		if (cache != null) {
			uploadedUrls = (HashMap<String, Boolean>) cache;
		}
	}
	
	public void initDialogs() {
		// 联网加载提示框
		loadingDialog = new LoadingDialog(this, getResources().getString(R.string.app_loading));
		loadingDialog.setCanceledOnTouchOutside(false);
		// 提示框
		errorDialog = new MessageDialog(this);
		// The dialog cannot be cancelled, so its only button, which finishes the activity, is the
		// way out after a denied permission check.
		errorDialog.setCanceledOnTouchOutside(false);
		errorDialog.setCancelable(false);
		errorDialog.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(R.string.close),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});
	}
	
	/**
	 * Created with the activity on the main thread, so every case runs there even though upload
	 * callbacks post from other threads. Messages: 0 a task succeeded, 1 a task failed, 2
	 * progress, 3 the photo list grew, MSG_UPLOAD_COMPLETE every photo is uploaded.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: {
				UploadTask uploadTask = (UploadTask) msg.obj;
				// Removing the task calls publish(false), which sends only if the user already
				// submitted and this was the last running task.
				removeUploadTask(uploadTask, false);
				if (imageAdapter != null) {
					imageAdapter.notifyDataSetChanged();
				}
			}
				break;
			case 1: {
				UploadTask uploadTask = (UploadTask) msg.obj;
				removeUploadTask(uploadTask, false);
				if (imageAdapter != null) {
					imageAdapter.notifyDataSetChanged();
				}
				// The task was removed as in case 0, so a submitted entry can still go out; the
				// failed photo is left out of its picture list.
				Toast.makeText(context, getResources().getString(R.string.photo_upload_failed), Toast.LENGTH_LONG).show();
			}
				break;
			case 2: {
				// Progress only redraws the grid; byte counts are logged in UploadTask and not
				// shown from here.
				if (imageAdapter != null) {
					imageAdapter.notifyDataSetChanged();
				}
			}
				break;
			case 3: {
				// The adapter is made lazily on the first added photo and keeps a reference to
				// uploadImages.
				if (imageAdapter == null) {
					imageAdapter = new ImageGridAdapter(context, uploadImages);
					imageGridView.setAdapter(imageAdapter);
				}
				// Resizes the one-row grid to the new photo count before redrawing.
				updateGridLayout();
				imageAdapter.notifyDataSetChanged();
			}
				break;
			case MSG_UPLOAD_COMPLETE: {
				// 图片上传完成
				if (uploadedUrls == null) {
					uploadedUrls = new HashMap<String, Boolean>();
				}
				for (ImageUploadInfo info : uploadImages) {
					// Each key is the local path with PathConfig.ROOT_DIR removed, run through
					// CacheKeyUtils.generate: the same derivation UploadTask uses as upload key
					// and publish uses for picture urls, so a later task for the same file finds
					// it and skips the upload.
					uploadedUrls.put(CacheKeyUtils.generate(info.url.replace(PathConfig.ROOT_DIR, "")), true);
				}
				
				// Persisting the map lets a reopened screen skip files already sent.
				cacheManager.put(cacheKey, uploadedUrls);
				if (imageAdapter != null) {
					imageAdapter.notifyDataSetChanged();
				}
				// Sends the entry if the user already tapped submit and no task is running.
				publish(false);
			}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The camera writes to tempFilePath, so it must survive recreation for the REQUEST_CAMERA
		// result to find the photo.
		outState.putString("temp_file_path", tempFilePath);
		// The list and its ImageUploadInfo entries are put as one Serializable; onCreate casts it
		// back.
		outState.putSerializable("image_url", (Serializable) uploadImages);
		outState.putInt("publish_type", publishType);
	}
	
	private void updateGridLayout() {
		// The grid is a single row with one column per photo, and its width is set to fit every
		// item.
		final int col = uploadImages.size();
		imageGridView.setNumColumns(col);
		
		int screenWidth = imageItemSize * col;
		
		// With 3 photos, an item size of 80 px and spacing of 10 px, the width is 3 × 80 + 2 × 10
		// = 260 px.
		screenWidth = screenWidth + ((col - 1) * imageHorizontalSpace);
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
	            screenWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
		imageGridView.setLayoutParams(params);
	}
	
	/**
	 * 获取图片
	 */
	@SuppressWarnings("serial")
	final void showPhotoMenu() {
		
		// LinkedTreeMap keeps insertion order, so the dialog lists taking a photo before choosing
		// existing ones.
		Map<String, OnClickListener> itemMap = new LinkedTreeMap<String, OnClickListener>();
		itemMap.put(getString(R.string.take_photos),  publishClickListener);
		itemMap.put(getString(R.string.selected_photos),  publishClickListener);
		
		// The dialog is built only on the first call; later calls reuse it, so its items stay
		// those of the first call.
		if (photoMenuDialog == null) {
			photoMenuDialog = new ItemListDialog(this,  itemMap);
		}
		if (!photoMenuDialog.isShowing()) {
			photoMenuDialog.show();
		}
	}
	
	/**
	 * 清空上传任务
	 * @param uploadTask
	 * @param willPublish
	 */
	void removeUploadTask(UploadTask uploadTask, boolean willPublish) {
		synchronized (lock) {
			// Only the removal is locked here; publish takes the same lock itself.
			uploadTasks.remove(uploadTask);
		}
		// With willPublish false this sends only when publishPending is already set; with true it
		// also keeps the flag set while other tasks run.
		publish(willPublish);
	}	
	
	/**
	 * 删除图片
	 * @param position
	 */
	void removeImage(int position) {
		// position comes from the long-press menu of an uploaded photo; entries after it shift
		// down by one index.
		uploadImages.remove(position);
		updateGridLayout();
		imageAdapter.notifyDataSetChanged();
	}
	
	/**
	 * 查找cacheKey和上传图片的位置
	 * @param cacheKey
	 */
	List<Integer> findImagePositions(String cacheKey) {
		List<Integer> positions = new ArrayList<Integer>();
		// Matches compare the task's file path with each entry's url, so a path chosen twice
		// yields several positions and all are updated.
		if (!TextUtils.isEmpty(cacheKey)) {
			for (int i = 0; i < uploadImages.size(); i++) {
				if (cacheKey.equals(uploadImages.get(i).url)) {
					positions.add(i);
				}
			}
		} else {
			// An empty path yields the single marker -1, which both upload callbacks skip.
			positions.add(-1);
		}
		return positions;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// publishIfReady checks errorDialog for null before showing it.
		errorDialog = null;
	}

	/**
	 * 图片Adapter
	 *
	 */
	class ImageGridAdapter extends BaseAdapter {
		final HunterPublishInfoActivity activity = HunterPublishInfoActivity.this;

		
		private ImageLoader imageLoader;

		private DisplayImageOptions displayOptions;
		
		private Context context;
		
		private List<ImageUploadInfo> images;

		public ImageGridAdapter(Context context, List<ImageUploadInfo> images) {
			this.context = context;
			this.images = images;
			// 设置图片加载器
			imageLoader = ImageLoader.getInstance();
			
			// Images get a placeholder while loading, for an empty uri and on failure; they are
			// cached on disk but not in memory, and RGB_565 uses two bytes per pixel instead of
			// four.
			this.displayOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.empty_photo)
			.showImageForEmptyUri(R.drawable.empty_photo)
			.showImageOnFail(R.drawable.empty_photo)
			.cacheInMemory(false)
			.cacheOnDisc(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
		}
		
		public int getCount() {
			return images.size();
		}

		/**
		 * Returns the position itself, not the ImageUploadInfo.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}
		
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// New cells are inflated and their child views kept in a ViewHolder; recycled cells
			// reuse it from the tag.
			if (convertView == null) {
				holder = new ViewHolder();

				convertView = LayoutInflater.from(context).inflate(R.layout.multi_item_upload_image, null);

				holder.imageView = (ImageView) convertView.findViewById(R.id.image_view);

				holder.progressText = (TextView) convertView.findViewById(R.id.progress_text_view);

				holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progress_bar);
				holder.progressBar.setTag(position);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			ImageUploadInfo info = images.get(position);
			// Every cell is forced square at imageItemSize, matching the width used in
			// updateGridLayout.
			holder.imageView.setLayoutParams(new RelativeLayout.LayoutParams(imageItemSize,
					imageItemSize));
			// info.url is a local file path, so it is wrapped in the file scheme for ImageLoader.
			imageLoader.displayImage(ImageDownloader.Scheme.FILE.wrap(info.url), holder.imageView, displayOptions);
			
			// Recycled cells may carry listeners or a hidden spinner from another status, so these
			// are reset before the status switch.
			holder.progressBar.setVisibility(View.VISIBLE);
			holder.imageView.setOnClickListener(null);
			holder.imageView.setOnLongClickListener(null);
			
			switch (info.status) {
				case STATUS_FAILED : 
					// 上传失败
					holder.progressText.setVisibility(View.VISIBLE);
					holder.progressText.setText("上传失败");
					holder.progressBar.setVisibility(View.GONE);
					holder.imageView.setOnClickListener(new OnClickListener() {
						public void onClick(View view) {
							// The entry is read again at tap time and must still be failed, so a
							// second tap after the retry started does nothing.
							ImageUploadInfo info = uploadImages.get(position);
							if (info.status == STATUS_FAILED) {
								// Reset to waiting before the new task runs; the task's callbacks
								// set it to 3 or 2 again.
								info.status = 0;
								// 上传失败，可以重试
								UploadTask uploadTask = new UploadTask();
								uploadTasks.add(uploadTask);
								uploadTask.execute(info.url, null, REQUEST_GALLERY);
								updateGridLayout();
							}
						}
					});
					break;
				case STATUS_UPLOADED :
					// 上传成功
					holder.progressText.setVisibility(View.VISIBLE);
					holder.progressText.setText("上传成功");
					holder.progressBar.setVisibility(View.GONE);
					// Only uploaded photos get the long-press menu for preview and delete.
					holder.imageView.setOnLongClickListener(new OnLongClickListener() {
						@Override
						public boolean onLongClick(View view) {
							showImageMenu(position);
							return true;
						}
					});
					break;
				// Statuses 0 and 1 show only the spinner.
				default :
					//  初始状态
					break;
			}

			return convertView;
		}

		class ViewHolder {
			ImageView imageView;
			ProgressBar progressBar;
			TextView progressText;
		}
	}
	
	/**
	 * 绑定控件
	 */
	private void bindViews() {
		// bind views
		leftImageView = (ImageView) findViewById(R.id.leftIv);
		rightTextView = (TextView) findViewById(R.id.rightTv);
		titleTextView = (TextView) findViewById(R.id.titleTv);
		instructionLabel = (TextView) findViewById(R.id.instruction_label_text_view);
		areaLabel = (TextView) findViewById(R.id.area_label_text_view);
		titleProgressBar = (ProgressBar) findViewById(R.id.title_progress);
		instructionEditText = (EditText) findViewById(R.id.instruction_edit_text_view);
		
		leftImageView.setVisibility(View.VISIBLE);
		
		countryLayout = (LinearLayout) findViewById(R.id.country_linearlayout);
		// For hunter entries the permission check starts as soon as the screen opens, with
		// willPublish false so no submit is requested.
		if (publishType == TYPE_HUNTER) {
			/* 猎人指定信息 */
			titleTextView.setText(getString(R.string.update_hunter_plan));
			
			publishIfReady(false);
			// 输入猎人指示
			instructionEditText.setHint(getString(R.string.hunter_service_hint));
			instructionLabel.setText(getString(R.string.hunter_publish_instruction));
			areaLabel.setText(getString(R.string.taskPlace));
		} else {
			///////////////// 任务发布 ////////////////
			publishState = 1;
			// 输入任务
			instructionEditText.setHint(getString(R.string.task_publish_hint));
			instructionLabel.setText(getString(R.string.task_publish_instruction));
			
			// Tasks skip the permission check, since publishState was set to 1 above, and only
			// they show the region row.
			countryLayout.setVisibility(View.VISIBLE);
			
			titleTextView.setText(getString(R.string.need_helped));
		}
		
		rightTextView.setVisibility(View.VISIBLE);
		rightTextView.setText(getString(R.string.hunter_submit));
		instructionEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		// 地区选择
		countryTextView = (TextView) findViewById(R.id.country_text_view);
		categoryTextView = (TextView) findViewById(R.id.category_text_view);
		brandTextView = (TextView) findViewById(R.id.brand_text_view);
		
		// 添加图片的按钮
		addImageView = (ImageView) findViewById(R.id.add_image_view);
		imageViewerScrollView = (FHorizontalScrollView) findViewById(R.id.image_viewer_scoll_view);
		imageGridView = (ScrollGridView) findViewById(R.id.ly_grid_album);
		countTextView = (TextView) findViewById(R.id.count_text_view);
	}
	
	/**
	 * 点击监听
	 */
	private OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
				case R.id.leftIv: {
					finish();
				}
					break;
				case R.id.country_linearlayout: {
					Intent intent = new Intent(context, RegionChooserActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivityForResult(intent, REQUEST_REGION);
					// 动画
					overridePendingTransition(R.anim.hold, R.anim.main_slide_to_left_in);
				}
					break;
				case R.id.category_linearlayout: {
					Intent intent = new Intent(context, LocalSearchActivity.class);
					startActivityForResult(intent, REQUEST_CATEGORY);
					// 动画
					overridePendingTransition(R.anim.hold, R.anim.main_slide_to_left_in);
				}
					break;
				case R.id.brand_linearlayout: {
					Intent intent = new Intent(context, LocalSearchActivity.class);
					startActivityForResult(intent, REQUEST_BRAND);
					// 动画
					overridePendingTransition(R.anim.hold, R.anim.main_slide_to_left_in);
				}
					break;
				case R.id.rightTv: {
					publishIfReady(true);
				}
					break;
				case R.id.add_image_view: {
					if (uploadImages.size() >= 9 ) {
						showMaxImageHint();
					} else {
						showPhotoMenu();
					}
				}
					break;
			}			
		}
	};
	
	private OnClickListener publishClickListener = new PublishClickListener(this);

	/**
	 * 绑定监听
	 */
	private void bindListeners() {
		// bind listeners
		findViewById(R.id.country_linearlayout).setOnClickListener(publishClickListener);
		findViewById(R.id.category_linearlayout).setOnClickListener(publishClickListener);
		findViewById(R.id.brand_linearlayout).setOnClickListener(publishClickListener);
		// bindViews must run first because these views are found there.
		leftImageView.setOnClickListener(publishClickListener);
		rightTextView.setOnClickListener(publishClickListener);
		addImageView.setOnClickListener(publishClickListener);
	}
	
	/**
	 * Drives submission by publishState: -2 waits for the running check, -1 starts one, 0 shows
	 * the exit dialog, 1 marks the entry pending and tries to send. willPublish tells the check
	 * whether to go on to submit.
	 */
	public void publishIfReady(final boolean willPublish) {
		switch (publishState) {
		case -2:
			// 正在验证
			loadingDialog.show();
			break;
		// -1 shows the loading dialog and falls through into default to start the check; default
		// also takes any value outside -2 to 1.
		case -1:
			loadingDialog.show();
			// 未验证，继续联网验证
		default: {
			// Set before the request so repeated taps land in case -2 instead of sending another
			// check.
			publishState = -2;
			HashMap<String, Object> params = new HashMap<String, Object>();
			// 开始联网验证发布权限
			RequestCallback<String> checkCallback = new RequestCallback<String>() {
				@Override
				public void onSuccess(String response) {
					// 解析返回的结果
					try {
						JSONObject jsonObj = new JSONObject(response);
						// 结果
						int result = jsonObj.getInt("result");
						publishState = result == 1 ? 1 : 0;
					} catch (Exception e) {
						publishState = 0;
						e.printStackTrace();
					}
					if (publishState == 1) {
						loadingDialog.dismiss();
						if (willPublish) {
							publishIfReady(true);
						}
					} else {
						publishIfReady(willPublish);
					}
				}

				@Override
				public void onFailure(String error) {
					publishState = -1;
					if (loadingDialog != null) {
						loadingDialog.dismiss();
					}
					Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
				}

				public void onRegionCodeError() {
					publishState = -1;
					if (loadingDialog != null) {
						loadingDialog.dismiss();
					}
				}
			};
			// The check is sent with empty params; its result goes to AuthCheckCallback, which is
			// given this activity and willPublish.
			new NewsCheckRequest(this, params).setCallback(new AuthCheckCallback(this, willPublish));
			}
			break;
		case 0:
			// 没有发布权限
			loadingDialog.dismiss();
			if (errorDialog != null) {
				errorDialog.show();
			}
			break;
		case 1:
			// The flag is set first so that, if uploads are still running, publish leaves it set;
			// the last task's message 0 or 1 then calls publish(false) and the entry goes out.
			publishPending.set(true);
			publish(true);
			break;
		}
	}
	
	/**
	 * 提示图片数量达到最大
	 */
	final void showMaxImageHint() {
		final MessageDialog dialog = new MessageDialog(context);
		// Nine is the limit formatted into the message.
		dialog.setMessage(String.format(getString(R.string.max_image_size_hint), 9));
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dia, int which) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	/**
	 * 拍照
	 */
	final void takePhoto() {
		String path;
		
		
		// The name is the capture time as yyyyMMdd_HHmmss plus .jpg, inside a per-user folder
		// under PathConfig.PHOTO_DIR.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA);
        Date date = new Date();
        String filename = sdf.format(date);

        path = PathConfig.PHOTO_DIR + loginInfo.userId + "/";
        // Creates the folder before the camera is asked to write into it.
        FileUtils.makeDirs(path);

        File out = new File(path, filename + ".jpg");
        // Kept because onActivityResult reads the path from here for REQUEST_CAMERA.
        tempFilePath = out.getPath();
        ImagePicker.takePicture(this, REQUEST_CAMERA, Uri.fromFile(out));
	}
	
	/**
	 * 活动结果返回
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick, photo or chooser leaves every field as it was.
		if (resultCode !=  RESULT_CANCELED) {
			switch (requestCode) {
			case REQUEST_GALLERY:
				if (resultCode ==  RESULT_OK) {
					// The picker returns ImageItem entries under "data"; each becomes a waiting
					// ImageUploadInfo appended after the existing ones.
					List<ImageItem> paths = (List<ImageItem>) data.getSerializableExtra("data");
					if (paths != null && paths.size() > 0) {
						int firstIndex = uploadImages.size();
						for (ImageItem item : paths) {
							ImageUploadInfo info = new ImageUploadInfo();
							info.progress = 0;
							info.status = 0;
							info.url = item.url;
							uploadImages.add(info);
						}
						handler.sendEmptyMessage(3);
						// 不重试
						UploadTask uploadTask = new UploadTask();
						uploadTasks.add(uploadTask);
						uploadTask.execute(uploadImages.get(firstIndex).url, null, REQUEST_GALLERY);
					}
				}
				break;
			case REQUEST_CAMERA:
				// The writable check runs after the shot; when it fails the photo is not added and
				// a toast is shown.
				if (SystemStorageUtils.isExternalStorageWritable()) {
					ImageUploadInfo info = new ImageUploadInfo();
					info.progress = 0;
					info.status = 0;
					info.url = tempFilePath;
					uploadImages.add(info);
					handler.sendEmptyMessage(3);
					// 不重试
					UploadTask uploadTask = new UploadTask();
					uploadTasks.add(uploadTask);
					// The task gets REQUEST_CAMERA, but doInBackground reads only params[0], so it
					// uploads like a gallery photo.
					uploadTask.execute(info.url, null, REQUEST_CAMERA);
				} else {
					Toast.makeText(this, getString(R.string.can_not_save_photos), Toast.LENGTH_LONG).show();
				}
				break;
			case REQUEST_REGION: {
				String message = data.getStringExtra("region");
				countryTextView.setText(message);
			}
				break;
			case REQUEST_CATEGORY: {
				String category = data.getStringExtra("data");
				categoryTextView.setText(category);
			}
				break;
			case REQUEST_BRAND: {
				int isCommon = data.getIntExtra("type", 0);
				String brand = data.getStringExtra("data");
				// brandId is replaced only when the chooser reports type 0; otherwise only the
				// label changes and the previous brandId is still sent.
				if (isCommon == 0) {
					brandId = brand;
				}
				brandTextView.setText(brand);
			}
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * 等待上传队列
	 * @param requestCode
	 */
	private void uploadPending(int requestCode) {
		// Tasks start only when requestCode is REQUEST_GALLERY (0), which is what onCreate and
		// both upload callbacks pass.
		if (uploadImages != null && uploadImages.size() > 0) {
			boolean hasPending = false;
			int uploadSize = 0;
			for (ImageUploadInfo info : uploadImages) {
				if (info.status == 0) {
					if (requestCode == REQUEST_GALLERY) {
						UploadTask uploadTask = new UploadTask();
						uploadTasks.add(uploadTask);
						uploadTask.execute(info.url, null, requestCode);
						// Marked 1 so a later call from another callback does not start a second
						// task for the same photo.
						info.status = 1;
						hasPending = true;
					}
				} else if (info.status == STATUS_UPLOADED) {
					uploadSize++;
				}
			}
			
			// Example: statuses 3, 3, 2 give uploadSize 2 of 3, so no message; 3, 3, 3 send
			// MSG_UPLOAD_COMPLETE, as long as no task was started in this call.
			if (!hasPending && uploadSize == uploadImages.size()) {
				handler.sendEmptyMessage(MSG_UPLOAD_COMPLETE);
			}
		}
	}
	
	/**
	 * 发布任务或猎人信息
	 */
	void publish(boolean resume) { 
		
		// Sends only when no upload task is running and the user has submitted; called from the
		// handler and from publishIfReady.
		synchronized (lock) {
			if (uploadTasks.size() == 0 && publishPending.get()) {
				// Cleared before validation, so an empty description or empty labels need another
				// tap on submit.
				publishPending.set(false);
				// 获取猎人Info
				String finalWords = instructionEditText.getText().toString();

				// Whitespace-only input trims to empty and is rejected below.
				if (!TextUtils.isEmpty(finalWords)) {
					finalWords = finalWords.trim();
				}
				
				// 验证finalWords
				if (TextUtils.isEmpty(finalWords)){
					if (publishType == TYPE_HUNTER) {
						ToastUtils.showToast(context, getString(R.string.hunter_instruction_empty), Toast.LENGTH_LONG);
					} else {
						ToastUtils.showToast(context, getString(R.string.task_instruction_empty), Toast.LENGTH_LONG);
					}
					return ;
				} 
				
				String country = countryTextView.getText().toString();
				String category = categoryTextView.getText().toString();
				String brand = brandTextView.getText().toString();
				
				// Rejects only when region, category and brand are all empty; one filled label is
				// enough.
				if (TextUtils.isEmpty(country) && TextUtils.isEmpty(country) && TextUtils.isEmpty(category) && TextUtils.isEmpty(brand)) {
					ToastUtils.showToast(context, getString(R.string.label_empty_hint), Toast.LENGTH_LONG);
					return ;
				}

				// The submit button is hidden and the title spinner shown while the request runs.
				rightTextView.setVisibility(View.GONE);
				titleProgressBar.setVisibility(View.VISIBLE);
				
				List<ImageInfo> imagesInfo = new ArrayList<ImageInfo>();
				for (int i = 0; i < uploadImages.size(); i++) {
					ImageUploadInfo upload = uploadImages.get(i);
					// Only uploaded photos go into the picture list; failed or waiting ones and
					// null entries are left out.
					if (upload != null && upload.status == STATUS_UPLOADED) {
						ImageInfo info = new ImageInfo();
						// The same key the file was uploaded under in UploadTask.
						info.url = CacheKeyUtils.generate(upload.url.replace(PathConfig.ROOT_DIR, ""));
						// Address is set only for a non-empty user location; time and description
						// are the same for every picture.
						if (loginInfo != null && !TextUtils.isEmpty(loginInfo.location)) {
							info.address = loginInfo.location;
						}
						info.time = DateFormatUtils.getCurrentDateTime();
						info.desc = finalWords;
						imagesInfo.add(info);
					}
				}
				
				if (publishType == TYPE_HUNTER) {
					////////////////////// 发布猎人信息 ////////////////////
					Map<String, Object> params = new HashMap<String, Object>();
					// Hunter entries use news field names and PublishResultCallback gets the
					// reply; the task branch differs only in field names and request type.
					params.put("newsContent", finalWords);
					params.put("newsPicture", JsonUtils.toJson(imagesInfo));
					params.put("newsTags", buildTags(TYPE_HUNTER, country, category, brand));
					params.put("brand", brandId);
					new NewsAddRequest(this, params).setCallback(new PublishResultCallback(this));
				} else {
					////////////////////// 发布任务 ////////////////////
					Map<String, Object> params = new HashMap<String, Object>();
					// 提示内容
					params.put("taskContent", finalWords);
					// 图片提示
					params.put("taskPicture", JsonUtils.toJson(imagesInfo));
					// 代购物品标签
					params.put("taskTags", buildTags(TYPE_TASK, country, category, brand));
					// brandId is empty unless a brand with type 0 was chosen.
					params.put("brand", brandId);
					new TaskAddApi(this, params).setCallback(new PublishResultCallback(this));
				}
			} else if (resume) {
				// Reached while tasks run or when nothing is pending; resume true keeps the entry
				// pending so the last task's message sends it.
				publishPending.set(true);
			}
		}
	}
	
	/**
	 * 生成标签
	 * @param publishType
	 * @param country
	 * @param category
	 * @param brand
	 * @return
	 */
	private String buildTags(int publishType, String country, String category, String brand) {
		// Joins non-empty parts with commas, starting from the user's tags for hunter entries.
		// Example: tags "a", country "X", empty category, brand "B" give "a,X,B"; a task with "X",
		// "C", "B" gives "X,C,B".
		String tags = "";
		if (publishType == TYPE_HUNTER) {
			// TextUtils.isEmpty treats null or empty tags as absent, and publish requires one
			// label, so the result is never empty there.
			tags = loginInfo.tags;
		}
		
		if (!TextUtils.isEmpty(country)) {
			if (!TextUtils.isEmpty(tags)) {
				country = tags + "," + country;
			}
			tags = country;
		}
		
		if (!TextUtils.isEmpty(category)) {
			if (!TextUtils.isEmpty(tags)) {
				category = tags + "," + category;
			}
			tags = category;
		}
		
		if (!TextUtils.isEmpty(brand)) {
			if (!TextUtils.isEmpty(tags)) {
				brand = tags + "," + brand;
			}
			tags = brand;
		}
		return tags;
	}
	
	/**
	 * 发布任务回调
	 */
	RequestCallback<String> publishCallback = new RequestCallback<String>() {
		@Override
		public void onSuccess(String response) {
			boolean isOK = false;
			// 解析返回的结果
			try {
				JSONObject jsonObj = new JSONObject(response);
				// 结果
				int result = jsonObj.getInt("result");
				if (result == 1) { // 发布成功，则返回上一页面
					isOK = true;
					Toast.makeText(HunterPublishInfoActivity.this, jsonObj.optString("data"), Toast.LENGTH_LONG).show();
					cacheManager.put(cacheKey, null);
					finish();
				} else {
					// 错误信息
					Toast.makeText(HunterPublishInfoActivity.this, jsonObj.optString("errInfo"), Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (!isOK) {
					rightTextView.setVisibility(View.VISIBLE);
					titleProgressBar.setVisibility(View.GONE);
				}
			}
		}

		@Override
		public void onFailure(String error) {
			rightTextView.setVisibility(View.VISIBLE);
			titleProgressBar.setVisibility(View.GONE);
			Toast.makeText(HunterPublishInfoActivity.this, error, Toast.LENGTH_SHORT).show();
		}

		public void onRegionCodeError() {
			rightTextView.setVisibility(View.VISIBLE);
			titleProgressBar.setVisibility(View.GONE);
			Toast.makeText(HunterPublishInfoActivity.this, getResources().getString(R.string.app_regioncode_error), Toast.LENGTH_SHORT).show();
		}
	};
	
	/**
	 * 更新图片上传的进度
	 * @param position
	 * @param percent
	 */
	public void updateUploadProgress(int position, int percent) {
		// Writes the percent, e.g. 42 as "42%", only when the cell is on screen and its progress
		// text carries an Integer tag equal to position; otherwise nothing changes.
		Logger.debug(LOG_TAG, "HunterPublishInfoActivity->updateCircularProgress, position : " + position 
				+ ", progress : " + percent);
		View view = getItemView(position);
		if (view != null) {
			TextView progressText = (TextView) view.findViewById(R.id.progress_text_view);
			if (progressText != null) {
				Object tag = progressText.getTag();
				if (tag != null && (Integer) tag == position ) {
					progressText.setVisibility(View.VISIBLE);
					progressText.setText(percent + "%");
				}
			}
		}
	}
	
	/**
	 * 获取显示的view，不可见则返回空
	 * @param position
	 * @return
	 */
	private View getItemView(int position) {
		int first = imageGridView.getFirstVisiblePosition(); // 第一个可见位置
		int last = imageGridView.getLastVisiblePosition(); // 最后一个可见位置
		// Grid children exist only for visible items, so the child index is the offset from the
		// first visible one. Example: first 2, last 5, position 4 gives child 2; position 6 gives
		// null.
		int child = position - first; // position 对应的Item 可能不在当前可见区域内

		View view = null;
		if (position <= last && position >= first && child >= 0) {
			view = imageGridView.getChildAt(child);
		}
		return view;
	}
	
	/**
	 * 显示Image Menu List
	 */
	@SuppressWarnings("serial")
	final void showImageMenu(final int position) {
		Map<String, OnClickListener> itemMap = new LinkedTreeMap<String, OnClickListener>();
		itemMap.put(getString(R.string.preview_text), new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Preview gets every photo's path, not only uploaded ones, with limit 9 and the
				// tapped position; its result returns through the REQUEST_GALLERY branch of
				// onActivityResult.
				ArrayList<ImageItem> tempList = new ArrayList<ImageItem>();
				for (ImageUploadInfo info : uploadImages) {
					ImageItem item = new ImageItem();
					item.url = info.url;
					tempList.add(item);
				}
				ImagePicker.preview(HunterPublishInfoActivity.this, REQUEST_GALLERY, 9, tempList, position);
			}
		});
		itemMap.put(getString(R.string.delete_txt), new OnClickListener() {
			@Override
			public void onClick(View view) {
				// position is the one captured at long press.
				removeImage(position);
			}
		});
		// The dialog is rebuilt with the listeners for this position whenever it is not showing.
		if (imageMenuDialog == null || !imageMenuDialog.isShowing()) {
			imageMenuDialog = new ItemListDialog(this,  itemMap);
		}
		if (!imageMenuDialog.isShowing()) {
			imageMenuDialog.show();
		}
	}
	
	/**
	 * One task per photo. params are the file path, null and a request code; only the path is
	 * read. Its cacheKey field holds that path and, inside this class, hides the activity's
	 * LocalCache key.
	 */
	class UploadTask extends AsyncTask<Object, Void, Object> {

		private String cacheKey;
		
		/**
		 * Lets the uploader listener pass this task in handler messages.
		 */
		private UploadTask task = this;

		final HunterPublishInfoActivity activity = HunterPublishInfoActivity.this;
		
		public UploadTask() {
			
		}
		
		public String getCacheKey() {
			return cacheKey;
		}
		
		/**
		 * 上传成功
		 */
		final void onUploadSuccess() {
			// Called from the background or uploader thread, so removal from uploadTasks and the
			// follow-up publish attempt are posted to the UI thread via message 0, after the
			// status change and pending uploads below are done directly on this thread.
			List<Integer> positions = findImagePositions(cacheKey);
			// Every entry with this path is marked uploaded before uploadPending runs, so it
			// counts toward the all-uploaded check.
			if (positions != null) {
				for (int i = 0; i < positions.size(); i++) {
					int position = positions.get(i);
					if (position != -1) {
						uploadImages.get(position).status = STATUS_UPLOADED;
					}
				}
			}
			// 0 is REQUEST_GALLERY, so this starts tasks for photos still waiting, which is how
			// the rest of a gallery pick begins.
			uploadPending(0);
			Message msg = handler.obtainMessage(0);
			msg.obj = task;
			// Message 0 removes the task from uploadTasks on the main thread, which may then send
			// the entry.
			handler.sendMessage(msg);
		}

		/**
		 * 上传失败
		 */
		final void onUploadFailed() {
			List<Integer> positions = findImagePositions(cacheKey);
			if (positions != null) {
				for (int i = 0; i < positions.size(); i++) {
					int position = positions.get(i);
					if (position != -1) {
						// A failed entry is never status 3, so MSG_UPLOAD_COMPLETE cannot follow
						// while it stays failed, but message 1 still removes the task and lets a
						// pending entry go out.
						uploadImages.get(position).status = STATUS_FAILED;
					}
				}
			}
			uploadPending(0);
			Message msg = handler.obtainMessage(1);
			msg.obj = task;
			handler.sendMessage(msg);
		}

		@Override
		protected Object doInBackground(Object... params) {
			if (!isCancelled()) {
				try {
					cacheKey = (String) params[0];
					// A null path or a false compression result is reported as a failed upload.
					// With no ImageCache the file goes up uncompressed.
					if (cacheKey != null && (cache == null || cache.compressImageFile(HunterPublishInfoActivity.this, new File(cacheKey)))) {
						// 判断是否需要纠正图片方向，然后上传文件
						int rotate = ImageCache.getExifRotation(cacheKey);
						if (rotate > 0) {
							ImageCache.fixImageRotation(cacheKey);
						}
						Uri imageUri = Uri.fromFile(new File(cacheKey));
						// 获取token
						String token = TokenGenerator.createToken((HashMap) null);
						// Removing PathConfig.ROOT_DIR before CacheKeyUtils.generate gives the key
						// MSG_UPLOAD_COMPLETE stores and publish sends as picture url.
						final String key = CacheKeyUtils.generate(cacheKey.replace(PathConfig.ROOT_DIR, ""));
						UploadParams data = new UploadParams();
						data.params = new HashMap<String, String>();
						// The local path goes with the upload as the custom parameter x:a.
						data.params.put("x:a", cacheKey);
						
						// A key stored by an earlier completed batch is reported as uploaded
						// without sending the file, directly on this background thread.
						if (uploadedUrls != null && uploadedUrls.get(key) != null) {
							Logger.debug(LOG_TAG, "HunterPublishInfoActivity->exist, key : " + key);
							onUploadSuccess();
						} else {
							FileUploader.upload(HunterPublishInfoActivity.this, token, key, imageUri, data, new FileUploader.UploadListener() {
								@Override
								public void progress(String uploadKey, long current, long length) {
									Logger.debug(LOG_TAG, "HunterPublishInfoActivity->uploadFile, key : " + key + ", current: " + current + ", length: " + length);
									// Progress only posts message 2; the byte counts are logged,
									// not shown.
									Message msg = handler.obtainMessage(2);
									msg.obj = task;
									handler.sendMessage(msg);
								}

								@Override
								public void success(String uploadKey, String responseInfo) {
									onUploadSuccess(); 
								}

								@Override
								public void failed(String uploadKey, String responseInfo) {
									onUploadFailed(); 
								}
							});
						}
					} else {
						onUploadFailed();
					}
				} catch (Exception e) {
					// Any exception, from compression, rotation or the uploader call, is reported
					// as a failed upload.
					onUploadFailed();
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			if (isCancelled()) {
				return;
			}
		}
	}
}
