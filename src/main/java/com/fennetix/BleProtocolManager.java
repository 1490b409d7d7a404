/*
 * Routes a framed BLE protocol for several peers, each keyed by an address string. Outgoing data
 * gets a frame id and joins that address's send queue. Incoming bytes are parsed and passed to
 * that address's response channel, whose BleResponseListener feeds the results back into the
 * queues, the frame sink or the auth manager. Queues, channels and auth entries are created on
 * first use of an address, and one frame counter serves all addresses.
 */
package com.fennetix;

import com.fennetix.ble_protocol.auth.BLEAuthCommand;
import com.fennetix.ble_protocol.auth.BLEAuthManager;
import com.fennetix.ble_protocol.model.BLEFrameType;
import com.fennetix.ble_protocol.utils.BLEException;
import com.fennetix.ble_protocol.utils.FindableArrayList;

import java.util.Objects;
import java.util.Timer;

public class BleProtocolManager {
    public FindableArrayList<BleSendQueue> requestQueues = new FindableArrayList<BleSendQueue>();
    public FindableArrayList<BleResponse> channels = new FindableArrayList<BleResponse>();
    public FindableArrayList<AuthEntry> authEntries = new FindableArrayList<AuthEntry>();
    public int frameCounter = 0;
    /**
     * Optional receiver for forwarded frames and invalid data; while it is null, those are
     * dropped. It must be a BleFrameDispatcher, because callers cast it.
     */
    public FrameSink frameSink = null;
    public BLEAuthManager authManager;


    public interface FrameSink {
    }

    public BleProtocolManager () {
        this.authManager = new BLEAuthManager(new AuthFailureListener(this));
    }

    public final BleSendQueue requestQueueFor (String tag) {
        // The lookup compares tag strings by value, so an equal String finds the existing
        // queue.
        BleSendQueue queue = this.requestQueues.find(candidate -> Objects.equals(candidate.tag, tag));
        if (queue == null) {
            queue = new BleSendQueue (tag, new ChannelContext(this, tag));
            requestQueues.add (queue);
        }
        return queue;
    }

    public final BleResponse channelFor (String addr) {
        // Channels are matched by address value as well; one channel per address,
        // created on first use.
        BleResponse response = this.channels.find(candidate -> Objects.equals(candidate.tag, addr));
        if (response == null) {
            response = new BleResponse (addr, new BleResponseListener(this, addr));
            this.channels.add (response);
        }
        return response;
    }

    public void sendFrame (byte[] data, BLEFrameType frameType, String tag) {
        // The frame id is drawn before queueing, so ids follow call order across all addresses;
        // replies from BleResponseListener use enqueueTop true, while this uses false.
        BleMessage message = new BleMessage(this.nextFrameId (frameType), frameType, data);
        BleSendQueue sendQueue = this.requestQueueFor (tag);
        sendQueue.enqueue (message, /* enqueueTop = */ false);
    }

    public void onReceive (byte[] data, String tag) {
        BleResponse response = this.channelFor (tag);
        // Either parsing the bytes or handling the frame may throw BLEException; the raw bytes and
        // the channel's address, which equals tag, then go to the sink's onInvalidData.
        try {
            response.handleFrame(new BleFrame(data));
        }
        catch (BLEException e) {
            BleResponseListener listener = (BleResponseListener)response.listener;
            FrameSink frameSink = listener.manager.frameSink;
            if (frameSink != null) {
                String addr = listener.address;
                ((BleFrameDispatcher) frameSink).onInvalidData (data, addr);
            }
        }
    }

    public void startAuth (String deviceId, String authToken) {
        int auth = this.authEntries.findIndex(entry -> Objects.equals(entry.address, deviceId));
        // An existing entry for this device keeps its earlier token; the new authToken is stored
        // only the first time a device is seen.
        if (auth == -1) {
            AuthEntry entry = new AuthEntry (deviceId, authToken);
            authEntries.add (entry);
        }
        authManager.authStates.put(deviceId, BLEAuthManager.AuthState.NOT_AUTH);
        // the pending authentication times out after five seconds
        Timer timer = new Timer();
        timer.schedule(new AuthTimeoutTask(authManager, deviceId), 5000L);
        authManager.timers.put(deviceId, timer);
        BLEAuthCommand command = BLEAuthCommand.REQUEST;
        byte[] body = new byte[0];
        BLEAuthManager.Callback callback = authManager.callback;
        // The request is one byte, the REQUEST command's ordinal; with an empty body, the copy
        // moves nothing.
        byte[] request = {(byte) command.ordinal()};
        System.arraycopy(body, 0, request, 1, 0);
        ((AuthFailureListener) callback).sendAuthData(request, deviceId);
    }

    /**
     * Static entry used by BleResponseListener to push replies onto an address's queue, creating
     * the queue if needed.
     */
    public static void deliver (BleProtocolManager manager, BleMessage message, String tag, boolean enqueueTop) {
        BleSendQueue queue = manager.requestQueueFor (tag);
        queue.enqueue (message, enqueueTop);
    }

    public int nextFrameId (BLEFrameType frameType) {
        int ordinal = frameType.ordinal();
        // frame types with ordinal 2 and 3 always use id 0
        if (ordinal != 2 && ordinal != 3) {
            frameCounter += 1;
            if (frameCounter > 255) {
                frameCounter = 0;
            }
            return frameCounter;
        }
        return 0;
    }

    /**
     * Pairs a device address with the token from its first startAuth call; it is looked up by
     * address when auth frames arrive.
     */
    class AuthEntry {
        public String address;
        public String authToken;

        public AuthEntry (String addr, String token) {
            this.address = addr;
            this.authToken = token;
        }
    }
}
