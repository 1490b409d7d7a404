/*
 * Takes a JSON message, picks a CommonTAWrapper operation from its single top-level key, and
 * returns the TEE response's data string. The whole message, key included, is passed to the chosen
 * operation, together with the stored Context for most of them. A separate path asks the TEE for
 * TA info by tamId and UUID and decodes the returned bytes into a string.
 */
package com.fennetix.tam.agent.message;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import com.fennetix.tam.agent.tee.CommonTAWrapper;
import com.fennetix.tam.agent.tee.TeeResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class AgentServiceProxy {

    private static final String LOG_TAG = "TAMAgentService";

    private Context context;
    private CommonTAWrapper teeClient;

    public AgentServiceProxy(Context context) {
        teeClient = new CommonTAWrapper();
        // A null context leaves the field null, and it is still passed to the TEE calls that take
        // a context.
        if (context != null) {
            this.context = context;
        }
    }

    /**
     * Process the specific message, such as SDRequest, TARequest
     *
     * @param data message in String format
     * @return the TEE response as a string
     * @throws TamAgentException in case that the specified data is illegal or invalid
     */
    public String processMessage(String data) throws TamAgentException {
        Log.d(LOG_TAG, "processMessage: " + data);

        TeeResponse teeRsp;

        String msg;
        try {
            JSONObject mObj = new JSONObject(data);
            // The message must be a JSON object with exactly one key. For example,
            // {"InstallTARequest":{...}} selects "InstallTARequest", while two keys are rejected.
            if (mObj.names().length() > 0 && mObj.names().length() == 1) {
                msg = mObj.names().getString(0);
            } else {
                throw new TamAgentException("tsm msg invalid");
            }
        } catch (JSONException e) {
            Log.d(LOG_TAG, "JSONException: " + e.getMessage());
            // Any parse failure is rethrown as TamAgentException with the parser's message.
            throw new TamAgentException(e.getMessage());
        }
        // Keys are matched exactly and case-sensitively. The "deleteTa" and "sendTa" cases call
        // variants that take no context.
        switch (msg) {
            case "CreateSDRequest":
                teeRsp = teeClient.createSd(context, data);
                break;

            case "UpdateSDRequest":
                teeRsp = teeClient.updateSd(context, data);
                break;

            case "DeleteSDRequest":
                teeRsp = teeClient.deleteSd(context, data);
                break;

            case "InstallTARequest":
                teeRsp = teeClient.installTa(context, data);
                break;

            case "UpdateTARequest":
                teeRsp = teeClient.updateTa(context, data);
                break;

            case "DeleteTARequest":
                teeRsp = teeClient.deleteTa(context, data);
                break;

            case "deleteTa":
                teeRsp = teeClient.deleteTaByUuid(data);
                break;

            case "GetDeviceStateRequest":
                teeRsp = teeClient.getDeviceState(context, data);
                break;

            case "sendTa":
                teeRsp = teeClient.sendTa(data);
                break;

            // Any key not listed above is rejected with TamAgentException.
            default:
                Log.d(LOG_TAG, "processMessage failed -> invalid msg :" + msg);
                throw new TamAgentException("processMessage failed -> invalid msg");
        }

        Log.d(LOG_TAG, "TEE rsp:" + teeRsp.getDataString());
        return teeRsp.getDataString();
    }

    /**
     * Requests TA information from the TEE.
     *
     * @return response from TEE
     * @throws RemoteException exception from the remote side
     */
    public String sendTeeRequest(String tamId, String uuid) throws RemoteException {

        TeeResponse teeRsp = teeClient.getTaInfo(context, tamId, uuid);
        // The TEE bytes are decoded with the platform default charset.
        return new String(teeRsp.getData());
    }
}
