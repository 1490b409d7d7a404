/*
 * Models one point on a driving track: its type, position, time, speed, elevation, address text
 * and optional image or car-property data. Points cross process boundaries as a Parcelable whose
 * write and read order must stay identical, and clone gives a shallow copy. setGps fills the
 * position fields from a GPS reading, and sort orders a list of points by time. The nested
 * CarPropertyData turns the comma-separated carPropertyData string into an acceleration or braking
 * result that can be checked against fixed limits and formatted as a distance.
 */
package com.bririrex.app.sdk.bz.paiyouq.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.gpsmgr.model.GpsRmcInfo;
import com.bririrex.app.sdk.bz.gpsmgr.model.VLocationInfo;
import com.bririrex.app.sdk.utils.LengthUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TrackPointData implements Parcelable, Serializable, Cloneable {
    private static final long serialVersionUID = -4573713605317713739L;
    private static final String TAG = "TrackPointData";

    /**
     * 开始位置
     **/
    public static final int TYPE_START = 0;
    /**
     * 结束位置
     **/
    public static final int TYPE_END = 1;

    /**
     * 描述性信息点
     **/
    public static final int TYPE_PROPERTY = 2;
    /**
     * 拍摄的图片信息
     **/
    public static final int TYPE_IMAGE = 3;
    /**
     * 转弯事件
     **/
    public static final int TYPE_TURN = 4;
    /**
     * 加速事件
     **/
    public static final int TYPE_ACCELERATION = 5;
    /**
     * 刹车事件
     **/
    public static final int TYPE_BRAKES = 6;
    /**
     * 第一个GPS点
     **/
    public static final int TYPE_GPS_FIRST = 7;
    /**
     * 最后一个GPS点
     **/
    public static final int TYPE_GPS_LAST = 8;

    public long id = -1;// 在DB中的id
    public int type = TYPE_START;// 类型
    public int gpsType;// 位置提供的方式
    public double latitude;// 纬度
    public double longitude;// 经度
    public long time;// 点的时间
    public int speed;// 速度
    public double elevation;// 海拔高度
    /**
     * The "////" default is the placeholder that getLocation treats the same as null, returning an
     * empty string.
     */
    public String location = "////";// 文字地址描述
    public String imgName;// 相关图片本地名称
    public String imgRemotePath;// 相关图片远端地址
    public String averageColor;// 图片平均颜色
    /**
     * Comma-separated record for parseCarPropertyData, which needs at least seven fields: field 1
     * is U or D, fields 2 and 3 are subtracted for the duration, 4 and 5 form the km/h range, and
     * 6 is the distance.
     */
    public String carPropertyData;// 车辆属性
    /**
     * Left out of JSON output along with originalFlag, but still written to the Parcel.
     */
    @JsonIgnore
    public String devBssid;// 设备编号
    @JsonIgnore
    public String originalFlag;// 原始标志

    /**
     * @return 属性是否有效
     */
    @JsonIgnore
    public boolean isPropertyValid() {
        // A null parse result counts as invalid; a malformed number still throws out of the parse.
        CarPropertyData propertyData = parseCarPropertyData();
        return propertyData != null && propertyData.isValid();
    }

    /**
     * Returns null when there are fewer than seven fields or the speed field is neither 60 nor
     * 100; carPropertyData must not be null. Example: "x,U,3000,15000,0,100,250" gives UP_TYPE,
     * SUB_100_TYPE, duration 12.0, propertyDes "0-100km/h" and distance 250.
     */
    @JsonIgnore
    public CarPropertyData parseCarPropertyData() {
        CarPropertyData pData = new CarPropertyData();
        String splits[] = carPropertyData.split(",");
        if (splits.length < 7) {
            return null;
        }

        // Acceleration takes its 60/100 class from field 5, the end of the speed range; braking
        // takes it from field 4, the start of the range.
        if (splits[1].equalsIgnoreCase("U")) {
            pData.type = CarPropertyData.UP_TYPE;
            if ("60".equalsIgnoreCase(splits[5])) {
                pData.subType = CarPropertyData.SUB_60_TYPE;
            } else if ("100".equalsIgnoreCase(splits[5])) {
                pData.subType = CarPropertyData.SUB_100_TYPE;
            } else {
                return null;
            }
        } else if (splits[1].equalsIgnoreCase("D")) {
            pData.type = CarPropertyData.BRAKE_TYPE;
            if ("60".equalsIgnoreCase(splits[4])) {
                pData.subType = CarPropertyData.SUB_60_TYPE;
            } else if ("100".equalsIgnoreCase(splits[4])) {
                pData.subType = CarPropertyData.SUB_100_TYPE;
            } else {
                return null;
            }
        }

        // The difference is divided by 1000 as a float, e.g. 3000 and 15000 give 12.0. A marker
        // other than U or D skips the checks above and leaves type and subType at 0. Non-numeric
        // fields here or in the distance throw NumberFormatException to the caller.
        pData.duration = (Long.parseLong(splits[3]) - Long.parseLong(splits[2])) / 1000f;

        pData.propertyDes = splits[4] + "-" + splits[5] + "km/h";
        pData.distance = Integer.parseInt(splits[6]);
        return pData;

    }

    @JsonIgnore
    public String getLocation(boolean detail) {
        // A coordinate of exactly 0 counts as no fix, so no address is returned even when location
        // text is stored.
        if (this.latitude == 0 || this.longitude == 0) {
            return "";
        }

        if (this.location == null || "////".equals(this.location)) {
            return "";
        }

        // detail selects the full address from the parsed text rather than the short position.
        VLocationInfo vLocationInfo = new VLocationInfo(this.location);
        String str = detail ? vLocationInfo.getAddress() : vLocationInfo.getShortPosition();
        return str;
    }

    /**
     * Object.clone copies the fields shallowly, so the String fields are shared, which strings
     * being immutable allows. If cloning throws, the error is logged and this same instance is
     * returned, so callers cannot rely on getting a distinct object.
     */
    @Override
    public TrackPointData clone() {
        // 复制基本类型
        TrackPointData cloned = null;
        try {
            cloned = (TrackPointData) super.clone();
        } catch (Exception e) {
            VLog.e(TAG + ".clone()", e);
        }

        if (cloned == null) {
            return this;
        }
        return cloned;
    }

    public static TrackPointData build(String result,Device device){
        TrackPointData trackPointData = new TrackPointData();
        return trackPointData;
    }

    public static TrackPointData build(String result) {
        TrackPointData trackPointData = new TrackPointData();
        return trackPointData;
    }

    /**
     * A null reading leaves the point unchanged; time and location are not touched.
     */
    public void setGps(GpsRmcInfo gpsInfo) {
        if (gpsInfo == null) {
            return;
        }

        this.elevation = gpsInfo.elevation;
        this.gpsType = gpsInfo.gpsType;
        this.latitude = gpsInfo.getLatitude();
        this.longitude = gpsInfo.getLongitude();
        this.speed = gpsInfo.getSpeed();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads the fifteen fields in exactly the order writeToParcel writes them. Adding or
     * reordering a field means changing both methods together, or every later field is read from
     * the wrong bytes.
     */
    public static final Creator<TrackPointData> CREATOR = new Creator<TrackPointData>() {
        @Override
        public TrackPointData createFromParcel(Parcel source) {
            TrackPointData info = new TrackPointData();
            info.id = source.readLong();
            info.type = source.readInt();
            info.gpsType = source.readInt();
            info.latitude = source.readDouble();
            info.longitude = source.readDouble();
            info.time = source.readLong();
            info.speed = source.readInt();
            info.elevation = source.readDouble();
            info.location = source.readString();
            info.imgName = source.readString();
            info.imgRemotePath = source.readString();
            info.averageColor = source.readString();
            info.carPropertyData = source.readString();
            info.devBssid = source.readString();
            info.originalFlag = source.readString();
            return info;
        }

        @Override
        public TrackPointData[] newArray(int size) {
            return new TrackPointData[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeInt(this.type);
        dest.writeInt(this.gpsType);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeLong(this.time);
        dest.writeInt(this.speed);
        dest.writeDouble(this.elevation);
        dest.writeString(this.location);
        dest.writeString(this.imgName);
        dest.writeString(this.imgRemotePath);
        dest.writeString(this.averageColor);
        dest.writeString(this.carPropertyData);
        dest.writeString(this.devBssid);
        dest.writeString(this.originalFlag);
    }

    /**
     * Sorts in place: ascending puts the earliest time first, e.g. times 5, 2, 9 with isOrderAsc
     * false become 9, 5, 2. Equal times compare as 0, and Collections.sort is stable, so those
     * points keep their order. A null list is ignored.
     */
    public static void sort(List<TrackPointData> points, final boolean isOrderAsc) {
        if (points == null)
            return;
        Collections.sort(points, new Comparator<TrackPointData>() {
            @Override
            public int compare(TrackPointData tv1, TrackPointData tv2) {
                // Comparing rather than subtracting the long times keeps the int result from
                // overflowing.
                if (tv1.time > tv2.time) {
                    return isOrderAsc ? 1 : -1;
                } else if (tv1.time < tv2.time) {
                    return (isOrderAsc) ? -1 : 1;
                } else {
                    return 0;
                }
            }
        });
    }

    @Override
    public String toString() {
        return "TrackPointData{" +
                "id=" + id +
                ", type=" + type +
                ", gpsType=" + gpsType +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", time=" + time +
                ", speed=" + speed +
                ", elevation=" + elevation +
                ", location='" + location + '\'' +
                ", imgName='" + imgName + '\'' +
                ", imgRemotePath='" + imgRemotePath + '\'' +
                ", averageColor='" + averageColor + '\'' +
                ", carPropertyData='" + carPropertyData + '\'' +
                ", devBssid='" + devBssid + '\'' +
                '}' + "\\n";
    }

    /**
     * The switch has only a default branch, so each type maps to itself, e.g. TYPE_IMAGE 3 returns
     * 3.
     */
    public static int getVMakerType(int localType){
        int vtype;
        switch (localType) {
            default:
                vtype = localType;
                break;
        }
        return vtype;
    }

    /**
     * UP_TYPE and SUB_60_TYPE are both 0 because type and subType are separate fields.
     * Acceleration results are judged by duration and braking results by distance.
     */
    public static class CarPropertyData {
        public static final int UP_TYPE = 0;
        public static final int BRAKE_TYPE = 1;
        public static final int SUB_60_TYPE = 0;
        public static final int SUB_100_TYPE = 1;

        public int type;
        public int subType;
        public String propertyDes;
        public float duration = 0;
        public int distance = 0;

        public CarPropertyData() {
        }

        public CarPropertyData(int type, int subType, float duration) {
            this.type = type;
            this.subType = subType;
            this.duration = duration;
        }

        /**
         * Acceleration passes when duration is at most 20 for the 60 class or at most 30 for the
         * 100 class; braking passes when distance is at most 100 or at most 200. Any other
         * combination returns false. Example: braking, 60 class, distance 80 is valid; distance
         * 120 is not.
         */
        public boolean isValid() {
            if (type == UP_TYPE) {
                if (subType == SUB_60_TYPE) {
                    return duration <= 20;
                } else if (subType == SUB_100_TYPE) {
                    return duration <= 30;
                }
            } else if (type == BRAKE_TYPE) {
                if (subType == SUB_60_TYPE) {
                    return distance <= 100;
                } else if (subType == SUB_100_TYPE) {
                    return distance <= 200;
                }
            }

            return false;
        }

        public String getDistanceStr() {
            if(GlobalConfig.isSupportMulticLengthUnit() && GlobalConfig.isUseEnglishUnit()){
                // The converted value is truncated to whole feet. At 5280 or more it shows whole
                // miles, then the leftover feet divided by 100 as the digit after the point; below
                // that it shows feet.
                int footvalue = (int)LengthUtils.getMeterOrFoot(this.distance);
                int mileValue = footvalue/5280;
                int footVal = footvalue%5280;

                String value = String.valueOf(mileValue == 0 ? "" : mileValue);
                if(mileValue != 0 ){
                    int bDecVal = footVal / 100;
                    value = value + "." + bDecVal + "mile";
                } else{
                    value = StringUtils.getOnePointNum(footvalue) + "ft";
                }

                return value;
            }

            // Example: 2350 gives val 2, decVal 350 and bDecVal 3, so the result is "2.3km"; the
            // digit is truncated, so 2999 shows "2.9km". Below 1000, e.g. 850, val is 0 and the
            // metre branch formats it.
            int val = this.distance / 1000;
            int decVal = this.distance % 1000;

            String value = String.valueOf(val == 0 ? "" : val);
            if (val != 0) {
                int bDecVal = decVal / 100;
                value = value + "." + bDecVal + "km";
            } else {
                value = StringUtils.getOnePointNum(distance) + "m";
            }

            return value;
        }

        @Override
        public String toString() {
            return "CarPropertyData{" +
                    "propertyDes='" + propertyDes + '\'' +
                    ", type=" + type +
                    ", subType=" + subType +
                    ", duration=" + duration +
                    ", distance=" + distance +
                    '}' + "\\n";
        }
    }
}
