/*
 * Keeps a per-user image store on external storage, with original, thumbnail and temp folders and
 * optional per-contact original and thumbnail folders, and puts an in-memory LRU of decoded
 * drawables on top. Each stored file is named by CacheKeyUtils.hashKey of its source url plus
 * ".jpg", so the save, create and load methods resolve the same url to the same file. A typical
 * flow saves a downloaded stream as an original, derives a downsized JPEG thumbnail from it, then
 * loads that thumbnail through the memory cache, which exists only between createCache and
 * releaseCache. Static helpers read EXIF rotation and write an upright PNG copy beside a file.
 */
package com.solrodor.hunter.common.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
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

public class ImageCache2 {

	/**
	 * The LruCache's default sizeOf weighs every value as one, so this counts drawables rather
	 * than bytes: up to 1024 entries stay in memory whatever their pixel size.
	 */
	private static final int MAX_CACHE_ENTRIES = 1024;
	/**
	 * Buffer size used on both the input and the output side of copyStreamToFile.
	 */
	private static final int BUFFER_SIZE = 8192;
	/**
	 * JPEG quality for thumbnails built here, while SAVE_QUALITY is used when compressOriginal
	 * rewrites an original in place.
	 */
	private static final int THUMB_QUALITY = 40;
	private static final int SAVE_QUALITY = 60;
	private static final String DEFAULT_FILE_PREFIX = "img";
	private static final String IMAGE_SUFFIX = ".jpg";

	/**
	 * Only contact paths include this segment; user folders sit directly under the user id.
	 */
	private static final String IMAGE_DIR_NAME = "image/";
	private static final String ORIGINAL_DIR_NAME = "original/";
	private static final String THUMB_DIR_NAME = "thumb/";
	private static final String TEMP_DIR_NAME = "temp/";

	/**
	 * Starts in density-independent units, and the constructor multiplies both values by screen
	 * density so that they become pixels.
	 */
	private int thumbWidth = 72;
	private int thumbHeight = 72;

	/**
	 * Static, so all instances share it and each constructor call replaces it with its own
	 * application context.
	 */
	private static Context appContext;
	/**
	 * Null until createCache runs and again after releaseCache; every access checks for null, so
	 * loads still work but decode from disk each time.
	 */
	private LruCache<String, BitmapDrawable> bitmapCache;
	private BitmapSampler imageSizeHelper;
	private Resources resources;

	/**
	 * Each folder stays null when external storage was not mounted at construction, which makes
	 * the matching save, create and load methods return null or false.
	 */
	private File originalDir;
	private File tempDir;
	private File thumbDir;

	/**
	 * Set only by the three-argument constructor, so with the two-argument one every contact
	 * method returns null or false.
	 */
	private File contactOriginalDir;
	private File contactThumbDir;

	public ImageCache2(Context context, String userId) {
		appContext = context.getApplicationContext();

		originalDir = getUserDir(userId, ORIGINAL_DIR_NAME);
		thumbDir = getUserDir(userId, THUMB_DIR_NAME);
		tempDir = getUserDir(userId, TEMP_DIR_NAME);

		imageSizeHelper = new BitmapSampler(context.getApplicationContext());

		resources = appContext.getResources();
		float density = resources.getDisplayMetrics().density;
		// Compound assignment on an int casts the product back to int: density 1.5 gives 72 * 1.5
		// = 108, while 1.33 gives 95.76, truncated to 95.
		thumbWidth *= density;
		thumbHeight *= density;
	}

	public ImageCache2(Context context, String userId, String contactNumber) {
		// Runs first so that the user folders, the sampler and the pixel thumb size already exist
		// before the contact folders are added.
		this(context, userId);

		contactOriginalDir = getContactImageDir(userId, contactNumber, ORIGINAL_DIR_NAME);
		contactThumbDir = getContactImageDir(userId, contactNumber, THUMB_DIR_NAME);
	}

	/**
	 * Must run before the load methods for their results to be kept in memory.
	 */
	public void createCache() {
		bitmapCache = new LruCache<String, BitmapDrawable>(MAX_CACHE_ENTRIES);
	}

	/**
	 * After this, loads decode from disk again until createCache is called.
	 */
	public void releaseCache() {
		if (bitmapCache != null) {
			bitmapCache.evictAll();
			bitmapCache = null;
		}
	}

	public boolean hasStorageDirs() {
		// tempDir is not checked, so true here says nothing about whether saveTemp can work.
		return thumbDir != null && originalDir != null;
	}

	public boolean hasContactDirs() {
		return contactThumbDir != null && contactOriginalDir != null;
	}

	public boolean hasThumb(String url) {
		if (thumbDir != null) {
			final String thumbName = new StringBuilder() //
					.append(CacheKeyUtils.hashKey(url)) //
					.append(IMAGE_SUFFIX) //
					.toString();
			File thumbFile = new File(thumbDir, thumbName);
			// Only existence is checked; an unreadable file still counts, and loadThumb deletes
			// such a file when it fails to decode it.
			return thumbFile.exists();
		}
		else {
			return false;
		}
	}

	// 缓存原图
	public String saveOriginal(InputStream is, String url) {
		// A null stream, an empty url or missing storage returns null without touching the stream.
		if (is != null && !TextUtils.isEmpty(url) && originalDir != null) {
			final String originalName = new StringBuilder() //
					.append(CacheKeyUtils.hashKey(url)) //
					.append(IMAGE_SUFFIX) //
					.toString();
			File originalFile = new File(originalDir, originalName);
			// An existing file wins: the stream is neither read nor closed here, so the caller
			// still owns it.
			if (originalFile.exists()) {
				return originalFile.getPath();
			}
			// On this path copyStreamToFile closes the stream and returns the path, or null after
			// deleting a partial file.
			return copyStreamToFile(originalFile, is);
		}
		else {
			return null;
		}
	}

	// 创建原图的缩略图
	public boolean createThumbnail(String thumbUrl, String originalUrl) {
		// The thumbnail is named by thumbUrl while the source is found by originalUrl, so the two
		// urls may differ.
		if (thumbDir != null) {
			final String thumbName = new StringBuilder() //
					.append(CacheKeyUtils.hashKey(thumbUrl)) //
					.append(IMAGE_SUFFIX) //
					.toString();
			File thumbFile = new File(thumbDir, thumbName);
			// An existing thumbnail counts as success and is not rebuilt.
			if (thumbFile.exists()) {
				return true;
			}
			File originalFile = getOriginalFile(originalUrl);
			if (originalFile != null && originalFile.exists()) {
				// Sampling is left to BitmapSampler, with the pixel box set up in the constructor
				// as the target.
				Bitmap thumbBitmap = BitmapSampler.decodeSampledFile(originalFile.getAbsolutePath(), thumbWidth, thumbHeight);
				if (thumbBitmap == null) {
					return false;
				}
				FileOutputStream fos = null;
				try {
					fos = new FileOutputStream(thumbFile);
					thumbBitmap.compress(CompressFormat.JPEG, THUMB_QUALITY, fos);
					return true;
				}
				catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				finally {
					// The finally block runs after compress has written the file, and also when
					// opening the stream failed.
					if (thumbBitmap != null) {
						thumbBitmap.recycle();
					}
					if (fos != null) {
						try {
							fos.flush();
							fos.close();
						}
						catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		return false;
	}

	public Drawable loadThumb(String url) {
		Drawable thumbDrawable = null;
		if (thumbDir != null) {
			final String thumbName = new StringBuilder() //
					.append(CacheKeyUtils.hashKey(url)) //
					.append(IMAGE_SUFFIX) //
					.toString();
			if (bitmapCache != null) {
				// Memory is tried first, keyed by the hashed file name.
				thumbDrawable = bitmapCache.get(thumbName);
			}
			if (thumbDrawable == null) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				// No subsampling: the stored thumbnail is decoded at the size it was saved with.
				options.inSampleSize = 1;
				options.inJustDecodeBounds = false;
				File thumbFile = new File(thumbDir, thumbName);
				Bitmap bitmap = BitmapFactory.decodeFile(thumbFile.getAbsolutePath(), options);
				if (bitmap != null) {
					thumbDrawable = new BitmapDrawable(resources, bitmap);
					if (bitmapCache != null) {
						bitmapCache.put(thumbName, (BitmapDrawable) thumbDrawable);
					}
				}
				else {
					// A failed decode, whether the file is missing or unreadable, removes the file
					// so that hasThumb reports false and createThumbnail can rebuild it.
					thumbFile.delete();
				}
			}
		}
		return thumbDrawable;
	}

	/**
	 * The rounded version is cached under the raw url rather than the hashed name loadThumb uses,
	 * so the plain and the rounded drawables are kept as separate entries.
	 */
	public Drawable loadTransformedThumb(String url) {
		Drawable thumbDrawable = null;
		if (bitmapCache != null) {
			thumbDrawable = bitmapCache.get(url);
		}
		if (thumbDrawable != null) {
			return thumbDrawable;
		}
		thumbDrawable = loadThumb(url);
		// Also false for null, so a missing thumbnail makes this return null.
		if (thumbDrawable instanceof BitmapDrawable) {
			Bitmap rawBitmap = ((BitmapDrawable) thumbDrawable).getBitmap();
			Bitmap processedBitmap = BitmapEffects.toRoundBitmap(rawBitmap);
			// When rounding yields null, the plain thumbnail is returned and nothing is cached
			// under the url, so the next call tries again.
			if (processedBitmap != null) {
				thumbDrawable = new BitmapDrawable(resources, processedBitmap);
				if (bitmapCache != null) {
					bitmapCache.put(url, (BitmapDrawable) thumbDrawable);
				}
			}
		}
		return thumbDrawable;
	}

	/**
	 * Only builds the path without checking that the file exists; returns null for an empty url or
	 * missing storage.
	 */
	public File getOriginalFile(String url) {
		File file = null;
		if (!TextUtils.isEmpty(url) && originalDir != null) {
			final String filePath = new StringBuilder() //
					.append(CacheKeyUtils.hashKey(url)) //
					.append(IMAGE_SUFFIX) //
					.toString();
			file = new File(originalDir, filePath);
		}
		return file;
	}

	// 缓存联系人原图
	public String saveContactOriginal(InputStream is, String url) {
		// Same rules as saveOriginal, applied to the contact's original folder.
		if (is != null && !TextUtils.isEmpty(url) && contactOriginalDir != null) {
			String originalName = new StringBuilder() //
					.append(CacheKeyUtils.hashKey(url)) //
					.append(IMAGE_SUFFIX) //
					.toString();
			File originalFile = new File(contactOriginalDir, originalName);
			if (originalFile.exists()) {
				return originalFile.getPath();
			}
			return copyStreamToFile(originalFile, is);
		}
		return null;
	}

	public String saveTemp(InputStream is, String url) {
		// Same hashed naming and existing-file shortcut as saveOriginal, but in the temp folder.
		if (is != null && !TextUtils.isEmpty(url) && tempDir != null) {
			final String tempName = new StringBuilder() //
					.append(CacheKeyUtils.hashKey(url)) //
					.append(IMAGE_SUFFIX) //
					.toString();
			File tempFile = new File(tempDir, tempName);
			if (tempFile.exists()) {
				return tempFile.getPath();
			}
			return copyStreamToFile(tempFile, is);
		}
		return null;
	}

	// 缓存联系人缩略图
	public String saveContactThumb(InputStream is, String url) {
		// The stream is stored as the thumbnail as is, with no resizing, unlike
		// createContactThumb.
		if (is != null && !TextUtils.isEmpty(url) && contactThumbDir != null) {
			String thumbName = new StringBuilder() //
					.append(CacheKeyUtils.hashKey(url)) //
					.append(IMAGE_SUFFIX) //
					.toString();
			File thumbFile = new File(contactThumbDir, thumbName);
			if (thumbFile.exists()) {
				return thumbFile.getPath();
			}
			return copyStreamToFile(thumbFile, is);
		}
		return null;
	}

	/**
	 * sizeArray is an optional output that receives the computed target width and height, so when
	 * it is not null it needs at least two slots.
	 */
	public boolean createContactThumb(String thumbUrl, String originalUrl, float[] sizeArray) {
		if (contactThumbDir != null) {
			String thumbName = new StringBuilder() //
					.append(CacheKeyUtils.hashKey(thumbUrl)) //
					.append(IMAGE_SUFFIX) //
					.toString();
			File thumbFile = new File(contactThumbDir, thumbName);
			if (thumbFile.exists()) {
				return true;
			}
			File originalFile = getContactOriginalFile(originalUrl);
			if (originalFile != null && originalFile.exists()) {
				// The target size comes from the original file itself, through the sampler's
				// computeScaledSize.
				float size[] = imageSizeHelper.computeScaledSize(originalFile.getAbsolutePath());
				if (sizeArray != null) {
					sizeArray[0] = size[0];
					sizeArray[1] = size[1];
				}
				// Sampled decoding only gets near the target, and the matrix below scales to it
				// exactly: a 400x300 decode with a 200x150 target gives a factor of 0.5 on both
				// axes.
				Bitmap bitmap = BitmapSampler.decodeSampledFile(originalFile.getAbsolutePath(), (int) size[0], (int) size[1]);
				if (bitmap != null) {
					Bitmap thumbBitmap = null;
					FileOutputStream fos = null;
					try {
						int oldWidth = bitmap.getWidth();
						int oldHeight = bitmap.getHeight();
						float scaleWidth = size[0] / oldWidth;
						float scaleHeight = size[1] / oldHeight;
						Matrix matrix = new Matrix();
						matrix.postScale(scaleWidth, scaleHeight);
						// Filtering is off, so the resize picks pixels without smoothing.
						thumbBitmap = Bitmap.createBitmap(bitmap, 0, 0, oldWidth, oldHeight, matrix, false);
						if (thumbBitmap != null) {
							fos = new FileOutputStream(thumbFile);
							thumbBitmap.compress(CompressFormat.JPEG, THUMB_QUALITY, fos);
						}
						return true;
					}
					catch (FileNotFoundException e) {
						e.printStackTrace();
					}
					finally {
						if (bitmap != null) {
							bitmap.recycle();
						}
						if (thumbBitmap != null) {
							thumbBitmap.recycle();
						}
						if (fos != null) {
							try {
								fos.flush();
								fos.close();
							}
							catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * The processed bitmap is what gets cached, so a cache hit skips processContactThumb.
	 */
	public Drawable loadContactThumb(String url) {
		Drawable thumbDrawable = null;
		if (contactThumbDir != null) {
			String thumbName = new StringBuilder() //
					.append(CacheKeyUtils.hashKey(url)) //
					.append(IMAGE_SUFFIX) //
					.toString();
			if (bitmapCache != null) {
				thumbDrawable = bitmapCache.get(thumbName);
			}
			if (thumbDrawable == null) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 1;
				options.inJustDecodeBounds = false;
				File thumbFile = new File(contactThumbDir, thumbName);
				Bitmap cachedBitmap = BitmapFactory.decodeFile(thumbFile.getAbsolutePath(), options);
				if (cachedBitmap != null) {
					Bitmap thumbBitmap = BitmapEffects.processContactThumb(cachedBitmap);
					thumbDrawable = new BitmapDrawable(resources, thumbBitmap);
					if (bitmapCache != null) {
						bitmapCache.put(thumbName, (BitmapDrawable) thumbDrawable);
					}
				}
				else {
					// As in loadThumb, a file that cannot be decoded is deleted so that it can be
					// fetched or built again.
					thumbFile.delete();
				}
			}
		}
		return thumbDrawable;
	}

	public File getContactOriginalFile(String url) {
		File file = null;
		if (!TextUtils.isEmpty(url) && contactOriginalDir != null) {
			String filePath = new StringBuilder() //
					.append(CacheKeyUtils.hashKey(url)) //
					.append(IMAGE_SUFFIX) //
					.toString();
			file = new File(contactOriginalDir, filePath);
		}
		return file;
	}

	/**
	 * Unlike getOriginalFile, an empty or null url is not rejected and goes straight to hashKey.
	 */
	public File getOriginalFileUnchecked(String url) {
		if (originalDir == null) {
			return null;
		}
		String url_hash = new StringBuilder() //
				.append(CacheKeyUtils.hashKey(url)) //
				.append(IMAGE_SUFFIX) //
				.toString();
		return new File(originalDir, url_hash);
	}

	/**
	 * Downsizes an image file in place through a bounds pass, a sampled decode, an exact scale,
	 * then an overwrite as JPEG at SAVE_QUALITY; returns false if the file is missing or any step
	 * fails.
	 */
	public boolean compressOriginal(Context context, File file) {
		boolean success = false;
		if (file != null && file.exists()) {
			Bitmap originalBitmap = null;
			Bitmap scaledBitmap = null;
			FileOutputStream fos = null;
			try {
				BitmapFactory.Options options = new BitmapFactory.Options();
				// A bounds-only decode fills outWidth and outHeight without allocating pixels,
				// which is what computeTargetSize reads.
				options.inJustDecodeBounds = true;
				options.inSampleSize = 1;
				BitmapFactory.decodeFile(file.getAbsolutePath(), options);
				int maxSize;
				// Screen type 1 caps the image at 540, every other type at 1080.
				if (AppInfoUtils.getScreenType(context) == 1) {
					maxSize = 540;
				}
				else {
					maxSize = 1080;
				}
				int size[] = imageSizeHelper.computeTargetSize(options, maxSize);
				// The sample size gives a coarse reduction while decoding, and the matrix below
				// does the exact one.
				options.inSampleSize = BitmapSampler.calculateInSampleSize(options, size[0], size[1]);
				options.inJustDecodeBounds = false;
				originalBitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
				if (originalBitmap == null) {
					return false;
				}
				// After the real decode these fields describe the sampled bitmap, so the factors
				// map it exactly onto the target: a 1500-pixel sampled width with a 1080 target
				// gives 0.72.
				int width = options.outWidth;
				int height = options.outHeight;
				float scaleWidth = (float) size[0] / width;
				float scaleHeight = (float) size[1] / height;
				Matrix matrix = new Matrix();
				matrix.postScale(scaleWidth, scaleHeight);
				scaledBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, width, height, matrix, false);
				if (scaledBitmap == null) {
					return false;
				}
				// Opening without append truncates the source, which is safe only because both
				// decodes of it have already finished.
				fos = new FileOutputStream(file, false);
				scaledBitmap.compress(CompressFormat.JPEG, SAVE_QUALITY, fos);
				success = true;
			}
			catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			finally {
				if (originalBitmap != null) {
					originalBitmap.recycle();
				}
				if (scaledBitmap != null) {
					scaledBitmap.recycle();
				}
				if (fos != null) {
					try {
						fos.flush();
						fos.close();
					}
					catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return success;
	}

	/**
	 * A supplied file name is used verbatim; null is returned when there is no contact folder, and
	 * no file is created on disk.
	 */
	public File createContactImageFile(String filename) {
		/**
		 * 创建文件的形式为 img+系统时间.jpg(如：img1378798877754.jpg)
		 */
		StringBuilder builder = new StringBuilder();
		if (TextUtils.isEmpty(filename)) {
			String time = String.valueOf(System.currentTimeMillis());
			builder.append(DEFAULT_FILE_PREFIX).append(time).append(IMAGE_SUFFIX);
		}
		else {
			builder.append(filename);
		}
		return contactOriginalDir == null ? null : new File(contactOriginalDir, builder.toString());
	}

	/**
	 * Copies one byte at a time through 8 KB buffers, closes the given stream, and returns the
	 * file's path or null on an IOException.
	 */
	public String copyStreamToFile(File file, InputStream in) {
		String cachePath = null;
		BufferedOutputStream out = null;
		BufferedInputStream input = null;
		try {
			// 使用BUFFER_SIZE的缓冲，构建输入流
			input = new BufferedInputStream(in, BUFFER_SIZE);
			// 构建输出流并分配BUFFER_SIZE缓冲
			out = new BufferedOutputStream(new FileOutputStream(file), BUFFER_SIZE);
			int result;
			while ((result = input.read()) != -1) {
				out.write(result);
			}
			cachePath = file.getPath();
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		finally {
			try {
				if (out != null) {
					// The output is flushed and closed before the input is closed.
					out.flush();
					out.close();
				}
				if (input != null) {
					input.close();
				}
			}
			catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Any read or write failure leaves cachePath null, so the partly written file is removed
		// rather than left looking like a valid cache entry.
		if (cachePath == null) {
			file.delete();
		}
		return cachePath;
	}

	/**
	 * 获取联系人图片缓存目录，目录形式为：
	 * {@link PathConfig#ROOT_DIR}contact/sfnumber/联系人sfnumber/image/dirName
	 * 
	 * @param sfnumber
	 *            账号名称,数字串
	 * @param friendsSfNumber
	 *            联系人数字串
	 * @param dirName
	 *            目录名称 original/, thumb/
	 * @return 目录，外部存储不可用时为null
	 */
	private static File getContactImageDir(String sfnumber, String friendsSfNumber, String dirName) {
		File dir = null;
		// Without mounted external storage this returns null; when mkdirs fails the File is still
		// returned.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			StringBuilder builder = new StringBuilder();
			builder.append(PathConfig.ROOT_DIR).append("contact").append('/').append(sfnumber).append(File.separatorChar)
					.append(friendsSfNumber).append(File.separatorChar).append(IMAGE_DIR_NAME).append(dirName);
			dir = new File(builder.toString());
			if (dir != null && !dir.exists()) {
				dir.mkdirs();
			}
		}
		return dir;
	}

	private static File getUserDir(String userId, String dirName) {
		File dir = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			StringBuilder builder = new StringBuilder();
			// The resulting path is ROOT_DIR, then "user/", the user id, a separator and dirName;
			// as with contact folders, it is null when storage is not mounted.
			builder.append(PathConfig.ROOT_DIR).append("user/").append(userId).append(File.separatorChar).append(dirName);
			dir = new File(builder.toString());
			if (dir != null && !dir.exists()) {
				dir.mkdirs();
			}
		}
		return dir;
	}

	/**
	 * Only 90, 180 and 270 degree rotations are reported; an unreadable file, a missing tag or a
	 * flipped or transverse orientation all give 0.
	 */
	public static int readExifRotation(String path) {
		int rotation = 0;
		if (!TextUtils.isEmpty(path)) {
			ExifInterface exif = null;
			try {
				exif = new ExifInterface(path);
			}
			catch (IOException e) {
				e.printStackTrace();
			}
			if (exif != null) {
				int exifRotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
				if (exifRotation != -1) {
					switch (exifRotation) {
						case ExifInterface.ORIENTATION_ROTATE_90:
							rotation = 90;
							break;
						case ExifInterface.ORIENTATION_ROTATE_180:
							rotation = 180;
							break;
						case ExifInterface.ORIENTATION_ROTATE_270:
							rotation = 270;
							break;
						default:
							rotation = 0;
							break;
					}
				}
			}
		}
		return rotation;
	}

	/**
	 * Rotates only when the EXIF rotation is positive, writing the upright image as a PNG to the
	 * "_normal" path and returning that path; otherwise, or when decoding fails, the input path
	 * comes back.
	 */
	public static String rotateImageFile(String path) {
		int rotation = readExifRotation(path);
		if (rotation > 0) {
			InputStream stream = null;
			Bitmap cbitmap = null;
			Bitmap rotatedBitmap = null;
			try {
				stream = new FileInputStream(path);
				BitmapFactory.Options options1 = new BitmapFactory.Options();
				// Halves each side while decoding: a 4000x3000 photo decodes at 2000x1500 and
				// becomes 1500x2000 after a 90 degree turn.
				options1.inSampleSize = 2;
				Matrix matrix = new Matrix();
				matrix.setRotate(rotation);
				cbitmap = BitmapFactory.decodeStream(stream, null, options1);
				if (cbitmap != null) {
					// Filtering is on so that the rotated pixels are smoothed.
					rotatedBitmap = Bitmap.createBitmap(cbitmap, 0, 0, cbitmap.getWidth(), cbitmap.getHeight(), matrix, true);
				}
			}
			catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			finally {
				if (stream != null) {
					try {
						stream.close();
					}
					catch (IOException e) {
						e.printStackTrace();
					}
				}
				// The source bitmap is recycled whether or not rotation succeeded, since only
				// rotatedBitmap is needed from here on.
				if (cbitmap != null && !cbitmap.isRecycled()) {
					cbitmap.recycle();
				}
			}
			if (rotatedBitmap == null) {
				return path;
			}
			path = getNormalPath(path);
			File newFile = new File(path);
			if (!newFile.exists()) {
				try {
					newFile.createNewFile();
				}
				catch (IOException e) {
					e.printStackTrace();
				}
			}
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(newFile);
				// PNG is lossless, so the quality argument has no effect.
				rotatedBitmap.compress(CompressFormat.PNG, 100, fos);
				fos.flush();
			}
			catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			catch (IOException e) {
				e.printStackTrace();
			}
			finally {
				if (fos != null) {
					try {
						fos.close();
					}
					catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (rotatedBitmap != null && !rotatedBitmap.isRecycled()) {
					rotatedBitmap.recycle();
				}
			}
		}
		return path;
	}

	/**
	 * Inserts "_normal" before the last dot of the whole path, so "/a/b.jpg" becomes
	 * "/a/b_normal.jpg", "/a/b" becomes "/a/b_normal", and an empty or null path returns null.
	 */
	public static String getNormalPath(String path) {
		String normalPath = null;
		if (TextUtils.isEmpty(path)) {
			return null;
		}
		int index = path.lastIndexOf(".");
		if (index != -1) {
			normalPath = path.substring(0, index) + "_normal" + path.substring(path.lastIndexOf("."));
		}
		else {
			normalPath = path + "_normal";
		}
		return normalPath;
	}
}
