/*
 * Shows a playback timeline over several recording files as a SeekBar with a drawn time dial.
 * phraseData gives each file a run of progress ticks (scaleStart..scaleEnd) sized by its duration
 * at the chosen precision, then phraseDay totals recorded seconds per calendar day into dayTimes
 * and shortDayTimes. onDraw reads those maps to draw day boundaries, labels and ten-minute ticks
 * across the full width. The date/progress converters interpolate linearly inside a file's tick
 * range, using the same datas list. Touch handling separates a one-finger thumb drag, which goes
 * to SeekBar, from a two-finger pinch, which widens the view's layout width up to MAX_SCAL times
 * its first measured width.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.livemgr.mode.PlaybackFileInfo;
import com.bririrex.app.sdk.contast.DateFormateConstant;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.util.VToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

public class TimeSeekbar extends SeekBar {
    public final static int       LEVEL_POINT_WIDTH = 3;
    private static final String  TAG               = "TimeSeekbar";
    /**
     * Precision codes for getDataScale and getDatePrec: SEC is one tick per second, SEC_10S one
     * per ten seconds, MIN one per minute, HOUR one per hour, DAY one per day.
     */
    private static final int     SEC               = 5;
    private static final int     SEC_10S           = 4;
    private static final int     MIN               = 3;
    private static final int     HOUR              = 2;
    private static final int     DAY               = 1;
    /**
     * Value mode holds while a pinch is active; -1 means no pinch.
     */
    private static final int     ZOOM_MODE         = 1;
    /**
     * Built on the first formatDateTime call and reused, so the pattern and time zone chosen then
     * stay for the life of the view.
     */
    private SimpleDateFormat simpleDateFormat;

    /**
     * File matched by the latest getProgressByFileOffset lookup; it is kept between calls and is
     * not cleared when a later lookup finds no range.
     */
    private PlaybackFileInfo     curPlayFile;
    /** 最大放大比例 */
    private float                MAX_SCAL      = 3;
    /** 时间刻度（默认秒） */
    public int                   timePrecision = SEC;
    /**
     * Width captured on the first zoom step; 0 means no zoom has happened yet.
     */
    private int                  mOrginalWidth     = 0;
    private int                  mode              = -1;
    /**
     * Running product of all pinch ratios; it is not clamped itself, only the value getScale
     * returns is.
     */
    private float                mCurrentScale     = 1;
    /** 第二根手指开始触摸 */
    private boolean              mutilStarted      = false;
    /** 单个thumb触摸开始 */
    private boolean              thumbStarted      = false;
    /**
     * Set only through setThumb; used for the enlarged hit test and drawn again on top of the
     * dial.
     */
    private Drawable             mThumb;
    private float                mLastTouchSpace   = 0;
    /**
     * Treated as time-ordered: the first entry is taken as the earliest file and the last as the
     * latest by the fallback branches below.
     */
    private List<PlaybackFileInfo> datas          = new CopyOnWriteArrayList<PlaybackFileInfo>();
    public boolean               isOnTouch;
    /**
     * Milliseconds of recording per pixel, recomputed on every drawScaleLine.
     */
    private float                scaleTime     = 0;
    /**
     * Recorded seconds per formatted day key; their sum spans the whole drawable width.
     */
    private HashMap<String, Long> dayTimes      = new HashMap<String, Long>();
    private HashMap<String, String> shortDayTimes = new HashMap<String, String>();
    private Paint                linePaint         = new Paint();
    private Paint                textPaint         = new Paint();

    /**
     * A quarter of the view height, fixing where ticks start and end and where car-version labels
     * sit.
     */
    private int                        paddingVer;

    /**
     * When set and it answers false, onTouchEvent ignores the event entirely.
     */
    public AllowTouchListener     allowTouchListener;

    public TimeSeekbar(Context context) {
        super(context);
        init();
    }

    public TimeSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TimeSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        int dialColor = getResources().getColor(R.color.widget_seekbar_dial);
        int textColor = getResources().getColor(R.color.widget_seekbar_text);
        linePaint.setColor(dialColor);
        linePaint.setStrokeWidth(2);
        textPaint.setColor(textColor);
        textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.font_size_8));
    }

    @Override
    public void setThumb(Drawable thumb) {
        super.setThumb(thumb);
        mThumb = thumb;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        drawScaleLine(canvas);
        canvas.restore();
        if (mThumb != null) {
            canvas.save();
            canvas.translate(getPaddingLeft() - getThumbOffset(), getPaddingTop());
            mThumb.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Seconds covered by one progress tick at the current precision; DAY and unknown codes fall
     * through to 1.
     */
    public long getDatePrec() {
        switch (timePrecision) {
            case DAY:
                break;
            case HOUR:
                return 3600;
            case MIN:
                return 60;
            case SEC_10S:
                return 10;
            case SEC:
                return 1;
            default:
                break;
        }
        return 1;
    }

    /**
     * Example: dayTimes {d1: 3600, d2: 7200} gives 10800 s; on 600 px scaleTime is 10800000 / 600
     * = 18000 ms per pixel, so d2 starts at 3600000 / 18000 = 200 px and ten-minute ticks are
     * 600000 / 18000 ≈ 33.3 px apart.
     */
    private void drawScaleLine(Canvas canvas) {
        canvas.translate(getPaddingLeft(), 0);
        long totalTime = 0;
        for (Long ms : dayTimes.values()) {
            totalTime += ms;
        }
        // Nothing is drawn until phraseDay has filled dayTimes, which also keeps the width
        // division below from running on an empty dial.
        if (totalTime == 0) {
            return;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight();
        paddingVer = height / 4;
        scaleTime = totalTime * 1000.0F / width;
        //先按时间排序日期，免得用户随意导时间导致排列乱了
        ArrayList<String> keys = new ArrayList<String>();
        keys.addAll(dayTimes.keySet());
        // Order follows the string order of the formatted day keys.
        Collections.sort(keys);

        long duration = 0;
        for (String day : keys) {
            float daystartx = duration / scaleTime;
            canvas.drawLine(daystartx, 0, daystartx, height, linePaint);
            long dayTime = dayTimes.get(day) * 1000;
            duration = duration + dayTime;
            boolean isDuration = false;
            // Only days longer than 20 minutes, or a lone day, get a label, so narrow days do not
            // stack overlapping text.
            if (dayTime > 20 * 60 * 1000 || dayTimes.size() == 1) {
                isDuration = true;
            }else {
                isDuration = false;
            }
            if (isDuration) {
                // Car builds put the full day key near the top; others put the short label,
                // falling back to the day key, at the bottom edge.
                if (GlobalConfig.isCarVersion()) {
                    canvas.drawText(day, daystartx + 2, paddingVer,
                            textPaint);
                } else {
                    String shortDayTime = shortDayTimes.get(day);
                    if (shortDayTime != null) {
                        canvas.drawText(shortDayTime, daystartx + 2, height - 2,
                                textPaint);
                    } else {
                        canvas.drawText(day, daystartx + 2, height - 2, textPaint);
                    }
                }
            }
            int hour = 0;
            float hourstartx = daystartx;
            // Each pass covers one hour of the day; hourstartx carries over between passes so
            // ticks continue across hours. A 90-minute day runs 6 ticks, then 6 × 30 min / 60 min
            // = 3 ticks, then stops at -30 min.
            while (dayTime >= 0) {
                if (dayTime < 60 * 60 * 1000) {
                    // Integer count of whole ten-minute steps in the partial hour, e.g. 25 minutes
                    // gives 2 ticks.
                    hour = (int) (6 * dayTime / (60 * 60 * 1000));
                } else {
                    hour = 6;
                }
                float hourScale = (float) (60 * 60 * 1000) / 6;
                for (int i = 0; i < hour; i++) {
                    hourstartx += hourScale / scaleTime;
                    // The sixth tick of a full hour marks the hour and starts higher, at
                    // paddingVer instead of 2 × paddingVer.
                    if (i < 5) {
                        canvas.drawLine(hourstartx, 2 * paddingVer, hourstartx, height - paddingVer,
                                linePaint);
                    } else {
                        canvas.drawLine(hourstartx, paddingVer, hourstartx, height - paddingVer,
                                linePaint);
                    }
                }
                dayTime -= 60 * 60 * 1000;
            }
        }
    }

    // 生成报警条，目前不启用
    private void drawFlags(Canvas canvas) {
        Paint paint = new Paint();
        int[] location = new int[2];
        getLocationOnScreen(location);
        for (int i = 0; i < datas.size(); i++) {
            PlaybackFileInfo info = datas.get(i);
            paint.setColor(Color.GREEN);
            float startx = location[0] + getPaddingLeft()
                    + getPointRatio(datas, i) * getWidth();
            float width = ((float) (info.scaleEnd - info.scaleStart + 1) / getMax()) * getWidth();
            canvas.drawRect(startx, getProgressDrawable().getBounds().top + getPaddingTop(), startx + 2,
                    getProgressDrawable().getBounds().bottom + getPaddingTop(), paint);
            paint.setColor(Color.RED);
            for (Long date : info.warnTimeList) {
                float wstartx = (float) (date - info.startTime) / (float) info.duration
                        * (float) width + startx;
                // A warning bar spans ten seconds of the file's duration scaled to the file's
                // drawn width.
                float ww = (float)(10) / info.duration * width;
                canvas.drawRect(wstartx, getProgressDrawable().getBounds().top + getPaddingTop(),wstartx + ww,
                        getProgressDrawable().getBounds().bottom + getPaddingTop(), paint);
            }
        }
    }

    /**
     * 开始点在seekbar上的比例
     */
    private float getPointRatio(List<PlaybackFileInfo> datas, int index) {
        // Fraction of the bar up to the first tick after file index's range.
        return (float) (datas.get(index).scaleEnd + 1) / getMax();
    }

    /**
     * 返回进度对应的时间点；不在任何区间时，超出末尾返回最后的结束时间，否则返回第一个开始时间
     */
    public long getCurDateByProgress(int progress) {
        // Example: a file with scaleStart 100, scaleEnd 159, duration 60 and startTime T maps
        // progress 130 to T + 30 × 60 / 60 = T + 30; integer division drops any fraction. An empty
        // list returns 0.
        if (datas != null && datas.size() > 0) {
            PlaybackFileInfo curInfo = null;
            for (PlaybackFileInfo info : datas) {
                // The first file whose tick range holds the progress wins.
                if (info.scaleStart <= progress && progress <= info.scaleEnd) {
                    curInfo = info;
                    break;
                }
            }
            if (curInfo != null) {
                int scaleOffset = progress - curInfo.scaleStart;
                long curTime = curInfo.startTime
                        + (scaleOffset * curInfo.duration / (curInfo.scaleEnd - curInfo.scaleStart + 1));
                return curTime;
            } else {
                // Progress in no range: past the last range gives the last endTime, anything else
                // the first startTime.
                PlaybackFileInfo lastInfo = datas.get(datas.size() - 1);
                if (progress > lastInfo.scaleEnd) {
                    return lastInfo.endTime;
                } else {
                    return datas.get(0).startTime;
                }
            }
        } else
            return 0;
    }

    /**
     * 当前进度对应的时间点
     */
    public long getCurDate() {
        int scaleStart = getProgress();
        return getCurDateByProgress(scaleStart);
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
    }

    /**
     * getProgressByDate's -1 for an unmatched date is passed straight to setProgress.
     */
    public synchronized void setProgressByDate(long date) {
        setProgress(getProgressByDate(date));
    }

    /**
     * 根据偏移所在的区间计算进度
     */
    public int getProgressByFileOffset(long offSet) {
        // The offset is compared against tick ranges, then converted with getDataScale at the
        // current precision and added to that file's scaleStart; on no match the previously stored
        // curPlayFile is used.
        if (datas != null) {
            for (PlaybackFileInfo info : datas) {
                if (offSet >= info.scaleStart && offSet <= info.scaleEnd) {
                    curPlayFile = info;
                    break;
                }
            }
        }
        if (curPlayFile != null) {
            return curPlayFile.scaleStart + getDataScale(offSet, timePrecision);
        }
        return 0;
    }

    /**
     * 不在任何区间内时返回-1
     */
    public int getProgressByDate(long date) {
        if (datas != null && datas.size() > 0) {
            for (PlaybackFileInfo info : datas) {
                // A 10-unit tolerance at both ends lets dates just outside a file still match it.
                if (info.startTime - 10 <= date && info.endTime + 10 >= date) {
                    // Uses scaleEnd - scaleStart, without +1, so endTime maps exactly to scaleEnd:
                    // scaleStart 0, scaleEnd 59, duration 60 gives 60 × 59 / 60 = 59. A zero
                    // duration maps to scaleStart.
                    int scaleOffset = info.duration == 0 ? 0 : (int) ((date - info.startTime) * (info.scaleEnd - info.scaleStart) / info.duration);
                    int offset = info.scaleStart + scaleOffset;
                    // Offsets outside 0..getMax, such as a date a few seconds before the first
                    // file, are skipped and the next file is tried; no file gives -1, while an
                    // empty list gives 0.
                    if (offset >= 0 && offset <= getMax()) {
                        return offset;
                    }
                }
            }
            return -1;
        } else
            return 0;
    }

    /**
     * 获取最接近的scalestart
     */
    public int getNearbyProgressByDate(long date) {
        if (datas != null && datas.size() > 0) {
            for (PlaybackFileInfo info : datas) {
                // Same interpolation as getProgressByDate but with no range check on the result.
                if (info.startTime - 10 <= date && info.endTime + 10 >= date) {
                    int scaleOffset = info.duration == 0 ? 0 : (int) ((date - info.startTime) * (info.scaleEnd - info.scaleStart) / info.duration);
                    int offset = info.scaleStart + scaleOffset;
                    return offset;
                }
            }
            PlaybackFileInfo lastInfo = datas.get(datas.size() - 1);
            PlaybackFileInfo firstInfo = datas.get(0);
            // Dates past the end clamp to the last scaleEnd and dates before the start to the
            // first scaleStart; a date in a gap between files snaps forward to the scaleStart of
            // the first file starting at or after it.
            if (date >= lastInfo.endTime) {
                return lastInfo.scaleEnd;
            } else if (date <= firstInfo.startTime) {
                return firstInfo.scaleStart;
            } else {
                for (PlaybackFileInfo info : datas) {
                    if (info.startTime >= date && info.endTime >= date) {
                        return info.scaleStart;
                    }
                }
                return lastInfo.scaleEnd;
            }
        } else
            return 0;
    }

    public synchronized void setDataSource(List<PlaybackFileInfo> source) {

    }

    /**
     * Gives files consecutive tick ranges from 0. Example at MIN: durations 90 and 30 give ticks
     * 0..1 and 2..2. A zero duration gives scaleEnd = start - 1, an empty range that the next file
     * starts on.
     */
    private void phraseData(List<PlaybackFileInfo> source, int timetype) {
        int start = 0;
        for (PlaybackFileInfo info : source) {
            info.scaleStart = start;
            info.scaleEnd = start + getDataScale(info.duration, timetype) - 1;
            VLog.v(TAG, info.scaleStart + "---" + info.scaleEnd + "\n");
            start = info.scaleEnd + 1;
        }
        phraseDay(source);
    }

    /**
     * 赋值相同日期（同一天）的空间长度
     */
    private void phraseDay(List<PlaybackFileInfo> datas) {
        dayTimes.clear();
        shortDayTimes.clear();
        for (PlaybackFileInfo data : datas) {
            String day = formatDate(data.startTime);
            // Files with no split times credit their whole length to the day of their start.
            if (data.splitTimeList == null || data.splitTimeList.isEmpty()) {
                if (dayTimes.containsKey(day)) {
                    dayTimes.put(day, dayTimes.get(day) + data.endTime - data.startTime);
                } else {
                    dayTimes.put(day, data.endTime - data.startTime);
                }
                // put overwrites, so the label for a day is the start time of the latest unsplit
                // file processed for it.
                shortDayTimes.put(day, formatDateTime(data.startTime));
            }else {
                // A file that crosses midnight is split at each splitTime, and each piece's length
                // is credited to the day that the piece's start formats to; the tail after the last
                // split goes to the last day.
                long lastSplitTime = data.startTime;
                for (long splitTime : data.splitTimeList) {
                    day = formatDate(lastSplitTime);
                    if (dayTimes.containsKey(day)) {
                        dayTimes.put(day, dayTimes.get(day) + splitTime - lastSplitTime);
                    } else {
                        dayTimes.put(day, splitTime - lastSplitTime);
                    }
                    shortDayTimes.put(day, formatDateTime(lastSplitTime));
                    lastSplitTime = splitTime;
                }
                // The last day's key may not exist yet, because the loop above credits each piece
                // to the day it starts in. Its label is the recording's start on the same day, else
                // the time the tail starts.
                day = formatDate(lastSplitTime);
                dayTimes.put(day, (dayTimes.containsKey(day) ? dayTimes.get(day) : 0) + data.endTime - lastSplitTime);
                shortDayTimes.put(day, formatDateTime(day.equals(formatDate(data.startTime)) ? data.startTime : lastSplitTime));
            }
        }
    }

    /** 获取数据长度 */
    private int getDataScale(long time, int precision) {
        int scale = 0;
        switch (precision) {
            case DAY:
                scale = (int)(time / 86400 + (time % 86400 == 0 ? 0 : 1));
                break;
            case HOUR:
                scale = (int)(time / 3600 + (time % 3600 == 0 ? 0 : 1));
                break;
            case MIN:
                scale = (int)(time / 60 + (time % 60 == 0 ? 0 : 1));
                break;
            case SEC_10S:
                scale = (int)(time / 10 + (time % 10 == 0 ? 0 : 1));
                break;
            case SEC:
                scale = (int)time;
                break;
            default:
                break;
        }
        return scale;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (allowTouchListener != null && !allowTouchListener.isAllowTouch()) {
            return false;
        }
        float dist = 0;
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                VLog.v(TAG, "ACTION_DOWN");
                isOnTouch = true;
                // The tip toast is shown but the event is still processed below.
                if (!isEnabled() || datas.size() <= 0) {
                    VToast.makeLong(R.string.camera_no_playback_files_tip);
                }
                if (isClickOnThumb(event)) {
                    thumbStarted = true;
                    // During a thumb drag the parent may not intercept, so a scrolling container
                    // cannot take over the gesture.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
                isOnTouch = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                VLog.v(TAG, "ACTION_POINTER_DOWN");
                isOnTouch = true;
                // Records the baseline finger spacing for the first pinch ratio and cancels any
                // thumb drag in progress.
                mLastTouchSpace = mutilTouchSpace(event);
                mode = 1;
                mutilStarted = true;
                thumbStarted = false;
                break;
            case MotionEvent.ACTION_MOVE://响应两指缩放
                // Each move scales by the ratio to the spacing of the previous move, because
                // getScale updates mLastTouchSpace.
                if (mode == ZOOM_MODE) {
                    dist = mutilTouchSpace(event);
                    intoScaleMode(getScale(mLastTouchSpace, dist));
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                VLog.v(TAG, "ACTION_POINTER_UP");
                isOnTouch = false;
                if (mode == ZOOM_MODE) {
                    dist = mutilTouchSpace(event);
                    intoScaleMode(getScale(mLastTouchSpace, dist));
                    // Leaving zoom mode here does not clear mutilStarted; the remaining finger
                    // keeps being consumed until ACTION_UP, so it cannot move the progress.
                    mode = -1;
                }
                break;
        }

        // Thumb drags pass every event to SeekBar; the final UP gives interception back to the
        // parent.
        if (!mutilStarted && thumbStarted) {// 滑动图标
            if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                thumbStarted = false;
                getParent().requestDisallowInterceptTouchEvent(false);
            }
            return super.onTouchEvent(event);
        } else {// 拖动条移动
            // 所有手指抬起，退出缩放模式
            if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                VLog.v(TAG, "ACTION_UP");
                mode = -1;
                mutilStarted = false;
            }
            // A DOWN off the thumb, and every event during a pinch, is consumed without reaching
            // SeekBar, so tapping the track does not jump the progress; later single-finger moves
            // still reach it.
            if (mutilStarted || (event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
                return true;
            }
            return super.onTouchEvent(event);
        }
    }

    /**
     * Example: spacing 200 then 240 gives ratio 1.2, so mCurrentScale 1 becomes 1.2; the returned
     * value is capped at MAX_SCAL.
     */
    private float getScale(float lastTouchSpace, float dist) {
        float scale = dist / lastTouchSpace;
        mCurrentScale *= scale;
        mLastTouchSpace = dist;
        VLog.v(TAG, "lastTouchSpace:" + lastTouchSpace + ",newDist:" + dist + ",scale:" + mCurrentScale);
        return mCurrentScale > MAX_SCAL ? MAX_SCAL : mCurrentScale;
    }

    /** 缩放到指定区间 */
    private void intoScaleMode(float scale) {
        ViewGroup.LayoutParams param = getLayoutParams();
        // On the first zoom step MAX_SCAL becomes the last file's scaleEnd per original pixel
        // times 10, at least 1; e.g. scaleEnd 3599 on 720 px gives about 50.
        if (mOrginalWidth == 0) {
            mOrginalWidth = getWidth();
            MAX_SCAL = ((datas.size() > 0) ? (float) ((float) datas.get(datas.size() - 1).scaleEnd / mOrginalWidth * 10) : 0);
            MAX_SCAL = (MAX_SCAL < 1) ? 1 : MAX_SCAL;
        }

        int nowWidth = (int) (mOrginalWidth * scale);
        // The width never shrinks below the first measured width, so pinching in only undoes
        // earlier zoom.
        param.width = (nowWidth < mOrginalWidth) ? mOrginalWidth : nowWidth;
        VLog.v(TAG, "mOrginalWidth:" + mOrginalWidth + ",WIDTH" + ":" + param.width + ",HEIGHT" + ":" + param.height);
        setLayoutParams(param);

        int shiftX = (int) (getLeft() * scale / mCurrentScale);
        if (shiftX > param.width) shiftX = param.width;
        requestLayout();
    }

    /** 判断是否点击在thumb上 */
    private boolean isClickOnThumb(MotionEvent event) {
        if (contains(mThumb.getBounds(), (int) event.getX(), (int) event.getY())) {
            return true;
        } else
            return false;
    }

    /**
     * 向外扩展thumb的触摸判定区域
     */
    public boolean contains(Rect target, int x, int y) {
        // The hit box grows by three thumb widths on each side and 1.5 heights above and below: a
        // 20 × 30 thumb with left 100 accepts x from 40 up to 180. An empty rectangle never
        // matches.
        int cunx = (int)(3.0 * (target.right - target.left));
        int cuny = (int)(1.5 * (target.bottom - target.top));
        return target.left < target.right && target.top < target.bottom // check
                // for
                // empty
                // first
                && x >= target.left - cunx && x < target.right + cunx && y >= target.top - cuny
                && y < target.bottom + cuny;
    }

    /**
     * 获取多点触摸距离
     */
    public static float mutilTouchSpace(MotionEvent event) {
        // Distance between the first two pointers; a single pointer gives 0.
        int pointCount = event.getPointerCount();
        if (pointCount > 1) {
            float dx = event.getX(0) - event.getX(1);
            float dy = event.getY(0) - event.getY(1);
            return (float) Math.sqrt(dx * dx + dy * dy);
        }
        return 0;
    }

    public void setAllowTouchListener(AllowTouchListener _lisenter) {
        allowTouchListener = _lisenter;
    }

    /**
     * Queried at the start of every touch event.
     */
    public interface AllowTouchListener {
        public boolean isAllowTouch();
    }
    /**
     * Times are held in seconds and converted to milliseconds before formatting.
     */
    private String formatDate(long timemillis) {
        return TimeUtils.formatDate(timemillis * 1000, false);
    }

    private String formatDateTime(long timemillis) {
        return formatDateTime(timemillis * 1000, false);
    }
    /**
     * isLocal only takes effect when the formatter is first built; otherwise it uses GMT+0 with
     * the pattern from DateFormateConstant and GlobalConfig.curLocale.
     */
    private String formatDateTime(long timemillis, boolean isLocal){
        if(simpleDateFormat == null){
            simpleDateFormat = new SimpleDateFormat(DateFormateConstant.getDayTime(), GlobalConfig.curLocale);
            if(!isLocal){
                simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+0"));
            }
        }
        return simpleDateFormat.format(timemillis);
    }
}
