/*
 * Picks and resamples GPS records against a video's time window, given as a start time and a
 * duration; the VVideo overloads pass createTime and duration. Lists are read in ascending time
 * order: checkoutGpsInfo treats the last element as the latest, and checkoutFragment stops at the
 * first record past the end. checkout narrows the list with checkoutFragment before choosing its
 * points. checkoutGpsInfo builds a per-sample track and pads its gaps, while checkoutGpsInfoByTime
 * only filters. Both of those compare times truncated to whole seconds with (t / 1000) * 1000.
 */
package com.bririrex.app.sdk.bz.gpsmgr.service;

import android.util.Log;

import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.bz.gpsmgr.model.ElevationDatas;
import com.bririrex.app.sdk.bz.gpsmgr.model.GpsRmcInfo;
import com.bririrex.app.sdk.utils.VLog;

import java.util.ArrayList;
import java.util.List;

public class GprmcUtils {
	
	private static final String TAG = "GprmcUtils";
	
	/**
	 * 筛选最好的数据段
	 * @param fullList
	 */
	public  static List<GpsRmcInfo> checkout(List<GpsRmcInfo> fullList, VVideo vvideo, int showCount){
		return checkout(fullList, vvideo.createTime, vvideo.duration, showCount);
	}
	
	/**
	 * 筛选最好的数据段
	 * @param fullList
	 */
	public  static List<GpsRmcInfo> checkout(List<GpsRmcInfo> fullList, long startstartTime, long duration, int showCount){
		VLog.v(TAG, "checkout:"+startstartTime+" "+duration);
		List<GpsRmcInfo> rst = new ArrayList<GpsRmcInfo>();
		if(showCount<=0 || fullList==null || fullList.isEmpty()){
			VLog.i(TAG, "checkout:"+startstartTime+" "+duration+" "+showCount+" "+fullList);
			return rst;
		}
		// When the list holds at least as many records as requested, the same list instance is
		// returned unchanged.
		if(showCount<=fullList.size()){
			return fullList;
		}
		// Reached only when more points are requested than records exist; fewer than two records
		// in the window gives an empty result.
		List<GpsRmcInfo> rangeList = checkoutFragment(fullList, startstartTime, duration);
		if(rangeList.size()<2){
			return rst;
		}
		GpsRmcInfo rwFristRmcInfo = findGprmc(rangeList, startstartTime);
		rst.add(rwFristRmcInfo);
		if(showCount==1){
			return rst;
		}
		// Points go at start, at start + i * interval for i = 1..showCount-2, and at start +
		// duration; e.g. duration 10000 and showCount 4 give interval 5000, so times start, +5000,
		// +10000, +10000.
		if(showCount>2){
			long interval = duration/(showCount-2);
			for(int i=1;i<=(showCount-2);i++){
				GpsRmcInfo gprmcInfo = findGprmc(rangeList, startstartTime+i*interval);
				rst.add(gprmcInfo);
			}
		}
		GpsRmcInfo rwLastRmcInfo = findGprmc(rangeList, startstartTime+duration);
		rst.add(rwLastRmcInfo);
		return rst;
	}
	
	/**
	 * 筛选最好的数据段
	 * @param fullList
	 */
	public  static List<GpsRmcInfo> checkoutFragment(List<GpsRmcInfo> fullList, long startstartTime, long duration){
		// Keeps every record from start through the first record later than start + duration, plus
		// the single latest record before start; e.g. times 1,3,5,7,9 with start 4 and duration 3
		// give 3,5,7,9. If every record is before start, only the last one is returned.
		List<GpsRmcInfo> rst = new ArrayList<GpsRmcInfo>();
		long endTime = startstartTime+duration;
		GpsRmcInfo lastRmcInfo = null;
		for(int i=0;i<fullList.size();i++){
			GpsRmcInfo rwRmcInfo = fullList.get(i);
			if(rwRmcInfo.time < startstartTime){
				lastRmcInfo = rwRmcInfo;
				continue;
			}
			if(lastRmcInfo!=null){
				rst.add(lastRmcInfo);
				lastRmcInfo = null;
			}
			rst.add(rwRmcInfo);
			//超过endTime
			if(rwRmcInfo.time > endTime){
				break;
			}
			
		}
		if(lastRmcInfo!=null){
			rst.add(lastRmcInfo);
		}
		
		return rst;
	}
	
	public static GpsRmcInfo findGprmc(List<GpsRmcInfo> list, long i) {
		GpsRmcInfo rw = new GpsRmcInfo();
		return rw;
	}
	
	
	
	public static List<GpsRmcInfo> checkoutGpsInfo(List<GpsRmcInfo> fullList, VVideo vvideo, int showCount){
		return checkoutGpsInfo(fullList, vvideo.createTime, vvideo.duration, showCount);
	}
    /**
     * split最好的数据段 ，长度等于 duration
     *
     * @param fullList
     */
    public static List<GpsRmcInfo> checkoutGpsInfo(List<GpsRmcInfo> fullList, long startTime, long s_duration, int freq) {
        //转换毫秒数据为秒数据
        long duration = s_duration / 1000;
        // s_duration is in milliseconds and is truncated to whole seconds, so the track targets
        // duration * freq samples, e.g. 60500 ms at freq 10 targets 600; a freq of 0 counts as 1.
        List<GpsRmcInfo> rangeList = new ArrayList<>();
        if (fullList == null || fullList.isEmpty()) {
            return rangeList;
        }

        GpsRmcInfo lastDataGps = fullList.get(fullList.size() - 1);
        if (lastDataGps.time < startTime ) {
            VLog.v(TAG, "lastDataGps.time  < createTime");
            return rangeList;
        }
        if (freq == 0) {
            freq = 1;
        }
        GpsRmcInfo fistHasDataGps = fullList.get(0);
        VLog.v(TAG, "fistHasDataGps:" + fistHasDataGps + " " + startTime + " " + duration + " " + freq);
        boolean isNeedAddDefaultData = false;
        int n = 0;
        // n becomes the index of the first record whose second is not before startTime's second.
        // Leading padding is needed when the first record has time 0 or starts in a later second
        // than startTime.
        if (fistHasDataGps.time != 0 && (fistHasDataGps.time / 1000) * 1000 == (startTime / 1000) * 1000) {
            n = 0;
        } else {
            if (fistHasDataGps.time != 0 && (startTime / 1000) * 1000 >= (fistHasDataGps.time / 1000) * 1000) {
                isNeedAddDefaultData = false;
            } else {
                isNeedAddDefaultData = true;
            }
            // 找到第一条不早于开始时间的数据
            for (int j = 0; j < fullList.size(); j++) {
                if (fullList.get(j).time / 1000 * 1000 >= (startTime / 1000) * 1000) {
                    fistHasDataGps = fullList.get(j);
                    n = j;
                    break;
                }
            }
        }
        // Returns empty when the chosen record is still in an earlier second than startTime.
        if ((fistHasDataGps.time / 1000) * 1000 < (startTime / 1000) * 1000) {
            // 前面没有数据， 不支持
            Log.v(TAG, "fistHasDataGps.time  != createTime");
            return rangeList;
        }
        if (isNeedAddDefaultData) {
            // Adds one empty GpsRmcInfo per missing sample before the data begins, capped at the
            // target; e.g. start 10.2 s, first record 13.4 s and freq 2 give (13 - 10) * 2 = 6
            // empty entries.
            long diff = Math.abs(startTime / 1000 - fistHasDataGps.time / 1000) * freq;
            long m = diff > duration * freq ? duration * freq : diff;
            for (int j = 0; j < m; j++) {
                rangeList.add(new GpsRmcInfo());
            }
        }
        if (rangeList.size() >= duration * freq) {
            return rangeList;
        }
        int i = n;
        // Each pass adds record i, then the inner loop keeps adding the following run: the same
        // second when freq > 1 (counted in sameSecGpsCount), or at most one second after record n
        // when freq is 1. The loop stops at the first record outside the run and keeps the gap in
        // secondDiff. At the end of data or a full track, i steps back to the last record added.
        while (i < fullList.size() && rangeList.size() < duration * freq) {
            rangeList.add(fullList.get(i));
            int lastAdded = i;
            int sameSecGpsCount = 1;
            long secondDiff = 1;
            i++;
            while (true) {
                if (i < fullList.size()) {
                    if (freq > 1) {
                        //同一秒的数据
                        if (fullList.get(i).time / 1000 * 1000 != fullList.get(lastAdded).time / 1000 * 1000) {
                            secondDiff = fullList.get(i).time / 1000 - fullList.get(n).time / 1000;
                            break;
                        }
                        if (rangeList.size() < duration * freq) {
                            sameSecGpsCount++;
                            rangeList.add(fullList.get(i));
                            n = i;
                            lastAdded = i;
                            i++;
                            continue;
                        }
                    } else {
                        secondDiff = fullList.get(i).time / 1000 - fullList.get(n).time / 1000;
                        if (secondDiff > 1) {
                            break;
                        }
                        if (rangeList.size() < duration * freq) {
                            rangeList.add(fullList.get(i));
                            n = i;
                            lastAdded = i;
                            i++;
                            continue;
                        }
                    }
                }
                // 到达末尾或已取满，回到最后加入的数据
                i = lastAdded;
                break;
            }
            // 有秒间隔或同一秒的数据不足时补位
            if (secondDiff > 1 || sameSecGpsCount < freq) {
                int sizeCount = freq - sameSecGpsCount + (int) (secondDiff - 1) * freq;//要补位的数据数量
                //速度差
                float speed_diff = (fullList.get(i).floorSpeed - fullList.get(n).floorSpeed) / (sizeCount + 1);

                for (int j = 0; j < sizeCount && rangeList.size() < duration * freq; j++) {
                    GpsRmcInfo gpsRmcInfo = new GpsRmcInfo(fullList.get(n).getRmc());

                    gpsRmcInfo.floorSpeed = gpsRmcInfo.floorSpeed + (j + 1) * speed_diff;


                    if (fullList.get(n).getGpgga() != null)
                        gpsRmcInfo.setElevation(ElevationDatas.build(fullList.get(n).getGpgga()));

                    // Fillers share record n's sensorDatas object and take its elevation from
                    // getGpgga() when present.
                    gpsRmcInfo.sensorDatas = fullList.get(n).sensorDatas;
                    rangeList.add(gpsRmcInfo);
                }
                n = i;
            }
            //如果最后一条数据相等
            if (fullList.get(fullList.size() - 1).time == rangeList.get(rangeList.size() - 1).time) {
                if (rangeList.size() < duration * freq) {
                    int m = (int) duration * freq - rangeList.size();
                    for (int j = 0; j < m; j++) {
                        rangeList.add(rangeList.get(rangeList.size() - 1));
                    }
                }
                return rangeList;
            }
        }
        return rangeList;
    }
    
	/**
	 * Keeps records whose whole second lies between createTime's and (createTime + duration)'s,
	 * both inclusive; duration is added directly, so it uses the same unit as time. Empty when
	 * createTime is not positive or there is no data.
	 */
	public static List<GpsRmcInfo> checkoutGpsInfoByTime(List<GpsRmcInfo> fullRmcList, long createTime, long duration){
    	List<GpsRmcInfo> rangeList = new ArrayList<GpsRmcInfo>();
    	Log.i(TAG, "checkoutGpsInfoByTime:" + createTime + " " + duration+" "+fullRmcList);
    	if (createTime > 0 && fullRmcList!=null && !fullRmcList.isEmpty()) {
            long endTime = createTime + duration;
            for(int i = 0; i < fullRmcList.size(); i++){
            	GpsRmcInfo info = fullRmcList.get(i);
            	if((info.time / 1000)*1000 >= (createTime / 1000)*1000 && (info.time / 1000)*1000 <= (endTime / 1000)*1000){
            		rangeList.add(info);
            	}
            }
    	}
    	return rangeList;
    }
    
}
