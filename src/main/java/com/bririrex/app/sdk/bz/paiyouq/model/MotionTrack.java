/*
 * Holds one recorded motion track: start and end positions as text of latitude, LATLNG_SPLIT and
 * longitude per the field comments, time, speed, distance, driving and elevation statistics, and
 * the list of TrackPointData points. Helper getters derive display text and status flags from
 * these fields, with POINT_INVAILD standing for a missing position, and are marked @JsonIgnore so
 * Jackson does not treat them as JSON properties. The object crosses process boundaries through
 * writeToParcel and CREATOR, which must handle fields in exactly the same order; Java
 * serialization and a shallow clone are also offered.
 */
package com.bririrex.app.sdk.bz.paiyouq.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.bririrex.app.sdk.bz.gpsmgr.model.VLocationInfo;
import com.bririrex.app.sdk.bz.paiyouq.model.TrackPointData.CarPropertyData;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MotionTrack implements Parcelable,Serializable,Cloneable{
    /**
     * The fixed value keeps Java-serialized instances readable; changing it makes previously
     * serialized tracks fail to deserialize.
     */
    private static final long serialVersionUID = 1245520596150057958L;
    //标签头
    public final static String THUMB_HEAD_TAG="MotionTrack_";

    //默认定位点的分隔符
    public static final String LATLNG_SPLIT="////";
    //默认的定位点,也代表无效点
    public final static String POINT_INVAILD="0000.00000"+LATLNG_SPLIT+"00000.00000";
    //传感器状态
    public final static int SENSOR_STATUS_UNKNOWN = -1;
    public final static int SENSOR_STATUS_NULL = 0;
    public final static int SENSOR_STATUS_OK = 1;

    /**轨迹id(主键):轨迹识别，区别于服务器的*/
    public long id = -1;
    /**轨迹缩略图*/
    public String thumbUrl;
    /**平均颜色*/
    public String averageColor;
    /**起始位置：纬度+longitudeSplit+经度*/
    public String startPos = POINT_INVAILD;
    /**结束位置：纬度+longitudeSplit+经度*/
    public String endPos = POINT_INVAILD;
    /** 轨迹路径：路径指向存储文件【可选】*/
    public String gpsDataPath;
    /** 资源路径【可选】*/
    @JsonIgnore
    public String resourcePath;
    @JsonIgnore
    public String remoteGpsDatas;
    @JsonIgnore
    public long remoteSvrId = -1L;
    /** 定位类型*/
    @JsonIgnore
    public int gpsType = 0;
    /**所属设备的bssid */
    public String devBssid;
    /**总时长 :轨迹点从开始到结束的时间差*/
    public long totalTime;
    /**平均时速，单位km/h */
    public int avgSpeed = 0;
    /**最高时速，单位km/h */
    public int peakSpeed = 0;
    /**总里程 ，单位米*/
    public int totalMileage = 0;

    /**传感器状态 0-没检测到设备，1-检测到设备*/
    @JsonIgnore
    public int sensorStatus = SENSOR_STATUS_OK;
    @JsonIgnore
    public boolean isDeleted = false;
    /**
     * isDone and gpsType are never written to the Parcel, so a track rebuilt by CREATOR has isDone
     * false and gpsType 0.
     */
    @JsonIgnore
    public boolean isDone = false;
    /**创建时间*/
    public long createTime;

    /**
     * Starts as an empty list, but cleanGpsInfo sets it to null; writeToParcel replaces a null
     * list with an empty one, and isNeedQueryFromSvr treats null and empty alike.
     */
    public List<TrackPointData> trackPointDatas = new ArrayList<>();
    //==驾驶
    /**驾驶得分*/
    public int score;
    /**加速次数*/
    public int accelerationNum;
    /**刹车次数*/
    public int brakesNum;
    /**转弯次数*/
    public int turnNum;
    /**拍摄次数*/
    public int photoNum;
    /**用户id*/
    public long userId;
    /**行车时长*/
    @JsonIgnore
    public long blockDuration;
    //==海拔
    /** 最高海拔(米) */
    public double topElevation;
    /** 平均海拔(米) */
    public double averageElevation;
    /** 累计上升海拔(米) */
    public double addElevation;
    /** 总上升海拔/总下降海拔 */
    @JsonIgnore
    public String totalElevationStr="0/0";
    //==地图对象
    @JsonIgnore
    public ArrayList<Object> overlays;

    /**
     * gpsFirst, gpsLast and overlays are not parcelled, so they are null after createFromParcel.
     */
    @JsonIgnore
    public TrackPointData gpsFirst;
    @JsonIgnore
    public TrackPointData gpsLast;
    //==是否远程更新ok
    @JsonIgnore
    public boolean isRemoteUpdateOk;

    /**查询每类车辆属性中时长最短的数据*/
    @JsonIgnore
    public List<CarPropertyData> getBestPropertyData(){
        // Points are filtered into propertyDatas first, then reduced to one best entry per kind in
        // propertyDatasBest.
        List<CarPropertyData> propertyDatas =new ArrayList<>();
        List<CarPropertyData> propertyDatasBest =new ArrayList<>();
        // Each seed is built with Float.MAX_VALUE; when no parsed entry of a kind has a smaller
        // duration, the seed itself is what the result holds for that kind.
        CarPropertyData bestQuickStart=new CarPropertyData(0,0,Float.MAX_VALUE);
        CarPropertyData bestQuickStop=new CarPropertyData(0,1,Float.MAX_VALUE);
        CarPropertyData bestAccelerateDuration=new CarPropertyData(1,0,Float.MAX_VALUE);
        CarPropertyData bestAccelerateVelocity=new CarPropertyData(1,1,Float.MAX_VALUE);
        for (TrackPointData trackPointData : trackPointDatas) {
            // Only points with type 2 that pass isPropertyValid are parsed; all other points are
            // ignored.
            if(trackPointData.type==2&&trackPointData.isPropertyValid()) {
                propertyDatas.add(trackPointData.parseCarPropertyData());
            }
        }
        // A strict less-than keeps the earliest entry on ties, and entries whose type or subType
        // is outside 0 and 1 never replace any seed.
        for (CarPropertyData sub:propertyDatas) {
            if(sub.type==0){
                if(sub.subType==0){
                    if(sub.duration<bestQuickStart.duration){
                        bestQuickStart=sub;
                    }
                }else if(sub.subType==1){
                    if(sub.duration<bestQuickStop.duration){
                        bestQuickStop=sub;
                    }
                }
            }else if(sub.type==1){
                if(sub.subType==0){
                    if(sub.duration<bestAccelerateDuration.duration){
                        bestAccelerateDuration=sub;
                    }
                }else if(sub.subType==1){
                    if(sub.duration<bestAccelerateVelocity.duration){
                        bestAccelerateVelocity=sub;
                    }
                }
            }
        }
        // The result always has four entries in this fixed order, even when the track has no
        // property points.
        propertyDatasBest.add(bestQuickStart);
        propertyDatasBest.add(bestQuickStop);
        propertyDatasBest.add(bestAccelerateDuration);
        propertyDatasBest.add(bestAccelerateVelocity);
        return propertyDatasBest;
    }

    /**海拔value为10000或0都是默认值*/
    @JsonIgnore
    public boolean isElevationInvidlid(){
        // Example: topElevation 0, averageElevation 10000 and addElevation 0 give true; the same
        // values with addElevation 5 give false.
        return (10000==topElevation||0==topElevation)&&(10000==averageElevation||0==averageElevation)&&0==addElevation;
    }

    @JsonIgnore
    public String getLocationAll(boolean isCommon){
        // Both sides use scatterd false and are joined by "->"; when both positions are
        // POINT_INVAILD each side formats to an empty string, giving "->".
        return formatLocation(isCommon,startPos,false)+"->"+formatLocation(isCommon,endPos,false);
    }

    @JsonIgnore
    private String formatLocation(boolean isCommon,String pos,boolean scatterd){
        // A null or empty position is treated exactly like POINT_INVAILD.
        String tmpPos=StringUtils.isEmpty(pos)?POINT_INVAILD:pos;
        // Only the start and end getters pass scatterd true, so only they take this early empty
        // return for an invalid point.
        if(scatterd&&tmpPos.equals(POINT_INVAILD)){
            return "";
        }
        // split takes a regular expression, and four slashes match literally; any value that
        // splits into exactly two pieces, POINT_INVAILD included, returns an empty string here, so
        // only values without the separator or with another piece count reach VLocationInfo.
        if(tmpPos.contains(LATLNG_SPLIT)){
            if(tmpPos.split(LATLNG_SPLIT).length==2){
                return "";
            }
        }
        VLocationInfo locationInfo=new VLocationInfo(tmpPos);
        // isCommon picks the address text of VLocationInfo; otherwise its short position text is
        // returned.
        return isCommon?locationInfo.getAddress():locationInfo.getShortPosition();
    }

    @JsonIgnore
    public String getLocationStart(boolean isCommon){
        // Unlike getLocationAll, an invalid or empty start returns an empty string through the
        // scatterd check.
        return formatLocation(isCommon,startPos,true);
    }

    @JsonIgnore
    public String getLocationEnd(boolean isCommon){
        return formatLocation(isCommon,endPos,true);
    }

    @JsonIgnore
    public boolean isGpsTrack() {
        // Zero or negative mileage means not a GPS track; otherwise the track counts only when the
        // start point is not POINT_INVAILD.
        if(totalMileage<=0){
            return false;
        }
        return !isGpsTrackLack();
    }
    /**是否GPS信息匮乏(有里程但起点无效)*/
    @JsonIgnore
    public boolean isGpsTrackLack() {
        // Comparison is against the exact POINT_INVAILD text, so a null startPos with positive
        // mileage is not reported as lacking.
        return totalMileage>0&& POINT_INVAILD.equals(startPos);
    }

    /**是否需要从服务器查询数据*/
    @JsonIgnore
    public boolean isNeedQueryFromSvr() {
        // True only when gpsDataPath is judged a network URL and no points are loaded, meaning the
        // points still have to be fetched.
        return StringUtils.isNetworkUrl(gpsDataPath) && (trackPointDatas == null || trackPointDatas.isEmpty());
    }
    /**清空gps信息*/
    @JsonIgnore
    public void cleanGpsInfo() {
        // Only identity, image, position and point data are reset; mileage, speed, time, driving
        // and elevation statistics keep their values.
        id=-1;
        thumbUrl=null;
        averageColor=null;
        startPos=POINT_INVAILD;
        endPos=POINT_INVAILD;
        gpsDataPath=null;
        trackPointDatas=null;
    }

    @Override
    public MotionTrack clone() {
        try {
            // Object.clone copies fields shallowly, so the clone shares the same trackPointDatas
            // list and point objects with the original.
            MotionTrack cloneMotionTrack = (MotionTrack)super.clone();
            return cloneMotionTrack;
        } catch (Exception e) {
            // Any failure is logged and null is returned, so callers must handle a null clone.
            VLog.e("MotionTrack.clone()", e);
            return null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * CREATOR reads these values back in this exact sequence; adding, removing or reordering a
     * write requires the same change there. Booleans are stored as ints 1 and 0.
     */
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(id);
        out.writeString(thumbUrl);
        out.writeString(averageColor);
        out.writeString(startPos);
        out.writeString(endPos);
        out.writeString(gpsDataPath);
        out.writeString(devBssid);
        out.writeLong(totalTime);
        out.writeInt(avgSpeed);
        out.writeInt(peakSpeed);
        out.writeInt(totalMileage);
        out.writeLong(createTime);
        out.writeInt(isDeleted?1:0);
        out.writeLong(userId);
        out.writeInt(score);
        out.writeInt(accelerationNum);
        out.writeInt(brakesNum);
        out.writeInt(turnNum);
        out.writeInt(photoNum);
        out.writeLong(blockDuration);
        out.writeDouble(topElevation);
        out.writeDouble(averageElevation);
        out.writeDouble(addElevation);
        out.writeString(totalElevationStr);
        // Replacing a null list here changes this object itself, so after parcelling
        // trackPointDatas is an empty list rather than null.
        if(trackPointDatas==null){
            trackPointDatas=new ArrayList<>();
        }
        out.writeParcelableArray(trackPointDatas.toArray(new TrackPointData[trackPointDatas.size()]),0);
        out.writeString(resourcePath);
        out.writeString(remoteGpsDatas);
        out.writeLong(remoteSvrId);
        out.writeInt(isRemoteUpdateOk?1:0);
        out.writeInt(sensorStatus);
    }

    public static final Parcelable.Creator<MotionTrack> CREATOR
            = new Parcelable.Creator<MotionTrack>() {
        public MotionTrack createFromParcel(Parcel in) {
            // The class loader of the anonymous Creator class is passed to readParcelableArray so
            // TrackPointData entries can be instantiated.
            ClassLoader classLoader=getClass().getClassLoader();
            MotionTrack motionTrack=new MotionTrack();
            motionTrack.id=in.readLong();
            motionTrack.thumbUrl=in.readString();
            motionTrack.averageColor=in.readString();
            motionTrack.startPos=in.readString();
            motionTrack.endPos=in.readString();
            motionTrack.gpsDataPath=in.readString();
            motionTrack.devBssid=in.readString();
            motionTrack.totalTime=in.readLong();
            motionTrack.avgSpeed=in.readInt();
            motionTrack.peakSpeed=in.readInt();
            motionTrack.totalMileage=in.readInt();
            motionTrack.createTime=in.readLong();
            motionTrack.isDeleted=in.readInt()==1;
            motionTrack.userId=in.readLong();
            motionTrack.score=in.readInt();
            motionTrack.accelerationNum=in.readInt();
            motionTrack.brakesNum=in.readInt();
            motionTrack.turnNum=in.readInt();
            motionTrack.photoNum=in.readInt();
            motionTrack.blockDuration=in.readLong();
            motionTrack.topElevation=in.readDouble();
            motionTrack.averageElevation=in.readDouble();
            motionTrack.addElevation=in.readDouble();
            motionTrack.totalElevationStr=in.readString();
            // The writer always writes an array, possibly empty; its elements are copied into a
            // new, modifiable ArrayList.
            Parcelable[] parcelables= in.readParcelableArray(classLoader);
            List<TrackPointData> trackPointDatas = new ArrayList<TrackPointData>();
            trackPointDatas.addAll(Arrays.asList(Arrays.asList(parcelables).toArray(new TrackPointData[parcelables.length])));
            motionTrack.trackPointDatas=trackPointDatas;
            motionTrack.resourcePath=in.readString();
            motionTrack.remoteGpsDatas=in.readString();
            motionTrack.remoteSvrId=in.readLong();
            motionTrack.isRemoteUpdateOk=in.readInt()==1;
            motionTrack.sensorStatus=in.readInt();
            return motionTrack;
        }

        public MotionTrack[] newArray(int size) {
            return new MotionTrack[size];
        }
    };

    @Override
    public String toString() {
        // Only part of the fields is printed; point data, elevation text, sensor and remote-update
        // state are left out.
        return "MotionTrack{" +
                "devBssid=" + devBssid +
                ", startPos='" + startPos + '\'' +
                ", id=" + id +
                ", thumbUrl='" + thumbUrl + '\'' +
                ", endPos='" + endPos + '\'' +
                ", gpsDataPath='" + gpsDataPath + '\'' +
                ", resourcePath='" + resourcePath + '\'' +
                ", remoteSvrId=" + remoteSvrId +
                ", totalTime=" + totalTime +
                ", avgSpeed=" + avgSpeed +
                ", peakSpeed=" + peakSpeed +
                ", totalMileage=" + totalMileage +
                ", isDeleted=" + isDeleted +
                ", isDone=" + isDone +
                ", createTime=" + createTime +
                ", score=" + score +
                ", accelerationNum=" + accelerationNum +
                ", brakesNum=" + brakesNum +
                ", turnNum=" + turnNum +
                ", photoNum=" + photoNum +
                ", topElevation=" + topElevation +
                ", averageElevation=" + averageElevation +
                ", addElevation=" + addElevation +
                '}';
    }
}
