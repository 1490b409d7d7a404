/*
 * Builds JSON request bodies for live, recording and lock commands, and parses the device's JSON
 * replies and pushed mail messages into the device model and the live manager. Most reply parsers
 * act only on JsonRspMsg replies and read fields with opt getters, so missing keys become empty
 * strings or zero. The playback list parser sorts the device's files by start time and records
 * each one as a DevFileInfo. It also merges back-to-back files with the same compress ratio into
 * single PlaybackFileInfo segments. Mail handlers turn single add, delete, switch and status
 * events into list updates or notifications, some only when the device is the current operated
 * device.
 */
package com.bririrex.app.sdk.bz.livemgr.handler;

import android.util.DisplayMetrics;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.albummgr.mode.VBaseFile;
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.bz.devmgr.DevVerConst;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.model.DeviceCap;
import com.bririrex.app.sdk.bz.livemgr.mode.DevFileInfo;
import com.bririrex.app.sdk.bz.livemgr.mode.PlaybackFileInfo;
import com.bririrex.app.sdk.bz.livemgr.service.ILiveStateListener;
import com.bririrex.app.sdk.transport.model.AsynRspMsg;
import com.bririrex.app.sdk.transport.model.JsonRspMsg;
import com.bririrex.app.sdk.transport.model.RspMsg;
import com.bririrex.app.sdk.transport.model.SendMsg;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.VThreadPool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveMsgHandlerHelper {
    private static final String TAG = "LiveMsgHandlerHelper";

    /**
     * msg.paramObj must be a DisplayMetrics; the width and height pixel counts are sent as
     * strings.
     */
    protected String liveVideoCapReqDetail(SendMsg msg){
        JSONObject obj = new JSONObject();
        try {
            DisplayMetrics dm = (DisplayMetrics)msg.paramObj;
            obj.put("width", String.valueOf(dm.widthPixels));
            obj.put("height", String.valueOf(dm.heightPixels));
        } catch (JSONException e) {
            VLog.e(TAG, "", e);
        }

        return obj.toString();
    }
    
    public String playbackLiveSwitch(SendMsg msg){
        // The caller's JSONObject is sent as it is.
        JSONObject obj = (JSONObject)msg.paramObj;
        return obj.toString();
    }
    
    protected DeviceCap liveVideoCapReqRsp(RspMsg msg){
        // Fields are written into the device's own capacity object. That object is returned even
        // when the reply is not JSON and nothing changed.
        DeviceCap cap = ((Device)msg.device).capacity;
        if(msg instanceof JsonRspMsg) {
            JsonRspMsg rsp = (JsonRspMsg)msg;
            JSONObject obj = rsp.jsonRstData;  
            cap.audioType        = obj.optString("aud_pt");
            cap.bitRate          = obj.optInt("bs_bitrat");
            cap.frameRate        = obj.optInt("bs_frmrate");
            cap.resolutionRatio  = obj.optString("bs_pixel");
            cap.audioSampleRate  =obj.optInt("aud_samplerate");
        }
        return cap;
    }
    
    public void liveModeQuery(RspMsg msg){
        if(msg instanceof JsonRspMsg) {
            JsonRspMsg rsp = (JsonRspMsg)msg;
            JSONObject obj = rsp.jsonRstData;
            Device dev =(Device)msg.device;
            // 2 = playback mode, 1 = live mode
            dev.capacity.curLiveMode = obj.optString("playmode").equals("playback")?2:1;
            dev.capacity.curStreamType = obj.optInt("stream_type");
            dev.capacity.curFrameRate = obj.optInt("frmrate");
        }
    }
    
    public String liveVideoCapSetDetail(SendMsg msg){
        // paramObj must be a DeviceCap. Only its current stream type and frame rate are sent,
        // under the same keys that liveModeQuery reads back.
        DeviceCap mCap = (DeviceCap)msg.paramObj;
        JSONObject obj = new JSONObject();
        try {
            obj.put("stream_type", mCap.curStreamType);
            obj.put("frmrate", mCap.curFrameRate);
        } catch (JSONException e) {
            VLog.e(TAG, "", e);
        }
        return obj.toString();
    }
    
    /**
     * Returns null for a non-JSON reply or for a missing or empty file array, and LiveMsgHandler
     * treats null as nothing to store.
     */
    public List<PlaybackFileInfo> playbackFilelistQuery(RspMsg msg){
        if(msg instanceof JsonRspMsg) {
            JsonRspMsg rsp = (JsonRspMsg)msg;
            
            JSONObject obj = rsp.jsonRstData;
            Device mdev =(Device)msg.device;
            
			List<PlaybackFileInfo> pfileList = new ArrayList<PlaybackFileInfo>();
			List<DevFileInfo> devFileInfoList = new ArrayList<DevFileInfo>();
			
            // The file count is kept only when the key is present and not JSON null.
            if (!obj.isNull("num")) {
                mdev.resStatis.playbackFileNum = obj.optInt("num");
            }
            JSONArray pfiles = obj.optJSONArray("file");
            if (pfiles != null && pfiles.length()>0) {
                ArrayList<JSONObject> fileList =new ArrayList<JSONObject>();
                for (int i = 0; i < pfiles.length(); i++) {
                    fileList.add(pfiles.optJSONObject(i)); 
                }
               
                // Files are ordered by the string order of their starttime values, and the segment
                // merge below relies on this order.
                Collections.sort(fileList, new Comparator<JSONObject>() {
                    @Override
                    public int compare(JSONObject lhs,
                            JSONObject rhs) {
                    	String s1 = lhs.optString("starttime");
                    	String s2 = rhs.optString("starttime");
                        
                        if(s1.compareTo(s2) > 0){
                            return 1;
                        }else if(s1.compareTo(s2) < 0){
                            return -1;
                        }else{
                            return 0;
                        }
                    }
                });
                // After the loop, name and endtime hold the last file's values, and the final
                // segment is built from them.
                String name =null;
                
                long starttime = 0;
                long endtime=0;
                float compressRaito =1;
                // start, end and compress ratio of the record segment being merged
                long recordStart = 0;
                long recordEnd = 0;
                float recordRaito = 1;
                boolean isfirst = true;
                // Collects the start times of files appended to the current segment; the file that
                // opens a segment is not added.
                List<Long> oneRecordFiles = new ArrayList<Long>();
            
                boolean upd ;
                int matchval =0;
                boolean hasMatchAll =false;
                
                // When the device uses the updated SD card format, the raw per-file list in
                // resStatis is left untouched. Otherwise it is cleared and rebuilt from this
                // reply.
                upd = DevVerConst.isUpdateFormatSDCard(mdev);
                
                if (!upd) {
                    mdev.resStatis.playbackFiles.clear();
                }
                for (JSONObject temp: fileList) {
                    name =temp.optString("name");
                    // Every file must carry numeric starttime and endtime strings; a non-numeric
                    // value makes parsing throw and ends the whole query.
                    starttime = Long.parseLong(temp.optString("starttime"));
                    endtime =Long.valueOf( temp.optString("endtime"));
                    
                    compressRaito =PlaybackFileInfo.getCompressRaitoByName(name); 
                    matchval =temp.optInt("matchval");
                    
                    DevFileInfo driverPlaybackFileInfo = new DevFileInfo();
                    driverPlaybackFileInfo.startTime = starttime;
                    driverPlaybackFileInfo.endTime = endtime;
                    driverPlaybackFileInfo.name=name;
                    driverPlaybackFileInfo.compressRaito=compressRaito;
                    driverPlaybackFileInfo.matchval = matchval;
                    devFileInfoList.add(driverPlaybackFileInfo);
                    
                    // A single file with the all-match value is enough to mark the device as
                    // supporting the small stream below.
                    if(driverPlaybackFileInfo.matchval == DevFileInfo.MATCHVAL_ALL){
                        hasMatchAll =true;
                    }
                    
                    if (!upd) {
                        long timeinSec = endtime - starttime;
                        // Files with zero or negative length are left out of the raw list but are
                        // still recorded in devFileInfoList.
                        if(timeinSec>0){
                            PlaybackFileInfo pinfo = new PlaybackFileInfo(name,starttime,endtime,timeinSec,compressRaito,new ArrayList<Long>());
                            mdev.resStatis.playbackFiles.add(pinfo);
                        }
                    }
                    
                    // The first file only opens a segment. The segment is emitted later, when a
                    // gap or a ratio change ends it, or after the loop.
                    if(isfirst){
                        isfirst= false;
                        recordRaito = compressRaito;
                        recordEnd =endtime;
                        recordStart = starttime;
                        
                    }else{
                        // A file that starts before the current segment's end changes no segment
                        // state, although it was already recorded above.
                        if(starttime >= recordEnd){
                            // Example: with an open segment 100 to 160 at ratio 1, a file from 160
                            // to 220 at ratio 1 extends it to 100 to 220 and records 160. A file
                            // starting at 230, or one with another ratio, closes the segment
                            // instead.
                            if(starttime == recordEnd && compressRaito == recordRaito){
                                oneRecordFiles.add(starttime);
                                recordEnd =endtime;
                            }else{
                                long timeInSec = recordEnd-recordStart;
                                if(timeInSec >0){
                                    PlaybackFileInfo pinfo = new PlaybackFileInfo(name,recordStart,recordEnd,timeInSec,recordRaito,oneRecordFiles);
                                    pfileList.add(pinfo);
                                }
                                
                                // The next segment starts with an empty list and takes this file's
                                // ratio and bounds.
                                oneRecordFiles = new ArrayList<Long>();
                                recordRaito = compressRaito;
                                recordEnd =endtime;
                                recordStart = starttime;
                            }
                           
                        }
                      
                        
                    }
                }
                // The still-open segment is emitted from recordStart to the last file's endtime,
                // if that span is positive.
                if(!isfirst){
                    long timeInSec = endtime-recordStart;
                    if(timeInSec >0){
                        PlaybackFileInfo pinfo = new PlaybackFileInfo(name,recordStart,endtime,timeInSec,recordRaito,oneRecordFiles);
                        pfileList.add(pinfo);
                    }
                }
              
              
                // The live manager receives every parsed file, including zero-length and
                // overlapping ones, not just the merged segments.
                AppLib.getInstance().liveMgr.setDevVideoFiles(mdev, devFileInfoList);
                
                
                // The flag is only ever switched from false to true here, and the device record is
                // then written through devDao.update.
                if(hasMatchAll && !mdev.isSuportSmallStream()){
                    mdev.capacity.isSuportSmallStream = true;
                    AppLib.getInstance().devMgr.devDao.update(mdev);
                }
                if (mdev.capacity.isSupportThumb) {
                    // Thumbnails are scanned on a pool thread after a short sleep, while the
                    // download task starts at once on the calling thread. Both use the device's
                    // playback manager.
                    VThreadPool.start(new VRunnable("down_playback_thumb"){
                        @Override
                        public void vrun() {
                            TimeUtils.sleep(100);
                            AppLib.getInstance().liveMgr.getDevPlaybackMgr(mdev).isAllDownloading=true;
                            AppLib.getInstance().liveMgr.getDevPlaybackMgr(mdev).scanNativeThumbData(
                                    mdev, pfileList);
                        }
                    });
                    AppLib.getInstance().liveMgr.getDevPlaybackMgr(mdev).startDownloadThumbTask(mdev);
                }
                
                return pfileList;
            }
        }
        return null;
    }

   /**
    * Builds a PlaybackFileInfo for the file the device switched to and passes it to listeners with
    * code 1, but only for the current operated device. A null device, or a start time not before
    * the end time, returns without notifying.
    */
   public void mailHandlePlaybakFileSwitch(Device dev, JSONObject jsonObj){
       if (dev ==null) {
           VLog.i(TAG, "mailHandlePlaybakFileSwitch dev=NULL");
           return;
       }
       String name =jsonObj.optString("name");
       long starttime = Long.parseLong(jsonObj.optString("starttime"));
       long endtime =Long.valueOf( jsonObj.optString("endtime"));
       if (starttime>=endtime) {
           VLog.i(TAG, "mailHandlePlaybakFileSwitch date error :"+starttime+" "+endtime);
           return;
       }
       float compressRaito =PlaybackFileInfo.getCompressRaitoByName(name);
       long usedTimeInsec=endtime-starttime;
       PlaybackFileInfo pinfo = new PlaybackFileInfo(name,starttime,endtime,usedTimeInsec,compressRaito);
         pinfo.name = name;
      
         if (dev.getCurOprDev().equals(dev)) {
             AppLib.getInstance().liveMgr.notifyPlaybackListChanged(1, pinfo);
         }
       
    }
    
    public void mailHandleCaptureDone(Device dev, JSONObject jsonObj){
        String imgname = jsonObj.optString("imgname");
        
        if (StringUtils.isEmpty(imgname)) {
            return;
        }
        
        // The captured image becomes an HTTP URL on the device's IP address, passed to listeners
        // in the dataStr of a new RspMsg. An empty image name sends nothing.
        String captureUrl ="http://"+dev.ipAddrStr+"/"+imgname;
        RspMsg rspinfo = new RspMsg();
        rspinfo.dataStr = captureUrl;
        rspinfo.device= dev;
        AppLib.getInstance().liveMgr.notifyMessage(0x40902, rspinfo);
        
    }

    public void mailHandlePlaybackListUpdate(Device dev, JSONObject jsonObj){
        if (dev ==null) {
            VLog.i(TAG, "mailHandlePlaybackListUpdate dev=NULL");
            return;
        }
        
        // An action other than add or delete skips both list branches below but still updates the
        // device file list as a non-delete.
        boolean isDelete =jsonObj.optString("action").equals("delete");
        boolean isAdd = jsonObj.optString("action").equals("add");
        
        long starttime = Long.parseLong(jsonObj.optString("starttime"));
        long endtime =Long.valueOf( jsonObj.optString("endtime"));
        if (starttime>=endtime) {
            VLog.i(TAG, "mailHandlePlaybackListUpdate date error :"+starttime+" "+endtime);
            return;
        }
        String name =jsonObj.optString("name");
        float compressRaito =PlaybackFileInfo.getCompressRaitoByName(name);
        int matchVal = jsonObj.optInt("matchval");
        
        Device targetdev = dev;
        // Rear camera files reported by a hardware-associated device are filed under its first
        // associated device when one exists; otherwise the reporting device is used.
        if (dev.isAssociateByHard() && VBaseFile.isRearCamFile(name)) {
            VLog.v(TAG, "this is rear cam file:" +name);
            if (dev.associationdevList != null && !dev.associationdevList.isEmpty()) {
                VLog.v(TAG, "reset target dev");
                targetdev = dev.associationdevList.get(0);
            }
        }
        
        if(matchVal == DevFileInfo.MATCHVAL_ALL && !targetdev.isSuportSmallStream()){
            targetdev.capacity.isSuportSmallStream = true;
            AppLib.getInstance().devMgr.devDao.update(targetdev);
        }
        
        long usedTimeInsec=endtime-starttime;
        PlaybackFileInfo pinfo = new PlaybackFileInfo(name,starttime,endtime,usedTimeInsec,compressRaito);
        
        // A delete marks the entry, updates the list and then asks the playback manager to delete
        // the file. An add updates the list and starts the thumbnail download task.
        if (isDelete) {
            pinfo.isDelete = true;
            AppLib.getInstance().liveMgr.updatePlaybackList(targetdev, pinfo);
            AppLib.getInstance().liveMgr.getDevPlaybackMgr(targetdev).deleteOnePlaybackFile(pinfo, false);
        }else if(isAdd){
            pinfo.isDelete = false;
            AppLib.getInstance().liveMgr.updatePlaybackList(targetdev, pinfo);
            AppLib.getInstance().liveMgr.getDevPlaybackMgr(targetdev).startDownloadThumbTask(targetdev);
        }
        
        // The per-file list gets the same bounds and ratio, and isDelete tells the live manager
        // whether to remove or add the entry.
        DevFileInfo info = new DevFileInfo();
        info.startTime = starttime;
        info.endTime = endtime;
        info.name=jsonObj.optString("name");
        info.compressRaito=compressRaito;
        AppLib.getInstance().liveMgr.updateDevVideoFileList(targetdev, info, isDelete);
    }
    
    public void mailHandlePlaybackStatusUpdate(Device dev, JSONObject jsonObj) {
       String switchStr = jsonObj.optString("switch");
       String playtime = jsonObj.optString("playtime");
       // The status is built from the switch and playtime strings and forwarded only for the
       // current operated device.
       if (dev.getCurOprDev().equals(dev)) {
           AppLib.getInstance().liveMgr.updatePlaybackStatus(
                   ILiveStateListener.PLAYBACK_STATUS.getPlaybackStatus(switchStr,
                           playtime, dev));
       }
    }
    
    public void mailHandlePbChange(Device dev, JSONObject jsonObj) {
        // Only playtime is forwarded, with code 3, and only for the current operated device.
        if (dev.getCurOprDev().equals(dev)) {
            String playtime = jsonObj.optString("playtime");
            AppLib.getInstance().liveMgr.notifyPlaybackListChanged(3, playtime);
        }
    }
    
    public String videoRecordOperate(SendMsg msg){
        JSONObject tmpObj = new JSONObject();
        try {
           // A paramObj equal to the string 0 turns recording off; any other value, including a
           // non-string, turns it on.
           tmpObj.put("record_status", msg.paramObj.equals("0")?"off":"on");
        } catch (JSONException e) {
            VLog.e(TAG, "", e);
        }

        return tmpObj.toString();
    }

    public String videoLockSwitch(SendMsg msg){
        VVideo video = (VVideo) msg.paramObj;

        JSONObject obj = new JSONObject();
        try {
            // The request toggles the lock: a locked video asks for unlock and an unlocked one
            // asks for lock.
            obj.put("switch",video.isLocked?"unlock":"lock");
            obj.put("filename", video.name);
        }catch (JSONException e) {
            VLog.e(TAG, "", e);
        }
        return obj.toString();
    }
    
    public String videoRecordClip(SendMsg msg){
        // The detail is paramObj's toString, so callers pass a prebuilt JSON string or object.
        String detail = msg.paramObj.toString();
        return detail;
    }

    protected void handleLiveStreamClosed(AsynRspMsg rspMsg){
        
    }
    
    protected void handleLiveStreamChanged(AsynRspMsg rspMsg){
    }
    
    /**
     * Every entry of the file array becomes a locked VVideo of the reply's device, and a missing
     * or empty array gives an empty list. The reply must be a JsonRspMsg or the cast throws.
     */
    public Object videoLockQuery(RspMsg msg){
        ArrayList<VVideo> vVideos = new ArrayList<VVideo>();

        JSONObject tmpObj = ((JsonRspMsg) msg).jsonRstData;
        JSONArray array = tmpObj.optJSONArray("file");
        if(array == null || array.length() == 0) return vVideos;
        for(int i = 0; i < array.length(); i++){
            JSONObject object = array.optJSONObject(i);
            String name = object.optString("filename");
            VVideo vVideo =new VVideo(name, (Device) msg.device);
            vVideo.isLocked = true;
            vVideos.add(vVideo);
        }
        return vVideos;
    }
    
    /**
     * Passes the raw JSON data, rather than the RspMsg, to listeners under the same code that
     * LiveMsgHandler uses for the clip region reply.
     */
    public void videoRegionQuery(RspMsg msg){
        JSONObject data = ((JsonRspMsg)msg).jsonRstData;
        AppLib.getInstance().liveMgr.notifyMessage(0x40007, data);
    }

}
