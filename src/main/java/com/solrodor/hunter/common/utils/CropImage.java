/*
 * Crop screen: decodes the image named by the intent's data, downsampled so neither side exceeds
 * MAX_SOURCE_SIZE, and shows it in CropImageView. On save it cuts highlightView's crop rect out of
 * sourceBitmap, clips it to a circle if asked, and scales it to outputX by outputY when those are
 * set. The save runs as a BackgroundJob on its own thread behind a non-cancelable LoadingDialog;
 * saveOutput then writes the file, sets the result and finishes. The saving flag is shared with
 * CropImageView, which ignores touches once it is set. cropAndSave does nothing until
 * highlightView has been assigned.
 */
package com.solrodor.hunter.common.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Window;

import com.solrodor.hunter.R;
import com.solrodor.hunter.widget.LoadingDialog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * 裁剪界面. 图片为 intent 的 data; extras: aspectX/aspectY 裁剪框比例, outputX/outputY 输出大小,
 * circleCrop 圆形裁剪, MediaStore.EXTRA_OUTPUT 保存的文件, return-data 为 true 时结果 extras 的
 * "data" 带裁剪后的图片. 保存返回 RESULT_OK (data 为保存的文件), 取消返回 RESULT_CANCELED.
 */
public class CropImage extends Activity {

    // 解码原图时长边的上限
    private static final int MAX_SOURCE_SIZE = 2048;

    /**
     * Created along with the activity, so it posts to the thread that built the activity;
     * background jobs use it to run their follow-up tasks there.
     */
    final Handler handler = new Handler();

    int aspectX;
    int aspectY;
    /**
     * onCreate reads these four with getInt, so a missing extra leaves each at 0; outputX or
     * outputY at 0 turns off the scaling in cropAndSave.
     */
    int outputX;
    int outputY;
    boolean circleCrop = false;
    private boolean returnData = false;
    /**
     * Null when the caller passed no EXTRA_OUTPUT; saveOutput then writes nothing, and the result
     * carries only what return-data adds.
     */
    private Uri saveUri = null;

    // 保存中, 不再响应触摸和按钮
    boolean saving;

    CropImageView imageView;

    /**
     * Downsampled decode of the intent's image; if it stays null, onCreate ends the screen as
     * cancelled.
     */
    Bitmap sourceBitmap;

    /**
     * Stays null until a crop box is assigned; cropAndSave returns early while it is null.
     */
    HighlightView highlightView;

    // 加上裁剪框
    Runnable faceDetectionTask = new CropHighlightTask(this);

    /**
     * Holds one entry per started job; removeJob takes it out again, and onDestroy dismisses the
     * dialogs of those still listed.
     */
    private final ArrayList<BackgroundJob> jobs = new ArrayList<BackgroundJob>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.crop_image);

        imageView = (CropImageView) findViewById(R.id.image);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // Only the presence of a String extra counts and its text is ignored, so even "false"
            // turns circle cropping on; a boolean extra under this key reads as null and leaves it
            // off.
            circleCrop = extras.getString("circleCrop") != null;
            saveUri = (Uri) extras.getParcelable(MediaStore.EXTRA_OUTPUT);
            aspectX = extras.getInt("aspectX");
            aspectY = extras.getInt("aspectY");
            outputX = extras.getInt("outputX");
            outputY = extras.getInt("outputY");
            returnData = extras.getBoolean("return-data");
        }

        if (intent.getData() != null) {
            // loadBitmap gives null on an IOException such as a URI that cannot be opened, and
            // BitmapFactory gives null for data it cannot decode; both lead to the cancel below.
            sourceBitmap = loadBitmap(intent.getData());
        }
        // 没有图片: 当作取消
        if (sourceBitmap == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        findViewById(R.id.discard).setOnClickListener(new CropDoneClickListener(this));
        findViewById(R.id.save).setOnClickListener(new CropSaveClickListener(this));

        startFaceDetection();
    }

    private void startFaceDetection() {
        // Does not show the image or start the background job when the activity is already
        // finishing.
        if (isFinishing()) {
            return;
        }
        // The image goes on screen first; only then does the background job start, behind its
        // loading dialog.
        imageView.setImageBitmapResetBase(sourceBitmap, true);
        startBackgroundJob(new CropBitmapWaitTask(this));
    }

    /**
     * 按图片长边不超过 MAX_SOURCE_SIZE 采样解码
     */
    private Bitmap loadBitmap(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels
            // are allocated. The sample size then doubles until both sides fit: for 5000x3000, a
            // size of 1 gives 5000, 2 gives 2500, and 4 gives 1250x750, so 4 is used.
            options.inJustDecodeBounds = true;
            decode(uri, options);
            int sampleSize = 1;
            while (options.outWidth / sampleSize > MAX_SOURCE_SIZE
                    || options.outHeight / sampleSize > MAX_SOURCE_SIZE) {
                sampleSize *= 2;
            }
            // A fresh Options object clears inJustDecodeBounds, so the second pass decodes pixels.
            options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            return decode(uri, options);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private Bitmap decode(Uri uri, BitmapFactory.Options options) throws IOException {
        // The stream is opened anew for each of the two passes because a pass consumes it.
        InputStream in = getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            if (in != null) {
                in.close();
            }
        }
    }

    void cancelCrop() {
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * 按裁剪框裁出图片, 有 outputX/outputY 时缩放到该大小, 在后台保存
     */
    void cropAndSave() {
        // Blocks a second save while one is running, and a tap that comes before any crop box
        // exists.
        if (saving || highlightView == null) {
            return;
        }
        saving = true;

        Rect r = highlightView.getCropRect();
        int width = r.width();
        int height = r.height();

        // Circle crops need ARGB_8888 so the area outside the clip stays transparent; rectangles
        // use RGB_565, which has no alpha channel.
        Bitmap croppedImage = Bitmap.createBitmap(width, height,
                circleCrop ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(croppedImage);
        if (circleCrop) {
            // 圆形之外透明
            Path path = new Path();
            path.addCircle(width / 2F, height / 2F, width / 2F, Path.Direction.CW);
            canvas.clipPath(path);
        }
        // The source rect r and the destination are the same size, so pixels copy 1:1 from image
        // coordinates; the circle clip must be set before this draw.
        canvas.drawBitmap(sourceBitmap, r, new Rect(0, 0, width, height), null);

        // Scales only when both output sizes are set and the crop differs from them. A 400x300
        // crop with outputX=200 and outputY=150 is scaled and the unscaled bitmap recycled; with
        // outputX=0 the crop is kept as is.
        if (outputX != 0 && outputY != 0 && (width != outputX || height != outputY)) {
            Bitmap scaled = Bitmap.createScaledBitmap(croppedImage, outputX, outputY, true);
            croppedImage.recycle();
            croppedImage = scaled;
        }

        // The result replaces the image on screen, and the crop boxes are cleared so none is drawn
        // over it while the job runs.
        imageView.setImageBitmapResetBase(croppedImage, true);
        imageView.center(true, true);
        imageView.highlightViews.clear();

        // From here croppedImage is handed to the job; nothing later in this method touches it.
        startBackgroundJob(new CropBitmapUpdateTask(this, croppedImage));
    }

    /**
     * 在后台线程运行: 写入 saveUri, 设好结果后关闭界面
     */
    void saveOutput(Bitmap croppedImage) {
        Intent result = new Intent();
        if (saveUri != null) {
            OutputStream out = null;
            boolean saved = false;
            try {
                out = getContentResolver().openOutputStream(saveUri);
                if (out != null) {
                    // PNG keeps the transparency around a circle crop; JPEG at quality 75 is used
                    // otherwise. A null stream leaves saved false.
                    saved = croppedImage.compress(circleCrop ? Bitmap.CompressFormat.PNG
                            : Bitmap.CompressFormat.JPEG, 75, out);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        // A close that fails also counts as a failed save.
                        saved = false;
                        e.printStackTrace();
                    }
                }
            }
            // Any failure ends the screen with RESULT_CANCELED and no data: a null stream, an
            // IOException while writing or closing, or compress returning false.
            if (!saved) {
                setResult(RESULT_CANCELED);
                handler.post(new CropBitmapRecycleTask(this, croppedImage));
                finish();
                return;
            }
            // The caller gets back the same URI it passed as EXTRA_OUTPUT.
            result.setData(saveUri);
        }
        if (returnData) {
            // 交出一份副本, 界面上的图片随后回收
            Bundle extras = new Bundle();
            extras.putParcelable("data", croppedImage.copy(croppedImage.getConfig(), false));
            result.putExtras(extras);
        }
        // When saveUri is null and return-data is off, RESULT_OK is set with an empty intent.
        setResult(RESULT_OK, result);

        // Posted through handler, so it runs on the handler's thread later, after this method has
        // set the result and called finish.
        handler.post(new CropBitmapRecycleTask(this, croppedImage));
        finish();
    }

    /**
     * 显示等待对话框, 在新线程运行 job, 结束后关闭对话框
     */
    private void startBackgroundJob(Runnable job) {
        // Not cancelable, so the user cannot dismiss it while the job runs; it closes through the
        // task the job posts, or in onDestroy.
        LoadingDialog dialog = new LoadingDialog(this, null);
        dialog.setCancelable(false);
        dialog.show();
        BackgroundJob backgroundJob = new BackgroundJob(this, job, dialog, handler);
        jobs.add(backgroundJob);
        // Each job gets a plain new thread, with no pool and no interruption.
        new Thread(backgroundJob).start();
    }

    void removeJob(BackgroundJob job) {
        jobs.remove(job);
    }

    @Override
    protected void onDestroy() {
        // 界面关闭时还在运行的任务的对话框一并关闭
        for (BackgroundJob job : new ArrayList<BackgroundJob>(jobs)) {
            if (job.dialog.isShowing()) {
                job.dialog.dismiss();
            }
        }
        jobs.clear();
        super.onDestroy();
    }

    /**
     * 后台任务: 运行结束后在 handler 线程关闭对话框
     */
    static class BackgroundJob implements Runnable {
        final CropImage activity;
        final Dialog dialog;
        private final Runnable job;
        private final Handler handler;

        BackgroundJob(CropImage activity, Runnable job, Dialog dialog, Handler handler) {
            this.activity = activity;
            this.dialog = dialog;
            this.job = job;
            this.handler = handler;
        }

        public void run() {
            try {
                // The finally posts the dismiss task even when the job throws, so the dialog is
                // not left open; the exception still ends the thread.
                job.run();
            } finally {
                handler.post(new CropDialogDismissTask(this));
            }
        }
    }
}
