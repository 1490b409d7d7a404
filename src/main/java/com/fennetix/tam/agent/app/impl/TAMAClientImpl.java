/*
 * Runs trusted-application install, update and delete exchanges between a remote TSM server and an
 * on-device agent service, and also offers direct version, TA-info, attestation and server-info
 * queries. InstallTA, UpdateTA and DeleteTA only queue a TaTask; one background worker takes tasks
 * in FIFO order and runs each exchange through executeTask. In an exchange, every server message
 * goes through handleTsmMessage, which checks it and forwards it to the agent. Every agent reply
 * goes through handleTeeMessage, which checks it, adds the device id and posts it back to the
 * server. The exchange ends when a Status message arrives or a step fails, and progress and the
 * final result go to the ClientProgress callback. connectTAMAgent must run before a queued task
 * can reach the agent, because handleTsmMessage returns null while agentService is null.
 */
package com.fennetix.tam.agent.app.impl;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import com.google.gson.Gson;
import com.fennetix.tam.agent.message.AgentServiceProxy;
import com.fennetix.tam.agent.app.API.ClientProgress;
import com.fennetix.tam.agent.app.API.ClientState;
import com.fennetix.tam.agent.app.API.StatusResult;
import com.fennetix.tam.agent.app.API.TAMAClient;
import com.fennetix.tam.agent.app.http.HttpRequest;
import com.fennetix.tam.agent.app.util.Base64Helper;
import com.fennetix.tam.agent.app.message.ClientMessage;
import com.fennetix.tam.agent.app.message.CreateSDRequest;
import com.fennetix.tam.agent.app.message.CreateSDResponse;
import com.fennetix.tam.agent.app.message.DeleteSDRequest;
import com.fennetix.tam.agent.app.message.DeleteSDResponse;
import com.fennetix.tam.agent.app.message.DeleteTARequest;
import com.fennetix.tam.agent.app.message.DeleteTAResponse;
import com.fennetix.tam.agent.app.message.GetDeviceStateRequest;
import com.fennetix.tam.agent.app.message.GetDeviceStateResponse;
import com.fennetix.tam.agent.app.message.GetNonceResponse;
import com.fennetix.tam.agent.app.message.GetTAVersionResponse;
import com.fennetix.tam.agent.app.message.GetVerdictRequest;
import com.fennetix.tam.agent.app.message.IMsgVerify;
import com.fennetix.tam.agent.app.message.InstallTARequest;
import com.fennetix.tam.agent.app.message.InstallTAResponse;
import com.fennetix.tam.agent.app.message.Status;
import com.fennetix.tam.agent.app.message.TAInformation;
import com.fennetix.tam.agent.app.message.TAInformationTBS;
import com.fennetix.tam.agent.app.message.UpdateSDRequest;
import com.fennetix.tam.agent.app.message.UpdateSDResponse;
import com.fennetix.tam.agent.app.message.UpdateTARequest;
import com.fennetix.tam.agent.app.message.UpdateTAResponse;
import com.fennetix.tam.agent.tee.CommonTAWrapper;
import com.fennetix.tam.agent.tee.TAInteration;
import com.fennetix.tam.agent.tee.TeeErrorCode;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import org.json.JSONException;
import org.json.JSONObject;

public class TAMAClientImpl extends TAMAClient {
    private static String TAG = "TAMAClientImpl";

    /* default TSM server. */
    private final String tsmUrl = System.getProperty("kpp.tsm.url", "https://tsm.service.example/tsm");



    /**
     * getAttestation compares EXTRA_LICENSE_STATUS against this value and refuses to query unless
     * they match.
     */
    private final String successValue = "success";

    /**
     * Endpoint for every POST in this class. Both constructors fall back to tsmUrl when no URL is
     * supplied.
     */
    private String serverUrl;

    //progress callback
    private ClientProgress progressCallback = null;
    //background service proxy
    private AgentServiceProxy agentService = null;
    //context
    private Context context = null;

    /**
     * Server messages that handleTsmMessage accepts. A message's single top-level key is matched
     * to a simple class name ignoring case, so the key "installtarequest" selects
     * InstallTARequest.
     */
    private Class[] requestClasses = {
            GetDeviceStateRequest.class,
            CreateSDRequest.class,
            UpdateSDRequest.class,
            DeleteSDRequest.class,
            InstallTARequest.class,
            UpdateTARequest.class,
            DeleteTARequest.class,
            GetVerdictRequest.class
    };
    /**
     * Agent replies that handleTeeMessage accepts, matched the same way as requestClasses.
     */
    private Class[] responseClasses = {
            GetDeviceStateResponse.class,
            CreateSDResponse.class,
            UpdateSDResponse.class,
            DeleteSDResponse.class,
            InstallTAResponse.class,
            UpdateTAResponse.class,
            DeleteTAResponse.class,
            GetNonceResponse.class
    };
    /**
     * Fallback lookup for both handlers. handleTsmMessage returns a matching Status message
     * unchanged, without deserializing or verifying it.
     */
    private Class[] statusClasses = {
            Status.class
    };

    //task thread attributes
    static private class TaTask {
        /**
         * One queued operation. executeTask reads the four fields and sends them to the server
         * unchanged.
         */
        public TaTask(String opName, String spId, String tokenSignature, String taId) {
            this.opName = opName;
            this.tokenSignature = tokenSignature;
            this.spId = spId;
            this.taId = taId;
        }
        public String opName;
        public String spId;
        public String tokenSignature;
        public String taId;
    };
    /**
     * Shared between caller threads and the worker. Every access is made while holding this
     * object's monitor, which also carries the wait/notify hand-off.
     */
    private final Queue <TaTask> taskQueue = new LinkedList<TaTask>();
    /**
     * Set by the first enqueue so that workerThread.start() runs once. Starting a Thread a second
     * time throws IllegalThreadStateException.
     */
    private boolean workerStarted = false;
    /**
     * Single worker for all queued TA operations. It waits only while the queue is empty and
     * handles one task per pass. The taskQueue lock is held only to take a task from the queue;
     * the task itself, network traffic included, runs without it, so a caller that enqueues during
     * a task does not block. Tasks therefore run strictly one after another in FIFO order.
     */
    private Thread workerThread = new Thread (new Runnable() {
        @Override
        public void run() {
            while (true) {
                try {
                    synchronized (taskQueue) {
                        if (taskQueue.size() == 0) {
                            // The check uses if rather than while, which is enough because
                            // processNextTask checks the queue again and returns on empty, so a
                            // wakeup with nothing queued just loops back here.
                            taskQueue.wait();
                        }
                    }
                    processNextTask();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    });

    /**
     * Returns the first class whose simple name equals opname once both are upper-cased. Returns
     * null for a null array, a null or empty opname, or no match.
     */
    private Class findClassByName(Class[] classes, String opname) {
        if ((classes == null) || (opname == null) || (opname.equals(""))) {
            return null;
        }

        for (Class clazz : classes) {
            if (clazz.getSimpleName().toUpperCase().equals(opname.toUpperCase())) {
                return clazz;
            }
        }
        return null;
    }



    /**
     * Checks one server message and returns what should go back to the server side of the
     * exchange. A Status message is returned as-is. A known request is deserialized, must pass
     * verify(), and is then sent as the original text to agentService.processMessage, whose reply
     * is returned. Every other case returns null: bad JSON, a key count other than one, an unknown
     * op, failed deserialization or verification, a missing agent, or a RemoteException.
     */
    private String handleTsmMessage(String msg) {
        String callback = null;
        if (null == msg) {
            Log.e(TAG, "NULL TSM message");
            return null;
        }

        String opName = null;
        JSONObject tsmMsg = null;
        try {
            tsmMsg = new JSONObject(msg);
            // Together the two conditions mean exactly one key. For {"DeleteTARequest":{...}} the
            // op name is "DeleteTARequest".
            if ((tsmMsg.names().length() > 0) && (tsmMsg.names().length() == 1)) {
                opName = tsmMsg.names().getString(0);
            } else {
                Log.e(TAG, "Invalid message name from TSM");
                return null;
            }
        } catch (JSONException e) {
            Log.e(TAG, "Invalid JSON format from TSM: " + e.getMessage());
            return null;
        }

        Log.d(TAG, "op: " + opName + ", class:a");
        Class clazz = findClassByName(requestClasses, opName);
        IMsgVerify msgObj = null;
        if (clazz != null) {
            try {
                // Gson sees only the inner object, so verify() checks that part, yet the forwarded
                // message is the complete original text. If the value is not a JSON object,
                // getJSONObject throws, msgObj stays null and the message is rejected below.
                msgObj = (IMsgVerify)new Gson().fromJson(tsmMsg.getJSONObject(opName).toString(), clazz);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            clazz = findClassByName(statusClasses, opName);
            if (clazz != null) {
                //status message
                Log.d(TAG, "TSM Status message:" + msg);
                // executeTask treats this returned Status text as the end of the exchange.
                return msg;
            } else {
                //unknown
                Log.e(TAG, "invalid op:" + opName);
                return null;
            }
        }
        if (null == msgObj) {
            Log.e(TAG, "Failed to retrieve message obj : " + msg);
            return null;
        } else {
            Log.d(TAG, "msg:" + msg + "\n obj:" + msgObj.toString());
        }

        Log.d(TAG, "msg.length:" + msg.length());
        // Verify msg integrity.
        if (!msgObj.verify()) {
            Log.e(TAG, "Message integrity check failed\n");
            return null;
        }

        if (null != agentService) {
            try {
                // A RemoteException leaves callback null, which ends the exchange in executeTask.
                callback = agentService.processMessage(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Log.e(TAG, "TAMAgentService not connected\n");
        }

        return callback;
    }

    /**
     * If context is null, the constructor returns before any field is set, so progressCallback and
     * serverUrl both stay null.
     */
    public TAMAClientImpl(Context context, ClientProgress callback) {
        if (context == null) {
            Log.e(TAG, "init TAMAClientImpl params context is null");
            return ;
        }
        this.context = context;
        this.progressCallback = callback;
        this.serverUrl = tsmUrl;
    }

    /**
     * A null serverUrl selects tsmUrl. Unlike the two-argument constructor, this one does not
     * check context.
     */
    public TAMAClientImpl(Context context, ClientProgress callback, String serverUrl) {
        this.context = context;
        this.progressCallback = callback;
        this.serverUrl = serverUrl;
        if (serverUrl == null) {
            this.serverUrl = tsmUrl;
        } else {
            this.serverUrl = serverUrl;
        }
    }

    /**
     * Takes the head task while holding the lock and runs it after releasing the lock. The empty
     * check protects against wakeups with no task queued.
     */
    private void processNextTask() {
        TaTask currentTask;
        synchronized (taskQueue) {
            if (taskQueue.size() == 0) {
                return ;
            }
            currentTask = taskQueue.poll();
        }
        if (currentTask == null) {
            return ;
        }
        // Only InstallTA, UpdateTA, DeleteTA and GetTAVersion, matched ignoring case, go on to
        // run. Any other op is logged and dropped without calling the progress callback.
        if (!currentTask.opName.toUpperCase().equals("InstallTA".toUpperCase()) &&
                !currentTask.opName.toUpperCase().equals("UpdateTA".toUpperCase()) &&
                !currentTask.opName.toUpperCase().equals("DeleteTA".toUpperCase()) &&
                !currentTask.opName.toUpperCase().equals("GetTAVersion".toUpperCase())) {
            Log.e(TAG, "processTask params error");
            return ;
        }
        executeTask(currentTask);
        return ;
    }

    /**
     * Starts an exchange by posting a ClientMessage to serverUrl. That message carries the op
     * name, SP id, token signature and a single FROM_NET TAInfo for taId. The server's answer then
     * feeds the relay loop below. Every way out of this method, other than a pass or fail Status,
     * reports OTA_ERROR through result().
     */
    private void executeTask(TaTask task) {
        String spId = task.spId;
        String tokenSignature = task.tokenSignature;
        String taId = task.taId;
        String opName = task.opName;
        try {
            if (progressCallback != null) {
                // Reported before any network traffic, so a listener sees the connecting state
                // even if the POST fails.
                progressCallback.progress(ClientState.OTA_CONNECTING_TSM);
            }
            ClientMessage tsmRequest = new ClientMessage(opName);

            tsmRequest.setSPUUID(spId);
            tsmRequest.setTokenSignature(tokenSignature);
            ClientMessage.TAInfo taInfo = new ClientMessage.TAInfo();
            taInfo.setInstallChoice("FROM_NET");
            taInfo.setTAUUID(taId);
            List<ClientMessage.TAInfo> taList = new ArrayList<ClientMessage.TAInfo>();
            taList.add(taInfo);
            tsmRequest.setTaList(taList);

            Gson gson = new Gson();
            String msg = gson.toJson(tsmRequest);
            // The op name is passed along with the URL for every POST, here and for each agent
            // reply.
            HttpRequest req = HttpRequest.newPostRequest(serverUrl, opName);
            req.setContentType("application/json");
            // the request carries the token signature, so only the operation is logged
            Log.d(TAG, "send msg to tsm: " + opName);
            req.writeContent(msg);
            String rsp = req.getResponse();
            Log.d(TAG, "recv from tsm msg: " + rsp);

            // Each pass turns one server message into an agent reply and posts that reply. The
            // server's response to it becomes the next message. The loop ends only on a Status
            // message, which returns, or on a null from either handler, which breaks.
            for (;;) {
                String tsmMsg = handleTsmMessage(rsp);

                if (tsmMsg == null) {
                    Log.e(TAG, "error processing tsm msg");
                    break;
                }

                JSONObject tsmMessage = null;
                try {
                    //check if it's a status message
                    tsmMessage = new JSONObject(tsmMsg);
                    if((tsmMessage.names().length() > 0) && (tsmMessage.names().length() == 1)){
                        String op = tsmMessage.names().getString(0);
                        // Compared exactly and case-sensitively, unlike findClassByName, which
                        // ignores case.
                        if ((op != null) && op.equals("Status")) {
                            Status status = new Gson().fromJson(tsmMessage.getJSONObject("Status").toString(), Status.class);
                            if (status == null) {
                                break;
                            } else if ((status.getResult() != null) && status.getResult().equals("pass")) {
                                if (progressCallback != null) {
                                    progressCallback.progress(ClientState.OTA_FINISHED_PROVISIONING);
                                    progressCallback.result(StatusResult.SUCCESS, "OTA Success");
                                }
                                return;
                            } else {
                                if (progressCallback != null) {
                                    progressCallback.progress(ClientState.OTA_FINISHED_PROVISIONING);
                                    progressCallback.result(StatusResult.OTA_ERROR, "OTA Error:" + tsmMsg);
                                }
                                return;
                            }
                        } else {
                            // Any op other than Status is the agent's reply and falls through to
                            // handleTeeMessage.
                            Log.d(TAG, "TSM rsp op:" + op);
                        }
                    } else {
                        Log.e(TAG, "tsm msg invalid");
                        break;
                    }
                } catch (JSONException e) {
                    //do nothing, because we already tried to resolve it
                }

                // The returned text is the server's next message. After a failed POST it can also
                // be a Status built locally from the agent's failure.
                rsp =handleTeeMessage(tsmMsg);
                if (rsp == null) {
                    Log.e(TAG, "error processing tee msg");
                    break;
                }
            }
            // Reached only after a break. The caller then sees progress OTA_ERROR followed by
            // result OTA_ERROR. An exception instead reports OTA_NETWORK_ERROR before that same
            // result.
            if (progressCallback != null) {
                progressCallback.progress(ClientState.OTA_ERROR);
            }
        } catch (Exception e) {
            Log.e(TAG, "error msg:"+e.getMessage());
            e.printStackTrace();
            if (progressCallback != null) {
                progressCallback.progress(ClientState.OTA_NETWORK_ERROR);
            }
        }
        if (progressCallback != null) {
            progressCallback.result(StatusResult.OTA_ERROR, "OTA error");
        }
    }

    /**
     * Checks one agent reply, adds the device id to its header and posts it to the server,
     * returning the server's response. The reply must have a single key found in responseClasses
     * or statusClasses and must pass verify(). A DeleteTAResponse also triggers a cache-delete
     * notice to the agent. If the POST throws, a decoded "fail" payload becomes a locally built
     * Status; every other failure returns null.
     */
    private String handleTeeMessage(String teeMsgJson) {
        if (null == teeMsgJson) {
            Log.e(TAG, "invalid tee msg");
            return null;
        }

        JSONObject teeMsg = null;
        String opName = null;
        try {
            teeMsg = new JSONObject(teeMsgJson);
            if ((teeMsg.names().length() > 0) && (teeMsg.names().length() == 1)) {
                opName = teeMsg.names().getString(0);
            } else {
                Log.e(TAG, "tee msg invalid");
                return null;
            }
        } catch (JSONException e) {
            Log.d(TAG, "JSONException: " + e.getMessage());
            return null;
        }

        Log.d(TAG, "op: " + opName + ", class:" + TAMAClientImpl.class.getName());
        Class clazz = findClassByName(responseClasses, opName);
        IMsgVerify msgObj = null;

        if (clazz == null) {
            clazz = findClassByName(statusClasses, opName);
            if (clazz == null) {
                Log.e(TAG, "invalid op:" + opName);
                return null;
            }
        }

        try {
            Log.d(TAG, "try to get tee message");
            // getJSONObject throws JSONException when the value is not an object, which leads to
            // the GetDeviceStateResponse exception below.
            msgObj = (IMsgVerify)new Gson().fromJson(teeMsg.getJSONObject(opName).toString(), clazz);
            if (msgObj == null) {
                Log.e(TAG, "Failed to retrieve message obj : " + teeMsgJson);
                return null;
            } else {
                Log.d(TAG, "msg:" + teeMsgJson + "\n obj:" + msgObj.toString());
            }
            if (!msgObj.verify()) {
                Log.e(TAG, "Message integrity check failed\n");
                return null;
            }
            // attach the device id to the message header
            JSONObject header = null;
            // Any existing header is kept and extended rather than replaced.
            if (teeMsg.getJSONObject(opName).has("header")) {
                header = teeMsg.getJSONObject(opName).getJSONObject("header");
            } else {
                header = new JSONObject();
            }
            // "ascii" is a charset name, so an unsupported one would surface as
            // UnsupportedEncodingException, which is handled below.
            header.put("deviceId", new String(TAInteration.getSerialNo(), "ascii"));
            teeMsg.getJSONObject(opName).put("header", header);
            // This is the last step of the try block, so the text that is posted includes deviceId
            // only if every earlier step succeeded.
            teeMsgJson = teeMsg.toString();
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "Corrupted deviceId");
            e.printStackTrace();
            return null;
        } catch (JSONException e) {
            Log.d(TAG, "in JSONException");
            e.printStackTrace();
            // For GetDeviceStateResponse only, a JSON error is tolerated. teeMsgJson still holds
            // the received text, so that text is posted unchanged, without a device id and without
            // any step that the exception skipped.
            if (opName.equals("GetDeviceStateResponse")) {
                Log.d(TAG, "dummy message verification");
            } else {
                return null;
            }
        }
        // For a delete, the base64url payload is decoded and DeleteTATBSResponse.taid and status
        // are read. If status is "pass" and the taid is exactly 32 characters, the agent receives
        // {"deleteTa":{"uuid":taid}}. Any exception here, including a null agentService, is
        // printed and ignored, so the server is still sent the reply.
        if (opName.equals("DeleteTAResponse")) {
            String taId = null;
            String responseOp = "";
            String responseTbsOp = "";
            try {
                if (opName.equals("DeleteTAResponse")) {
                    responseOp = opName;
                    responseTbsOp = "DeleteTATBSResponse";
                }

                JSONObject tbsContent = new JSONObject(teeMsgJson);
                String payload = new String(Base64Helper.decodeUrlSafeBase64(
                        tbsContent.getJSONObject(responseOp).getString("payload")));
                tbsContent = new JSONObject(payload);
                taId = tbsContent.getJSONObject(responseTbsOp).getString("taid");
                String status = tbsContent.getJSONObject(responseTbsOp).getString("status");
                //delete cache
                if (status != null && status.equals("pass") &&
                        taId != null && !taId.equals("") &&
                        taId.length() == 32) {
                    JSONObject notifyAPK = new JSONObject();
                    JSONObject deleteTA = new JSONObject();
                    deleteTA.put("uuid", taId);
                    notifyAPK.put("deleteTa", deleteTA);
                    String notifyResult = agentService.processMessage(notifyAPK.toString());
                    Log.d(TAG, notifyResult);
                }
            } catch(Exception e){
                e.printStackTrace();
            }
        }

        try {
            // The server's reply to this POST becomes the next message in executeTask's loop.
            HttpRequest req = HttpRequest.newPostRequest(serverUrl, opName);
            req.setContentType("application/json");
            req.writeContent(teeMsgJson);
            String rsp = req.getResponse();
            return rsp;
        } catch (Exception e) {
            // turn a failed TA operation into a Status message
            String tsmStatusRepStr = null;
            String opStatus = null;
            String teemsg_tbs = null;
            String op_tbs = "";

            // The payload decodes to a JSON object whose first key names the inner message. Only
            // an inner status of "fail" produces a result, the object
            // {"Status":{"result":"fail","error_code":"TSM_COMMON_ERROR","error_message":...}}.
            // Any other status, or none at all, returns null.
            try {
                JSONObject object = new JSONObject(teeMsgJson);
                teemsg_tbs = new String(Base64Helper.decodeUrlSafeBase64(object.getJSONObject(opName).getString("payload")));

                object = new JSONObject(teemsg_tbs);

                // names() returns null for an object with no keys, and the resulting
                // NullPointerException is caught below.
                op_tbs = (String)(object.names().get(0));
                object = object.getJSONObject(op_tbs);

                if (object.has("status")) {
                    opStatus = object.getString("status");
                    if (opStatus.equals("fail")) {
                        JSONObject tsmStatusRep = new JSONObject();
                        JSONObject status = new JSONObject();
                        status.put("result", "fail");
                        status.put("error_code", "TSM_COMMON_ERROR");

                        // reason.error_code is read as a long and cast to int, which keeps its low
                        // 32 bits. An error code that TeeErrorCode.fromCode does not recognise
                        // produces "TA return unknown error code".
                        int error_code_int = (int)((object.getJSONObject("reason")).getLong("error_code"));
                        TeeErrorCode error_code = TeeErrorCode.fromCode(error_code_int);
                        status.put("error_message", "TA return " + ((error_code == null) ? "unknown error code" :
                                error_code.toString()));

                        tsmStatusRep.put("Status", status);
                        tsmStatusRepStr = tsmStatusRep.toString();
                        return tsmStatusRepStr;
                    } else {
                        return null;
                    }
                } else {
                    return null;
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
                return null;
            } catch (NullPointerException e1) {
                e1.printStackTrace();
                return null;
            }
        }
    }

	@Override
	public void DeleteTA(String spid, String tokensign, String taid) {
        Log.d(TAG, "Start deleteTA request");
        if (spid == null || tokensign == null || taid == null) {
            return ;
        }
        TaTask task = new TaTask("DeleteTA", spid, tokensign, taid);
        synchronized (taskQueue) {
            taskQueue.add(task);
            // Wakes the worker if it is waiting on an empty queue.
            taskQueue.notify();
        }
        // A single worker serves all three operations, so it is started by whichever of them is
        // called first.
        if (workerStarted == false) {
            workerStarted = true;
            workerThread.start();
        }
        return ;
	}

	@Override
	public void InstallTA(String spid, String tokensign, String taid) {
        if (spid == null || tokensign == null || taid == null) {
            return;
        }
        TaTask task = new TaTask("InstallTA", spid, tokensign, taid);
        synchronized (taskQueue) {
            taskQueue.add(task);
            taskQueue.notify();
        }
        if (workerStarted == false) {
            workerStarted = true;
            workerThread.start();
        }
        return ;
	}

	@Override
	public void UpdateTA(String spid, String tokensign, String taid) {
        // Unlike the other two enqueue methods, a rejected UpdateTA call is logged.
        if (spid == null || tokensign == null || taid == null) {
            Log.e(TAG, "NULL spId/clientApiKey/taID");
            return ;
        }
        TaTask task = new TaTask("UpdateTA", spid, tokensign, taid);
        synchronized (taskQueue) {
            taskQueue.add(task);
            taskQueue.notify();
        }
        if (workerStarted == false) {
            workerStarted = true;
            workerThread.start();
        }
        return ;
	}

	@Override
	public boolean connectTAMAgent() {
        agentService = new AgentServiceProxy(context);
        return true;
	}

	@Override
	public boolean disconnectTAMAgent() {
        agentService = null;
        return true;
	}

	@Override
	public String getAttestation(String nonce) {
        Log.d(TAG, "get Nonce request");
        String result = null;
        if ((agentService == null) || (!EXTRA_LICENSE_STATUS.equals(successValue))) {
            Log.e(TAG, "AttestationAgentService not connected!");
            return null;
        }
        CommonTAWrapper mdvTa = new CommonTAWrapper();
        result = mdvTa.query(context, nonce);
        return result;
    }

	@Override
	public String getLatestTAVersion(String spid, String tokensign, String taid) {
		if ((spid == null) || (tokensign == null) || (taid == null)) {
			return null;
		}

        try{
            ClientMessage getVersionMsg = new ClientMessage("GetTAVersion");

            getVersionMsg.setSPUUID(spid);
            getVersionMsg.setTokenSignature(tokensign);
            ClientMessage.TAInfo taInfo = new ClientMessage.TAInfo();
            taInfo.setInstallChoice("FROM_NET");
            taInfo.setTAUUID(taid);
            List<ClientMessage.TAInfo> taList = new ArrayList<ClientMessage.TAInfo>();
            taList.add(taInfo);
            getVersionMsg.setTaList(taList);

            Gson gson = new Gson();
            String msg = gson.toJson(getVersionMsg);
            HttpRequest req = HttpRequest.newPostRequest(serverUrl, "GetTAVersion");
            req.setContentType("application/json");
            // the request carries the token signature, so only the operation is logged
            Log.d(TAG, "send msg to tsm: " + "GetTAVersion");
            req.writeContent(msg);
            String getVersionRsp = req.getResponse();
            Log.d(TAG, "recv from tsm msg: " + getVersionRsp);

            JSONObject getVersionRspJson;
            String getVersionStr = null;

            try {
                getVersionRspJson = new JSONObject(getVersionRsp);
                if ((getVersionRspJson.names().length() > 0) && (getVersionRspJson.names().length() == 1)){
                    final String opName = getVersionRspJson.names().getString(0);
                    if (opName.toUpperCase().equals("Status".toUpperCase())) {
                        Log.d(TAG, "rsp:" + getVersionRsp);
                        GetTAVersionResponse getVersionResponse = new Gson().fromJson(getVersionRspJson.getJSONObject("Status").toString(),
                                GetTAVersionResponse.class);

                        if (getVersionResponse == null) {
                            Log.e(TAG,"tsmMsg:" + getVersionRspJson.toString());
                            return null;
                        } else {
                            // The comparison ignores case, so "PASS" also counts as success.
                            if (getVersionResponse.getResult().toUpperCase().equals("pass".toUpperCase())) {
                                getVersionStr = getVersionResponse.getVersion();
                            } else {
                                getVersionStr = null;
                                Log.e(TAG,"error msg:"+getVersionResponse.getError_message());
                            }
                        }
                    }
                } else{
                    Log.e(TAG, "Invalid message name from TSM");
                    return null;
                }
            } catch (JSONException e) {
                Log.e(TAG,"Invalid JSON format from TSM: " + e.getMessage());
            }

            return getVersionStr;
        }catch (Exception e){
            Log.e(TAG,"error msg:"+e.getMessage());
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads TA information through the agent service.
     * @return ta info json
     */
	@Override
	public byte[] getTAInfo(String nonce, String taid) {
		// Without a connected agent the method returns null before any request is made.
		if (agentService == null) {
			Log.e(TAG, "Get TA Info failed: TAMAService not connected");
			return null;
		}
		String taInfo = null;
		try {
            // The agent's reply must be the single key GetTAInfoResponse. Its payload is base64url
            // JSON that holds the TAInformationTBS object.
            String taInfoJson = agentService.sendTeeRequest(nonce, taid);
            if (null == taInfoJson) {
                return null;
            }
            JSONObject object = null;
            try {
                object = new JSONObject(taInfoJson);
                if (object.names().length() > 0 && object.names().length() == 1) {
                    String op = object.names().getString(0);
                    if (!op.equals("GetTAInfoResponse")) {
                        Log.e(TAG, "Failed to get ta info");
                        return null;
                    }
                } else {
                    Log.e(TAG, "tsm msg invalid");
                    return null;
                }
                TAInformation taInfoObj = new Gson().fromJson(object.getJSONObject("GetTAInfoResponse").toString(),
                        TAInformation.class);
                if (taInfoObj == null) {
                    Log.e(TAG, "taInfo payload is null!");
                    return null;
                }
                if (taInfoObj.getPayload() != null) {
                    // from base64url encoded string to json string
                    taInfoJson = new String(Base64Helper.decodeUrlSafeBase64(taInfoObj.getPayload().toString()));
                    object = new JSONObject(taInfoJson);
                    Gson inner = new Gson();
                    TAInformationTBS taInfoInner = inner.fromJson(object.getJSONObject("TAInformationTBS").toString(), TAInformationTBS.class);
                    if (taInfoInner == null) {
                        Log.e(TAG, "tainfo_inner is null!");
                        return null;
                    }
                    // Gson re-serializes only the fields that TAInformationTBS maps, so the
                    // returned JSON can differ from the decoded text.
                    taInfo = inner.toJson(taInfoInner);
                    // The bytes use the platform default charset.
                    return taInfo.getBytes();
                } else {
                    Log.e(TAG, "taInfo payload is null!");
                    return null;
                }
            } catch (JSONException e) {
                Log.e(TAG, "JSONException: " + e.getMessage());
                return null;
            }
        } catch (RemoteException e1) {
            // A RemoteException is logged and the method falls through to return null.
            Log.e(TAG, e1.getMessage());
        }
        return null;
    }

	@Override
	public String getTAMVersion() {
        HttpRequest req = HttpRequest.newPostRequest(serverUrl, "about");
        req.setContentType("application/json");

        try {
        	String data = "";
            req.writeContent(data);
        	String rsp = req.getResponse();
            return rsp;
        } catch (HttpRequest.HttpRequestException e) {
            Log.e(TAG, "Failed to send /about for " + serverUrl + ": " + e.getMessage());
            return "";
        } catch (IOException e) {
            Log.e(TAG, "Failed to send /about for " + serverUrl + ": " + e.getMessage());
            e.printStackTrace();
            return "";
        }
	}
}
