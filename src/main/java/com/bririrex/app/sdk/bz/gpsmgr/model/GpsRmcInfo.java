/*
 * Parses one RMC sentence into time, validity, speed, course and degree-minute coordinates, and
 * converts these to decimal degrees and km/h. The constructor splits on commas and joins field 9
 * (the date) with field 1 (the time) into epoch milliseconds through a UTC format. It sets isValid
 * only when there are exactly 13 fields and the status is A. A parse error clears isValid but
 * keeps the fields already set. Altitude and the raw GGA text are attached later through
 * setElevation.
 */
package com.bririrex.app.sdk.bz.gpsmgr.model;

import android.text.TextUtils;

import com.bririrex.app.sdk.bz.paiyouq.model.TrackPointData;
import com.bririrex.app.sdk.utils.VLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TimeZone;

public class GpsRmcInfo {
	public static final String TAG = "GpsRmcInfo";
	public static final String GPSRMC_TIME_FORMATE = "HHmmss.SSS";
	public static final String GPSRMC_DATE_FORMATE = "ddMMyyHHmmss.SSS";
	public static final int SPLIT_SIZE = 13;
	public static final int ELEVATION_INVAILD = 10000;
	public int gpsType = 0;
	public long time = 0;
	public String utcTime, utcDate;
	public boolean isValid = false;
	public boolean isValidSpeed = false;
	public boolean isValidDirec = false;
	public String latitude;// ddmm.mmmm度分格式
	public String latitudeDes;// ddmm.mmmm度分格式 描述
	public boolean isNorthLatitude = false;
	public String longitude;// dddmm.mmmm度分格式
	public String longitudeDes;// dddmm.mmmm度分格式 描述
	public boolean isEastLongitude = false;
	public float floorSpeed;// 当前地面速度 (海里)
	private String gpsrmc;// rmc原始数据
	private String gpgga;// gpgga原始数据
	public float floorDirec;// 当前地面航向 北天->子地
	public String locaticon = "////";// 经纬度度,字符串
	public double elevation = ELEVATION_INVAILD;// 海拔
	public SensorDatas sensorDatas;// 三轴加速度数据包
	public ArrayList<TrackPointData> eventDatas;// 包含G、DDW、图片、视频等事件数据
	
	public GpsRmcInfo() {

	}
	
	public GpsRmcInfo(String gpsrmc) {
		// Creates a new formatter on each call; the two-argument constructor lets a caller reuse
		// one on a single thread.
		this(gpsrmc, getDateFormat());
	}

	public GpsRmcInfo(String gpsrmc, SimpleDateFormat sdf) {
		this.gpsrmc = gpsrmc;
		try {
			String parts[] = this.gpsrmc.split(",");
			utcTime = parts[1];
			utcDate = parts[9];
			time = sdf.parse(utcDate + utcTime).getTime(); 
			// 是否有效点
			isValid = parts.length == SPLIT_SIZE && isValid(parts[2]);
			// 当前地面速度 (海里)
			if (TextUtils.isEmpty(parts[7]) == false) {
				floorSpeed = Float.parseFloat(parts[7]); // 速度单位：节(海里/时)
				isValidSpeed = true;
			}
			// 当前地面航向 北天->子地
			if (TextUtils.isEmpty(parts[8]) == false) {
				floorDirec = Float.parseFloat(parts[8]);
				isValidDirec = true;
			}
			latitude = parts[3];
			isNorthLatitude = isNorth(parts[4]);
			longitude = parts[5];
			isEastLongitude = isEast(parts[6]);
			// Builds text such as 31°14′30.0″ N. For example, 3114.5000 gives 31 degrees, 14
			// minutes and 0.5000 × 60 = 30.0 seconds; longitude uses three degree digits.
			latitudeDes = Integer.parseInt(latitude.substring(0, 2)) + "\u00b0"
					+ Integer.parseInt(latitude.substring(2, 4)) + "\u2032"
					+ Float.parseFloat("0" + latitude.substring(4)) * 60.0F + "\u2033 " + parts[4];
			longitudeDes = Integer.parseInt(longitude.substring(0, 3)) + "\u00b0"
					+ Integer.parseInt(longitude.substring(3, 5)) + "\u2032"
					+ Float.parseFloat("0" + longitude.substring(5)) * 60.0F + "\u2033 " + parts[6];
		} catch (Exception e) {
			isValid = false;
		}
	}

	/**
	 * 速度返回整型
	 * @return 单位千米/小时
	 */
	public int speed() {
		// getSpeed returns whole km/h scaled to m/h, so dividing by 1000 gives km/h exactly.
		return getSpeed() / 1000;
	}

	public int getSpeed(){
		return speed(floorSpeed);
	}

	public static int speed(float gpsFloorSpeed) {
		double msSpeed = gpsFloorSpeed * 1.852F;// 速度单位：节(海里/时)---->km/h
		// The cast applies before the multiplication, so 10 knots gives 18.52 + 0.5 = 19.02, then
		// 19, and returns 19000.
		return (int) (msSpeed + 0.5) * 1000;//m/h
	}

	public static SimpleDateFormat getDateFormat(){
		SimpleDateFormat sdf = new SimpleDateFormat(GPSRMC_DATE_FORMATE);
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		return sdf;
	}

	public static SimpleDateFormat getTimeFormat(){
		SimpleDateFormat sdf = new SimpleDateFormat(GPSRMC_TIME_FORMATE);
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		return sdf;
	}

	/**获得经纬度
	 */
	public String getLocaticonFlag(String sep) {
		// Adds '-' for south or west; the values stay in degree-minute form.
		String flag = (isNorthLatitude ? latitude : ("-"+ latitude)) + sep +  (isEastLongitude ? longitude : ("-" + longitude));
		return flag;
	}

	/**获得标准经纬度 
	 */
	public double[] getLatLng() {
		// An invalid fix returns 0,0 without parsing anything.
		if(!isValid) return new double[]{0,0};
		String[] s = new String[]{isNorthLatitude ? latitude : ("-"+ latitude),  (isEastLongitude ? longitude : ("-" + longitude))};
		return format(s, null);
	}

	
	public double getLatitude() {
	    return parseLatitude(latitude, isNorthLatitude);
    }

	public double getLongitude() {
	   return parseLongitude(longitude, isEastLongitude);
	}

    /**
     * Converts signed degree-minute strings to decimal degrees, filling the given array or a new
     * one. The first string goes into slot 0 and the second into slot 1.
     */
    public static double[] format(String[] locaticon, double[] lnglat) {
        if(lnglat == null){
            lnglat = new double[2];
        }
        try {
            if(locaticon[0].startsWith("-")){
                // A leading '-' widens the degree slice by one character and subtracts the
                // minutes. For example, -3114.5 gives -31 - 14.5/60 = -31.2417.
                lnglat[0] = Double.parseDouble(locaticon[0].substring(0, 3)) - Double.parseDouble(locaticon[0].substring(3)) / 60;
            }else{
                lnglat[0] = Double.parseDouble(locaticon[0].substring(0, 2)) + Double.parseDouble(locaticon[0].substring(2)) / 60;
            }
			if(locaticon[1].startsWith("-")){
                lnglat[1] = Double.parseDouble(locaticon[1].substring(0, 4)) - Double.parseDouble(locaticon[1].substring(4)) / 60;
            }else{
                lnglat[1] = Double.parseDouble(locaticon[1].substring(0, 3)) + Double.parseDouble(locaticon[1].substring(3)) / 60;
            }
        } catch (Exception e) {
            // After a parse failure, the slots already filled stay filled, and the others stay
            // zero in a new array.
            VLog.e("PostionUtil", e);
        }
        return lnglat;
    }


    public static double parseLatitude(String latitude, boolean isNorthLatitude) {
        // Parse errors are not caught here. For example, 3114.5000 north gives 31 + 14.5/60 =
        // 31.2417.
        double v = ( (Double.parseDouble(latitude.substring(0, 2))) + (Double.parseDouble(latitude.substring(2)) / 60) );
        return isNorthLatitude ? v : -v;
    }

    public static double parseLongitude(String longitude, boolean isEastLongitude) {
        double v = 0;
        try {
            v = ((Double.parseDouble(longitude.substring(0, 3))) + (Double.parseDouble(longitude.substring(3)) / 60));
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        return isEastLongitude ? v : -v;
    }
	public static boolean isNorth(String info ){
		// Any value other than S, including empty or null, counts as north; isEast treats anything
		// but W the same way.
		return "S".equals(info) ? false : true;
	}
	public static boolean isEast(String info ){
		return "W".equals(info) ? false : true;
	}

	/**判断gps数据是否有效
     */
	private boolean isValid(String str) {
		return "A".equals(str);
	}
	
	/**获得采集时间
     */
	public long getTime(){
		// Adds the device zone's raw offset, which leaves out daylight saving, to the UTC epoch
		// time; UTC+8 adds 28,800,000 ms.
		return time + TimeZone.getDefault().getRawOffset();
	}
	
	/**获得原始rmc
	 */
	public String getRmc(){
		return gpsrmc;
	}
	
	/**获得原始gpgga
	 */
	public String getGpgga(){
		return gpgga;
	}
	
	public void setElevation(ElevationDatas datas){
		// A null or invalid ElevationDatas leaves the previous elevation and GGA text in place.
		if(datas != null && datas.isValid){
			elevation = datas.high;
			gpgga = datas.originalFlag;
		}
	}
	
	/**海拔
	 */
	public static double parseElevation(String gpgga){
		try {
			String[] split = gpgga.split(",");
			// Field 9 is altitude; an empty field, too few fields, null input or a bad number
			// returns ELEVATION_INVAILD.
			String heightStr = split[9];
			if (heightStr.equals("") == false) {
				return Double.parseDouble(heightStr);
			}
		} catch (Exception e) {
			VLog.e("GpsRmcInfo", e);
		}
		return ELEVATION_INVAILD;
	}
	
	@Override
	public String toString() {
		// The floorSpeed label shows km/h from speed(), not the raw knots.
		return "[GpsRmcInfo: time:" + time + " floorSpeed:" + speed() + " "+ sensorDatas
				+ " floorDirec:" + floorDirec + " gpsrmc:" + gpsrmc + " gpgga:" + gpgga + "]";
	}

}
