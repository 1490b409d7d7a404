/*
 * Accumulates sharing figures for one device: viewer counts, counters for used and spare traffic,
 * and sharing and local-viewing durations that grow through the add methods. The string getters
 * turn these into short texts; TimeUtils formats the durations, and the traffic counters are
 * divided by 1024 and truncated to two decimals with an MB or G suffix. cleareLastState resets the
 * sharing figures for a new round.
 */
package com.bririrex.app.sdk.bz.vod.model;

import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.utils.TimeUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * vod设备分享信息
 */
public class VodDevShareInfo implements Serializable {

    private static final long serialVersionUID = 6088441482380727925L;

    /**
     * getShareUserList returns this list itself, so callers that add or remove users change it,
     * and cleareLastState empties it.
     */
    private List<User> watchingUserList = new ArrayList<>();
    public int watchingNum;
    public int watchedTotalNum;
    public long currentUsed;
    public long currentSpareDataFlow;
    public long LocalScanTimeDura;
    public long shareTimeDuration;

    public VodDevShareInfo() {

    }

    public List<User> getShareUserList() {
        return watchingUserList;
    }

    public void shareDurationAdd(long timeDuration) {
        this.shareTimeDuration += timeDuration;
    }
    public String getShareDurationStr() {
        return TimeUtils.generateTime(shareTimeDuration);
    }

    
    public String getLocalScanTimeDura() {
        return TimeUtils.generateTime(LocalScanTimeDura);
    }
    
    public void localDurationAdd(long timeDuration) {
        this.LocalScanTimeDura += timeDuration;
    }

    public String getFlowUsedStr() {
        return getCurUsedFlowStr();
    }
    
    /**
     * 当前已用流量, 保留两位小数
     */
    public String getCurUsedFlowStr(){
    	// Below 1024*1024 the value is divided by 1024 and shown with "MB". Appending "000"
    	// guarantees at least two decimals, and the text is then cut after two, truncating rather
    	// than rounding: 1536 gives 1.5, then "1.5000", then "1.50MB".
    	if(  this.currentUsed < 1024*1024L ) {
    		String date = String.valueOf( this.currentUsed/1024F ) + "000";
    		return date.subSequence(0, date.indexOf(".") + 3) + "MB";
    	}else{
    		float size = (float) currentUsed/1024F/1024F;
    		// At or above that limit the value is divided by 1024 twice and cut after the integer
    		// digits plus three characters: 1572864 gives 1.5 and "1.50G".
    		return (String.valueOf(size) + "000").substring(0, String.valueOf((int)size).length() + 3) + "G";
    	}
    }
    
    public String currentSpareDataFlowStr() {
        if(currentSpareDataFlow < 1048576L) {
            // The long division by 1024 runs before the float cast, so the fraction is lost: 1536
            // gives 1.0 and "1.00MB", while getCurUsedFlowStr shows "1.50MB" for the same value.
            float size = (float) (currentSpareDataFlow/1024L);
            String date = String.valueOf(size) + "000";
            return date.subSequence(0, date.indexOf(".") + 3) + "MB";
        }
        else {
            float size = currentSpareDataFlow/1024.0F/1024.0F;
            String date = String.valueOf(size) + "000";
            return date.substring(0, String.valueOf((int)size).length() + 3) + "G";
        }
    }

    @Override
    public String toString() {
        return "VodDevShareInfo [" 
                + ", shareTimeDuration=" + shareTimeDuration + ", watchedTotalNum=" + watchedTotalNum
                + ", currentUsed=" + currentUsed + "]";
    }

    /**
     * 清除上次状态
     */
    public void cleareLastState() {
        // Resets share duration, total viewers and both traffic counters, and empties the watching
        // list; watchingNum and LocalScanTimeDura keep their values.
        this.watchedTotalNum = 0;
        this.shareTimeDuration = 0;
        this.currentUsed = 0;
        this.currentSpareDataFlow = 0;
        this.watchingUserList.clear();
    }
}
