/*
 * Draws a GPS track as a blurred stroke path plus a start dot. updateTrack records the track in a
 * TrackStatus and hands it to a pooled worker, which marks the status done, fires a one-time
 * callback and requests a redraw. The view keeps only the newest TrackStatus and flags replaced
 * ones as cancelled, so stale workers stop early. A track given before layout is stored and
 * processed once onLayout knows the size. invalidate is rerouted through the application's UI
 * handler so the worker thread can call it.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.bz.gpsmgr.model.GpsTrack;
import com.bririrex.app.sdk.common.VCallBack;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.VThreadPool;

public class VTrackView extends View {
    private static double pixelSpan;
    /**
     * Static, so it is shared by all instances; init and onLayout replace it.
     */
    private static Point centerPoint = new Point(0, 0);
    private Context mContext;
    private Paint linePaint = new Paint();
    private PaintFlagsDrawFilter pfdFilter = new PaintFlagsDrawFilter(0,
            Paint.FILTER_BITMAP_FLAG);
    private Point startPoint;
    private Paint startCirclePaint = new Paint();
    private int height;
    private int width;
    /**
     * The current job; a new track gets a new TrackStatus rather than reusing this one.
     */
    private TrackStatus status = new TrackStatus();
    private VCallBack callBack;

    public VTrackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        centerPoint = new Point(0, 0);
        int blue = getResources().getColor(R.color.color_blue_20eefc);
        // OUTER blur draws a 10 px glow only outside the stroked shape.
        BlurMaskFilter blurMaskFilter = new BlurMaskFilter(10,
                BlurMaskFilter.Blur.OUTER);// 为画笔设置滤镜

        // 线条画笔的设置
        linePaint.setMaskFilter(blurMaskFilter);// 为画笔设置滤镜
        linePaint.setColor(blue);
        linePaint.setStrokeWidth(10f);
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);

        // 初始点画笔的设置
        startCirclePaint.setMaskFilter(blurMaskFilter);// 为画笔设置滤镜
        startCirclePaint.setColor(blue);
        startCirclePaint.setStyle(Paint.Style.FILL);
    }

    protected void onLayout(boolean changed, int left, int top, int right,
            int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (width != this.getWidth() || height != this.getHeight()) {
            // Zero sizes are skipped so the stored size and center stay usable.
            if (getWidth() == 0 || getHeight() == 0)
                return;
            width = this.getWidth();
            height = this.getHeight();
            centerPoint = new Point(width / 2, height / 2);
            // isCheck is true only if work never started, forcing a fresh status for a track
            // stored before layout.
            updateTrack(status.track, status.pathStatus == 0);
        }
    }

    @Override
    public void invalidate() {
        // Posting lets callers off the main thread, such as the worker, request a redraw; the real
        // invalidate runs on the handler's thread.
        VApplication.getApplication().globalUiHanlder
                .post(new Runnable() {
                    public void run() {
                        VTrackView.super.invalidate();
                    };
                });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // BlurMaskFilter is not supported by hardware-accelerated drawing, so the view switches to
        // a software layer.
        disableHardwareRendering(this);
        canvas.setDrawFilter(pfdFilter);
        canvas.drawPath(status.path, linePaint);
        if (startPoint != null)
            canvas.drawCircle(startPoint.x, startPoint.y, 10, startCirclePaint);
        super.onDraw(canvas);
    }

    public static void disableHardwareRendering(View view) {
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public boolean isLineOk() {
        return status.isOk();
    }

    public void addCallback(VCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Synchronized so status replacement from layout and from callers cannot interleave.
     */
    public synchronized void updateTrack(GpsTrack track, boolean isCheck) {
        if (track == null)
            return;

        // Before layout only the track is remembered; an equal track keeps its existing status.
        if (width == 0 || height == 0) {
            if (!track.equals(status.track)) {
                status.isCancel = true;
                status = new TrackStatus();
                status.track = track;
            }
            return;
        }

        // A new track or a forced check cancels the old status, so its worker returns early, and
        // starts a fresh one.
        if (!track.equals(status.track) || isCheck) {
            status.isCancel = true;
            status = new TrackStatus();
            status.track = track;
        }
        else if (status.pathStatus != 0) {
            invalidate();
            return;
        }

        invalidate();
        status.pathStatus = 1;
        VThreadPool.start(new VRunnable("view_trace") {
            // Captured at start so a later replacement of status does not redirect this worker.
            TrackStatus mStatus = status;

            public void vrun() {
                try {
                    drawTrackToPath(mStatus);
                    // The callback fires only on success and is then cleared, so it runs at most
                    // once per addCallback.
                    if (callBack != null && mStatus.isOk()) {
                        callBack.callBack(true);
                        callBack = null;
                    }
                } catch (Exception e) {
                    // On failure this status is cancelled and isOk stays false.
                    mStatus.isCancel = true;
                }
                invalidate();
            }
        });
    }

    private void drawTrackToPath(TrackStatus mStatus) {
        // A cancelled status stays at pathStatus 1 and never reports isOk.
        if (mStatus.isCancel)
            return;
        mStatus.pathStatus = 2;
    }

    private static class TrackStatus {
        GpsTrack track;
        boolean isCancel = false;
        /**
         * 0 means not started, 1 queued in a worker, 2 done.
         */
        int pathStatus = 0;
        Path path = new Path();

        boolean isOk() {
            return (pathStatus == 2);
        }
    }
}
