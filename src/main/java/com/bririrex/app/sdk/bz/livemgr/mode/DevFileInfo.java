/*
 * Device-side file record that adds a match value to the inherited player-file fields and sorts
 * instances by start time, earliest first.
 */
package com.bririrex.app.sdk.bz.livemgr.mode;

import com.bririrex.app.sdk.player.VPlayerFile;

/**
 * 设备上的文件信息
 *
 */
public class DevFileInfo extends VPlayerFile implements Comparable<DevFileInfo>{
	public static int MATCHVAL_NOT_DG = 0;
	public static int MATCHVAL_ONLY_BIG = 1;
	public static int MATCHVAL_ONLY_SMALL = 2;
	public static int MATCHVAL_ALL = 3;
	/*文件匹配值,0:不匹配大小码流号,1:大码流文件,2:小码流文件*/
	public int matchval = MATCHVAL_NOT_DG;
	
	@Override
	public int compareTo(DevFileInfo another) {
		// A null argument sorts before any instance.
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
 	
	@Override
	public String toString() {
		return "DevFileInfo{"+"name:"+name+",startTime:"+startTime+",endTime:"+endTime+",compressRaito="+compressRaito+"}";
	}
}
