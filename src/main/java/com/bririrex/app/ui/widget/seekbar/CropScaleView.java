/*
 * Draws a five-minute time ruler under a crop selection and turns the selection's on-screen
 * position into clip times and a locked-video file name. onLayout caches this view's size and
 * window position. onDraw derives the milliseconds-per-pixel scale, and the first time it can,
 * sets the seekbar's default 60 s selection. The crop methods measure the crop area view in window
 * coordinates against the ruler centre, multiply by that scale, and map the offsets through
 * totalScaleView around centerTime. The thumb, crop area and text views must be set before drawing
 * and the crop methods use them.
 */
package com.bririrex.app.ui.widget.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.service.DeviceService;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class CropScaleView extends View {
    /**
     * Milliseconds covered by one major division of the ruler.
     */
    private final static int minute_scale_time = 60 * 1000; 
    /**
     * The ruler spans five major divisions, so its centre falls at division 2.5.
     */
    private final static int minute_max = 5;
    /**
     * Each major division is split into six sub-intervals of 10 s each, and the drawing loop draws
     * six major lines.
     */
    private final static int ms_max = 6;
    private static final int DEFAULT_CROP_DURATION = 60 * 1000;
    private int paddingVer;
    /**
     * Stays true until the default crop selection has been applied once.
     */
    private boolean isFirstOnLayout = true;
    private int minuteScaleW = 0;
    private int msScaleW = 0;
    private Paint linePaint;
    private Paint textPaint;
    /**
     * Play time shown at the ruler's centre; labels and crop offsets are measured from it.
     */
    private long centerTime = System.currentTimeMillis();
    private View cropLeftThumb;
    private View cropRightThumb;
    private View cropAreaView;
    private TextView cropText;
    private static final String LOCK_VIDEO_SUFFIX_MP4 = ".mp4";
    private static final String LOCK_VIDEO_SUFFIX_FLV = ".flv";
    /**
     * This view's window position, filled in onLayout; scaleLoc[0] + width / 2 is the ruler centre
     * x that the crop methods subtract.
     */
    private int[] scaleLoc = new int[2];
    private int width;
    private int height;
    /**
     * Milliseconds per pixel, computed in onDraw.
     */
    private int scaleTime;
    TimeCropSeekBar seekbar;
    private DeviceService devSer;
    TotalScaleView totalScaleView;

    public CropScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint = new Paint();
        textPaint = new Paint();
        int paintColor = this.getResources().getColor(R.color.widget_seekbar_dial);
        int textColor = this.getResources().getColor(R.color.widget_seekbar_text);
        linePaint.setColor(paintColor);
        linePaint.setStrokeWidth(2f);
        textPaint.setColor(textColor);
        textPaint.setTextSize(this.getResources().getDimensionPixelSize(R.dimen.font_size_8));
        devSer = AppLib.getInstance().devMgr;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Refreshes only when the size changes to a non-zero value, so a move without a resize
        // keeps the old scaleLoc.
        if (width != getWidth() || height != getHeight()) {
            if (getWidth() == 0 || getHeight() == 0) {
                return;
            }
            width = getWidth();
            height = getHeight();
            this.getLocationInWindow(scaleLoc);
            
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int dx = 0;
        if (cropLeftThumb != null) {
            int w = width;
            // The thumb has not been measured yet, so drawing is retried shortly instead of using
            // a zero width.
            if (cropLeftThumb.getWidth() == 0) {
                postInvalidateDelayed(10);
                return;
            }
            // Removing one thumb width and shifting by half of it (dx) makes the ticks run from
            // one thumb centre to the other.
            w -= cropLeftThumb.getWidth();
            paddingVer = height / 4;
            minuteScaleW = w / minute_max;
            msScaleW = minuteScaleW / ms_max;
            dx = cropLeftThumb.getWidth() / 2;
            // Example: w = 1000 gives 300000 / 1000 = 300 ms per pixel; the integer division
            // truncates.
            scaleTime = minute_max * minute_scale_time / w;
            if (isFirstOnLayout && seekbar != null) {
                // At 300 ms per pixel this is 60000 / 300 = 200 px.
                seekbar.setDefaultCropSelectlay(DEFAULT_CROP_DURATION / scaleTime);//60S时长
                isFirstOnLayout = false;
            }
            
        }
        for (int i = 0; i < ms_max; i++) {
            canvas.drawLine(i * minuteScaleW + dx, 0, i * minuteScaleW + dx, height, linePaint);
            // The sixth major line (i == 5) closes the ruler and gets no label or minor ticks.
            if (i == minute_max) {
                break;
            }
            canvas.drawText(getTextByScaleNum(i), i * minuteScaleW + dx + 2, height - 2, textPaint);
            for (int j = 1; j < ms_max; j++) {
                canvas.drawLine(minuteScaleW * i + dx + msScaleW * j, paddingVer, minuteScaleW * i + dx + msScaleW * j, height
                        - paddingVer, linePaint);
            }
        }
        super.onDraw(canvas);
    }
    
    private String getTextByScaleNum(int position) {
        if(totalScaleView == null){
            return "";
        }
        // Label i sits (i - 2.5) minutes from the centre: i = 0 gives -150000 ms and i = 4 gives
        // +90000 ms, which totalScaleView maps to a real time.
        return TimeUtils.formatTime(totalScaleView.getRealTimeByPlayTime(centerTime, (long) ((position - minute_max / 2f)* minute_scale_time)), false);
    }
    
    public void setCenterTime(long time) {
        VLog.v("tag", "setProgressByTime setCenterTime=" + time);
        if (time != centerTime) {
            centerTime = time;
            invalidate();
        }
    }
    
    /**
     * 设置拖动的view
     * 
     * @param leftThumb
     * @param rightThumb
     */
    void setCropThumb(View leftThumb, View rightThumb) {
        cropLeftThumb = leftThumb;
        cropRightThumb = rightThumb;
    }

    void setCropAreaView(View cropView) {
        cropAreaView = cropView;
    }

    void setCropTextView(TextView tv) {
        cropText = tv;
    }
    
    void updateCropText() {
        cropText.setText(getDurationTime());
    }
    
    VVideo getCropVideo(Device device, boolean isSnap) {
        int[] loc = new int[2];
        cropAreaView.getLocationInWindow(loc);
        // Offsets in ms of the crop edges from the ruler centre, e.g. a left edge 100 px left of
        // centre at 300 ms per pixel gives -30000.
        long left_real_time = (loc[0] - (scaleLoc[0] + width / 2)) * scaleTime;
        long right_real_time = (loc[0] + cropAreaView.getWidth() - (scaleLoc[0] + width / 2)) * scaleTime;
        // Truncates to whole seconds; integer division rounds toward zero, so negative offsets
        // move toward the centre.
        left_real_time = (left_real_time / 1000) * 1000;
        right_real_time = (right_real_time / 1000) * 1000;
        long duraTime = (right_real_time - left_real_time) / 1000;
        // Cap the clip at 300 s: the excess seconds come off the right end, in ms.
        if (duraTime > 300) {
            long remove = duraTime - 300;
            right_real_time -= remove * 1000;
            duraTime = 300;
        }
        // Converts both offsets to real times; lenTime is the real-time span in seconds and can
        // differ from the capped ruler length duraTime.
        left_real_time = this.totalScaleView.getRealTimeByPlayTime(this.centerTime, left_real_time);
        long rightTime = this.totalScaleView.getRealTimeByPlayTime(this.centerTime, right_real_time);
        long lenTime = (rightTime - left_real_time) / 1000;
        // Name is "L_", the UTC start stamp, real length, capped ruler length, then optional _A
        // and _S flags.
        String name = "L" + "_" + format(left_real_time) + "_" + lenTime + "_" + duraTime;
        if (device.isPostCamDev()) {
            name = name + "_" + "A";
        }
        if (isSnap) {
            name = name + "_" + "S";
        }
        // FLV is chosen only when a device is connected and lacks MP4 support; otherwise MP4 is
        // used.
        if (devSer.getCurConnectDev() != null && (!devSer.getCurConnectDev().isSupportMp4())) {
            name += LOCK_VIDEO_SUFFIX_FLV;
        } else {
            name += LOCK_VIDEO_SUFFIX_MP4;
        }
        VVideo lockItem = new VVideo(name, device);
        lockItem.isLocked = true;
        return lockItem;
    }
    
    /**
     * 剪切开始时间点
     */
    long getCropLeftTime() {
        int[] loc = new int[2];
        cropAreaView.getLocationInWindow(loc);
        long left_real_time = (loc[0] - (scaleLoc[0] + width / 2)) * scaleTime;
        left_real_time = (left_real_time / 1000) * 1000;
        left_real_time = this.totalScaleView.getRealTimeByPlayTime(this.centerTime, left_real_time);
        return left_real_time;
    }
    
    /**
     * 获取剪切结束时间点
     */
    long getCropRightTime() {
        int[] loc = new int[2];
        cropAreaView.getLocationInWindow(loc);
        // Adding 1000 ms before truncating rounds the end up: 12300 becomes 13000, and an exact
        // 12000 also becomes 13000.
        long right_real_time = (loc[0] + cropAreaView.getWidth() - (scaleLoc[0] + width / 2)) * scaleTime + 1000;
        right_real_time = (right_real_time / 1000) * 1000;
        right_real_time = totalScaleView.getRealTimeByPlayTime(this.centerTime, right_real_time);
        return right_real_time;
    }
    
    /**
     * 获取剪切时间长度
     */
    String getDurationTime() {
        // Width times scale, clamped to 1 s to 300 s; e.g. 200 px at 300 ms per pixel gives 60000
        // and shows "01:00".
        long duraTime = cropAreaView.getWidth() * scaleTime;
        if (duraTime < 1000) {// 剪切时长最少1s
            duraTime = 1000;
        } else if (duraTime >= 300*1000) {
            duraTime = 300*1000;
        }
        return TimeUtils.format(duraTime, "mm:ss", true);
    }

    public String format(long time) {
        // A new formatter is built on each call, fixed to GMT+0 so the name does not follow the
        // device's time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        TimeZone clientTimeZone = TimeZone.getTimeZone("GMT+0");
        sdf.setTimeZone(clientTimeZone);
        return sdf.format(new Date(time));
    }
}
