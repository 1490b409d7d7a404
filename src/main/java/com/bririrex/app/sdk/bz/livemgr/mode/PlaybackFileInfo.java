/*
 * Holds one playback file, or a run of files merged into one time span, with its warning times and
 * the split points where merged files join. appendFile grows the span and records a split.
 * delPartFile cuts a file's span from the head, the tail or the middle, trimming warnings and
 * splits; a middle cut returns the remaining tail as a new record. clone copies both lists, and
 * compareTo sorts by start time.
 */
package com.bririrex.app.sdk.bz.livemgr.mode;

import com.bririrex.app.sdk.utils.VLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 回放文件/文件组信息 分结构 及回放进度相关信息
 *
 */
public class PlaybackFileInfo implements Cloneable,Comparable<PlaybackFileInfo>{
	private static String TAG = "PlaybackFileInfo";
	/**
	 * The name is upper-cased before matching; group 2 takes fourteen digits, groups 3 and 4 take
	 * up to five digits each, and group 4 is read as the compression ratio.
	 */
	public static final String PLAYBACK_FILENAME_PATTERN = "(S|Q)_([0-9]{14})_([0-9]{0,5})_([0-9]{0,5}).MP4";
	public static final int G_SENSOR_DURATION = 10;//紧急文件的录像时长10秒
	
	public String name;
	
	public long startTime;
	public long endTime;
	public long duration;
	public float compressRaito = 1;
	public List<Long> warnTimeList = new ArrayList<Long>();
	//视频合并文件的分隔时间
	public List<Long> splitTimeList;
	//时间刻度范围
	public int scaleStart;
	public int scaleEnd;
	//起始剪切视频偏移
	public int cropStart;
	//结束剪切视频偏移
	public int cropEnd;
	public boolean isDelete= false;
	
	
	public PlaybackFileInfo() {
		super();
	}
	
	public PlaybackFileInfo(String name, long startTime, long endTime,
			long duration, float compressRaito) {
		super();
		this.name = name;
		this.startTime = startTime;
		this.endTime = endTime;
		this.duration = duration;
		this.compressRaito = compressRaito;
	}

    public PlaybackFileInfo(String name, long startTime, long endTime,
                long duration, float compressRaito, List<Long> splitTimeList) {
         this.name = name;
         this.startTime = startTime;
         this.endTime = endTime;
         this.duration = duration;
         this.compressRaito = compressRaito;
         // An empty split list leaves the field null, and delPartFile also resets it to null once
         // emptied, so code that finds it non-null expects entries.
         if (splitTimeList.size() > 0) {
             this.splitTimeList = splitTimeList;
         }
     }
	
	//扩展视频时长
	public void appendFile(PlaybackFileInfo file){
		// Assumes the file begins where this span ends, e.g. 0..30 appended with 30..60 gives
		// 0..60, duration 60, splits [30].
		this.endTime = file.endTime;
		this.duration = this.endTime - this.startTime;
		if(splitTimeList == null)
			splitTimeList = new ArrayList<Long>();
		splitTimeList.add(file.startTime);
	}
	
	public PlaybackFileInfo delPartFile(PlaybackFileInfo file){
		PlaybackFileInfo newFile = null;
		// Head cut, e.g. 0..100 with splits [30,60] minus 0..30 becomes 30..100, duration 70,
		// splits [60], and warnings before 30 are dropped; returns null.
		if(file.startTime == this.startTime){
			this.startTime = file.endTime;
			this.duration = this.endTime - this.startTime;
			//清除预警记录
			for(Iterator<Long> it = warnTimeList.iterator();it.hasNext();){
			     long warnTime = it.next();
			     if(warnTime < this.startTime){
			    	 it.remove();
			     }
			}
			if(splitTimeList != null){
				splitTimeList.remove(0);
				if(splitTimeList.size() == 0)
					splitTimeList = null;
			}
			
		}else if(file.endTime == this.endTime){
			// Tail cut mirrors the head case: the span ends at the removed file's start, and later
			// warnings and the last split are dropped.
			this.endTime = file.startTime;
			this.duration = this.endTime - this.startTime;
			//清除预警记录
			for(Iterator<Long> it = warnTimeList.iterator();it.hasNext();){
			     long warnTime = it.next();
			     if(warnTime > this.endTime){
			    	 it.remove();
			     }
			}
			if(splitTimeList != null && splitTimeList.size() > 0){
				splitTimeList.remove(splitTimeList.size() - 1);
				if(splitTimeList.size() == 0)
					splitTimeList = null;
			}
			
		}else{
			//构造新file
			newFile = new PlaybackFileInfo(file.name, 
				file.endTime, this.endTime, this.endTime - file.endTime, this.compressRaito);
			
			// Middle cut: newFile holds the part after the removed file and keeps this ratio,
			// while this record now ends one unit before the removed file's start.
			this.endTime = file.startTime - 1;
			this.duration = this.endTime - this.startTime;
			//预警清除
			for(Iterator<Long> it = warnTimeList.iterator();it.hasNext();){
			     Long warnTime = it.next();
			     if(warnTime > this.endTime){
			    	 if(warnTime >= newFile.startTime)
			    		 newFile.warnTimeList.add(warnTime);
			    	 it.remove();
			    	 
			     }
			}
			
			//分割清除
			List<Long> tempKeyList = new ArrayList<Long>();
			if(splitTimeList != null){
				// Worked case: 0..100 with splits [30,60] minus 30..60 leaves this 0..29 and
				// newFile 60..100; both splits are removed here, and 60 is not past newFile's
				// start, so neither record keeps a split list.
				for(Iterator<Long> it = splitTimeList.iterator();it.hasNext();){
				     long splitTime = it.next();
				     if(splitTime >= this.endTime){
				    	 if(splitTime > newFile.startTime)
					    	 tempKeyList.add(splitTime);
				    	 it.remove();
				     }
				}
				if(splitTimeList.size() == 0)
					splitTimeList = null;
			}
			if(tempKeyList.size() > 0){
				newFile.splitTimeList = tempKeyList;
			}
		}
		
		return newFile;
		
	}
	

	
	public static float getCompressRaitoByName(String name){
		if(name != null){
			// Example: "s_12345678901234_10_2.mp4" upper-cases, matches, and group 4 gives 2.0,
			// while an empty group 4 falls through to 1.
			Pattern pattern = Pattern.compile(PLAYBACK_FILENAME_PATTERN);
			Matcher matcher = pattern.matcher(name.toUpperCase());
			if(matcher.matches()){
				VLog.v(TAG, "name:"+name+":matcher PLAYBACK_FILENAME_PATTERN");
				String ratio = matcher.group(4);
				if(ratio.length() > 0)
					return Float.parseFloat(ratio);
			}
		}
		// 1 means no compression for names that are null, do not match or have no ratio.
		return 1;
	}
	
	@Override 
	public Object clone()  { 
		Object  obj = null;
		try {
			obj =  super.clone();
			// super.clone shares the list references, so both lists are copied and delPartFile on
			// a copy leaves the original's lists alone.
			if(warnTimeList != null){
				List<Long> tmpKeyList = new ArrayList<Long>();
        		tmpKeyList.addAll(warnTimeList);
        		((PlaybackFileInfo)obj).warnTimeList = tmpKeyList;
			}
			if(splitTimeList != null){
				List<Long> tmpKeyList = new ArrayList<Long>();
        		tmpKeyList.addAll(splitTimeList);
        		((PlaybackFileInfo)obj).splitTimeList = tmpKeyList;
			}
		} catch (CloneNotSupportedException e) {
		}
		return obj;
	}

	
	public String toString() {
		return "PlaybackFileInfo [name=" + name + ", startTime=" + startTime
				+ ", endTime=" + endTime + ", duration=" + duration
				+ ", warnTimeList=" + warnTimeList + ", splitTimeList="
				+ splitTimeList + ", scaleStart=" + scaleStart + ", scaleEnd="
				+ scaleEnd + ", isDelete=" + isDelete + "]";
	}

	@Override
	public int compareTo(PlaybackFileInfo another) {
		if(another == null) {
			return 1;
		}
		if(this.startTime < another.startTime) {
			return -1;
		}else if(this.startTime > another.startTime) {
			return 1;
		}else {
			return 0;
		}
	} 
 	
}
