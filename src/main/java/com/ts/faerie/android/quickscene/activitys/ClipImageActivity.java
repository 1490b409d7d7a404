/*
 * Shows the picture from the intent under a fixed crop frame, lets the user drag it, then cuts out
 * the framed part. processLogic reads the options and bitmap through the view model and registers
 * this activity as its callback. layoutClipFrame sizes the frame and fits the picture once the
 * image view has a size. The touch listener moves one shared Matrix, and getBitmap maps the frame
 * back through that Matrix into bitmap pixels. mClipBorder and mMatrix are shared between layout,
 * dragging and cropping.
 */
package com.ts.faerie.android.quickscene.activitys;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ts.faerie.android.quickscene.R;
import com.ts.faerie.android.quickscene.base.BaseActivity;
import com.ts.faerie.android.quickscene.callbacks.ClipImageCallback;
import com.ts.faerie.android.quickscene.global.MessageEvent;
import com.ts.faerie.android.quickscene.viewmodel.ClipImageViewModel;
import com.ts.faerie.android.quickscene.widget.clip.ClipOptions;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 裁剪图片：图片铺满裁剪框，拖动选择区域，确定后把框内部分写到输出路径。
 */
public class ClipImageActivity extends BaseActivity<ClipImageViewModel> implements ClipImageCallback {

    /**
     * Margin on each side of the frame, in dp; layoutClipFrame multiplies it by the display
     * density, so 16 dp at density 3 gives 48 px.
     */
    private static final int FRAME_MARGIN_DP = 16;

    private ImageView mImageView;
    private View mClipFrame;
    private ClipOptions mClipOptions;
    private Bitmap mBitmap;
    /**
     * Holds only scale and translation, with equal x and y scale; getBitmap relies on this by
     * reading MSCALE_X for both axes.
     */
    private final Matrix mMatrix = new Matrix();
    /**
     * Frame position in image-view pixels, the same coordinates as the matrix translation.
     */
    private final Rect mClipBorder = new Rect();
    /**
     * Last touch position, updated on every event so each move is measured from the previous
     * event.
     */
    private float mLastX;
    private float mLastY;

    /**
     * Starts the options of a crop; ClipOptions.startForResult opens this screen.
     */
    public static ClipOptions prepare() {
        return new ClipOptions();
    }

    @Override
    public void initToolbar() {
        mImageView = findViewById(R.id.clip_image);
        mClipFrame = findViewById(R.id.clip_frame);
    }

    @Override
    public int getContentViewId() {
        return R.layout.qs_activity_clip_image;
    }

    @Override
    public void processLogic() {
        mClipOptions = mViewModel.initClipOptions(getIntent());
        mViewModel.setClipImageCallback(this);
        // The screen width in pixels is passed to handlePictureBitmap; a null result leaves the
        // frame laid out but the picture unpositioned and dragging disabled.
        mBitmap = mViewModel.handlePictureBitmap(getResources().getDisplayMetrics().widthPixels);
        mImageView.setImageBitmap(mBitmap);
        // The view has no size until it is laid out, so the frame is placed from this listener; it
        // reruns only when width or height changes, and the first layout counts because the old
        // size is zero.
        mImageView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
                layoutClipFrame();
            }
        });
    }

    /**
     * The frame spans the width less margins, its height by the aspect ratio, centred; the picture
     * is scaled to cover it and centred on it.
     */
    private void layoutClipFrame() {
        int margin = (int) (FRAME_MARGIN_DP * getResources().getDisplayMetrics().density);
        int width = mImageView.getWidth() - 2 * margin;
        // The aspect ratio is height over width: a 1080 px wide view at density 3 gives width 1080
        // - 96 = 984, ratio 1 gives height 984, and in an 1800 px tall view top is (1800 - 984) /
        // 2 = 408.
        int height = (int) (width * mClipOptions.getAspectRatio());
        int left = margin;
        int top = (mImageView.getHeight() - height) / 2;
        mClipBorder.set(left, top, left + width, top + height);
        mClipFrame.setLayoutParams(new FrameLayout.LayoutParams(width, height, Gravity.CENTER));
        if (mBitmap == null) {
            return;
        }
        // The larger of the two scales makes the picture cover the frame both ways: a 2000 x 1000
        // bitmap in a 984 square frame gets max(0.492, 0.984) = 0.984, giving 1968 x 984.
        float scale = Math.max((float) width / mBitmap.getWidth(), (float) height / mBitmap.getHeight());
        mMatrix.setScale(scale, scale);
        // Centres the scaled picture on the frame; with the numbers above, x = 540 - 1968 / 2 =
        // -444 and y = 900 - 984 / 2 = 408.
        mMatrix.postTranslate(mClipBorder.centerX() - mBitmap.getWidth() * scale / 2,
                mClipBorder.centerY() - mBitmap.getHeight() * scale / 2);
        mImageView.setImageMatrix(mMatrix);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void setListener() {
        findViewById(R.id.clip_cancel).setOnClickListener(this);
        findViewById(R.id.clip_confirm).setOnClickListener(this);
        // Returning true consumes the whole gesture so move events keep arriving; the first move
        // is measured from the ACTION_DOWN point stored below.
        mImageView.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_MOVE && mBitmap != null) {
                float[] values = getClipMatrixValues();
                float picWidth = mBitmap.getWidth() * values[Matrix.MSCALE_X];
                float picHeight = mBitmap.getHeight() * values[Matrix.MSCALE_Y];
                // the picture keeps covering the frame
                float dx = Math.max(mClipBorder.right - picWidth - values[Matrix.MTRANS_X],
                        Math.min(mClipBorder.left - values[Matrix.MTRANS_X], event.getX() - mLastX));
                float dy = Math.max(mClipBorder.bottom - picHeight - values[Matrix.MTRANS_Y],
                        Math.min(mClipBorder.top - values[Matrix.MTRANS_Y], event.getY() - mLastY));
                // The delta is clamped between how far the right edge may still move left and how
                // far the left edge may move right: with frame 48..1032 and a 1968 px picture at x
                // -444, the bounds are -492 and 492, so a 600 px drag right moves it 492.
                mMatrix.postTranslate(dx, dy);
                mImageView.setImageMatrix(mMatrix);
            }
            mLastX = event.getX();
            mLastY = event.getY();
            return true;
        });
    }

    @Override
    public void onClick(View view) {
        // Both buttons close the screen; only confirm first passes this activity and the intent to
        // handleClipImage and then logs the image.
        if (view.getId() == R.id.clip_confirm) {
            mViewModel.handleClipImage(this, getIntent());
            mViewModel.logImageInfo();
        }
        finish();
    }

    /**
     * The part of the shown picture under the frame.
     */
    @Override
    public Bitmap getBitmap(File file) {
        float[] values = getClipMatrixValues();
        float scale = values[Matrix.MSCALE_X];
        // Frame edges are mapped back through the matrix into bitmap pixels: (48 + 444) / 0.984 =
        // 500 for x and 984 / 0.984 = 1000 for width. Math.max and Math.min keep rounding from
        // reaching outside the bitmap, which createBitmap would reject with an exception.
        int x = Math.max(0, (int) ((mClipBorder.left - values[Matrix.MTRANS_X]) / scale));
        int y = Math.max(0, (int) ((mClipBorder.top - values[Matrix.MTRANS_Y]) / scale));
        int width = Math.min(mBitmap.getWidth() - x, (int) (mClipBorder.width() / scale));
        int height = Math.min(mBitmap.getHeight() - y, (int) (mClipBorder.height() / scale));
        return Bitmap.createBitmap(mBitmap, x, y, width, height);
    }

    @Override
    public Rect getClipBorder() {
        return mClipBorder;
    }

    @Override
    public float[] getClipMatrixValues() {
        // A fresh array on each call, so callers cannot change mMatrix through it.
        float[] values = new float[9];
        mMatrix.getValues(values);
        return values;
    }

    @Override
    public void updateRecycleImageViewBitmap() {
        // Detaches the bitmap from the view only; mBitmap still refers to it.
        mImageView.setImageBitmap(null);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
    }
}
