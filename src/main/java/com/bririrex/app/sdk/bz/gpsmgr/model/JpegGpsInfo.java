/*
 * Holds a latitude, a longitude and a time, and reports them as usable only when both coordinates
 * match the shared pattern and time is set.
 */
package com.bririrex.app.sdk.bz.gpsmgr.model;

import com.bririrex.app.sdk.utils.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Jpeg图片exif里的gps信息
 */
public class JpegGpsInfo {
	public static final String TAG = "JpegGpsInfo";

	private static final String GPS_PATTERN = "(-{0,})([0-9]{4,5}).([0-9]{0,})";

	public String latitude = "0000.00000";
	public String longitude = "00000.00000";
	public int gpsType = 0;
	public long time = 0;
	/**
	 * Compiled once and shared; Matcher instances are created per call.
	 */
	private static Pattern pattern = Pattern.compile(GPS_PATTERN);// 前4到5位为整数位，后面多少位小数不定
	
	public JpegGpsInfo() {
	}
	
	public JpegGpsInfo(String latitude,String longitude,long time) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.time = time;
	}
	
	/**
	 * 是否有效的Gps信息
	 */
	public boolean isValid(){
		if(StringUtils.isEmpty(latitude) || StringUtils.isEmpty(longitude)){
			return false;
		}
		Matcher m1 = pattern.matcher(latitude);
		Matcher m2 = pattern.matcher(longitude);
		return m1.matches() && m2.matches() && time > 0;
	}

	@Override
	public String toString() {
		return "JpegGpsInfo [latitude=" + latitude + ", longitude=" + longitude
				+ ", time=" + time + "]";
	}
}
