/*
 * Finds, names, parses and writes the per-video sport track files (.gpx) that pair a video with
 * GPS or SR motion data. A video's data is located by a status code: isHasLoclData probes prefixed
 * files in the track and cache directories (codes 0–2 and 4–6), and isHasPictureVideoData falls
 * back to a device's SR data directory (7) or a phone-recorded motion track (8).
 * isHasLoclSportData chains these two lookups, and creatSportFileName with getSportPathByVideoPath
 * turns a code back into a path. saveSportData writes GPS points plus a $GPSENDTIME trailer on a
 * background thread, getFileRefreshCount reads that trailer back, and AnalysisSrData hands SR
 * input to the native analysis service.
 */
package com.bririrex.app.ui.handlerview.ddsport;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.albummgr.mode.VAlbum;
import com.bririrex.app.sdk.bz.albummgr.mode.VBaseFile;
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.bz.ddsport.service.SportUtils;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.gpsmgr.model.GpsRmcInfo;
import com.bririrex.app.sdk.bz.gpsmgr.service.GprmcUtils;
import com.bririrex.app.sdk.bz.paiyouq.model.MotionTrack;
import com.bririrex.app.sdk.bz.paiyouq.model.TrackPointData;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.sdk.jni.model.input.SR_S_INPUT_INFO;
import com.bririrex.app.sdk.jni.model.output.SR_S_FEATURE_INFO;
import com.bririrex.app.sdk.jni.sranalysis.SRAnalysisService;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.IoUtils;
import com.bririrex.app.sdk.utils.MapUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VCallBack;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

public class SportHandHelper {
    private final static String TAG = "SportHandHelper";

    /**
     * Line terminator appended after every record written by saveGpsRmcInfo and
     * saveGpsRmcInfoEndFlg, taken from a system property with "\n" as the fallback.
     */
    public static final String LINE_SPLIT=System.getProperty("line.seperator", "\n");

    /**
    * 获取运动文件名 分享类型
    * @param filePath
    * @return
    */
    public static int getVideoShareType(String filePath){
        // Tests run in order on the lower-cased file name: "normal_" gives 1, "sr_" gives 2,
        // "srgps_" gives 3, and a name with none of these keeps -1. For example, "SR_123.gpx"
        // becomes "sr_123.gpx" and returns 2.
        int type = -1;
        if (FileUtils.getFileName(filePath).toLowerCase().contains("normal_")) {
            type = 1;
        }else if (FileUtils.getFileName(filePath).toLowerCase().contains("sr_")) {
            type = 2;
        }else if (FileUtils.getFileName(filePath).toLowerCase().contains("srgps_")) {
            type = 3;
        }
        return type;
    }

    /**
     * 解析普通视频
     * @param sportPath
     * @param v
     * @return
     */
    public static List<GpsRmcInfo> AnalysisNormalData(String sportPath, VVideo v) {
        VLog.v(TAG, "AnalysisNormalData "+v);
        // The video's creation time comes from its local file name, not from stored metadata, so a
        // renamed video file shifts the time window used below.
        long time = SportUtils.getVideoCreateTimeByName(SportUtils.getVideoNameNoExByPath(v.localUrl));
        return AnalysisNormalData(sportPath, time, v.duration);
    }

    /**
     * 解析普通视频
     * @param path gpsData文件 路劲
     * @param videoTime 视频时间
     * @param duration 视频时长
     * @return
     */
    public static List<GpsRmcInfo> AnalysisNormalData(String path, long videoTime, long duration) {
        File track = new File(path);
        // Returns null, not an empty list, when the track file is absent, so callers must
        // null-check.
        if (!track.exists()) {
            return null;
        }
        List<GpsRmcInfo> pointList = MapUtils.getRoutesByFlie(null, track, null, true);
        // Narrows the parsed points using the video's start time and duration, so only points for
        // the video's span are returned.
        pointList = GprmcUtils.checkoutGpsInfoByTime(pointList, videoTime, duration);
        return pointList;
    }

    /**
     * 保存运动文件
     * @param file1
     * @param file2
     */
    public static void saveSportFile(String file1, String file2) {
        // Never overwrites: the call does nothing if the target already exists or the source is
        // missing.
        if (new File(file2).exists()) {
            return;
        }
        if (!new File(file1).exists()) {
            return;
        }

        VLog.v(TAG, "source:" + file1 + " target:" + file2);
        SportUtils.renameSportFile(file1, file2);
    }

    public static int getFileRefreshCount(String file1) {
        // Reads back the trailer written by saveGpsRmcInfoEndFlg. A last line of "$GPSENDTIME,5"
        // yields 5, while an empty line, any other line, a wrong field count or a non-numeric
        // value all yield 1.
        String str = SportUtils.getFileLastLine(file1);
        if (StringUtils.isEmpty(str)) {
            return 1;
        } else if (str.startsWith("$GPSENDTIME")) {
            String[] ss = str.split(",");
            if (ss.length == 2) {
                try {
                    return Integer.valueOf(ss[1]);
                } catch (Exception e) {
                    return 1;
                }
            } else {
                return 1;
            }
        } else {
            return 1;
        }
    }

    /**
     * 下载文件
     *
     * @param url
     * @param target
     * @param callback
     */
    public static void downFile(String url, File target, VCallBack callback) {
       SportUtils.downFile(url, target, callback);
    }

    private static String getSportPathByVideoPath(int type, String videoPath,boolean isLocPath) {
        String sportFile = null;
        if (isLocPath) {
            // isLocPath picks the persistent track directory; otherwise the cache directory is
            // used.
            sportFile = StorageMgr.TRUNK_PATH_TRACK_SPORT + creatSportFileName(type, videoPath);;
        }else {
            sportFile = StorageMgr.CACHE_PATH_SPORT + creatSportFileName(type, videoPath);
        }
        VLog.v(TAG, "getLoclPath--->videoPath:" + videoPath + " sportPath:" + sportFile);
        return sportFile;
    }

    /**
     * 取本地的路劲
     * @param videoPath
     * @return
     */
    public static String getSportPathByVideoPath(String videoPath) {

        // Converts an isHasLoclData code back into a path. Codes 1 and 5 choose the sr_ prefix,
        // and every other non-negative code builds a normal_ name. Codes below 3 map to the track
        // directory and 4–6 to the cache directory. For example, code 5 gives CACHE_PATH_SPORT +
        // "sr_<name>.gpx", and -1 gives null.
        int type = 0;

        int locl = isHasLoclData(videoPath);
        if (locl < 0) {
            return null;
        }
        if(locl == 1||locl == 5){
            type = 1;
        }
        // 小于3为轨迹目录，其余为缓存目录
        boolean isLocPath = locl < 3;

        return getSportPathByVideoPath(type,videoPath,isLocPath);
    }

    /**
     * 取运动文件名称 (规则：类型前缀 + videoName + .gpx)
     *
     * @return
     */
    public static String creatSportFileName(int type,String videoPath) {
        String sportFileName=null;
        // Types outside 0–2 keep the "normal_" default. For example, type 1 with video name V
        // yields "sr_V.gpx".
        String typeName = "normal_";
        switch (type){
            case 0:
                typeName = "normal_";
                break;
            case 1:
                typeName = "sr_";
                break;
            case 2:
                typeName = "srgps_";
                break;
        }
        sportFileName = typeName + SportUtils.getVideoNameNoExByPath(videoPath)  + ".gpx";
        VLog.v(TAG, "creatSportFileName:" + sportFileName);
        return sportFileName;
    }

    /**
     * 
    *<p>Description:是否有本地数据</p>  
     */
    public static int isHasLoclSportData(String pathUrl) {
        return isHasLoclSportData(pathUrl, false);
    }

    /**
     * 本地sd卡数据匹配及远程 动态数据匹配及默认
     *
     * @param pathUrl 正常文件地址
     * @param needPic 为true时不过滤 f_sport_/f_video_/f_shrink_ 文件
     */
    public static int isHasLoclSportData(String pathUrl, boolean needPic) {
        // Returns -1 for an empty path. With needPic false, it also returns -1 for generated
        // f_sport_/f_video_/f_shrink_ files.
        if (StringUtils.isEmpty(pathUrl)) {
            return -1;
        }

        String name = FileUtils.getFileName(pathUrl);
        if (needPic == false && (name.contains("f_sport_") || name.contains("f_video_") || name.contains("f_shrink_"))) {
            VLog.v(TAG, "name:" + name);
            return -1;
        }

        // 0:普通，1:sr快播，2:srgps 4:缓存普通 5:缓存sr快播 6:缓存srgps 7:设备sr数据 8:手机轨迹数据
        int isHasdata = -1;

        // Local .gpx files win over device data. When none exist, the result is whatever
        // isHasPictureVideoData returns: 7, 8 or -1.
        isHasdata = isHasLoclData(pathUrl);
        if (isHasdata >=0) {
            return isHasdata; // 本地数据包含
        }

        isHasdata = isHasPictureVideoData(pathUrl);
        if(isHasdata >0){
            return isHasdata; // 设备轨迹数据包含
        }

        return isHasdata;
    }

    /**
     *  @param videoFile
     */
    public static int isHasLoclSportData(VBaseFile videoFile) {
        // Same lookup as the String overload with needPic fixed to false, but the device check
        // uses the given file object instead of querying the video table by path.
        String pathUrl = videoFile.localUrl;
        if (StringUtils.isEmpty(pathUrl)) {
            return -1;
        }

        String name =  FileUtils.getFileName(pathUrl);
        if (name.contains("f_sport_") || name.contains("f_video_") || name.contains("f_shrink_")) {
            VLog.v(TAG, "name:" + name);
            return -1;
        }

        // 0:普通，1:sr快播，2:srgps 4:缓存普通 5:缓存sr快播 6:缓存srgps 7:设备sr数据 8:手机轨迹数据
        int isHasdata = -1;
        isHasdata = isHasLoclData(pathUrl);
        if (isHasdata >= 0) {
            return isHasdata; // 本地数据包含
        }

        isHasdata = isHasPictureVideoData(videoFile);
        if(isHasdata >0){
            return isHasdata; // 设备轨迹数据包含
        }
        return isHasdata;
    }

    /**
     * 指定网络文件名
     * @Title: getNetWorkVideoPath
     * @param videoPath
     * @param filterStr
     * @return String    返回类型
     */
    public static String getNetWorkVideoPath(String videoPath, String filterStr) {
        // In the custom build the bare file name is returned with no prefix.
        String netName = FileUtils.getFileName(videoPath);
        if (GlobalConfig.isCustomJac) {
            VLog.v(TAG, "getNetWorkVideoPath:" + netName);
            return netName;
        }
        String vName = SportUtils.getVideoNameNoExByPath(videoPath);
        String vExcuter = FileUtils.getFileExtension(videoPath);
        String fileName = vName + "." + vExcuter;
        // Only names shorter than 30 characters get a prefix: f_sport_ if the original name
        // already contains it, f_network_ when filterStr is non-empty, and f_video_ otherwise. For
        // example, "123_017.mp4" (11 chars) with a filter gives "f_network_123_017.mp4". Names of
        // 30 or more characters are returned unprefixed.
        if (fileName.length() < 30) {
            if (FileUtils.getFileName(videoPath).contains("f_sport_")) {
                fileName = "f_sport_" + fileName;
            } else {
                if (!StringUtils.isEmpty(filterStr)) {
                    fileName = "f_network_" + fileName;
                } else {
                    fileName = "f_video_" + fileName;
                }
            }
        }

        VLog.v(TAG, "getNetWorkVideoPath:" + fileName);
        return fileName;
    }

    /**
     * 本地sd卡数据匹配
     *
     */
    public static int isHasLoclData(String videoPath) {
        int isHasdata =-1;

        if (StringUtils.isEmpty(videoPath)) {
            return isHasdata; // 本地无数据
        }

        // Each directory is probed in the order normal_, sr_, srgps_, and the first hit wins
        // within that directory.
        String fileName = SportUtils.getVideoNameNoExByPath(videoPath);

        // 轨迹目录
        //普通数据
        File normalFile = new File(StorageMgr.TRUNK_PATH_TRACK_SPORT +"normal_"+ fileName + ".gpx");
        if(normalFile.exists()){
            isHasdata = 0;
        }else {
            // sr 数据
            File srFie = new File(StorageMgr.TRUNK_PATH_TRACK_SPORT +"sr_"+ fileName + ".gpx");
            if(srFie.exists()){
                isHasdata = 1;
            }else {
                // srgps 数据
                File srgpsFile = new File(StorageMgr.TRUNK_PATH_TRACK_SPORT + "srgps_"+ fileName + ".gpx");
                if(srgpsFile.exists()){
                    isHasdata = 2;
                }
            }
        }

        // 缓存目录
        //普通数据
        normalFile = new File(StorageMgr.CACHE_PATH_SPORT +"normal_"+ fileName + ".gpx");
        if(normalFile.exists()){
            isHasdata = 4;
        }else {
            // sr 数据
            File srFie = new File(StorageMgr.CACHE_PATH_SPORT +"sr_"+ fileName + ".gpx");
            if(srFie.exists()){
                isHasdata = 5;
            }else {
                // srgps 数据
                File srgpsFile = new File(StorageMgr.CACHE_PATH_SPORT + "srgps_"+ fileName + ".gpx");
                if(srgpsFile.exists()){
                    isHasdata = 6;
                }
            }
        }

        VLog.v(TAG, "isHasLoclData :"+isHasdata +" videoPath:" + videoPath);
        return isHasdata;
    }

    /**
     * 设备轨迹数据匹配
     * 视频文件 地址
     * videoPath 1469159823176_017.mp4
     */
    public static int isHasPictureVideoData(Device device, String videoPath) {
        String fileName = FileUtils.getFileName(videoPath);
        // Unlike the other filters, f_shrink_ names are not excluded here.
        if (fileName.contains("f_sport_") || fileName.contains("f_video_")) {
            VLog.v(TAG, "name:" + fileName);
            return -1;
        }

        int hasdata = -1;
        // supportSportType 1 means SR data kept per device in a directory named after the trimmed
        // BSSID, giving 7. Type 0 means a phone-recorded motion track matched by the video's
        // creation time, giving 8. A null device or any other type returns -1.
        if (device != null
                && VerConstant.supportSportType(device.model) == 1) {
            String devName = device.bssid;
            String mDataPath = StorageMgr.CACHE_PATH_TRACK
                    + FileUtils.forceTrimFileName(devName) + "/";
            boolean isSRSport = SR_HasIntersectSRDataFile(
                    FileUtils.getFileName(videoPath), mDataPath);
            if (isSRSport) {
                hasdata = 7;
            }
        } else if (device != null
                && VerConstant.supportSportType(device.model) == 0) {
            String vName = SportUtils.getVideoNameNoExByPath(videoPath);
            long videoTine = SportUtils.getVideoCreateTimeByName(vName);
            MotionTrack track = AppLib.getInstance().sportsTrackMgr.findMotionTrackByTime(videoTine, device.bssid);
            // Only a non-empty gpsDataPath is required here; the file's existence is not checked,
            // unlike the VBaseFile overload.
            if (track != null && !StringUtils.isEmpty(track.gpsDataPath)) {
                hasdata = 8;
            }
        }

        VLog.v(TAG, "isHasPictureVideoData：" + videoPath + " isHasData:" + hasdata);
        return hasdata;
    }

    /**
     * 视频文件 地址
     * videoPath 1469159823176_017.mp4
     * return -1:无数据 7:设备sr数据 8:手机轨迹数据
     */
    public static int isHasPictureVideoData(String videoPath) {
        String fileName = FileUtils.getFileName(videoPath);
        if (fileName.contains("f_sport_") || fileName.contains("f_video_")) {
            VLog.v(TAG, "name:" + fileName);
            return -1;
        }

        // Needs the video to be in the local video table; an unknown path returns -1 without any
        // device check.
        VVideo videoFile = AppLib.getInstance().localResMgr.videoDao.queryByFilePath(videoPath);
        if (videoFile == null) {
            VLog.v(TAG, "isHasPictureVideoData videoFile == null");
            return -1;
        } else {
            return isHasPictureVideoData(videoFile);
        }
    }

    public static int isHasPictureVideoData(VBaseFile videoFile) {
        if (videoFile == null) {
            return -1;
        }

        // The album's devName serves both as the SR data directory name and as the BSSID for the
        // device lookup.
        VAlbum album = VAlbum.getAlbum(videoFile.albumsId);
        if (album == null) {
            return -1;
        }
        String devName = album.devName;
        String mDataPath = StorageMgr.CACHE_PATH_TRACK
                + FileUtils.forceTrimFileName(devName) + "/";

        Device device = AppLib.getInstance().devMgr.devDao.queryDeviceByBSSID(album.devName);
        // With no stored device record, only the custom build still tries the SR directory;
        // otherwise the result is -1.
        if (device == null) {
            if (GlobalConfig.isCustomJac) {
                boolean isSRSport = SR_HasIntersectSRDataFile(FileUtils.getFileName(videoFile.localUrl), mDataPath);
                if (isSRSport) {
                    return 7;
                }
            } else {
                VLog.v(TAG, "isHasPictureVideoData device == null :" + album.devName);
            }
            return -1;
        } else {
            if (device != null
                    && VerConstant.supportSportType(device.model) == 1) {
                boolean isSRSport = SR_HasIntersectSRDataFile(
                        FileUtils.getFileName(videoFile.localUrl), mDataPath);
                if (isSRSport) {
                    return 7;
                }
            } else if (device != null
                    && VerConstant.supportSportType(device.model) == 0) {
                MotionTrack track = AppLib.getInstance().sportsTrackMgr.findMotionTrackByTime(videoFile);
                // Returns 8 only if the motion track's GPS file actually exists on disk.
                if (track != null && !StringUtils.isEmpty(track.gpsDataPath) && new File(track.gpsDataPath).exists()) {
                    return 8;
                }
            }
        }

        VLog.v(TAG, "isHasPictureVideoData:-1 path" + mDataPath + " " + videoFile);
        return -1;
    }

    /**
     * 检查是否相交 true是
     * @param filterStr
     * @param mDataPath
     * @return
     */
    private static boolean SR_HasIntersectSRDataFile(String filterStr, String mDataPath) {
        boolean result = false;
        int point = 0;
        VLog.v(TAG, "SR_HasIntersectSRDataFile:" + filterStr + " : " + mDataPath);

        // Any non-zero result from the native check counts as intersecting. If the native class
        // fails static initialisation, the error is logged, point stays 0, and the method returns
        // false.
        try {
            point = SRAnalysisService.SRHasIntersectSRDataFile(filterStr,
                    mDataPath);

        } catch (ExceptionInInitializerError e) {

            VLog.e(TAG, e.toString());
        }

        if (point != 0) {
            result = true;
        }
        return result;
    }

    /**
     * 保存运动数据
     *
     * @Title: saveSportData
     * @param gpxPath
     * @param rmcList
     * @param hz
     */
    public static void saveSportData(final String gpxPath, final List<GpsRmcInfo> rmcList, final int hz) {
        VLog.v(TAG, "saveSportData gpxPath:" + gpxPath + " hz:"+hz);
        // A null list returns at once without touching any existing file. An empty list still
        // rewrites the file with only the trailer.
        if (rmcList == null) {
            return;
        }

        // Writing runs on a background VRunnable, so this method returns before the file exists.
        // Callers such as saveNormalData get no completion signal.
        VRunnable vRunnable = new VRunnable("saveSportData:") {

            @Override
            public void vrun() {
                // Deleting first makes the append-mode writer below start from an empty file, so
                // each save replaces the previous content.
                FileUtils.deleteFile(gpxPath);

                File f = new File(gpxPath);
                FileWriter fw = null;
                try {
                    // 如果文件存在，则追加内容；如果文件不存在，则创建文件
                    fw = new FileWriter(f, true);
                    for (GpsRmcInfo line : rmcList) {
                        VLog.v(TAG, "AnalysisNormalData size=" + rmcList.size() + " " + line.toString());
                        saveGpsRmcInfo(fw, line);
                    }

                    // The $GPSENDTIME trailer must be the last line, because getFileRefreshCount
                    // only inspects the final line.
                    saveGpsRmcInfoEndFlg(fw, hz);
                } catch (Exception e) {
                    VLog.e(TAG, "Write new track file falied.", e);
                    // On a write failure the writer is closed and the partial file is deleted,
                    // leaving no half-written track. The later close in finally is then a second
                    // close of the same writer.
                    IoUtils.closeSilently(fw);
                    f.delete();
                } finally {
                    IoUtils.closeSilently(fw);
                }

            }
        };

        vRunnable.start();
    }

    /**
     * 行数据
     * @param fw
     * @param point
     * @throws IOException
     */
    public static void saveGpsRmcInfo(FileWriter fw, GpsRmcInfo point) throws IOException {
        // Per point, lines are written in this order: event lines, the RMC sentence, an optional
        // GGA sentence, and an optional sensor line. The point itself must be non-null.
        if (point.eventDatas != null){
            for(TrackPointData eventPoint: point.eventDatas){
                fw.append(eventPoint.originalFlag+LINE_SPLIT);
            }
        }

        fw.append(point.getRmc()+LINE_SPLIT);
        if (point.getGpgga() != null){
            fw.append(point.getGpgga()+LINE_SPLIT);
        }

        if (point.sensorDatas != null && point.sensorDatas.originalFlag != null){
            fw.append(point.sensorDatas.originalFlag+LINE_SPLIT);
        }
   }

    /**
     * 刷新频率
     * @param fw
     * @param hz
     * @throws IOException
     */
    public static void saveGpsRmcInfoEndFlg(FileWriter fw, int hz) throws IOException {
        // Writes the line that getFileRefreshCount parses, for example "$GPSENDTIME,10" for hz 10.
        fw.append("$GPSENDTIME,"+hz+LINE_SPLIT);
    }

    /**
     * 保存普通视频
     *
     * @param videoPath
     * @return
     */
    public static List<GpsRmcInfo> saveNormalData(String videoPath) {
        // Returns null unless the video, its album and a motion track with an existing GPS file
        // are all found.
        VVideo videoFile = AppLib.getInstance().localResMgr.videoDao.queryByFilePath(videoPath);
        if (videoFile == null) {
            return null;
        }

        VAlbum album = VAlbum.getAlbum(videoFile.albumsId);
        if (album == null) {
            return null;
        }

        Device device = AppLib.getInstance().devMgr.devDao.queryDeviceByBSSID(album.devName);
        // A device with no stored record saves at the default refresh time of 1.
        int refreshTime = device != null ? device.gsensorRefreshTime : 1;

        MotionTrack track = AppLib.getInstance().sportsTrackMgr.findMotionTrackByTime(videoFile);
        if (track != null && !StringUtils.isEmpty(track.gpsDataPath) && new File(track.gpsDataPath).exists()) {
            // 手机数据
            String sportFile = StorageMgr.TRUNK_PATH_TRACK_SPORT + creatSportFileName(0, videoPath);
            VLog.v(TAG, "saveSportData:" + sportFile);
            List<GpsRmcInfo> mList = AnalysisNormalData(track.gpsDataPath, videoFile);

            SportHandHelper.saveSportData(sportFile, mList, refreshTime);
            // Returns the list filtered by the video and refresh time straight away, while the
            // file write from the previous line may still be running.
            List<GpsRmcInfo> pointList = GprmcUtils.checkoutGpsInfo(mList, videoFile, refreshTime);
            return pointList;
        }

        VLog.v(TAG, "saveNormalData null");
        return null;
    }

    /** 解析 SR*/
    public static SR_S_FEATURE_INFO AnalysisSrData(String videoPath, String gpxPath,
                                                   boolean isNeedSaveData, int dataRate) {
        SR_S_FEATURE_INFO sr_s_feature_info = null;

        // Builds the native input. srFilePath starts as the given gpxPath, and dataSavePath stays
        // null unless saving is requested.
        SR_S_INPUT_INFO inputInfo = new SR_S_INPUT_INFO();
        inputInfo.videoName = FileUtils.getFileName(videoPath);
        inputInfo.srFilePath = gpxPath;
        inputInfo.dataRate = dataRate;

        // With no gpxPath, the device's SR cache directory becomes the source, found through the
        // video's album, and saving is forced on. If the video or album is not found, srFilePath
        // stays empty.
        if (StringUtils.isEmpty(gpxPath)) {
            VVideo videoFile = AppLib.getInstance().localResMgr.videoDao.queryByFilePath(videoPath);
            if (videoFile != null) {
                VAlbum album = VAlbum.getAlbum(videoFile.albumsId);
                if (album != null) {
                    String devName = album.devName;
                    inputInfo.srFilePath = StorageMgr.CACHE_PATH_TRACK
                            + FileUtils.forceTrimFileName(devName) + "/";
                }
            }
            isNeedSaveData = true;
        }

        String outSportPath = null;
        if (isNeedSaveData) {
            // Output always goes to the sr_ file in the track directory. The file is deleted first
            // so the native analysis writes a fresh one.
            outSportPath = StorageMgr.TRUNK_PATH_TRACK_SPORT + creatSportFileName(1, videoPath);
            FileUtils.deleteFile(outSportPath);
            inputInfo.dataSavePath = outSportPath;
        }

        VLog.v(TAG, "AnalysisSrData videoPath:" + videoPath + " gpxPath:" + gpxPath + " isNeedSaveData:" + isNeedSaveData + " outSportPath:" + inputInfo.dataSavePath + "  inputInfo.srFilePath "+ inputInfo.srFilePath);

        sr_s_feature_info = SRAnalysisService.SRAnalysisAllFeature(inputInfo);
        VLog.v(TAG, "AnalysisSrData SR_S_FEATURE_INFO:"+sr_s_feature_info);
        return sr_s_feature_info;
    }

}
