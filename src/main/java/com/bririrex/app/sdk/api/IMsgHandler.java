package com.bririrex.app.sdk.api;

import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.transport.model.RspMsg;
import com.bririrex.app.sdk.transport.model.SendMsg;

import org.json.JSONObject;

/**
 * One module's side of the camera protocol: the command name and parameters it sends, the
 * parsing of the synchronous reply, and the mailbox messages of the module.
 */
public interface IMsgHandler {

    /**
     * The command name actually sent for this api.
     */
    String getRealCmd(AbsApi api);

    /**
     * The parameter text sent along with the command.
     */
    String getSendCmdDetail(AbsApi api, SendMsg sendMsg);

    void handleSynMsg(AbsApi api, RspMsg rspMsg);

    /**
     * One mailbox message addressed to this handler's module.
     */
    void handleMailMsg(Device device, Object mailMsg, JSONObject msgData);
}
