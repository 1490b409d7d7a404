package com.quarero.app.common.utils.glide;

import android.content.Context;

import com.bumptech.glide.Glide;

public class GlideImgManager {

    /** Loads the picture into Glide's cache ahead of showing it. */
    public static void preload(Context context, String url) {
        // Only fills the cache; nothing is displayed or returned.
        Glide.with(context).load(url).preload();
    }
}
