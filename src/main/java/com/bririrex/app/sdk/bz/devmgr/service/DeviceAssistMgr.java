/*
 * Runs side tasks for a camera: fetching its equipment log and record log over the device file
 * transport into the local cache, and tracking cached GPS almanac files. The constructor registers
 * the instance with the phone manager for internet-connected messages. newestStarAlmanacFile and
 * isCheckFinish are package-visible state shared with StarAlmanacDownloader and
 * StarAlmanacUploader, which call refreshNewestStarAlmanac before reading the newest file. Each
 * log download runs on its own VRunnable thread: it deletes any stale .tmp file, downloads into
 * .tmp, then renames that over the final file or creates an empty one.
 */
package com.bririrex.app.sdk.bz.devmgr.service;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalMsgID;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.transport.exception.TransportException;
import com.bririrex.app.sdk.transport.listener.DownloadProgressListener;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.IoUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class DeviceAssistMgr implements IMsgObserver {
    public static final String TAG = DeviceAssistMgr.class.getName();
    private static final String CAMER_EQUIP_LOG = "equiplog";
    private static final String CAMERA_LOG_ADDR = "record.log";
    private static final String START_ALMANAC_REMOTE_PATH = "https://alp.u-blox.com/current_3d.alp";
    /**
     * Matches GpsStarAlmanac_ followed by 14 digits, the yyyyMMddHHmmss stamp
     * StarAlmanacDownloader puts in its names. Equal-length stamps make name order follow time
     * order, which StarAlmanacUploader depends on.
     */
    private static final String STAR_ALMANAC_NAME_PATTERN = "(GpsStarAlmanac)_([0-9]{14}).alp";
    private final boolean IS_SUPPORT_START_ALMANAC = false;
    /**
     * Set by refreshNewestStarAlmanac and by StarAlmanacDownloader. It keeps its earlier value
     * when a refresh finds no matching file.
     */
    File newestStarAlmanacFile;
    /**
     * Starts true; StarAlmanacDownloader.onEnd sets it back to true.
     */
    boolean isCheckFinish = true;

    public DeviceAssistMgr() {
        AppLib.getInstance().phoneMgr.register(GlobalMsgID.PHONE_INTERNET_CONNECTED, this);
    }

    public void uploadDeviceStarAlmanac(Device dev, String starAlmanacFileName) {
    }

    final void refreshNewestStarAlmanac() {
        File cacheFolder = new File(StorageMgr.CACHE_PATH_TEMP);
        // listFiles returns null when the path is not a readable directory, which is handled the
        // same as an empty folder.
        File[] starAlmanacFiles = cacheFolder.listFiles();
        if (starAlmanacFiles == null || starAlmanacFiles.length == 0) {
            return;
        }
        Pattern pattern = Pattern.compile(STAR_ALMANAC_NAME_PATTERN);
        List<File> availAlmanacFiles = new ArrayList<File>();
        for (File file : starAlmanacFiles) {
            Matcher matcher = pattern.matcher(file.getName());
            if (file.isFile() && matcher.matches()) {
                availAlmanacFiles.add(file);
            }
        }
        if (availAlmanacFiles.isEmpty()) {
            return;
        }
        // Sorts by last-modified time, newest first; Collections.sort is stable, so files with
        // equal times keep their listing order.
        Collections.sort(availAlmanacFiles, new Comparator<File>() {
            @Override
            public int compare(File lhs, File rhs) {
                if (lhs.lastModified() > rhs.lastModified()) {
                    return -1;
                } else if (lhs.lastModified() < rhs.lastModified()) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });
        // Keeps the newest file and deletes the rest, so the cache holds one matching file when
        // the deletes succeed; delete results are not checked.
        newestStarAlmanacFile = availAlmanacFiles.get(0);
        for (int i = 1; i < availAlmanacFiles.size(); i++) {
            availAlmanacFiles.get(i).delete();
        }
    }

    /**
     * 下载设备行车记录
     * 
     * @param dev
     */
    public void downLoadEquipLogs(final Device dev) {
        // A null device returns at once without starting a thread.
        if (dev == null) {
            return;
        }

        VRunnable vRunnable = new VRunnable("download_equip_logs") {
            @Override
            public void vrun() {
                // The .tmp and .txt paths share a base taken from the device's trimmed bssid, so
                // each device gets its own pair of files.
                final String basePath = StorageMgr.CACHE_PATH_TEMP_EQUIP_LOG + FileUtils.forceTrimFileName(dev.bssid);
                final File targetFile = new File(basePath + ".tmp");
                final File txtFile = new File(basePath + ".txt");
                // Removing a stale .tmp first means that its presence in onFinish comes from this
                // transfer.
                if (targetFile.exists()) {
                    targetFile.delete();
                }
                DownloadProgressListener listener = new DownloadProgressListener() {

                    @Override
                    public void onStart(long totalSize) {
                    }

                    @Override
                    public void onDownloadSize(long size) {
                    }

                    @Override
                    public void onStopped(String lastFilePath) {
                    }

                    @Override
                    public void onDownError(TransportException e) {
                        // A failed transfer stamps equipTime with the current time and saves it,
                        // the same result as an empty or unparsable log.
                        dev.equipTime = System.currentTimeMillis();
                        AppLib.getInstance().devMgr.devDao.update(dev);
                    }

                    @Override
                    public void onFinish(String localUri) {
                        FileInputStream fis = null;
                        BufferedReader bufferedReader = null;
                        String lineString;
                        try {
                            // Promotes .tmp to .txt, replacing any older copy. With neither file
                            // present it creates an empty .txt so the read below finds a file and
                            // takes the empty-line path. Errors here are only logged, and the read
                            // is still tried.
                            if (targetFile.exists()) {
                                if (txtFile.exists()) {
                                    txtFile.delete();
                                }
                                targetFile.renameTo(txtFile);
                            } else if (!txtFile.exists()) {
                                txtFile.createNewFile();
                            }
                        } catch (Exception e1) {
                            VLog.e(TAG, e1);
                        }
                        try {
                            fis = new FileInputStream(txtFile);
                            bufferedReader = new BufferedReader(new InputStreamReader(fis));
                            // Only the first line is read, so every record must be on it.
                            lineString = bufferedReader.readLine();
                            VLog.d(TAG, "after read eqiuip log line:" + lineString);
                            if (!StringUtils.isEmpty(lineString)) {
                                // Splitting on } drops the brace, so it is added back to let each
                                // piece parse as one JSON object. Example:
                                // {"time":"a"}{"time":"b"} yields two objects.
                                String[] strings = lineString.split("\\}");
                                // Starting at 0 means equipTime becomes 0 if no parsed time is
                                // larger.
                                long maxEqupTime = 0;
                                for (int i = 0; i < strings.length; i++) {
                                    strings[i] += "}";
                                    JSONObject jsonObject = new JSONObject(strings[i]);
                                    String timeString = jsonObject.optString("time");
                                    long pauseTime = TimeUtils.getTimeFromTimeStr(timeString);
                                    if (pauseTime > maxEqupTime) {
                                        maxEqupTime = pauseTime;
                                    }
                                }
                                dev.equipTime = maxEqupTime;
                                VLog.d(TAG, "after read eqiuip log dev.equipTime:" + dev.equipTime);
                                AppLib.getInstance().devMgr.devDao.update(dev);
                            } else {
                                dev.equipTime = System.currentTimeMillis();
                                AppLib.getInstance().devMgr.devDao.update(dev);
                            }
                        } catch (Exception e) {
                            VLog.e(TAG, e.getStackTrace().toString());
                            dev.equipTime = System.currentTimeMillis();
                            AppLib.getInstance().devMgr.devDao.update(dev);
                        } finally {
                            IoUtils.closeSilently(fis);
                            IoUtils.closeSilently(bufferedReader);
                        }
                    }

                    @Override
                    public boolean isInterrupt() {
                        return false;
                    }
                };
                try {
                    // An exception thrown by download is only logged; equipTime then changes only
                    // if the listener was called.
                    dev.getTransportLayer(Device.FILE_TP).download(CAMER_EQUIP_LOG, targetFile, listener,
                            dev.isUnLimitBrandWidth());
                } catch (Exception e) {
                    VLog.e(TAG, e);
                }
            }
        };
        vRunnable.start();
    }

    public void downloadCameraLogs(final Device dev) {
        if (dev == null) {
            return;
        }
        VRunnable vRunnable = new VRunnable("download_camrea_logs") {

            @Override
            public void vrun() {
                final String basePath = StorageMgr.CACHE_PATH_TEMP_CAMERAS_LOG
                        + FileUtils.forceTrimFileName(dev.bssid);
                File targetFile = new File(basePath + ".tmp");
                File desFile = new File(basePath + ".log");
                if (targetFile.exists()) {
                    targetFile.delete();
                }
                try {
                    // No listener is passed, and the rename step below runs as soon as download
                    // returns or throws.
                    dev.getTransportLayer(Device.FILE_TP).download(CAMERA_LOG_ADDR, targetFile, null,
                            dev.isUnLimitBrandWidth());
                } catch (Exception e) {
                    VLog.e(TAG, e);
                }
                try {
                    // Uses the same promote-or-create step as the equipment log, with a .log
                    // target.
                    if (targetFile.exists()) {
                        if (desFile.exists()) {
                            desFile.delete();
                        }
                        targetFile.renameTo(desFile);
                    } else if (!desFile.exists()) {
                        desFile.createNewFile();
                    }
                } catch (Exception e) {
                    VLog.e(TAG, e);
                }
            }
        };
        vRunnable.start();
    }

    @Override
    public boolean msgArrival(int what, Object msgData) {
        return false;
    }

}
