/*
 * Queues instruction requests per vehicle, sends them one at a time over the secure BLE session,
 * collects the decrypted answers and hands them as Base64 strings to an external pre-instruction
 * interface. sendInstructionMap persists and classifies a batch through storeInstructionMap.
 * sendInstructionList then moves a vid's list from instructionReqMap to tempInstructionReqMap and
 * sends its head. onResponseReceived moves that head's answer into encodedInstructionMap, and
 * onInstructionMapSent and dispatchInstructions deliver the results. The per-vehicle maps are
 * keyed by the vid from the session device's getVin. The sendingInstructionMap flag keeps rounds
 * from overlapping, and pending requests also survive in persisted InstructionData JSON.
 */
package com.fennetix;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;

import com.fennetix.kppsdkv2.digitalkey.callback.BleEventInterface;
import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;
import com.fennetix.kppsdkv2.service.KPPService;
import com.fennetix.promise.Promise;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InstructionManager {

    public static final String logTag = "cg";
    /**
     * Pending outgoing requests per vid as Base64 strings, filled by storeInstructionMap or
     * reloaded from storage; sendInstructionList moves a vid's list from here into
     * tempInstructionReqMap.
     */
    public HashMap<String, ArrayList<String>> instructionReqMap = new HashMap<>();
    /**
     * Per-vid Base64 results waiting for dispatch: decrypted answers appended by
     * onResponseReceived, plus stored instructions merged in by dispatchInstructions. The vid's
     * entry is removed once it has been dispatched.
     */
    public HashMap<String, ArrayList<String>> encodedInstructionMap = new HashMap<>();
    /**
     * Per-vid requests currently in flight, already filtered to mode 0; the head is the request
     * being sent, and onResponseReceived removes it when its answer arrives.
     */
    public HashMap<String, ArrayList<String>> tempInstructionReqMap = new HashMap<>();
    /**
     * Set from outside through setWaitingForResponse; while it is false, onResponseReceived
     * ignores incoming data.
     */
    public boolean waitingForResponse = false;
    /**
     * Current BLE session; sendInstructionList and onResponseReceived read the vid from its
     * device, so it must be set before either runs.
     */
    public BleDeviceController sessionInfo;
    /**
     * Maps vid to a map from ssc to instruction type for the three types that storeInstructionMap
     * tracks; dispatchInstructions reads it to set needPullAgain or needSyncDk.
     */
    public HashMap<String, HashMap<Integer, Integer>> instructionTypeMap = new HashMap<>();
    /**
     * Holds the ssc of the last instruction header parsed in storeInstructionMap.
     */
    public int instructionSsc = 0;
    public boolean needSyncDk = false;
    public boolean needPullAgain = false;
    public int retryCount = 0;
    /**
     * Starts as null; while it is null, initCallback, pullInstructions and dispatchInstructions
     * only log or report a failure.
     */
    public IPreInstructionInterface preInstructionInterface = null;
    public RemoteApi resultCallback;
    public InstructionCallback instructionCallback;
    public final KPPService kppService;
    /**
     * Background looper on which the Debouncer of each secure request runs.
     */
    public HandlerThread workThread;
    public Handler workHandler;

    /**
     * Incoming batch per vid. sendInstructionMap stores and clears it, and onInstructionMapSent
     * starts another round if entries arrived in the meantime.
     */
    public HashMap<String, ArrayList<String>> instructionMap = new HashMap<>();
    /**
     * Keeps send rounds from overlapping: set in sendInstructionMap and cleared when a round ends
     * without a hand-off or fails.
     */
    public boolean sendingInstructionMap = false;
    public Runnable periodicForwardTask = new PeriodicTask(this);

    /**
     * Debouncer for the latest secure request; replaced on every sendSecureRequest call and set to
     * null by cancelRequest.
     */
    public Debouncer requestTask;


    public InstructionManager(KPPService kppService) {
        this.kppService = kppService;
        // Started first because HandlerThread.getLooper returns null for a thread that is not
        // alive, and the Handler needs a looper.
        workThread = new HandlerThread("workHandlerThread");
        workThread.start();
        workHandler = new Handler(workThread.getLooper());
        // preInstructionInterface is still null at this point, so this call only logs;
        // forwardInstructions calls initCallback again before each pull.
        initCallback();
    }

    /**
     * The static helpers below give collaborating classes access to this manager's fields and
     * steps; each setter returns the value it stored.
     */
    public static void runForwardInstructions(InstructionManager manager) {
        manager.forwardInstructions();
    }

    public static Handler getWorkHandler(InstructionManager manager) {
        return manager.workHandler;
    }

    public static HashMap getInstructionMap(InstructionManager manager) {
        return manager.instructionMap;
    }

    public static boolean isSendingInstructionMap(InstructionManager manager) {
        return manager.sendingInstructionMap;
    }

    public static boolean isNeedPullAgain(InstructionManager manager) {
        return manager.needPullAgain;
    }

    public static Promise startRequestConnection(InstructionManager manager) {
        return manager.requestConnection();
    }

    public static HashMap getInstructionTypeMap(InstructionManager manager) {
        return manager.instructionTypeMap;
    }

    public static IPreInstructionInterface getPreInstructionInterface(InstructionManager manager) {
        return manager.preInstructionInterface;
    }

    public static HashMap getEncodedInstructionMap(InstructionManager manager) {
        return manager.encodedInstructionMap;
    }

    public static Debouncer getRequestTask(InstructionManager manager) {
        return manager.requestTask;
    }

    public static KPPService getKppService(InstructionManager manager) {
        return manager.kppService;
    }

    public static void runCancelRequest(InstructionManager manager) {
        manager.cancelRequest();
    }

    public static void runSendInstructionList(InstructionManager manager) {
        manager.sendInstructionList();
    }

    public static BleDeviceController getSessionInfo(InstructionManager manager) {
        return manager.sessionInfo;
    }

    public static RemoteApi getResultCallback(InstructionManager manager) {
        return manager.resultCallback;
    }

    public static boolean setSendingInstructionMap(InstructionManager manager, boolean sending) {
        manager.sendingInstructionMap = sending;
        return sending;
    }

    public static boolean setNeedPullAgain(InstructionManager manager, boolean needPullAgain) {
        manager.needPullAgain = needPullAgain;
        return needPullAgain;
    }

    public static boolean setWaitingForResponse(InstructionManager manager, boolean waiting) {
        manager.waitingForResponse = waiting;
        return waiting;
    }

    public static Promise startSecureRequest(InstructionManager manager, byte[] requestBytes) {
        return manager.sendSecureRequest(requestBytes);
    }

    public static RemoteApi setResultCallback(InstructionManager manager, RemoteApi resultCallback) {
        manager.resultCallback = resultCallback;
        return resultCallback;
    }

    /**
     * Builds the instruction callback only when an interface is present. Otherwise
     * instructionCallback keeps its previous value, null at first, and dispatchInstructions then
     * ends the round without delivering anything.
     */
    public final void initCallback() {
        if (preInstructionInterface == null) {
            kppService.logger.logErrorMessage(logTag, "PreInstructionInterface is not implemented");
        } else {
            instructionCallback = new PreInstructionListCallback(this);
        }
    }

    public void sendInstructionMap() {
        // Returns without setting the busy flag, so instructionMap keeps its entries for the next
        // call.
        if (kppService.isBuildingSecureSession()) {
            kppService.logger.logErrorMessage(logTag, "Is building secure session, send next time");
            return;
        }
        // A call made while a round is running leaves instructionMap untouched;
        // onInstructionMapSent picks those entries up when the round ends.
        if (sendingInstructionMap) {
            kppService.logger.logErrorMessage(logTag, "Is sending instruction map, send next time");
            return;
        }
        sendingInstructionMap = true;

        kppService.logger.logDebugMessage(logTag, "Start send instruction map");
        // Stored before clearing because storeInstructionMap iterates this map. Its lists go by
        // reference into instructionReqMap and into storage, so clearing the map loses nothing.
        // storeInstructionMap also dispatches already encoded results per vid, which can clear the
        // busy flag.
        storeInstructionMap(instructionMap);
        instructionMap.clear();

        // Without a connected session the requests stay queued in instructionReqMap and in
        // storage; the flag is reset so a later call can start over.
        if (sessionInfo != null && sessionInfo.connected) {
            sendInstructionList();
        } else {
            sendingInstructionMap = false;
        }
    }

    /**
     * The returned promise is rejected here only when enqueueInitSdk throws synchronously;
     * otherwise it is handed to SendRequestCallback.
     */
    public final Promise<Void> requestConnection() {
        final Promise<Void> promise = new Promise<Void>();
        try {
            kppService.enqueueInitSdk(null, new SendRequestCallback(this, promise));
        } catch (Exception e) {
            promise.reject(e);
        }
        return promise;
    }

    /**
     * Ends or continues a round for vid. If encoded results are waiting, it dispatches them.
     * Otherwise it frees the flag and either starts another round for entries that arrived in
     * instructionMap or stops the car operation. Exceptions are only printed.
     */
    public final void onInstructionMapSent(final String vid) {
        try {
            kppService.logger.logDebugMessage(logTag, "Send instructionMap success");
            retryCount = 0;
            if (encodedInstructionMap.get(vid) != null && encodedInstructionMap.get(vid).size() != 0) {
                //Instruction exists.
                dispatchInstructions(vid);
            } else {
                //No new instruction now.
                sendingInstructionMap = false;
                //If we left any instruction, we will try to send them.
                if (!instructionMap.isEmpty()) {
                    sendInstructionMap();
                } else {
                    kppService.stopCarOp();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-runs initCallback so that a callback exists if the interface was set after construction,
     * then pulls for the default vid, because pullInstructions treats a null vid as empty.
     */
    public final void forwardInstructions() {
        try {
            initCallback();
            pullInstructions((String) null);
        } catch (Exception e) {
            e.printStackTrace();
            kppService.logger.logErrorMessage(logTag, "forward instruction periodically failed!");
        }
    }

    /**
     * Records one decrypted answer for the session's vid. It acts only while waitingForResponse is
     * true and clears the flag afterwards, so a second answer to the same request is dropped.
     */
    public void onResponseReceived(byte[] decryptedResponse) {
        String vid = sessionInfo.device.getVin();

        if (waitingForResponse) {
            // Removes the request that was just answered. Example: in-flight list [A, B] becomes
            // [B] and the Base64 of the answer is appended to encodedInstructionMap. An empty list
            // entry is removed instead.
            ArrayList<String> l = tempInstructionReqMap.get(vid);
            if (l == null || l.size() == 0) {
                tempInstructionReqMap.remove(vid);
            } else {
                l.remove(0);
            }
            ArrayList<String> instructionList = encodedInstructionMap.get(vid);
            if (instructionList == null) {
                instructionList = new ArrayList<>();
            }
            instructionList.add(Base64.encodeToString(decryptedResponse, Base64.DEFAULT));
            encodedInstructionMap.put(vid, instructionList);
            waitingForResponse = false;
        }
    }

    /**
     * Merges stored instructions into vid's encoded results, scans them for types that need
     * follow-up, and hands the whole list to the pre-instruction interface. It then forgets vid's
     * list in memory and in persisted InstructionData.
     */
    public void dispatchInstructions(String vid) {
        if (instructionCallback == null)
            sendingInstructionMap = false;
        else {
            List<String> notifyInstructionList = new ArrayList<String>();
            int insId;
            String instruction = null;
            // Loads one stored instruction per id in InstructionIds.ids, or only id 0 when that
            // array is null; ids with no stored instruction return null and are skipped.
            if (InstructionIds.ids != null) {
                for (int i = 0; i < InstructionIds.ids.length; ++i) {
                    insId = InstructionIds.ids[i];
                    instruction = KppConstants.loadInstruction(vid, insId);
                    if (instruction != null) {
                        notifyInstructionList.add(instruction);
                    }
                }
            } else {
                instruction = KppConstants.loadInstruction(vid, 0);

                if (instruction != null) {
                    notifyInstructionList.add(instruction);
                }
            }

            if (!notifyInstructionList.isEmpty()) {

                ArrayList<String> l = encodedInstructionMap.get(vid);

                if (l == null) {
                    l = new ArrayList<>();
                }

                // contains compares strings, so an instruction already in the list is not added a
                // second time.
                for (String secCmd : notifyInstructionList) {
                    if (!l.contains(secCmd)) {
                        l.add(secCmd);
                    }
                }
                encodedInstructionMap.put(vid, l);
            }
            ArrayList<String> instructionList = encodedInstructionMap.get(vid);
            // With nothing to deliver, the round ends here.
            if (instructionList == null || instructionList.isEmpty()) {
                sendingInstructionMap = false;
                return;
            }

            if (instructionList.size() >= 1) {
                // Reset so the flag reflects only this batch; needSyncDk is not reset in this
                // method.
                needPullAgain = false;
                for (String base64EncodedInstruction : instructionList) {
                    if (base64EncodedInstruction.isEmpty())
                        continue;
                    // Each entry is Base64 of a little-endian record: one byte, an int op and,
                    // when op is 0, an int. That int is the key into vid's ssc-to-type map from
                    // storeInstructionMap, and an absent key gives type 0. An entry too short for
                    // these reads throws BufferUnderflowException out of this method.
                    ByteBuffer buffer = ByteBuffer.wrap(Base64.decode(base64EncodedInstruction, Base64.DEFAULT)).order(ByteOrder.LITTLE_ENDIAN);
                    byte isSingleEncrypt = buffer.get();
                    int op = buffer.getInt();
                    if (op == 0) {
                        int insType = buffer.getInt();
                        if (instructionTypeMap != null && instructionTypeMap.size() > 0) {
                            HashMap<Integer, Integer> insMap = instructionTypeMap.get(vid);
                            if (insMap != null && insMap.size() > 0) {
                                int type = 0;
                                if (insMap.get(insType) != null) {
                                    type = insMap.get(insType);
                                }
                                kppService.logger.logDebugMessage(logTag, "instr" + type);
                                // These are the type values that storeInstructionMap records; the
                                // scan stops at the first entry that matches either follow-up.
                                if (type == 1879048193
                                        || type == 1879048209) {
                                    kppService.logger.logDebugMessage(logTag, "need pull instruction again");
                                    needPullAgain = true;
                                    break;
                                } else if (type == 1879048194) {
                                    kppService.logger.logDebugMessage(logTag, "need sync dk");
                                    needSyncDk = true;
                                    break;
                                }
                            }
                        }
                    }
                }
            }


            // After a successful hand-off the busy flag stays set; it is cleared here only when
            // there is no interface or the remote call fails.
            if (preInstructionInterface == null) {
                kppService.logger.logErrorMessage(logTag, "PreInstructionInterface is not implemented");
                sendingInstructionMap = false;
            } else {
                try {
                    preInstructionInterface.registerCallbackWithList(vid,
                            instructionList, instructionCallback);
                } catch (RemoteException e) {
                    e.printStackTrace();
                    sendingInstructionMap = false;
                }
            }
            // Removed even when delivery failed, so a failed list is not retried from memory.
            encodedInstructionMap.remove(vid);

            // Drops vid from the persisted request JSON. The key is deleted before parsing, so a
            // stored string that fails to parse is not written back.
            String instructionDataString = KppConstants.loadData("InstructionData");
            try {
                JSONObject jsonObject;
                KppConstants.removeData("InstructionData");
                if (!TextUtils.isEmpty(instructionDataString)) {
                    jsonObject = new JSONObject(instructionDataString);
                    if (jsonObject.has(vid)) {
                        jsonObject.remove(vid);
                    }
                    KppConstants.saveData("InstructionData", jsonObject.toString());
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Sends requestBytes as request 7 on the session's BleAuthDataTask and arms a Debouncer on the
     * work thread with a ResponseHandler. The promise is attached before start. Each call replaces
     * requestTask, so cancelRequest reaches only the latest Debouncer.
     */
    public final Promise<byte[]> sendSecureRequest(byte[] requestBytes) {
        requestTask = new Debouncer(workHandler);
        requestTask.listener = new ResponseHandler(this);
        final Promise promise = ((BleAuthDataTask) sessionInfo.connection).sendRequest(7, requestBytes, 100L, false, requestTask);
        requestTask.promise = promise;
        requestTask.start();
        return promise;
    }

    /**
     * Asks the interface to call back with instructions for vid, using KppConstants.getDefaultVid
     * when vid is null or empty. Without an interface it reports KPPException 2005001 through
     * resultCallback, if one is set. RemoteException is only printed.
     */
    public void pullInstructions(String vid) {
        if (preInstructionInterface == null) {
            kppService.logger.logErrorMessage(logTag, "PreInstructionInterface is not implemented");
            if (resultCallback != null) {
                try {
                    resultCallback.onFailure(new KPPException(2005001, "PreInstructionInterface is not implemented"));
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        } else {
            try {
                if (TextUtils.isEmpty(vid)) {
                    preInstructionInterface.registerCallback(KppConstants.getDefaultVid(),
                            instructionCallback);
                } else {
                    preInstructionInterface.registerCallback(vid,
                            instructionCallback);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Removes pending request 7, the id used by sendSecureRequest, then cancels and drops the
     * Debouncer so a repeated call does nothing more.
     */
    public final void cancelRequest() {
        // cancel the request
        if ((sessionInfo != null) && (sessionInfo.connection != null)) {
            ((BleAuthDataTask) sessionInfo.connection).removePendingRequest(7);
        }
        if (requestTask != null) {
            requestTask.cancel();
            requestTask = null;
        }
    }

    /**
     * Moves one vid through the send steps. sessionInfo and its device must be non-null, because
     * the vid is read before the try block and a failure there propagates.
     */
    public final void sendInstructionList() {
        String vid = sessionInfo.device.getVin();
        try {
            // When vid has no in-memory queue, its list is reloaded from persisted
            // InstructionData. getJSONArray throws JSONException for a vid with no stored array,
            // which leaves the list empty. A reloaded list goes through storeInstructionMap again
            // to rebuild its type entries.
            if (instructionReqMap.containsKey(vid) || tempInstructionReqMap.containsKey(vid)) {

            } else {
                ArrayList<String> instructionList = new ArrayList<String>();
                String allInstructionDataString = KppConstants.loadData("InstructionData");
                try {
                    if (!TextUtils.isEmpty(allInstructionDataString)) {
                        JSONObject jsonObject = new JSONObject(allInstructionDataString);
                        JSONArray jsonArray = jsonObject.getJSONArray(vid);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            instructionList.add((String) jsonArray.get(i));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (instructionList.size() > 0) {
                    instructionReqMap.put(vid, instructionList);
                    Map<String, ArrayList<String>> map = new HashMap<String, ArrayList<String>>();
                    map.put(vid, instructionList);
                    storeInstructionMap(map);
                }
            }

            ArrayList<String> instructionReqList;
            // The in-flight list comes first. An empty one ends the round through
            // onInstructionMapSent after clearing the waiting flag, vid's queue and every vid's
            // in-flight list. Otherwise its head is queued as a PrepContext task and stays at the
            // head until onResponseReceived removes it.
            if (tempInstructionReqMap.containsKey(vid)) {
                instructionReqList = tempInstructionReqMap.get(vid);
                if (instructionReqList == null || instructionReqList.size() == 0) {
                    kppService.logger.logErrorMessage(logTag, "Instruction list for vid isEmpty");
                    waitingForResponse = false;
                    instructionReqMap.remove(vid);
                    tempInstructionReqMap.clear();

                    onInstructionMapSent(vid);
                } else {
                    kppService.logger.logErrorMessage(logTag, "send tempInstructionReqMap");

                    String instructionRequest = instructionReqList.get(0);

                    kppService.logger.logDebugMessage(logTag, "Add sendInstruction task");
                    Promise<Void> promise = new Promise<>();
                    kppService.addTask(new PrepContext(this, instructionRequest, promise));
                }
            } else if (instructionReqMap.containsKey(vid)) {
                instructionReqList = instructionReqMap.get(vid);
                if (instructionReqList == null || instructionReqList.size() == 0) {
                    instructionReqMap.remove(vid);
                    onInstructionMapSent(vid);
                    return;
                }

                // SYNC_DKV_BEGIN is signalled only when vid has type entries from
                // storeInstructionMap.
                if (instructionTypeMap != null && instructionTypeMap.size() > 0 && instructionTypeMap.get(vid) != null) {
                    kppService.notifyBleState(vid, BleEventInterface.State.SYNC_DKV_BEGIN, null);
                }

                kppService.logger.logDebugMessage(logTag, "move to tempInstructionReqMap");
                // Only mode 0 requests move on. Example: [A with mode 0, B with mode 1] becomes
                // [A]; the recursive call then takes the in-flight branch and sends A, or ends the
                // round at once if nothing remained.
                instructionReqList = filterByMode(instructionReqList, 0);
                tempInstructionReqMap.put(vid, instructionReqList);
                instructionReqMap.remove(vid);
                sendInstructionList();
            } else {
                // Neither map holds vid, so the round ends through onInstructionMapSent.
                kppService.logger.logInfoMessage(logTag, "vid_toConnect is not in instructionReqMap");
                onInstructionMapSent(vid);
            }

        } catch (Exception e) {
            e.printStackTrace();
            kppService.logger.logErrorMessage(logTag, "send instruction list failed!");
            sendingInstructionMap = false;
        }
    }

    /**
     * Returns the first byte, as 0 to 255, of the TLV value with tag 103 found from offset. An
     * empty value or any exception during the lookup gives 0, so instructions without that tag
     * count as mode 0. Example: value bytes [0x02] give mode 2.
     */
    public final int getInstructionMode(byte[] instruction, int offset) {
        byte[] insModeBytes;
        int insMode = 0;
        try {
            insModeBytes = TlvParser.findTlvValue(instruction, (short) offset, (short) 103);
            if (insModeBytes.length != 0) {
                insMode = insModeBytes[0] & 0xFF;
                kppService.logger.logInfoMessage(logTag, "get insMode: " + insMode);
            }
        } catch (Exception e) {
            kppService.logger.logErrorMessage(logTag, "get insMode failed");
            return 0;
        }
        return insMode;
    }

    /**
     * Returns, in their original order, the Base64 entries whose mode at offset 14 equals mode;
     * the input list is not changed.
     */
    public ArrayList<String> filterByMode(List<String> instructionList, int mode) {
        int insMode;
        String instruction;
        ArrayList<String> filteredList = new ArrayList<>();
        for (String ins : instructionList) {
            instruction = ins;
            insMode = getInstructionMode(Base64.decode(instruction, Base64.DEFAULT), 14);

            kppService.logger.logInfoMessage(logTag, "mode: " + mode + ", insMode: " + insMode);

            if (mode == insMode) {
                filteredList.add(instruction);
            }
        }
        return filteredList;
    }

    /**
     * For each vid it first dispatches any encoded results, then queues the list in
     * instructionReqMap, replacing an older one. It persists the list under InstructionData and
     * parses each header: tracked types go to instructionTypeMap, and type 1879048196 is grouped
     * by mode and persisted per mode afterwards. A null list is skipped.
     */
    public final void storeInstructionMap(Map<String, ArrayList<String>> sendingInstructionMap) {
        int instructionType;
        Map<Integer, Map<String, List<String>>> carOpMap = new HashMap<>();
        // Created once per call, so every vid handled in the same call shares this ssc-to-type
        // map.
        HashMap<Integer, Integer> insTypeMap = new HashMap<>();
        for (String vid : sendingInstructionMap.keySet()) {
            dispatchInstructions(vid);
            ArrayList<String> cachedInstruction = sendingInstructionMap.get(vid);
            if (cachedInstruction == null) {
                continue;
            }
            instructionReqMap.put(vid, cachedInstruction);
            JSONObject jsonObject = new JSONObject();
            if (cachedInstruction != null) {
                try {
                    String allInstructionData = KppConstants.loadData("InstructionData");
                    JSONObject jsonObj = null;
                    // Deleted before rewriting; other vids' arrays are kept and only vid's array
                    // is replaced. If parsing fails, the key stays deleted.
                    KppConstants.removeData("InstructionData");
                    if (allInstructionData != null) {

                        jsonObj = new JSONObject(allInstructionData);
                        Iterator<String> it = jsonObj.keys();
                        while (it.hasNext()) {
                            String key = it.next();
                            if (key.equals(vid)) {
                                it.remove();
                            }
                        }
                        JSONArray array = new JSONArray();
                        for (String instruction : cachedInstruction) {
                            array.put(instruction);
                        }
                        jsonObj.put(vid, array);
                        KppConstants.saveData("InstructionData", jsonObj.toString());
                    } else {
                        jsonObject.put(vid, new JSONArray(cachedInstruction));
                        KppConstants.saveData("InstructionData", jsonObject.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                for (String instruction : cachedInstruction) {
                    byte[] instructionByte = Base64.decode(instruction, Base64.DEFAULT);
                    // Request header, little-endian: a byte, a byte, an int ssc at offset 2 and an
                    // int type at offset 6; the mode comes from the TLV search starting at offset
                    // 14. Data too short for these reads throws out of this method.
                    ByteBuffer buffer = ByteBuffer.wrap(instructionByte).order(ByteOrder.LITTLE_ENDIAN);
                    byte isSingleEncrypt = buffer.get();
                    byte hasSignature = buffer.get();
                    instructionSsc = buffer.getInt();
                    instructionType = buffer.getInt();
                    int insMode = getInstructionMode(instructionByte, 14);

                    kppService.logger.logDebugMessage(logTag, "Instruction ssc :" + instructionSsc);
                    kppService.logger.logDebugMessage(logTag, "Instruction type :" + instructionType);
                    kppService.logger.logDebugMessage(logTag, "Instruction mode :" + insMode);

                    // For the three tracked types, the entry maps ssc to type; a later instruction
                    // with the same ssc overwrites it.
                    if (instructionType == 1879048194
                            || instructionType == 1879048193
                            || instructionType == 1879048209) {
                        insTypeMap.put(instructionSsc, instructionType);
                        instructionTypeMap.put(vid, insTypeMap);
                    } else if (instructionType == 1879048196) {
                        Map<String, List<String>> carOpInstructionMap = carOpMap.get(insMode);
                        if (carOpInstructionMap == null) {
                            carOpInstructionMap = new HashMap<String, List<String>>();
                        }
                        List<String> deviceInstructions = carOpInstructionMap.get(vid);
                        if (deviceInstructions == null) {
                            deviceInstructions = new ArrayList<String>();
                        }
                        deviceInstructions.add(instruction);
                        carOpInstructionMap.put(vid, deviceInstructions);
                        carOpMap.put(insMode, carOpInstructionMap);
                    }
                }
            }
        }
        // Each mode's vid arrays are stored under getCarOpDataKey(mode), replacing arrays of the
        // same vids and keeping other vids already stored under that key.
        for (Integer mode : carOpMap.keySet()) {
            Map<String, List<String>> carOpInstruction = carOpMap.get(mode);
            if (carOpInstruction != null) {
                String key = KppConstants.getCarOpDataKey(mode);
                JSONObject jsonObject = new JSONObject(carOpInstruction);
                try {
                    String allInstructionData = KppConstants.loadData(key);
                    KppConstants.removeData(key);
                    JSONObject jsObj;
                    if (allInstructionData != null) {

                        jsObj = new JSONObject(allInstructionData);
                        {
                            for (Iterator<String> it = jsonObject.keys(); it.hasNext(); ) {
                                String vid = it.next();
                                JSONArray array = jsonObject.getJSONArray(vid);
                                jsObj.put(vid, array);
                            }
                        }
                        KppConstants.saveData(key, jsObj.toString());
                    } else {
                        KppConstants.saveData(key, jsonObject.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Keeps resultCallback so pullInstructions can report failures to it, then pulls for vid.
     */
    public void pullInstructionsWithCallback(String vid, RemoteApi resultCallback) {
        try {
            this.resultCallback = resultCallback;
            pullInstructions(vid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Timeout path: cancels the pending request and its Debouncer, then rejects the promise with
     * KPPException 7014001.
     */
    public static void cancelAndFailTimeout(InstructionManager obj, Promise promise) {
        obj.cancelRequest();
        promise.reject(new KPPException(7014001, "No response from T-box"));
    }

}
