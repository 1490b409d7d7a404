/*
 * Queues outgoing BleMessages for one channel and sends their frames one at a time. enqueue adds a
 * message, at the front when emergency is set, and starts a repeating 30 ms timer task on this
 * queue. sendNext passes the current frame of the first incomplete message to the manager's frame
 * sink. After the last frame, types with ordinal 1 or 4 wait up to 1 s for an ACK; other types
 * succeed at once. handleAck settles a waiting message as success or failure, and onSendFailure
 * either re-enqueues a fresh copy or reports the failure. owner must be a ChannelContext.
 */
package com.fennetix;

import com.fennetix.ble_protocol.model.BLEFrameType;
import com.fennetix.ble_protocol.utils.BLEException;
import com.fennetix.ble_protocol.utils.FindableArrayList;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

/**
 * 蓝牙数据收发队列
 */
public class BleSendQueue {

    public String tag;

    public interface SendOwner {

    }

    public SendOwner owner;

    /**
     * Completed messages stay here while they wait for an ACK; only onSendSuccess, onSendFailure
     * and reset remove entries.
     */
    public FindableArrayList<BleMessage> pending = new FindableArrayList<>();
    public Map<Integer, Timer> retryTimers = new HashMap<>();
    public Timer pollTimer;

    public BleSendQueue(String tag, SendOwner owner) {
        this.tag = tag;
        this.owner = owner;
    }

    /**
     * A timeout that fires after the reset finds no pending message and returns.
     */
    public synchronized void reset() {
        cancelPoll();
        for (Timer timer : retryTimers.values()) {
            timer.cancel();
        }
        retryTimers = new HashMap<>();
        pending = new FindableArrayList<>();
    }

    public final synchronized void sendNext() {
        // Completed messages that are waiting for an ACK are skipped, so the next message can
        // start sending while an earlier one waits.
        int index = pending.findIndex(m -> !m.completed);
        if (index == -1) {
            // The poll stops when nothing is left to send; enqueue starts it again.
            cancelPoll();
            return;
        }

        BleMessage message = pending.get(index);
        BleFrame frame = message.currentFragment();
        if (frame != null) {
            ChannelContext context = (ChannelContext) owner;
            BleProtocolManager.FrameSink listener = context.manager.frameSink;
            if (listener != null) {
                ((BleFrameDispatcher) listener).onFrameSend(frame, context.channelId);
            }
            // Example: with 3 frames, sending frame 3 moves sequence to 4, no frame matches, and
            // the message is completed.
            message.sequence++;
            if (message.currentFragment() == null) {
                message.completed = true;
                // Sequence is reset to the last frame so it matches lastSequence when the ACK is
                // checked.
                message.sequence = message.lastSequence();

                // frame types with ordinal 1 and 4 wait for an ACK before completing
                int ordinal = message.frameType.ordinal();
                if (ordinal == 1 || ordinal == 4) {
                    int messageId = message.messageId;
                    Timer timer = new Timer();
                    // A TimeoutTask keyed by message id fires after 1000 ms unless cancelRetry
                    // removes its timer first.
                    timer.schedule(new TimeoutTask(this, messageId), 1000L);
                    retryTimers.put(messageId, timer);
                } else {
                    onSendSuccess(message.messageId);
                }
            }
        } else {
            // No fragment matches the current sequence; resume at the last fragment so the
            // recursion sends it and completes the message.
            message.sequence = message.lastSequence();
            sendNext();
        }
    }

    public final void cancelPoll() {
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
    }

    public synchronized void enqueue(BleMessage message, boolean emergency) {
        if (message.fragments.size() == 0) {
            return;
        }

        if (emergency) {
            pending.add(0, message);
        } else {
            pending.add(message);
        }
        if (pollTimer == null) {
            cancelPoll();
            pollTimer = new Timer();
            // The first run is immediate, then every 30 ms.
            pollTimer.schedule(new TimerTaskAdapter(this), 0L, 30L);
        }
    }

    public synchronized void handleAck(BleMessage ack) {
        if (ack.frameType != BLEFrameType.RESPONSE) {
            return;
        }

        BleMessage message = pending.find(m -> m.messageId == ack.messageId);
        if (message == null) {
            return;
        }
        System.out.println(tag + " receive ACK/NAK: " + ack);
        cancelRetry(message.messageId);

        // An ACK for the last frame means success; any other sequence is treated as a NAK at that
        // sequence.
        if (ack.sequence == message.lastSequence()) {
            onSendSuccess(message.messageId);
        } else {
            // If the ACK's retry count is at least ours, -1 makes onSendFailure count a new
            // attempt. Example: ours 2 and ACK 1 keeps 2; ours 2 and ACK 2 passes -1.
            int retris = message.retries <= ack.retries ? -1 : message.retries;
            onSendFailure(message.messageId, retris, new BLEException(105, ack.sequence));
        }
    }

    public final synchronized void cancelRetry(int messageId) {
        Timer timer = retryTimers.get(messageId);
        if (timer != null) {
            timer.cancel();
            retryTimers.remove(messageId);
        }
    }

    public final synchronized void onSendFailure(int messageId, int retries, BLEException ex) {
        int pIndex = pending.findIndex(m -> m.messageId == messageId);
        if (pIndex == -1) {
            return;
        }
        BleMessage message = pending.remove(pIndex);
        System.out.println(tag + " Send message fail: " + message + ", " + ex);

        try {
            // An explicit retry count is applied without any limit check; only -1 goes through the
            // limit below.
            if (retries != -1) {
                message.retries = retries;
            } else {
                int ordinal = message.frameType.ordinal();
                // Only types with ordinal 1 or 4 are retried; others end with code 103.
                if (ordinal != 1 && ordinal != 4) {
                    throw new BLEException(103);
                }
                int maxRetry = message.frameType == BLEFrameType.STREAM ? 30 : 3;
                // Example: a non-STREAM message already at 3 retries gives 4 > 3 and fails with
                // 102.
                if (message.retries + 1 > maxRetry) {
                    throw new BLEException(102);
                }
                message.retries++;
                message.completed = false;
            }

            // Resends from the frame after the one the exception names; a NAK at 2 restarts at
            // frame 3.
            message.sequence = ex.getSequence() + 1;
            // The copy re-splits the frames so they carry the new retry count, and it goes to the
            // back of the queue.
            enqueue(new BleMessage(message), false);
        } catch (BLEException ex1) {
            System.out.println(tag + " Send message fail: " + message + ", " + ex1);
            ChannelContext context = (ChannelContext) owner;
            BleProtocolManager.FrameSink listener = context.manager.frameSink;
            if (listener != null) {
                ((BleFrameDispatcher) listener).onMessageFail(message, context.channelId);
            }
        }
    }

    public final synchronized void onSendSuccess(int messageId) {
        int pIndex = pending.findIndex(m -> m.messageId == messageId);
        if (pIndex == -1) {
            return;
        }

        BleMessage message = pending.remove(pIndex);
        System.out.println(tag + " Send message success: " + message);
        // RESPONSE messages are this side's own acknowledgements, so their success is not reported
        // to the sink.
        if (message.frameType == BLEFrameType.RESPONSE) {
            System.out.println("Response message ignore callback");
            return;
        }
        ChannelContext context = (ChannelContext) owner;
        BleProtocolManager.FrameSink listener = context.manager.frameSink;
        if (listener != null) {
            ((BleFrameDispatcher) listener).onMessageSuccess(message, context.channelId);
        }
    }

}
