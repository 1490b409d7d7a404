/*
 * Static helpers for the gpx sport-track files that belong to recorded videos. Three of the name
 * helpers find the first 14-digit numeric segment (a yyyyMMddHHmmss stamp) in an
 * underscore-separated video name, and may read one or two segments after it. The other helpers
 * format times, read a file's last line, and rename or download-and-unzip track files on VRunnable
 * background threads. deleteSportFile builds gpx paths from getVideoNameNoExByPath, and two more
 * helpers add or remove an "_H" marker on H.265 video names. No mutable state is shared, and
 * download results arrive later through a VCallBack on the worker thread.
 */
package com.bririrex.app.sdk.bz.ddsport.service;

import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.transport.exception.TransportException;
import com.bririrex.app.sdk.transport.listener.DownloadProgressListener;
import com.bririrex.app.sdk.transport.utils.HttpDownloader;
import com.bririrex.app.sdk.utils.CommonUtil;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VCallBack;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SportUtils {

    private static final String TAG = "SportUtils";
    /**
     * Track file names are built as prefix + video name + this suffix, as deleteSportFile does.
     */
    public static final String NAME_SUFFIX = ".gpx";
    public static final String NAME_NORMAL = "normal_";//正常匀速gpx文件
    public static final String NAME_SR = "sr_";//快进快退gpx文件
    public static final String NAME_SRGPS = "srgps_";//根据快进快退拷贝的gps数据gpx文件

    /**
     * Patterns for format(); the English locale makes MMM a fixed English month abbreviation on
     * any device.
     */
    public static final String FORMAT_FULL_DATE = "MMM dd.yyyy H:mm:ss";
    public static final String FORMAT_ONLY_DAY = "H:mm:ss";

    /**
     * A new formatter is built on each call and applied in the default time zone; the long is
     * taken as epoch milliseconds.
     */
    public static String format(long startTime, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
        return format.format(startTime);
    }

    /**
     * Only the text before the first underscore is parsed; if parsing fails, the current time is
     * returned instead of an error. A null name fails at split, before the try block.
     */
    public static long getVideoCreateTimeByName(String fileName) {
        long vd = 0;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        String[] strs = fileName.split("_");
        String videoTime = strs[0];
        try {
            Date videdDate = formatter.parse(videoTime);
            vd = videdDate.getTime();
        } catch (Exception e) {
            vd = System.currentTimeMillis();
        }
        return vd;
    }

    /**
     * With segments [a, stamp, 30] the stamp is found at index 1 and one segment follows, so the
     * result is "stamp_30". The stamp keeps at most two following segments, and only when exactly
     * one or two follow; with more, only the stamp is kept. With no stamp, the whole file name
     * comes back unchanged.
     */
    public static String getVideoNameNoExByPath(String filePath) {
        String videoFileName = FileUtils.getUrlFileName(filePath);
        int index = -1;
        String[] strs = videoFileName.split("_");
        for (int i = 0; i < strs.length; i++) {
            if (strs[i].length() == 14 && StringUtils.isNumeric(strs[i])) {
                videoFileName = strs[i];
                index = i;
                break;
            }
        }
        if (index != -1) {
            // The two length checks exclude each other, so at most one of them appends.
            if (strs.length == index + 3) {
                videoFileName = videoFileName + "_" + strs[index + 1] + "_" + strs[index + 2];
            }
            if (strs.length == index + 2) {
                videoFileName = videoFileName + "_" + strs[index + 1];
            }
        }
        return videoFileName;
    }

    /**
     * Returns the stamp re-formatted through a parse. With no stamp, vd stays 0 and the result is
     * the epoch formatted in local time. A failed parse yields the current time.
     */
    public static String getVideoNameByName(String videoName){
        long vd = 0;
        int index = -1;
        String[] strs = videoName.split("_");
        for (int i = 0; i < strs.length; i++) {
            if (strs[i].length() == 14 && StringUtils.isNumeric(strs[i])) {
                videoName = strs[i];
                index = i;
                break;
            }
        }
        if (index != -1) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
            try {
                Date videdDate = formatter.parse(videoName);
                vd = videdDate.getTime();
            } catch (Exception e) {
                vd = System.currentTimeMillis();
            }
        }
        String starTimeStr = SportUtils.format(vd, "yyyyMMddHHmmss");
        return starTimeStr;
    }

    /**
     * offsetTimeL is in milliseconds and is added to the parsed stamp. The segment after the stamp
     * is read as an offset in seconds and reduced by offsetTimeL/1000 when it is larger. Example:
     * segment 30 and offsetTimeL 23000 give stamp+23s with the suffix "_7"; a segment of 20 stays
     * "_20". With no stamp the result is the epoch string with no suffix.
     */
    public static String getVideoNameByTime(String videoName, long offsetTimeL) {
        long offsetLong = 0;
        int index = -1;
        String[] strs = videoName.split("_");
        for (int i = 0; i < strs.length; i++) {
            if (strs[i].length() == 14 && StringUtils.isNumeric(strs[i])) {
                videoName = strs[i];
                index = i;
                break;
            }
        }
        String starTimeStr ="";
        long startTime = 0;
        if (index != -1) {
            // Both checks read the same segment; when three or more segments follow the stamp, no
            // offset is taken.
            if (strs.length == index + 2 && StringUtils.isNumeric(strs[index + 1])) {
                offsetLong = Long.valueOf(strs[index + 1]);
            }
            if (strs.length == index + 3 && StringUtils.isNumeric(strs[index + 1])) {
                offsetLong = Long.valueOf(strs[index + 1]);
            }
            // 00:00:00与00:00:23前23秒作为时间偏移的情况的处理
            if (offsetLong != 0 && offsetLong > offsetTimeL / 1000) {
                offsetLong = offsetLong - offsetTimeL / 1000;
            }

            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
            try {
                startTime = formatter.parse(videoName).getTime() + offsetTimeL;
            } catch (Exception e) {
                e.printStackTrace();
                // On a parse failure the time becomes offsetTimeL alone, counted from the epoch.
                startTime = offsetTimeL;
            }
        }
        starTimeStr = SportUtils.format(startTime, "yyyyMMddHHmmss");
        if (offsetLong != 0) {
            starTimeStr = starTimeStr + "_" + offsetLong;
        }
        VLog.v(TAG, "getVideoNameByTime:" + starTimeStr);
        return starTimeStr;
    }

    /**
     * Scans backward one byte at a time from the second-to-last byte, so a trailing newline is
     * skipped. Example: "a\nb\n" has length 4; pos 2 holds 'b' and pos 1 holds '\n', so the result
     * is "b". A file with no earlier newline, an empty file, or any error gives "". readLine
     * decodes each byte as one char.
     */
    public static String getFileLastLine(String filePath) {
        String lastLine = "";
        try {
            RandomAccessFile accessFile = new RandomAccessFile(filePath, "r");
            long length = accessFile.length();
            if (length == 0L) {
                return "";
            } else {
                long pos = length - 1;
                while (pos > 0) {
                    pos--;
                    accessFile.seek(pos);
                    if (accessFile.readByte() == '\n') {
                        lastLine = accessFile.readLine();
                        break;
                    }
                }
            }
            accessFile.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lastLine;
    }

    /**
     * The rename runs asynchronously; the renameTo result is ignored, and a missing source is only
     * logged.
     */
    public static void renameSportFile(String fileStartPath, String fileEndPath) {
        new VRunnable("sport_file_rename") {
            @Override
            public void vrun() {
                File outFolder = new File(fileStartPath);
                if (!outFolder.exists()) {
                    VLog.v(TAG, "outFolderFile.exists() = false");
                    return;
                }
                File endFile = new File(fileEndPath);
                outFolder.renameTo(endFile);
            }
        }.start();
    }

    /**
     * Downloads into unTarOutFolderPath but unzips into StorageMgr.CACHE_PATH_SPORT. The callback
     * receives true only after the size check and unzip both pass, and it is called on the worker
     * thread.
     */
    public static void downFile(String fileUrl, final File unTarOutFolderPath, final VCallBack callBack) {
        new VRunnable("down_sport_file") {
            // The downloader may report an error to the listener and then throw as well; the
            // callback is told of the failure once.
            boolean isErrorReported;

            @Override
            public void vrun() {
                DownloadProgressListener downListener = new DownloadProgressListener() {
                    @Override
                    public boolean isInterrupt() {
                        // Always false, so this listener never asks the download to stop.
                        return false;
                    }

                    @Override
                    public void onStart(long filesize) {

                    }

                    @Override
                    public void onStopped(String filePath) {

                    }

                    @Override
                    public void onDownloadSize(long size) {
                    }

                    @Override
                    public void onDownError(TransportException exception) {
                        VLog.e(TAG, " file download error" + exception);
                        isErrorReported = true;
                        callBack.callBack(false);
                    }

                    @Override
                    public void onFinish(String downedPath) {
                        File downFile = new File(downedPath);
                        // Files under 100 bytes are taken as failed downloads.
                        if (downFile.length() < 100) {
                            downFile.delete();
                            VLog.e(TAG, downedPath + " file length exception.");
                            callBack.callBack(false);
                            return;
                        }
                        VLog.v(TAG, "onFinish downedFile:" + downedPath);
                        // If unzipping fails, the downloaded archive is deleted before failure is
                        // reported.
                        if (!CommonUtil.unZip(downedPath, StorageMgr.CACHE_PATH_SPORT, true)) {
                            FileUtils.deleteFile(downedPath);
                            VLog.e(TAG, downedPath + " unTar fail. delete it.");
                            callBack.callBack(false);
                            return;
                        }
                        // Reached only when the file is at least 100 bytes and unzipped.
                        callBack.callBack(true);
                    }
                };
                HttpDownloader downloader = new HttpDownloader();
                try {
                    // Only an IOException from the call is caught here; it is printed and the
                    // callback is told of the failure unless the listener already was.
                    downloader.downloadFile(fileUrl, unTarOutFolderPath, downListener, true);
                } catch (IOException e) {
                    e.printStackTrace();
                    if (!isErrorReported) {
                        callBack.callBack(false);
                    }
                }
            }
        }.start();
    }

    /**
     * Deletes at most one file: the normal_ track if it exists, otherwise the sr_ track. srgps_
     * files are never touched here, and a null or empty path does nothing.
     */
    public static void deleteSportFile(String videoFilePath) {
        if (StringUtils.isEmpty(videoFilePath)) {
            return;
        }
        String videoFileName = getVideoNameNoExByPath(videoFilePath);
        String normalGpxPath = StorageMgr.TRUNK_PATH_TRACK_SPORT + NAME_NORMAL + videoFileName + NAME_SUFFIX;
        VLog.v(TAG, "deleteSportFile:" + videoFilePath + " " + normalGpxPath);
        File normalGpxFile = new File(normalGpxPath);
        if (normalGpxFile.exists()) {
            normalGpxFile.delete();
            return;
        }
        String srGpxPath = StorageMgr.TRUNK_PATH_TRACK_SPORT + NAME_SR + videoFileName + NAME_SUFFIX;
        VLog.v(TAG, "deleteSportFile:" + videoFilePath + " " + srGpxPath);
        File srGpxFile = new File(srGpxPath);
        if (srGpxFile.exists()) {
            srGpxFile.delete();
            return;
        }
    }

    /**
     * Only the last underscore segment is checked, case-insensitively, for containing "H.MP4". So
     * "x_h.mp4" is true and "x_1.MP4" is false. A name made only of underscores splits into an
     * empty array and gives false.
     */
    public static boolean isH265VideoFile(String name) {
        if (StringUtils.isEmpty(name)) {
            return false;
        }
        String suffix = "H.MP4";
        String[] nameSplit = name.split("_");
        if (nameSplit.length > 0) {
            String last = nameSplit[nameSplit.length - 1];
            if (!StringUtils.isEmpty(last)) {
                if (last.toUpperCase().contains(suffix)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Names already marked are returned as they are. Otherwise "_H" is inserted between FileUtils'
     * base name and extension, so "a.mp4" becomes "a_H.mp4".
     */
    public static String setH265VideoName(String name) {
        if (isH265VideoFile(name)) {
            return name;
        } else {
            String suffix = "H";
            return FileUtils.getFileNameNoEx(name) + "_" + suffix + "." +  FileUtils.getFileExtension(name);
        }
    }

    /**
     * Cuts at the first "_H.MP4", ignoring case, and re-appends the extension, so "a_H.mp4"
     * becomes "a.mp4". A name that passes isH265VideoFile without the underscore form, such as
     * "x_PATH.MP4", is returned unchanged.
     */
    public static String removeH265VideoName(String name) {
        if (isH265VideoFile(name)) {
            if (StringUtils.isEmpty(name)) {
                return name;
            }
            String suffix = "_H.MP4";
            int begin = name.toUpperCase().indexOf(suffix);
            if (begin == -1) {
                return name;
            }
            return name.substring(0, begin) + "." + FileUtils.getFileExtension(name);
        } else {
            return name;
        }
    }
}
