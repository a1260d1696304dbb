/*
 * Manages a user's image files on external storage, optionally a contact's as well, with an
 * in-memory LRU cache of decoded drawables. The constructors resolve the directories under
 * PathConfig.ROOT_DIR only while external storage is mounted; otherwise they stay null, and the
 * instance methods return null or false. Originals come in as streams, thumbnails are derived from
 * a stored original by a sampled decode and JPEG compression, and loads go through the memory
 * cache only between createMemoryCache and releaseMemoryCache. Every cached file is named
 * CacheKeyUtils.getKey(key) plus ".jpg". Static helpers read the EXIF orientation and replace a
 * rotated photo with an upright copy at the same path.
 */
package com.solrodor.hunter.common.utils;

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

public class ImageCache {
	/**
	 * LruCache is given no sizeOf override, so each entry counts as 1 and this caps the number of
	 * cached drawables rather than bytes.
	 */
	private static final int MAX_CACHE_SIZE = 1024;
	private LruCache<String, BitmapDrawable> memoryCache;
	private static final int JPEG_QUALITY = 75;
	private static final int THUMB_QUALITY = 40;
	private static final int BUFFER_SIZE = 8 * 1024;
	private static final String IMAGE_PREFIX = "img";
	private static final String JPG_EXTENSION = ".jpg";
	private static final String IMAGE_DIR = "image/";
	private static final String ORIGINAL_DIR = "original/";
	private static final String THUMB_DIR = "thumb/";
	private static final String TEMP_DIR = "temp/";
	/**
	 * These are base sizes; the constructor multiplies both by the display density.
	 */
	private int thumbWidth = 72;
	private int thumbHeight = 72;
	/**
	 * Static and reassigned by every constructor call, so all instances share the most recently
	 * supplied application context.
	 */
	private static Context appContext;
	private File originalDir;
	private File thumbDir;
	private File contactOriginalDir;
	private File contactThumbDir;
	private File tempDir;
	private BitmapSampler sampler;
	private Resources resources;
	/**
	 * Each directory is null when storage is not mounted, and hasCacheDirs then reports false.
	 * This constructor leaves the contact directories null, so every contact method is a no-op
	 * until the three-argument constructor is used.
	 */
	public ImageCache(Context context, String userId){
		appContext = context.getApplicationContext();
		originalDir = getUserDir(userId, ORIGINAL_DIR);
		thumbDir = getUserDir(userId, THUMB_DIR);
		tempDir = getUserDir(userId, TEMP_DIR);
		sampler = new BitmapSampler(context.getApplicationContext());
		resources = appContext.getResources();
		float density = resources.getDisplayMetrics().density;
		// The compound assignment truncates the float product to int: a density of 1.5 gives 108,
		// and 1.33 gives 95.76, stored as 95.
		thumbWidth *= density;
		thumbHeight *= density;
	}
	/**
	 * Needed before any contact method can do anything, because those methods check
	 * contactOriginalDir or contactThumbDir first.
	 */
	public ImageCache(Context context, String userId, String receiverUserId){
		this(context, userId);
		contactOriginalDir = getContactDir(userId, receiverUserId, ORIGINAL_DIR);
		contactThumbDir = getContactDir(userId, receiverUserId, THUMB_DIR);
	}
	/**
	 * Without this call the load methods still work, but they decode from disk every time and
	 * cache nothing.
	 */
	public void createMemoryCache(){
		memoryCache = new LruCache<String, BitmapDrawable>(MAX_CACHE_SIZE);
	}
	/**
	 * Nulling the field makes later loads fall back to disk decoding until createMemoryCache is
	 * called again.
	 */
	public void releaseMemoryCache(){
		if(memoryCache != null){
			memoryCache.evictAll();
			memoryCache = null;
		}
	}
	public boolean hasCacheDirs(){
		return (thumbDir != null && originalDir != null);
	}
	public boolean hasContactDirs(){
		return (contactThumbDir != null && contactOriginalDir != null);
	}
	//缩略图是否已存在
	public boolean isThumbCached(String key){
		boolean result = false;
		if(thumbDir != null){
			String fileName = CacheKeyUtils.getKey(key)+JPG_EXTENSION;
			File thumbFile = new File(thumbDir, fileName);
			if(thumbFile.exists()){
				result = true;
			}
		}
		return result;
	}
	//保存原图
	public String saveOriginal(InputStream input, String key){
		String result = null;
		if(input != null && !TextUtils.isEmpty(key) && originalDir != null) {
			String fileName = CacheKeyUtils.getKey(key)+JPG_EXTENSION;
			File file = new File(originalDir, fileName);
			if(!file.exists()){
				result = copyStreamToFile(file, input);
			}else{
				result = file.getPath();
			}
		}
		return result;
	}
	//从原图生成缩略图并存储
	public boolean createThumb(String targetKey, String originalKey){
		boolean result = false;
		if(thumbDir != null){
			String fileName = CacheKeyUtils.getKey(targetKey)+JPG_EXTENSION;
			File thumbFile = new File(thumbDir, fileName);
			if(!thumbFile.exists()){
				File originalFile = getOriginalFile(originalKey);
				if(originalFile != null && originalFile.exists()){
					Bitmap thumb = null;
					//解码生成缩略图
					thumb = BitmapSampler.decodeSampledFile(
							originalFile.getAbsolutePath(), thumbWidth, thumbHeight);
					if(thumb != null){
						FileOutputStream outputStream = null;
						try {
							outputStream = new FileOutputStream(thumbFile);
							thumb.compress(Bitmap.CompressFormat.JPEG, THUMB_QUALITY, outputStream);
							result = true;
						} catch (FileNotFoundException e) {
							e.printStackTrace();
							result = false;
						} finally{
							if(thumb != null){
								thumb.recycle();
							}
							if(outputStream != null){
								try {
									outputStream.flush();
									outputStream.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}
					}
				}
			}else{
				result = true;
			}
		}
		return result;
	}
	//读取缩略图
	public Drawable loadThumb(String key){
		Drawable drawable = null;
		if(thumbDir != null){
			String fileName = CacheKeyUtils.getKey(key)+JPG_EXTENSION;
			if(memoryCache != null){
				drawable = memoryCache.get(fileName);
			}
			if(drawable == null){
				BitmapFactory.Options opt = new BitmapFactory.Options();
				opt.inSampleSize = 1;
				opt.inJustDecodeBounds = false;
				File thumbFile = new File(thumbDir, fileName);
				Bitmap bitmap = null;
				bitmap = BitmapFactory.decodeFile(thumbFile.getAbsolutePath(), opt);
				if(bitmap != null){
					drawable = new BitmapDrawable(resources, bitmap);
					if(memoryCache != null){
						memoryCache.put(fileName, (BitmapDrawable) drawable);
					}
				}else{
					// Deleting an undecodable file makes isThumbCached report false, so the next
					// createThumb call rebuilds it.
					thumbFile.delete();
				}
			}
		}
		return drawable;
	}
	//读取处理过的缩略图
	public Drawable loadProcessedThumb (String key){
		Drawable drawable = null;
		if(memoryCache != null){
			drawable = memoryCache.get(key);
			if(drawable != null){
				return drawable;
			}
		}
		drawable = loadThumb(key);
		if(drawable instanceof BitmapDrawable){
			Bitmap bitmap = null;
			bitmap = BitmapEffects.toRoundBitmap(((BitmapDrawable)drawable).getBitmap());
			if(bitmap != null){
				drawable = new BitmapDrawable(resources, bitmap);
				if(memoryCache != null){
					memoryCache.put(key, (BitmapDrawable) drawable);
				}
			}
		}
		return drawable;
	}
	//获原图文件
	public File getOriginalFile(String key) {
		File file = null;
		if(!TextUtils.isEmpty(key) && originalDir != null){
			String fileName = CacheKeyUtils.getKey(key)+JPG_EXTENSION;
			file = new File(originalDir, fileName);
		}
		return file;
	}
	//保存联系人原图
	public String saveContactOriginal(InputStream input, String key) {
		String result = null;
		if(input != null && !TextUtils.isEmpty(key) && contactOriginalDir != null) {
			String fileName = CacheKeyUtils.getKey(key)+JPG_EXTENSION;
			File file = new File(contactOriginalDir, fileName);
			if(!file.exists()){
				result = copyStreamToFile(file, input);
			}else{
				result = file.getPath();
			}
		}
		return result;
	}
	/**
	 * Same keep-if-present behaviour as saveOriginal, applied to the temp directory.
	 */
	public String saveTemp(InputStream input, String key){
		String result = null;
		if(input != null && !TextUtils.isEmpty(key) && tempDir != null) {
			String fileName = CacheKeyUtils.getKey(key)+JPG_EXTENSION;
			File file = new File(tempDir, fileName);
			if(!file.exists()){
				result = copyStreamToFile(file, input);
			}else{
				result = file.getPath();
			}
		}
		return result;
	}
	//保存联系人原图缩略图
	public String saveContactThumb(InputStream input, String key) {
		String result = null;
		if(input != null && !TextUtils.isEmpty(key) && contactThumbDir != null) {
			String fileName = CacheKeyUtils.getKey(key)+JPG_EXTENSION;
			File file = new File(contactThumbDir, fileName);
			if(!file.exists()){
				result = copyStreamToFile(file, input);
			}else{
				result = file.getPath();
			}
		}
		return result;
	}
	/**
	 * The output array, when given, must hold at least two floats and receives the computed target
	 * width and height. It is filled only when the thumb is not yet stored and the original
	 * exists.
	 */
	public boolean createContactThumb(String targetKey, String originalKey, float[] output){
		boolean result = false;
		if(contactThumbDir != null){
			String fileName = CacheKeyUtils.getKey(targetKey)+JPG_EXTENSION;
			File thumbFile = new File(contactThumbDir, fileName);
			if(!thumbFile.exists()){
				File originalFile = getContactOriginalFile(originalKey);
				if(originalFile != null && originalFile.exists()){
					Bitmap thumb = null, sample = null;
					float[] targetSize = sampler.computeScaledSize(originalFile.getAbsolutePath());
					if(output != null){
						output[0] = targetSize[0];
						output[1] = targetSize[1];
					}
					//按目标尺寸解码原图
					thumb = BitmapSampler.decodeSampledFile(
							originalFile.getAbsolutePath(), (int)targetSize[0], (int)targetSize[1]);
					if(thumb != null){
						FileOutputStream outputStream = null;
						try {
							// The sampled decode need not match the target exactly, so the matrix
							// scales by target over actual. A 600x400 decode with a 300x200 target
							// scales by 0.5 on each axis and comes out at 300x200.
							int width = thumb.getWidth();
							int height = thumb.getHeight();
							float scaleWidth = targetSize[0] / (float)width;
							float scaleHeight = targetSize[1] / (float)height;
							Matrix matrix = new Matrix();
							matrix.postScale(scaleWidth, scaleHeight);
							sample = Bitmap.createBitmap(thumb, 0, 0, width, height, matrix, false);
							if(sample != null){
								outputStream = new FileOutputStream(thumbFile);
								sample.compress(Bitmap.CompressFormat.JPEG, THUMB_QUALITY, outputStream);
							}
							result = true;
						} catch (FileNotFoundException e) {
							e.printStackTrace();
							result = false;
						} finally{
							if(thumb != null){
								thumb.recycle();
							}
							if(sample != null){
								sample.recycle();
							}
							if(outputStream != null){
								try {
									outputStream.flush();
									outputStream.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}
					}
				}
			}else{
				result = true;
			}
		}
		return result;
	}
	//读取联系人原图缩略图
	public Drawable loadContactThumb(String key){
		Drawable drawable = null;
		if(contactThumbDir != null){
			String fileName = CacheKeyUtils.getKey(key)+JPG_EXTENSION;
			if(memoryCache != null){
				drawable = memoryCache.get(fileName);
			}
			if(drawable == null){
				BitmapFactory.Options opt = new BitmapFactory.Options();
				opt.inSampleSize = 1;
				opt.inJustDecodeBounds = false;
				File thumbFile = new File(contactThumbDir, fileName);
				Bitmap bitmap = null;
				bitmap = BitmapFactory.decodeFile(thumbFile.getAbsolutePath(), opt);
				if(bitmap != null){
					Bitmap gray = BitmapEffects.processContactThumb(bitmap);
					drawable = new BitmapDrawable(resources, gray);
					if(memoryCache != null){
						memoryCache.put(fileName, (BitmapDrawable) drawable);
					}
				}else{
					thumbFile.delete();
				}
			}
		}
		return drawable;
	}
	//读取联系人原图
	public File getContactOriginalFile(String key) {
		File file = null;
		if(!TextUtils.isEmpty(key) && contactOriginalDir != null){
			String fileName = CacheKeyUtils.getKey(key)+JPG_EXTENSION;
			file = new File(contactOriginalDir, fileName);
		}
		return file;
	}
	
	/**
	 * Unlike getOriginalFile, this does not reject an empty key.
	 */
	public File getOriginalFileByKey(String key){
		File file = null;
		if(originalDir != null){
			String fileName = CacheKeyUtils.getKey(key)+JPG_EXTENSION;
			file = new File(originalDir, fileName);
		}
		return file;
	}
	/**
	 * Rewrites the file in place as a downscaled JPEG at quality 75. The first decode reads only
	 * the bounds to get the source size. The long-side target is 540 on screen type 1 and 1080
	 * otherwise.
	 */
	public boolean compressImageFile(Context context, File file){
		boolean result = false;
		if(file != null && file.exists()){
			FileOutputStream output = null;
			Bitmap decode = null, backup = null;
			try {
				BitmapFactory.Options opts = null;
				opts=new BitmapFactory.Options();
				opts.inJustDecodeBounds = true;
				opts.inSampleSize = 1;
				BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
				int target = AppInfoUtils.getScreenType(context) == 1?540:1080;
				int[] targetSize = sampler.computeTargetSize(opts, target); 
				opts.inSampleSize = BitmapSampler.calculateInSampleSize(opts, targetSize[0], targetSize[1]);
				opts.inJustDecodeBounds = false;
				// With inJustDecodeBounds false, outWidth and outHeight now hold the sampled
				// bitmap's size, so the next scale maps that size onto targetSize. A 1000-px-wide
				// decode with a 540 target gives sw = 0.54.
				decode = BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
				// The early returns happen before the output stream is opened, so a decode failure
				// leaves the file untouched.
				if(decode == null){
					return result;
				}
				int width = opts.outWidth;
				int height = opts.outHeight;
				float sw = targetSize[0] / (float)width;
				float sh = targetSize[1] / (float)height;
				Matrix m = new Matrix();
				m.postScale(sw, sh);
				backup = Bitmap.createBitmap(decode, 0, 0, width, height, m, false);
				if(backup == null){
					return result;
				}
				// Opening with append false truncates the file, so the source image is replaced
				// only after both bitmaps exist.
				output = new FileOutputStream(file, false);
				backup.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, output);
				result = true;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally{
				if(decode != null){
					decode.recycle();
				}
				if(backup != null){
					backup.recycle();
				}
				if(output != null){
					try {
						output.flush();
						output.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return result;
	}
	/**
	 * Builds a path only and creates no file. An empty name becomes "img" plus the current
	 * milliseconds plus ".jpg". Null comes back when there is no contact original directory.
	 */
	public File createContactImageFile(String fileName){
		StringBuilder name = new StringBuilder();
		if(TextUtils.isEmpty(fileName)){
			String stamp = String.valueOf(System.currentTimeMillis());
			name.append(IMAGE_PREFIX).append(stamp).append(JPG_EXTENSION);
		}else{
			name.append(fileName);
		}
		File file = null;
		if(contactOriginalDir != null){
			file = new File(contactOriginalDir, name.toString());
		}
		return file;
	}
	/**
	 * Copies one byte at a time through 8 KB buffers and returns the file's path. On an
	 * IOException the partial file is deleted and null is returned. Closing the buffered input in
	 * the finally block also closes the caller's stream.
	 */
	public String copyStreamToFile(File srcFile, InputStream srcStream) {
		String filepath = null;
		BufferedInputStream inputBuffer = null;
		BufferedOutputStream outputBuffer = null;
		try {
			inputBuffer = new BufferedInputStream(srcStream, BUFFER_SIZE);
			outputBuffer = new BufferedOutputStream(new FileOutputStream(srcFile), BUFFER_SIZE);
			int nextByte;
			while ((nextByte = inputBuffer.read()) != -1) {
				outputBuffer.write(nextByte);
			}
			filepath = srcFile.getPath();
		} catch (IOException e) {
			e.printStackTrace();
			srcFile.delete();
		} finally {
			try {
				if (outputBuffer != null) {
					outputBuffer.flush();
					outputBuffer.close();
				}
				if (inputBuffer != null) {
					inputBuffer.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return filepath;
	}
	/**
	 * Builds ROOT_DIR + "contact/" + userId/receiverUserId/image/ + type and creates any missing
	 * directories.
	 */
	private static File getContactDir(String userId, String receiverUserId, String type){
		File dir = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			StringBuilder dirPath = new StringBuilder();
			dirPath.append(PathConfig.ROOT_DIR).append("contact/").append(userId)
						.append(File.separatorChar).append(receiverUserId)
							.append(File.separatorChar).append(IMAGE_DIR)
								.append(type);
			dir = new File(dirPath.toString());
			if (dir != null && !dir.exists()) {
				dir.mkdirs();
			}
		}
		return dir;
	}
	/**
	 * Builds ROOT_DIR + "user/" + userId/ + type, with no "image/" segment, unlike the contact
	 * layout.
	 */
	private static File getUserDir(String userId, String type) {
		File dir = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			StringBuilder dirPath = new StringBuilder();
			dirPath.append(PathConfig.ROOT_DIR).append("user/").append(userId)
							.append(File.separatorChar).append(type);
			dir = new File(dirPath.toString());
			if (dir != null && !dir.exists()) {
				dir.mkdirs();
			}
		}
		return dir;
	}
	/**
	 * Returns 0 for an empty path, for a file whose EXIF cannot be read, for a missing orientation
	 * tag, and for any orientation other than the three pure rotations.
	 */
	public static int getExifRotation(String filepath){
	    int rotate = 0;
	    if(TextUtils.isEmpty(filepath)) {
	        return rotate;
	    }
	    ExifInterface exif = null;
	    try {
	        exif = new ExifInterface(filepath);
	    } catch (IOException e) {
	        e.printStackTrace();
	    }
	    if(exif != null){
	        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
	        if ( orientation != -1 ) {
	            switch ( orientation ) {
	            case ExifInterface.ORIENTATION_ROTATE_90:
	                rotate = 90;
	                break;
	            case ExifInterface.ORIENTATION_ROTATE_180:
	                rotate = 180;
	                break;
	            case ExifInterface.ORIENTATION_ROTATE_270:
	                rotate = 270;
	                break;
	            }
	        }
	    }
	    return rotate;
	}
	/**
	 * When rotateImageFile wrote a separate "_normal" copy, the source is deleted and the copy
	 * renamed onto its path. After the call the original path holds the upright image.
	 */
	public static void fixImageRotation(String srcFile){
		String rotateFilePath = rotateImageFile(srcFile);
		if(!srcFile.equals(rotateFilePath)) {
			//将旋转后的图片移到原路径上
			File src = new File(srcFile);
			src.delete();
			src = new File(srcFile);
			new File(rotateFilePath).renameTo(src);
		}
	}
	/**
	 * Returns the source path unchanged when there is no rotation or decoding fails; otherwise it
	 * returns the path of the new "_normal" PNG. Decoding at inSampleSize 2 halves each side, so a
	 * 4000x3000 photo rotated 90 degrees is written as 1500x2000.
	 */
	public static String rotateImageFile(String sourceImagePath){
		int rotate = getExifRotation(sourceImagePath);
		String rotateFilePath = sourceImagePath;
		//如果有旋转角度，则修正旋转
		if ( rotate > 0 ) {
			FileInputStream fis = null;
			Bitmap src = null, rotateBitmap = null;
			try {
				fis = new FileInputStream(sourceImagePath);
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inSampleSize = 2;
				Matrix m = new Matrix();
				m.setRotate(rotate);
				src = BitmapFactory.decodeStream(fis, null, opts);
				if(src != null){
					rotateBitmap = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, true);
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally{
				if(fis != null){
					try {
						fis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if(src != null && !src.isRecycled()){
					src.recycle();
				}
			}
			if(rotateBitmap == null){
				return rotateFilePath;
			}
			rotateFilePath = getNormalFilePath(sourceImagePath);
			File file = new File(rotateFilePath);
			if(!file.exists()){
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(file);
				// The copy is PNG data even when its name keeps the source's extension, because
				// getNormalFilePath preserves that extension.
				rotateBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.flush();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally{
				if(fos != null){
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if(rotateBitmap != null && !rotateBitmap.isRecycled()){
					rotateBitmap.recycle();
				}
			}
		}
		return rotateFilePath;
	}
	/**
	 * Inserts "_normal" before the last dot: "a/b.jpg" becomes "a/b_normal.jpg". A name with no
	 * dot gets the suffix appended, and an empty name returns null.
	 */
	public static String getNormalFilePath(String fileName) {
		String result = null;
		if(TextUtils.isEmpty(fileName)){
			return result;
		}
		//旋转后的图片名加上_normal
		int point = fileName.lastIndexOf(".");
		if ( point != -1 ) {
			String path = fileName.substring(0, point);
			path += "_normal";
			path += fileName.substring(fileName.lastIndexOf("."));
			result = path;
		} else {
			result = fileName + "_normal";
		}
		return result;
	}
}
