/*
 * Collects an instruction, a category and up to nine photos, uploads each photo in the background,
 * and returns the form as a CertificateInfo result. Photos from the album or camera become
 * ImageUploadInfo entries in imageList. UploadTask compresses and uploads each one, marks matching
 * entries SUCCESS or FAILED, starts any entries still pending, and posts a message so the
 * main-thread handler drops the task from pendingTasks. A submit waits through submitPending until
 * pendingTasks is empty, and its result lists the upload keys of successful photos only. imageList
 * is saved across recreation, and unfinished uploads are restarted.
 */
package com.solrodor.hunter.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.uploader.storage.FileUploader;
import com.uploader.storage.UploadParams;
import com.uploader.util.TokenGenerator;
import com.google.gson.internal.LinkedTreeMap;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.solrodor.hunter.R;
import com.solrodor.hunter.common.cache.LocalCache;
import com.solrodor.hunter.common.config.PathConfig;
import com.solrodor.hunter.common.utils.CacheKeyUtils;
import com.solrodor.hunter.common.utils.FileUtils;
import com.solrodor.hunter.common.utils.ImageCache;
import com.solrodor.hunter.common.utils.ImagePicker;
import com.solrodor.hunter.common.utils.Logger;
import com.solrodor.hunter.common.utils.SystemStorageUtils;
import com.solrodor.hunter.common.utils.ToastUtils;
import com.solrodor.hunter.entity.vo.CertificateInfo;
import com.solrodor.hunter.entity.vo.ImageUploadInfo;
import com.solrodor.hunter.entity.vo.UserLoginInfo;
import com.solrodor.hunter.module.gallery.ImageItem;
import com.solrodor.hunter.widget.FHorizontalScrollView;
import com.solrodor.hunter.widget.ItemListDialog;
import com.solrodor.hunter.widget.LoadingDialog;
import com.solrodor.hunter.widget.MessageDialog;
import com.solrodor.hunter.widget.ScrollGridView;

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

public class UploadFormActivity extends BaseActivity {

    private static final String TAG = "Hunter";

    /**
     * Request codes passed to the album picker and the camera and matched in onActivityResult.
     */
    private static final int REQUEST_ALBUM = 0x0000;
    private static final int REQUEST_CAMERA = 0x0001;


    /**
     * Upload states kept in ImageUploadInfo.status; the handler also uses 0, 1 and 3 as message
     * codes, so a new message code must avoid them, as MSG_ALL_DONE (5) does.
     */
    private static final int STATUS_PENDING = 0;//等待上传
    private static final int STATUS_UPLOADING = 1;//正在上传
    private static final int STATUS_FAILED = 2;//失败
    private static final int STATUS_SUCCESS = 3;//成功
    Context context;
    private Resources resources;

    private ImageView leftImageView;
    private TextView rightTextView;
    private TextView titleTextView;

    /*输入框*/
    EditText instructionEditText;//说明
    private EditText categoryEditText;//类别

    ScrollGridView imageGridView;
    UploadImageAdapter imageAdapter;
    private ImageView addImageView;


    FHorizontalScrollView imageViewerScrollView;
    ItemListDialog actionDialog;
    ItemListDialog imageMenuDialog;

    /**
     * Cache key, derived from this class's name, under which LocalCache holds the map that is read
     * into cachedUploads.
     */
    String picturesKey;
    LocalCache cache;

    TextView countTextView;
    /**
     * Pixel sizes read from dimens in initData; each grid cell is an itemSize square and cells are
     * itemSpacing apart.
     */
    int itemSize = 0;
    int itemSpacing = 0;

    /**
     * File the camera writes to; it is set before the camera starts, read when its result arrives,
     * and kept in the instance state so it survives recreation.
     */
    private String tempFilePath;

    /*已经上传过的图片 */
    HashMap<String, Boolean> cachedUploads;

    private ImageCache uploadHelper;
    private UserLoginInfo userInfo;

    private ProgressBar titleProgressBar;

    /**
     * Held while removing from pendingTasks and while trySubmit checks that list and builds the
     * result, so a removal cannot run between the check and the submit.
     */
    private final Object lock = new Object();
    /**
     * Tasks started and not yet reported back; a task leaves only when the handler gets its finish
     * message, and a submit waits until this list is empty.
     */
    List<UploadTask> pendingTasks = Collections.synchronizedList(new ArrayList<UploadTask>());
    /**
     * Photos in display order; it is also the adapter's backing list, so once the adapter exists
     * it must be changed in place, not replaced.
     */
    List<ImageUploadInfo> imageList = Collections.synchronizedList(new ArrayList<ImageUploadInfo>());
    /**
     * Set by the submit button; it stays set while uploads run so the last removeTask call can
     * submit, and trySubmit clears it as soon as it acts on it.
     */
    AtomicBoolean submitPending = new AtomicBoolean(false);

    private static final int MSG_ALL_DONE = 0x0005;
    MessageDialog hintDialog;
    private LoadingDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.log(TAG, "UploadFormActivity->onCreate, savedInstanceState : " + savedInstanceState);
        // The camera path and the photo list are restored before the views are built so the grid
        // can show them.
        if (savedInstanceState != null) {
            tempFilePath = savedInstanceState.getString("temp_file_path");
            // Wraps the deserialized list again, so after a restore imageList is still a
            // Collections.synchronizedList.
            imageList = Collections.synchronizedList(
                    (List<ImageUploadInfo>) savedInstanceState.getSerializable("image_url"));
        }
        setContentView(R.layout.upload_form_activity);
        // context must be set before initData, which passes it to LocalCache.
        context = this;
        resources = getResources();
        // initData reads dimensions through resources, so resources is assigned first; initViews
        // runs before initListeners because the listeners attach to its views.
        initData();
        initDialogs();
        initViews();
        initListeners();
        userInfo = app.getUserLoginInfo();

        // Built with the signed-in user's id; UploadTask uses it to compress each photo before
        // upload.
        uploadHelper = new ImageCache(context.getApplicationContext(), userInfo.userId);
        // pendingTasks starts empty in a recreated activity, so entries left UPLOADING have no
        // task behind them; they are reset to PENDING and restarted below.
        if (savedInstanceState != null && !imageList.isEmpty()) {
            synchronized (imageList) {
                for (ImageUploadInfo imageUploadInfo : imageList) {
                    if (imageUploadInfo.status == STATUS_UPLOADING) {
                        imageUploadInfo.status = STATUS_PENDING;
                    }
                }
            }
            // Message 3 sizes the grid and builds the adapter over the restored list;
            // uploadPendingImages then starts a task for each pending entry.
            handler.sendEmptyMessage(STATUS_SUCCESS);
            uploadPendingImages(0);
        }
    }

    /**
     * Created as a field initializer, so it exists before onCreate posts to it; its messages run
     * on the main thread, where grid updates and task removal happen.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // an upload task has finished, successfully or not
                case STATUS_PENDING:
                case STATUS_UPLOADING:
                    // force is false, so a finished task only completes a submit already requested
                    // and never requests one.
                    removeTask((UploadTask) msg.obj, false);
                    if (imageAdapter != null) {
                        imageAdapter.notifyDataSetChanged();
                    }
                    break;
                // images were added to the list
                case STATUS_SUCCESS:
                    updateGridLayout();
                    // The adapter is created on the first message, after onCreate has settled
                    // which list object imageList is.
                    if (imageAdapter == null) {
                        imageAdapter = new UploadImageAdapter(context, imageList);
                        imageGridView.setAdapter(imageAdapter);
                    }
                    imageAdapter.notifyDataSetChanged();
                    break;
                case MSG_ALL_DONE:
                    // This submits only if submitPending is set; otherwise nothing happens.
                    trySubmit(false);
                    break;
            }
        }
    };

    private void initData() {
        itemSize = resources.getDimensionPixelSize(R.dimen.image_grid_view_item_size);
        itemSpacing = resources.getDimensionPixelSize(R.dimen.image_grid_view_item_horizontal_space);
        userInfo = app.getUserLoginInfo();
        picturesKey = CacheKeyUtils.getKey(UploadFormActivity.class.getName());
        cache = LocalCache.getInstance(context);
        // The user id is set before the get, so the uploaded-keys map is read under the current
        // user's id.
        cache.setUserId(userInfo.userId);
        Object object = cache.get(picturesKey);
        // With no cached map, cachedUploads stays null and every photo is uploaded.
        if (object != null) {
            cachedUploads = (HashMap<String, Boolean>) object;
        }
    }

    public void initDialogs() {
        loadingDialog = new LoadingDialog(this,
                getResources().getString(R.string.app_loading));
        loadingDialog.setCanceledOnTouchOutside(false);

        hintDialog = new MessageDialog(this);
        hintDialog.setCanceledOnTouchOutside(false);
        hintDialog.setCancelable(false);
        // Closing the hint dialog ends the activity; touching outside or pressing back cannot
        // dismiss it.
        hintDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                getResources().getString(R.string.close),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("temp_file_path", tempFilePath);
        // The whole list is saved with each entry's status; onCreate resets UPLOADING entries
        // because their tasks do not survive.
        outState.putSerializable("image_url", (Serializable) imageList);
    }

    /**
     * One column per photo keeps all photos in a single row; width is n items plus n - 1 gaps, so
     * 3 photos with itemSize 100 and itemSpacing 10 give 3*100 + 2*10 = 320 px.
     */
    private void updateGridLayout() {
        int columnCount = imageList.size();
        imageGridView.setNumColumns(columnCount);
        int gridViewWidth = itemSize * columnCount + (columnCount - 1) * itemSpacing;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                gridViewWidth,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        imageGridView.setLayoutParams(params);
    }

    final void showActionDialog() {
        // LinkedTreeMap keeps insertion order, so taking a photo is listed before choosing photos;
        // both rows share clickListener, which tells views apart by id.
        Map<String, View.OnClickListener> itemsMap = new LinkedTreeMap<>();
        itemsMap.put(getString(R.string.take_photos), clickListener);
        itemsMap.put(getString(R.string.selected_photos), clickListener);
        // The dialog is built once and reused; the item map built on later calls is discarded.
        if (actionDialog == null) {
            actionDialog = new ItemListDialog(this, itemsMap);
        }
        if (!actionDialog.isShowing()) {
            actionDialog.show();
        }
    }

    /**
     * Grid adapter over the photo list; it keeps the list object passed in, which is imageList,
     * and reads status from each entry on every bind.
     */
    @SuppressWarnings("deprecation")
    class UploadImageAdapter extends BaseAdapter {
        private Context context;
        private List<ImageUploadInfo> images;
        private ImageLoader imageLoader;
        private DisplayImageOptions displayOptions;
        final UploadFormActivity activity = UploadFormActivity.this;

        public UploadImageAdapter(Context context,
                                  List<ImageUploadInfo> images) {
            this.context = context;
            this.images = images;
            imageLoader = ImageLoader.getInstance();
            // Thumbnails are cached on disk but not in memory and are decoded as RGB_565, which
            // uses two bytes per pixel.
            displayOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.empty_photo)
                    .showImageForEmptyUri(R.drawable.empty_photo)
                    .showImageOnFail(R.drawable.empty_photo)
                    .cacheInMemory(false)
                    .cacheOnDisc(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                    .build();
        }

        public int getCount() {
            return this.images.size();
        }

        /**
         * Returns the position itself, not the ImageUploadInfo; code that needs the entry reads
         * imageList directly.
         */
        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressWarnings("WeakerAccess")
        class ViewHolder {
            ImageView imageView;
            TextView progressTextView;
            ProgressBar progressBar;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Child views are looked up only for a new row; a recycled row reuses the holder
            // stored in its tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.multi_item_upload_image, null);
                holder.imageView = (ImageView) convertView
                        .findViewById(R.id.image_view);
                holder.progressTextView = (TextView) convertView
                        .findViewById(R.id.progress_text_view);
                holder.progressBar = (ProgressBar) convertView
                        .findViewById(R.id.progress_bar);
                holder.progressBar.setTag(position);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ImageUploadInfo image = this.images.get(position);
            // Each bind resizes the image to an itemSize square, the same cell width that
            // updateGridLayout uses.
            RelativeLayout.LayoutParams imageViewParams = new RelativeLayout.LayoutParams(
                    itemSize, itemSize);
            holder.imageView.setLayoutParams(imageViewParams);
            // url is a local file path, so it is wrapped with the file scheme before it reaches
            // the image loader.
            imageLoader
                    .displayImage(ImageDownloader.Scheme.FILE.wrap(image.url),
                            holder.imageView, displayOptions);
            // The progress bar shows by default; only FAILED and SUCCESS hide it and show a status
            // text.
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.imageView.setOnClickListener(null);
            holder.imageView.setOnLongClickListener(null);
            switch (image.status) {
                case STATUS_FAILED:
                    holder.progressTextView.setVisibility(View.VISIBLE);
                    holder.progressTextView.setText("上传失败");
                    holder.progressBar.setVisibility(View.GONE);
                    // Listeners are cleared before each bind, so a recycled view keeps no
                    // earlier listener.
                    holder.imageView
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showImageMenu(position);
                                }
                            });
                    break;

                case STATUS_SUCCESS:
                    holder.progressTextView.setVisibility(View.VISIBLE);
                    holder.progressTextView.setText("上传成功");
                    holder.progressBar.setVisibility(View.GONE);
                    // A successful photo opens the menu on a long press, while a failed one opens
                    // it on a tap.
                    holder.imageView
                            .setOnLongClickListener(new View.OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View v) {
                                    showImageMenu(position);
                                    // Returning false leaves the long press unconsumed.
                                    return false;
                                }
                            });
                    break;
                case STATUS_PENDING:
                    break;
                case STATUS_UPLOADING:
                    break;
            }

            return convertView;
        }
    }

    /**
     * Removes the task under lock, then lets trySubmit decide; with force true, trySubmit would
     * set submitPending again if tasks remain.
     */
    void removeTask(UploadTask task, boolean force) {
        synchronized (lock) {
            pendingTasks.remove(task);
        }
        trySubmit(force);
    }

    /**
     * Removes by index and resizes the grid; a task still uploading that file later matches by
     * url, and if the url is gone it finds nothing to mark.
     */
    void removeImage(int index) {
        imageList.remove(index);
        updateGridLayout();
        imageAdapter.notifyDataSetChanged();
    }

    /**
     * Returns every index whose url matches, so a file added twice is updated in both places; for
     * urls [a, b, a] and a it gives [0, 2].
     */
    List<Integer> findImageIndexes(String url) {
        List<Integer> list = new ArrayList<Integer>();
        if (!TextUtils.isEmpty(url)) {
            for (int i = 0; i < imageList.size(); i++) {
                if (url.equals(imageList.get(i).url)) {
                    list.add(i);
                }
            }
        } else {
            // An empty or null url yields [-1], which both callers skip.
            list.add(-1);
        }
        return list;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hintDialog = null;
    }

    private void initViews() {
        leftImageView = (ImageView) findViewById(R.id.leftIv);
        rightTextView = (TextView) findViewById(R.id.rightTv);
        titleTextView = (TextView) findViewById(R.id.titleTv);
        titleProgressBar = (ProgressBar) findViewById(R.id.title_progress);

        instructionEditText = (EditText) findViewById(R.id.instruction_edit_text_view);
        categoryEditText = (EditText) findViewById(R.id.category_text_view);

        leftImageView.setVisibility(View.VISIBLE);
        titleTextView.setText(getString(R.string.settlement_balance));
        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setText(getString(R.string.hunter_submit));

        instructionEditText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
            }
        });

        addImageView = (ImageView) findViewById(R.id.add_image_view);
        imageViewerScrollView = (FHorizontalScrollView) findViewById(R.id.image_viewer_scoll_view);
        imageGridView = (ScrollGridView) findViewById(R.id.ly_grid_album);
        countTextView = (TextView) findViewById(R.id.count_text_view);
    }

    private void initListeners() {
        leftImageView.setOnClickListener(clickListener);
        rightTextView.setOnClickListener(clickListener);
        addImageView.setOnClickListener(clickListener);
    }

    final void showMaxImageHint() {
        final MessageDialog messageDialog = new MessageDialog(context);
        // 9 here is the same limit checked before the add dialog opens and used to size the album
        // pick.
        messageDialog.setMessage(
                String.format(getString(R.string.max_image_size_hint), 9));
        messageDialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        messageDialog.dismiss();
                    }
                });
        messageDialog.show();
    }

    final void takePhoto() {
        // Names the file by the current time to the second, in yyyyMMdd_HHmmss form.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
        String path = PathConfig.PHOTO_DIR + userInfo.userId + "/";
        // The per-user photo directory is created first so the camera has a place to write.
        FileUtils.makeDirs(path);
        File f = new File(path, timeStamp + ".jpg");
        // Stored before launching because the camera result comes back in onActivityResult without
        // the path.
        tempFilePath = f.getPath();
        ImagePicker.takePicture(this, REQUEST_CAMERA, Uri.fromFile(f));
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rightTv:
                    // Marks a submit as wanted and tries it now; if uploads are still running,
                    // trySubmit(true) keeps the flag so the last finishing task submits.
                    submitPending.set(true);
                    trySubmit(true);
                    break;

                case R.id.add_image_view:
                    int imageSize = imageList.size();
                    // Fewer than 9 photos opens the source dialog; otherwise the limit hint is
                    // shown.
                    if (imageSize < 9) {
                        showActionDialog();
                    } else {
                        showMaxImageHint();
                    }
                    break;

                case R.id.leftIv:
                    hideKeyboard();
                    finishWithAnimation();
                    break;

                case R.id.second_item_view:
                    if (SystemStorageUtils.isExternalStorageWritable()) {
                        // Asks for at most 9 minus the current count, so 6 photos allow 3 more.
                        ImagePicker.pickFromAlbum(UploadFormActivity.this,
                                9 - imageList.size(), REQUEST_ALBUM);
                    } else {
                        ToastUtils.showToast(context, getString(R.string.can_not_save_photos), 1);
                    }
                    break;

                case R.id.first_item_view:
                    takePhoto();
                    break;

                case R.id.third_item_view:
                    // third_item_view only closes the dialog.
                    if (actionDialog.isShowing()) {
                        actionDialog.dismiss();
                    }
                    break;
            }
        }
    };

    /**
     * Turns picker and camera results into new PENDING entries and starts an upload for the first
     * of them.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result adds nothing; the base class is still called below for every result.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case REQUEST_ALBUM:
                    if (resultCode == Activity.RESULT_OK) {
                        // The picker returns its selection as a serialized ImageItem list under
                        // "data".
                        List<ImageItem> imgList =
                                (List<ImageItem>) data.getSerializableExtra("data");
                        if (imgList != null && imgList.size() > 0) {
                            // firstIndex is where the new entries start, so with 2 existing photos
                            // and 3 picked, the first new one sits at index 2.
                            int firstIndex = imageList.size();
                            for (ImageItem imageItem : imgList) {
                                ImageUploadInfo imageUploadInfo = new ImageUploadInfo();
                                imageUploadInfo.progress = 0;
                                imageUploadInfo.status = STATUS_PENDING;
                                imageUploadInfo.url = imageItem.url;
                                imageList.add(imageUploadInfo);
                            }
                            handler.sendEmptyMessage(STATUS_SUCCESS);

                            // Only the first newly added image is uploaded here; its completion
                            // calls uploadPendingImages, which starts tasks for every other
                            // pending image.
                            UploadTask task = new UploadTask();
                            pendingTasks.add(task);
                            // doInBackground reads only the first argument, the path.
                            task.execute(imageList.get(firstIndex).url, null, REQUEST_ALBUM);
                        }
                    }
                    break;

                case REQUEST_CAMERA:
                    // Any camera result that is not cancelled is taken as the photo at
                    // tempFilePath, provided external storage is writable.
                    if (SystemStorageUtils.isExternalStorageWritable()) {
                        ImageUploadInfo imageUploadInfo = new ImageUploadInfo();
                        imageUploadInfo.progress = 0;
                        imageUploadInfo.status = STATUS_PENDING;
                        imageUploadInfo.url = tempFilePath;
                        imageList.add(imageUploadInfo);
                        handler.sendEmptyMessage(STATUS_SUCCESS);

                        UploadTask task = new UploadTask();
                        pendingTasks.add(task);
                        task.execute(imageUploadInfo.url, null, REQUEST_CAMERA);
                    } else {
                        Toast.makeText(this, getString(R.string.can_not_save_photos), Toast.LENGTH_LONG)
                                .show();
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * With status 0 it starts a task for each PENDING entry and marks it UPLOADING so a later call
     * does not start it again; any other status only counts. MSG_ALL_DONE goes out only when
     * nothing was started and every entry is SUCCESS, as with 3 of 3; a single FAILED entry blocks
     * it.
     */
    private void uploadPendingImages(int status) {
        synchronized (imageList) {
            if ((imageList != null) && (imageList.size() > 0)) {
                int pending = 0, success = 0;
                for (ImageUploadInfo imageUploadInfo : imageList) {
                    if (imageUploadInfo.status == STATUS_PENDING) {
                        if (status == 0) {
                            UploadTask task = new UploadTask();
                            pendingTasks.add(task);
                            task.execute(imageUploadInfo.url, null, 0x0000);
                            imageUploadInfo.status = STATUS_UPLOADING;
                            pending++;
                        }
                    } else if (imageUploadInfo.status == STATUS_SUCCESS) {
                        success++;
                    }
                }
                if (pending == 0 && (success == imageList.size())) {
                    handler.sendEmptyMessage(MSG_ALL_DONE);
                }
            }
        }
    }

    /**
     * Acts only when no task is outstanding and a submit was requested; the flag is cleared first,
     * so after a failed check below the user must press submit again.
     */
    void trySubmit(boolean retryOnBusy) {
        synchronized (lock) {
            if (pendingTasks.size() == 0 && submitPending.get()) {
                submitPending.set(false);
                String description = instructionEditText.getText().toString();
                String settlement = categoryEditText.getText().toString();
                // The category is trimmed and required; a blank one shows a hint and stops.
                if (!TextUtils.isEmpty(settlement)) {
                    settlement = settlement.trim();
                }
                if (TextUtils.isEmpty(settlement)) {
                    ToastUtils.showToast(context,
                            getString(R.string.no_settlement_balance_hint), 1);
                    return;
                }
                String imageString = "";
                int count = 0;

                // Joins the upload keys of SUCCESS entries, built the same way UploadTask builds
                // them, so they name the uploaded files; failed and pending photos are left out.
                for (int i = 0; i < imageList.size(); i++) {
                    ImageUploadInfo imageUploadInfo = imageList.get(i);
                    if (imageUploadInfo == null) {
                        continue;
                    }
                    if (imageUploadInfo.status == STATUS_SUCCESS) {
                        count++;
                        imageString += (CacheKeyUtils.getKey(imageUploadInfo.url.replace(PathConfig.ROOT_DIR, "")) + ",");
                    }
                }
                // Drops the trailing comma, so "k1,k2," becomes "k1,k2".
                if (!TextUtils.isEmpty(imageString) && imageString.endsWith(",")) {
                    imageString = imageString.substring(0, imageString.length() - 1);
                }
                // At least one uploaded photo is required.
                if (count < 1) {
                    ToastUtils.showToast(context,
                            getString(R.string.update_form_min_image_hint), 1);
                    return;
                }
                rightTextView.setVisibility(View.GONE);
                titleProgressBar.setVisibility(View.VISIBLE);
                titleProgressBar.setVisibility(View.GONE);
                CertificateInfo certificateInfo = new CertificateInfo();
                certificateInfo.description = TextUtils.isEmpty(description) ? "" : description;
                certificateInfo.settlement = settlement;
                certificateInfo.imageList = imageString;
                Intent intent = new Intent();
                intent.putExtra("data", (CertificateInfo) certificateInfo);
                // Hands the form back to the caller as a CertificateInfo under "data" with
                // RESULT_OK.
                setResult(Activity.RESULT_OK, intent);
                finishWithAnimation();
            } else if (retryOnBusy) {
                submitPending.set(true);
            }
        }
    }

    void showImageMenu(int index) {
        Map<String, View.OnClickListener> itemsMap = new LinkedTreeMap<>();
        itemsMap.put(getString(R.string.preview_text), new PreviewImageListener(index));
        itemsMap.put(getString(R.string.delete_txt), new DeleteImageListener(index));
        // A new dialog is built unless one is showing, so its listeners carry the index of the
        // photo just pressed.
        if (imageMenuDialog == null || !imageMenuDialog.isShowing()) {
            imageMenuDialog = new ItemListDialog(this, itemsMap);
        }
        if (!imageMenuDialog.isShowing()) {
            imageMenuDialog.show();
        }
    }

    private class PreviewImageListener implements View.OnClickListener {
        private int index;

        public PreviewImageListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // Opens the local file through ACTION_VIEW with an image type, leaving the choice of
            // viewer to the system.
            intent.setDataAndType(Uri.fromFile(new File(imageList.get(index).url)), "image/*");
            startActivity(intent);
        }
    }

    private class DeleteImageListener implements View.OnClickListener {
        private int index;

        public DeleteImageListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            removeImage(index);
        }
    }

    /**
     * Uploads one local file and reports the outcome to imageList and to the handler; the outcome
     * is reported either from doInBackground or through UploadCallback.
     */
    class UploadTask extends AsyncTask<Object, Void, Object> {
        private String url;
        /**
         * Kept so the finish messages can carry this task to removeTask.
         */
        private UploadTask task = this;
        final UploadFormActivity activity = UploadFormActivity.this;

        public UploadTask() {
        }

        public String getUrl() {
            return url;
        }

        /**
         * Marks every entry with this url as SUCCESS, starts the remaining pending uploads, and
         * only then tells the main thread to drop this task.
         */
        final void onUploadSuccess() {
            synchronized (imageList) {
                List<Integer> indexs = findImageIndexes(url);
                if (indexs != null) {
                    for (int i = 0; i < indexs.size(); i++) {
                        int imageIndex = indexs.get(i);
                        if (imageIndex == -1) {
                            continue;
                        }
                        ImageUploadInfo imageUploadInfo = imageList.get(imageIndex);
                        imageUploadInfo.status = STATUS_SUCCESS;
                    }
                }
            }
            uploadPendingImages(0);
            // message 0: the task finished successfully
            Message msg = handler.obtainMessage(STATUS_PENDING);
            msg.obj = task;
            handler.sendMessage(msg);
        }

        /**
         * Same order as onUploadSuccess, but matching entries become FAILED and the handler gets
         * message 1.
         */
        final void onUploadFailure() {
            synchronized (imageList) {
                List<Integer> indexes = findImageIndexes(url);
                if (indexes != null) {
                    for (int i = 0; i < indexes.size(); i++) {
                        int index = indexes.get(i);
                        if (index == -1) {
                            continue;
                        }
                        ImageUploadInfo imageUploadInfo = imageList.get(index);
                        imageUploadInfo.status = STATUS_FAILED;
                    }
                }
            }
            uploadPendingImages(0);
            // message 1: the task failed
            Message msg = handler.obtainMessage(STATUS_UPLOADING);
            msg.obj = task;
            handler.sendMessage(msg);
        }

        @Override
        protected Object doInBackground(Object... args) {
            if (!isCancelled()) {
                try {
                    // Only the first argument, the local path, is read.
                    url = (String) args[0];
                    if (url != null) {
                        // With no helper the file is uploaded uncompressed; if compression returns
                        // false, the upload is reported as failed.
                        if ((uploadHelper == null) || uploadHelper.compressImageFile(
                                UploadFormActivity.this, new File(url))) {
                            // Rotates the file itself when EXIF reports a rotation, before the
                            // upload reads it.
                            if (ImageCache.getExifRotation(url) > 0) {
                                ImageCache.fixImageRotation(url);
                            }
                            Uri uri = Uri.fromFile(new File(url));

                            String token = TokenGenerator.createToken((HashMap) null);
                            // The key is getKey of the path with ROOT_DIR removed; trySubmit
                            // builds the same key, so the submitted list names these uploads.
                            String key = CacheKeyUtils.getKey(url.replace(PathConfig.ROOT_DIR, ""));
                            UploadParams upParams = new UploadParams();
                            upParams.params = new HashMap<>();
                            // The local path travels with the upload as the custom parameter x:a.
                            upParams.params.put("x:a", url);
                            // A key already present in cachedUploads counts as uploaded and is not
                            // sent again.
                            if ((cachedUploads != null) && (cachedUploads.get(key) != null)) {
                                Logger.log(TAG, "UploadFormActivity->exist, key : " + key);
                                onUploadSuccess();
                            } else {
                                // UploadCallback receives this task and the key.
                                FileUploader.upload(UploadFormActivity.this, token, key, uri, upParams,
                                        new UploadCallback(this, key));
                            }
                        } else {
                            onUploadFailure();
                        }
                    }
                } catch (Exception e) {
                    // Any exception, including a bad argument cast, is reported as a failed
                    // upload.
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
}
