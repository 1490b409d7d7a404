/*
 * Collects incoming BLE frames into whole messages and hands them to the listener, which must also
 * implement BleFrameReceiver because every delivery casts to it. handleFrame picks a path by the
 * frame type's ordinal. Ordinal 0 frames are checked for duplicates against the stored history.
 * Ordinal 1 frames are joined into a stored message until its payload is full. All other ordinals
 * are passed straight through. The frames list is both the duplicate history and the store of
 * partly built messages, and it is capped at ten entries.
 */
package com.fennetix;

import com.fennetix.ble_protocol.model.BLEFrameType;
import com.fennetix.ble_protocol.utils.BLEException;
import com.fennetix.ble_protocol.utils.FindableArrayList;

public class BleResponse {
    public Listener listener;
    /**
     * Replaced rather than cleared by reset, so a caller holding the old list keeps its contents.
     */
    public FindableArrayList<BleMessage> frames = new FindableArrayList<>();
    public String tag;

    public BleResponse(String tag, Listener listener) {
        this.tag = tag;
        this.listener = listener;
    }

    /**
     * Drops all history, so any partly built messages are lost and a repeated frame received after
     * this is delivered again.
     */
    public void reset() {
        this.frames = new FindableArrayList<>();
    }

    public final void handleFrame(final BleFrame frame) {
        int ordinal = frame.frameType.ordinal();
        if (ordinal == 0) {
            // A frame is a repeat only when header bytes 1, 3 and 2 all match a stored RESPONSE
            // message's id, sequence and retries. A change in any one of them counts as new.
            int index = this.frames.findIndex((iFrameToCheck -> iFrameToCheck.frameType == BLEFrameType.RESPONSE && iFrameToCheck.messageId == frame.headerByte1 && iFrameToCheck.sequence == frame.headerByte3 && iFrameToCheck.retries == frame.headerByte2));
            if (index != -1) {
                System.out.println(this.tag + " repeat ACK/NAK " + frame);
            } else {
                BleMessage newFrame = new BleMessage(frame);
                this.frames.add(newFrame);
                ((BleFrameReceiver) this.listener).onFrameReceived(newFrame);
            }
        } else if (ordinal != 1) {
            ((BleFrameReceiver) listener).onFrameReceived(new BleMessage(frame));
        } else {
            // The join key is only the message id, so two interleaved messages with the same id
            // would be merged.
            BleMessage target = frames.find(frameToCheck -> frameToCheck.frameType == BLEFrameType.NORMAL && frameToCheck.messageId == frame.headerByte1);
            if (target != null) {
                try {
                    target.applyFrame(frame);
                    // A message is delivered only when its payload reaches the declared length. A
                    // shorter one waits in the list for more frames.
                    if (target.payload.length == target.length) {
                        ((BleFrameReceiver) listener).onFrameReceived(target);
                    }
                } catch (BLEException e) {
                    ((BleFrameReceiver) listener).onFrameFailed(target.frameType, target.messageId, target.retries, e);
                }
            } else if (frame.headerByte3 != 1) {
                ((BleFrameReceiver) listener).onFrameFailed(frame.frameType, frame.headerByte1, frame.headerByte2, new BLEException(105, 0));
            } else {
                BleMessage newFrame = new BleMessage(frame);
                this.frames.add(newFrame);
                if (newFrame.payload.length == newFrame.length) {
                    ((BleFrameReceiver) this.listener).onFrameReceived(newFrame);
                }
            }
        }
        // Each call adds at most one entry, so removing one from the front keeps the list at ten
        // or fewer. The oldest entry may be a message that is still incomplete.
        if (this.frames.size() > 10) {
            this.frames.remove(0);
        }
    }

    public interface Listener {
    }
}
