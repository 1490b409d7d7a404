/*
 * Turns device JSON replies into state: a session id is stored on the device, and a remote event
 * list becomes image and video records passed to the background download manager.
 */
package com.bririrex.app.sdk.sync.handler;

import com.bririrex.app.sdk.bz.albummgr.mode.VBaseFile;
import com.bririrex.app.sdk.bz.albummgr.mode.VImage;
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.sync.BgProcessService;
import com.bririrex.app.sdk.transport.model.JsonRspMsg;
import com.bririrex.app.sdk.transport.model.RspMsg;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 对手机接收到的手机端消息的处理类
 */
public class BgMsgHandlerHelper {
    public static final String TAG = "BgMsgHandlerHelper";

    /**
     * A reply that is not JSON leaves the session untouched; a JSON reply without acSessionId sets
     * it to optString's empty default.
     */
    protected Device handleSessionReq(RspMsg msg) {
        Device dev = (Device)msg.device;
        if(msg instanceof JsonRspMsg){
            dev.session = ((JsonRspMsg)msg).jsonRstData.optString("acSessionId");
        }
        return dev;
    }
    
    public void handlerRemoteResListQuery(RspMsg msg) {
        if(!(msg instanceof JsonRspMsg)){
            VLog.v(TAG, "query remote res list is error. "+msg);
            return;
        }
        JSONArray jsonArray = ((JsonRspMsg)msg).jsonRstData.optJSONArray("event");
        // Missing or empty list: the device's file count is set to 0 by BSSID and the download
        // manager gets no update.
        if(jsonArray == null || jsonArray.length() <= 0){
            VLog.v(TAG, "remote res list is empty.");
            BgProcessService.getInstance().devDao.updateFileNumByBssid(((Device)msg.device).bssid, 0);
            return;
        }
        List<VBaseFile> fileList = new ArrayList<>();
        // Null entries are skipped. Each event can give up to three files: an image, a small video
        // (codeRate 2) and a large video (codeRate 0).
        for(int i = 0; i < jsonArray.length(); i++){
            JSONObject jobject = jsonArray.optJSONObject(i);
            if(jobject != null){
                String imgName = jobject.optString("imgname");
                VImage vimage = null;
                if(!StringUtils.isEmpty(imgName)){
                    //imgname:图片名称
                    //新增一个图片
                    vimage = new VImage(imgName,((Device) msg.device));
                    vimage.fileSize = jobject.optLong("imgsize");
                    fileList.add(vimage);
                }
                String svideoName = jobject.optString("svideoname");
                if(!StringUtils.isEmpty(svideoName)){
                    VVideo vvideo = new VVideo(svideoName,((Device) msg.device));
                    //sstarttime:文件包含的第一段小视频开始时间
                    //sendTime:文件包含的最后一段小视频结束时间
                    vvideo.startTime = jobject.optLong("sstarttime");
                    vvideo.endTime = jobject.optLong("sendtime");
                    // duration is (end - start) * 1000; for example sstarttime 100 and sendtime
                    // 130 give dur 30 and duration 30000.
                    long dur = vvideo.endTime - vvideo.startTime;
                    if(dur > 0){
                        vvideo.duration = dur*1000;
                    }
                    vvideo.fileSize = jobject.optLong("svideosize");
                    vvideo.codeRate = 2;
                    // A video with a zero or negative span is not queued, but its localUrl is
                    // still attached to the image below.
                    if(dur > 0){
                        fileList.add(vvideo);
                    }
                    if(vimage != null){
                        vimage.attachVideoUrl = vvideo.localUrl;
                    }
                }
                String bvideoName = jobject.optString("bvideoname");
                if(!StringUtils.isEmpty(bvideoName)){
                    VVideo vvideo = new VVideo(bvideoName,((Device) msg.device));
                    //bstarttime:文件包含的第一段大视频开始时间
                    //bendtime:文件包含的最后一段大视频结束时间
                    vvideo.startTime = jobject.optLong("bstarttime");
                    vvideo.endTime = jobject.optLong("bendtime");
                    long dur = vvideo.endTime - vvideo.startTime;
                    if(dur > 0){
                        vvideo.duration = dur*1000;
                    }
                    vvideo.fileSize = jobject.optLong("bvideosize");
                    vvideo.codeRate = 0;
                    if(dur > 0){
                        fileList.add(vvideo);
                    }
                    // When both videos exist, this later assignment wins, so the image ends up
                    // linked to the large video.
                    if(vimage != null){
                        vimage.attachVideoUrl = vvideo.localUrl;
                    }
                }
            }
        }
        // The whole list is passed at once, even when every entry was filtered out.
        BgProcessService.getInstance().downMgr.updateRemoteFileList(fileList, true, false);
    }
}
