/*
 * Runs a BLE frame protocol session for one device. Outgoing data goes through a SecureTransport,
 * incoming packets are fed to it, and responses are matched to waiting requests by dks number. A
 * writer HandlerThread runs the start, retry, pairing-timeout and close tasks, while results are
 * delivered on the main looper. Call start after construction and close when done. Subclasses
 * supply generateAuthData, and late pings need the instance to be a CarDataReceiver.
 */
package com.fennetix;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.fennetix.ble_sdk.ble.data.BleDevice;
import com.fennetix.ble_sdk.ble.exception.BusyException;
import com.fennetix.ble_sdk.ble.protocol.MessageHandlerOld;
import com.fennetix.kppsdkv2.digitalkey.callback.BleEventInterface;
import com.fennetix.promise.Promise;

import java.io.Closeable;
import java.util.HashMap;
import java.util.Map;

public abstract class SplitPacketWriter implements BleFrameRequest, Closeable {

    public final BleDevice device;
    public final BleConfig config;
    public final ProtocolConfig protocolConfig;
    public final BleSessionConfig sessionConfig;
    public SecureTransport transport;
    public final int mode;
    public ProtocolOptions options;
    public Debouncer cipherSuite;
    public BleNotifyConfig notifyConfig;
    /**
     * Keyed by dks as an int. It holds at most one open request per dks, is guarded by its own
     * lock, and is emptied by responses or removePendingRequest.
     */
    public final Map<Integer, ResultCallback<byte[]>> pendingCallbacks = new HashMap<>();
    public final Handler mainHandler;
    public final Handler writerHandler;
    public final HandlerThread writerThread;
    public BleManagerListener listener;

    /**
     * Time of the last received packet or start call, in milliseconds. Ping handling compares it
     * against a 60 s window.
     */
    public long lastActivity;
    public final Runnable retryTask;
    public final Runnable pairingTimeoutTask;


    public SplitPacketWriter(BleDevice device, BleConfig config, ProtocolConfig protocolConfig,
                             BleSessionConfig sessionConfig, int mode) {
        this.device = device;
        this.protocolConfig = protocolConfig;
        this.config = config;
        this.sessionConfig = sessionConfig;
        this.mode = mode;
        // Runs while options is still null, so construction always picks MessageHandlerOld.
        // Calling initTransport again after options is set switches to BleTransport.
        initTransport();
        writerThread = new HandlerThread("splitWriter");
        writerThread.start();
        writerHandler = new Handler(writerThread.getLooper());
        mainHandler = new Handler(Looper.getMainLooper());
        retryTask = new RetryTask(this, device);
        pairingTimeoutTask = new PairingTimeoutTask(this);
    }

    @Override
    public void close() {
        // Queued retry and pairing tasks are dropped first. CloseTask is posted with no delay, so
        // quitSafely still runs it before the looper stops, while later-timed messages are
        // discarded.
        writerHandler.removeCallbacks(retryTask);
        writerHandler.removeCallbacks(pairingTimeoutTask);

        writerHandler.post(new CloseTask(this));
        writerThread.quitSafely();
        transport.close();
    }

    public final void enableNotify() {
        ErrorLog.debug("TKProtocol enable notify");
        config.enableNotify(new EnableNotifyCallback(this));
    }

    public final void initTransport() {
        if (options != null) {
            transport = new BleTransport();
        } else {
            transport = new MessageHandlerOld();
        }
        transport.setMode(mode);
        transport.setOptions(new BleTransportCallback(this));
    }

    public void start(BleManagerListener listener) {
        lastActivity = System.currentTimeMillis();
        // The retry task first runs 500 ms after start. lastActivity is reset here so that an
        // early ping gets a pong.
        writerHandler.postDelayed(retryTask, 500);

        writerHandler.post(new StartRunnable(this, listener));
    }


    public final void enableIndicate() {
        ErrorLog.debug("TKProtocol enable indicate");
        sessionConfig.enableIndicate(new IndicateCallback(this));
    }

    public void sendData(int dks, byte[] data, long timeout, BleFrameRequest.BleFrameCallback callback) {
        this.sendData(dks, data, true, timeout, false, callback);
    }

    public void sendData(int dks, byte[] data, boolean immediately, long timeout, BleFrameRequest.BleFrameCallback callback) {
        this.sendData(dks, data, immediately, timeout, false, callback);
    }

    /**
     * Synchronized on this, so calls from different threads reach transport.sendData one at a
     * time.
     */
    public synchronized void sendData(int dks, byte[] data, boolean immediately, long timeout, boolean gzip, BleFrameRequest.BleFrameCallback callback) {
        transport.sendData(dks, data, immediately, timeout, gzip, callback);
    }

    public abstract int generateAuthData(int responseCode, byte[] datapack);

    public void removePendingRequest(int dks) {
        synchronized (pendingCallbacks) {
            pendingCallbacks.remove(dks);
        }
    }

    public Promise<byte[]> sendRequest(int dks, byte[] data,
                                       long timeout, boolean gzip, Debouncer suite) {
        Promise<byte[]> result = new Promise<>();
        this.cipherSuite = suite;

        synchronized (pendingCallbacks) {
            // A request for a dks that is still open is rejected with BusyException and nothing is
            // sent. The entry is added before sending so that a quick response finds it.
            if (pendingCallbacks.containsKey(dks)) {
                result.reject(new BusyException());
                return result;
            }
            pendingCallbacks.put(dks, new PendingRequestCallback(this, dks, result));
        }
        RequestSendCallback callback1 = new RequestSendCallback(this, dks, result);
        this.sendData(dks, data, true, timeout, gzip, callback1);
        return result;
    }

    public boolean handleResponse(byte dks, byte[] data) {
        if (dks == (byte) 0x09) { // Ping message
            // For example, a ping 30 s after the last packet gets a pong, while one at 70 s
            // becomes a timeout disconnect. Both return true.
            if (System.currentTimeMillis() - lastActivity < 60000) {
                byte[] send = {0x09, (byte) 0xf1, 0, 0, 0, 0}; // pong
                PongWriteCallback tmpCallback = new PongWriteCallback(this);
                protocolConfig.directWrite(send, tmpCallback);
            } else {
                // ping after the 60s window: record and report a timeout disconnect
                CarDataReceiver writer = (CarDataReceiver) this;
                BleDeviceController connection = writer.info;
                if (connection != null) {
                    // The key is the last 16 characters of the VIN, so a 17-character VIN loses
                    // its first character. A VIN shorter than 16 characters throws
                    // StringIndexOutOfBoundsException.
                    String key = connection.device.getVin().substring(writer.info.device.getVin().length() - 16);
                    writer.session.recentConnectTimes.put(key, System.currentTimeMillis());
                    writer.session.notifyBleEvent(writer.info.device.getVin(), BleEventInterface.State.TIMEOUT_DISCONNECT, null);
                }
            }
            return true;
        } else if (dks == 0x05 && data.length != 0 && (data[0] == 0x1e || data[0] == 0x1f)) {
            // A dks 5 frame starting with 0x1e or 0x1f is reported as not consumed and leaves
            // pendingCallbacks alone.
            return false;
        }

        ResultCallback<byte[]> callback = null;
        synchronized (pendingCallbacks) {
            // The entry is read and removed under the lock, so each request completes at most
            // once.
            if (pendingCallbacks.containsKey(HexUtils.byteToInt(dks))) {
                callback = pendingCallbacks.get(HexUtils.byteToInt(dks));
                pendingCallbacks.remove(HexUtils.byteToInt(dks));
            }
        }

        // There is no waiting request for this dks, so the frame is reported as not consumed.
        if (callback == null) {
            return false;
        }

        mainHandler.post(new DataResultTask(this, callback, data));
        return true;
    }

    public void disconnect(ProtocolConfig.WriteCallback callback) {
        // The transport supplies the disconnect frame, which is written directly rather than
        // through sendData.
        byte[] disconnectData = transport.read();
        ErrorLog.info("disconnect device: " + device.getMac());
        ErrorLog.info("directWrite disconnect command: " + HexUtils.bytesToHex(disconnectData));
        protocolConfig.directWrite(disconnectData, callback);
    }

    public void sendCommand(byte dks, byte[] data, ProtocolConfig.WriteCallback callback) {
        // Sent at once with a 100 ms timeout and no gzip. The byte dks widens to int with its
        // sign, so 0x85 arrives as -123.
        this.sendData(dks, data, true, 100L, false, new BleCallbackAdapter(this, callback));
    }

    public interface BleManagerListener {
        default void onIndicateOpened(String identifier) {
        }
    }

    public final void handlePacket(byte[] data) {
        // Every incoming packet refreshes lastActivity before the transport processes it.
        lastActivity = System.currentTimeMillis();
        transport.receive(data);
    }

    /**
     * Opens the further notify characteristic, when the device has one; its frames take the same
     * path as the main one's.
     */
    public void init() {
        if (notifyConfig != null) {
            notifyConfig.enableNotify(new EnableNotifyCallback(this));
        }
    }

}
