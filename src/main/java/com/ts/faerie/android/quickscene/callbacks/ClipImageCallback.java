/*
 * Image-clipping contract: bitmap from a file, clip border rectangle, clip matrix values and a
 * view-refresh request.
 */
package com.ts.faerie.android.quickscene.callbacks;

import android.graphics.Bitmap;
import android.graphics.Rect;

import java.io.File;

/**
 * 裁剪图片接口方法
 */
public interface ClipImageCallback {
	Bitmap getBitmap(File file);

	Rect getClipBorder();
	
	float[] getClipMatrixValues();
	
	void updateRecycleImageViewBitmap();
}
