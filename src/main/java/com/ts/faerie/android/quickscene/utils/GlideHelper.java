/*
 * Loads images into ImageViews through Glide with center-crop, a white placeholder while loading
 * and disk caching of the decoded resource. The URL loaders return without loading when the target
 * view is null or the URL is null or empty. When a load fails, the caller's placeholderId is
 * shown.
 */
package com.ts.faerie.android.quickscene.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ts.faerie.android.quickscene.R;

public class GlideHelper {

    private static final String TAG = "GlideHelper";

    public static void loadBigImageView(Context context, String url, ImageView imageView, ImageView maskView, int placeholderId) {
        if (imageView == null || TextUtils.isEmpty(url)) {
            return;
        }
        RequestOptions requestOptions = new RequestOptions();

        Glide.with(imageView).load(url).centerCrop().placeholder(R.color.white).error(placeholderId).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(imageView);
        // The mask view always receives the fixed ic_bg_musk resource, whatever the url, with the
        // same options as the main image.
        Glide.with(maskView).load(R.mipmap.ic_bg_musk).centerCrop().placeholder(R.color.white).error(placeholderId).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(maskView);
    }

    public static void loadBigImageView(Context context, String url, ImageView imageView, int placeholderId) {
        if (imageView == null || TextUtils.isEmpty(url)) {
            return;
        }
        RequestOptions requestOptions = new RequestOptions();

        Glide.with(imageView).load(url).centerCrop().placeholder(R.color.white).error(placeholderId).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(imageView);
        LogUtils.debug("GlideHelper" + "between");
    }

    /**
     * 加载本地图片
     *
     * @param imageView imageView
     * @param resId     本地图片id
     */
    public static void loadLocalImageView(ImageView imageView, int resId) {
        // Only the view is checked here; resId is loaded the same way a URL is, with no check on
        // its value.
        if (imageView == null) {
            return;
        }
        RequestOptions requestOptions = new RequestOptions();
        Glide.with(imageView)
                .load(resId)
                .centerCrop()
                .placeholder(R.color.white)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(imageView);
    }

}
