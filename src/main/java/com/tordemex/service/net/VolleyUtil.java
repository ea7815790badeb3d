/*
 * Builds one process-wide Volley ImageLoader on first use and hands it out to every later caller.
 * Its request queue runs on the application context, and a bitmap cache keyed by URL sits in front
 * of the network.
 */
package com.tordemex.service.net;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.tordemex.driver.RuLaiApplication;

/** Volley image loading of the older screens, with a small memory cache. */
public class VolleyUtil {
	private static VolleyUtil instance;
	private final ImageLoader imageLoader;

	private VolleyUtil() {
		// LruCache's default sizeOf counts entries, not bytes, so the cache keeps at most 20
		// bitmaps of any size and evicts the least recently used one.
		final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(20);
		imageLoader = new ImageLoader(Volley.newRequestQueue(RuLaiApplication.Instance()), new ImageLoader.ImageCache() {
			public Bitmap getBitmap(String url) {
				return cache.get(url);
			}

			public void putBitmap(String url, Bitmap bitmap) {
				cache.put(url, bitmap);
			}
		});
	}

	/**
	 * Synchronized, so that two threads asking at the same time cannot each build a queue and
	 * loader.
	 */
	public static synchronized VolleyUtil getInstance() {
		if (instance == null) instance = new VolleyUtil();
		return instance;
	}

	public ImageLoader getImageLoader() {
		return imageLoader;
	}
}
