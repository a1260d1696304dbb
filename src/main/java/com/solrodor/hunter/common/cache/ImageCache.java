package com.solrodor.hunter.common.cache;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Memory cache of the bitmaps that Volley's ImageLoader loads, counted in entries.
 */
public class ImageCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

	private static final int DEFAULT_SIZE = 100;

	public ImageCache() {
		this(DEFAULT_SIZE);
	}

	public ImageCache(int maxSize) {
		super(maxSize);
	}

	@Override
	public Bitmap getBitmap(String url) {
		return get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		put(url, bitmap);
	}
}
