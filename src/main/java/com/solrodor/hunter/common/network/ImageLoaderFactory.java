/*
 * Process-wide holder of one started Volley RequestQueue and an ImageLoader built on it with an
 * ImageCache. The same queue also serves arbitrary requests passed to add. The first getInstance
 * fixes the context and starts the queue; later calls ignore their context argument.
 */
package com.solrodor.hunter.common.network;

import android.content.Context;

import com.android.volley.Network;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import com.solrodor.hunter.common.cache.ImageCache;

import java.io.File;

public final class ImageLoaderFactory {

    /**
     * 单实例
     */
    private static ImageLoaderFactory instance;

    /**
     * 图片下载器句柄
     */
    private ImageLoader imageLoader = null;

    /**
     * 请求队列
     */
    private RequestQueue requestQueue = null;

    /**
     * 缓存
     */
    private ImageCache imageCache = null;

    /**
     * 上下文
     */
    private Context context = null;

    /**
     * <code>ImageLoaderFactory</code>构造函数
     */
    private ImageLoaderFactory(Context context) {
        // Storing the application context keeps the singleton from holding on to an activity.
        this.context = context.getApplicationContext();
        // 初始化缓存
        imageCache = new ImageCache();

        // 初始化队列
        requestQueue = createRequestQueue(this.context);
        imageLoader = new ImageLoader(requestQueue, imageCache);
    }

    public synchronized static ImageLoaderFactory getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoaderFactory(context);
        }

        return instance;
    }

    public void clearCache() {
        if (imageCache != null) {
            // Clears only imageCache. The DiskBasedCache owned by the queue keeps its entries.
            imageCache.evictAll();
        }
    }

    public <T> Request<T> add(Request<T> request) {
        return requestQueue.add(request);
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    private RequestQueue createRequestQueue(Context context) {
        // getExternalCacheDir returns null when external storage is unavailable, so the internal
        // cache directory is used instead.
        File rootCache = context.getExternalCacheDir();

        if (rootCache == null) {
            rootCache = context.getCacheDir();
        }

        File cacheDir = new File(rootCache, "photos/");
        // The mkdirs result is not checked. Volley's DiskBasedCache creates its root directory
        // itself when it initializes.
        cacheDir.mkdirs();
        HttpStack stack = new HurlStack();
        Network network = new BasicNetwork(stack);
        // The disk cache is capped at 1024 × 1024 × 25 = 26,214,400 bytes. Every cacheable
        // response on this queue shares it, not only images.
        RequestQueue queue = new RequestQueue(new DiskBasedCache(cacheDir, 1024 * 1024 * 25), network);
        // Starts the dispatcher threads; requests added to a queue that was never started are not
        // processed.
        queue.start();
        return queue;
    }
}
