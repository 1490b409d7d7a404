/*
 * Formats speeds, 14-digit camera times and ddmm.mmmm coordinates for display, and parses a
 * recorded sensor log into a list of route points. getRoutesByFlie reads the log once and sorts
 * its lines into elevation, position, $GSENSOR and event collections. It then walks the positions
 * in file order, attaching the matching elevation and sensor records and the events that fall at
 * or before each point. writeGpsInfoToJpeg and readGpsByJpegFile convert between the ddmm.mmmm
 * text form and EXIF rational GPS tags through two private helpers that invert each other. The
 * remaining helpers check which map apps are installed, render views into bitmaps and compare
 * consecutive route points.
 */
package com.bririrex.app.sdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.location.Location;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.util.Log;
import android.view.View;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.gpsmgr.model.ElevationDatas;
import com.bririrex.app.sdk.bz.gpsmgr.model.GpsRmcInfo;
import com.bririrex.app.sdk.bz.gpsmgr.model.JpegGpsInfo;
import com.bririrex.app.sdk.bz.gpsmgr.model.SensorDatas;
import com.bririrex.app.sdk.bz.paiyouq.model.TrackPointData;
import com.bririrex.app.sdk.bz.video.VideoOperateListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Pattern;

/**
 * 地图相关工具类
 */
public class MapUtils {
    /** 日志标识 */
    public static final String TAG = "MapUtils";
    /** 地图类型 */
    public static final int MAP_TYPE_DEFAULT = -1;      //默认
    /**
     * Each map type from 0 to 3 is also the index of its flag in the array returned by
     * checkMapInstall.
     */
    public static final int MAP_TYPE_BAIDU = 0;         //百度地图
    public static final int MAP_TYPE_GAODE = 1;         //高德地图
    public static final int MAP_TYPE_GOOGLE = 2;       //google地图
    public static final int MAP_TYPE_TENCENT = 3;       //腾讯地图

    //百度地图包名
    public static final String BAIDU_MAP_PACKAGE_NAME = "com.baidu.BaiduMap";
    //高德地图包名
    public static final String GAODE_MAP_PACKAGE_NAME = "com.autonavi.minimap";
    //腾讯地图
    public static final String TECENT_MAP_PACKAGE_NAME = "";
    //google地图
    public static final String GOOGLE_MAP_PACKAGE_NAME = "";
    //高德地图跳转路线规划页面
    public static final String GAODE_MAP_NAVI_STRING = "androidamap://navi?sourceApplication=VENDOR"
            + "&poiname=%s&lat=%s&lon=%s&dev=%s&style=%s";
    //VR bitmap在null和不为null之间变换
    public final static String MAKEBITMAP_VIEW_ERROR = "makebitmap_view_error";

    /**
     * A new formatter is built on each call because SimpleDateFormat keeps mutable state and is
     * not thread-safe; this one reads and writes the fixed 14-digit pattern in UTC.
     */
    private static SimpleDateFormat utcFormat(){
        SimpleDateFormat utcFormat=new SimpleDateFormat("yyyyMMddHHmmss");
        utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return utcFormat;
    }

    /**
     * Same 14-digit pattern as utcFormat, but in the device's default time zone.
     */
    private static SimpleDateFormat locFormat(){
        return new SimpleDateFormat("yyyyMMddHHmmss");
    }

    /**
     * 将速度转换为字符串输出
     * @return
     */
    public static String formatSpeed(long speed){
        return formatSpeed(speed, false);
    }

    /**
     * 将指定速度转换为字符串输出
     * @param speed
     * @param original
     * @return
     */
    public static String formatSpeed(long speed, boolean original){
        //1公里1小时==10/36米/秒
        if(original){
            // Original mode always yields one decimal: integer division by 100 drops the last two
            // digits before dividing by 10F, so 123456 becomes 123.4.
            return speed/100/10F + "";
        } else if(speed > 999999){
            // Results are speed/1000 with precision falling as the value grows; above 999999 only
            // the integer quotient is shown, so 1234567 becomes 1234.
            return (speed / 1000) + "";
        }else if(speed > 99999){
            // Six-digit values keep one decimal: 123456 / 100 = 1234, then / 10F = 123.4.
            return (speed / 100 / 10F) + "";
        } else {
            // Smaller values keep two decimals: 12345 / 10 = 1234, then / 100F = 12.34; the long
            // division truncates rather than rounds.
            return (speed / 10 / 100F) + "";
        }
    }

    public static String formatMileage(long time){
        // Mileage uses the same /1000 scaling and precision steps as speed.
        return formatSpeed(time);
    }
    /**
     * 格式化为yyyyMMddHHmmss格式的时间
     * @param ms
     * @return
     */
    public static String formatCameraTimeStr(long ms, boolean isUtc) {
        try {
            if(isUtc)
                return utcFormat().format(ms);
            else
                return locFormat().format(ms);
        } catch (Exception e) {
            // If formatting throws, the epoch formatted in UTC, 19700101000000, is returned
            // instead of an exception.
            return utcFormat().format(0);
        }
    }

    /**
     * 解析yyyyMMddHHmmss格式的时间
     * @param str
     * @return
     */
    public static long parseCameraTimeStr(String str, boolean isUtc) {
        try {
            if(isUtc)
                return locFormat().parse(str).getTime();
            else
                return utcFormat().parse(str).getTime();
        } catch (ParseException e) {
            VLog.e(TAG, e);
        }
        // Only ParseException is caught; on it the error is logged and 0 is returned.
        return 0;
    }

    /**
     * 将指定gps信息字符串转换成维度&经度字符串输出
     * @param latInfo
     * @param longInfo
     * @return 格式类似如下：N39.137°,E117.012°
     */
    /*eg.latInfo:3900.1640,longInfo:11700.0004*/
    public static String formatLocation(String latInfo, String longInfo){
        // Both values start at 0, so a parse failure below leaves the result describing 0,0 (with
        // any sign flag applied).
        double lat = 0, lon = 0;
        int flagLat=1,flagLon=1;
        String latDu ="0",latfen="00",lonDu="0",lonfen="00";
        try {
            // A minus sign anywhere in the text is stripped here and remembered as a flag that is
            // applied after conversion.
            if (latInfo.contains("-")) {
                latInfo = latInfo.replace("-", "");
                flagLat=-1;
            }
            if (longInfo.contains("-")) {
                longInfo = longInfo.replace("-", "");
                flagLon=-1;
            }
            latDu = latInfo.substring(0,2);//3900.1640,前2位39是纬度；
            latfen = latInfo.substring(2);//3900.1640,其余00.1640是纬度分数；
            // Converts ddmm.mmmm to decimal degrees: 3900.1640 gives 39 + 0.1640/60 ≈ 39.00273.
            double latValue = Double.parseDouble(latDu) + Double.parseDouble(latfen)/60;

            // Longitude uses three degree digits, so 11700.0004 gives 117 + 0.0004/60.
            lonDu = longInfo.substring(0,3);//11700.0004,前3位117是经度；
            lonfen = longInfo.substring(3);//11700.0004,其余00.0004是经度分数；
            lon = Double.parseDouble(lonDu) + Double.parseDouble(lonfen)/60;
            // lat is assigned only after both parses succeed, so a failed longitude parse also
            // leaves latitude at 0.
            lat = latValue;
        } catch (Exception e) {
            lon = 0;
        }
        return formatLocation(lat * flagLat, lon * flagLon);
    }

    /**
     * 将指定的维度&经度数值转换成字符串输出
     * @param lat
     * @param lon
     * @return  格式类似如下：N39.137°,E117.012°
     */
    public static String formatLocation(double lat, double lon){
        String strLat="N00.000°", strLon="E000.000°";
        String strDu;
        try {
            //lat
            strDu= (lat+"000000").substring(0, 6);
            strLat ="N"+strDu+"°";
            // For negative latitude the text is rebuilt from the absolute value, so the minus sign
            // is replaced by the S prefix.
            if(lat<0){
                strDu=(-lat+"000000").substring(0, 6);
                strLat = "S"+strDu+"°";
            }
            //lon
            strDu=(lon+"0000000").substring(0, 7);
            strLon="E"+strDu+"°";
            if(lon<0){
                strDu=(-lon+"0000000").substring(0, 7);
                strLon="W"+strDu+"°";
            }
        } catch (Exception e) {
            strLat="N00.000°";
            strLon="E000.000°";
        }
        return strLat+","+strLon;
    }


    public static List<GpsRmcInfo> getRoutesByFlie(Device device, File sensorFile) {
        // Passing null makes the full method collect events into a list of its own.
        return getRoutesByFlie(device,sensorFile,null);
    }
    public static List<GpsRmcInfo> getRoutesByFlie(Device device, File sensorFile, List<TrackPointData> trackPointDatas) {
        // Defaults to the device-based event parser rather than the online one.
        return getRoutesByFlie(device,sensorFile,trackPointDatas,false);
    }
    /**
     * 从指定的传感器文件里读取轨迹
     * @param sensorFile
     * @return
     */
    public static List<GpsRmcInfo> getRoutesByFlie(Device device, File sensorFile, List<TrackPointData> trackPointDatas, boolean isOnline) {
        // An empty list, never null, is returned for a missing file, and whatever was parsed
        // before an IOException is still returned.
        List<GpsRmcInfo> routes = new ArrayList<GpsRmcInfo>();
        if(sensorFile == null || !sensorFile.exists())
            return routes;

        BufferedReader reader = null;
        try {
            // Sensor records are keyed by their time and elevation records by the concatenation of
            // UTC time, latitude and longitude, so a later line with the same key replaces an
            // earlier one.
            Map<Long, SensorDatas> sensors = new HashMap<Long, SensorDatas>();
            Map<String, ElevationDatas> elevations = new HashMap<String, ElevationDatas>();
            reader = new BufferedReader(new FileReader(sensorFile));
            SimpleDateFormat dateFormat = GpsRmcInfo.getDateFormat();
            Pattern pattern = SensorDatas.makePattern();
            // When the caller supplies a list, parsed events are appended to it, so the caller
            // sees them; the list is then consumed in order through timeIndex.
            List<TrackPointData> times = trackPointDatas != null ? trackPointDatas : new ArrayList<TrackPointData>();
            int timeIndex = 0;
            String line = null;
            // Once the $GPSENDTIME marker is seen, $GPGGA and $GPRMC lines no longer match their
            // branches and fall through to the later ones.
            boolean gpsEnd=false;
            boolean gsensorEnd=false;
            while ((line = reader.readLine()) != null) {
                if (!gpsEnd&& line.startsWith("$GPGGA")){
                    //ELVATION DATA
                    ElevationDatas elevation = ElevationDatas.build(line);
                    elevations.put(elevation.utcTime+elevation.latitude+elevation.longitude, elevation);
                }
                //GPS DATA
                else if (!gpsEnd && line.startsWith("$GPRMC")) {
                    GpsRmcInfo info = new GpsRmcInfo(line,dateFormat);
                    // Invalid RMC sentences are dropped and never receive elevation, sensor or
                    // event data.
                    if (!info.isValid)
                        continue;
                    routes.add(info);
                }
                else if(line.startsWith("$GPSENDTIME")){
                    gpsEnd=true;
                }
                //SENSOR DATA
                else if (!gsensorEnd && line.startsWith("$GSENSOR")) {
                    SensorDatas sensorLine = SensorDatas.build(pattern, line);
                    sensors.put(sensorLine.time, sensorLine);
                }
                else if(line.startsWith("$GSENSORENDTIME")){
                    gsensorEnd=true;
                }
                //EVENT TIME DATA
                else {
                    // Any other line is offered to the event parser chosen by isOnline; lines it
                    // rejects come back as null and are skipped.
                    TrackPointData timeSp = isOnline ? TrackPointData.build(line):TrackPointData.build(line,device);
                    if(timeSp != null)
                        times.add(timeSp);
                }
            }
            // The elevation lookup is skipped entirely when no $GPGGA line was collected.
            boolean hasData=!elevations.isEmpty();
            Iterator<GpsRmcInfo> iterator = routes.iterator();
            while(iterator.hasNext()){
                GpsRmcInfo info = iterator.next();
                if(hasData){
                    // An elevation record matches only when UTC time, latitude and longitude
                    // concatenate to the same key, and only valid records are applied.
                    ElevationDatas elevation = elevations.get(info.utcTime+info.latitude+info.longitude);
                    if(elevation!=null && elevation.isValid){
                        info.setElevation(elevation);
                    }
                }
                // remove rather than get ties each sensor record to at most one point, the first
                // with an equal time; points without a match get null.
                info.sensorDatas = sensors.remove(info.time);
                // Events and points are merged with one forward index, which assumes both are in
                // ascending time order: each event joins the first point whose time is at or after
                // it. With events at 5 and 12 and points at 10 and 20, event 5 joins point 10 and
                // event 12 joins point 20.
                while(timeIndex < times.size()){
                    TrackPointData timeSp = times.get(timeIndex);
                    if(info.time >= timeSp.time){
                        timeSp.setGps(info);
                        if(info.eventDatas == null)
                            info.eventDatas = new ArrayList<TrackPointData>();
                        info.eventDatas.add(timeSp);
                    }
                    else{
                        break;
                    }
                    timeIndex ++;
                }
            }
            GpsRmcInfo last = null;
            if(routes.isEmpty() ==false)
                last = routes.get(routes.size() - 1);
            // Events later than every point are attached to the last point; when no valid point
            // exists, no event receives a GPS position.
            if(last != null){
                while(timeIndex < times.size()){
                    TrackPointData timeSp = times.get(timeIndex);
                    timeSp.setGps(last);
                    if(last.eventDatas == null)
                        last.eventDatas = new ArrayList<TrackPointData>();
                    last.eventDatas.add(timeSp);
                    timeIndex ++;
                }
            }
        } catch (IOException e) {
            VLog.e(TAG, e);
        }
        finally {
            // The reader is closed on every path, including when an IOException stops the read.
            IoUtils.closeSilently(reader);
        }
        return routes;
    }

    /**
     * 将拍照时的手机GPS信息写入图片JPEG源文件
     * @param path 源文件路径
     * @param gpsif 拍照时的gps信息
     */
    public static void writeGpsInfoToJpeg(Context context,String path,JpegGpsInfo gpsif){
        // Returns without touching the file when the path or either coordinate is missing.
        if(gpsif==null|| path==null|| path.isEmpty() ||gpsif.latitude==null || gpsif.longitude==null)
            return;
        try {
            ExifInterface exif=new ExifInterface(path);
            // EXIF keeps the GPS date and time in UTC as separate tags, so one UTC string is
            // formatted here and split at the space below.
            SimpleDateFormat format = new SimpleDateFormat("yyyy:MM:dd H:mm:ss");
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            String latRef = "N";
            // Hemisphere references come from a minus sign; the sign is removed before conversion
            // because the EXIF rationals are unsigned.
            if(gpsif.latitude.contains("-")){
                latRef = "S";
            }
            String longRef = "E";
            if(gpsif.longitude.contains("-")){
                longRef = "W";
            }

            // Latitude uses 2 degree digits and longitude 3, matching the ddmm.mmmm and dddmm.mmmm
            // input forms.
            String lat=convertGpsInfoToRationalLatLon(gpsif.latitude.replace("-", ""),2);
            String latLong=convertGpsInfoToRationalLatLon(gpsif.longitude.replace("-", ""),3);

            // A time of 0 or less falls back to the current time.
            long time = gpsif.time >0?gpsif.time :new Date().getTime();
            String timeStr=format.format(time);
            VLog.v(TAG,"gpsif.latitude="+gpsif.latitude+",gpsif.longitude="
                    +gpsif.longitude+",timeStr="+timeStr+"-->latRef="+
                    latRef+",lat="+lat+",lngRef="+longRef+",latLong="+latLong);
            exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, latRef);
            exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, longRef);
            exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, lat);
            exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, latLong);
            exif.setAttribute(ExifInterface.TAG_GPS_DATESTAMP, timeStr.split(" ")[0]);
            exif.setAttribute(ExifInterface.TAG_GPS_TIMESTAMP, timeStr.split(" ")[1]);
            // saveAttributes rewrites the file; the media scan afterwards lets the system media
            // index pick up the change.
            exif.saveAttributes();
            MediaScannerConnection.scanFile(context, new String[] {path} , null, null);
        } catch (IOException e) {
            VLog.e(TAG, e);
        }
    }

    /**
     * 读取JPEG源文件里的GPS信息
     * @param path JPEG源文件路径
     * @return JpegGpsInfo null表示读取不到或者读取异常
     */
    public static JpegGpsInfo readGpsByJpegFile(String path){
        if(path==null|| path.isEmpty())
            return null;
        JpegGpsInfo gpsif = null;
        try {
            ExifInterface exif=new ExifInterface(path);
            String lat=exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE);// lat
            String latRef=exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF);//纬度半球N / S
            String latLong=exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);//经度
            String longRef=exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF);//经度E / W
            // The time comes from the EXIF GPS stamps, or from the file's last-modified time when
            // those are missing or unparsable.
            long time=coverDateTime(exif);
            if(time<=0){
                File f=new File(path);
                if(f.exists())
                    time=f.lastModified();
            }
            VLog.v(TAG, "latRef="+latRef+",lat="+ lat+",lngRef="+longRef+",latLong="+latLong+",dateTimeString="+time +":-->,lat="+lat+",lon="+latLong);
            // All four coordinate tags must be present; otherwise null is returned even when a
            // time was found.
            if(lat!=null&& latRef!=null && latLong !=null && longRef!=null){
                String latString=convertRationalLatLonToGpsInfo(lat,latRef,2);
                String longString=convertRationalLatLonToGpsInfo(latLong,longRef,3);
                JpegGpsInfo gpsInfo = new JpegGpsInfo(latString, longString, time);
                // The converted strings are kept only if JpegGpsInfo judges them valid; an
                // all-zero coordinate converts to an empty string.
                if (gpsInfo.isValid()) {
                    gpsif = gpsInfo;
                }
            }
        } catch (IOException e) {
            VLog.e(TAG, e);
        }
        return gpsif;
    }

    /**
     * Combines the GPS date and time stamps into one UTC instant in milliseconds, returning -1
     * when exif is null, either stamp is missing or the text cannot be parsed; the ParsePosition
     * form of parse returns null instead of throwing.
     */
    public static long coverDateTime(ExifInterface exif) {
        if(exif==null)
            return -1;
        Date date=null;
        long time=-1;
        try {
            String dateString = exif.getAttribute(ExifInterface.TAG_GPS_DATESTAMP);
            String timeString = exif.getAttribute(ExifInterface.TAG_GPS_TIMESTAMP);
            if(dateString != null && timeString != null){
                String dateTimeString=dateString+" "+timeString;
                ParsePosition pos = new ParsePosition(0);
                SimpleDateFormat sD = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");// 加上时间
                sD.setTimeZone(TimeZone.getTimeZone("UTC"));
                date=sD.parse(dateTimeString, pos);
                if(date==null )
                    return -1;
                time=date.getTime();
            }
        } catch (IllegalArgumentException e) {
        }
        return time;
    }


    /**将GPS数值转化为EXIF格式*/
    private static String convertGpsInfoToRationalLatLon(String gpsInfo,int interceptLng) {
        if(gpsInfo==null)
            return null;
        // Splits ddmm.mmmm into whole degrees, whole minutes and the fractional minute turned into
        // seconds: 3900.1640 gives 39, 0 and 0.1640 × 60 = 9.84.
        int du=(int)Double.parseDouble(gpsInfo.substring(0,interceptLng));//3900.1640,前2位39是纬度；
        int fen=(int)Double.parseDouble(gpsInfo.substring(interceptLng));
        double miao=Double.parseDouble(gpsInfo.substring(interceptLng));
        miao =(miao-fen)*60;
        // Seconds keep four decimals by scaling to a denominator of 10000 and truncating, so the
        // example becomes "39/1,0/1,98400/10000".
        String gpsString=String.valueOf(du)+"/1,"+
                String.valueOf(fen)+"/1,"+
                String.valueOf((int) (miao * 10000))+"/10000";
        return gpsString;
    }

    /**将EXIF数值转化为GPS格式*/
    private static String convertRationalLatLonToGpsInfo(String ratString, String ref, int interceptLng) {
        // Reverses the conversion above: "39/1,0/1,98400/10000" gives 39, 0 and 9.84 seconds;
        // 9.84/60 = 0.164 minutes, so the result is "39" + "0" + "0.164" = "3900.164".
        try{
            String[] array=ratString.split(",");
            String[] array_1=array[0].split("/");
            double du=Double.parseDouble(array_1[0].trim())/Double.parseDouble(array_1[1].trim());
            array_1=array[1].split("/");
            double fen=Double.parseDouble(array_1[0].trim())/Double.parseDouble(array_1[1].trim());
            array_1=array[2].split("/");
            double miao=Double.parseDouble(array_1[0].trim())/Double.parseDouble(array_1[1].trim());
            double latSum=du+fen+miao;
            // All-zero rationals yield an empty string rather than a zero coordinate.
            if(latSum<=0)
                return "";
            String duString=String.valueOf((int)du);
            // Degrees are left-padded with zeros to the fixed width, so 8 becomes "008" for
            // longitude.
            if(duString.length()<interceptLng){
                for(int i=duString.length();i<interceptLng;i++)
                    duString="0"+duString;
            }
            miao =miao/60;
            while(true){
                if(miao<=1){
                    break;
                }else{
                    miao =miao/10;
                }
            }
            fen=fen+miao;
            String gpsString;
            // Minutes below 10 get a leading zero so the degree digits keep their fixed position.
            if(fen<10){
                gpsString=duString+"0"+String.valueOf(fen);
            }else{
                gpsString=duString+String.valueOf(fen);
            }
            // S and W become a leading minus, the same sign convention the writer reads.
            if(ref.equals("S") || ref.equals("W"))
                gpsString="-"+gpsString;
            return gpsString;
        }catch(Exception e){
            VLog.e(TAG,e);
        }
        // On any parse failure the error is logged and the rational text is returned unchanged.
        return ratString;
    }
    /**读取视频文件内的GPS信息，当前不支持，始终返回null*/
    public static String[] readGpsByVideoFile(String url) {
        if(url!=null && !url.isEmpty())
            return null;
        return null;
    }

    /**
     * Returns four flags indexed by the MAP_TYPE constants, each true when a package with the
     * matching name is installed; all stay false if the package query throws.
     */
    public static boolean[] checkMapInstall(){
        boolean[] mapInstall = new boolean[4];
        try {
            //判断安装地图的情况
            List<PackageInfo> packages = AppLib.getInstance().appContext.getPackageManager().getInstalledPackages(0);
            List<String> pNames = new ArrayList<String>();
            if (packages != null) {
                for (int i = 0; i < packages.size(); i++) {
                    pNames.add(packages.get(i).packageName);
                }
            }
            //百度地图
            mapInstall[MAP_TYPE_BAIDU] = pNames.contains(BAIDU_MAP_PACKAGE_NAME);
            //高德地图
            mapInstall[MAP_TYPE_GAODE] = pNames.contains(GAODE_MAP_PACKAGE_NAME);;
            //腾讯地图
            mapInstall[MAP_TYPE_TENCENT] = pNames.contains(TECENT_MAP_PACKAGE_NAME);
            //google地图
            mapInstall[MAP_TYPE_GOOGLE] = pNames.contains(GOOGLE_MAP_PACKAGE_NAME);
        } catch (Exception e) {
            VLog.e(TAG ,e);
        }
        return mapInstall;
    }

    /**
     * 将view转化为缩放后的位图
     * @param view
     * @param width
     * @param height
     * @return
     */
    public static Bitmap makeBitmapFromView(View view,int width,int height,
                                            VideoOperateListener listener) {
        if(view==null){
            return null;
        }
        long timeStart=System.currentTimeMillis();
        // The drawing cache must be enabled before it is built so getDrawingCache can return a
        // bitmap.
        view.setDrawingCacheEnabled(true);
        Bitmap newBitmap=null;
        try {
            view.buildDrawingCache();
            newBitmap = view.getDrawingCache();
            if (null == newBitmap){//getDrawingCache可能返回null
                Log.v("", "makeBitmapFromView null == newBitmap");
                view.setDrawingCacheEnabled(false);
                return null;
            }
        } catch (Exception e) {
            if(listener != null) {
                view.setDrawingCacheEnabled(false);
            }
            return null;
        }

        // Scaling happens before the cache is disabled, because disabling it frees the cache
        // bitmap the view holds; the caller receives the scaled copy.
        Bitmap dstbmp = Bitmap.createScaledBitmap(newBitmap,width,height,true);
        view.setDrawingCacheEnabled(false);

        Log.v("MapUtils", "makeBitmapFrom time="+(System.currentTimeMillis()-timeStart)+" dstWidth:" + width + " dstHeight:" + height);
        Log.v("MapUtils", "makeBitmapFrom bitmap w/h:" + dstbmp.getWidth() + "/" + dstbmp.getHeight()+"view" +
                " w/h:"+view.getWidth()+"/"+view.getHeight());

        return dstbmp;
    }
    /**
     * 不带缩放的bitmap
     * @param view
     * @return
     */
    public static Bitmap makeBitmapFromView(View view) {
        if(view==null){
            return null;
        }

        // Measuring with UNSPECIFIED specs lets the view take its own preferred size, and laying
        // it out at the origin applies that size so it can be drawn.
        int specMode = View.MeasureSpec.UNSPECIFIED;
        view.measure(View.MeasureSpec.makeMeasureSpec(0, specMode),
                View.MeasureSpec.makeMeasureSpec(0, specMode));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.setDrawingCacheEnabled(true);
        Bitmap bitmap = view.getDrawingCache();
        if(bitmap==null){
            return null;
        }
        // The cache bitmap is copied before the cache is disabled, since disabling frees it.
        bitmap = Bitmap.createBitmap(bitmap);
        view.setDrawingCacheEnabled(false);
        Log.v("MapUtils", "isRecycled"+bitmap.isRecycled()+" w/h"+bitmap.getWidth()+"/"+bitmap.getHeight());
        return bitmap;
    }

    public static boolean isPointValid(GpsRmcInfo gpsRmcInfo,GpsRmcInfo compare){
        // Uses the unscaled thresholds.
        return isPointValid(gpsRmcInfo,compare,1);
    }

    /**
     * 过滤无效坐标点的算法
     * @param gpsRmcInfo 上一个点
     * @param compare    本次读取的点
     * @return
     */
    public static boolean isPointValid(GpsRmcInfo gpsRmcInfo,GpsRmcInfo compare,int scale){
        // Returns false for missing or invalid points; otherwise returns true as soon as any
        // difference exceeds its threshold times scale, and false when the point is close to the
        // previous one on every measure. An elevation of 10000 on either point skips the elevation
        // check. With scale 2, a direction change of 5 stays under the limit of 6, so the later
        // checks decide.
        if(gpsRmcInfo==null || compare==null || !gpsRmcInfo.isValid || !compare.isValid)
            return false;
        if(Math.abs(gpsRmcInfo.floorDirec-compare.floorDirec)>3*scale)
            return true;
        else if(gpsRmcInfo.elevation!=10000 && compare.elevation!=10000 && Math.abs(gpsRmcInfo.elevation-compare.elevation)>1*scale)
            return true;
        else if(Math.abs(gpsRmcInfo.floorSpeed-compare.floorSpeed)>1*scale)
            return true;
        else if(gpsRmcInfo.sensorDatas!=null && compare.sensorDatas!=null &&
                (Math.abs(gpsRmcInfo.sensorDatas.x-compare.sensorDatas.x)>30*scale
                        ||Math.abs(gpsRmcInfo.sensorDatas.y-compare.sensorDatas.y)>30*scale ))
            return true;
        else if(getDistance(gpsRmcInfo,compare)>300*scale)
            return true;
        // The time gap is checked last, with a limit of 30000 × scale in the units of
        // GpsRmcInfo.time.
        if(Math.abs(gpsRmcInfo.time-compare.time)>30000*scale)
            return true;
        return false;
    }

    /**
     * Straight-line distance in meters from Location.distanceBetween on the WGS84 ellipsoid, or 0
     * when either point is null; getLatLng is read as latitude at index 0 and longitude at index
     * 1.
     */
    public static double getDistance(GpsRmcInfo gpsRmcInfo,GpsRmcInfo compare){
        if(gpsRmcInfo==null || compare==null)
            return 0;
        double[] latLng1=gpsRmcInfo.getLatLng(), latLng2=compare.getLatLng();
        float[] results = new float[1];
        Location.distanceBetween(latLng1[0], latLng1[1], latLng2[0], latLng2[1], results);
        return results[0];
    }
}
