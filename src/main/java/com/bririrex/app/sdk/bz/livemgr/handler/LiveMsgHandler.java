/*
 * Routes live and playback device commands to LiveMsgHandlerHelper. Outgoing commands become
 * request body strings. Synchronous replies either update the device model or are passed on to the
 * live manager. Pushed mail messages are dispatched by their message id. One helper instance
 * serves all three paths, and the helper has no instance fields.
 */
package com.bririrex.app.sdk.bz.livemgr.handler;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.api.AbsApi;
import com.bririrex.app.sdk.api.IMsgHandler;
import com.bririrex.app.sdk.api.mail.VYMailMsg;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.livemgr.mode.PlaybackFileInfo;
import com.bririrex.app.sdk.transport.model.RspMsg;
import com.bririrex.app.sdk.transport.model.SendMsg;
import com.bririrex.app.sdk.utils.VLog;

import java.util.List;

import org.json.JSONObject;

/**
 * 直播消息处理
 * 
 */
public class LiveMsgHandler implements IMsgHandler{
    private static final String TAG = "LiveMsgHandler";

    LiveMsgHandlerHelper helper = new LiveMsgHandlerHelper();
    public LiveMsgHandler() {
    }

    @Override
    public String getRealCmd(AbsApi cmd) {
        // The command name is sent unchanged; no mapping happens here.
        return cmd.cmdName;
    }
    
    @Override
    public String getSendCmdDetail(AbsApi cmd, SendMsg msg) {
        // Commands without a case return this empty string, so their request carries an empty
        // detail.
        String ret = "";
        switch (cmd) {
        case LIVE_VIDEO_CAP_SET:
            ret = helper.liveVideoCapSetDetail(msg);
            break;
        case VIDEO_RECORD_OPT:
            ret = helper.videoRecordOperate(msg);
            break;
        case SET_VIDEO_LOCK:
            ret = helper.videoLockSwitch(msg);
            break;
        case PLAYBACK_LIVE_SWITCH:
            ret = helper.playbackLiveSwitch(msg);
            break;
        case VIDEO_RECORD_SETCLIPREGION:
            ret = helper.videoRecordClip(msg);
        default:
            break;
        }
        return ret;
    }

    @Override
    public void handleSynMsg(AbsApi cmd, RspMsg msg) {
        // Any nonzero fault number stops handling, so the device model keeps its previous values.
        if (msg.faultNo != 0) {
            VLog.w(TAG, "faultNo:" + msg.faultNo);
            return;
        }
        
        // msg.device must be a Device, because every case below reads or updates it.
        Device dev = (Device) msg.device;
        switch (cmd) {
        case LIVE_VIDEO_CAP_REQ:
            // The helper fills the device's existing capacity object in place and returns that
            // same object, so this assignment keeps the same reference.
            dev.capacity = helper.liveVideoCapReqRsp(msg);
            break;
        case LIVE_MODE_QUERY:
            helper.liveModeQuery(msg);
            break;
        case PLAYBACK_FILE_LIST_QUERY_POST_CAM:
        // Both file list queries share one parser. A null result means the reply was not JSON or
        // held no files, and then nothing is stored or notified.
        case PLAYBACK_FILE_LIST_QUERY:
            List<PlaybackFileInfo> pfileList = helper.playbackFilelistQuery(msg);
            if (pfileList != null) {
                AppLib.getInstance().liveMgr.setDevPlaybackList(dev,pfileList);
                
                // The stored list is updated for any device, but listeners are told only when this
                // device is the one currently being operated.
                if (dev.getCurOprDev().equals(dev)) {
                    AppLib.getInstance().liveMgr.notifyPlaybackListChanged(0, pfileList);
                }
            }

            break;
        case VIDEO_RECORD_GETCLIPREGION:
            AppLib.getInstance().liveMgr.notifyMessage( 0x40007, msg);
            break;
        case QUERY_VIDEO_LOCK_LIST:
            // The lock list goes back to the caller through cusObj rather than being stored on the
            // device.
            msg.cusObj = helper.videoLockQuery(msg);
            break;
        default:
            break;
        }
    }

    @Override
    public void handleMailMsg(Device dev, Object msgId, JSONObject jsonObj) {
        // msgId must be a VYMailMsg. Each known id passes the device and the JSON body to one
        // helper method, and unknown ids are ignored.
        VYMailMsg cmd = (VYMailMsg) msgId;
        switch (cmd) {
        case MSG_CameraCaptureDone:
            helper.mailHandleCaptureDone(dev, jsonObj);
            break;
        case MSG_PlaybackListUpdate:
            helper.mailHandlePlaybackListUpdate(dev, jsonObj);
            break;
        case MSG_PlaybackFileSwitched:
            helper.mailHandlePlaybakFileSwitch(dev, jsonObj);
            break;
        case MSG_PlaybackLiveSwitch:
            helper.mailHandlePlaybackStatusUpdate(dev, jsonObj);
            break;
        case MSG_PbResolutionChanged:
            helper.mailHandlePbChange(dev, jsonObj);
            break;
        default:
            break;
        }
    }

}
