/*
 * Receives the results of fetching and uploading pre-instruction lists for an InstructionManager,
 * and drives what happens next. A fetched map is merged into the manager's pending instruction
 * map, and it is sent unless a send is already running. Each upload outcome clears the sending
 * flag. It then pulls instructions again, starts a digital-key sync request, or moves on to the
 * next pending instructions or to idle. The one-shot result callback is completed on error or
 * result and then cleared. All shared state lives in the manager and is reached through its static
 * accessors.
 */
package com.fennetix;

import android.os.RemoteException;

import com.fennetix.kppsdkv2.digitalkey.callback.BleEventInterface;
import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

public class PreInstructionListCallback extends InstructionCallback.Stub {
    public final InstructionManager session;

    public PreInstructionListCallback(InstructionManager instructionManager) {
        this.session = instructionManager;
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        // On a failed fetch, a waiting result callback gets a KPPException with the same code and
        // message. The service is told it is idle whether or not a callback was waiting.
        InstructionManager.getKppService(this.session).logger.logErrorMessage(InstructionManager.logTag, "get pre instruction list failed! " + errorMsg);
        try {
            if (InstructionManager.getResultCallback(this.session) != null) {
                InstructionManager.getResultCallback(this.session).onFailure(new KPPException(errorCode, errorMsg));
                InstructionManager.setResultCallback(this.session, null);
            }
        } catch (RemoteException e) {
        }
        InstructionManager.getKppService(this.session).onIdle();
    }

    @Override
    public void onResult(Map instructionMap) {
        InstructionManager.getKppService(this.session).logger.logErrorMessage(InstructionManager.logTag, "get pre instruction list success!");
        try {
            // Only the callback present at this moment is completed; clearing it afterwards keeps
            // a later onError or onResult from completing it again.
            if (InstructionManager.getResultCallback(this.session) != null) {
                InstructionManager.getResultCallback(this.session).onSuccess();
                InstructionManager.setResultCallback(this.session, null);
            }
        } catch (RemoteException e) {
        }
        // Merges entry by entry: a type already present is replaced by the new list, and a type
        // whose list is null is skipped, so it keeps any earlier list.
        for (String type : (Set<String>) instructionMap.keySet()) {
            ArrayList<String> instructions = (ArrayList) instructionMap.get(type);
            if (instructions != null) {
                InstructionManager.getInstructionMap(this.session).put(type, instructions);
            }
        }
        // While a send is in flight, the merged entries wait. A later onMessage or onWarning that
        // finds the map non-empty calls sendInstructionMap and picks them up.
        if (InstructionManager.isSendingInstructionMap(this.session)) {
            InstructionManager.getKppService(this.session).logger.logErrorMessage(InstructionManager.logTag, "Sending instructions, process instruction map next time");
            return;
        }
        this.session.sendInstructionMap();
    }

    @Override
    public void onMessage(String cardKey) {
        Exception e;
        try {
            InstructionManager.getKppService(this.session).logger.logDebugMessage(InstructionManager.logTag, "sync instruction success,try to build secure session");
            // retryCount is reset on every successful upload, before any of the three branches
            // below.
            this.session.retryCount = 0;
            // Branch order matters: a pending re-pull wins over a DK sync. The re-pull flag is
            // cleared before pullInstructions, so the next success does not pull again.
            if (InstructionManager.isNeedPullAgain(this.session)) {
                InstructionManager.getKppService(this.session).logger.logDebugMessage(InstructionManager.logTag, "need sync instruction");
                InstructionManager.setNeedPullAgain(this.session, false);
                InstructionManager.setSendingInstructionMap(this.session, false);
                this.session.pullInstructions(cardKey);
            } else if (this.session.needSyncDk) {
                try {
                    InstructionManager.getKppService(this.session).logger.logDebugMessage(InstructionManager.logTag, "callback app sync dk");
                    InstructionManager.setSendingInstructionMap(this.session, false);
                    // A success goes to NullResultMapper and a failure to FailureResponseCallback.
                    // If starting the request throws, the DK list listeners get error 3001001 with
                    // the exception's message.
                    InstructionManager.startRequestConnection(this.session).chain(false, new NullResultMapper(this), new FailureResponseCallback(this));
                } catch (Exception e2) {
                    e = e2;
                    e.printStackTrace();
                    InstructionManager.getKppService(this.session).notifyDkListError(new KPPException(3001001, e.getMessage()));
                    InstructionManager.setSendingInstructionMap(this.session, false);
                }
            } else {
                // SYNC_DKV_END is announced for the session's VIN only when the type map has
                // entries, and the card's entry is then removed from it.
                if (!(InstructionManager.getInstructionTypeMap(this.session) == null || InstructionManager.getInstructionTypeMap(this.session).size() <= 0)) {
                    InstructionManager.getKppService(this.session).notifyBleState(InstructionManager.getSessionInfo(this.session).device.getVin(), BleEventInterface.State.SYNC_DKV_END, null);
                    InstructionManager.getInstructionTypeMap(this.session).remove(cardKey);
                }
                InstructionManager.getKppService(this.session).logger.logDebugMessage(InstructionManager.logTag, "remove instructionRspMap with " + cardKey);
                if (InstructionManager.getPreInstructionInterface(this.session) != null) {
                    InstructionManager.getPreInstructionInterface(this.session).forwardInstructionSuccess();
                }
                InstructionManager.getEncodedInstructionMap(this.session).remove(cardKey);
                // Each id in InstructionIds.ids is recorded against the card key. When the array
                // is null, a single 0 is recorded instead; an empty array records nothing.
                if (InstructionIds.ids != null) {
                    for (int i = 0; i < InstructionIds.ids.length; i++) {
                        ByteUtils.record(cardKey, InstructionIds.ids[i]);
                    }
                } else {
                    ByteUtils.record(cardKey, 0);
                }
                InstructionManager.setSendingInstructionMap(this.session, false);
                // The sending flag is cleared before choosing the next step: an empty map sends
                // the service idle, and otherwise the next batch is sent.
                if (InstructionManager.getInstructionMap(this.session).isEmpty()) {
                    InstructionManager.getKppService(this.session).onIdle();
                } else {
                    this.session.sendInstructionMap();
                }
            }
        } catch (Exception e3) {
            // Any other exception clears the sending flag too, so later results do not wait behind
            // a send that has stopped.
            e = e3;
            e.printStackTrace();
            InstructionManager.setSendingInstructionMap(this.session, false);
        }
    }

    @Override
    public void onWarning(int errCode, String failReason) {
        try {
            InstructionManager.getKppService(this.session).logger.logErrorMessage(InstructionManager.logTag, "upload pre instruction list failed! " + failReason);
            // After a failed upload, a pending re-pull or DK sync is dropped. Both flags are
            // cleared, the pre-instruction interface gets the error code and reason, and the queue
            // is not advanced.
            if (InstructionManager.isNeedPullAgain(this.session) || this.session.needSyncDk) {
                InstructionManager.setNeedPullAgain(this.session, false);
                this.session.needSyncDk = false;
                if (InstructionManager.getPreInstructionInterface(this.session) != null) {
                    InstructionManager.getPreInstructionInterface(this.session).notifyStatus(errCode, failReason);
                }
                InstructionManager.setSendingInstructionMap(this.session, false);
                return;
            }
            try {
                // Otherwise SYNC_DKV_END is announced when the type map has entries, and the next
                // instructions are sent or the service goes idle. Unlike onMessage, no card
                // entries are removed or recorded.
                if (!(InstructionManager.getInstructionTypeMap(this.session) == null || InstructionManager.getInstructionTypeMap(this.session).size() <= 0)) {
                    InstructionManager.getKppService(this.session).notifyBleState(InstructionManager.getSessionInfo(this.session).device.getVin(), BleEventInterface.State.SYNC_DKV_END, null);
                }
                InstructionManager.setSendingInstructionMap(this.session, false);
                if (InstructionManager.getInstructionMap(this.session).isEmpty()) {
                    InstructionManager.getKppService(this.session).onIdle();
                    return;
                }
                this.session.sendInstructionMap();
            } catch (Exception e) {
                e.printStackTrace();
                InstructionManager.setSendingInstructionMap(this.session, false);
            }
        } catch (RemoteException re) {
            // A RemoteException raised before the inner block, for example by notifyStatus, also
            // clears the sending flag.
            re.printStackTrace();
            InstructionManager.setSendingInstructionMap(this.session, false);
        }
    }
}
