/*
 * Describes one downloadable track piece by type, file name, start and duration. Sorting and
 * equality use the time data, not the name.
 */
package com.bririrex.app.sdk.bz.gpsmgr.model;

import java.util.Collections;
import java.util.List;

/**
 * 轨迹文件
 */
public class TrackFile implements Comparable<TrackFile> {
	
	/**
	 * Four types, each with a name pattern below: a 14-digit start time followed by seconds. The
	 * plain-file patterns allow at most three digits for the seconds.
	 */
	public static final int TYPE_GPS_TAR = 0;
	
	public static final int TYPE_GPS_FILE = 1;
	
	public static final int TYPE_SENSOR_TAR = 2;
	
	public static final int TYPE_SENSOR_FILE = 3;
	
	public static final String PATTERN_GPS_TAR = "([0-9]{14})_([0-9]{1,8}).git";
	public static final String PATTERN_GPS_FILE = "([0-9]{14})_([0-9]{1,3}).gpx";
	public static final String PATTERN_SENSOR_TAR = "([0-9]{14})_([0-9]{1,8}).gst";
	public static final String PATTERN_SENSOR_FILE = "([0-9]{14})_([0-9]{1,3}).gsx";
	
	public final int type;
	
	public String name;
	
	public long start;
	
	/**
	 * In milliseconds: GpsTrack.scan multiplies the seconds in the name by 1000.
	 */
	public long duration;
	
	public int downNum;
	
	public boolean isDownladOK;

	public TrackFile(int type, String name, long start, long duration) {
		super();
		this.type = type;
		this.name = name;
		this.start = start;
		this.duration = duration;
	}

	@Override
	public int compareTo(TrackFile another) {
		if(this.start>another.start){
			return 1;
		}else if(this.start<another.start){
			return -1;
		}else{
			return 0;
		}
	}
	
	public static void sort(List<TrackFile> list){
		Collections.sort(list);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		TrackFile trackFile = (TrackFile) o;

		if (type != trackFile.type) return false;
		if (start != trackFile.start) return false;
		if (duration != trackFile.duration) return false;

		return true;
	}

	@Override
	public int hashCode() {
		int result = type;
		result = 31 * result + (int) (start ^ (start >>> 32));
		result = 31 * result + (int) (duration ^ (duration >>> 32));
		return result;
	}

	@Override
	public String toString() {
		return "TrackFile{" +
				"type=" + type +
				", name='" + name + '\'' +
				", downNum=" + downNum +
				", isDownladOK=" + isDownladOK +
				'}';
	}
}
