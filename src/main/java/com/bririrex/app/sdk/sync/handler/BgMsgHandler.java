/*
 * Routes synchronous device responses by their AbsApi value. Session-login replies and remote
 * resource queries go to the helper, and all other APIs are ignored. getRealCmd returns the API's
 * cmdName unchanged. getSendCmdDetail has only a default branch, so it returns an empty string,
 * and mail messages are dropped.
 */
package com.bririrex.app.sdk.sync.handler;

import com.bririrex.app.sdk.api.AbsApi;
import com.bririrex.app.sdk.api.IMsgHandler;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.transport.model.RspMsg;
import com.bririrex.app.sdk.transport.model.SendMsg;

import org.json.JSONObject;

/**
 * 对手机接收到的手机端消息的处理类
 */
public class BgMsgHandler implements IMsgHandler{
    private BgMsgHandlerHelper helper = new BgMsgHandlerHelper();

    @Override
    public String getRealCmd(AbsApi api){
        return api.cmdName;
    }

    @Override
    public String getSendCmdDetail(AbsApi api, SendMsg msg){
        String sendCmdDetail = "";
        switch(api){
        
        default:
        }
        return sendCmdDetail;
    }

    @Override
    public void handleSynMsg(AbsApi api, RspMsg msg){
        switch(api){
        // The returned Device is not used; only the session stored on it matters here.
        case DEV_LOGIN_SESSION_REQ:
            helper.handleSessionReq(msg);
            break;
        case RES_EVENT_QUERY:
            helper.handlerRemoteResListQuery(msg);
            break;
        default:
            break;
        }
    }

    @Override
    public void handleMailMsg(Device device, Object data, JSONObject mail){
    }
}
