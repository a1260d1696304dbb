/*
 * Lets the user compose a cabinet post from local images passed in the launching intent, uploading
 * each image in background tasks while a description, tags and price are entered. Each image's
 * ImageUploadInfo status goes from 0 to 1 when a task starts, then to 3 on success or 2 on
 * failure. uploadNext runs after every outcome to start pending images and to signal the handler
 * once all have succeeded. Chosen tags are kept in comma-joined strings and shown in the text as
 * image spans over "[itag]#name#[/itag]" markup, which submit strips and reads back when building
 * its parameter map.
 */
package com.solrodor.hunter.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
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
import com.solrodor.hunter.common.utils.ImageCache;
import com.solrodor.hunter.common.utils.CacheKeyUtils;
import com.solrodor.hunter.common.utils.DateFormatUtils;
import com.solrodor.hunter.common.utils.JsonUtils;
import com.solrodor.hunter.common.utils.Logger;
import com.solrodor.hunter.common.utils.ToastUtils;
import com.solrodor.hunter.request.CabinetRequest2;
import com.solrodor.hunter.entity.vo.ImageInfo;
import com.solrodor.hunter.entity.vo.ImageUploadInfo;
import com.solrodor.hunter.entity.vo.UserLoginInfo;
import com.solrodor.hunter.module.gallery.ImageItem;
import com.solrodor.hunter.widget.InputDialog;
import com.solrodor.hunter.widget.MessageDialog;
import com.solrodor.hunter.widget.ItemListDialog;
import com.uploader.util.TokenGenerator;
import com.uploader.storage.FileUploader;
import com.uploader.storage.UploadParams;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The one click handler serves the back icon, the submit text and the tag and price menu buttons.
 * Upload state lives in imageList and is shared with UploadTask, the handler and the grid adapter.
 */
public class CreateCabinetActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "Hunter";
	/**
	 * Only TYPE_DEFAULT reads images from the launching intent. In onActivityResult, a search
	 * result of TYPE_CONTENT goes to contentTags and any other type goes to hotTags.
	 */
	private static final int TYPE_DEFAULT = 0;
	private static final int TYPE_CONTENT = 1;
	private static final int TYPE_HOT = 2;
	private static final int TYPE_OTHER = 4;
	private static final int REQUEST_SEARCH = 200;
	/**
	 * Checked against countTags before the search screen opens, so with three tags already in the
	 * text the add button only shows a toast.
	 */
	private static final int MAX_TAG_COUNT = 3;
	private GridView gridView;
	/**
	 * Created as a synchronized list because upload tasks change item status off the UI thread. It
	 * stays null when the intent carries no images, and submit and uploadNext check for that.
	 */
	List<ImageUploadInfo> imageList;
	private ImageCache fileValidator;

	LinearLayout maskLayout;
	String cacheKey;
	LocalCache localCache;
	/**
	 * Upload keys read from LocalCache. A key found here makes UploadTask report success without
	 * uploading the file.
	 */
	HashMap<String, Boolean> uploadedCache;
	List<UploadTask> uploadTasks = Collections.synchronizedList(new ArrayList<UploadTask>());
	private UserLoginInfo userLoginInfo;

	/**
	 * Comma-terminated lists such as "a,b,". They can fall out of step with the text, so each
	 * reader first re-filters them through splitTags against the current description.
	 */
	private String hotTags = "";
	private String contentTags = "";
	private String brandId;
	private int type;

	private ImageView leftImageView;
	private TextView titleTextView;
	private Button leftMenuButton;
	Button rightMenuButton;
	Button rightContentMenuButton;
	private LinearLayout priceLayout;

	TextView countTextView;
	TextView priceTextView;
	private EditText instructionEditText;
	private EditText depositEditText;

	private Context context4;
	private Resources resources;
	private int itemHorizontalSpace;
	private int imageSize;
	private int smallSpace;
	TextView rightTextView;
	ProgressBar progressBar;
	MessageDialog confirmDialog;
	ItemListDialog actionSheet;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_cabinet_activity);
		context4 = this;
		resources = getResources();
		maskLayout = (LinearLayout) findViewById(R.id.cabinent_mask_linear_layout);
		rightTextView = (TextView) findViewById(R.id.rightTv);
		// initData has to run before initViews because the adapter is only built once imageList is
		// filled. initData itself needs context4 and resources, which are set just above.
		initData();
		initViews();
		bindListeners();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	private void initViews() {
		leftImageView = (ImageView) findViewById(R.id.leftIv);
		leftImageView.setVisibility(View.VISIBLE);
		rightTextView.setOnClickListener(this);
		rightTextView.setVisibility(View.VISIBLE);
		rightTextView.setText(getString(R.string.hunter_submit));

		titleTextView = (TextView) findViewById(R.id.titleTv);
		titleTextView.setText(R.string.create_cabinent);

		progressBar = (ProgressBar) findViewById(R.id.title_progress);
		gridView = (GridView) findViewById(R.id.cabinent_grid_view);
		// With no images the grid gets no adapter and the adapter field stays null.
		if (imageList != null && imageList.size() > 0) {
			adapter = new ImageGridAdapter(context4, imageList);
			gridView.setAdapter(adapter);
		}

		countTextView = (TextView) findViewById(R.id.count_text_view);
		leftMenuButton = (Button) findViewById(R.id.left_menu);
		rightMenuButton = (Button) findViewById(R.id.right_menu);
		rightContentMenuButton = (Button) findViewById(R.id.right_content_menu);
		priceTextView = (TextView) findViewById(R.id.price_text_view);
		instructionEditText = (EditText) findViewById(R.id.instruction_edit_text_view);
		depositEditText = (EditText) findViewById(R.id.case_create_deposit_et);

		instructionEditText.addTextChangedListener(new CharCountWatcher(this));
		instructionEditText.setOnClickListener(new PlaceholderClickListener(this));
		priceLayout = (LinearLayout) findViewById(R.id.order_price_layout);
		// Shown only when payEnable is 1. submit adds the deposit only while this layout is
		// visible.
		if (app.getUserLoginInfo().payEnable == 1) {
			priceLayout.setVisibility(View.VISIBLE);
		}

	}

	static void access$3400(CreateCabinetActivity activity, String path, String url) {
		activity.updateItemStatus(path, url);
	}

	/**
	 * Finds the grid child by subtracting the first visible position from the list index. For
	 * example, first 3 and index 5 give child 2. An index of -1, or a row above or below the
	 * screen, has no child and is skipped; getView draws such rows from the status later.
	 */
	void updateItemStatus(String path, String url) {
		int first = gridView.getFirstVisiblePosition();
		int index = indexOfUrl(path);
		if ((index - first) >= 0) {
			View view = gridView.getChildAt(index - first);
			if (view != null) {
				ImageGridAdapter.ViewHolder holder = (ImageGridAdapter.ViewHolder) view.getTag();
				holder.imageView.setOnClickListener(new ImageRetryClickListener(this, path));
				holder.imageView.setOnLongClickListener(new ImageLongClickListener(this, path));
				ImageUploadInfo upload = imageList.get(index);
				// Only statuses 3 (success) and 2 (failure) change the cell. Any other status
				// leaves it as it is.
				if (upload.status == 3) {
					holder.progressBar.setVisibility(View.GONE);
					holder.progressText.setVisibility(View.VISIBLE);
					holder.progressText.setText("上传成功");
				} else if (upload.status == 2) {
					holder.progressBar.setVisibility(View.GONE);
					holder.progressText.setVisibility(View.VISIBLE);
					holder.progressText.setText("上传失败");
				}
			}
		}
	}

	private void bindListeners() {
		leftImageView.setOnClickListener(this);
		leftMenuButton.setOnClickListener(this);
		rightMenuButton.setOnClickListener(this);
		rightContentMenuButton.setOnClickListener(this);
	}

	private void initData() {
		userLoginInfo = app.getUserLoginInfo();
		cacheKey = CacheKeyUtils.getKey(CreateCabinetActivity.class.getName());
		localCache = LocalCache.getInstance(context4);
		localCache.setUserId(userLoginInfo.userId);

		Object obj = localCache.get(cacheKey);
		if (obj != null) {
			// Unchecked cast: the cached object is assumed to be the key map that UploadTask
			// reads.
			uploadedCache = (HashMap<String, Boolean>) obj;
		}

		Intent intent = getIntent();
		if (intent.hasExtra("type")) {
			// When the extra is absent, type keeps its default of 0, which is TYPE_DEFAULT.
			type = intent.getIntExtra("type", 0);
		}
		if (type == TYPE_DEFAULT) {
			if (intent.hasExtra("data")) {
				List<ImageItem> list = (List<ImageItem>) intent.getSerializableExtra("data");
				if (list != null && list.size() > 0) {
					// Each picked item becomes status 0 with its thumbnail path as url. That url
					// is both the file uploaded and the identity indexOfUrl matches on.
					imageList = Collections.synchronizedList(new ArrayList<ImageUploadInfo>());
					for (ImageItem item : list) {
						ImageUploadInfo info = new ImageUploadInfo();
						info.url = item.thumbnailPath;
						info.status = 0;
						info.progress = 0;
						imageList.add(info);
					}
					// Starts uploading the first image right away. The others are started by
					// uploadNext after that task reports an outcome.
					UploadTask task = new UploadTask();
					uploadTasks.add(task);
					task.execute(imageList.get(0).url, null, 0);
				}
			}
			brandId = intent.getStringExtra("id_no");
		}
		fileValidator = new ImageCache(context4.getApplicationContext(), userLoginInfo.userId);
		smallSpace = resources.getDimensionPixelSize(R.dimen.small_space_size);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_SEARCH && resultCode == RESULT_OK) {
			int type = data.getIntExtra("type", 0);
			String name = data.getStringExtra("data");
			if (type == TYPE_CONTENT) {
				// Re-filtering against the current text drops tags whose markup the user has
				// deleted. The name is then appended, and its markup inserted, only if it is not
				// already found in the list.
				contentTags = splitTags(0, contentTags, instructionEditText.getText().toString())[0];
				if (contentTags.indexOf(name) == -1) {
					contentTags += name + ",";
					insertTag(String.format("#%s#", name));
				}
			} else {
				hotTags = splitTags(0, hotTags, instructionEditText.getText().toString())[0];
				if (hotTags.indexOf(name) == -1) {
					hotTags += name + ",";
					insertTag(String.format("#%s#", name));
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftIv:
			confirmExit();
			break;
		case R.id.rightTv:
			// The keyboard is hidden only when there is text; submit runs either way.
			if (!TextUtils.isEmpty(instructionEditText.getText())) {
				hideKeyboard();
			}
			submit();
			break;
		case R.id.left_menu:// 增加标签
			int count = countTags();
			if (count >= MAX_TAG_COUNT) {
				showToastResId(R.string.max_label_count_hint);
			} else {
				Intent intent = new Intent(context4, LocalSearchActivity.class);
				// The result comes back to onActivityResult under REQUEST_SEARCH.
				intent.putExtra("type", 3);
				startActivityForResult(intent, REQUEST_SEARCH);
			}
			break;
		case R.id.right_menu:
		case R.id.right_content_menu:// 修改卡片价格
			// The currency prefix is removed before editing, and the prefix is passed to the
			// listener that handles the edited value.
			String text = rightContentMenuButton.getText().toString();
			final String pre = getString(R.string.rmb_symbool);
			if (!TextUtils.isEmpty(text) && text.startsWith(pre)) {
				text = text.substring(pre.length());
			}
			InputDialog dialog = new InputDialog(context4);
			dialog.setInputText(text);
			dialog.setOnInputListener(new PrefixTextListener(this, pre));
			dialog.show();
			break;
		}
	}

	/**
	 * Uses flag 1 so the text is left untouched, and counts only tags whose markup is still
	 * present. Example: hotTags "a,b," with only "[itag]#a#[/itag]" in the text gives "a,", which
	 * splits to one entry (split drops trailing empty strings), so the count is 1.
	 */
	private int countTags() {
		int count = 0;
		String[] hotArray = splitTags(1, hotTags, instructionEditText.getText().toString());
		if (!TextUtils.isEmpty(hotArray[0])) {
			String[] array = hotArray[0].split(",");
			if (array != null) {
				count = array.length;
			}
		}
		String[] contentArray = splitTags(1, contentTags, instructionEditText.getText().toString());
		if (!TextUtils.isEmpty(contentArray[0])) {
			String[] array = contentArray[0].split(",");
			if (array != null) {
				count = count + array.length;
			}
		}
		return count;

	}

	/**
	 * The span covers the whole markup, so the user sees the bitmap while the text keeps the
	 * markup for splitTags. Example: "#x#" becomes the 16-character "[itag]#x#[/itag]" with the
	 * span over 0..16. Insertion at 0 puts the newest tag first.
	 */
	private void insertTag(String str) {
		Bitmap drawable = createTagBitmap(str);
		if (drawable != null) {
			ImageSpan span = new ImageSpan(this, drawable);
			SpannableString spannable = new SpannableString("[itag]" + str + "[/itag]");
			spannable.setSpan(span, 0, ("[itag]" + str + "[/itag]").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			instructionEditText.getEditableText().insert(0, spannable);
			Logger.log(TAG, "CreateCabinetActivity->insertEditText, str :" + instructionEditText.getText());
		}
	}

	/**
	 * 根据sp的大小转为px
	 */
	public static int dp2px(Context context, float spValue) {
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * fontScale + 0.5f);
	}

	/**
	 * The bitmap is the text width plus 4×smallSpace wide. The square white box runs from
	 * smallSpace to 3×smallSpace+width, and the text starts at 2×smallSpace. Example: text width
	 * 60 and smallSpace 8 give a 92-wide bitmap, a box from 8 to 84, and text at x=16.
	 */
	public Bitmap createTagBitmap(String text) {
		int txtSize = dp2px(context4, 16);
		Paint textPaint = new Paint();
		textPaint.setTextSize(txtSize);
		int txtWidth = (int) textPaint.measureText(text);
		int width = txtWidth;
		int bitmapSpan = smallSpace * 2;
		int bitmapWidth = width + bitmapSpan * 2;
		int bitmapHeight = txtSize + smallSpace * 2;
		Bitmap bgBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_4444);
		Canvas canvas = new Canvas(bgBitmap);
		Paint paint = new Paint();
		RectF rect = new RectF(smallSpace, 0, smallSpace * 3 + width, bitmapHeight);
		float roundPx = 0;
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(context4.getResources().getColor(R.color.white));
		canvas.drawRoundRect(rect, roundPx, roundPx, paint);

		paint = new Paint();
		paint.setAntiAlias(true);

		paint.setColor(resources.getColor(R.color.text_click_blue));
		paint.setTextSize(txtSize);
		// The baseline is taken from the font metrics so the text is centred vertically within
		// the height of txtSize + 2 * smallSpace.
		canvas.drawText(text, smallSpace * 2, (bitmapHeight - paint.ascent() - paint.descent()) / 2, paint);
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		return bgBitmap;
	}

	private void submit() {
		String content = instructionEditText.getText().toString();
		if (!TextUtils.isEmpty(content)) {
			content = content.trim();
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("brandId", brandId);

		// Hot tag markup is stripped first. Content tags are then stripped from that
		// already-stripped text, so contentArray[1] ends up holding the description with no tag
		// markup at all.
		String[] hotArray = splitTags(0, hotTags, content);
		hotArray[0] = trimTrailingComma(hotArray[0]);
		params.put("hotTags", extractTags(hotArray[0]));

		String[] contentArray = splitTags(0, contentTags, hotArray[1]);
		// The price is validated before the content, so an empty price is reported first.
		if (TextUtils.isEmpty(rightContentMenuButton.getText())) {
			ToastUtils.showToast(context4, getString(R.string.price_description_empty), Toast.LENGTH_LONG);
			return;
		}
		if (TextUtils.isEmpty(contentArray[1])) {// 内容为空时，提示不能为空
			ToastUtils.showToast(context4, getString(R.string.cartoon_description_empty), Toast.LENGTH_LONG);
			return;
		}
		params.put("content", contentArray[1]);
		params.put("price", rightContentMenuButton.getText());

		List<ImageInfo> list = new ArrayList<ImageInfo>();
		for (int i = 0; imageList != null && i < imageList.size(); i++) {
			ImageUploadInfo upload = imageList.get(i);
			// Only images with status 3 are sent; failed or pending images are left out.
			if (upload != null && upload.status == 3) {
				ImageInfo imageInfo = new ImageInfo();
				// Uses the same key derivation as UploadTask, so the url matches the uploaded key.
				imageInfo.url = CacheKeyUtils.getKey(upload.url.replace(PathConfig.ROOT_DIR, ""));
				if (userLoginInfo != null && !TextUtils.isEmpty(userLoginInfo.location)) {
					imageInfo.address = userLoginInfo.location;
				}
				imageInfo.time = DateFormatUtils.getCurrentDateTime();
				imageInfo.desc = contentArray[1];

				list.add(imageInfo);
			}
		}
		params.put("picture", JsonUtils.toJson(list));
		contentArray[0] = trimTrailingComma(contentArray[0]);
		// Joins both tag lists and drops the trailing comma. For example, "a" and "b" give "a,b",
		// while "a" and "" give "a," and then "a".
		String hotContentTags = trimTrailingComma(hotArray[0] + "," + contentArray[0]);
		params.put("tags", extractTags(hotContentTags));

		if (priceLayout.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(depositEditText.getText().toString()))
			params.put("deposit", depositEditText.getText().toString());
		// The submit text is hidden and the progress bar shown while the request is outstanding.
		rightTextView.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		CabinetRequest2 request = new CabinetRequest2(this, params);
		request.setCallback(new CabinetPublishCallback(this));
	}

	/**
	 * 去掉结尾多余的','
	 */
	private String trimTrailingComma(String str) {
		// Removes only one trailing comma, so "a,," becomes "a,". A null or empty input is
		// returned unchanged.
		if (!TextUtils.isEmpty(str) && str.endsWith(",")) {
			return str.substring(0, str.length() - 1);
		}
		return str;
	}

	/**
	 * Returns the tags in the order their #name# appears in the description, keeping only names
	 * found in tags. The result is capped at the number of entries in tags. Example: tags "b,a"
	 * with "#a#" before "#b#" in the text give "a,b". An empty input, or any exception, returns
	 * tags unchanged.
	 */
	private String extractTags(String tags) {
		String data = tags;
		try {
			if (!TextUtils.isEmpty(tags)) {
				String[] array = tags.split(",");
				if (array != null && array.length > 0) {
					String temp = "";
					int len = array.length;
					int count = 0;
					String regex = "\\#(.*?)\\#";
					Pattern pattern = Pattern.compile(regex);
					Matcher matcher = pattern.matcher(instructionEditText.getText());
					while (matcher.find()) {
						String tag = matcher.group(1);
						// indexOf is a substring test, so any #...# in the text whose inner name
						// occurs inside tags counts.
						if (!TextUtils.isEmpty(tag) && count < len && tags.indexOf(tag) != -1) {
							temp += tag + ",";
							count++;
						}
					}

					if (temp.endsWith(",")) {
						data = temp.substring(0, temp.length() - 1);
					} else {
						data = temp;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}
	
	/**
	 * Returns {tags found, text}. Found tags are those whose markup occurs in str, without
	 * duplicates. Only flag 0 also removes that markup from the text. Example: flag 0, tags "a,b,"
	 * and str "[itag]#a#[/itag]hi" give {"a,", "hi"}. If either input is empty, the result is {"",
	 * str}.
	 */
	private String[] splitTags(int flag, String tags, String str) {
		if (!TextUtils.isEmpty(tags) && !TextUtils.isEmpty(str)) {
			String[] array = tags.split(",");
			if (array != null && array.length > 0) {
				String temp = "";
				String contetnt = str;
				for (String tag : array) {
					String format = String.format("[itag]#%s#[/itag]", tag);
					if (contetnt.indexOf(format) != -1) {
						if (flag == 0) {// 发送时
							contetnt = contetnt.replace(format, "");
						}
						if (temp.indexOf(tag) == -1) {
							temp += tag + ",";
						}
					}
				}
				return new String[] { temp, contetnt };
			}
			// Reached when splitting leaves no entries, such as tags ",". The inputs then come
			// back unchanged.
			return new String[] { tags, str };
		}
		return new String[] { "", str };
	}

	/**
	 * Each task uploads one image path. Its outcome methods mark the item's status and call
	 * uploadNext. When they run from doInBackground they are off the UI thread, which is why UI
	 * changes go through the handler.
	 */
	class UploadTask extends AsyncTask<Object, Void, Object> {
		private String filePath;
		/**
		 * Sent as the message object so the handler can tell which task finished.
		 */
		private UploadTask self = this;
		final CreateCabinetActivity activity = CreateCabinetActivity.this;

		public String getPath() {
			return filePath;
		}

		final void onUploadSuccess() {
			Message message = handler.obtainMessage(0);
			message.obj = self;
			handler.sendMessage(message);
			// An item already removed from the list gives -1, and its status is then left alone.
			int index = indexOfUrl(filePath);
			if (index != -1) {
				imageList.get(index).status = 3;
			}
			uploadNext(0);
		}

		final void onUploadFailure() {
			Message message = handler.obtainMessage(1);
			message.obj = self;
			handler.sendMessage(message);
			int index = indexOfUrl(filePath);
			if (index != -1) {
				imageList.get(index).status = 2;
			}
			uploadNext(0);
		}

		@Override
		protected Object doInBackground(Object... params) {
			if (!isCancelled()) {
				try {
					filePath = (String) params[0];
					if (filePath != null) {
						boolean valid = true;
						if (fileValidator != null) {
							valid = fileValidator.compressImageFile(context4, new File(filePath));
						}

						if (valid) {
							Uri file = Uri.fromFile(new File(filePath));
							String token = TokenGenerator.createToken((HashMap) null);
							// The upload key is derived from the path relative to
							// PathConfig.ROOT_DIR; submit derives the picture url the same way,
							// so the two must stay in step.
							final String key = CacheKeyUtils.getKey(filePath.replace(PathConfig.ROOT_DIR, ""));
							UploadParams uParam = new UploadParams();
							uParam.params = new HashMap<String, String>();
							uParam.params.put("x:a", filePath);

							// A cached key counts as already uploaded and reports success at once.
							if (uploadedCache != null && uploadedCache.get(key) != null) {
								Logger.log(TAG, "CreateCabinentActivity->exist, key : " + key);
								onUploadSuccess();
							} else {
								// The callback receives this task and the key, and the result is
								// reported from there.
								FileUploader.upload(context4, token, key, file, uParam, new UploadResultCallback(this, key));
							}
						} else {
							onUploadFailure();
						}
					}
				} catch (Exception e) {
					onUploadFailure();
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			if (isCancelled()) {
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed so it goes through the same unsaved-text prompt as the back
		// icon.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			confirmExit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing here stops the dialog from outliving the activity's window.
		if (confirmDialog != null) {
			confirmDialog.dismiss();
			confirmDialog = null;
		}
	}

	private static final int MSG_ALL_UPLOADED = 5;
	@SuppressLint("HandlerLeak")
	private Handler handler = new UploadStatusHandler(this);

	/**
	 * Asks for confirmation only when the description has text. The dialog is reused across calls,
	 * and its buttons are set again each time.
	 */
	private void confirmExit() {
		if (instructionEditText != null && !TextUtils.isEmpty(instructionEditText.getText())) {
			final String message = getString(R.string.cancel_input_hint);

			if (confirmDialog == null) {
				confirmDialog = new MessageDialog(context4);
			}
			confirmDialog.setMessage(message);
			confirmDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.app_ok), new DialogConfirmListener(this));
			confirmDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.app_cancel), new DialogDismissListener(this));
			confirmDialog.show();
		} else {
			finishWithAnimation();
		}
	}

	static void access$3700(CreateCabinetActivity activity, int status) {
		activity.uploadNext(status);
	}

	/**
	 * 上传完成之后的下一步逻辑处理
	 */
	void uploadNext(int status) {
		if (imageList != null && imageList.size() > 0) {
			int count = 0;
			boolean next = false;
			for (ImageUploadInfo upload : imageList) {
				if (upload.status == 0) {// 启动上传
					if (status == 0) {
						UploadTask task = new UploadTask();
						uploadTasks.add(task);
						task.execute(upload.url, null, 0);
						upload.status = 1;
						next = true;
					}
				} else if (upload.status == 3) {// 上传成功
					count++;
				}
			}
			if (!next && count == imageList.size()) {
				handler.sendEmptyMessage(MSG_ALL_UPLOADED);
			}
		}
	}

	static void access$3800(CreateCabinetActivity activity, int index) {
		activity.removeImage(index);
	}

	void removeImage(int index) {
		// index refers to imageList, and the adapter reads the same list, so notifying is enough
		// to redraw.
		imageList.remove(index);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Returns the first item whose url exactly equals path, or -1 for an empty path or no match.
	 */
	final int indexOfUrl(String path) {
		int index = -1;
		if (!TextUtils.isEmpty(path)) {
			for (int i = 0; i < imageList.size(); i++) {
				if (path.equals(imageList.get(i).url)) {
					return i;
				}
			}
		}
		return index;
	}

	final void showDeleteMenu(String path) {
		Map<String, View.OnClickListener> items = new LinkedTreeMap<String, View.OnClickListener>();
		items.put(getString(R.string.delete_txt), new ImageRemoveClickListener(this, path));
		// The menu's listener is bound to the path, so rebuild it for each path
		if (actionSheet == null || !actionSheet.isShowing()) {
			actionSheet = new ItemListDialog(this, items);
		}
		if (!actionSheet.isShowing()) {
			actionSheet.show();
		}
	}

	/**
	 * The constructor fills the activity's imageSize for a three-column grid with four gaps. For
	 * example, a width of 1080 and a gap of 12 give (1080−48)/3 = 344.
	 */
	class ImageGridAdapter extends BaseAdapter {
		private List<ImageUploadInfo> items;

		private Context context;
		private ImageLoader imageLoader;
		private DisplayImageOptions displayOptions;

		public ImageGridAdapter(Context context, List<ImageUploadInfo> items) {
			this.context = context;
			this.items = items;

			imageLoader = ImageLoader.getInstance();
			itemHorizontalSpace = this.context.getResources().getDimensionPixelSize(R.dimen.image_grid_view_item_horizontal_space);
			imageSize = (this.context.getResources().getDisplayMetrics().widthPixels - itemHorizontalSpace * 4) / 3;
			displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.empty_photo).showImageForEmptyUri(R.drawable.empty_photo).showImageOnFail(R.drawable.empty_photo).cacheInMemory(false).cacheOnDisc(true)
					.bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(this.context).inflate(R.layout.multi_item_upload_image, null);
				holder.imageView = (ImageView) convertView.findViewById(R.id.image_view);
				holder.progressText = (TextView) convertView.findViewById(R.id.progress_text_view);
				holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progress_bar);
				holder.progressBar.setTag(position);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			ImageUploadInfo upload = items.get(position);
			holder.imageView.setLayoutParams(new RelativeLayout.LayoutParams(imageSize, imageSize));
			// The local path is wrapped in the loader's file scheme, and failures show the
			// empty_photo placeholder.
			imageLoader.displayImage(ImageDownloader.Scheme.FILE.wrap(upload.url), holder.imageView, displayOptions);
			// The progress bar is shown by default; the switch replaces it with a text for failed
			// (2) and succeeded (3) items.
			holder.progressBar.setVisibility(View.VISIBLE);

			switch (upload.status) {
			case 2:
				holder.progressText.setVisibility(View.VISIBLE);
				holder.progressText.setText("上传失败");
				holder.progressBar.setVisibility(View.GONE);
				break;
			case 3:
				holder.progressText.setVisibility(View.VISIBLE);
				holder.progressText.setText("上传成功");
				holder.progressBar.setVisibility(View.GONE);
				break;
			}
			return convertView;
		}

		class ViewHolder {
			ImageView imageView;
			TextView progressText;
			ProgressBar progressBar;
		}

	}

	/**
	 * Stays null until initViews finds images, and removeImage uses it without a check.
	 */
	private ImageGridAdapter adapter;

}
