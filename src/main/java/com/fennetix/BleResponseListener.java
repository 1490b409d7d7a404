/*
 * Per-address receiver that turns frame events from one response channel into manager actions.
 * Failed NORMAL frames and received frames of ordinal 1 both produce a reply message, queued with
 * enqueueTop set on this address's queue. Ordinal 0 frames go to the queue's ack handler, ordinal
 * 3 frames go to the auth manager, and all others go to the frame sink.
 */
package com.fennetix;

import com.fennetix.ble_protocol.model.BLEFrameType;
import com.fennetix.ble_protocol.utils.BLEException;
import com.fennetix.ble_protocol.utils.FindableArrayList;

public class BleResponseListener implements BleFrameReceiver {
    public final BleProtocolManager manager;
    public final java.lang.String address;

    public BleResponseListener(BleProtocolManager manager, java.lang.String addr) {
        this.manager = manager;
        this.address = addr;
    }

    public void onFrameFailed(BLEFrameType type, int frameCid, int bodyCid, BLEException exception) {
        System.out.println(address + " did fail to receive response: " + exception);
        // Only NORMAL frames get a reply, built from the frame and body ids plus the exception's
        // sequence.
        if (type == BLEFrameType.NORMAL) {
            BleMessage message = new BleMessage(frameCid, bodyCid, exception.getSequence());
            BleProtocolManager.deliver(manager, message, address, true);
        }
    }

    public void onFrameReceived(BleMessage frame) {
        // dispatch on the ordinal of the received frame's type
        int ordinal = frame.frameType.ordinal();
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal != 3) {
                    BleProtocolManager.FrameSink sink = manager.frameSink;
                    if (sink != null) {
                        java.lang.String addr = address;
                        ((BleFrameDispatcher) sink).onFrame(frame, addr);
                    }
                } else {
                    FindableArrayList<BleProtocolManager.AuthEntry> entries = manager.authEntries;
                    java.lang.String addr = address;
                    // Entries are matched by the address string's value.
                    BleProtocolManager.AuthEntry entry = entries.find((ValueMapper<BleProtocolManager.AuthEntry, Boolean>) candidate -> java.util.Objects.equals(candidate.address, addr));
                    // Auth data from an address without a startAuth entry is dropped.
                    if (entry != null) {
                        manager.authManager.onAuthData(frame.payload, entry.address, entry.authToken);
                    }
                }
            } else {
                int typeOrdinal = frame.frameType.ordinal();
                // In this branch the ordinal is already 1, so the test holds and a reply is queued
                // before the frame is forwarded.
                if ((typeOrdinal != 1 && typeOrdinal != 4 ? 0 : 1) != 0) {
                    BleMessage message = new BleMessage(frame.messageId, frame.retries, frame.sequence);
                    BleProtocolManager.deliver(manager, message, address, true);
                }
                BleProtocolManager.FrameSink sink = manager.frameSink;
                if (sink != null) {
                    java.lang.String addr = address;
                    ((BleFrameDispatcher) sink).onFrame(frame, addr);
                }
            }
        } else {
            // Acknowledgements go to this address's send queue, which is created if it does not
            // exist yet.
            manager.requestQueueFor(address).handleAck(frame);
        }
    }
}
