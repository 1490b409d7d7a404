/*
 * Describes a download span by start and end strings, and turns them into numeric bounds by
 * dividing parsed times by 1000. getNeedDownSpan narrows the span past the last ".gpx" already
 * downloaded, so a resumed download skips it.
 */
package com.bririrex.app.sdk.bz.gpsmgr.model;

import com.bririrex.app.sdk.utils.MapUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 带时间跨度的信息
 */
public class TimeSpanInfo {
	
	/**轨迹GPS点下载标记**/
	public static final String TRACK = "track_tag";
	/**表示最早结束时间标记**/
	public static final String EARLIEST = "earliest";
	/**表示最晚结束时间标记**/
	public static final String LATEST = "latest";
	
	/**开始时间字段名**/
	private String startStr;
	/**结束时间字段名**/
	private String endStr;
	/**开始时间**/
	public long start;
	/**结束时间**/
	public long end;
	
	/**开始点**/
	public GpsRmcInfo pointStart;
	/**结束点**/
	public GpsRmcInfo pointEnd;
	/**下载文件列表*/
	public ArrayList<File> fileList;
	
	public TimeSpanInfo(){
		
	}
	
	/**
	 * Both strings must be non-null, since the setters call equals on them.
	 */
	public TimeSpanInfo(String startStr,String endStr){
		setStartStr(startStr);
		setEndStr(endStr);
	}
	
	public String getStartStr() {
		return startStr;
	}

	public void setStartStr(String startStr) {
		this.startStr = startStr;
		if (startStr.equals(EARLIEST)){
			start = 0;
		} else {
			start = MapUtils.parseCameraTimeStr(startStr, true)/1000;
		}
	}

	public String getEndStr() {
		return endStr;
	}

	public void setEndStr(String endStr) {
		this.endStr = endStr;
		if (endStr.equals(LATEST) || endStr.equals(TRACK)){
			end = Integer.MAX_VALUE;
		} else {
			end = MapUtils.parseCameraTimeStr(endStr, true)/1000;
		}
	}
	
	/**
	 * 获取文件下载的时间跨度，解决文件下载中断时保证已经下载的文件不会重复下载
	 * @return 如果文件全部已下载，则返回为null
	 */
	public TimeSpanInfo getNeedDownSpan(){
		// Only the last entry is inspected, so fileList must be ordered with the latest file at
		// the end.
		if(fileList == null || fileList.isEmpty()){
			return new TimeSpanInfo(this.startStr,this.endStr);
		}
		File lastFileName = fileList.get(fileList.size()-1);
		Pattern patternDownFile = Pattern.compile(TrackFile.PATTERN_GPS_FILE);
		Matcher patternMatcher = patternDownFile.matcher(lastFileName.getName());
		if(!patternMatcher.matches()){
			return new TimeSpanInfo(this.startStr,this.endStr);
		}
		// For example, a last file named with time t and "_60.gpx" ends at t + 60000. If that
		// reaches end the span is complete and null is returned; otherwise the new span starts at
		// t + 61000.
		long lastEndtime = MapUtils.parseCameraTimeStr(patternMatcher.group(1), true) + Integer.parseInt(patternMatcher.group(2))*1000 ;
		if(lastEndtime/1000 >= end){
			return null;
		}
		long start = lastEndtime + 1*1000;
		return new TimeSpanInfo(MapUtils.formatCameraTimeStr(start, false),this.endStr);
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = prime + (int) (this.end ^ (this.end >>> 32));
		return prime * result + (int) (this.start ^ (this.start >>> 32));
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		TimeSpanInfo other = (TimeSpanInfo) obj;
		if (this.end != other.end) {
			return false;
		}
		if (this.start != other.start) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		return "TimeSpanInfo [startStr=" + startStr + ", endStr=" + endStr
				+ "]";
	}
	
}
