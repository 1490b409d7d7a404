/*
 * Takes resource messages from the messaging layer and passes them to ResMsgHandlerHelper, which
 * parses them and updates local files. Synchronous responses go through only when faultNo is zero,
 * and only the two event-query APIs are handled. Mail messages are split into event-occurred and
 * delete-event cases. Command details are built only for RES_EVENT_DEL, and every other API gets
 * an empty string.
 */
package com.bririrex.app.sdk.bz.albummgr.handler;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.api.AbsApi;
import com.bririrex.app.sdk.api.IMsgHandler;
import com.bririrex.app.sdk.api.mail.VYMailMsg;
import com.bririrex.app.sdk.bz.albummgr.service.LocalResService;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.transport.model.RspMsg;
import com.bririrex.app.sdk.transport.model.SendMsg;
import com.bririrex.app.sdk.utils.VLog;

import org.json.JSONObject;

public class ResMsgHandler implements IMsgHandler {

    private static final String TAG = "ResMsgHandler";

    private LocalResService resMgr;
    private ResMsgHandlerHelper helper;

    public ResMsgHandler() {
        // The helper shares the application's LocalResService, so the files it updates are the
        // ones the rest of the app sees.
        resMgr = AppLib.getInstance().localResMgr;
        helper = new ResMsgHandlerHelper(this, resMgr);
    }

    @Override
    public void handleSynMsg(AbsApi mApi, RspMsg rspMsg) {
        // A response with a nonzero faultNo is logged and dropped, so no local state changes.
        if(rspMsg.faultNo != 0){
            VLog.w(TAG, "faultNo:" + rspMsg.faultNo);
            return;
        }

        switch (mApi) {
            // Front and rear event queries share one parser, and rear files are told apart by
            // their names further down.
            case RES_EVENT_QUERY:
            case RES_EVENT_QUERY_REAR:
                helper.handlerRemoteResListQuery(rspMsg);
                break;
            default:
                break;
        }
    }

    @Override
    public void handleMailMsg(Device dev, Object mType, JSONObject action) {
        // mType must be a VYMailMsg, or this cast throws ClassCastException.
        VYMailMsg mailType = (VYMailMsg) mType;
        switch (mailType) {
            case MSG_EventOccured:
                helper.mailHandleEventOccured(dev, action);
                break;
            case MSG_DeleteEvent:
                helper.mailHandleEventOverdue(dev, action);
                break;
            default:
                break;
        }
    }

    @Override
    public String getRealCmd(AbsApi mApi) {
        return mApi.cmdName;
    }

    @Override
    public String getSendCmdDetail(AbsApi mApi, SendMsg sendMsg) {
        // APIs other than RES_EVENT_DEL send an empty detail string.
        String detail = "";
        switch (mApi) {
            case RES_EVENT_DEL:
                detail = helper.getResEventDelDetail(sendMsg);
                break;
            default:
                break;
        }
        return detail;
    }

}
