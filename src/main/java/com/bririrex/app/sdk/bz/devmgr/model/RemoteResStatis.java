/*
 * Holds one snapshot of a camera's SD card storage figures and turns it into display values:
 * writable space after a fixed reserve, how many more recordings fit, and rows of per-day or
 * per-file sizes. The public fields are filled from outside and the getters only read them, except
 * that getNewShowInfoList(List) and getShowInfoList first recompute allTimeLong from the list they
 * receive and then size rows by duration share. isUseNewStatis switches getVideoSize and
 * getImageSize between file count times a per-file size and figures derived from the card totals.
 * Each list builder stops after MAX_SHOW_INFO_NUM file rows, and on an exception it logs it and
 * returns the rows built so far.
 */
package com.bririrex.app.sdk.bz.devmgr.model;

import com.bririrex.app.sdk.bz.livemgr.mode.PlaybackFileInfo;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.util.ArrayList;
import java.util.List;

public class RemoteResStatis {
    public static final int SAMRT_SDCARD_BACKUP_BLOCK_THRESHOLD = 2;
    public static final int SMART_SDCARD_LIFETIME_THRESHOLD = 24;

    /**
     * Total card bytes. isDataValid treats zero as no data yet, and getHasUsedSize and the
     * old-mode getVideoSize subtract from it.
     */
    public long storeAllSize = 0; // sdcard总大小
    public long nbNum = 0; // 摄像机默认设置的正常录像储量（每个时长1分钟），与当前分辨率非相关联
    public long nbSize = 0; // NB录像能占用的空间 ,与当前分辨率相关联
    /**
     * Raw free bytes on the card. Capacity figures use it only through getRealAvalibeSize, which
     * first takes off SD_REMAIN_SIZE.
     */
    public long freeSize = 0;
    public long otherSize = 0;
    public long gWarnNum = 0; // 摄像机默认设置的事件录像储量（紧急录像文件，时长20秒）
    public long gWarnSize = 0; // 紧急录像包含的总size
    public long playbackSize = 0; // 已经录的回放文件所占size
    public long playbackRemainSize = 0; // 可录回放文件的空间
    public long lastUpdateTime = 0; // 数据最后更新时间点
    public boolean isSdcardOk = true;
    public boolean isSDcardFormating = false; // APP格式化状态
    private boolean isJustFormat = false; // sdcard空间统计完成后，恢复原有格式化状态。
    /**
     * Denominator of getEventSize. getNewShowInfoList(List) and getShowInfoList overwrite it on
     * every call.
     */
    public long allTimeLong = 0; // 所有视频总时长 秒
    /** ==========智能卡统计相关======== **/
    public boolean isSmartCard; // 是否智能卡
    public int smartVersion;
    public int backUpBlockUsedNum; // 已用备份块
    public int backUpBlockSpareNum; // 剩余备份块
    public int lifeTime; // 当前寿命
    public int consumeLifeTime; // 已消耗寿命
    public int spareLifeTime; // 剩余寿命
    public int playbackFileNum; // 回放文件数量
    public int iamgeNum; // 图片数量(1.5M)
    /**
     * 150 * 1024 * 1024 = 157286400 bytes. If this is set to zero, getVideoSize and
     * getNewShowInfoList() fall back to the same 150 MB.
     */
    public long singleVideoSize = 150 * 1024 * 1024; // 单个视频文件大小
    /**
     * 15 * 1024 * 1024 / 10 = 1572864 bytes, an exact integer result. If this is set to zero,
     * getImageSize falls back to the same value.
     */
    public long singleImageSize = 15 * 1024 * 1024 / 10; // 单个图片文件大小
    public boolean isUseNewStatis = false;
    /**
     * getNewShowInfoList() reads this list from last index to first; the other list builders take
     * their list as a parameter instead.
     */
    public List<PlaybackFileInfo> playbackFiles = new ArrayList<PlaybackFileInfo>();

    /**
     * getFreeGWarnNum combines this limit with gWarnNum to cap the count it returns.
     */
    public static final int MAX_GSENSOR_NUM = 5; // 事件录像最大储量
    public static final int MAX_REFRESH_TIME = 2 * 60 * 1000; // 2分钟
    /**
     * 200 * 1024 * 1024 = 209715200 bytes held back from freeSize, so no capacity figure counts
     * this space.
     */
    private static final long SD_REMAIN_SIZE = 200 * 1024 * 1024; // sd卡内预留的文件符合大小
    /**
     * Cap on file rows in every list builder; getShowInfoList may add one free-space row beyond
     * it.
     */
    private static final int MAX_SHOW_INFO_NUM = 7; // 界面最多显示的条目数

    /**
     * 获取sdcard上可写入的剩余空间
     *
     * @return
     */
    public long getRealAvalibeSize() {
        // Example: freeSize 314572800 (300 MB) leaves 104857600 writable. A freeSize below the
        // reserve clamps to 0, so the divisions that use this value never go negative.
        long avaliableSize = freeSize - SD_REMAIN_SIZE;
        if (avaliableSize <= 0) {
            avaliableSize = 0;
        }
        return avaliableSize;
    }

    /** sdcard剩余空间是否报警 */
    public boolean isArriveWarn() {
        // Warns when writable space is below 9113600 bytes, the same divisor that
        // getFreeNbNum(true) and getFreeGWarnNum use, so it fires when that count would be zero.
        return getRealAvalibeSize() < 9113600L;
    }

    /**
     * Resets the smart-card flag, version and block and lifetime counters; spareLifeTime,
     * playbackFileNum and iamgeNum keep their values.
     */
    public void clearSmartInfo() {
        isSmartCard = false;
        smartVersion = 0;
        backUpBlockUsedNum = 0;
        backUpBlockSpareNum = 0;
        lifeTime = 0;
        consumeLifeTime = 0;
    }

    /** 当前sdcard可容纳nb个数 */
    public long getFreeNbNum(boolean isFrist) {
        // isFrist picks the divisor: 9113600 when true, 1280 * 720 = 921600 when false. Example:
        // with 104857600 writable bytes, true gives 11 and false gives 113.
        if (isFrist) {
            return getRealAvalibeSize() / 9113600L;
        } else {
            return getRealAvalibeSize() / (1280 * 720);
        }
    }

    /** 当前sdcard可容纳gWarn个数 */
    public long getFreeGWarnNum() {
        long freeGWarnNum = getRealAvalibeSize() / 9113600L;
        // Caps the space-based count by the event slots left, MAX_GSENSOR_NUM minus gWarnNum,
        // never below zero. Example: 11 fit by space and gWarnNum 3 gives min(11, 2) = 2; gWarnNum
        // 5 or more gives 0.
        freeGWarnNum = Math.min(freeGWarnNum, (MAX_GSENSOR_NUM - gWarnNum > 0) ? (MAX_GSENSOR_NUM - gWarnNum) : 0);
        return freeGWarnNum;
    }

    /** 回放文件总共可以录多长时长,单位秒，bitRate：比特率 单位kb/s */
    public long getAllPlaybackTime(long bitRate) {
        /** 单位：kb */
        long allSize = playbackSize * 8 / 1024;

        // playbackSize * 8 / 1024 converts bytes to kilobits, and dividing by kb/s gives seconds.
        // Example: 1073741824 bytes is 8388608 kb, which at 4096 kb/s gives 2048 s. A zero bitRate
        // throws ArithmeticException.
        return allSize / bitRate;
    }

    /** 录像资源数据是否有效 */
    public boolean isDataValid() {
        return storeAllSize > 0;
    }

    private long getEventSize(long videoTimeLong) {
        // Splits getVideoSize in proportion to this duration's share of allTimeLong, so
        // allTimeLong must be recomputed first. Example: 1000000000 video bytes, allTimeLong 600
        // and 60 s give 100000000 bytes.
        return (long) (getVideoSize() * ((double) videoTimeLong / (double) allTimeLong));
    }

    public long getHasUsedSize() {
        return storeAllSize - freeSize;
    }

    public long getVideoSize() {
        // In new mode video bytes are the file count times the per-file size.
        if (isUseNewStatis) {
            if (singleVideoSize == 0) {
                // 150 MB per file, as the default and the fallback in getNewShowInfoList().
                return playbackFileNum * 150L * 1024L * 1024L;
            }
            return playbackFileNum * singleVideoSize;
        } else {
            // In old mode, everything used except NB space counts as video. Example: 32 GB total,
            // 12 GB free and 4 GB NB gives 16 GB.
            return storeAllSize - freeSize - nbSize;
        }
    }

    public long getImageSize() {
        if (isUseNewStatis) {
            if (singleImageSize == 0) {
                return iamgeNum * 15L * 1024 * 1024 / 10;
            }
            return iamgeNum * singleImageSize;
        }
        // In old mode the image figure is the NB recording size.
        return nbSize;
    }

    public List<ShowCameraInfo> getNewShowInfoList() {
        List<ShowCameraInfo> resultList = new ArrayList<RemoteResStatis.ShowCameraInfo>();

        try {
            List<PlaybackFileInfo> fileList = new ArrayList<PlaybackFileInfo>();
            // Walks newest index first. The inner loop moves the same i through consecutive files
            // with the same date, and on the first different date the i++ undoes the step so the
            // outer i-- restarts on that file. Example: dates [D1, D1, D2, D2, D2] give a D2 row
            // of 3 files, then a D1 row of 2. A date that reappears after another date forms a
            // separate row.
            for (int i = playbackFiles.size() - 1; i >= 0; i--) {
                fileList.clear();
                ShowCameraInfo cmrinfo = new ShowCameraInfo();
                PlaybackFileInfo fileInfo = playbackFiles.get(i);
                fileList.add(fileInfo);
                // 日期
                cmrinfo.dateStr = TimeUtils.formatDate(fileInfo.startTime * 1000L, false);
                String todayStr = TimeUtils.formatDate(System.currentTimeMillis(), false);
                if (cmrinfo.dateStr.equalsIgnoreCase(todayStr)) {
                    cmrinfo.isToday = true;
                }
                for (i = i - 1; i >= 0; i--) {
                    PlaybackFileInfo fileInfoNew = playbackFiles.get(i);
                    String dateStr = TimeUtils.formatDate(fileInfoNew.startTime * 1000L, false);
                    // 相等，加入同一天的列表
                    if (cmrinfo.dateStr.equalsIgnoreCase(dateStr)) {
                        fileList.add(fileInfoNew);
                    }
                    // 不相等
                    else {
                        i++; // 留给外层循环处理
                        break;
                    }
                }
                // 视频文件
                if (this.singleVideoSize == 0) {
                    cmrinfo.size = fileList.size() * 150L * 1024 * 1024;
                } else {
                    cmrinfo.size = fileList.size() * this.singleVideoSize;
                }

                resultList.add(cmrinfo);
                // Days older than the seventh row are left out.
                if (resultList.size() >= MAX_SHOW_INFO_NUM) {
                    break;
                }
            }
        } catch (Exception e) {
            VLog.e("RemoteResStatis.getShowInfoList", e);
        }

        return resultList;
    }

    /**
     * Same day grouping as getNewShowInfoList(), but over the given list and always at 150 MB per
     * file, whatever singleVideoSize holds.
     */
    public List<ShowCameraInfo> getX2PNewShowInfoList(List<PlaybackFileInfo> files) {
        List<ShowCameraInfo> resultList = new ArrayList<ShowCameraInfo>();

        try {
            List<PlaybackFileInfo> fileList = new ArrayList<PlaybackFileInfo>();
            for (int i = files.size() - 1; i >= 0; i--) {
                fileList.clear();
                ShowCameraInfo cmrinfo = new ShowCameraInfo();
                PlaybackFileInfo fileInfo = files.get(i);
                fileList.add(fileInfo);
                // 日期
                cmrinfo.dateStr = TimeUtils.formatDate(fileInfo.startTime * 1000L, false);
                String todayStr = TimeUtils.formatDate(System.currentTimeMillis(), false);
                if (cmrinfo.dateStr.equalsIgnoreCase(todayStr)) {
                    cmrinfo.isToday = true;
                }
                for (i = i - 1; i >= 0; i--) {
                    PlaybackFileInfo fileInfoNew = files.get(i);
                    String dateStr = TimeUtils.formatDate(fileInfoNew.startTime * 1000L, false);
                    // 相等，加入同一天的列表
                    if (cmrinfo.dateStr.equalsIgnoreCase(dateStr)) {
                        fileList.add(fileInfoNew);
                    }
                    // 不相等
                    else {
                        i++; // 留给外层循环处理
                        break;
                    }
                }
                // 视频文件
                cmrinfo.size = fileList.size() * 150L * 1024 * 1024;

                resultList.add(cmrinfo);
                if (resultList.size() >= MAX_SHOW_INFO_NUM) {
                    break;
                }
            }
        } catch (Exception e) {
            VLog.e("RemoteResStatis.getShowInfoList", e);
        }

        return resultList;
    }

    /**
     * Groups by day like the other builders, but sizes each row by its share of recorded duration
     * rather than by file count.
     */
    public List<ShowCameraInfo> getNewShowInfoList(List<PlaybackFileInfo> files) {
        List<ShowCameraInfo> resultList = new ArrayList<ShowCameraInfo>();

        try {
            /** 计算最新的总时长 **/
            allTimeLong = 0;
            // Sums over every file, including those past the row cap, so the shares are relative
            // to the full list and all of them together would add up to getVideoSize.
            for (PlaybackFileInfo info : files) {
                allTimeLong += info.duration;
            }

            for (int i = files.size() - 1; i >= 0; i--) {
                ShowCameraInfo cmrinfo = new ShowCameraInfo();
                PlaybackFileInfo fileInfo = files.get(i);
                // 日期
                cmrinfo.dateStr = TimeUtils.formatDate(fileInfo.startTime * 1000L, false);
                String todayStr = TimeUtils.formatDate(System.currentTimeMillis(), false);
                if (cmrinfo.dateStr.equalsIgnoreCase(todayStr)) {
                    cmrinfo.isToday = true;
                }
                long videoTimeTotal = fileInfo.duration;
                for (i = i - 1; i >= 0; i--) {
                    PlaybackFileInfo fileInfoNew = files.get(i);
                    String dateStr = TimeUtils.formatDate(fileInfoNew.startTime * 1000L, false);
                    // 相等，时间相加
                    if (cmrinfo.dateStr.equalsIgnoreCase(dateStr)) {
                        videoTimeTotal += fileInfoNew.duration;
                    }
                    // 不相等
                    else {
                        i++; // 留给外层循环处理
                        break;
                    }
                }
                // 视频文件
                cmrinfo.size = getEventSize(videoTimeTotal);

                resultList.add(cmrinfo);
                if (resultList.size() >= MAX_SHOW_INFO_NUM) {
                    break;
                }
            }
        } catch (Exception e) {
            VLog.e("RemoteResStatis.getShowInfoList", e);
        }

        return resultList;
    }

    /**
     * Builds undated rows newest first: one per file, older files folded into one remainder row,
     * and a final free-space row.
     */
    public List<ShowCameraInfo> getShowInfoList(List<PlaybackFileInfo> files) {
        List<ShowCameraInfo> list = new ArrayList<ShowCameraInfo>();

        try {
            /** 计算最新的总时长 **/
            allTimeLong = 0;
            for (PlaybackFileInfo info : files) {
                allTimeLong += info.duration;
            }

            // With more than 7 files, the newest 6 get their own rows and the rest are merged.
            // Example: 10 files give rows for indices 9 to 4, and indices 0 to 3 go into the
            // remainder row, 7 file rows in all. With 7 or fewer, each file gets its own row.
            if (files.size() > MAX_SHOW_INFO_NUM) {
                for (int i = files.size() - 1; i > files.size() - MAX_SHOW_INFO_NUM; i--) {
                    PlaybackFileInfo info = files.get(i);
                    ShowCameraInfo cmrinfo = new ShowCameraInfo();
                    cmrinfo.size = getEventSize(info.duration);
                    list.add(cmrinfo);
                }
                ShowCameraInfo cmrinfo = new ShowCameraInfo();
                cmrinfo.isReamin = true;

                long videoTimeTotal = 0;
                for (int i = 0; i < files.size() - MAX_SHOW_INFO_NUM + 1; i++) {
                    PlaybackFileInfo info = files.get(i);
                    videoTimeTotal += info.duration;
                }
                cmrinfo.size = getEventSize(videoTimeTotal);
                list.add(cmrinfo);
            } else {
                for (int i = files.size() - 1; i >= 0; i--) {
                    PlaybackFileInfo info = files.get(i);
                    ShowCameraInfo cmrinfo = new ShowCameraInfo();
                    cmrinfo.size = getEventSize(info.duration);
                    list.add(cmrinfo);
                }
            }

            // Added only when writable space is positive. Its size is writable bytes rather than a
            // video share, and it keeps isReamin false and an empty dateStr.
            if (getRealAvalibeSize() > 0) {
                ShowCameraInfo reminfo = new ShowCameraInfo();
                reminfo.size = getRealAvalibeSize();
                list.add(reminfo);
            }
        } catch (Exception e) {
            VLog.e("RemoteResStatis.getShowInfoList", e);
        }

        return list;
    }

    /**
     * One display row. The duration-based builders fill size as a share of getVideoSize; the
     * others fill it as file count times the per-file size.
     */
    public static class ShowCameraInfo {
        /**
         * 视频文件的size,单位字节
         */
        public long size = 0;
        public String dateStr = ""; // 日期

        /**
         * Set only on the merged row of older files built by getShowInfoList.
         */
        public boolean isReamin = false; // 是否是剩余部分

        public boolean isToday = false;

        @Override
        public String toString() {
            return "ShowCameraInfo [size=" + size + ", dateStr=" + dateStr + ", isReamin=" + isReamin + "]";
        }
    }

    @Override
    public String toString() {
        return "RemoteResStatis{" +
                "storeAllSize=" + storeAllSize +
                ", nbNum=" + nbNum +
                ", nbSize=" + nbSize +
                ", freeSize=" + freeSize +
                ", otherSize=" + otherSize +
                ", gWarnNum=" + gWarnNum +
                ", gWarnSize=" + gWarnSize +
                ", playbackSize=" + playbackSize +
                ", playbackRemainSize=" + playbackRemainSize +
                ", lastUpdateTime=" + lastUpdateTime +
                ", isSdcardOk=" + isSdcardOk +
                ", isSDcardFormating=" + isSDcardFormating +
                ", isJustFormat=" + isJustFormat +
                ", allTimeLong=" + allTimeLong +
                ", isSmartCard=" + isSmartCard +
                ", smartVersion=" + smartVersion +
                ", backUpBlockUsedNum=" + backUpBlockUsedNum +
                ", backUpBlockSpareNum=" + backUpBlockSpareNum +
                ", lifeTime=" + lifeTime +
                ", consumeLifeTime=" + consumeLifeTime +
                ", spareLifeTime=" + spareLifeTime +
                ", playbackFileNum=" + playbackFileNum +
                ", iamgeNum=" + iamgeNum +
                ", singleVideoSize=" + singleVideoSize +
                ", singleImageSize=" + singleImageSize +
                ", isUseNewStatis=" + isUseNewStatis +
                '}';
    }
}
