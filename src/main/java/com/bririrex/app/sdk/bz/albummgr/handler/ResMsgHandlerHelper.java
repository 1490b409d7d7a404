/*
 * Converts device JSON, from query responses and pushed mail events, into VImage and VVideo
 * objects. These are handed to resMgr.downMgr to add or remove, and the class also builds the JSON
 * body of delete commands. An event can name an image, a small video (svideo, codeRate 2) and a
 * big video (bvideo, codeRate 0). A video is kept only when its end time minus start time is
 * positive, and its duration is that difference times 1000. When an image comes with a video, the
 * image's attachVideoUrl is set to the video's localUrl. For a hardware-associated device, files
 * whose names mark a rear camera go to its first associated device.
 */
package com.bririrex.app.sdk.bz.albummgr.handler;

import com.bririrex.app.sdk.GlobalMsgID;
import com.bririrex.app.sdk.bz.albummgr.mode.VAlbum;
import com.bririrex.app.sdk.bz.albummgr.mode.VBaseFile;
import com.bririrex.app.sdk.bz.albummgr.mode.VImage;
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.bz.albummgr.service.LocalResService;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.transport.model.JsonRspMsg;
import com.bririrex.app.sdk.transport.model.RspMsg;
import com.bririrex.app.sdk.transport.model.SendMsg;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResMsgHandlerHelper {

    private static final String TAG = "ResMsgHandlerHelper";

    private LocalResService resMgr;

    public ResMsgHandlerHelper(ResMsgHandler msgHandler, LocalResService resMgr) {
        this.resMgr = resMgr;
    }

    public void getResQueryCmdDetail(SendMsg sendMsg) {
    }

    /**
     * 生成删除文件命令的详细内容
     */
    public String getResEventDelDetail(SendMsg sendMsg) {
        JSONObject cmdDetail = new JSONObject();
        try {
            // paramObj must be a List of VBaseFile. Two files named a.jpg and b.mp4 give
            // {"file":["a.jpg","b.mp4"]}. On a JSONException the error is logged and whatever was
            // built so far is returned.
            List<VBaseFile> afiles = (List<VBaseFile>) sendMsg.paramObj;
            JSONArray fileArr = new JSONArray();
            cmdDetail.put("file", fileArr);
            for (VBaseFile file : afiles) {
                fileArr.put(file.name);
            }
        } catch (JSONException e) {
            VLog.e(TAG, "", e);
        }
        return cmdDetail.toString();
    }


    public void handlerRemoteResListQuery(RspMsg rspMsg) {
        // Responses that are not JSON are ignored without any local change.
        if (!(rspMsg instanceof JsonRspMsg)) {
            return;
        }
        JSONObject retData = ((JsonRspMsg)rspMsg).jsonRstData;
        JSONArray eventArr = retData.optJSONArray("event");
        // A missing or empty "event" array means the device reports no files, which leads to the
        // clearing branch below.
        if (eventArr != null && eventArr.length() > 0) {
            List<VBaseFile> handledFiles = new ArrayList<VBaseFile>();

            for (int i = 0; i < eventArr.length(); i++) {
                JSONObject o = eventArr.optJSONObject(i);
                if (o == null) {
                    continue;
                }
                // 1.进行vimage赋值
                String imgName = o.optString("imgname");
                // The image is added whenever imgname is non-empty, whatever the videos contain.
                VImage vimage = null;
                if (!StringUtils.isEmpty(imgName)) {
                    vimage = new VImage(imgName, (Device) rspMsg.device);
                    vimage.fileSize = o.optLong("imgsize");
                    handledFiles.add(vimage);
                }
                // 2.进行svideo赋值
                String vFileName = o.optString("svideoname");
                if (!StringUtils.isEmpty(vFileName)) {
                    VVideo vVideo = new VVideo(vFileName, (Device) rspMsg.device);
                    vVideo.startTime= o.optLong("sstarttime");
                    vVideo.endTime = o.optLong("sendtime");
                    // Example: sstarttime 100 and sendtime 130 give sec 30 and duration 30000.
                    // With sec of zero or less the video is left out, but its localUrl is still
                    // attached to the image.
                    long sec = vVideo.endTime - vVideo.startTime;
                    if(sec>0){
                        vVideo.duration = 1000 * sec;
                    }
                    vVideo.fileSize = o.optLong("svideosize");
                    vVideo.codeRate = 2;
                    if(sec > 0){ //大于0才加入
                        handledFiles.add(vVideo);
                    }
                    if(vimage != null){
                        vimage.attachVideoUrl = vVideo.localUrl;
                    }
                }
                // 3.进行bvideo赋值
                String vFileName2 = o.optString("bvideoname");
                if (!StringUtils.isEmpty(vFileName2)) {
                    VVideo vVideo = new VVideo(vFileName2, (Device) rspMsg.device);
                    vVideo.startTime = o.optLong("bstarttime");
                    vVideo.endTime = o.optLong("bendtime");
                    long sec = vVideo.endTime - vVideo.startTime;
                    if(sec>0){
                        vVideo.duration = 1000 * sec;
                    }
                    vVideo.fileSize = o.optLong("bvideosize");
                    vVideo.codeRate = 0;
                    if(sec >0){ //大于0才加入
                        handledFiles.add(vVideo);
                    }
                    // The big video comes after the small one, so with both present the image
                    // keeps the big video's localUrl.
                    if(vimage != null){
                        vimage.attachVideoUrl = vVideo.localUrl;
                    }
                }
            }

            resMgr.downMgr.updateFiles((Device) rspMsg.device, handledFiles, true, false);
        }else {
            // With no events, files of this device's album that were not downloaded are deleted.
            // The folder list is then refreshed, remoteFileNum is set to 0 and listeners are
            // notified.
            int devAlbumId = VAlbum.getIdByDevice(((Device) rspMsg.device));
            //清空相册内未下载的文件
            resMgr.imageDao.deleteNoneDownload(devAlbumId);
            resMgr.videoDao.deleteNoneDownload(devAlbumId);
            resMgr.photosModeHandler.updateFolderList();
            ((Device) rspMsg.device).remoteFileNum = 0;
            resMgr.notifyMessage(GlobalMsgID.RESOURCE_WAIT_DOWNLOAD_FILE_CHANGE, rspMsg.device);
        }
    }

    /**
     * MSG_EventOccured
     */
    public void mailHandleEventOccured(Device dev, JSONObject msg) {
        List<VBaseFile> handledFiles = new ArrayList<VBaseFile>();
        Device rearCamDev = null; //后置相机设备
        // A rear-camera device is used only when the device is associated by hardware and has at
        // least one associated device.
        if(dev.isAssociateByHard() && dev.associationdevList != null && !dev.associationdevList.isEmpty()){
            rearCamDev = dev.associationdevList.get(0);
        }
        String vFileName2 = msg.optString("bvideoname");
        VVideo vVideo;
        String sImage= msg.optString("imgname");
        VImage vimage = null;
        //后置镜头的文件归属到关联设备
        if(VBaseFile.isRearCamFile(sImage) && rearCamDev != null){
            dev = rearCamDev;
        }
        // The image becomes a file of its own only when no bvideoname is present. Otherwise no
        // VImage is made and no video URL is attached.
        if(StringUtils.isEmpty(vFileName2) && !StringUtils.isEmpty(sImage)){
            vimage = new VImage(sImage, dev);
            vimage.fileSize = msg.optLong("imgsize");
            handledFiles.add(vimage);
        }

        String vFileName = msg.optString("svideoname");
        if(VBaseFile.isRearCamFile(vFileName) && rearCamDev != null){
            dev = rearCamDev;
        }
        if (!StringUtils.isEmpty(vFileName)) {
            vVideo = new VVideo(vFileName, dev);
            vVideo.startTime = msg.optLong("sstarttime");
            vVideo.endTime = msg.optLong("sendtime");
            // Same timing rule as in the query response: a positive difference is multiplied by
            // 1000 into duration, and otherwise the video is not added.
            long sec = vVideo.endTime - vVideo.startTime;
            if (sec > 0) {
                vVideo.duration = 1000 * sec;
            }
            vVideo.fileSize = msg.optLong("svideosize");
            vVideo.codeRate = 2;
            if (sec > 0) { //大于0才加入
                handledFiles.add(vVideo);
            }
            if (vimage != null) {
                vimage.attachVideoUrl = vVideo.localUrl;
            }
        }
        if(VBaseFile.isRearCamFile(vFileName2) && rearCamDev != null){
            dev = rearCamDev;
        }
        if (!StringUtils.isEmpty(vFileName2)) {
            vVideo = new VVideo(vFileName2, dev);
            vVideo.startTime = msg.optLong("bstarttime");
            vVideo.endTime = msg.optLong("bendtime");
            long sec = vVideo.endTime - vVideo.startTime;
            if (sec > 0) {
                vVideo.duration = 1000 * sec;
            }
            vVideo.fileSize = msg.optLong("bvideosize");
            vVideo.codeRate = 0;
            if (sec > 0) { //大于0才加入
                handledFiles.add(vVideo);
            }
            if (vimage != null) {
                vimage.attachVideoUrl = vVideo.localUrl;
            }
        }

        // Uses whichever device dev was left pointing to after the rear-camera checks above.
        resMgr.downMgr.updateFiles(dev, handledFiles, true, true);
    }

    /**
     * MSG_DeleteEvent
     */
    public void mailHandleEventOverdue(Device dev, JSONObject msg) {
        ArrayList<VBaseFile> files = new ArrayList<VBaseFile>();
        Device rearCamDev = null; //后置相机设备
        if(dev.isAssociateByHard() && dev.associationdevList != null && !dev.associationdevList.isEmpty()){
            rearCamDev = dev.associationdevList.get(0);
        }
        try {
            JSONArray fileArr = msg.optJSONArray("file");
            for (int i = 0; i < fileArr.length(); i++) {
                String fName = fileArr.getString(i);
                //后置镜头的文件归属到关联设备
                Device fileDev = dev;
                // Unlike event handling, the rear-camera device is chosen per file here, so one
                // message can hold files from both devices.
                if(VBaseFile.isRearCamFile(fName) && rearCamDev != null){
                    fileDev = rearCamDev;
                }
                // The suffix check ignores case, so "x.jpg" becomes a VImage. Any other suffix is
                // treated as a video.
                if (fName.toUpperCase().endsWith(".JPG")) {
                    files.add(new  VImage(fName, fileDev));
                } else {
                    files.add(new VVideo(fName, fileDev));
                }
            }
            // If getString throws partway through, remove is skipped, but the notification below
            // still carries the files parsed so far.
            resMgr.downMgr.remove(files);
        } catch (JSONException e) {
            e.printStackTrace();
            VLog.v(TAG, "mailHandleEventOverdue exception: " + msg.toString(), e);
        }

        //发送通知让界面刷新
        resMgr.notifyMessage(GlobalMsgID.RESOURCE_REMOTE_FILE_CHANGE, files);
    }
}
