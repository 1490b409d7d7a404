/*
 * Buffers a live track of GpsRmcInfo fixes kept in time order, plus a list of TrackPointData
 * events and running peak speed, average speed and mileage fields. add appends new fixes,
 * updateCache prepends older ones, and clearByTime trims the head and inserts a new start fix. The
 * fix list is guarded by lock, and the event list by its own monitor.
 */
package com.bririrex.app.sdk.bz.gpsmgr.model;

import com.bririrex.app.sdk.bz.paiyouq.model.TrackPointData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GpsLiveCacheTrack{
	private static final String TAG = "GpsLiveCacheTrack";
	public float peakSpeed, avgSpeed, totalMileage;
	private ArrayList<GpsRmcInfo> cacheList = new ArrayList<GpsRmcInfo>();
	private GpsRmcInfo lastGprmc = null;
	private ArrayList<TrackPointData> dataList = new ArrayList<TrackPointData>();
	private Object lock = new Object();
	
	public void init() {
	    
	}
	
	public void clearAll() {
		// Replaces both lists rather than clearing them; lastGprmc keeps its old value.
		peakSpeed = avgSpeed = totalMileage = 0;
		cacheList = new ArrayList<GpsRmcInfo>();
		dataList = new ArrayList<TrackPointData>();
	}
	
	public int size(){
		return cacheList.size();
	}
	
	public void clearByTime(GpsRmcInfo startInfo,long nowTime ) {
		synchronized (lock) {
			// 默认保留前1秒的轨迹
			long startTime = nowTime - 1000L;
			for (Iterator<GpsRmcInfo> iterator = cacheList.iterator(); iterator.hasNext(); ) {
				if (iterator.next().time < startTime) {
					iterator.remove();
				} else {
					break;
				}
			}
			// startInfo becomes the head whatever its time is compared with the fixes that remain.
			cacheList.add(0, startInfo);
		}
	}

	public void reStati() {
		synchronized (lock) {
			avgSpeed  = 0;
			totalMileage = 0;
			GpsRmcInfo prevInfo = null, lastInfo = null;
			for (Iterator<GpsRmcInfo> iterator = cacheList.iterator(); iterator.hasNext(); ) {
				lastInfo = iterator.next();
				// peakSpeed is not reset here, so it keeps the maximum seen across earlier calls;
				// getSpeed is in metres per hour.
				peakSpeed = Math.max(lastInfo.getSpeed(), peakSpeed);
				if (prevInfo == null) {
					prevInfo = lastInfo;
					continue;
				}
			}
			// Needs at least two fixes, where prevInfo is the first fix and lastInfo the last.
			if(lastInfo != null && lastInfo != prevInfo){
				avgSpeed = (3600 * totalMileage) / (lastInfo.time - prevInfo.time);
			}
		}
	}
	
	/**
	 * Prepends only the incoming points older than the current head, so the incoming list must be
	 * time-ordered. If no incoming point reaches the head time, all of them are prepended.
	 */
	public synchronized void updateCache(List<GpsRmcInfo> cachelist,List<TrackPointData> dataList) {
		if (cachelist.isEmpty()) {
			return;
		}
		synchronized (lock) {
			if (cacheList.isEmpty() == false) {
				GpsRmcInfo info = cacheList.get(0);
				int end = cachelist.size();
				// Example: head time 5000 and incoming times 3000, 4000, 5000, 6000 give end 2, so
				// only 3000 and 4000 are prepended.
				for (int i = 0; i < cachelist.size(); i++) {
					if (cachelist.get(i).time >= info.time) {
						end = i;
						break;
					}
				}
				List<GpsRmcInfo> subList = cachelist.subList(0, end);
				cacheList.addAll(0, subList);
			} else {
				cacheList.addAll(cachelist);
			}
			// lastGprmc is the tail fix, which prepending does not change unless the cache was
			// empty.
			lastGprmc = cacheList.get(cacheList.size() - 1);
		}
		synchronized (this.dataList) {
			// An incoming event is skipped when one with the same type and an equal originalFlag,
			// compared null-safely, is already stored.
			for (TrackPointData data : dataList) {
				boolean hasExist = false;
				for (TrackPointData data1 : this.dataList) {
					if (data.type == data1.type && (data.originalFlag == null ? data1.originalFlag == null : data.originalFlag.equals(data1.originalFlag))) {
						hasExist = true;
						break;
					}
				}
				if (!hasExist) {
					this.dataList.add(data);
				}
			}
		}
	}
	
	public void add(GpsRmcInfo info){
	    lastGprmc = info;
        peakSpeed = Math.max(lastGprmc.getSpeed(), peakSpeed);
		synchronized (lock) {
			cacheList.add(info);
		}
	}
	
	public void add(TrackPointData data){
		synchronized (dataList) {
			dataList.add(data);
		}
	}
	
	public List<TrackPointData> getEventDatas(){
		// Returns a copy taken under the list's monitor, so callers can iterate it without holding
		// that monitor.
		List<TrackPointData> result = new ArrayList<>();
		synchronized (dataList) {
			result.addAll(dataList);
		}
		return result;
	}
	
	@Override
	public String toString() {
		int size = size();
		if(size == 0){
			return "GpsLiveCacheTrackcache is empty.";
		}
		// Shows the UTC times of the first and last cached fixes.
		return "cache.size:" + size + " " + cacheList.get(0).utcTime
				+ " " + cacheList.get(cacheList.size() - 1).utcTime;
	}
}
