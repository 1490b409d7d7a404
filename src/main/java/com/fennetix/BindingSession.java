/*
 * Manages the Bluetooth LE side of a vehicle key session for a KPPService: it scans for vehicles,
 * connects by VIN to a main device and to slave devices, tracks which device is connected or
 * connecting, and tears links down. Scan hits go through onScanResult, which caches devices in
 * knownDevices under the VIN's last 16 characters and may call connect. connect then reuses an
 * existing link, starts an attempt guarded by a ten second timer, or waits for a scan on the work
 * thread. Once a link is up, handleBleConnected chooses between uploading stored calibration data,
 * resetting the car operation timeout and refreshing the session. Calibration data lives as a JSON
 * object of VIN to data string in CALIBRATION_FILE, merged by saveCalibrationData and checked
 * against SHA-256 hashes by findOutdatedVins, while the static accessors let helper tasks and
 * callbacks read and write the session's fields.
 */
package com.fennetix;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.ParcelUuid;
import android.os.RemoteException;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;

import com.fennetix.ble_sdk.ble.data.BleDevice;
import com.fennetix.dkfjava.api.DkfBase;
import com.fennetix.kppsdkv2.digitalkey.callback.BleEventInterface;
import com.fennetix.kppsdkv2.digitalkey.callback.VehicleStatusCallback;
import com.fennetix.kppsdkv2.digitalkey.entity.CalibrationData;
import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;
import com.fennetix.kppsdkv2.service.KPPService;
import com.fennetix.promise.Promise;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * Keeps one session's BLE state in public fields that helper tasks reach through the static
 * accessors; connect, cancelConnectTimer, disconnectVin and postDisconnect synchronize on the
 * instance, so the connecting flag, the timer and pendingConnectVin change under one lock.
 */
public class BindingSession {

    /**
     * Tag passed to the logger calls in this class; it is assigned in the static initializer below
     * and copied into TAG.
     */
    public static final String LOG_TAG;

    public static boolean debugEnabled;
    /**
     * Name of the file holding the VIN-to-calibration JSON object; saveCalibrationData reads,
     * deletes and rewrites it, findOutdatedVins reads it, and handleBleConnected passes it with
     * the connected VIN to KppConstants.readCalibration.
     */
    public static String CALIBRATION_FILE;

    public IDisconnectCallback disconnectCallback;
    public IDownloadCalibrationData downloadCallback;
    public CalibrationListener calibrationListener;
    /**
     * Slave VINs compared by their last 16 characters against each accepted scan hit in
     * onScanResult; every match is passed to connectSlave.
     */
    public String[] tempSlaveList;
    /**
     * Device whose connection is under way; handleBleConnected clears it, a timeout disconnects it
     * when its VIN equals pendingConnectVin, and disconnectVin targets it when the VIN given is
     * not the linked device's.
     */
    public BleDeviceController connectingDevice;
    public ProximitySensorListener proximityListener;
    /**
     * VIN of the attempt guarded by connectTimer; connect sets it together with connecting,
     * cancelConnectTimer clears it, and connect counts it as the current vehicle ahead of
     * connectedDevice.
     */
    public String pendingConnectVin;
    public Runnable disconnectTask;
    public String lastScanVin;
    public String lastScanName;
    /**
     * Runs ConnectTimerTask 10000 ms after an attempt starts unless cancelConnectTimer cancels and
     * nulls it first.
     */
    public Timer connectTimer;
    public Timer retryTimer;
    /**
     * Handler on workThread, created lazily by ensureWorkHandler or startWorkDelayed; resetBleScan
     * does nothing while it is still null.
     */
    public Handler workHandler;
    /**
     * Optional second map that onScanResult fills with the same short-VIN keys as knownDevices; it
     * is only written after a caller has set it through setScanDevices.
     */
    public Map<String, BleDevice> scanDevices;
    /**
     * VIN waiting for a scan hit before it can be connected; connect sets it when the vehicle is
     * unknown, and disconnect and stopBle clear it, as does the start of connect.
     */
    public String tempVin;
    /**
     * Consumed on the next accepted scan hit: if it names that device, the connect callback gets a
     * failure and CONNECT_FAIL is sent, and either way tempVin takes its value (null after a
     * match) and this field is cleared.
     */
    public String nextVin;
    /**
     * VIN recorded by handleConnectTimeout for reconnecting; onScanResult tries it before tempVin
     * and the last connected VIN, and connect, disconnect and stopBle clear it.
     */
    public String accidentalVin;
    /**
     * Last state handed to disconnectVin, which sets it before deciding which device to drop.
     */
    public BleEventInterface.State bleState = BleEventInterface.State.DISCONNECTED;
    public BleEventInterface eventListener;
    public ServiceConnection serviceConnection;
    public IBleWakeService bleWakeService;
    public VehicleStatusCallback vehicleStatusCallback;
    public IConnectCallback connectCallback;
    /**
     * Short VINs that autoConnectSaved skips.
     */
    public ArrayList<String> ignoredVins = new ArrayList<>();
    /**
     * Short VIN to the time in milliseconds a vehicle was switched away from in connect.
     * autoConnectSaved skips any VIN present here; onScanResult refreshes an entry seen within
     * 600000 ms of its stored time and removes older ones, so a vehicle that keeps showing up
     * keeps being held back.
     */
    public HashMap<String, Long> recentConnectTimes = new HashMap<>();
    // Keyed by the last 16 characters of the VIN.
    public Map<String, BleDevice> knownDevices = new HashMap<>();
    /**
     * Payload size; setupConnection hands packetSize + 6, 180 with the default, to
     * CarDataReceiver.
     */
    public int packetSize = 174;
    public BleDeviceController connectedDevice = null;
    public BleDeviceController pendingDevice = null;
    public BleDeviceController slaveDevice = null;
    public BleDeviceController tempDevice = null;
    /**
     * Set true by connect and startWorkDelayed and false by resetBleScan and stopBle.
     */
    public boolean autoReconnect = true;
    public boolean busy = false;
    public BleEventInterface.State lastState = BleEventInterface.State.DISCONNECTED;
    public ScanLogFilter scanFilter = new ScanLogFilter();
    public Runnable retryTask;
    /**
     * True while an attempt started by connect is pending; a second connect returns early while it
     * is set, and cancelConnectTimer clears it.
     */
    public boolean connecting;
    public ConnectionGate connectionGate;
    public final BroadcastReceiver bluetoothReceiver;
    public boolean scanStarted;
    public boolean scanOneshot;
    /**
     * Starts at 1; startProcess reports it to CalibrationCallback.onStart and incrementSeqNo
     * advances it.
     */
    public int seqNo;
    public int retryCount;
    /**
     * Set by startProcess from the process type; stays 0 until startProcess runs with a type from
     * 0 to 3.
     */
    public int stage;
    /**
     * Service this session reports to; it supplies the logger, the vehicle registry, the
     * preferences store and the task queue used throughout.
     */
    public final KPPService kppService;
    public Handler mainHandler;
    public HandlerThread workThread;
    public IGetCalibrationDataCallback calibrationCallback;
    public Runnable timeoutTask;

    static {
        LOG_TAG = "";
        debugEnabled = true;
        CALIBRATION_FILE = "calibrationData.txt";
    }

    /**
     * Starts the work thread immediately, so its looper exists when workHandler is first created,
     * and keeps a main-thread handler for timeouts, disconnect tasks and response watchers. It
     * also points KppConstants.currentVin at getConnectedVin, so later reads of that value go
     * through this session's connected device.
     */
    public BindingSession(KPPService kppService) {
        new HashMap<>();
        // The ScanTask that startWorkDelayed posts to the work handler and resetBleScan removes
        // from it.
        this.retryTask = new ScanTask(this);
        this.connecting = false;
        this.connectionGate = new ConnectionGate();
        this.bluetoothReceiver = new BluetoothStateReceiver(this);
        this.scanStarted = false;
        this.scanOneshot = false;
        this.seqNo = 1;
        this.retryCount = 4;
        this.stage = 0;
        this.kppService = kppService;
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.workThread = new HandlerThread("workHandlerThread");
        // Must run before getLooper is called in ensureWorkHandler or startWorkDelayed;
        // HandlerThread.getLooper waits until the started thread has prepared its looper.
        this.workThread.start();
        // Result sink handed to the download callback by downloadCalibration and
        // downloadCalibrationList.
        this.calibrationCallback = new CalibrationServiceCallback(this, kppService);
        this.timeoutTask = new ConnectTimeoutTask(this);
        KppConstants.currentVin = this::getConnectedVin;
    }

    public static HashMap getRecentConnectTimes(BindingSession session) {
        return session.recentConnectTimes;
    }

    /**
     * Runs when a link comes up. With a connected device it clears connectingDevice, reports
     * CONNECTED, removes timeoutTask from the main handler, marks the controller connected, hands
     * it to the service and queues a scan 200 ms later when no wake service is bound. The car
     * operation resets and the calibration choice below run whether or not a device is connected,
     * and the proximity listener is created only while none exists.
     */
    public static void handleBleConnected(BindingSession session) {
        if (session.connectedDevice != null) {
            session.connectingDevice = null;
            session.kppService.logger.logDebugMessage(LOG_TAG, StringHelper.newStringBuilder("ble connected! ").append(session.connectedDevice.device.getVin()).toString());
            session.notifyBleEvent(session.connectedDevice.device.getVin(), BleEventInterface.State.CONNECTED, null);
            try {
                IConnectCallback callback = session.connectCallback;
                if (callback != null) {
                    callback.onDisconnected();
                }
            } catch (Exception ex) {
            }
            session.mainHandler.removeCallbacks(session.timeoutTask);
            BleDeviceController device = session.connectedDevice;
            device.connected = true;
            AppRuntime.Holder.INSTANCE.markDevice(device.device, 1);
            session.kppService.ensureCarOpManager();
            session.kppService.onBleConnected(session.connectedDevice);
            if (session.bleWakeService == null) {
                // Without a wake service the scan loop is restarted here, so slave VINs and other
                // cached vehicles can still be picked up by onScanResult.
                session.startWorkDelayed(200L);
            }
        }
        // These three resets also run when connectedDevice is null.
        session.kppService.resetCarOpCounters();
        session.kppService.resetCarOpData();
        session.kppService.setCarOpFlag(false);
        // A null VIN is passed when nothing is connected.
        String savedCalibration = KppConstants.readCalibration(session.connectedDevice == null ? null : session.connectedDevice.device.getVin(), CALIBRATION_FILE);
        // Stored calibration takes priority and is uploaded as a queued task; the literal text
        // "null" counts as no data, in which case a running car operation only has its timeout
        // reset, and otherwise the session is refreshed.
        if (!TextUtils.isEmpty(savedCalibration) && !TextUtils.equals(savedCalibration, "null")) {
            session.kppService.addTask(new CalibrationUploadTask(session, savedCalibration));
        } else if (session.kppService.isCarOpConnected()) {
            session.kppService.resetCarOpTimeout();
        } else {
            session.kppService.logger.logDebugMessage(LOG_TAG, "Begin sync instruction");
            session.kppService.refreshSession();
        }
        // Registering only while proximityListener is null keeps one listener per session;
        // unregisterProximityListener clears the field so the next link registers again.
        if (session.proximityListener == null) {
            ProximitySensorListener listener = new ProximitySensorListener(session.kppService, session);
            session.proximityListener = listener;
            Sensor sensor = listener.proximitySensor;
            // Devices without a proximity sensor keep the listener object but never register it.
            if (sensor != null) {
                listener.threshold = listener.proximitySensor.getMaximumRange();
                listener.sensorManager.registerListener(listener, sensor, 3);
            }
        }
    }

    public static int getSeqNo(BindingSession session) {
        return session.seqNo;
    }

    public static int incrementSeqNo(BindingSession session) {
        // Post-increment: returns the value before the increment, so the first call yields 1 and
        // leaves seqNo at 2.
        return session.seqNo++;
    }

    public static int getStage(BindingSession session) {
        return session.stage;
    }

    public static int getRetryCount(BindingSession session) {
        return session.retryCount;
    }

    public static CalibrationListener getCalibrationListener(BindingSession session) {
        return session.calibrationListener;
    }

    public static Promise requestVehicleData(BindingSession session) {
        return session.createRequestPromise();
    }

    /**
     * Handles a timed-out connection attempt. It drops the connecting device only when its VIN is
     * the one that timed out, tells the service, records the VIN in accidentalVin and posts a
     * ReconnectTask for it 500 ms later. With no attempt pending only the timer state is cleared.
     */
    public static void handleConnectTimeout(BindingSession session) {
        session.kppService.logger.logErrorMessage(LOG_TAG, "onConnect fail! connect timeout");
        // Read before cancelConnectTimer, which nulls pendingConnectVin while connecting is set.
        String pendingVin = session.pendingConnectVin;
        session.cancelConnectTimer();
        if (pendingVin != null) {
            BleDeviceController connecting = session.connectingDevice;
            if (connecting != null && connecting.device.getVin() != null && session.connectingDevice.device.getVin().equals(pendingVin)) {
                session.kppService.logger.logErrorMessage(LOG_TAG, "cancel connect");
                session.connectingDevice.disconnect(false);
            }
            session.kppService.onDeviceDisconnected(pendingVin);
            session.accidentalVin = pendingVin;
            // A fresh main-looper handler is used, so removeCallbacks on mainHandler does not
            // cancel this reconnect.
            new Handler(Looper.getMainLooper()).postDelayed(new ReconnectTask(session, pendingVin), 500L);
        }
    }

    public static IConnectCallback getConnectCallback(BindingSession session) {
        return session.connectCallback;
    }

    public static BleDeviceController getConnectedDevice(BindingSession session) {
        return session.connectedDevice;
    }

    public static BleDeviceController getConnectingDevice(BindingSession session) {
        return session.connectingDevice;
    }

    public static BleDeviceController getSlaveDevice(BindingSession session) {
        return session.slaveDevice;
    }

    public static KPPService getKppService(BindingSession session) {
        return session.kppService;
    }

    public static IBleWakeService getBleWakeService(BindingSession session) {
        return session.bleWakeService;
    }

    public static boolean isScanOneshot(BindingSession session) {
        return session.scanOneshot;
    }

    public static String getLastScanVin(BindingSession session) {
        return session.lastScanVin;
    }

    public static String getLastScanName(BindingSession session) {
        return session.lastScanName;
    }

    public static ServiceConnection getServiceConnection(BindingSession session) {
        return session.serviceConnection;
    }

    /**
     * On Android 12 and later the scan needs BLUETOOTH_SCAN; without it the attempt is only logged
     * and no scan starts.
     */
    public static void startForegroundScanOneshot(BindingSession session) {
        session.kppService.logger.logDebugMessage(LOG_TAG, "start foreground scan oneshot");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && session.kppService.checkSelfPermission("android.permission.BLUETOOTH_SCAN") != PackageManager.PERMISSION_GRANTED) {
            session.kppService.logger.logErrorMessage(LOG_TAG, "BLUETOOTH_SCAN not granted");
        } else {
            AppRuntime.Holder.INSTANCE.scan(new ScanStateListener(session));
        }
    }

    public static String getAccidentalVin(BindingSession session) {
        return session.accidentalVin;
    }

    public static String getTempVin(BindingSession session) {
        return session.tempVin;
    }

    public static void stopRetryTimer(BindingSession session) {
        session.cancelRetryTimer();
    }

    /**
     * Unregisters only when both the sensor manager and the sensor exist, but forgets any listener
     * either way, so handleBleConnected will build a new one on the next link.
     */
    public static void unregisterProximityListener(BindingSession session) {
        ProximitySensorListener listener = session.proximityListener;
        if (listener != null) {
            SensorManager sensorManager = listener.sensorManager;
            if (sensorManager != null) {
                Sensor sensor = listener.proximitySensor;
                if (sensor != null) {
                    sensorManager.unregisterListener(listener, sensor);
                }
            }
            session.proximityListener = null;
        }
    }

    public static BleEventInterface.State getBleState(BindingSession session) {
        return session.bleState;
    }

    public static IDisconnectCallback getDisconnectCallback(BindingSession session) {
        return session.disconnectCallback;
    }

    public static Runnable getDisconnectTask(BindingSession session) {
        return session.disconnectTask;
    }

    public static Handler getWorkHandler(BindingSession session) {
        return session.workHandler;
    }

    public static Handler getMainHandler(BindingSession session) {
        return session.mainHandler;
    }

    public static Runnable getTimeoutTask(BindingSession session) {
        return session.timeoutTask;
    }

    public static Runnable getRetryTask(BindingSession session) {
        return session.retryTask;
    }

    public static Map getKnownDevices(BindingSession session) {
        return session.knownDevices;
    }

    public static Map getScanDevices(BindingSession session) {
        return session.scanDevices;
    }

    public static void runAutoConnect(BindingSession session) {
        session.autoConnectSaved();
    }

    public static ConnectionGate getConnectionGate(BindingSession session) {
        return session.connectionGate;
    }

    /**
     * Records the runtime's device for the MAC under the VIN's last 16 characters, then connects
     * with the stored callback; a VIN shorter than 16 characters makes substring throw before
     * anything is cached.
     */
    public void cacheDevice(String vin, String mac, String name) {
        BleDevice bleDevice = AppRuntime.Holder.INSTANCE.getBleDevice(mac);
        bleDevice.setName(name);
        this.knownDevices.put(vin.substring(vin.length() - 16), bleDevice);
        this.connect(vin, this.connectCallback);
    }

    /**
     * Like cacheDevice, but the slave is connected only while a main vehicle is linked and the car
     * operation reports connected; otherwise the entry stays cached for onScanResult or a later
     * call.
     */
    public void cacheSlaveDevice(String slaveVin, String mac, String name) {
        BleDevice bleDevice = AppRuntime.Holder.INSTANCE.getBleDevice(mac);
        bleDevice.setName(name);
        this.knownDevices.put(slaveVin.substring(slaveVin.length() - 16), bleDevice);
        if (this.getConnectedVin() != null && this.kppService.isCarOpConnected()) {
            this.connectSlave(slaveVin);
        }
    }

    public int scannedDeviceCount() {
        // Counts what the runtime reports as connected devices, 0 when it returns null.
        return AppRuntime.Holder.INSTANCE.getConnectedDevices() == null ? 0 : AppRuntime.Holder.INSTANCE.getConnectedDevices().size();
    }

    public static BleDeviceController setTempDevice(BindingSession session, BleDeviceController device) {
        session.tempDevice = device;
        return device;
    }

    public static BleDeviceController setConnectingDevice(BindingSession session, BleDeviceController device) {
        session.connectingDevice = device;
        return device;
    }

    /**
     * Any exception, including the NullPointerException when no device is connected, yields null,
     * which is how callers tell that nothing is linked.
     */
    public String getConnectedVin() {
        try {
            this.kppService.logger.logDebugMessage(LOG_TAG, new StringBuilder().append("Connected vin:").append(this.connectedDevice.device.getVin()).toString());
            return this.connectedDevice.device.getVin();
        } catch (Exception ex) {
            return null;
        }
    }

    public void cancelConnectTimer() {
        // Shares the session lock with connect, so the timer, the connecting flag and
        // pendingConnectVin change together; pendingConnectVin is only cleared while connecting is
        // set.
        synchronized (this) {
            if (this.connectTimer != null) {
                this.connectTimer.cancel();
                this.connectTimer = null;
            }

            if (this.connecting) {
                this.connecting = false;
                this.pendingConnectVin = null;
            }
        }
    }

    /**
     * Stops the scan loop: clears autoReconnect, removes any queued retryTask and sets the
     * runtime's scan state to 0. Nothing happens before the work handler exists.
     */
    public final void resetBleScan() {
        if (this.workHandler != null) {
            this.autoReconnect = false;
            this.workHandler.removeCallbacks(this.retryTask);
            AppRuntime.Holder.INSTANCE.setScanState(0);
        }
    }

    public final void cancelRetryTimer() {
        if (this.retryTimer != null) {
            this.retryTimer.cancel();
            this.retryTimer = null;
        }
    }

    public static String setTempVin(BindingSession session, String vin) {
        session.tempVin = vin;
        return vin;
    }

    /**
     * Returns at once; VehicleRequestTask settles the promise when the service runs it from its
     * task queue.
     */
    public final Promise<byte[]> createRequestPromise() {
        Promise promise = new Promise<>();
        this.kppService.addTask(new VehicleRequestTask(this, promise));
        return promise;
    }

    /**
     * Stops any running scan, clears the gate's done flag, then runs BleStartTask through the gate
     * and blocks on BlockingResult until BleStartResultTask supplies a Boolean. A failure while
     * stopping the scan is only printed; a failure or null value while waiting returns false.
     */
    public boolean startBle(Application application) {
        try {
            if (this.bleWakeService != null) {
                this.bleWakeService.stopScan();
            } else {
                this.resetBleScan();
            }

            this.connectionGate.setDone(false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        BlockingResult result = new BlockingResult<>();
        this.connectionGate.runTask(new BleStartTask(this), new BleStartResultTask(this, result));

        try {
            this.kppService.logger.logDebugMessage(LOG_TAG, "Start ble");
            return (Boolean) result.getValue();
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    public static BleDeviceController getTempDevice(BindingSession session) {
        return session.tempDevice;
    }

    public static BleDeviceController setConnectedDevice(BindingSession session, BleDeviceController device) {
        session.connectedDevice = device;
        return device;
    }

    /**
     * Builds the data channel for a device from its discovered characteristics. The write and
     * read-notify characteristics are required, while the two ACL characteristics are optional and
     * give null configs when absent. The receiver is stored on the controller, given the notify
     * config, initialised and started with a BleInitCallback carrying isSlave; any exception on
     * the way, such as a null write characteristic, disconnects the device.
     */
    public final void setupConnection(BleDeviceController deviceController, BluetoothGattCharacteristic readNotifyChar,
                                      BluetoothGattCharacteristic writeChar, BluetoothGattCharacteristic aclWriteChar,
                                      BluetoothGattCharacteristic aclNotifyChar, boolean isSlave) {
        AppRuntime.Holder.INSTANCE.connectionManager.prepareDevice(deviceController.device);

        try {
            BleSessionConfig aclConfig = aclWriteChar == null ? null
                    : new BleSessionConfig(deviceController.device, aclWriteChar.getService().getUuid(), aclWriteChar.getUuid());
            BleNotifyConfig notifyConfig = aclNotifyChar != null
                    ? new BleNotifyConfig(deviceController.device, aclNotifyChar.getService().getUuid(), aclNotifyChar.getUuid()) : null;
            BleDevice device = deviceController.device;
            deviceController.connection = new CarDataReceiver(
                this,
                device,
                new BleConfig(device, writeChar.getService().getUuid(), writeChar.getUuid()),
                new ProtocolConfig(deviceController.device, readNotifyChar.getService().getUuid(), readNotifyChar.getUuid()),
                aclConfig,
                packetSize + 6,
                deviceController
            );

            // CarDataReceiver is used through BleAuthDataTask for its notify field, init and
            // start, so the receiver must be of that type or the cast throws and the device is
            // disconnected.
            BleAuthDataTask transport = (BleAuthDataTask) deviceController.connection;
            transport.notifyConfig = notifyConfig;
            transport.init();
            ((BleAuthDataTask) deviceController.connection).start(new BleInitCallback(this, isSlave, deviceController));
        } catch (Exception e) {
            deviceController.disconnect(false);
        }
    }

    /**
     * Fills the shared runtime only on the first call with a non-null application: the bluetooth
     * manager when the system reports LE support, the adapter, a connection manager and scan
     * rules. Every call then sets the runtime's retry and timeout values again and replaces the
     * scan rules with an unfiltered set.
     */
    public final void initBle(Application application) {
        AppRuntime runtime = AppRuntime.Holder.INSTANCE;
        if (runtime.context == null && application != null) {
            runtime.context = application;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && runtime.context.getApplicationContext().getPackageManager()
                    .hasSystemFeature("android.hardware.bluetooth_le")) {
                runtime.bluetoothManager = (BluetoothManager) runtime.context.getSystemService("bluetooth");
            }

            runtime.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            runtime.connectionManager = new BleConnectionManager();
            runtime.scanRuleConfig = new ScanRuleConfig();
        }

        AppRuntime configured = AppRuntime.Holder.INSTANCE.setLogEnabled(true);
        // Three retries 1000 ms apart, a 10000 ms connect timeout and a 1500 ms operation timeout.
        configured.retryCount = 3;
        configured.retryInterval = 1000L;
        configured.connectTimeout = 10000L;
        configured.operationTimeout = 1500;
        // No UUID, name or address filter, no retry, no encryption and a 15000 ms scan timeout.
        ScanRuleConfig config = new ScanRuleConfig();
        config.uuids = null;
        config.names = null;
        config.address = null;
        config.retryEnabled = false;
        config.encrypted = false;
        config.timeoutMillis = 15000L;
        AppRuntime.Holder.INSTANCE.scanRuleConfig = config;
    }

    /**
     * Clears the reconnect targets and autoReconnect before disconnecting, so later scan hits find
     * nothing to reconnect. It disconnects the current VIN when there is one and stops scanning;
     * an exception on the way returns false and skips the gate reset at the end.
     */
    public boolean stopBle(Application application) {
        try {
            this.kppService.logger.logDebugMessage(LOG_TAG, "");
            this.tempVin = null;
            this.accidentalVin = null;
            this.autoReconnect = false;
            if (!TextUtils.isEmpty(KppConstants.getCurrentVin())) {
                this.disconnect(KppConstants.getCurrentVin(), (IDisconnectCallback) null);
            }

            if (this.bleWakeService != null) {
                this.bleWakeService.stopScan();
            } else {
                this.resetBleScan();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }

        this.connectionGate.setDone(false);
        return true;
    }

    /**
     * Saves the given key as hex for the connected VIN through saveCalibrationData, with
     * CustomCalibrated as the source.
     */
    public final void storeCustomCalibration(byte[] calibrationPublicKey) {
        try {
            List<CalibrationData> calibrationDataList = new ArrayList<>();
            calibrationDataList.add(new CalibrationData(this.connectedDevice.device.getVin(), null, null, HexUtils.toHex(calibrationPublicKey)));
            this.saveCalibrationData(calibrationDataList, "CustomCalibrated");
        } catch (Exception ex) {
            this.kppService.logger.logErrorMessage(LOG_TAG, ex.getCause().toString());
        }
    }

    /**
     * Adds signData as item 18, builds a packet with type 3 and sends it with request code 160,
     * turning the reply into success or failure. A reply shorter than two bytes rejects with
     * 14001001; so does any reply not starting with 3 then 0, with the second byte shown in hex,
     * e.g. a reply [3, 5] gives "Vehicle report error 05".
     */
    public Promise<Void> checkVehicleResponse(byte[] signData) {
        PacketBuilder.addItem((short) 18, (short) signData.length, signData);
        byte[] instruction = PacketBuilder.build((byte) 3);
        return ((BleAuthDataTask) this.connectedDevice.connection).sendRequest(160, instruction, 100L, false, null).thenApply((SuccessHandler<byte[], Void>) response -> {
            if (response.length < 2) {
                throw new KPPException(14001001, "Response too short");
            }
            if (response[0] != 3 || response[1] != 0) {
                throw new KPPException(14001001, String.format("Vehicle report error %02x", Byte.valueOf(response[1])));
            }
            return null;
        });
    }

    /**
     * Sends the instruction over the connected device's transport and arms a Debouncer on the main
     * handler whose callback is a ResponseTimeoutTask. The watcher is passed into sendRequest and
     * keeps the returned promise, which is also returned to the caller.
     */
    public static Promise sendInstruction(BindingSession session, byte[] instruction) {
        BleDeviceController device = session.connectedDevice;
        Debouncer watcher = new Debouncer(session.mainHandler);
        watcher.callback = new ResponseTimeoutTask(session, device, watcher);
        Promise promise = watcher.promise = ((BleAuthDataTask) device.connection).sendRequest(160, instruction, 100L, false, watcher);
        watcher.start();
        return promise;
    }

    /**
     * Delegates to the registered download callback with calibrationCallback as the result sink.
     * Without one it reports code 2005001 to calibrationListener, if set, and then drops the
     * listener, so it is told once.
     */
    public final void downloadCalibration() {
        try {
            if (this.downloadCallback != null) {
                this.downloadCallback.downloadCalibrationData(this.calibrationCallback);
            } else {
                this.kppService.logger.logErrorMessage(LOG_TAG, "DownloadCalibrationDataImpl is not implemented");
                if (this.calibrationListener != null) {
                    try {
                        this.calibrationListener.onFailure(new KPPException(2005001, "PreInstructionInterface is not implemented"));
                    } catch (RemoteException ex) {
                        ex.printStackTrace();
                    }
                }

                this.calibrationListener = null;
            }
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
    }

    public static BleDeviceController getPendingDevice(BindingSession session) {
        return session.pendingDevice;
    }

    public static BleDeviceController setSlaveDevice(BindingSession session, BleDeviceController device) {
        session.slaveDevice = device;
        return device;
    }

    public static String setNextVin(BindingSession session, String vin) {
        session.nextVin = vin;
        return vin;
    }

    public static boolean isAutoReconnect(BindingSession session) {
        return session.autoReconnect;
    }

    public static Map setScanDevices(BindingSession session, Map devices) {
        session.scanDevices = devices;
        return devices;
    }

    public static BleDeviceController setPendingDevice(BindingSession session, BleDeviceController device) {
        session.pendingDevice = device;
        return device;
    }

    public static void saveCustomCalibration(BindingSession session, byte[] calibrationPublicKey) {
        session.storeCustomCalibration(calibrationPublicKey);
    }

    public static IBleWakeService setBleWakeService(BindingSession session, IBleWakeService service) {
        session.bleWakeService = service;
        return service;
    }

    public static void requestCalibrationDownload(BindingSession session, List vinList) {
        session.downloadCalibrationList(vinList);
    }

    public static boolean setBusy(BindingSession session, boolean busy) {
        session.busy = busy;
        return busy;
    }

    /**
     * When the autoConnect preference is on, connects each saved VIN that has been seen in a scan,
     * is not in ignoredVins and has no entry in recentConnectTimes. A saved VIN shorter than 16
     * characters throws, and the outer catch then ends the loop for the rest of the list.
     */
    public final void autoConnectSaved() {
        try {
            SharedPreferences preferences = this.kppService.dkdStore.prefs;
            if (preferences.getBoolean("autoConnect", false)) {
                Set savedVins = this.kppService.dkdStore.prefs.getStringSet("autoConnectList", new HashSet<>());
                String[] vins = (String[]) savedVins.toArray(new String[savedVins.size()]);

                for (String vin : vins) {
                    String shortVin = vin.substring(vin.length() - 16);
                    if (this.knownDevices.containsKey(shortVin) && !this.ignoredVins.contains(shortVin) && !this.recentConnectTimes.containsKey(shortVin)) {
                        this.connect(vin, this.connectCallback);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static ServiceConnection setServiceConnection(BindingSession session, ServiceConnection connection) {
        session.serviceConnection = connection;
        return connection;
    }

    public static String setAccidentalVin(BindingSession session, String vin) {
        session.accidentalVin = vin;
        return vin;
    }

    public static void scheduleScan(BindingSession session, long delayMillis) {
        session.startWorkDelayed(delayMillis);
    }

    public static void setupDeviceConnection(BindingSession session, BleDeviceController deviceController,
                                             BluetoothGattCharacteristic readNotifyChar, BluetoothGattCharacteristic writeChar,
                                             BluetoothGattCharacteristic aclWriteChar, BluetoothGattCharacteristic aclNotifyChar,
                                             boolean isSlave) {
        session.setupConnection(deviceController, readNotifyChar, writeChar, aclWriteChar, aclNotifyChar, isSlave);
    }

    public static BleEventInterface.State setBleState(BindingSession session, BleEventInterface.State state) {
        session.bleState = state;
        return state;
    }

    public static String[] setTempSlaveList(BindingSession session, String[] slaveList) {
        session.tempSlaveList = slaveList;
        return slaveList;
    }

    public static Map setKnownDevices(BindingSession session, Map devices) {
        session.knownDevices = devices;
        return devices;
    }

    public static void handleVehicleReport(BindingSession session, byte[] data) {
        session.parseVehicleReport(data);
    }

    public static List collectOutdatedVins(BindingSession session, List calibrationList) {
        return session.findOutdatedVins(calibrationList);
    }

    public static int setSeqNo(BindingSession session, int seqNo) {
        session.seqNo = seqNo;
        return seqNo;
    }

    /**
     * Decodes the body of a vehicle report and passes it on. A parse failure is logged with its
     * message and the report is dropped.
     */
    public final void parseVehicleReport(byte[] data) {
        try {
            this.kppService.logger.logDebugMessage(LOG_TAG, "receive header 0x1E/0x1F");
            byte[] body = DkfBase.parseVehicleRequest(data);
            this.kppService.logger.logDebugMessage(LOG_TAG, new StringBuilder().append("parse rspBuf body").append(HexUtils.toHex(body)).toString());
            if (this.vehicleStatusCallback != null) {
                this.vehicleStatusCallback.vehicleStatus(body);
            } else {
                // nothing sets the listener field: the report goes to the service's listener (registerBdListener)
                this.kppService.onVehicleStatus(body);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            this.kppService.logger.logErrorMessage(LOG_TAG, StringHelper.newStringBuilder("parse rspBuf body fail: ").append(ex.getMessage()).toString());
        }
    }

    public static CalibrationListener setCalibrationListener(BindingSession session, CalibrationListener listener) {
        session.calibrationListener = listener;
        return listener;
    }

    public static void dispatchOtaStatus(BindingSession session, byte[] response, IBleOtaStatusCallback otaCallback) {
        session.handleOtaStatus(response, otaCallback);
    }

    public static void persistCalibrationData(BindingSession session, List calibrationList, String source) {
        session.saveCalibrationData(calibrationList, source);
    }

    /**
     * Notifies the service, then merges the entries into the JSON object stored in
     * CALIBRATION_FILE, one key per VIN, replacing older values. The file is deleted right after
     * being read, so a parse or write failure leaves it deleted. Example: stored {A: x} and list
     * [A: y, B: z] write {A: y, B: z}; with no file the list alone is written.
     */
    public final void saveCalibrationData(List<CalibrationData> calibrationList, String source) {
        kppService.onCalibrationData(calibrationList);
        JSONObject allPublicKeys = new JSONObject();

        try {
            String savedPublicKey = KppConstants.readFile(CALIBRATION_FILE);
            KppConstants.deleteFile(CALIBRATION_FILE);

            if (savedPublicKey != null) {
                JSONObject jsonObject = new JSONObject(savedPublicKey);
                for (int i = 0; i < calibrationList.size(); i++) {
                    // Removes the VIN's old key before putting the new value.
                    Iterator<String> iterator = jsonObject.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        if (key != null && key.equals(calibrationList.get(i).getVin())) {
                            iterator.remove();
                        }
                    }
                    jsonObject.put(calibrationList.get(i).getVin(), calibrationList.get(i).getData());
                }
                KppConstants.writeFile(CALIBRATION_FILE, jsonObject.toString());
            } else {
                for (int i = 0; i < calibrationList.size(); i++) {
                    allPublicKeys.put(calibrationList.get(i).getVin(), calibrationList.get(i).getData());
                }
                KppConstants.writeFile(CALIBRATION_FILE, allPublicKeys.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes the base64 fields mirrorData and signData, splits the mirror data with a chunk size
     * of 4096 and sends the chunks through ChunkSendLoop, then checks the vehicle's answer to the
     * signature with checkVehicleResponse. RemoteCallbackAdapter passes the final outcome to
     * otaCallback. With no connected device 7015001 is reported before anything is sent, and
     * missing keys or bad base64 are reported as 255 with the exception message.
     */
    public void sendMirrorData(String mirrorJson, IBleOtaStatusCallback otaCallback) {
        try {
            JSONObject jsonObject = new JSONObject(mirrorJson);
            String mirrorDataString = jsonObject.getString("mirrorData");
            String signDataString = jsonObject.getString("signData");
            byte[] mirrorData = Base64.decode(mirrorDataString, Base64.DEFAULT);
            byte[] signData = Base64.decode(signDataString, Base64.DEFAULT);

            if (connectedDevice == null) {
                otaCallback.onError(new KPPException(7015001, "ble not connect"));
                return;
            }

            // Puts the car operation into its idle state before the transfer starts.
            kppService.setCarOpIdle();

            byte[][] chunkArray = PacketBuilder.split(mirrorData, 4096).toArray(new byte[0][]);
            ChunkRequest operation = new ChunkRequest(this, chunkArray, otaCallback);
            AtomicInteger chunkIndex = new AtomicInteger(0);
            Promise resultPromise = new Promise<>();
            Promise indexPromise = new Promise<>();
            // The chained promise is stored back into this one-element array, which ChunkSendLoop
            // also receives.
            Promise[] sendPromises = {indexPromise};
            PromiseRejectHandler rejectHandler = new PromiseRejectHandler(resultPromise);
            // Sends the chunks one after another, starting from the index resolved below.
            ChunkSendLoop sendLoop = new ChunkSendLoop(operation, resultPromise, sendPromises, rejectHandler);
            sendPromises[0] = sendPromises[0].thenCompose(sendLoop);
            // Resolved only after thenCompose is attached, so sendLoop receives the counter while
            // it is still 0.
            indexPromise.resolve(chunkIndex);
            // The signature check runs only once resultPromise succeeds; a rejection skips it and
            // reaches the adapter directly.
            resultPromise.thenCompose((SuccessHandler<Void, Promise>) result -> {
                return checkVehicleResponse(signData);
            }).addListener(new RemoteCallbackAdapter(this, otaCallback));
        } catch (Exception e) {
            try {
                otaCallback.onError(new KPPException(255, e.getMessage(), e));
            } catch (RemoteException e1) {
                AppLogger.logErrorWithCause(LOG_TAG, "Callback fail", e1);
            }
        }
    }

    /**
     * Returns the VINs of the list that need a fresh download: all of them when no file exists,
     * otherwise those missing from the file and those with a hash that differs from the SHA-256 of
     * the stored data. A parse error is printed and the VINs found up to that point are returned.
     */
    public final List<String> findOutdatedVins(List<CalibrationData> calibrationList) {
        String savedPublicKey = KppConstants.readFile(CALIBRATION_FILE);
        List<String> outdatedVins = new ArrayList<>();
        if (savedPublicKey == null) {
            for (int i = 0; i < calibrationList.size(); i++) {
                outdatedVins.add(calibrationList.get(i).getVin());
            }
            return outdatedVins;
        }

        try {
            JSONObject jsonObject = new JSONObject(savedPublicKey);
            for (int i = 0; i < calibrationList.size(); i++) {
                if (!jsonObject.has(calibrationList.get(i).getVin())) {
                    outdatedVins.add(calibrationList.get(i).getVin());
                }

                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    // Entries without a hash code are never marked outdated once present in the
                    // file.
                    if (key != null && key.equals(calibrationList.get(i).getVin()) && calibrationList.get(i).getHashCode() != null) {
                        String hashCode = calibrationList.get(i).getHashCode();
                        byte[] storedData = HexUtils.fromHex(jsonObject.getString(key));
                        MessageDigest digest = MessageDigest.getInstance("SHA-256");
                        digest.update(storedData);
                        // Exact string equality with HexUtils.toHex of the digest, so the hash
                        // must use the same hex letter case.
                        if (!hashCode.equals(HexUtils.toHex(digest.digest()))) {
                            outdatedVins.add(calibrationList.get(i).getVin());
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return outdatedVins;
    }

    /**
     * Same as downloadCalibration but for a list of VINs: delegates with calibrationCallback, or
     * reports 2005001 once and drops the listener when no download callback is set.
     */
    public final void downloadCalibrationList(List<String> vinList) {
        try {
            if (this.downloadCallback != null) {
                this.downloadCallback.downloadCalibrationDataList(vinList, this.calibrationCallback);
            } else {
                this.kppService.logger.logErrorMessage(LOG_TAG, "DownloadCalibrationDataImpl is not implemented");
                if (this.calibrationListener != null) {
                    try {
                        this.calibrationListener.onFailure(new KPPException(2005001, "PreInstructionInterface is not implemented"));
                    } catch (RemoteException ex) {
                        ex.printStackTrace();
                    }
                }

                this.calibrationListener = null;
            }
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Connects to a vehicle by VIN under the session lock. A VIN that is empty, contains a space
     * or is shorter than 17 characters fails with 7016001, and Bluetooth off fails with 10002001.
     * A different current vehicle is recorded in recentConnectTimes and disconnected. A known MAC
     * already in the runtime's connected list is reused or released, a known MAC not yet linked
     * starts a guarded attempt, and an unknown VIN is handed to the wake service or waits in
     * tempVin for a scan.
     */
    public void connect(String vin, IConnectCallback callback) {
        synchronized (this) {
            try {
                this.connectCallback = callback;
                // Example: a 17-character VIN passes, and its last 16 characters are the key used
                // for knownDevices and recentConnectTimes.
                if (TextUtils.isEmpty(vin) || vin.contains(" ") || vin.length() < 17) {
                    this.notifyBleEvent(vin, BleEventInterface.State.CONNECT_FAIL, new KPPException(7016001, "Invalid vin"));
                    if (callback != null) {
                        try {
                            callback.onFailure(new KPPException(7016001, "Invalid vin"));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    return;
                }

                this.kppService.logger.logDebugMessage(LOG_TAG, "start connect:" + vin);
                this.tempVin = null;
                if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                    if (callback != null) {
                        try {
                            callback.onFailure(new KPPException(10002001, "Ble not open"));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    this.notifyBleEvent(vin, BleEventInterface.State.BLE_NOT_OPEN, null);
                    // With Bluetooth off the scan loop is stopped, or the VIN is unbound from the
                    // wake service.
                    if (this.bleWakeService == null) {
                        this.resetBleScan();
                    } else {
                        this.bleWakeService.unbindDevice(vin);
                    }
                    return;
                }
                this.accidentalVin = null;
                this.autoReconnect = true;
                String currentConnectedVin = null;
                // An attempt in progress counts as the current vehicle ahead of the linked one.
                if (this.pendingConnectVin != null) {
                    currentConnectedVin = this.pendingConnectVin;
                } else if (this.connectedDevice != null) {
                    currentConnectedVin = this.connectedDevice.device.getVin();
                }

                // Drop the current vehicle before switching to another one.
                if (currentConnectedVin != null && !currentConnectedVin.equals(vin)) {
                    this.tempVin = vin;
                    // Once recorded, this vehicle is skipped by autoConnectSaved until
                    // onScanResult sees it more than 600000 ms after its stored time.
                    this.recentConnectTimes.put(
                        currentConnectedVin.substring(currentConnectedVin.length() - 16),
                        System.currentTimeMillis()
                    );
                    this.disconnect(currentConnectedVin, (IDisconnectCallback) null);
                }

                String shortVin = vin.substring(vin.length() - 16);
                // A device cached by a scan is registered with the service first, so hasVehicle
                // below can find it.
                if (this.knownDevices.containsKey(shortVin)) {
                    BleDevice bleDevice = this.knownDevices.get(shortVin);
                    if (bleDevice != null) {
                        this.kppService.putVehicle(vin, bleDevice.getMac(), bleDevice.getName());
                    }
                }

                if (this.kppService.hasVehicle(vin)) {
                    AppRuntime appRuntime = AppRuntime.Holder.INSTANCE;
                    String mac = this.kppService.getVehicle(vin).mac;
                    boolean discovered = false;
                    Iterator<BleDevice> devices = appRuntime.getConnectedDevices().iterator();
                    while (devices.hasNext()) {
                        BleDevice bleDevice = devices.next();
                        if (bleDevice != null && bleDevice.getMac().equals(mac)) {
                            discovered = true;
                            break;
                        }
                    }

                    // Already linked at the radio level: with no controller the link is dropped,
                    // otherwise listeners hear CONNECTED, followed by BUILD_SECURE_SESSION_SUCCESS
                    // when the car operation is up or by stopCarOp when it is not.
                    if (discovered) {
                        this.kppService.logger.logDebugMessage(LOG_TAG, "Is connected");
                        if (this.connectedDevice == null) {
                            this.kppService.logger.logDebugMessage(LOG_TAG, "bleDeviceConnected is null");
                            BleDevice bleDevice = AppRuntime.Holder.INSTANCE.getBleDevice(this.kppService.getVehicle(vin).mac);
                            this.kppService.logger.logInfoMessage(LOG_TAG, "disconnect " + bleDevice.getName());
                            AppRuntime.Holder.INSTANCE.disconnect(bleDevice);
                        } else {
                            if (callback != null) {
                                try {
                                    callback.onDisconnected();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }

                            this.notifyBleEvent(vin, BleEventInterface.State.CONNECTED, null);
                            if (this.kppService.checkCarOpConnected()) {
                                this.notifyBleEvent(vin, BleEventInterface.State.BUILD_SECURE_SESSION_SUCCESS, null);
                            } else {
                                this.kppService.stopCarOp();
                            }
                        }

                        return;
                    }

                    this.kppService.logger.logInfoMessage(LOG_TAG, "vid is in the scan record!");
                    // Java monitors are reentrant, so taking the session lock again inside connect
                    // does not block; the check stops a second attempt while one is pending.
                    synchronized (this) {
                        if (this.connecting) {
                            this.kppService.logger.logDebugMessage(LOG_TAG, "Is connecting");
                            return;
                        }

                        this.connecting = true;
                        this.pendingConnectVin = vin;
                        this.connectTimer = new Timer();
                        // ConnectTimerTask runs after 10000 ms unless cancelConnectTimer cancels
                        // the timer first.
                        this.connectTimer.schedule(new ConnectTimerTask(this), 10000L);
                    }

                    // Scanning stops, or the wake service is narrowed to this VIN, before the
                    // connection starts.
                    if (this.bleWakeService == null) {
                        this.resetBleScan();
                    } else {
                        this.bleWakeService.setWhiteList(new String[]{vin});
                    }

                    try {
                        // Pauses 300 ms while still holding the session lock, so other
                        // synchronized calls wait until the connection has been started.
                        Thread.sleep(300L);
                    } catch (InterruptedException ex) {
                    }

                    // BleConnectCallback gets the VIN and the caller's callback to report the
                    // outcome.
                    AppRuntime.Holder.INSTANCE.connect(this.kppService.getVehicle(vin).mac, new BleConnectCallback(this, vin, callback));
                    return;
                }

                // With a wake service the VIN goes on its white list and the service is queried
                // with getState, instead of scanning here.
                if (this.bleWakeService != null) {
                    this.kppService.logger.logDebugMessage(LOG_TAG, "bleWakeService tempVid" + vin);
                    this.bleWakeService.setWhiteList(new String[]{vin});
                    this.bleWakeService.getState();
                    return;
                }

                this.tempVin = vin;
                this.kppService.logger.logDebugMessage(LOG_TAG, "" + this.tempVin);
                this.accidentalVin = null;
                // resetBleScan drops queued scans, then startWorkDelayed posts a fresh one 200 ms
                // later; tempVin stays set for when the device shows up in onScanResult.
                this.resetBleScan();
                this.startWorkDelayed(200L);
            } catch (Exception ex) {
                ex.printStackTrace();
                this.cancelConnectTimer();
                this.kppService.logger.logErrorMessage(LOG_TAG, "on Connect fail!");
                this.notifyBleEvent(vin, BleEventInterface.State.CONNECT_FAIL, null);
            }
        }
    }

    /**
     * Handles one scan hit. Only names of at least 16 characters are used, the scan record's name
     * taking precedence on Lollipop and later. The device must advertise a matching service UUID
     * and have RSSI above -90 dBm; it is then cached under the name's last 16 characters, at most
     * one VIN is connected from accidentalVin, tempVin and the last connected VIN, and the slave
     * list is checked.
     */
    public void onScanResult(BleDevice bleDevice, ScanResult scanResult) {
        String deviceName = bleDevice.getName();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && scanResult != null && scanResult.getScanRecord() != null) {
            deviceName = scanResult.getScanRecord().getDeviceName();
        }

        // Example: a 17-character name such as a full VIN keeps its last 16 characters as the
        // short VIN.
        if (deviceName != null && deviceName.length() >= 16) {
            ScanRecordData scanRecord = ScanRecordData.parse(bleDevice.getScanRecord());
            // The filter only decides whether the hit is logged; it never rejects the device.
            if (this.scanFilter.accept(bleDevice)) {
                this.kppService.logger.logDebugMessage(LOG_TAG, StringHelper.newStringBuilder("Scan device: ").append(bleDevice.getName()).append(", ").append(bleDevice.getMac()).toString());
            }

            List serviceUuids = scanRecord.serviceUuids;
            if (serviceUuids != null) {
                for (ParcelUuid uuid : (List<ParcelUuid>) serviceUuids) {
                    // Compares characters 4 to 7 of the UUID text (substring's end is exclusive);
                    // for "0000abcd-0000-1000-8000-00805f9b34fb" that is "abcd". The first UUID
                    // that passes ends the loop through one of the returns below.
                    if (!uuid.toString().substring(4, 8).equals("")
                            && (BleServiceConfig.customServiceUuid == null || !uuid.toString().substring(4, 8).equals(BleServiceConfig.customServiceUuid))) {
                        continue;
                    }

                    // At -90 or weaker the hit is only logged, and the method returns without
                    // looking at further UUIDs.
                    if (bleDevice.getRssi() > -90) {
                        String shortVin = deviceName.substring(deviceName.length() - 16);
                        this.knownDevices.put(shortVin, bleDevice);
                        if (this.scanDevices != null) {
                            this.scanDevices.put(shortVin, bleDevice);
                        }

                        this.kppService.logger.logDebugMessage(LOG_TAG, deviceName + " device detected!");
                        this.kppService.logger.logDebugMessage(LOG_TAG, StringHelper.newStringBuilder("lastConnectVin: ").append(BleWakeConfig.lastConnectVin).toString());
                        if (this.recentConnectTimes.containsKey(shortVin)) {
                            // Example: seen 5 minutes after the stored time, the entry is
                            // refreshed and the hold goes on; seen 11 minutes after, the entry is
                            // removed.
                            if (System.currentTimeMillis() - this.recentConnectTimes.get(shortVin).longValue() <= 600000L) {
                                this.recentConnectTimes.put(shortVin, System.currentTimeMillis());
                            } else {
                                this.recentConnectTimes.remove(shortVin);
                            }
                        }

                        if (!TextUtils.isEmpty(this.nextVin)) {
                            if (this.nextVin.substring(this.nextVin.length() - 16).equals(shortVin)) {
                                try {
                                    if (this.connectCallback != null) {
                                        this.connectCallback.onFailure((KPPException) null);
                                    }
                                } catch (Exception ex) {
                                }

                                this.notifyBleEvent(this.nextVin, BleEventInterface.State.CONNECT_FAIL, null);
                                this.nextVin = null;
                            }

                            this.tempVin = this.nextVin;
                            this.nextVin = null;
                        }

                        // Only the first match connects: accidentalVin before tempVin before the
                        // last connected VIN. isVinMatch also needs the short VIN in knownDevices,
                        // which holds here since the device was just cached.
                        if (this.isVinMatch(this.accidentalVin, shortVin)) {
                            this.kppService.logger.logInfoMessage(LOG_TAG, StringHelper.newStringBuilder("connect accidentalVid ").append(this.accidentalVin).toString());
                            this.connect(this.accidentalVin, this.connectCallback);
                        } else if (this.isVinMatch(this.tempVin, shortVin)) {
                            this.kppService.logger.logInfoMessage(LOG_TAG, StringHelper.newStringBuilder("connect tempVid ").append(this.tempVin).toString());
                            this.connect(this.tempVin, this.connectCallback);
                        } else if (this.isVinMatch(BleWakeConfig.lastConnectVin, shortVin)) {
                            this.kppService.logger.logInfoMessage(LOG_TAG, StringHelper.newStringBuilder("connect lastConnectVin ").append(BleWakeConfig.lastConnectVin).toString());
                            this.connect(BleWakeConfig.lastConnectVin, this.connectCallback);
                        }

                        String[] slaveList = this.tempSlaveList;
                        if (slaveList != null) {
                            // Each slave VIN is compared by its last 16 characters, and every
                            // match is connected.
                            for (String slaveVin : slaveList) {
                                if (shortVin.equals(slaveVin.substring(slaveVin.length() - 16))) {
                                    this.kppService.logger.logInfoMessage(LOG_TAG, "connect slave " + slaveVin);
                                    this.connectSlave(slaveVin);
                                }
                            }

                            this.kppService.logger.logErrorMessage(LOG_TAG, StringHelper.newStringBuilder("tempSlaveList is ").append(this.tempSlaveList).toString());
                            return;
                        }

                        this.kppService.logger.logErrorMessage(LOG_TAG, "tempSlaveList is null");
                        return;
                    }

                    this.kppService.logger.logErrorMessage(LOG_TAG, StringHelper.newStringBuilder("rssi < -90, ").append(bleDevice.getRssi()).toString());
                    return;
                }
                return;
            }

            this.kppService.logger.logErrorMessage(LOG_TAG, "serviceUuids is null");
        }
    }

    /**
     * False for a null or empty VIN; a VIN shorter than 16 characters makes substring throw.
     */
    public final boolean isVinMatch(String vin, String shortVin) {
        if (TextUtils.isEmpty(vin)) {
            return false;
        }
        String vinKey = vin.substring(vin.length() - 16);
        return this.knownDevices.containsKey(vinKey) && vinKey.equals(shortVin);
    }

    /**
     * Throws on the first unmet requirement: no adapter gives 10001001 and adapter off 10002001.
     * From Android 6 on, missing location permission or location service gives 10004001, location
     * mode 2 gives 10004002 and mode 0 gives 10003001, and from Android 12 on missing
     * BLUETOOTH_CONNECT or BLUETOOTH_SCAN gives 10004005.
     */
    public void checkPermissions(Application application) throws KPPException {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            throw new KPPException(10001001, "ble not support!");
        }
        if (!adapter.isEnabled()) {
            throw new KPPException(10002001, "ble not open!");
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (application.getApplicationContext().checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
                throw new KPPException(10004001, "need permission location");
            }

            LocationManager locationManager = (LocationManager) application.getBaseContext().getSystemService("location");
            if (locationManager == null) {
                throw new KPPException(10004001, "need permission location");
            }

            // The KPPExceptions thrown inside pass through the catch; only a missing location_mode
            // setting falls back to checking the GPS provider.
            try {
                int locationMode = Settings.Secure.getInt(application.getContentResolver(), "location_mode");
                if (locationMode == 2) {
                    throw new KPPException(10004002, "GPS is in low battery mode!");
                }

                if (locationMode == 0) {
                    throw new KPPException(10003001, "GPS not open!");
                }
            } catch (Settings.SettingNotFoundException ex) {
                if (!locationManager.isProviderEnabled("gps")) {
                    throw new KPPException(10003001, "GPS not enabled!");
                }
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && (application.getApplicationContext().checkSelfPermission("android.permission.BLUETOOTH_CONNECT") != PackageManager.PERMISSION_GRANTED
                || application.getApplicationContext().checkSelfPermission("android.permission.BLUETOOTH_SCAN") != PackageManager.PERMISSION_GRANTED)) {
            throw new KPPException(10004005, "need permission ble");
        }
        this.kppService.logger.logErrorMessage(LOG_TAG, "finish check permissions!");
    }

    public final void ensureWorkHandler() {
        if (this.workHandler == null) {
            this.workHandler = new Handler(this.workThread.getLooper());
        }
    }

    /**
     * Sets autoReconnect and posts retryTask on the work thread after the delay. Earlier posts are
     * not removed, so several calls before it runs each queue a run; resetBleScan removes them
     * all.
     */
    public final void startWorkDelayed(long delayMillis) {
        if (this.workHandler == null) {
            this.workHandler = new Handler(this.workThread.getLooper());
        }

        this.autoReconnect = true;
        this.workHandler.postDelayed(this.retryTask, delayMillis);
    }

    /**
     * Records the state, passes it to eventListener, and sends the state's ordinal to the wake
     * service as its scan mode, so reordering the State enum changes what the service receives.
     */
    public void notifyBleEvent(String vin, BleEventInterface.State state, KPPException exception) {
        this.lastState = state;
        if (this.eventListener != null) {
            this.eventListener.onBleEvent(vin, state, exception);
        } else {
            this.kppService.logger.logErrorMessage(LOG_TAG, "bleEventImpl is null");
        }

        if (this.bleWakeService != null) {
            try {
                this.bleWakeService.setScanMode(state.ordinal());
            } catch (RemoteException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Stores the callback that disconnectVin uses for errors, clears both reconnect targets and
     * empties the wake service's white list, then disconnects with state DISCONNECTED and
     * requested set.
     */
    public void disconnect(String vin, IDisconnectCallback callback) {
        this.disconnectCallback = callback;
        this.tempVin = null;
        this.accidentalVin = null;
        if (this.bleWakeService != null) {
            try {
                this.bleWakeService.setWhiteList(new String[0]);
            } catch (RemoteException ex) {
            }
        }

        this.disconnectVin(vin, BleEventInterface.State.DISCONNECTED, true);
    }

    /**
     * Picks the linked device when it is connected and its VIN matches, otherwise the connecting
     * device when its VIN matches; with neither it reports 10004003 to disconnectCallback. Any
     * other exception is logged and reported the same way.
     */
    public synchronized void disconnectVin(String vin, BleEventInterface.State state, boolean requested) {
        try {
            this.bleState = state;
            if (this.connectedDevice != null && this.connectedDevice.isConnected() && this.connectedDevice.device.getVin() != null && this.connectedDevice.device.getVin().equals(vin)) {
                this.kppService.logger.logInfoMessage(LOG_TAG, new StringBuilder().append("disconnect ").append(this.connectedDevice.device.getName()).toString());

                try {
                    this.scheduleDisconnect(this.connectedDevice, requested);
                } catch (Exception ex) {
                    // Falls back to disconnecting directly only while the device is still linked.
                    if (this.connectedDevice.isConnected()) {
                        this.connectedDevice.disconnect();
                    }
                }
            } else if (this.connectingDevice != null && this.connectingDevice.device.getVin() != null && this.connectingDevice.device.getVin().equals(vin)) {
                this.connectingDevice.disconnect();
            } else {
                this.kppService.logger.logInfoMessage(LOG_TAG, new StringBuilder().append("already disconnect vid: ").append(vin).toString());

                try {
                    if (this.disconnectCallback != null) {
                        this.disconnectCallback.onDisconnectError(new KPPException(10004003, "disconnect fail"));
                    }
                } catch (RemoteException ex) {
                }
            }
        } catch (Exception ex) {
            this.kppService.logger.logErrorMessage(LOG_TAG, "disconnect fail");

            try {
                if (this.disconnectCallback != null) {
                    this.disconnectCallback.onDisconnectError(new KPPException(10004003, "disconnect fail"));
                }
            } catch (RemoteException remoteEx) {
            }
        }
    }

    /**
     * Queues a DeviceReleaseTask for the controller on the main thread and returns before it runs.
     */
    public synchronized void postDisconnect(BleDeviceController deviceController) {
        DeviceReleaseTask task = new DeviceReleaseTask(this, deviceController);
        this.mainHandler.post(task);
    }

    /**
     * The requested flag is set on the controller before the task is posted, so
     * VehicleDisconnectTask sees it; the task is kept in disconnectTask for getDisconnectTask.
     */
    public final void scheduleDisconnect(BleDeviceController deviceController, boolean requested) {
        deviceController.connectRequested = requested;
        this.disconnectTask = new VehicleDisconnectTask(this, deviceController);
        this.mainHandler.post(this.disconnectTask);
    }

    /**
     * Slave counterpart of connect, without VIN checks, timer or callback: registers a cached
     * device with the service, returns if its MAC is already linked, and otherwise connects after
     * 300 ms with a SlaveConnectCallback. A VIN the service does not know is ignored.
     */
    public final void connectSlave(String slaveVin) {
        this.kppService.logger.logDebugMessage(LOG_TAG, "start connect slave" + slaveVin);
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            this.notifyBleEvent(slaveVin, BleEventInterface.State.BLE_NOT_OPEN, null);
            if (this.bleWakeService == null) {
                this.resetBleScan();
            }
            return;
        }

        String shortVin = slaveVin.substring(slaveVin.length() - 16);
        if (this.knownDevices.containsKey(shortVin)) {
            BleDevice bleDevice = this.knownDevices.get(shortVin);
            if (bleDevice != null) {
                this.kppService.putVehicle(slaveVin, bleDevice.getMac(), bleDevice.getName());
            }
        }

        if (this.kppService.hasVehicle(slaveVin)) {
            AppRuntime appRuntime = AppRuntime.Holder.INSTANCE;
            if (appRuntime.isConnected(appRuntime.getBleDevice(this.kppService.getVehicle(slaveVin).mac))) {
                return;
            }

            this.kppService.logger.logInfoMessage(LOG_TAG, "vid is in the scan record!");

            try {
                Thread.sleep(300L);
            } catch (InterruptedException ex) {
            }

            AppRuntime.Holder.INSTANCE.connect(this.kppService.getVehicle(slaveVin).mac, new SlaveConnectCallback(this, slaveVin));
        }
    }

    /**
     * Reports the current seqNo to the callback, maps type 0, 1, 2 and 3 to stage 2, 3, 4 and 1,
     * and queues a ProcessTask. Any other type keeps the previous stage, and exceptions are logged
     * with their cause.
     */
    public void startProcess(int type, CalibrationCallback callback) {
        try {
            callback.onStart(this.seqNo);
            switch (type) {
                case 0:
                    this.stage = 2;
                    break;
                case 1:
                    this.stage = 3;
                    break;
                case 2:
                    this.stage = 4;
                    break;
                case 3:
                    this.stage = 1;
            }

            this.kppService.addTask(new ProcessTask(this, callback));
        } catch (Exception ex) {
            this.kppService.logger.logErrorMessage(LOG_TAG, "" + ex.getCause());
        }
    }

    /**
     * Reads three base64 fields from the JSON, adds them as items 17, 21 and 18 with 8 as the
     * declared length of item 17, and builds a packet with type 1. The packet is sent by a queued
     * OtaStartTask when a device is connected; otherwise 7015001 is reported, and parse errors are
     * reported as 255.
     */
    public void startOta(String otaData, IBleOtaStatusCallback otaCallback) {
        try {
            JSONObject jsonObject = new JSONObject(otaData);
            String version = jsonObject.getString("versionNumber");
            String size = jsonObject.getString("");
            String calibrationCode = jsonObject.getString("signData");
            byte[] versionBytes = Base64.decode(version, Base64.DEFAULT);
            byte[] calCodeBytes = Base64.decode(size, Base64.DEFAULT);
            byte[] signDataBytes = Base64.decode(calibrationCode, Base64.DEFAULT);
            PacketBuilder.addItem((short) 17, (short) 8, versionBytes);
            PacketBuilder.addItem((short) 21, (short) calCodeBytes.length, calCodeBytes);
            PacketBuilder.addItem((short) 18, (short) signDataBytes.length, signDataBytes);
            byte[] instructionData = PacketBuilder.build((byte) 1);

            if (connectedDevice != null) {
                Promise promise = new Promise<>();
                kppService.addTask(new OtaStartTask(this, instructionData, promise, otaCallback));
            } else {
                otaCallback.onError(new KPPException(7015001, "ble not connect"));
            }
        } catch (Exception e) {
            try {
                otaCallback.onError(new KPPException(255, e.getMessage(), e));
            } catch (RemoteException e1) {
                AppLogger.logErrorWithCause(LOG_TAG, "Callback failed", e1);
            }
        }
    }

    /**
     * Acts only on replies whose first byte is 1. Status 33 calls onStateChanged(false), 34 calls
     * onStateChanged(true), 0 calls onComplete, and any other status is ignored; remote failures
     * from the callback are swallowed.
     */
    public final void handleOtaStatus(byte[] response, IBleOtaStatusCallback otaCallback) {
        if (response[0] == 1) {
            try {
                byte otaStatus = response[1];
                if (otaStatus != 33 && otaStatus != 34) {
                    if (otaStatus == 0) {
                        otaCallback.onComplete();
                    }
                } else {
                    otaCallback.onStateChanged(otaStatus != 33);
                }
            } catch (RemoteException e) {
            }
        }
    }

    /**
     * Cancels the retry timer, then needs at least three bytes: the first is the message type and
     * the rest is the payload given to the service. Example: [5, a, b] gives type 5 and payload
     * [a, b], while [5, a] is logged as too short.
     */
    public static void handleIcceData(BindingSession session, BleDeviceController deviceController, byte[] data) {
        session.cancelRetryTimer();
        if (data.length < 3) {
            AppLogger.logError("ICCE", "Data too short");
        } else {
            byte messageType = data[0];
            byte[] payload = Arrays.copyOfRange(data, 1, data.length);
            session.kppService.onIcceMessage(deviceController, messageType, payload);
        }
    }

    public void setTransferCallback(TransferCallback callback) {
    }

    /**
     * Gets LOG_TAG's value, since the static block above runs first in textual order.
     */
    public static final String TAG = LOG_TAG;

    public static KPPService getService(BindingSession session) {
        return session.kppService;
    }

    public static KPPService getKeyManager(BindingSession session) {
        return session.kppService;
    }

    public static BleDeviceController getCurrentDevice(BindingSession session) {
        return session.connectedDevice;
    }

    public static BleDeviceController setCurrentDevice(BindingSession session, BleDeviceController device) {
        session.connectedDevice = device;
        return device;
    }

    /**
     * Same field as getAccidentalVin.
     */
    public static String getReconnectVin(BindingSession session) {
        return session.accidentalVin;
    }

    public static String setReconnectVin(BindingSession session, String vin) {
        session.accidentalVin = vin;
        return vin;
    }

    public boolean initialized;
    public boolean initReceiver;
    public String[] tokens;
    public BindingSessionListener listener;
    public boolean bound;
    public String bindKey;
    public String bindValue;
    public BindListener bindListener;
    public String presetVinPrefix = "";

    /**
     * False when the device has no Bluetooth adapter.
     */
    public boolean isBluetoothOn(Application application) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /**
     * True when either the GPS or the network provider is enabled.
     */
    public boolean isLocationOn(Application application) {
        LocationManager locationManager = (LocationManager) application.getSystemService("location");
        return locationManager != null && (locationManager.isProviderEnabled("gps") || locationManager.isProviderEnabled("network"));
    }

    /**
     * Lets go of the wake-up service the session is bound to.
     */
    public void unbind(Application application) {
        // An unbind failure is logged; the connection and wake service are cleared either way, so
        // a second call does nothing.
        if (this.serviceConnection != null) {
            try {
                application.unbindService(this.serviceConnection);
            } catch (Exception ex) {
                this.kppService.logger.logErrorMessage(LOG_TAG, "unbind ble service fail", ex);
            }
            this.serviceConnection = null;
            this.bleWakeService = null;
        }
    }

    public String getPresetVinPrefix() {
        return this.presetVinPrefix;
    }

    public void applyCredential(String vin, String credentialId, String credentialSecret) {
        this.connect(vin, this.connectCallback);
    }

    public void applyPresetCredential(String vin, String credentialId, String credentialSecret) {
        this.connect(vin, this.connectCallback);
    }
}
