/*
 * Routes track and GPS commands between the transport layer and TrackMsgHandlerHelper. Outgoing
 * commands become JSON detail strings, synchronous responses go to the matching unpack method, and
 * pushed mail events go to the matching mail method. Commands and events with no case fall to
 * default and are ignored, and commands without a payload get an empty detail.
 */
package com.bririrex.app.sdk.bz.gpsmgr.handler;

import com.bririrex.app.sdk.api.AbsApi;
import com.bririrex.app.sdk.api.IMsgHandler;
import com.bririrex.app.sdk.api.mail.VYMailMsg;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.transport.model.RspMsg;
import com.bririrex.app.sdk.transport.model.SendMsg;

import org.json.JSONObject;

/**
 * map消息处理
 */
public class TrackMsgHandler implements IMsgHandler {
    @SuppressWarnings("unused")
    private static final String TAG = "MapMsgHandler";

    /**
     * Built together with the handler; the helper looks up the track service from AppLib at that
     * moment.
     */
    private TrackMsgHandlerHelper helper = new TrackMsgHandlerHelper();

    public TrackMsgHandler() {

    }

    @Override
    public String getRealCmd(AbsApi api) {
        // The command name is sent as it is, with no per-command mapping.
        return api.cmdName;
    }

    @Override
    public String getSendCmdDetail(AbsApi api, SendMsg sendMsg) {
        // The empty string stays as the detail for query commands, which send no parameters.
        String detail = "";
        switch (api) {
        case TRACK_FILES_QUERY:
            break;
        case GPS_FILE_TAR_QUERY:
            break;
        case GSENSOR_FILE_TAR_QUERY:
            break;
        case GPS_SET_PACKBACK_FILE:
            // paramObj must hold the list of time spans that packTimeBucket expects.
            detail = helper.packTimeBucket(sendMsg);
            break;
        case GPS_SET_TrackDivideTime:
            detail = helper.packTrackDivideTime(sendMsg);
            break;
            
        default:
            break;
        }
        return detail;
    }

    @Override
    public void handleSynMsg(AbsApi api, RspMsg rspMsg) {
        switch (api) {
        case GPS_STATE_QUERY:
            helper.unpackGpsState(rspMsg);
            break;
        case TRACK_FILES_QUERY:
            helper.unpackTrackList(rspMsg);
            break;
        case GPS_FILE_TAR_QUERY:
            helper.unpackTrackTarList(rspMsg);
            break;
        case GSENSOR_FILE_TAR_QUERY:
            helper.unpackSensorTarList(rspMsg);
            break;
        case GPS_SET_PACKBACK_FILE:
            // Set commands only need to be sent; their responses are not unpacked.
            break;
        case GPS_SET_TrackDivideTime:
            break;

        default:
            break;
        }

    }

    @Override
    public void handleMailMsg(Device dev, Object msgType, JSONObject msgDetail) {
        // msgType must be a VYMailMsg. Any other type throws ClassCastException, and null throws
        // NullPointerException at the switch.
        VYMailMsg eventMsg = (VYMailMsg) msgType;
        switch (eventMsg) {
        case MSG_GpsState:
            helper.mailGpsState(msgDetail);
            break;
        case MSG_SportPointData:
            helper.mailSportPointData(dev, msgDetail);
            break;
        case MSG_GpsDataReady:
            helper.mailGpsDataReady(msgDetail);
            break;
        case MSG_AddGpxFile:
            helper.mailAddGpxFile(dev, msgDetail);
            break;
        case MSG_AddGitFile:
            helper.mailAddGitFile(dev, msgDetail);
            break;
        case MSG_AddGsxFile:
            helper.mailAddGsxFile(dev, msgDetail);
            break;
        case MSG_AddGstFile:
            helper.mailAddGstFile(dev, msgDetail);
            break;
        case MSG_GpsData:
            helper.mailGpsData(msgDetail);
            break;
        case MSG_GsensorData:
            helper.mailGsensorData(msgDetail);
            break;

        default:
            break;
        }
        
    }
}
