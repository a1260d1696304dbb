/*
 * Stores images for one user, and optionally one contact, on external storage, in original and
 * thumbnail directories. File names are the hashed caller key plus ".jpg". The constructors
 * resolve and create those directories, and a directory stays null when external storage is not
 * mounted; the methods that use it then return false or null. Save methods copy a stream into
 * place unless the file already exists, make-thumb methods decode a stored original to a smaller
 * JPEG, and getters decode thumbnails into an optional in-memory LRU that exists only between
 * initCache and clearCache. Static helpers read EXIF rotation and write a rotated copy beside the
 * source.
 */
package com.solrodor.hunter.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.os.Environment;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

import com.solrodor.hunter.common.config.PathConfig;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageCache3 {
	/**
	 * LruCache without a sizeOf override counts entries, so this holds up to 1024 drawables
	 * whatever their byte size.
	 */
	private static final int CACHE_SIZE = 1024;
	/**
	 * JPEG quality 60, used only by compressImageFile.
	 */
	private static final int THUMB_QUALITY = 60;
	/**
	 * JPEG quality 40, used when makeThumb and makeContactThumb write their output.
	 */
	private static final int ORIGINAL_QUALITY = 40;
	private static final int BUFFER_SIZE = 8192;

	private static final String PREFIX_IMG = "img";
	private static final String EXT_JPG = ".jpg";

	private static final String DIR_IMAGE = "image/";
	private static final String DIR_ORIGINAL = "original/";
	private static final String DIR_THUMB = "thumb/";

	/**
	 * Null when external storage was not mounted at construction; every user-image method checks
	 * this before touching disk.
	 */
	private File originalDir;
	private File thumbDir;

	/**
	 * Set only by the three-argument constructor, so the contact methods return false or null on
	 * instances built with two arguments.
	 */
	private File contactOriginalDir;
	private File contactThumbDir;

	private BitmapSampler imageDecoder;
	private LruCache<String, BitmapDrawable> memCache;
	private Resources resources;
	/**
	 * Static, so each new instance replaces it; it always holds the application context, never an
	 * activity.
	 */
	@SuppressLint("StaticFieldLeak")
	private static Context appContext;
	/**
	 * Starts in dp and is turned into pixels by the constructor, e.g. 72 at density 2.0 becomes
	 * 144.
	 */
	private int thumbWidth = 72;
	private int thumbHeight = 72;

	public ImageCache3(Context context, String id) {
		appContext = context.getApplicationContext();
		originalDir = userImageDir(id, DIR_ORIGINAL);
		thumbDir = userImageDir(id, DIR_THUMB);

		imageDecoder = new BitmapSampler(context.getApplicationContext());
		resources = appContext.getResources();
		float density = resources.getDisplayMetrics().density;
		thumbWidth = (int) (thumbWidth * density);
		thumbHeight = (int) (thumbHeight * density);
	}

	/**
	 * Runs the user constructor first, so the user directories and thumb size are ready before the
	 * contact directories are resolved.
	 */
	public ImageCache3(Context context, String id, String contactId) {
		this(context, id);
		contactOriginalDir = contactImageDir(id, contactId, DIR_ORIGINAL);
		contactThumbDir = contactImageDir(id, contactId, DIR_THUMB);
	}

	/**
	 * Replaces any existing cache; until this is called, getters decode from disk on every call.
	 */
	public void initCache() {
		memCache = new LruCache<>(CACHE_SIZE);
	}

	/**
	 * After this, getters still work but no longer cache anything until initCache is called again.
	 */
	public void clearCache() {
		if (memCache != null) {
			memCache.evictAll();
			memCache = null;
		}
	}

	public boolean hasOriginalDirs() {
		return thumbDir != null && originalDir != null;
	}

	public boolean hasContactDirs() {
		return contactThumbDir != null && contactOriginalDir != null;
	}

	/**
	 * Checks only the file on disk, not the memory cache.
	 */
	public boolean isThumbCached(String key) {
		if (thumbDir == null) {
			return false;
		}
		String hash = CacheKeyUtils.hashKey(key) + EXT_JPG;
		File file = new File(thumbDir, hash);
		return file.exists();
	}

	/**
	 * An existing file counts as success; the stream is then neither read nor closed. On a copy,
	 * copyStream closes it.
	 */
	public boolean saveThumb(InputStream is, String key) {
		if (is == null || TextUtils.isEmpty(key) || thumbDir == null) {
			return false;
		}
		String hash = CacheKeyUtils.hashKey(key) + EXT_JPG;
		File dst = new File(thumbDir, hash);
		return dst.exists() || copyStream(dst, is);
	}

	public boolean saveOriginal(InputStream dataStream, String key) {
		if (dataStream == null || TextUtils.isEmpty(key) || originalDir == null) {
			return false;
		}
		String hash = CacheKeyUtils.hashKey(key) + EXT_JPG;
		File dst = new File(originalDir, hash);
		return dst.exists() || copyStream(dst, dataStream);
	}

	/**
	 * srcFile is a key, not a path: it is hashed through getOriginalFile to find the stored
	 * original.
	 */
	public boolean makeThumb(String key, String srcFile) {
		if (thumbDir == null) {
			return false;
		}

		String hash = CacheKeyUtils.hashKey(key) + EXT_JPG;
		File dst = new File(thumbDir, hash);
		if (dst.exists()) {
			return true;
		}

		File src = getOriginalFile(srcFile);
		if (src == null || !src.exists()) {
			return false;
		}

		Bitmap tempBitmap = BitmapSampler.decodeSampledFile(src.getAbsolutePath(), thumbWidth, thumbHeight);
		if (tempBitmap == null) {
			return false;
		}
		FileOutputStream fileOutputStream = null;
		try {
			// If the file can't be opened, false is returned, and the finally block still recycles
			// the decoded bitmap.
			fileOutputStream = new FileOutputStream(dst);
			tempBitmap.compress(Bitmap.CompressFormat.JPEG, ORIGINAL_QUALITY, fileOutputStream);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (tempBitmap != null) {
				tempBitmap.recycle();
			}

			if (fileOutputStream != null) {
				try {
					fileOutputStream.flush();
					fileOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return true;
	}

	/**
	 * Memory entries use the hashed name as their key, which matches the disk file name.
	 */
	public Drawable getThumb(String key) {
		if (thumbDir == null) {
			return null;
		}

		String hash = CacheKeyUtils.hashKey(key) + EXT_JPG;
		Drawable drawable = null;
		if (memCache != null) {
			drawable = memCache.get(hash);
		}
		if (drawable == null) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Decodes at full resolution, since thumbnail files were already written at reduced
			// size.
			options.inSampleSize = 1;
			options.inJustDecodeBounds =  false;
			File file = new File(thumbDir, hash);
			Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
			if (bitmap != null) {
				drawable = new BitmapDrawable(resources, bitmap);
				if (memCache != null) {
					memCache.put(hash, (BitmapDrawable) drawable);
				}
			} else {
				// Deleting an unreadable file makes isThumbCached report false, so makeThumb can
				// rebuild it instead of returning early.
				file.delete();
			}
		}

		return drawable;
	}

	/**
	 * The rounded drawable is cached under the raw key while getThumb caches the plain one under
	 * the hashed name, so both versions can sit in the cache together. If rounding returns null,
	 * the plain thumbnail is returned.
	 */
	public Drawable getRoundedThumb(String key) {
		Drawable drawable = null;
		if (memCache != null) {
			drawable = memCache.get(key);
			if (drawable != null) {
				return drawable;
			}
		}

		drawable = getThumb(key);
		if (drawable instanceof BitmapDrawable) {
			Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
			bitmap = BitmapEffects.toRoundBitmap(bitmap);
			if (bitmap != null) {
				drawable = new BitmapDrawable(resources, bitmap);
				if (memCache != null) {
					memCache.put(key, (BitmapDrawable) drawable);
				}
			}
		}

		return drawable;
	}

	/**
	 * Returns a path whether or not the file exists; callers check existence.
	 */
	public File getOriginalFile(String key) {
		if (TextUtils.isEmpty(key) || originalDir == null) {
			return null;
		}

		String hash = CacheKeyUtils.hashKey(key) + EXT_JPG;
		return new File(originalDir, hash);
	}

	public boolean saveContactOriginal(InputStream dataStream, String key){
		if (dataStream == null || TextUtils.isEmpty(key) || contactOriginalDir == null) {
			return false;
		}

		String hash = CacheKeyUtils.hashKey(key) + EXT_JPG;
		File dst = new File(contactOriginalDir, hash);
		return dst.exists() || copyStream(dst, dataStream);

	}

	public boolean saveContactThumb(InputStream dataStream, String key) {
		if (dataStream == null || TextUtils.isEmpty(key) || contactThumbDir == null) {
			return false;
		}

		String hash = CacheKeyUtils.hashKey(key) + EXT_JPG;
		File dst = new File(contactThumbDir, hash);
		return dst.exists() || copyStream(dst, dataStream);
	}

	/**
	 * ratio, when given, must have at least two slots; it receives the target width and height
	 * from computeScaledSize before any decoding.
	 */
	public boolean makeContactThumb(String key, String srcKey, float[] ratio) {
		if (contactThumbDir == null) {
			return false;
		}

		String hash = CacheKeyUtils.hashKey(key) + EXT_JPG;
		File dst = new File(contactThumbDir, hash);
		if (dst.exists()) {
			return true;
		}

		File src = getContactOriginalFile(srcKey);
		if (src == null || !src.exists()) {
			return false;
		}

		float[] originSize = imageDecoder.computeScaledSize(src.getAbsolutePath());
		if (ratio != null) {
			ratio[0] = originSize[0];
			ratio[1] = originSize[1];
		}

		Bitmap tempBitmap = BitmapSampler.decodeSampledFile(src.getAbsolutePath(), (int) originSize[0], (int)originSize[1]);
		FileOutputStream fileOutputStream = null;
		Bitmap bitmap = null;
		if (tempBitmap == null) {
			return false;
		}
		try {
			int width = tempBitmap.getWidth();
			int height = tempBitmap.getHeight();
			// Sampled decoding rarely hits the target exactly; e.g. target 300x200 from a 320x213
			// decode gives scales 0.9375 and about 0.939, producing a 300x200 bitmap.
			float scaleWidth = originSize[0] / width;
			float scaleHeight =  originSize[1] / height;
			Matrix matrix = new Matrix();
			matrix.postScale(scaleWidth, scaleHeight);
			// 由原始图片缩放而来，可能存在等比缩放产生的误差，需要重新生成matrix刻度
			bitmap = Bitmap.createBitmap(tempBitmap, 0, 0, width, height, matrix, false);
			// The file is opened only when the scaled bitmap exists.
			if (bitmap != null) {
				fileOutputStream = new FileOutputStream(dst);
				bitmap.compress(Bitmap.CompressFormat.JPEG, ORIGINAL_QUALITY, fileOutputStream);
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (tempBitmap != null) {
				tempBitmap.recycle();
			}

			if (bitmap != null) {
				bitmap.recycle();
			}

			if (fileOutputStream != null) {
				try {
					fileOutputStream.flush();
					fileOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}
		return true;
	}

	/**
	 * Shares the memory cache with getThumb under the same hashed-name keys, so a user thumb and a
	 * contact thumb with equal keys resolve to one cache entry.
	 */
	public Drawable getContactThumb(String key) {
		if (contactThumbDir == null) {
			return null;
		}
		String hash = CacheKeyUtils.hashKey(key) + EXT_JPG;
		Drawable drawable = null;
		if (memCache != null) {
			drawable = memCache.get(hash);
		}
		if (drawable == null) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 1;
			options.inJustDecodeBounds =  false;
			File file = new File(contactThumbDir, hash);
			Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
			if (bitmap != null) {
				// The processed bitmap is what gets cached, so later hits skip
				// processContactThumb.
				bitmap = BitmapEffects.processContactThumb(bitmap);
				drawable = new BitmapDrawable(resources, bitmap);
				if (memCache != null) {
					memCache.put(hash, (BitmapDrawable) drawable);
				}
			} else {
				file.delete();
			}
		}

		return drawable;
	}

	public File getContactOriginalFile(String key) {
		if (TextUtils.isEmpty(key) || contactOriginalDir == null) {
			return null;
		}
		String hash = CacheKeyUtils.hashKey(key) + EXT_JPG;
		return new File(contactOriginalDir, hash);
	}

	/**
	 * Unlike getOriginalFile, an empty key is still hashed instead of returning null.
	 */
	public File getOriginalFileForKey(String key) {
		if (originalDir == null) {
			return null;
		}
		String hash = CacheKeyUtils.hashKey(key) + ".jpg";
		return new File(originalDir, hash);
	}

	/**
	 * Overwrites the given file in place with a resized JPEG; the target's longest side depends on
	 * screen type.
	 */
	public boolean compressImageFile(Context context, File file) {
		if (file == null || !file.exists()){
			return false;
		}

		Bitmap bmp = null;
		Bitmap newBitmap = null;
		FileOutputStream outStream = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			options.inSampleSize = 1;
			// With inJustDecodeBounds set, this only fills outWidth and outHeight and returns
			// null, so bmp is reassigned by the real decode below.
			bmp = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
			// 按设备类型选择最长边：540或1080
			int width = AppInfoUtils.getScreenType(context) == 1 ? 540 : 1080;
			int[] size = imageDecoder.computeTargetSize(options, width);
			options.inSampleSize = BitmapSampler.calculateInSampleSize(options, size[0], size[1]);
			options.inJustDecodeBounds = false;
			bmp = BitmapFactory.decodeFile(file.getAbsolutePath(), options);

			if (bmp == null){
				return false;
			}
			// After a sampled decode these are the sampled dimensions, so the matrix scales the
			// decoded bitmap to the exact target; e.g. 1512x2016 to 810x1080 scales both sides by
			// about 0.536.
			int bmpWidth = options.outWidth;
			int bmpHeight = options.outHeight;
			float scaleWidth = (float) size[0] / bmpWidth;
			float scaleHeight = (float) size[1] / bmpHeight;
			Matrix matrix = new Matrix();
			matrix.postScale(scaleWidth, scaleHeight);
			newBitmap = Bitmap.createBitmap(bmp, 0, 0, bmpWidth, bmpHeight, matrix, false);
			if (newBitmap == null){
				return false;
			}
			// append is false, so the original bytes are replaced rather than extended.
			outStream = new FileOutputStream(file, false);
			newBitmap.compress(Bitmap.CompressFormat.JPEG, THUMB_QUALITY, outStream);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (bmp != null){
				bmp.recycle();
			}
			if (newBitmap != null){
				newBitmap.recycle();
			}
			if (outStream != null){
				try {
					outStream.flush();
					outStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return true;
	}

	/**
	 * Builds a name, defaulting to "img" plus the current milliseconds plus ".jpg", inside the
	 * contact original directory; nothing is created on disk.
	 */
	public File newImageFile(String name) {
		StringBuilder builder = new StringBuilder();
		if (TextUtils.isEmpty(name)) {
			String time = String.valueOf(System.currentTimeMillis());
			builder.append(PREFIX_IMG).append(time).append(EXT_JPG);
		} else {
			builder.append(name);
		}
		if (contactOriginalDir == null) {
			return null;
		}
		return new File(contactOriginalDir, builder.toString());
	}

	/**
	 * Copies one byte at a time, but both sides are buffered with 8192 bytes, so the underlying
	 * streams see block-sized reads and writes.
	 */
	public boolean copyStream(File dst, InputStream in) {
		BufferedInputStream bufin = null;
		BufferedOutputStream bufout = null;
		try {
			bufin = new BufferedInputStream(in, BUFFER_SIZE);
			bufout = new BufferedOutputStream(new FileOutputStream(dst), BUFFER_SIZE);
			for (; ; ) {
				int b = bufin.read();
				if (b == -1) {
					break;
				}
				bufout.write(b);
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			//noinspection ResultOfMethodCallIgnored
			dst.delete();
			return false;
		} finally {
			// Closing the buffered input also closes the caller's stream; a failure here is only
			// logged and does not change the true result.
			try {
				if (bufout != null) {
					bufout.flush();
					bufout.close();
				}
				if (bufin != null) {
					bufin.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Layout is external storage, then ROOT_DIR, then "contact/<id>/<key>/image/<subDir>". The
	 * result of mkdirs is ignored, so the directory is returned even if creation failed.
	 */
	private static File contactImageDir(String id, String key, String subDir) {
		File dir = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			StringBuilder builder = new StringBuilder();
			builder.append(PathConfig.ROOT_DIR).append("contact/");
			builder.append(id).append(File.separatorChar);
			builder.append(key).append(File.separatorChar);
			builder.append(DIR_IMAGE).append(subDir);
			dir = new File(Environment.getExternalStorageDirectory() + builder.toString());
			if (dir != null) {
				//noinspection ResultOfMethodCallIgnored
				dir.mkdirs();

			}
		}
		return dir;
	}

	/**
	 * Layout is external storage, then ROOT_DIR, then "user/<id>/<subDir>", with no "image/"
	 * segment, unlike the contact layout.
	 */
	private static File userImageDir(String id, String subDir) {
		File imageDir = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			StringBuilder builder = new StringBuilder();
			builder.append(PathConfig.ROOT_DIR).append("user/");
			builder.append(id).append(File.separatorChar);
			builder.append(subDir);
			imageDir = new File(Environment.getExternalStorageDirectory() + builder.toString());
			if (imageDir != null) {
				//noinspection ResultOfMethodCallIgnored
				imageDir.mkdirs();
			}

			// A .nomedia file in the root tells the Android media scanner to skip these images; it
			// is created only once.
			String name = PathConfig.ROOT_DIR + ".nomedia";
			File noMedia = new File(Environment.getExternalStorageDirectory() + name);
			if (!noMedia.exists()) {
				try {
					noMedia.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return imageDir;
	}

	/**
	 * Returns 0 for an empty path, an unreadable file, a missing tag, or any orientation other
	 * than the three plain rotations, including the mirrored ones.
	 */
	public static int readExifRotation(String file) {
		int exifRotation = 0;
		if (!TextUtils.isEmpty(file)){
			ExifInterface exif = null;
			try {
				exif = new ExifInterface(file);
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (exif != null){
				int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
				if (orientation != -1){
					switch (orientation){
						case ExifInterface.ORIENTATION_ROTATE_270:
							exifRotation = 270;
							break;
						case ExifInterface.ORIENTATION_ROTATE_180:
							exifRotation = 180;
							break;
						case ExifInterface.ORIENTATION_ROTATE_90:
							exifRotation = 90;
							break;
						default:
							break;
					}
				}
			}
		}

		return exifRotation;
	}

	/**
	 * Returns the given path unchanged when there is no rotation or decoding fails; otherwise it
	 * writes a rotated PNG beside it.
	 */
	public static String rotateImageFile(String path) {
		int rotation = readExifRotation(path);
		if (rotation > 0) {
			InputStream is = null;
			Bitmap bm = null;
			Bitmap newBitmap = null;
			try {
				is = new FileInputStream(path);
				BitmapFactory.Options options = new BitmapFactory.Options();
				// Decodes at half width and height, so the rotated copy has a quarter of the
				// source pixels.
				options.inSampleSize = 2;
				Matrix matrix = new Matrix();
				matrix.setRotate(rotation);
				bm = BitmapFactory.decodeStream(is, null, options);
				if (bm != null) {
					// Filtering smooths pixels during the rotation.
					newBitmap = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),bm.getHeight(), matrix, true);
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (bm != null && !bm.isRecycled()) {
					bm.recycle();
				}
			}
			if (newBitmap == null) {
				return path;
			}
			// The rotated image goes to a sibling "_normal" file rather than over the source, so
			// the returned path is the "_normal" one once decoding worked, even when writing failed;
			// for example "/a/b.jpg" becomes "/a/b_normal.jpg".
			path = getNormalPath(path);
			File realFile = new File(path);
			if (!realFile.exists()) {
				try {
					realFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(realFile);
				// PNG is lossless, so the quality value of 100 has no effect.
				newBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.flush();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return path;
			} catch (IOException e) {
				e.printStackTrace();
				return path;
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (newBitmap != null && !newBitmap.isRecycled()) {
					newBitmap.recycle();
				}
			}
			return path;
		}
		return path;
	}

	/**
	 * Inserts "_normal" before the last dot anywhere in the path, so "/a.b/c" becomes
	 * "/a_normal.b/c". A path without a dot just gets the suffix, and an empty path returns null.
	 */
	public static String getNormalPath(String path) {
		if (TextUtils.isEmpty(path)){
			return null;
		}
		int index =  path.lastIndexOf(".");
		if (index != -1) {
			path = path.substring(0, index) + "_normal" + path.substring(path.lastIndexOf("."));
		} else {
			path += "_normal";
		}

		return  path;
	}
}
