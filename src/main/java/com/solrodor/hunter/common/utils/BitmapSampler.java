/*
 * Computes display sizes and BitmapFactory sample sizes for images, and decodes bitmaps at reduced
 * resolution. Each decode helper first reads only the bounds, derives inSampleSize from them with
 * calculateInSampleSize, then decodes again with bounds-only mode off, so the full-size pixels are
 * never loaded. The instance methods size thumbnails against limits scaled by the screen density
 * at construction; the static ones need no instance.
 */
package com.solrodor.hunter.common.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;

import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;

public class BitmapSampler {

	private float density;
	
	public static final int MAX_WIDTH = 1080;
	
	private static final int MID_WIDTH = 720;
	
	public static final int MIN_WIDTH = 540;
	
	private static final float MAX_ASPECT_RATIO = 2;
	
	private static final float MIN_ASPECT_RATIO = 9f / 16f;
	
	/** 图片长边最大值,单位dp */
	private int thumbWidth = 200;
	
	/** 图片短边最小值,单位dp */
	private int thumbHeight = 80;
	
	protected Resources resources;
	
	public BitmapSampler(Context context) {
		resources = context.getResources();
		density = resources.getDisplayMetrics().density;
		// Converts the dp limits to pixels once: at density 2 they become 400 and 160, the float
		// product truncated back to int.
		thumbWidth *= density;
		thumbHeight *= density;
	}
	
	/**
	 * 图片缩放至最佳比例
	 */
	public float[] computeScaledSize(String path) {
		// Returns {width, height} in pixels from the file's bounds alone. The aspect ratio is
		// clamped to 9:16 through 2:1 before scaling, so long images are reshaped: 1000x300 at
		// density 2 has ratio 3.33 clamped to 2; height 300 is not below 160 and width exceeds
		// 400, giving 400x200. Images already within the limits keep their own size.
		float[] imageSize = {0, 0};
		
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		
		float w = opts.outWidth;
		float h = opts.outHeight;
		float ratio = w/h;
		if (ratio < MIN_ASPECT_RATIO)
			ratio = MIN_ASPECT_RATIO;
		else if (ratio > MAX_ASPECT_RATIO)
			ratio = MAX_ASPECT_RATIO;
		
		// Landscape images are first raised to the minimum height, else capped at the maximum
		// width; other images get the same tests with the sides swapped, and a square image takes
		// that second branch.
		if (w > h) {	// width > height
			if (h < thumbHeight) {
				imageSize[0] = thumbHeight*ratio;
				imageSize[1] = thumbHeight;
			} else if (w > thumbWidth){
				imageSize[0] = thumbWidth;
				imageSize[1] = thumbWidth/ratio;
			} else {
				imageSize[0] = w;
				imageSize[1] = h;
			}
		} else {
			if (w < thumbHeight) {
				imageSize[0] = thumbHeight;
				imageSize[1] = thumbHeight/ratio;
			} else if (h > thumbWidth){
				imageSize[0] = thumbWidth*ratio;
				imageSize[1] = thumbWidth;
			} else {
				imageSize[0] = w;
				imageSize[1] = h;
			}
		}
		
		return imageSize;
	}
	
	/**
	 * 图片缩放至长或宽不大于maxSize
	 */
	public int[] computeTargetSize(BitmapFactory.Options opts, int maxSize) {
		// Sets the longer side to maxSize, keeps the ratio and truncates the other side: 4000x3000
		// with maxSize 1080 gives 1080x810. A square image takes the else branch and gets maxSize
		// on both sides; images within maxSize are unchanged.
		int[] imageSize = new int[2];
		
		float w = opts.outWidth;
		float h = opts.outHeight;
		float ratio = w/h;
		
		if (w > maxSize || h > maxSize) {
			if (w > h) {	// width > height
				imageSize[0] = maxSize;
				imageSize[1] = (int) (maxSize/ratio);
			} else {
				imageSize[0] = (int) (maxSize*ratio);
				imageSize[1] = maxSize;
			}
		} else {
			imageSize[0] = (int) w;
			imageSize[1] = (int) h;
		}
		
		return imageSize;
	}
	
    public static  Bitmap decodeSampledResource(Resources res, int resId,
            int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }
    
    public static Bitmap decodeThumbnail(final String path, final int size) {
    	BitmapFactory.Options options = new BitmapFactory.Options();
    	options.inJustDecodeBounds = true;
    	options.inSampleSize = 1;
    	BitmapFactory.decodeFile(path, options);
    	
        int w = size;
        // Height follows the image's aspect ratio: size 200 on a 4000x3000 image gives h = 150.
        int h = Math.round(w * ((float)options.outHeight/(float)options.outWidth));

        options.inSampleSize = calculateInSampleSize(options, w, h);
        options.inJustDecodeBounds = false;
        Bitmap source = BitmapFactory.decodeFile(path, options);
        // extractThumbnail center-crops and scales the sampled bitmap to exactly w x h, and
        // OPTIONS_RECYCLE_INPUT recycles that intermediate bitmap.
        return ThumbnailUtils.extractThumbnail(source, w, h, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }
    
    public static Bitmap decodeSampledFile(String pathName,
            int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inSampleSize = 1;
        BitmapFactory.decodeFile(pathName, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(pathName, options);
    }
    
    public static Bitmap decodeSampledFileDescriptor(FileDescriptor fileDescriptor,
            int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
    }
    
    public static int calculateInSampleSize(BitmapFactory.Options options,
            int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Example: 4000x3000 requested at 1080x720 gives round(3000/720 = 4.17) = 4 and
        // round(4000/1080 = 3.70) = 4, so 4; 12,000,000 / 16 = 750,000 pixels is under the cap
        // 1080 * 720 * 2 = 1,555,200, so it is not raised. Images no larger than the request stay
        // at 1.
        if (height > reqHeight || width > reqWidth) {
            // Calculate ratios of height and width to requested height and width
        	int ratioHeight = Math.round((float) height / (float) reqHeight);
            int ratioWidth = Math.round((float) width / (float) reqWidth);

            // Choose the smallest ratio as inSampleSize value, this will guarantee
            // a final image with both dimensions larger than or equal to the
            // requested height and width.
            inSampleSize = ratioHeight < ratioWidth ? ratioHeight : ratioWidth;
        	
        	// This offers some additional logic in case the image has a strange
            // aspect ratio. For example, a panorama may have a much larger
            // width than height. In these cases the total pixels might still
            // end up being too large to fit into memory. So we should be more
            // aggressive with sample down the image (=larger inSampleSize).
            final float totalPixels = width * height;
            // Anything more than 2x the requested pixels we'll sample down further.
            final float totalReqPixelsCap = reqWidth * reqHeight * 2;
            while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
                inSampleSize++;
            }
            
        }
        return inSampleSize;
    }
    
    public static  int calculateSampleSizeFromStream(InputStream is) {
        int inSampleSize = 1;

		if (is != null) {
			try {
				// available() counts bytes readable without blocking, and the thresholds treat
				// that as the image size: 3 MB lies between 2 MB and 4 MB and gives 6, while
				// anything up to 512 KB, or a stream that throws, gives 1.
				int length = is.available();

				if (length > 4 * 1024 * 1024) {// big than 4M
					inSampleSize = 8;
				} else if (length > 2 * 1024 * 1024) {
					inSampleSize = 6;
				} else if (length > 1 * 1024 * 1024) {// big than 1M
					inSampleSize = 4;
				} else if (length > 512 * 1024) {// big than 512k
					inSampleSize = 2;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return inSampleSize;
    }
    
    public static int getSampleSizeByFile(final String pathName) {
        int inSampleSize = 1;
        if (pathName != null) {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(pathName, options);
            // Portrait images are sampled toward 720x1080 and all others toward 1080x720; the
            // check below keeps the result at 1 or more.
            if (options.outHeight > options.outWidth) {
                inSampleSize = BitmapSampler.calculateInSampleSize(options, MID_WIDTH, MAX_WIDTH);
            } else {
                inSampleSize = BitmapSampler.calculateInSampleSize(options, MAX_WIDTH, MID_WIDTH);
            }
            if (inSampleSize <= 1) {
                inSampleSize = 1;
            }
        }
        return inSampleSize;
    }
}
