/*
 * Keeps per-device live-preview and playback state and drives it through synchronous control
 * commands sent with RemoteOptor; local state changes only when the reply's faultNo is 0. Three
 * maps keyed by Device hold the device-side file list, the client playback segment list and a
 * PlaybackMgr; getters create each entry on first lookup. Playback segment updates are merged on a
 * copy, sorted and pushed to the listeners registered by id. preInit must run first because it
 * creates every collection and subscribes to the delete-success and association-status messages
 * handled in msgArrival. init then subscribes to the connected and disconnected callbacks, which
 * reset play time or clear lists and thumbnails.
 */
package com.bririrex.app.sdk.bz.livemgr.service;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.SparseArray;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.GlobalMsgID;
import com.bririrex.app.sdk.api.AbsApi;
import com.bririrex.app.sdk.api.RemoteOptor;
import com.bririrex.app.sdk.bz.albummgr.mode.VBaseFile;
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.bz.devmgr.IDeviceStateListener;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.model.DeviceCap;
import com.bririrex.app.sdk.bz.livemgr.IResolutionRatioListenner;
import com.bririrex.app.sdk.bz.livemgr.mode.DevFileInfo;
import com.bririrex.app.sdk.bz.livemgr.mode.PlaybackFileInfo;
import com.bririrex.app.sdk.common.VCallBack;
import com.bririrex.app.sdk.framework.AbsService;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.transport.exception.TransportException;
import com.bririrex.app.sdk.transport.model.RspMsg;
import com.bririrex.app.sdk.transport.model.XmlRspMsg;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 视频直播以及回放管理
 *
 */
public class LiveVideoService extends AbsService implements IDeviceStateListener, IMsgObserver {
    private final static String TAG = "LiveVideoService";

    /**
     * Values for the type argument of playbaclLiveSwitch; on success the chosen value is stored in
     * dev.capacity.curLiveMode.
     */
    public static final int LIVE_SWITCH_TYPE     = 1;// 实时预览
    public static final int PLAYBACK_SWITCH_TYPE = 2;// 播放回放

    /**
     * Mode numbers that playModeSwitch sends as decimal strings; captureImg switches to
     * NTK_MODE_CAPTURE before taking a picture and back to NTK_MODE_MOVIE afterwards.
     */
    public static final int NTK_MODE_CAPTURE      = 0;
    public static final int NTK_MODE_MOVIE        = 1;
    public static final int NTK_MODE_PLAYBACK     = 2;

    /**锁定视频限制数*/
    public static final int LOCK_VIDEO_NUM_LIMIT = 10;

    /**
     * Listeners keyed by a caller-chosen id; registering again under the same id replaces the
     * previous listener, and every playback notification goes to all of them.
     */
    SparseArray<ILiveStateListener> devListenner;
    List<IResolutionRatioListenner> ratioListenner;

    /**
     * Device-side file entries per device, kept ordered by startTime by updateDevVideoFileList.
     */
    private Map<Device, List<DevFileInfo>> devVideoFileLists;
    /**
     * Client playback segments per device, re-sorted with Collections.sort after each update so
     * the first entry has the earliest start and the last the latest end.
     */
    private Map<Device, List<PlaybackFileInfo>> playbackFileLists;
    /**
     * One PlaybackMgr per device, created on demand by getDevPlaybackMgr and dropped in bulk by
     * cleanThumb(null, ...).
     */
    private Map<Device, PlaybackMgr> playbackMgrs;

    /** 设备视频锁定列表 */
    public List<VVideo> videoLocklist;

    /**
     * Collections are not built here; they are null until preInit runs.
     */
    public LiveVideoService(Context cxt){
        super(cxt);
    }

    @Override
    public void preInit() {
        devListenner = new SparseArray<ILiveStateListener>() ;
        ratioListenner = new ArrayList<IResolutionRatioListenner>() ;
        playbackFileLists = new HashMap<Device, List<PlaybackFileInfo>>();
        devVideoFileLists = new HashMap<Device, List<DevFileInfo>>();
        videoLocklist = new ArrayList<VVideo>();
        playbackMgrs = new HashMap<Device, PlaybackMgr>();
        // Both registrations route into msgArrival, which handles exactly these two message ids.
        AppLib.getInstance().localResMgr.register(GlobalMsgID.RESOURCE_REMOTE_DELETE_SUCCESS, 1000, this);
        AppLib.getInstance().devMgr.register(GlobalMsgID.DEVICE_ASSOCIATION_DEV_CONNECT_STATUS_CHANGE, this);
    }

    @Override
    public void init() {
        // Needed so connected and disconnected are called when devices change state.
        AppLib.getInstance().devMgr.registerDeviceStateListener(this);
    }

    @Override
    public void initData() {
        // Hands the currently known devices to PlaybackMgr so it can compare stored device folders
        // against them.
        PlaybackMgr.clearInexistentDeviceFolder(AppLib.getInstance().devMgr.getDevs());
    }
    
    /**
     * 视频是否被锁定
     * @param video
     * @return
     */
    public boolean isVideoLocked(VVideo video){
        // Matches by name only, so a different VVideo object with the same name counts as locked.
        for (VVideo locked : videoLocklist) {
            if(locked.name.equals(video.name))
                return true;
        }
        
        return false;
    }

    /***
     * 设置设备捕捉模式
     * @param cap
     * @return
     */
    public RspMsg setDeviceCapacity(Device dev, DeviceCap cap){
        // Only the frame rate and stream type are copied into dev.capacity, and only after the
        // device accepted the command.
        RspMsg msg = RemoteOptor.synSendCtrlCmd(dev, AbsApi.LIVE_VIDEO_CAP_SET, cap);
        if(msg.faultNo == 0){
            //更新设备捕捉状态
            dev.capacity.curFrameRate  = cap.curFrameRate;
            dev.capacity.curStreamType = cap.curStreamType;
        }
        return msg;
    }

    /***
     * 启动实时视频
     * @param dev
     * @param dm
     */
    public void startLiveVideo(Device dev, DisplayMetrics dm){
        RspMsg msg = RemoteOptor.synSendCtrlCmd(dev, AbsApi.LIVE_VIDEO_CAP_REQ, null);
        if(msg.faultNo == 0){
            // The reply handler has stored the queried capabilities in dev.capacity.
            DeviceCap cap = dev.capacity;
            // Sends the capability just reported by the device back to it; a failure here is only
            // logged and the started callback still fires.
            msg = setDeviceCapacity(dev, cap);
            if(msg.faultNo != 0){
                VLog.w(TAG, "set capacity failed:" + cap.toString());
            }
            // A listener must already be registered under dev.id, because SparseArray.get returns
            // null for an unknown key.
            devListenner.get(dev.id).liveVideoStarted(dev.channelId, 0);
        }else{
            VLog.w(TAG, "query capacity failed:" + msg.toString());
        }
    }

    /***
     * 停止实时视频
     */
    public void stopLiveVideo() throws TransportException{
            throw new TransportException("avTransport is not exist.");
    }
    /***
     * 暂停实时视频
     */
    public void pauseLiveVideo() throws TransportException{
    }

    /***
     * 继续播放实时视频
     */
    public void resumeLiveVideo() throws TransportException{
    }

    /***
     * 查询回放列表
     * @param dev
     */
    public void queryPlaybackList(Device dev) {
        // Skips the query while recording is active on devices with devApiType 1.
        if(dev.devApiType == 1&& dev.recordInfo.isStarted){
            return;
        }
        RspMsg rsp = null;
        // Devices that report isPostCamDev use a separate list-query command; both send no
        // payload.
        if(dev.isPostCamDev()){
            rsp = RemoteOptor.synSendCtrlCmd(dev, AbsApi.PLAYBACK_FILE_LIST_QUERY_POST_CAM, null);
        }else{
            rsp = RemoteOptor.synSendCtrlCmd(dev, AbsApi.PLAYBACK_FILE_LIST_QUERY, null);
        }
        // On success, listeners see the stored list for dev only when dev is its own current
        // operated device.
        if(rsp.faultNo == 0){
            if (dev.equals(dev.getCurOprDev())) {
                notifyPlaybackListChanged(0, getDevPlaybackList(dev));
            }
        }
    }
    
    /**
     * Works on a copy and stores it with setDevVideoFiles, so the previous list object is
     * replaced, not edited. Entries are identified by equal startTime and endTime: a delete
     * removes the first match, an add ignores a duplicate, otherwise the entry is inserted after
     * the last entry with a smaller startTime. Example: starts [10,20,30] plus 25 scans 30 then 20
     * and inserts at index 2, giving [10,20,25,30]; a start of 5 finds nothing, so the size check
     * puts it at index 0.
     */
    public synchronized void updateDevVideoFileList(final Device dev,DevFileInfo fileInfo, boolean isDelete){
        List<DevFileInfo> newDevVideoFileList = new ArrayList<DevFileInfo>();      
        newDevVideoFileList.addAll(getDevVideoFiles(dev));
        
        if (isDelete) {
            for (DevFileInfo devFileInfo : newDevVideoFileList) {
                if (devFileInfo.startTime == fileInfo.startTime && devFileInfo.endTime == fileInfo.endTime) {
                    // Removing inside the for-each is followed at once by break, so the iterator
                    // is never advanced after the change.
                    newDevVideoFileList.remove(devFileInfo);
                    break;
                }
            }
            setDevVideoFiles(dev,newDevVideoFileList);
            return;
        }
        
        for (DevFileInfo devFileInfo : newDevVideoFileList) {
            //记录已存在，则返回，不做操作
            if (devFileInfo.startTime == fileInfo.startTime && devFileInfo.endTime == fileInfo.endTime) {
                VLog.v(TAG, "devFileInfo exits, return. fileInfo = " + fileInfo);
                return;
            }
        }
        
        int size = newDevVideoFileList.size();
        for (int i = size-1; i>=0; i--) {
            if (newDevVideoFileList.get(i).startTime < fileInfo.startTime) {
                // An entry whose start equals an existing one lands before it, because only
                // strictly smaller starts stop the scan.
                newDevVideoFileList.add(i+1,fileInfo);
                break;
            }
        }
        
        // An unchanged size means no smaller start was found, including the empty-list case.
        if (size == newDevVideoFileList.size()) {
            newDevVideoFileList.add(0, fileInfo);
        }
        
        setDevVideoFiles(dev, newDevVideoFileList);
    }

    /***
     * 更新回放列表
     */
    public synchronized void updatePlaybackList(Device dev, final PlaybackFileInfo fileInfo){
        // Wraps a single entry so both add and delete go through the list-merging overload.
        List<PlaybackFileInfo> pfList = new ArrayList<PlaybackFileInfo>();
        pfList.add(fileInfo);
        updatePlaybackList(dev, pfList);
    }

    /***
     * 更新回放列表
     */
    private synchronized void updatePlaybackList(Device dev, List<PlaybackFileInfo> pfList){
        VLog.v(TAG, "updatePlaybackList pfList = " + pfList);
        if(pfList == null || pfList.isEmpty()){
            return;
        }
        // Clones each stored segment so appendFile and delPartFile act on copies until
        // setDevPlaybackList swaps the whole list in.
        List<PlaybackFileInfo> newpfileList = new ArrayList<PlaybackFileInfo>(getDevPlaybackList(dev).size());
        for (PlaybackFileInfo playbackFileInfo : getDevPlaybackList(dev)) {
            newpfileList.add((PlaybackFileInfo)playbackFileInfo.clone());
        }

        for (PlaybackFileInfo fileInfo : pfList) {
            long startTime = fileInfo.startTime;
            long endTime = fileInfo.endTime;
            // A delete applies to the first segment whose range fully contains the deleted range;
            // a range matching no segment is ignored.
            if(fileInfo.isDelete){
                for (PlaybackFileInfo pfileInfo : newpfileList) {
                    //找到待删除文件所在的分段列表
                    if(startTime < pfileInfo.startTime  || endTime > pfileInfo.endTime){
                        continue;
                    }
                    // An exact range match drops the whole segment; the break ends the loop right
                    // after the removal.
                    if(startTime == pfileInfo.startTime && endTime == pfileInfo.endTime){
                        newpfileList.remove(pfileInfo);
                        break;
                    }
                    //删除分段文件
                    PlaybackFileInfo newPFileInfo = pfileInfo.delPartFile(fileInfo);
                    if(newPFileInfo != null && (newPFileInfo.startTime < newPFileInfo.endTime)){
                        newpfileList.add(newPFileInfo);
                    }
                    break;
                }
            }else{
                //添加新录像段
                int size = newpfileList.size();
                if (size > 0) {
                    PlaybackFileInfo oldFileInfo = newpfileList.get(size - 1);
                    // Merging only checks the last segment; for example, last [100,200] with new
                    // [200,260] is appended into that segment, while new [210,260] becomes its own
                    // entry.
                    if(oldFileInfo.endTime == startTime){
                        //合并录像段
                        oldFileInfo.appendFile(fileInfo);
                    } else {
                        VLog.v(TAG, "newpfileList.indexOf(fileInfo) 111 = " + newpfileList.indexOf(fileInfo) + ", fileInfo = " + fileInfo);
                        // indexOf relies on PlaybackFileInfo.equals to keep out an entry already
                        // present.
                        if(newpfileList.indexOf(fileInfo) == -1) {
                            newpfileList.add(fileInfo);
                        }
                    }
                }else {
                    VLog.v(TAG, "newpfileList.indexOf(fileInfo) 222 = " + newpfileList.indexOf(fileInfo) + ", fileInfo = " + fileInfo);
                    if(newpfileList.indexOf(fileInfo) == -1) {
                        newpfileList.add(fileInfo);
                    }
                }
            }
        }
        // Needed because new and partial segments are appended at the end whatever their times.
        Collections.sort(newpfileList);

        // Listeners receive the same list object that is stored next.
        if (dev.equals(dev.getCurOprDev())) {
            notifyPlaybackListChanged(0, newpfileList);
        }
        setDevPlaybackList(dev,newpfileList);
    }

    /**
     * 更新回放状态
     * @param status
     */
    public void updatePlaybackStatus(ILiveStateListener.PLAYBACK_STATUS status) {
        // Status events use event type 2, while list changes use 0, in the first argument of
        // notifyPlaybackListChanged.
        if(status == ILiveStateListener.PLAYBACK_STATUS.unknown) {//不通知未知状态
            return;
        }
        notifyPlaybackListChanged(2, status);
    }
    /**
     *切换播放器的工作模式-实时视频或播放回放
     */
    public boolean playbaclLiveSwitch(Device dev, int type, String playTime){
        JSONObject jsonObj = new JSONObject();
        if(LIVE_SWITCH_TYPE  == type){//实时预览
            try{
                getDevPlaybackMgr(dev).setCurrentPlayTime(Long.MAX_VALUE);
                jsonObj.put("switch", "live");
                if(playTime == null){
                    jsonObj.put("playtime", "");
                }else{
                    jsonObj.put("playtime", playTime);
                }
            } catch (JSONException e) {
                VLog.e(TAG, e);
            }
        }else if(PLAYBACK_SWITCH_TYPE  == type){//切换到回放-播放
            try{
                try {
                    getDevPlaybackMgr(dev).setCurrentPlayTime(Long.parseLong(playTime));
                } catch (Exception e) {
                    getDevPlaybackMgr(dev).setCurrentPlayTime(Long.MAX_VALUE);
                }
                jsonObj.put("switch", "playback");
                jsonObj.put("playtime", playTime);
            } catch (JSONException e) {
                VLog.e(TAG, e);
            }
        }
        RspMsg rspMsg;
        //支持Mp4的设备切换到回放模式时打开Mp4支持
        if (dev.isSupportMp4() && type == PLAYBACK_SWITCH_TYPE) {
            rspMsg = RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_SUPER_DOWNLOAD, Boolean.valueOf(true));
        }else{
            rspMsg = RemoteOptor.synSendCtrlCmd(dev, AbsApi.PLAYBACK_LIVE_SWITCH, jsonObj);
        }

        if(rspMsg.faultNo == 0){
            dev.capacity.curLiveMode = type;
            return AppLib.getInstance().devMgr.isAllowLoginAuth(dev);
        }else{
            if (GlobalConfig.isVolvoVersion()) {
                // Only under the isVolvoVersion configuration does this one fault number raise
                // DEVICE_NOT_ALLOW_DOWNLOAD to observers.
                if ((rspMsg.faultNo == 1996488797)) {//用户切换 视图界面特殊处理
                    notifyMessage(GlobalMsgID.DEVICE_NOT_ALLOW_DOWNLOAD, null);
                }
            }
            VLog.e(TAG, "swith to type:"+type+" failed.");
        }
        
        return false;
    }

    /***
     * 新增视频锁定/限制
     * @param dev
     * @param video
     * @return
     */
    public boolean setVideoLock(Device dev, VVideo video){
        // Toggles the lock according to video.isLocked: false means lock, true means unlock. The
        // list entry is found by name as in isVideoLocked.
        if(video == null) {
            return false;
        }
        
        VVideo lockVideo = null;
        for (VVideo locked : videoLocklist) {
            if(locked.name.equals(video.name)) {
                lockVideo = locked;
                break;
            }
        }
        
        //无需操作视频，直接返回锁定成功
        if (lockVideo != null && !video.isLocked) {
            video.isLocked = true;
            return true;
        }
        
        RspMsg msg = RemoteOptor.synSendCtrlCmd(dev, AbsApi.SET_VIDEO_LOCK, video);
        if(msg.faultNo == 0){
            if(!video.isLocked){
                //锁定视频
                video.isLocked = true;
                // Newly locked videos go to the front of the list.
                videoLocklist.add(0, video);

            } else {
                //解锁视频，更新视频状态,从列表移除
                video.isLocked = false;
                // Unlocking clears and removes the listed entry found by name, which may differ
                // from the passed object.
                if (lockVideo != null) {
                    lockVideo.isLocked = false;
                    videoLocklist.remove(lockVideo);
                }
            }
            return true;
        }
        
        return false;
    }
    
    /***
     * 查询视频锁定/限制列表
     * @param dev
     * @return
     */
    public List<VVideo> queryVideoLock(Device dev){
        RspMsg msg = RemoteOptor.synSendCtrlCmd(dev, AbsApi.QUERY_VIDEO_LOCK_LIST, null);
        if(msg.faultNo == 0){
            // Replaces the whole lock list with the reply's object, which must be an ArrayList of
            // VVideo for the cast to pass; on failure the stored list stays and a new empty list
            // is returned.
            videoLocklist = (ArrayList<VVideo>) msg.cusObj;
            return videoLocklist;
        }
        else
            return new ArrayList<VVideo>();
    }
    
    /***
     *手机界面快照
     */
    public RspMsg snapShotFormCamera(){
        return null;
    }

    /**
     * @param dev
     * @param fileSize
     * @return
     */
    public RspMsg setImgCaptureSize(Device dev, String fileSize){
        RspMsg rspMsg = null;
        rspMsg = RemoteOptor.synSendCtrlCmd(dev, AbsApi.SET_CAPTURE_SIZE, fileSize);
        return rspMsg;
    }
    
    public boolean playModeSwitch(Device dev, int mode) {
        RspMsg rspMsg = null;
        rspMsg = RemoteOptor.synSendCtrlCmd(dev, AbsApi.PLAY_MODE_SWITCH, String.valueOf(mode));
        // True only when the device replied with faultNo 0.
        return rspMsg.faultNo == 0;
    }
    
    /**
     * devApiType 1 devices take a real photo; others get a locally built URL and no command is
     * sent. The callback runs only on a path that yields a URL, and the failed mode switch path
     * returns null without it.
     */
    public RspMsg captureImg(Device dev, VCallBack vcb){
        RspMsg rspMsg = null;
        if (dev.devApiType == 1) {
            //切换到拍照模式
            if (!playModeSwitch(dev, NTK_MODE_CAPTURE))
                return null;
            rspMsg = RemoteOptor.synSendCtrlCmd(dev, AbsApi.LIVE_CAMERACAPTURE, null);
            if(rspMsg.faultNo == 0 && (rspMsg instanceof XmlRspMsg)){
                Document rstDom = ((XmlRspMsg)rspMsg).rstDom;
                NodeList nodeList = rstDom.getElementsByTagName("Status");
                if (nodeList.getLength() > 0) {
                    Node node = nodeList.item(0);
                    // The XML Status value overrides the transport fault number, so a device-side
                    // error turns a delivered reply into a failure.
                    rspMsg.faultNo = Integer.parseInt(node.getTextContent());
                }
                if(rspMsg.faultNo == 0){
                    nodeList = rstDom.getElementsByTagName("FPATH");
                    if (nodeList.getLength() > 0) {
                        Node node = nodeList.item(0);
                        String dataStr = "http://" + dev.ipAddrStr + FileUtils.getFilePathNoDriver(node.getTextContent().replace("\\","/"));
                        rspMsg.dataStr = dataStr;
                        rspMsg.device  = dev;
                        vcb.callBack(rspMsg);
                    }else{
                        // A success status without an FPATH element is marked as failed with -1.
                        rspMsg.faultNo = -1;
                    }
                 }
            }
            
            //完成拍照后，设置模式为录影模式
            playModeSwitch(dev, NTK_MODE_MOVIE);
        }else{
            rspMsg = new RspMsg();
            
            //采用时间戳命名截屏文件
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            Date nowDate = new Date();
            Device replyDev = dev;
            if (dev.isPostCamDev()) {
                // Post-cam replies name the parent device, while the URL still uses this device's
                // own IP address.
                replyDev = dev.getParentDev();
            }
            String dataStr = "http://" + dev.ipAddrStr + (dev.isPostCamDev() ? "/B_" : "/A_") + sdf.format(nowDate) + ".jpg";
            rspMsg.dataStr = dataStr;
            rspMsg.device  = replyDev;
            vcb.callBack(rspMsg);
        }
        return rspMsg;
    }

    /**
     * 录像操作
     * @param dev
     * @param status = 1 开始录像
     * @param status = 0 停止录像
     * @return
     */
    public RspMsg recordOperate(Device dev, int status){
        // Status 0 marks recording stopped and any other value marks it started, both only after
        // the device accepted the command.
        RspMsg msg = RemoteOptor.synSendCtrlCmd(dev, AbsApi.VIDEO_RECORD_OPT, String.valueOf(status));
        if(msg.faultNo == 0){
            if(status == 0) {
                dev.recordInfo.stoped();
            }else{
                dev.recordInfo.started();
            }
        }
        return msg;
    }

    /**
     * 设置录像尺寸
     * @param dev
     * @param quality
     * @return
     */
    public RspMsg setRecordVideoSize(Device dev, String quality){
        RspMsg rspMsg = null;
        rspMsg = RemoteOptor.synSendCtrlCmd(dev, AbsApi.SET_RECORD_SIZE, quality);
        return rspMsg;
    }

    /**
     * 设置实时视频尺寸
     * @param dev
     * @param quality
     * @return
     */
    public RspMsg setLiveVideoSize(Device dev, String quality){
        RspMsg rspMsg = null;
        rspMsg = RemoteOptor.synSendCtrlCmd(dev, AbsApi.SET_LIVE_SIZE, quality);
        return rspMsg;
    }
    /**
     * 控制实时视频的主副区域
     * @param id
     * @return
     */
    public RspMsg ctrlLiveVideo(Device dev, String id){
        RspMsg rspMsg = RemoteOptor.synSendCtrlCmd(dev, AbsApi.LIVE_LIVE_CTRL, id);
        return rspMsg;
    }

    /**
     * @return false
     */
    public boolean liveModeQuery(){
        return false;
    }

    /***
     * 分辨率已经改变
     * @param ratio
     */
    public void notifyResRatioChanged(int ratio){
        // Calls listeners in registration order; one registered twice is called twice.
        for(int i = 0; i <  ratioListenner.size(); i++)
            ratioListenner.get(i).resolutionRatioChanged(ratio);
    }

    /**
     * 回放文件列表变化通知
     */
    public void notifyPlaybackListChanged(int curPlayIndex, Object value){
        // curPlayIndex carries the event type here: 0 for list changes, 2 for playback status.
        VLog.v(TAG, "notifyPlaybackListChanged,eventType:"+curPlayIndex+",eventValue:"+value);
        //通知有变化的列表刷新
        for(int i = 0; i <  devListenner.size(); i++)
            devListenner.valueAt(i).playbackListUpdate(curPlayIndex,value);
    }

    /**
     * 清除该设备的回放列表
     * @param dev
     */
    public void cleanPlaybackList(Device dev){
        // A null dev clears every list in place, empties both maps and notifies with null. For one
        // device both of its lists are cleared in place, creating empty ones if absent, so a
        // listener holding that list sees it emptied; notification only happens when dev is its
        // own current operated device.
        if (dev == null) {
            for (Map.Entry<Device, List<DevFileInfo>> ent : devVideoFileLists.entrySet()) {
                List<DevFileInfo> list = ent.getValue();
                list.clear();
            }
            devVideoFileLists.clear();
            for (Map.Entry<Device, List<PlaybackFileInfo>> ent : playbackFileLists.entrySet()) {
                List<PlaybackFileInfo> list = ent.getValue();
                list.clear();
            }
            playbackFileLists.clear();
            notifyPlaybackListChanged(0, null);
        } else {
            getDevPlaybackList(dev).clear();
            getDevVideoFiles(dev).clear();
            if (dev.getCurOprDev().equals(dev))
                notifyPlaybackListChanged(0, null);
        }
    }

    /**
     * 清除缩略图
     * @param dev
     */
    public void cleanThumb(Device dev, boolean isDev){
        // A null dev clears thumbnails and stops downloads for every manager, logging an exception
        // from one manager so the rest still run, then empties the map so later lookups create
        // fresh managers. For one device its manager is kept.
        if (dev == null) {
            for (Map.Entry<Device, PlaybackMgr> ent : playbackMgrs.entrySet()) {
                try {
                    ent.getValue().clearThumb(isDev);
                    PlaybackMgr playbackMgr = ent.getValue();
                    playbackMgr.stopDownloadThumbTask();
                } catch (Exception e) {
                    VLog.v(TAG, e.toString());
                }
            }
            playbackMgrs.clear();
        } else {
            getDevPlaybackMgr(dev).clearThumb(isDev);
            PlaybackMgr playbackMgr = getDevPlaybackMgr(dev);
            playbackMgr.stopDownloadThumbTask();
        }
    }
    
    
    /**
     * 停止缩略图下载
     * @param dev
     */
    public void stopDownloadThumbTask(Device dev){
        // For a given device, associated devices are stopped too whatever their connection state,
        // which creates managers for any not yet seen.
        if(dev == null){
            for (Map.Entry<Device, PlaybackMgr> ent : playbackMgrs.entrySet()) {
                PlaybackMgr playbackMgr = ent.getValue();
                playbackMgr.stopDownloadThumbTask();
            }
        } else {
            PlaybackMgr playbackMgr = getDevPlaybackMgr(dev);
            playbackMgr.stopDownloadThumbTask();
            for (Device adev : dev.associationdevList) {
                   playbackMgr = getDevPlaybackMgr(adev);
                   playbackMgr.stopDownloadThumbTask();
            }
        }
    }
    
    /**
     * 开始缩略图下载，包括已连接的关联设备
     * @param dev
     */
    public void starDownloadThumbTask(Device dev){
        // Unlike stopping, only associated devices whose isConnected is true are started.
        if(dev == null){
            for (Map.Entry<Device, PlaybackMgr> ent : playbackMgrs.entrySet()) {
                ent.getValue().startDownloadThumbTask(ent.getKey());
            }
        } else {
            getDevPlaybackMgr(dev).startDownloadThumbTask(dev);
            for (Device adev : dev.associationdevList) {
                if(adev.isConnected){
                    getDevPlaybackMgr(adev).startDownloadThumbTask(adev);
                }
            }
            
        }
    }


    /**客户端保存文件*/
    public List<PlaybackFileInfo> getDevPlaybackList(Device dev) {
        // Never returns null; a lookup for an unknown device stores a new empty list as a side
        // effect.
        List<PlaybackFileInfo> list = playbackFileLists.get(dev);
        if (list == null) {
            list = new ArrayList<PlaybackFileInfo>();
            playbackFileLists.put(dev, list);
        }
        return list;
    }
    
    public void setDevPlaybackList(Device dev,List<PlaybackFileInfo> list) {
        playbackFileLists.put(dev, list);
    }
    
    /**设备保存文件*/
    public List<DevFileInfo> getDevVideoFiles(Device dev) {
        List<DevFileInfo> list = devVideoFileLists.get(dev);
        if (list == null) {
            list = new ArrayList<DevFileInfo>();
            devVideoFileLists.put(dev, list);
        }
        VLog.v(TAG, "getDevVideoFiles dev = " + dev + ", devVideoFiles = " + list.size());
        return list;
    }
    
    public void setDevVideoFiles(Device dev,List<DevFileInfo> list) {
        VLog.v(TAG, "setDevVideoFiles devVideoFiles = " + list.size());
        devVideoFileLists.put(dev, list);
    }

    public void setDevPlaybackMgr(Device dev, PlaybackMgr playbackMgr) {
        playbackMgrs.put(dev, playbackMgr);
    }

    /**
     * Never returns null; an unknown device gets a new PlaybackMgr stored for later lookups.
     */
    public PlaybackMgr getDevPlaybackMgr(Device dev) {
        PlaybackMgr playbackMgr = playbackMgrs.get(dev);
        if (playbackMgr == null) {
            playbackMgr = new PlaybackMgr();
            playbackMgrs.put(dev, playbackMgr);
        }
        return playbackMgr;
    }

    /*播放回放文件总时长---timetick*/
    public long getPlaybackAllTime(Device adev) {
        long time = 0;
        for (PlaybackFileInfo fileInfo : AppLib.getInstance().liveMgr.getDevPlaybackList(adev.getCurOprDev())) {
            time += fileInfo.duration;
        }
        return time;
    }

    /**
     * Depends on the sorted order kept by updatePlaybackList; returns 0 when the list is empty.
     */
    public long getPlaybackStartTime(Device dev) {
        List<PlaybackFileInfo> list = AppLib.getInstance().liveMgr.getDevPlaybackList(dev.getCurOprDev());
        if (!list.isEmpty())
            return list.get(0).startTime;
        return 0;
    }

    /**
     * Uses the endTime of the last segment in sorted order; returns 0 when the list is empty.
     */
    public long getPlaybackEndTime(Device dev) {
        List<PlaybackFileInfo> list = AppLib.getInstance().liveMgr.getDevPlaybackList(dev.getCurOprDev());
        if (!list.isEmpty())
            return list.get(list.size()-1).endTime;
        return 0;
    }

    /**
     * 注册屏幕长宽比改变接口
     * @param listenner
     */
    public void registeRatioListener(IResolutionRatioListenner listenner){
        // No duplicate check; removal drops one matching instance.
        ratioListenner.add(listenner);
    }
    
    /**
     * 注销屏幕长宽比改变接口
     * @param listenner
     */
    public void unRegisteRatioListener(IResolutionRatioListenner listenner){
        ratioListenner.remove(listenner);
    }
    
    /***
     * 注册监听
     * @param id
     * @param listener
     */
    public void registeLiveListener(int id, ILiveStateListener listener){
        devListenner.put(id, listener);
    }

    /***
     * 注销监听
     * @param id
     */
    public void unRegisteLiveListener(int id){
        devListenner.remove(id);
    }
    
    public void unAllRegisteLiveListener(){
        devListenner.clear();
    }

    /**
     * Any single device disconnecting clears the lists, thumbnails and managers of all devices,
     * since null is passed rather than dev.
     */
    @Override
    public void disconnected(Device dev) {
        cleanPlaybackList(null);
        cleanThumb(null, false); 
    }

    @Override
    public void connected(Device device) {
        // Long.MAX_VALUE is the same play time used when switching to live.
        getDevPlaybackMgr(device).setCurrentPlayTime(Long.MAX_VALUE);
    }

    @Override
    public boolean msgArrival(int msgId, Object obj) {
        // Delete results are applied only in Custom_NE mode; obj must be a JSONObject holding
        // "list" and "dev". Each VVideo with startTime below endTime becomes a delete marker whose
        // duration is endTime minus startTime. If reading "list" fails, the marker list stays
        // empty and updatePlaybackList returns without changes.
        if (msgId == GlobalMsgID.RESOURCE_REMOTE_DELETE_SUCCESS) {
            if (GlobalConfig.appMode == GlobalConfig.APP_MODE.Custom_NE) {
                JSONObject jsonObject = (JSONObject) obj;
                List<VBaseFile> vbfsList = new ArrayList<VBaseFile>();
                Device dev = null;
                try {
                    vbfsList = (List<VBaseFile>) jsonObject.get("list");
                    dev = (Device) jsonObject.get("dev");
                } catch (JSONException e) {
                    VLog.e(TAG, e);
                }
                List<PlaybackFileInfo> pfList = new ArrayList<PlaybackFileInfo>();
                for (VBaseFile vbfs : vbfsList) {
                    if (vbfs instanceof VVideo) {
                        VVideo vVideo = (VVideo) vbfs;
                        if (!(vVideo.startTime < vVideo.endTime))
                            continue;
                        PlaybackFileInfo playbackFileInfo = new PlaybackFileInfo(vVideo.name, vVideo.startTime, vVideo.endTime, vVideo.endTime - vVideo.startTime, 1.0F);
                        playbackFileInfo.isDelete = true;
                        pfList.add(playbackFileInfo);
                    }
                }
                updatePlaybackList(dev, pfList);
            }
        } else if (msgId == GlobalMsgID.DEVICE_ASSOCIATION_DEV_CONNECT_STATUS_CHANGE) {
            Device dev = (Device) obj;
            if (dev != null) {
                Iterator<Device> iterator = dev.associationdevList.iterator();
                while (iterator.hasNext()) {
                    Device left = iterator.next();
                    if (!left.isConnected) {
                        cleanPlaybackList(left);
                        cleanThumb(left, false);
                    } else {
                        getDevPlaybackMgr(left).setCurrentPlayTime(Long.MAX_VALUE);
                    }
                }
            }
        }
        return false;
    }
    
}
