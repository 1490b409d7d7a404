/*
 * Turns each datagram on one device's quick channel into mailbox messages. It decodes the bytes as
 * UTF-8 JSON, takes the msg array and hands every entry, together with the device, to this
 * handler's own MailMsgHandler. Parse failures are logged and the datagram is dropped.
 */
package com.bririrex.app.sdk.api;

import com.bririrex.app.sdk.api.mail.MailMsgHandler;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.transport.IDataHandler;
import com.bririrex.app.sdk.transport.model.AsynRspMsg;
import com.bririrex.app.sdk.utils.VLog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Mailbox messages the camera pushes on its quick (TCP control) channel: each datagram holds the
 * mailbox reply's data, {"msg":[{"msgid":ID,"data":"{...}"}]}, and is dispatched like a mailbox
 * poll.
 */
public class QuickMsgHandler implements IDataHandler {
    private static final String TAG = "QuickMsgHandler";
    private final Device device;
    private final MailMsgHandler mailHandler = new MailMsgHandler();

    public QuickMsgHandler(Device device) {
        this.device = device;
    }

    @Override
    public void handleData(AsynRspMsg rspMsg) {
        handleData(rspMsg.data, rspMsg.len);
    }

    @Override
    public void handleData(byte[] data, int len) {
        try {
            // Only the first len bytes are decoded, so a reused buffer larger than the message is
            // fine. A body without a msg array throws and is dropped as a whole.
            JSONArray msgs = new JSONObject(new String(data, 0, len, StandardCharsets.UTF_8)).getJSONArray("msg");
            for (int i = 0; i < msgs.length(); i++) {
                // A failure on one entry leaves the loop, so later entries of the same datagram
                // are not dispatched.
                mailHandler.handleMsgOut(msgs.getJSONObject(i), device);
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
    }

    @Override
    public void handleDataException(int error) {
        // Channel errors are only logged; no state changes here.
        VLog.w(TAG, device.getName() + " quick channel error:" + error);
    }
}
