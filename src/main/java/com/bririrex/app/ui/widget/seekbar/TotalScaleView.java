/*
 * Draws a horizontal time scale for a list of playback files and converts between thumb pixel
 * positions and recording times. setDataSource copies the files and totals their seconds per
 * calendar day. onDraw then sets the milliseconds per pixel from those totals and the usable
 * width, assigns each file a pixel range, and draws day boundaries, labels and ten-minute ticks.
 * The time lookups rely on those ranges, so they match the data only after a draw has run. The
 * thumb must be set with setThumbView before progress is read or written; progress is its centre
 * offset from this view's left edge in window coordinates.
 */
package com.bririrex.app.ui.widget.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.livemgr.mode.PlaybackFileInfo;
import com.bririrex.app.sdk.contast.DateFormateConstant;
import com.bririrex.app.sdk.utils.VLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

public class TotalScaleView extends View {
    private static String    TAG        = "TotalScaleView";
    /**
     * Playback files in list order; onDraw writes each file's cropStart and cropEnd pixel range
     * into these shared objects.
     */
    private List<PlaybackFileInfo> datas      = new ArrayList<PlaybackFileInfo>();
    private int              width, height, paddingVer, thumbWidth;
    /**
     * 每像素对应的毫秒数
     */
    private int              scaleTime;
    private View             thumbView;

    /**
     * Recorded seconds per day, keyed by the formatted day string; filled by phraseData.
     */
    private HashMap<String, Long> dayTimes = new HashMap<String, Long>();
    /**
     * Label per day key, formatted as a time of day from a file start within that day.
     */
    private HashMap<String, String> shortDayTimes = new HashMap<String, String>();
    /**
     * This view's window position, captured on layout and subtracted in getProgress.
     */
    private int[]            scaleLoc   = new int[2];
    private Paint            linePaint  = new Paint();
    private Paint            textPaint  = new Paint();
    private SimpleDateFormat simpleDateFormat, simpleTimeFormat;

    public TotalScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int lineColor = getResources().getColor(R.color.widget_seekbar_dial);
        int textColor = getResources().getColor(R.color.widget_seekbar_text);
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(2f);
        textPaint.setColor(textColor);
        int textSize = getResources().getDimensionPixelSize(R.dimen.font_size_8);
        textPaint.setTextSize(textSize);
    }

    void setThumbView(View view) {
        thumbView = view;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Sizes and the window location are refreshed only when the size changes; paddingVer is a
        // quarter of the height and sets the tick lengths.
        if (width != getWidth() || height != getHeight()) {
            width = getWidth();
            height = getHeight();
            paddingVer = height / 4;
            getLocationInWindow(scaleLoc);
        }
    }

    /**
     * Reused on every draw to hold the day keys sorted as strings.
     */
    ArrayList<String> list = new ArrayList<String>();

    @Override
    protected void onDraw(Canvas canvas) {
        if (thumbView != null) thumbWidth = thumbView.getWidth();
        long totalDaySeconds = 0;
        for (Long seconds : dayTimes.values()) {
            totalDaySeconds += seconds;
        }
        // 每像素对应毫秒数
        if (totalDaySeconds == 0 || getMax() == 0) {
            super.onDraw(canvas);
            return;
        }
        // For example, 86400 s over a getMax of 864 px gives 86,400,000 / 864 = 100,000 ms per
        // pixel.
        scaleTime = (int) (totalDaySeconds * 1000 / getMax());
        if (scaleTime <= 0) {
            VLog.w(TAG, "scaleTime <= 0");
            return;
        }

        // Crop ranges are rebuilt here because they depend on scaleTime, which changes with the
        // width and the data.
        updatePlaybackFileScale();

        list.clear();
        list.addAll(dayTimes.keySet());
        Collections.sort(list);
        // Running total of milliseconds of all earlier days, used to place each day's boundary
        // line.
        long showDateTime = 0;
        for (String time : list) {
            // 各个天的分界线
            int left = (int) showDateTime / scaleTime + thumbWidth / 2;
            canvas.drawLine(left, 0, left, height, linePaint);

            long dayMillisSeconds = dayTimes.get(time) * 1000;
            showDateTime += dayMillisSeconds;

            boolean isShowDateTime = false;
            // The label is drawn only for days longer than 1200 s (20 minutes), unless there is
            // only one day.
            if (dayMillisSeconds > 1200 * 1000 || dayTimes.size() == 1) {
                isShowDateTime = true;
            }
            if (isShowDateTime) {
                if (GlobalConfig.isCarVersion()) {
                    canvas.drawText(time, left + 2, paddingVer, textPaint);
                } else {
                    String value = shortDayTimes.get(time);
                    if (value != null) {
                        canvas.drawText(value, left + 2, height - 2, textPaint);
                    } else {
                        canvas.drawText(time, left + 2, height - 2, textPaint);
                    }
                }

            }
            // 每十分钟画一条刻度
            while (dayMillisSeconds >= 0) {
                int count = 6;
                if (dayMillisSeconds < 1000 * 60 * 60) {
                    count = (int) (6 * dayMillisSeconds / (1000 * 60 * 60));
                }
                for (int i = 0; i < count; i++) {
                    // 10分钟对应像素
                    left = left + (600 * 1000) / scaleTime;
                    if (i < 5) {
                        canvas.drawLine(left, paddingVer * 2, left, height - paddingVer, linePaint);
                    } else {
                        canvas.drawLine(left, paddingVer, left, height - paddingVer, linePaint);
                    }
                }
                dayMillisSeconds -= 1000 * 60 * 60;
            }
        }

        super.onDraw(canvas);
    }

    // 获取当前位置的时间，单位秒
    long getCurrentTime() {
        return getTimeByProgress(getProgress());
    }

    // 获取进度对应的时间，单位秒
    long getTimeByProgress(int progress) {
        // With no files the current time plus the raw zone offset is returned, in seconds.
        if (datas == null || datas.isEmpty()) {
            return (System.currentTimeMillis() + TimeZone.getDefault().getRawOffset()) / 1000;
        } else {
            PlaybackFileInfo fileInfo = null;
            boolean isFind = false;
            for (PlaybackFileInfo info : datas) {
                if ((info.cropStart <= progress && progress <= info.cropEnd)) {
                    isFind = true;
                    fileInfo = info;
                    break;
                }
            }
            if (isFind && fileInfo != null) {
                if (fileInfo.cropEnd == fileInfo.cropStart) {
                    return fileInfo.startTime;
                } else if (progress == fileInfo.cropStart) {
                    return fileInfo.startTime;
                } else if (progress == fileInfo.cropEnd) {
                    return fileInfo.startTime + fileInfo.duration;
                } else {
                    // Scaled in thousandths: with crop 0..100, start 1000 and duration 600,
                    // progress 25 gives offset 250 and time 1000 + 600 * 250 / 1000 = 1150.
                    int offset = (progress - fileInfo.cropStart) * 1000 / (fileInfo.cropEnd - fileInfo.cropStart);
                    return fileInfo.startTime + fileInfo.duration * offset / 1000;
                }
            }
            // A progress in no range falls in a gap or past the ends: beyond the last file gives
            // its end, otherwise the first file's start.
            PlaybackFileInfo last = datas.get(datas.size() - 1);
            if (progress > last.cropEnd) {
                return last.endTime;
            }
            return datas.get(0).startTime;
        }
    }

    /** 根据时间得到seekbar进度 */
    int getProgressByTime(long time) {

        if (datas == null || datas.size() <= 0) return getMax();
        PlaybackFileInfo playback = null;
        for (PlaybackFileInfo info : datas) {
            // Each file is matched with 10 seconds of tolerance on both sides.
            if (info.startTime - 10 <= time && info.endTime + 10 >= time) {
                playback = info;
                break;
            }
        }
        if (playback != null) {
            // The same thousandths scaling as in getTimeByProgress is used; a file of zero
            // duration maps to its start.
            int offset = playback.duration == 0 ? 0 : (int) ((time - playback.startTime) * 1000 / playback.duration);
            // With start 1000, duration 600 and crop 0..100, time 1300 gives offset 500 and
            // progress 50.
            return playback.cropStart + (playback.cropEnd - playback.cropStart) * offset / 1000;
        } else {
            PlaybackFileInfo last = null;
            for (PlaybackFileInfo info : datas) {
                // A time between files snaps to the previous file's end, or to the first file's
                // start if it comes before all of them; a time after every file falls through to
                // getMax.
                if (info.startTime > time) {
                    if (last != null) return last.cropEnd;
                    else
                        return info.cropStart;
                }
                last = info;
            }
        }
        return getMax();
    }

    /**
     * 时间轴的时间根据mutilip转换到对应的播放时间，单位毫秒<br/>
     * 
     * @param time
     *            当前时间轴点的时间，毫秒
     * @param mutilip
     *            偏移量，毫秒，正数快进，负数快退
     */
    public long getRealTimeByPlayTime(long time, long mutilip) {
        if (mutilip == 0 || datas == null || datas.isEmpty()) return time + mutilip;
        // 传进来的时间毫秒转为时间秒计算
        long timeS = time / 1000;
        long offsetS = Math.round(mutilip / 1000f);
        long startTimeS = timeS;
        PlaybackFileInfo fileInfo = null;
        for (PlaybackFileInfo info : datas) {
            if (info.startTime <= startTimeS && startTimeS <= info.endTime) {
                fileInfo = info;
                break;
            }
        }
        // 在没有刻录文件的时间量进行查找
        if (fileInfo == null) {
            // Outside every file the offset is applied one to one, with no compression.
            return (timeS + offsetS) * 1000;
        }
        long residue = Math.abs(offsetS);
        int position = datas.indexOf(fileInfo);
        while (true) {
            if (offsetS > 0) {
                // 经过压缩比之后，计算当前文件结束时的时间，到结束所对应的原文件，一共占用了多少秒
                // 当前文件结束时间 - 上次文件剩余秒数
                long fileRemainTime = Math.round((fileInfo.endTime - startTimeS) / fileInfo.compressRaito);
                if (residue == fileRemainTime) {
                    return fileInfo.endTime * 1000;
                } else if (residue > fileRemainTime) {
                    position++;
                    if (position < datas.size()) {
                        fileInfo = datas.get(position);
                        startTimeS = fileInfo.startTime;
                        residue = residue - fileRemainTime;
                    } else {
                        // Past the last file the remaining seconds are extrapolated with the last
                        // file's ratio.
                        return startTimeS * 1000 + (long) (residue * fileInfo.compressRaito * 1000);
                    }
                } else {
                    return startTimeS * 1000 + (long) (residue * fileInfo.compressRaito * 1000);
                }
            } else {
                // 当前文件开始时间到上次文件结束之间一共占用了多少原文件时间
                // 上次文件结束时间 - 当前文件开始时间
                long fileRemainTime = Math.round((startTimeS - fileInfo.startTime) / fileInfo.compressRaito);
                if (residue == fileRemainTime) {
                    return fileInfo.startTime * 1000;
                } else if (residue > fileRemainTime) {
                    position--;
                    if (position >= 0) {
                        fileInfo = datas.get(position);
                        startTimeS = fileInfo.endTime;
                        residue = residue - fileRemainTime;
                    } else {
                        return startTimeS * 1000 - (long) (residue * fileInfo.compressRaito * 1000);
                    }
                } else {
                    return startTimeS * 1000 - (long) (residue * fileInfo.compressRaito * 1000);
                }
            }
        }
    }

    /**
     * 根据时间点时间，获取当前时间点到当前所有文件播完的总时间，单位秒
     */
    public long getPlayTimeByAnchorTime(long anchorTime) {
        if (anchorTime == 0 || datas == null || datas.isEmpty()) return 0;
        // 传进来的时间毫秒转为时间秒计算
        long anchorTimeS = anchorTime / 1000;
        long time = 0;
        PlaybackFileInfo fileInfo = null;
        for (PlaybackFileInfo info : datas) {
            // The file holding the anchor sets the remainder to its end; each later file then adds
            // its full length. An anchor in no file yields 0.
            if (info.startTime <= anchorTimeS && anchorTimeS <= info.endTime) {
                fileInfo = info;
                time = info.endTime - anchorTimeS;
            } else if (fileInfo != null) {
                time += info.endTime - info.startTime;
            }
        }
        return time;
    }

    public int getMax() {
        // Progress runs from 0 to getMax, so the thumb stays inside the view.
        return width - thumbWidth;
    }

    public int getProgress() {
        int[] loc = new int[2];
        thumbView.getLocationInWindow(loc);
        // Requires thumbView to be set, and scaleLoc to be filled by a layout pass.
        return loc[0] + thumbWidth / 2 - scaleLoc[0];
    }

    public void setProgress(int progress) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) thumbView.getLayoutParams();
        lp.leftMargin = progress;
        // Values out of range are clamped to 0 or getMax before the thumb's left margin is
        // applied.
        if (progress <= 0) {
            lp.leftMargin = 0;
        } else if (progress >= getMax()) {
            lp.leftMargin = getMax();
        }
        thumbView.setLayoutParams(lp);
    }

    public void setProgressByTime(int time) {
        int progress = getProgressByTime(time);
        setProgress(progress);
    }

    boolean isDataEmpty() {
        return datas.isEmpty();
    }

    /**
     * Only the day totals are rebuilt here; crop ranges wait for the draw that invalidate
     * schedules.
     */
    synchronized void setDataSource(List<PlaybackFileInfo> dataList) {
        datas.clear();
        datas.addAll(dataList);
        phraseData();
        invalidate();
    }

    /** 解析天数和时间 */
    private void phraseData() {
        dayTimes.clear();
        shortDayTimes.clear();
        for (PlaybackFileInfo info : datas) {
            String date = formatDate(info.startTime);
            // A file that crosses midnight carries splitTimeList. Each piece from the previous
            // split up to a split time is added to the day the piece starts in, and the tail after
            // the last split is added to the last split's day.
            if (info.splitTimeList == null || info.splitTimeList.isEmpty()) {
                if (dayTimes.containsKey(date)) {
                    dayTimes.put(date, dayTimes.get(date) + info.endTime - info.startTime);
                }
                else {
                    dayTimes.put(date, info.endTime - info.startTime);
                }
                // Overwritten by each later file on the same day, so the label shows the last such
                // file's start.
                shortDayTimes.put(date, formatDateTime(info.startTime));
            }
            else {
                long startTime = info.startTime;
                for (long splitTime : info.splitTimeList) {
                    date = formatDate(startTime);
                    if (dayTimes.containsKey(date)) {
                        dayTimes.put(date, dayTimes.get(date) + splitTime - startTime);
                    }
                    else {
                        dayTimes.put(date, splitTime - startTime);
                    }
                    shortDayTimes.put(date, formatDateTime(startTime));
                    startTime = splitTime;
                }
                date = formatDate(startTime);
                dayTimes.put(date, (dayTimes.containsKey(date) ? dayTimes.get(date) : 0) + info.endTime - startTime);
                // The tail's label uses the file's own start when the tail lies on the start day,
                // otherwise the last split time.
                shortDayTimes.put(date, formatDateTime(date.equals(formatDate(info.startTime)) ? info.startTime : startTime));
            }
        }
    }

    /** 更新每个文件裁剪范围 */
    private void updatePlaybackFileScale() {
        int offset = 0;
        for (PlaybackFileInfo fileInfo : datas) {
            fileInfo.cropStart = offset;
            // Ranges are consecutive with a one-pixel step: a 600 s file at 100,000 ms per pixel
            // covers 0..6 and the next file starts at 7.
            fileInfo.cropEnd = (int) (offset + fileInfo.duration * 1000 / scaleTime);
            offset = fileInfo.cropEnd + 1;
        }
    }

    private String formatDate(long time) {
        if (simpleDateFormat == null) {
            simpleDateFormat = new SimpleDateFormat(DateFormateConstant.getDate(), GlobalConfig.curLocale);
            // 从1970 1970, 1, 1, 0, 0, 0：00 开始，GMT 和 UTC 时间是一样的。
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        }
        // Times are in seconds and formatted in GMT, so the day and hour come out as stored, with
        // no device zone shift.
        return simpleDateFormat.format(new Date(time * 1000));
    }

    public String formatDateTime(long time) {
        if (simpleTimeFormat == null) {
            // Created lazily, like the date format, and then reused on later calls.
            simpleTimeFormat = new SimpleDateFormat(DateFormateConstant.getDayTime(), GlobalConfig.curLocale);
            // 从1970 1970, 1, 1, 0, 0, 0：00 开始，GMT 和 UTC 时间是一样的。
            simpleTimeFormat.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        }
        return simpleTimeFormat.format(new Date(time * 1000));
    }

}
