/*
 * Switches a device player between the live stream and recorded playback files, and moves from one
 * file to the next. toPlayback uses getPlaybackFileUrlBySeek to find the file that covers a
 * requested time, asks the device through liveMgr to enter playback, then points the player at
 * that file and seeks; toLive does the reverse. curPlaybackFileUrl is the shared state: it is
 * empty while live and otherwise holds the last loaded file URL, and it decides whether a move
 * needs the device switch or only a seek. Position reports go to the callback set through
 * playBackAction, if any.
 */
package com.bririrex.app.ui.player;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.livemgr.mode.DevFileInfo;
import com.bririrex.app.sdk.player.AbsMediaPlayerLib;
import com.bririrex.app.sdk.player.PlayerSpecialOprateInterface;
import com.bririrex.app.sdk.player.UnsupportPlayerException;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VCallBack;
import com.bririrex.app.sdk.utils.VLog;

import java.util.List;

/**
 * 场景：用户进行将开车记录仪实时切换到回看。回看中前后点击切换。 
 * 回看文件查找算法： 根据文件状态，seek到合理的文件进行播放。
 */
public class PlaybackSwitcher{

    private static final String TAG = "PlaySwitcherProxy";
    private AbsMediaPlayerLib    mpLib;
    private Device           mdev;
    /**
     * Empty while on the live stream. toPlayback, playbackNextFile, toLive and cleanLiveFlag
     * rewrite it, and toLive and toPlayback test it to choose between a full device switch and a
     * plain seek.
     */
    private String curPlaybackFileUrl = "";

    /**
     * Receives a SearchPlayPoint with the full file URL and offset each time playback is loaded or
     * moved; while null, no reports are sent.
     */
    private VCallBack playCallBack;
    
    public PlaybackSwitcher(AbsMediaPlayerLib mpLib, Device mdev) {
        this.mpLib = mpLib;
        this.mdev = mdev;
    }
    
    /**
     * 开始播放
     */
    public void playBackAction(VCallBack playCallBack) {
        this.playCallBack = playCallBack;
    }
    
    /**
     * 播放停止后调用
     */
    public void playEnd() {
        
    }

    /**
     * 切换到直播流
     */
    public boolean toLive(String liveUrl) {
        // Already live when no playback file is recorded, so nothing is sent to the device.
        if(StringUtils.isEmpty(curPlaybackFileUrl))
            return true;
        // The device is told first (mode 1, no time); if it refuses, the player is left as it is.
        if(!AppLib.getInstance().liveMgr.playbaclLiveSwitch(mdev.getCurOprDev(), 1, "")) {
            return false;
        }
        mpLib.stop();
        try {
            mpLib.setAvDataPort(mdev.getCurOprDev().avDataPort);
            mpLib.setMediaPath(liveUrl, 0);
            // Cleared only after setMediaPath succeeds, so a rejected live URL keeps the playback
            // state.
            curPlaybackFileUrl = "";
            return true;
        } catch (UnsupportPlayerException e) {
            VLog.e(TAG, e);
            return false;
        }
    }
    
    /**
     * 切换播放文件锁定播放点
     */
    public SearchPlayPoint toPlayback(int errTime, long videoTime) {
        SearchPlayPoint pickPoint = getPlaybackFileUrlBySeek(videoTime);
        if(mpLib instanceof PlayerSpecialOprateInterface) {
            // This player kind needs a concrete file to load, so a failed lookup returns before
            // the device or player is touched.
            if(pickPoint == null){
                VLog.v(TAG,"get playback point failed.");
                return null;
            }
            try {
                ((PlayerSpecialOprateInterface)mpLib).setDevVideoFiles(AppLib.getInstance().liveMgr.getDevVideoFiles(
                        AppLib.getInstance().devMgr.getCurConnectDev().getCurOprDev()));
                ((PlayerSpecialOprateInterface)mpLib).setCurDevIp(AppLib.getInstance().devMgr.getCurConnectDev()
                        .getCurOprDev().ipAddrStr);
                // pickPoint.url is only the file name; the device turns it into a playback URL.
                String pFileUrl = mdev.getCurOprDev().getPlayBackFileUrl(pickPoint.url);
                
                VLog.v(TAG,"spoint:"+pickPoint.toString()+" fileUrl:"+pFileUrl);
                // An empty URL means the player is still live: the device must first enter
                // playback at videoTime (mode 2), and the data port must be reset before loading.
                if(StringUtils.isEmpty(curPlaybackFileUrl)) {
                    if(!AppLib.getInstance().liveMgr.playbaclLiveSwitch(mdev.getCurOprDev(), 2, String.valueOf(videoTime))) {
                        return null;
                    }
                    // 从直播切换到回看,重新设定回看端口
                    mpLib.setAvDataPort(mdev.getCurOprDev().avDataPort);
                    mpLib.setMediaPath(pFileUrl, 1);
                    mpLib.seekTo(pickPoint.offset);
                }else{
                    // 如果挑选出的地址跟当前地址一致,可以尝试进行seek.
                    if(pFileUrl.equalsIgnoreCase(curPlaybackFileUrl)) {
                        mpLib.seekTo(pickPoint.offset);
                    }else{
                        mpLib.setMediaPath(pFileUrl, 1);
                        mpLib.seekTo(pickPoint.offset);
                    }
                }

                // Set only after every player call succeeded; any exception skips this, keeps the
                // old URL and falls through to return null.
                curPlaybackFileUrl = pFileUrl;
                if (playCallBack != null) {
                    // The callback gets a new point with the full URL, while the returned
                    // pickPoint keeps the bare file name.
                    SearchPlayPoint searchPlayPoint = new SearchPlayPoint();
                    searchPlayPoint.url = curPlaybackFileUrl;
                    searchPlayPoint.offset = pickPoint.offset;
                    playCallBack.callBack(searchPlayPoint);
                }
                return pickPoint;
            } catch (Exception e) {
                VLog.e(TAG, e);
            }
        } else {
            // Other players play the device's RTSP stream; the player is stopped only after the
            // device has entered playback at videoTime.
            if(AppLib.getInstance().liveMgr.playbaclLiveSwitch(mdev.getCurOprDev(), 2, String.valueOf(videoTime))) {
                mpLib.stop();
                try {
                    mpLib.setMediaPath(mdev.getCurOprDev().getRtspUrl(), 1);
                    curPlaybackFileUrl = mdev.getCurOprDev().getRtspUrl();
                    // pickPoint is returned as found, so it can be null here even though the
                    // switch happened.
                    return pickPoint;
                } catch (UnsupportPlayerException e) {
                    VLog.e(TAG, e);
                }
            }
        }
        return null;
    }
    
    /**
     * 切换到下一个文件
     */
    public DevFileInfo playbackNextFile(String fileName){
        DevFileInfo filePoint = null;
        List<DevFileInfo> devFileInfos = AppLib.getInstance().liveMgr
                .getDevVideoFiles(mdev.getCurOprDev());
        // Takes the entry after the one whose name matches (case-insensitive); a missing name or
        // the last file leaves filePoint null and the player untouched.
        for (int i = 0; i < devFileInfos.size(); i++) {
            if (devFileInfos.get(i).name.equalsIgnoreCase(fileName)) {
                if (i + 1 < devFileInfos.size()) {
                    filePoint = devFileInfos.get(i + 1);
                    break;
                }
            }
        }
        if(filePoint != null) {
            try {
                String pFileUrl = mdev.getCurOprDev().getPlayBackFileUrl(filePoint.name);
                // The next file plays from its start, so no seek follows and the callback reports
                // offset 0.
                mpLib.setMediaPath(pFileUrl, 1,false);
                curPlaybackFileUrl = pFileUrl;
                if (playCallBack != null) {
                    SearchPlayPoint searchPlayPoint = new SearchPlayPoint();
                    searchPlayPoint.url = curPlaybackFileUrl;
                    searchPlayPoint.offset = 0l;
                    playCallBack.callBack(searchPlayPoint);
                }
                return filePoint;
            } catch (UnsupportPlayerException e) {
                VLog.e(TAG, e);
                return null;
            }
        }
        return null;
    }
    
    /**
     * 通过时间大致查找到对应的播放文件 
     */
    public SearchPlayPoint getPlaybackFileUrlBySeek(long seekTime){
        SearchPlayPoint seekPoint = new SearchPlayPoint();
        List<DevFileInfo> devFileInfos = AppLib.getInstance().liveMgr.getDevVideoFiles(mdev.getCurOprDev());
        
        // Binary search over the device file list, which must be ordered by time with
        // non-overlapping [startTime, endTime] ranges; a time inside a range, ends included, picks
        // that file. An empty list gives max -1 and skips the loop.
        int low = 0;
        int max = devFileInfos.size() - 1;
        int mid = -1;
        int rightIndex = -1;
        while (low <= max) {
            mid = (low + max) / 2;
            if (seekTime < devFileInfos.get(mid).startTime) {
                max = mid - 1;
            } else if (seekTime > devFileInfos.get(mid).endTime) {
                low = mid + 1;
            } else {
                rightIndex = mid;
                break;
            }
        }
        // 当前文件未找到时,使用最后一次查找到的文件
        if(-1 == rightIndex && -1 != mid && mid <= max){
            VLog.i(TAG,"PlaybackFile seekTime is out of list");
            rightIndex = mid;
        }
        if(-1 != rightIndex){
            DevFileInfo fileInfo = devFileInfos.get(rightIndex);
            seekPoint.url = fileInfo.name;
            // Offset is the distance from file start divided by compressRaito, rounded up, then
            // times 1000; e.g. start 100, time 130, ratio 2 gives 15 and then 15000.
            seekPoint.offset = (int) Math.ceil((seekTime - fileInfo.startTime) / fileInfo.compressRaito) *1000;
            return seekPoint;
        }
        return null;
    }
    
    public String getCurPlaybackFileUrl() {
        return curPlaybackFileUrl;
    }

    /**
     * url is a bare file name when it comes from getPlaybackFileUrlBySeek, but a full playback URL
     * in callback reports.
     */
    public static class SearchPlayPoint{
        public String url;
        public long offset;
        
        @Override
        public String toString(){
            return "url:"+url + ",offset:"+offset;
        }
    }
    
    /**
     * Marks the player as live without stopping anything, so the next toPlayback goes through the
     * device switch and toLive returns at once.
     */
    public void cleanLiveFlag() {
        curPlaybackFileUrl = "";
    }
}
