package com.solrodor.hunter.common.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

/**
 * Effects the image caches put on their thumbs: round thumbs, and the gray contact thumbs.
 */
public final class BitmapEffects {

	/**
	 * 圆形图片: the centered square of the bitmap, cut to a circle. Null for a null bitmap.
	 */
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		// For a 300x200 bitmap, size is 200, left is 50 and top is 0, so the middle 200x200 square
		// is kept.
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		int left = (bitmap.getWidth() - size) / 2;
		int top = (bitmap.getHeight() - size) / 2;
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		// With SRC_IN the bitmap shows only where the circle was drawn, so this must come after
		// drawCircle and before drawBitmap. The corners stay transparent, which is why the output
		// is ARGB_8888.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
		return output;
	}

	/**
	 * 灰度图片 for a contact's thumb. Null for a null bitmap.
	 */
	public static Bitmap processContactThumb(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		ColorMatrix matrix = new ColorMatrix();
		// Saturation 0 turns each color to its gray and leaves alpha as it was.
		matrix.setSaturation(0);
		Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(matrix));
		canvas.drawBitmap(bitmap, 0, 0, paint);
		return output;
	}
}
