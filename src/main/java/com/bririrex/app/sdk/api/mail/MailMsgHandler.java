/*
 * Processes the response to a mail poll and routes each message it carries to the handler for that
 * message's model. A fault response is logged, and for two fault numbers it turns off
 * auto-reconnect on the device. In a successful JSON response, the "msg" array is reordered so
 * event-occurred messages come first. Each entry then goes to handleMailMsg of the handler
 * DevApiTypeMgr returns for its model and the device's API type. Responses that are not JsonRspMsg
 * are ignored.
 */
package com.bririrex.app.sdk.api.mail;

import com.bririrex.app.sdk.api.AbsApi;
import com.bririrex.app.sdk.api.IMsgHandler;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.framework.DevApiTypeMgr;
import com.bririrex.app.sdk.transport.model.JsonRspMsg;
import com.bririrex.app.sdk.transport.model.RspMsg;
import com.bririrex.app.sdk.transport.model.SendMsg;
import com.bririrex.app.sdk.transport.model.Terminal;
import com.bririrex.app.sdk.utils.VLog;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MailMsgHandler implements IMsgHandler {
    private static final String TAG = "MailMsgHandler";
    /**
     * Buffer shared across calls and cleared at the start of each successful JSON response.
     */
    private LinkedList<JSONObject> msgList = new LinkedList<JSONObject>();

    @Override
    public void handleSynMsg(AbsApi api, RspMsg rspMsg) {
        if (rspMsg.faultNo != 0) {
            VLog.w(TAG, "faultNo:" + rspMsg.faultNo);
            if (rspMsg.faultNo == 1996488770 || rspMsg.faultNo == 1996488765) {
                // Assumes rspMsg.device is a Device; RemoteOptor sets it before calling the
                // handler.
                Device device = (Device) rspMsg.device;
                device.isNeedAutoReConn = false;
            }
            return;
        }
        if (rspMsg instanceof JsonRspMsg) {
            JSONObject rspObj = ((JsonRspMsg) rspMsg).jsonRstData;
            try {
                msgList.clear();
                JSONArray jsonArray = rspObj.getJSONArray("msg");
                // event messages are handled first
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jobj = jsonArray.getJSONObject(i);
                    // Each event message is inserted at the head, so several end up in reverse
                    // arrival order while the others keep theirs: [A, E1, B, E2] becomes [E2, E1,
                    // A, B].
                    if (jobj.getString("msgid").equals(VYMailMsg.MSG_EventOccured.msgId))
                        msgList.add(0, jobj);
                    else
                        msgList.add(jobj);
                }
                for (JSONObject ob : msgList) {
                    handleMsgOut(ob, rspMsg.device);
                }
            } catch (Throwable e) {
                VLog.e(TAG, e);
            }
        }
    }

    public void handleMsgOut(JSONObject msg, Terminal device) throws JSONException {
        String msgId = msg.getString("msgid");
        // "data" holds JSON as a string and is parsed a second time; a msgid with no known
        // VYMailMsg is skipped.
        String dataStr = msg.getString("data");
        JSONObject jo = new JSONObject(dataStr);
        VYMailMsg mailmsg = VYMailMsg.getMsgById(msgId);
        if (mailmsg != null) {
            IMsgHandler handler = DevApiTypeMgr.getInstance().getMsgHandler(mailmsg.model, device.devApiType);
            handler.handleMailMsg((Device) device, mailmsg, jo);
        }

    }

    @Override
    public void handleMailMsg(Device device, Object mailmsg, JSONObject rspData) {
        // This handler only routes; the handlers looked up per model receive the mail messages.
        throw new UnsupportedOperationException();
    }

    @Override
    public String getRealCmd(AbsApi api) {
        // The command name is sent unchanged, and getSendCmdDetail below gives an empty payload.
        return api.cmdName;
    }

    @Override
    public String getSendCmdDetail(AbsApi api, SendMsg sendMsg) {
        return "";
    }
}
