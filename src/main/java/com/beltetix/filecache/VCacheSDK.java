/*
 * Process-wide singleton that holds the application Context and a Volley ImageLoader backed by
 * VCacheBitmap's cache. initSDK must run before instance(), getContext() or imageLoader are used,
 * because they stay null until then; later calls do nothing.
 */
package com.beltetix.filecache;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

public class VCacheSDK {

	private static boolean				initialized	= false;
	public static ImageLoader 			imageLoader;
	private static Context 				mCtx;
	private static VCacheSDK 			instance;

	public static VCacheSDK instance() {
		return instance;
	}

	private VCacheSDK() {
	}
	
	public static Context getContext() {
		return mCtx;
	}

	public static void initSDK( Context context ) {
		if (initialized) return;
		// Checks again under the class lock, so two first calls at once build only one queue and
		// loader.
		synchronized (VCacheSDK.class) {
			if (!initialized) {
				instance = new VCacheSDK();
				mCtx = context;
				RequestQueue requestQueue = Volley.newRequestQueue(mCtx);
				imageLoader = new ImageLoader(requestQueue, VCacheBitmap.getInstance());
			}
			initialized = true;
		}
	}
	
}
