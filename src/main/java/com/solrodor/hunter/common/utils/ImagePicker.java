package com.solrodor.hunter.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.solrodor.hunter.activity.ImageChooserActivity;
import com.solrodor.hunter.activity.ImagePagerActivity;
import com.solrodor.hunter.entity.vo.ImageInfo;
import com.solrodor.hunter.module.gallery.ImageItem;

import java.util.ArrayList;

/**
 * Starts the screens that take, pick and crop pictures; the result comes back to the activity's
 * onActivityResult under the given request code.
 */
public final class ImagePicker {

    private ImagePicker() {
    }

    /** Camera, writing the photo to output. */
    public static void takePicture(Activity activity, int requestCode, Uri output) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        activity.startActivityForResult(intent, requestCode);
    }

    /** One picture from the system gallery. */
    public static void pickFromGallery(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /** Square crop of source into output, width by height. */
    public static void crop(Activity activity, int requestCode, Uri source, Uri output, int width, int height) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        intent.putExtra("return-data", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        activity.startActivityForResult(intent, requestCode);
    }

    /** Up to maxCount pictures from the app's own album chooser. */
    public static void pickFromAlbum(Activity activity, int maxCount, int requestCode) {
        Intent intent = new Intent(activity, ImageChooserActivity.class);
        intent.putExtra("type", maxCount);
        activity.startActivityForResult(intent, requestCode);
    }

    /** The given local pictures full screen, opened at position; the viewer returns no pictures. */
    public static void preview(Activity activity, int requestCode, int maxCount, ArrayList<ImageItem> selected,
            int position) {
        ArrayList<ImageInfo> images = new ArrayList<ImageInfo>();
        for (ImageItem item : selected) {
            ImageInfo info = new ImageInfo();
            info.url = item.url;
            images.add(info);
        }
        Intent intent = new Intent(activity, ImagePagerActivity.class);
        intent.putExtra(ImagePagerActivity.imageTypeKey, -1);
        intent.putExtra("current_position", position);
        intent.putExtra("image_info_list", images);
        activity.startActivityForResult(intent, requestCode);
    }
}
