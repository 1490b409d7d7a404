package com.beltetix.filecache;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * The in-memory bitmap cache of the image loader: an LRU cache holding up to an eighth of the
 * heap, keyed by the loader's cache keys.
 */
public class VCacheBitmap implements ImageLoader.ImageCache {
	private static VCacheBitmap instance;
	private final LruCache<String, Bitmap> cache;

	private VCacheBitmap() {
		// maxKb and sizeOf both count in kilobytes. For example, a 256 MB heap gives 262144 KB / 8
		// = 32768 KB of cache.
		int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
		cache = new LruCache<String, Bitmap>(maxKb) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				// This must use the same unit as maxKb. Integer division makes a bitmap under 1 KB
				// count as 0.
				return value.getByteCount() / 1024;
			}
		};
	}

	public static synchronized VCacheBitmap getInstance() {
		if (instance == null) {
			instance = new VCacheBitmap();
		}
		return instance;
	}

	@Override
	public Bitmap getBitmap(String url) {
		return cache.get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		cache.put(url, bitmap);
	}
}
