/*
 * Draws and drives a video trim strip. The span and the playing position are held as shares of the
 * strip's width, turned into pixels by xOf and into milliseconds by multiplying with
 * videoTotalTime. updateVideoInfo or initSeekbar resets the state, and setProgress moves the line
 * during playback. A touch picks a handle on down, moves it on move and ends the drag on up. Each
 * state change ends in updateViews, which places the handles and the line and shows the span's
 * length. Thumbnails arrive as bitmaps or file paths and fill the strip up to ten.
 */
package com.bririrex.app.ui.widget.seekbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.utils.ImgUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.util.DisplayUtils;

/**
 * The trim bar of the share screen: the video's thumbnails in a strip, a left and a right handle
 * that pick the span to keep (in ms of the video), and a line at the playing position. Dragging
 * a handle reports the span to the OnSeekListener; the left handle never passes the right one.
 */
public class VideoCropSeekBar extends FrameLayout {
    private final static String TAG = "VideoCropSeekBar";
    /**
     * The most thumbnails the strip holds. Each gets equal weight, so ten share the width, and a
     * thumbnail decoded from a path is sized to a tenth of the strip's width.
     */
    public final static int MAXIMGNUM = 10;

    private LinearLayout cropThumbnailView;
    private View leftThumb;
    private View rightThumb;
    private View progressLine;
    private ProgressBar waitBar;
    private TextView selectTimeTv;
    private OnSeekListener seekListener;
    /**
     * When false, onTouchEvent refuses every touch, so the handles can't be dragged; setProgress
     * still moves the line.
     */
    private boolean seekEnable = true;
    /**
     * Length of the video in ms. With 0 or less, setProgress does nothing and both span times read
     * 0.
     */
    private long videoTotalTime;
    private String videoUrl;
    /** Span and playing position as shares (0..1) of the strip. */
    private float leftProgress = 0;
    private float rightProgress = 1;
    private float playProgress = 0;
    /**
     * Which handle the current drag moves. It is idle between gestures, and also when a down touch
     * landed too far from both handles.
     */
    private GestureMode gestureMode = GestureMode.idle;
    /**
     * How far from a handle, in px, a touch may land and still take it: 24 dp converted for the
     * screen.
     */
    private final int touchRound;

    private enum GestureMode {
        idle, left, right
    }

    /**
     * A drag reports its start, then each moved span with byUser true, then its final span.
     * setProgress reports the clamped position in ms with byUser false.
     */
    public interface OnSeekListener {
        void onStartTrackingSeek(VideoCropSeekBar seekBar);

        void onStopTrackingSeek(VideoCropSeekBar seekBar, long leftTime, long rightTime);

        void onSeekTimeChanged(VideoCropSeekBar seekBar, long leftTime, long rightTime, boolean byUser);

        void onSeekProgessChanged(VideoCropSeekBar seekBar, int progress, int max, boolean byUser);
    }

    public VideoCropSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.widget_video_crop_seekbar, this);
        cropThumbnailView = (LinearLayout) findViewById(R.id.crop_thumbnail_view);
        leftThumb = findViewById(R.id.crop_left_thumb);
        rightThumb = findViewById(R.id.crop_right_thumb);
        progressLine = findViewById(R.id.crop_progress_line);
        waitBar = (ProgressBar) findViewById(R.id.wait_progress);
        selectTimeTv = (TextView) findViewById(R.id.select_time_tv);
        touchRound = DisplayUtils.dip2px(context, 24);
    }

    public void setSeekListener(OnSeekListener seekListener) {
        this.seekListener = seekListener;
    }

    public LinearLayout getCropThumbnailView() {
        return cropThumbnailView;
    }

    public void updateVideoInfo(String url, long time) {
        videoUrl = url;
        videoTotalTime = time;
        VLog.v(TAG, "video " + videoUrl + " time = " + time);
        // A new video starts over with its whole length selected.
        initSeekbar();
    }

    /** The span back to the whole video, the position to its start. */
    public void initSeekbar() {
        leftProgress = 0;
        rightProgress = 1;
        playProgress = 0;
        updateViews();
    }

    /**
     * Span edges in ms, truncated: a left share of 0.25 on a 60000 ms video gives 15000.
     */
    private long getLeftTime() {
        return (long) (leftProgress * videoTotalTime);
    }

    private long getRightTime() {
        return (long) (rightProgress * videoTotalTime);
    }

    /** Playing position in ms; kept inside the span (a value past the end shows at its end). */
    public void setProgress(long progress) {
        if (videoTotalTime <= 0) {
            return;
        }
        // For a 60000 ms video with the span at 0.6..1, a progress of 30000 gives p 0.5, which is
        // clamped to 0.6.
        float p = (float) progress / videoTotalTime;
        playProgress = Math.max(leftProgress, Math.min(rightProgress, p));
        updateViews();
        if (seekListener != null) {
            // The reported position is the clamped one, as int ms with the length as max, so the
            // example above reports 36000, not 30000.
            seekListener.onSeekProgessChanged(this, (int) (playProgress * videoTotalTime), (int) videoTotalTime, false);
        }
    }

    public void setSeekEnable(boolean enable) {
        seekEnable = enable;
    }

    public void setWaiting(boolean show) {
        waitBar.setVisibility(show ? VISIBLE : GONE);
    }

    public void addVedioThumb(final Bitmap thumBit) {
        if (thumBit == null) {
            VLog.v(TAG, "thumBit==NULL");
            return;
        }
        // The view is added in a runnable posted to AppLib's global handler, not on the caller's
        // thread.
        AppLib.getInstance().globalHandler.post(new Runnable() {
            @Override
            public void run() {
                addThumbView(thumBit);
            }
        });
    }

    public void addVedioThumb(final String thumUrl) {
        if (thumUrl == null || thumUrl.isEmpty()) {
            return;
        }
        SystemUtils.asyncTaskExec(new AsyncTask<Object, Boolean, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Object... params) {
                // The thumbnail is decoded off the UI thread at a tenth of the strip's width and
                // its full height. Both sizes are kept at least 1 px, so a strip not yet laid out
                // still gives a valid size.
                int w = Math.max(1, cropThumbnailView.getWidth() / MAXIMGNUM);
                return ImgUtils.getImageThumbnail(thumUrl, w, Math.max(1, cropThumbnailView.getHeight()));
            }

            @Override
            protected void onPostExecute(Bitmap result) {
                // A path that fails to decode adds nothing.
                if (result != null) {
                    addThumbView(result);
                }
            }
        });
    }

    private void addThumbView(Bitmap bitmap) {
        // Thumbnails past MAXIMGNUM are dropped, whichever order they arrive in.
        if (cropThumbnailView.getChildCount() >= MAXIMGNUM) {
            return;
        }
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageBitmap(bitmap);
        // Width 0 with weight 1 splits the strip equally among the thumbnails present.
        cropThumbnailView.addView(imageView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The translations depend on laid-out positions and widths, so they are recomputed after
        // every layout.
        updateViews();
    }

    /**
     * Pixel x of a share in this view's coordinates. With the strip at left 40 and 400 px wide,
     * 0.25 maps to 140.
     */
    private float xOf(float progress) {
        return cropThumbnailView.getLeft() + progress * cropThumbnailView.getWidth();
    }

    private void updateViews() {
        // The left handle ends at its edge, the right handle starts at its edge, and the line is
        // centred on the position, so the handles frame the kept span from outside.
        leftThumb.setTranslationX(xOf(leftProgress) - leftThumb.getLeft() - leftThumb.getWidth());
        rightThumb.setTranslationX(xOf(rightProgress) - rightThumb.getLeft());
        progressLine.setTranslationX(xOf(playProgress) - progressLine.getLeft() - progressLine.getWidth() / 2f);
        String span = TimeUtils.generateTime(getRightTime() - getLeftTime());
        // The text is set only when it differs, since setProgress calls this on every playback
        // update.
        if (!span.contentEquals(selectTimeTv.getText())) {
            selectTimeTv.setText(span);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A strip without width can't map x to a share, so touches are refused until it is laid
        // out.
        if (!seekEnable || cropThumbnailView.getWidth() == 0) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            // The nearer handle within reach is taken; a touch elsewhere does nothing.
            float toLeft = Math.abs(x - xOf(leftProgress));
            float toRight = Math.abs(x - xOf(rightProgress));
            // Declining the down touch means the rest of that gesture is not delivered to this
            // view.
            if (Math.min(toLeft, toRight) > touchRound) {
                gestureMode = GestureMode.idle;
                return false;
            }
            // On a tie, a touch left of the left handle takes the left one, and any other takes
            // the right. When both handles sit at one point, this lets the user pull them apart
            // either way.
            gestureMode = toLeft < toRight || (toLeft == toRight && x < xOf(leftProgress)) ? GestureMode.left : GestureMode.right;
            if (seekListener != null) {
                seekListener.onStartTrackingSeek(this);
            }
            return true;
        case MotionEvent.ACTION_MOVE:
            // A move while no handle is taken is ignored inside moveThumb.
            moveThumb(x);
            return true;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (gestureMode == GestureMode.idle) {
                return false;
            }
            // The release point is applied too, before the final span is reported.
            moveThumb(x);
            gestureMode = GestureMode.idle;
            if (seekListener != null) {
                seekListener.onStopTrackingSeek(this, getLeftTime(), getRightTime());
            }
            return true;
        }
        return false;
    }

    private void moveThumb(float x) {
        // Touch x becomes a share of the strip, clamped to 0..1. With the strip at 40 and 400 px
        // wide, x 240 gives 0.5 and x 500 gives 1.
        float p = (x - cropThumbnailView.getLeft()) / cropThumbnailView.getWidth();
        p = Math.max(0, Math.min(1, p));
        if (gestureMode == GestureMode.left) {
            // A handle stops at the other one, so left never exceeds right, and the span may
            // shrink to zero length.
            leftProgress = Math.min(p, rightProgress);
        } else if (gestureMode == GestureMode.right) {
            rightProgress = Math.max(p, leftProgress);
        } else {
            return;
        }
        // The playing position is pulled back inside the new span.
        playProgress = Math.max(leftProgress, Math.min(rightProgress, playProgress));
        updateViews();
        if (seekListener != null) {
            seekListener.onSeekTimeChanged(this, getLeftTime(), getRightTime(), true);
        }
    }
}
