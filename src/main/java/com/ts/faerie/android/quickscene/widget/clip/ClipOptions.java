/*
 * Builds the settings for an image crop through chained setters and sends them to
 * ClipImageActivity as Intent extras under fixed keys; createFromBundle rebuilds them from that
 * Intent. Both methods use the same key constants and defaults, so an option read back is the one
 * that was sent.
 */
package com.ts.faerie.android.quickscene.widget.clip;

import android.app.Activity;
import android.content.Intent;

import com.ts.faerie.android.quickscene.activitys.ClipImageActivity;

/**
 * What ClipImageActivity crops: the picture to read, where to write the crop, the frame's
 * height-to-width ratio and the widest output; carried in the starting Intent.
 */
public class ClipOptions {
    private static final String KEY_ASPECT_RATIO = "aspectRatio";
    private static final String KEY_MAX_WIDTH = "maxWidth";
    private static final String KEY_INPUT_PATH = "inputPath";
    private static final String KEY_OUTPUT_PATH = "outputPath";
    private static final int DEFAULT_MAX_WIDTH = 1080;

    private float mAspectRatio = 1F;
    private int mMaxWidth = DEFAULT_MAX_WIDTH;
    private String mInputPath;
    private String mOutputPath;

    public ClipOptions aspectRatio(float aspectRatio) {
        mAspectRatio = aspectRatio;
        return this;
    }

    public ClipOptions maxWidth(int maxWidth) {
        mMaxWidth = maxWidth;
        return this;
    }

    public ClipOptions inputPath(String inputPath) {
        mInputPath = inputPath;
        return this;
    }

    public ClipOptions outputPath(String outputPath) {
        mOutputPath = outputPath;
        return this;
    }

    public float getAspectRatio() {
        return mAspectRatio;
    }

    public int getMaxWidth() {
        return mMaxWidth;
    }

    public String getInputPath() {
        return mInputPath;
    }

    public String getOutputPath() {
        return mOutputPath;
    }

    public void startForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ClipImageActivity.class);
        intent.putExtra(KEY_ASPECT_RATIO, mAspectRatio);
        intent.putExtra(KEY_MAX_WIDTH, mMaxWidth);
        intent.putExtra(KEY_INPUT_PATH, mInputPath);
        intent.putExtra(KEY_OUTPUT_PATH, mOutputPath);
        // The crop's result comes back to the calling activity's onActivityResult with this
        // request code.
        activity.startActivityForResult(intent, requestCode);
    }

    public static ClipOptions createFromBundle(Intent intent) {
        // Missing extras fall back to a ratio of 1 and a width of 1080, the same as a fresh
        // builder, while missing paths stay null.
        return new ClipOptions()
                .aspectRatio(intent.getFloatExtra(KEY_ASPECT_RATIO, 1F))
                .maxWidth(intent.getIntExtra(KEY_MAX_WIDTH, DEFAULT_MAX_WIDTH))
                .inputPath(intent.getStringExtra(KEY_INPUT_PATH))
                .outputPath(intent.getStringExtra(KEY_OUTPUT_PATH));
    }
}
