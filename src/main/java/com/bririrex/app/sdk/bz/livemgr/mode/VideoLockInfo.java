/*
 * Describes a locked video clip whose name encodes its start time and length, built from times or
 * parsed back into times.
 */
package com.bririrex.app.sdk.bz.livemgr.mode;

import android.graphics.Bitmap;

import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class VideoLockInfo {

	public Bitmap		   thumbBitmap;

	public String          name;
	public long            start;
	public long            end;
	public long            duration;
	private boolean        lockSwitch;
	/**
	 * Times in names are formatted in GMT through the private constructor, which both public
	 * constructors call first.
	 */
	private SimpleDateFormat formate = new SimpleDateFormat("yyyyMMddHHmmss");
	
	private VideoLockInfo(){
		formate.setTimeZone(TimeZone.getTimeZone("GMT+0"));
	}
	
	public VideoLockInfo(long start, long duration){
		this();
		this.start = start;
		this.duration = duration;
		end = start + duration;
		// E.g. a duration of 65500 ms gives "_65.flv"; the sub-second part is dropped, so parsing
		// the name back yields 65000.
		name = "L_" + this.format(start)+"_"+this.duration / 1000 +".flv";
	}
	
	public VideoLockInfo(String fileName){
		this();
		name = fileName;
		// Any parse failure is swallowed, leaving the fields not yet set at zero.
		try {
			fileName = fileName.replace("L_", "");
			fileName = fileName.replace(".flv", "");
			String[] nameInfo = fileName.split("_");
			start = formate.parse(nameInfo[0]).getTime();
			duration = Long.parseLong(nameInfo[1])*1000;
			end = start + duration;
		}catch(Exception e){
			
		}
	}
	
	public String format(long time){
		return formate.format(new Date(time));
	}
	
	public void setLockSwitch(boolean lockSwitch) {
		this.lockSwitch = lockSwitch;
	}

	public boolean isLock() {
		return lockSwitch;
	}

	public String getLocalPath(Device dev){
		return StorageMgr.getTrunkPath(dev, 1) + name;
	}
	
	@Override
	public String toString() {
		return "VideoLockInfo [name=" + name + ", start=" + start + ", end="
				+ end + "]";
	}
}
