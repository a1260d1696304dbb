/*
 * Keeps a cached, newest-first index of the device's MediaStore images, both as one flat list and
 * as albums grouped by bucket id. The getters register a content observer on first use, then
 * return the cached collections unless the observer has cleared mHasBuildImageList. In that case
 * buildImageList first loads a thumbnail map and then re-reads every image row. The same list and
 * map objects go to every caller and are cleared and refilled in place, so callers see later
 * rebuilds through references they already hold.
 */
package com.solrodor.hunter.common.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.solrodor.hunter.module.gallery.GalleryAlbum;
import com.solrodor.hunter.module.gallery.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class AlbumHelper {
	private static final String LOG_TAG = "Album";
	
	private ContentResolver mContentResolver;
	private static AlbumHelper instance;
	private Context mContext;
	private ImageContentObserver mObserver;
	private boolean mIsLoading = false;
	private boolean mHasBuildImageList = false;

	// Thumbnail map
	private HashMap<String, String> thumbnailMap = new HashMap<String, String>();

	// Images metadata
	private List<ImageItem> imageItems = new ArrayList<ImageItem>();

	// Album metadata
	private LinkedHashMap<String, GalleryAlbum> bucketMap = new LinkedHashMap<String, GalleryAlbum>();

	/**
	 * Holds the application context, not the caller's, because the single instance lives for the
	 * whole process.
	 */
	private AlbumHelper(Context context) {
		if (mContext == null) {
			mContext = context.getApplicationContext();
			mContentResolver = mContext.getContentResolver();
		}
	}

	/**
	 * Synchronized so concurrent first calls create only one instance; the context passed on any
	 * later call is ignored.
	 */
	public synchronized static AlbumHelper getInstance(Context context) {
		if (instance == null) {
			instance = new AlbumHelper(context);
		}
		return instance;
	}

	/**
	 * 获取图像列表,按拍摄日期倒序，并注册监听器，手机中图片改变时数据更新
	 */
	public List<ImageItem> getImageList() {
		// Registered once; with notifyForDescendants false it hears changes to this exact URI or
		// its ancestors, and a change only marks the cache stale so the rebuild happens here on
		// the next call.
		if (mObserver == null) {
			mObserver = new ImageContentObserver(null);
			mContentResolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, mObserver);
		}
		// On the cached path every item's status is reset to 0 before the same list is handed
		// back.
		if (mHasBuildImageList) {
			for (ImageItem item : imageItems) {
				item.status = 0;
			}
			return imageItems;
		}
		buildImageList();
		return imageItems;
	}

	/**
	 * 获取专辑和图片列表,按拍摄日期倒序，并注册监听器，手机中图片改变时数据更新
	 */
	public LinkedHashMap<String, GalleryAlbum> getBucketMap() {
		if (mObserver == null) {
			mObserver = new ReceiverHandler(this, null);
			mContentResolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, mObserver);
		}
		if (mHasBuildImageList) {
			return bucketMap;
		}
		buildImageList();
		return bucketMap;
	}

	private void loadThumbnails() {
		String[] projection = { "", "", "" };
		Cursor cursor = mContentResolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, projection, null, null, null);
		readThumbnails(cursor);
	}

	/**
	 * Ids become strings so they match the string ids read from the image query; a repeated
	 * image_id keeps the last path, and an empty cursor leaves the map empty.
	 */
	private void readThumbnails(Cursor cursor) {
		if (cursor.moveToFirst()) {
			int imageIdColumn = cursor.getColumnIndex("image_id");
			int dataColumn = cursor.getColumnIndex("_data");
			do {
				int imageId = cursor.getInt(imageIdColumn);
				String path = cursor.getString(dataColumn);
				thumbnailMap.put("" + imageId, path);
			} while (cursor.moveToNext());
		}
	}

	/**
	 * Passes only all-lowercase or all-uppercase forms of the listed extensions (so .Jpg fails)
	 * and only files that exist; null or empty paths return false before any disk check.
	 */
	public static boolean isImageFile(String path) {
		return !TextUtils.isEmpty(path)
				&& (path.endsWith(".jpg") || path.endsWith(".JPG") || path.endsWith(".jpeg") || path.endsWith(".JPEG")
						|| path.endsWith(".png") || path.endsWith(".PNG") || path.endsWith(".bmp") || path
							.endsWith(".BMP")) && new File(path).exists();
	}

	/**
	 * 构建图片列表
	 */
	private void buildImageList() {
		// A call arriving while a build is running returns at once, leaving the lists as they
		// stand.
		if (mIsLoading) {
			return;
		}
		mIsLoading = true;
		try {
			thumbnailMap.clear();
			// 加载thumbnails
			loadThumbnails();

			String[] projection = { "", "", "", "" };
			String sortOrder = "datetaken DESC ";

			Cursor cursor = mContentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, sortOrder);
			// Old data is cleared only when the query returns a row, so an empty result keeps the
			// previous images and albums.
			if (cursor.moveToFirst()) {
				bucketMap.clear();
				imageItems.clear();
				int photoIDIndex = cursor.getColumnIndexOrThrow("");
				int photoPathIndex = cursor.getColumnIndexOrThrow("_data");
				int bucketDisplayNameIndex = cursor.getColumnIndexOrThrow("bucket_display_name");
				int bucketIdIndex = cursor.getColumnIndexOrThrow("bucket_id");

				// The all-images album goes in first under key "0"; LinkedHashMap keeps insertion
				// order, so it stays first, followed by each bucket in the order its newest image
				// appears.
				GalleryAlbum allImages = new GalleryAlbum();
				allImages.groupId = "";
				allImages.index = 1;
				bucketMap.put("0", allImages);

				do {
					String imageId = cursor.getString(photoIDIndex);
					String data = cursor.getString(photoPathIndex);
					String bucketDisplayName = cursor.getString(bucketDisplayNameIndex);
					String bucketId = cursor.getString(bucketIdIndex);

					// Skipping before any album is made means a bucket with no valid files never
					// gets an entry.
					if (!isImageFile(data))
						continue;

					ImageItem imageItem = new ImageItem();
					imageItem.id = imageId;
					imageItem.url = data;
					imageItem.thumbnailPath = thumbnailMap.get(imageId);
					// Falls back to the full image when there is no thumbnail row or the thumbnail
					// file is missing.
					if (TextUtils.isEmpty(imageItem.thumbnailPath) || !isImageFile(imageItem.thumbnailPath)) {
						imageItem.thumbnailPath = data;
					}

					GalleryAlbum album = bucketMap.get(bucketId);
					if (album == null) {
						album = new GalleryAlbum();
						bucketMap.put(bucketId, album);
						album.images = new ArrayList<ImageItem>();
						album.groupId = bucketDisplayName;
						album.total = 0;
					}
					album.images.add(imageItem);
					album.total++;

					imageItems.add(imageItem);
				} while (cursor.moveToNext());

				// The all-images album holds the imageItems list object itself, so both change
				// together.
				GalleryAlbum allBucket = bucketMap.get("0");
				if (allBucket != null)
					allBucket.images = imageItems;
			}

			if (cursor != null && !cursor.isClosed())
				cursor.close();

		} finally {
			// Runs even when the build throws, so later calls return the existing lists until the
			// observer fires again.
			mIsLoading = false;
			mHasBuildImageList = true;
		}
	}

	/**
	 * Clearing mObserver lets the next getter register a fresh one; cached data is kept but no
	 * longer invalidated.
	 */
	public void unregister() {
		if (mContentResolver != null && mObserver != null) {
			mContentResolver.unregisterContentObserver(mObserver);
			mObserver = null;
		}
	}

	/**
	 * Inner class so onChange can clear the outer flag; with a null handler, onChange runs on
	 * whichever thread delivers the notification.
	 */
	class ImageContentObserver extends ContentObserver {

		public ImageContentObserver(Handler handler) {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			mHasBuildImageList = false;
			Logger.debug(LOG_TAG, "AlbumHelper->ImageContentObserver, mHasBuildImageList : " + mHasBuildImageList);
		}
	}
}
