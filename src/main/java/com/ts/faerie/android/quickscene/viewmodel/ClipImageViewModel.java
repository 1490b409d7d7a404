package com.ts.faerie.android.quickscene.viewmodel;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

import com.ts.faerie.android.quickscene.R;
import com.ts.faerie.android.quickscene.base.BaseViewModel;
import com.ts.faerie.android.quickscene.base.RepositoryImpl;
import com.ts.faerie.android.quickscene.callbacks.ClipImageCallback;
import com.ts.faerie.android.quickscene.utils.ImageUtil;
import com.ts.faerie.android.quickscene.utils.LogUtils;
import com.ts.faerie.android.quickscene.utils.QuickSceneToast;
import com.ts.faerie.android.quickscene.widget.clip.ClipOptions;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * ClipImageActivity's ViewModel
 */
public class ClipImageViewModel extends BaseViewModel<RepositoryImpl> {
    private static final String TAG = "ClipImageViewModel";
    private static final int HALF = 2;
    private static final int DEFAULT_SAMPLE = 1;
    private static final int PICTURE_QUALITY = 50;
    /**
     * Output path
     */
    public String mOutputPath;
    /**
     * Incoming path
     */
    public String mInputPath;
    /**
     * The width of the largest picture to be processed
     */
    public int mMaxWidth;
    /**
     * Angle required for photo adjustment
     */
    public int mDegree;
    /**
     * File width
     */
    public int mSourceWidth;
    /**
     * File height
     */
    public int mSourceHeight;
    /**
     * Picture sampling ratio
     */
    public int mSampleSize;
    /**
     * Generated Bitmap
     */
    public Bitmap mBitmap;
    private ClipImageCallback mClipImageCallback;

    public ClipImageViewModel(Application application) {
        super(application);
    }

    /**
     * Set callback
     *
     * @param clipImageCallback callback
     */
    public void setClipImageCallback(ClipImageCallback clipImageCallback) {
        mClipImageCallback = clipImageCallback;
    }

    /**
     * Initialize ClipOptions for shearing
     *
     * @param intent intent
     * @return return  ClipOptions
     */
    public ClipOptions initClipOptions(Intent intent) {
        ClipOptions clipOptions = ClipOptions.createFromBundle(intent);
        mOutputPath = clipOptions.getOutputPath();
        mInputPath = clipOptions.getInputPath();
        mMaxWidth = clipOptions.getMaxWidth();
        return clipOptions;
    }

    /**
     * To deal with the picture bitmap
     *
     * @param maxWidth max width
     * @return bitmap
     */
    public Bitmap handlePictureBitmap(int maxWidth) {
        // If the picture is rotated 90 or 270 degrees, the width and height are relative to the rotation exchange
        boolean isWidthHeightSwitched;
        mDegree = ImageUtil.readPictureDegree(mInputPath);
        if (mDegree == 90 || mDegree == 270) {
            isWidthHeightSwitched = true;
        } else {
            isWidthHeightSwitched = false;
        }
        Bitmap bitmap;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass reads only the header (outWidth/outHeight), so no pixel memory is allocated
        // before the sample size is known.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(mInputPath, options);
        mSourceWidth = options.outWidth;
        mSourceHeight = options.outHeight;
        LogUtils.error(TAG + " mSourceWidth:" + mSourceWidth);
        LogUtils.error(TAG + " mSourceHeight:" + mSourceHeight);

        // The width the user sees after rotation is the stored height when the degree is 90 or
        // 270, so that side is measured against maxWidth.
        int requestSize = isWidthHeightSwitched ? mSourceHeight : mSourceWidth;
        // Default original image not processed
        mSampleSize = findBestSample(requestSize, maxWidth);
        options.inJustDecodeBounds = false;
        options.inSampleSize = mSampleSize;
        // RGB_565 uses two bytes per pixel instead of four; transparency is dropped, which is
        // acceptable for a JPEG source.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        bitmap = BitmapFactory.decodeFile(mInputPath, options);
        if (mDegree != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(mDegree);
            Bitmap adjustedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                    bitmap.getWidth(),
                    bitmap.getHeight(),
                    matrix,
                    false);
            // createBitmap may return the same instance when the matrix is identity, so only a
            // distinct source is recycled.
            if (adjustedBitmap != bitmap && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            bitmap = adjustedBitmap;
        }
        return bitmap;
    }

    /**
     * Finds the power-of-two sample size that brings half the size down to at most maxWidth
     */
    private static int findBestSample(int requestSize, int maxWidth) {
        // Starts from half the size, so the loop ends once half of the decoded width fits; e.g.
        // requestSize 4000, maxWidth 1000 gives i 2000 then 1000 and sample 2 (decoded width
        // 2000).
        int i = requestSize / HALF;
        int sample = DEFAULT_SAMPLE;
        while (i > maxWidth) {
            i /= HALF;
            sample *= HALF;
        }

        return sample;
    }

    /**
     * Cropping image generation
     *
     * @param centerPicFile Previous Picture
     * @return Picture of cropping
     */
    public Bitmap createClippedBitmap(File centerPicFile) {
        // With sample 1 the preview already holds full-resolution pixels, so the callback's bitmap
        // can be used without re-decoding the region.
        if (mSampleSize <= 1) {
            LogUtils.debug("y must be greater than 0--0");
            //If it is the original picture(not scaled), return directly
            return mClipImageCallback.getBitmap(centerPicFile);
        } else {
            float[] matrixValues = mClipImageCallback.getClipMatrixValues();
            float scale = matrixValues[0];
            float transformX = matrixValues[2];
            float transformY = matrixValues[5];
            Rect clipRect = mClipImageCallback.getClipBorder();
            //Map the clip border back to coordinates of the source picture
            float x = (clipRect.left - transformX) / scale * mSampleSize;
            float y = (clipRect.top - transformY) / scale * mSampleSize;
            float regionWidth = clipRect.width() / scale * mSampleSize;
            float regionHeight = clipRect.height() / scale * mSampleSize;
            //Calculate the real cutting position with angle
            RectF temp = new RectF(x, y, x + regionWidth, y + regionHeight);
            // Coordinates above are in the rotated (displayed) frame, while BitmapRegionDecoder
            // reads the file in its stored orientation, so the rect is mapped back by mDegree.
            Rect realRect = getRealRect(temp);
            BitmapFactory.Options options = new BitmapFactory.Options();
            //Rotate angle of truncated block
            Matrix matrix = new Matrix();
            // The decoded region is in stored orientation; rotating by mDegree restores what the
            // user saw in the clip box.
            matrix.setRotate(mDegree);
            //If the width of the truncated area is larger than the specified max width
            if (mMaxWidth > 0 && regionWidth > mMaxWidth) {
                //The sample is calculated according to the truncated size
                int sampleSize = findBestSample((int) regionWidth, mMaxWidth);
                options.inSampleSize = sampleSize;
                float widthOption = regionWidth / sampleSize;
                float scaleMax = (float) mMaxWidth / widthOption;
                //Scaling
                matrix.postScale(scaleMax, scaleMax);
            }
            BitmapRegionDecoder decoder = null;
            try {
                decoder = BitmapRegionDecoder.newInstance(mInputPath, false);
                Bitmap bitmap = decoder.decodeRegion(realRect, options);
                // Called after the region is decoded and before the final bitmap is built.
                mClipImageCallback.updateRecycleImageViewBitmap();
                Bitmap adjustedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                        bitmap.getWidth(),
                        bitmap.getHeight(), matrix, false);
                return adjustedBitmap;
            } catch (Exception e) {
                // Any decode failure falls back to the callback's bitmap for the output file.
                return mClipImageCallback.getBitmap(centerPicFile);
            } finally {
                // The decoder holds native resources, so it is released on every path, including
                // the early return in try.
                if (decoder != null && !decoder.isRecycled()) {
                    decoder.recycle();
                }
            }
        }
    }

    /**
     * Processing shearing
     *
     * @param activity activity
     * @param intent   intent
     */
    public void handleClipImage(Activity activity, Intent intent) {
        File centerPic = new File(mOutputPath);
        //Output stream
        FileOutputStream out = null;
        try {
            // The bitmap is built before the stream is opened, since opening it truncates the
            // output file; mOutputPath may be the same file as the input.
            mBitmap = createClippedBitmap(centerPic);
            out = new FileOutputStream(mOutputPath);
            LogUtils.debug(TAG + " FileOutputStream:" + out.toString());
            //Compress screenshots into File stream
            mBitmap.compress(Bitmap.CompressFormat.JPEG, PICTURE_QUALITY, out);
            //Destruct the read bitmap stream and release the image resources
            if (!mBitmap.isRecycled()) {
                mBitmap.recycle();
            }
            // RESULT_OK is only set after compress has run; on any exception the caller receives
            // whatever result was set before.
            activity.setResult(Activity.RESULT_OK, intent);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            LogUtils.debug(TAG + " clipImage1:" + e.toString());
        } catch (Exception e) {
            LogUtils.error(TAG + " clipImage:" + e.toString());
            QuickSceneToast.showQuickSceneToast(activity.getResources().getString(R.string.can_not_clip_picture));
        } finally {
            ioClose(out);
        }
    }

    private void ioClose(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Saving pictures
     *
     * @param path path of save
     */
    private void saveImg(String path) {
        File centerPic = new File(path);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            mBitmap = createClippedBitmap(centerPic);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            LogUtils.error(TAG + " error writing file：" + e.toString());
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    LogUtils.error(TAG + " io write file error" + e.toString());
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Print the image, related information,
     */
    public void logImageInfo() {
        LogUtils.debug(TAG + " output the path in the screenshot:" + mOutputPath);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(mOutputPath, options);
        LogUtils.debug(TAG + " imgWidth：" + options.outWidth);
        LogUtils.debug(TAG + " imgHeight：" + options.outHeight);
    }

    /**
     * Maps a rect from the displayed, rotated frame back to the stored frame using source
     * dimensions; for 90 degrees the displayed x becomes stored y measured from the bottom, e.g.
     * height 3000, right 500 gives top 2500.
     */
    private Rect getRealRect(RectF tempRect) {
        switch (mDegree) {
            case 90:
                return new Rect((int) tempRect.top, (int) (mSourceHeight - tempRect.right),
                        (int) tempRect.bottom, (int) (mSourceHeight - tempRect.left));
            case 180:
                return new Rect((int) (mSourceWidth - tempRect.right),
                        (int) (mSourceHeight - tempRect.bottom),
                        (int) (mSourceWidth - tempRect.left), (int) (mSourceHeight - tempRect.top));
            case 270:
                return new Rect((int) (mSourceWidth - tempRect.bottom), (int) tempRect.left,
                        (int) (mSourceWidth - tempRect.top), (int) tempRect.right);
            // Any degree other than 90, 180 or 270, including 0, is passed through unchanged.
            default:
                return new Rect((int) tempRect.left, (int) tempRect.top, (int) tempRect.right,
                        (int) tempRect.bottom);
        }
    }
}
