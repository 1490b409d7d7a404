/*
 * Runs as a foreground Android service that takes BLE scan results from the vendor
 * nearby-discovery client and reacts to each accepted device by obtaining a KppService binder.
 * Results arrive in two ways: through NearbyScanCallback, or as intents carrying the
 * "serviceAction" action that registerBleScan installs. A repeat of the same MAC within
 * scanInterval is dropped. Otherwise the current KppService, or a promise that binds to it, is
 * passed on to ScanResultHandler. The public static helpers let other classes drive the private
 * steps: binding with a 5000 ms timeout timer, marking the service ready, and running SDK init,
 * BLE init and login.
 */
package com.fennetix.kppsdkv2.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.bluetooth.le.ScanResult;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.bluetooth.ble.app.MiuiNearbyScanInfoV2;
import com.fennetix.AppLogger;
import com.fennetix.AppRuntime;
import com.fennetix.XiaomiInitBleCallback;
import com.fennetix.InitSdkCallback;
import com.fennetix.InstructionIds;
import com.fennetix.KppService;
import com.fennetix.LoginCallback;
import com.fennetix.ResultCallback;
import com.fennetix.ScanResultHandler;
import com.fennetix.ScanTimeoutTask;
import com.fennetix.ServiceBinder;
import com.fennetix.ServiceConnector;
import com.fennetix.ble_sdk.ble.data.BleDevice;
import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;
import com.fennetix.promise.Promise;
import com.xiaomi.mms.nearby.Nearby;
import com.xiaomi.mms.nearby.discovery.DiscoveryClient;
import com.xiaomi.mms.nearby.discovery.NearbyCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicBoolean;

public class XiaomiWakeUpService extends Service {

    /**
     * Receives the result of one bindService call. The handler that connected most recently
     * becomes `connection`, and only the current handler clears the shared state. A late
     * disconnect from an older bind therefore cannot wipe a newer connection.
     */
    private class ServiceConnectionHandler implements ServiceConnection {
        private final ResultCallback<KppService> resultCallback;

        private ServiceConnectionHandler(ResultCallback<KppService> resultCallback) {
            this.resultCallback = resultCallback;
        }

        /**
         * Stores the handler and the proxy under the service's monitor, the same lock the
         * disconnect paths use. It then reports the proxy to the callback outside the lock, so the
         * callback can do work without holding the service.
         */
        public void onServiceConnected(ComponentName name, IBinder service) {
            AppLogger.logInfo("XiaomiWakeUpService", "kpp service connected");
            synchronized (XiaomiWakeUpService.this) {
                connection = this;
                kppService = KppService.Stub.asInterface(service);
            }
            resultCallback.onSuccess(kppService);
        }

        /**
         * Clearing lastSeenTimes means devices seen before the disconnect are handled at once on
         * their next scan instead of waiting out scanInterval. The unbind runs even for a stale
         * handler.
         */
        public void onServiceDisconnected(ComponentName name) {
            AppLogger.logInfo("XiaomiWakeUpService", "kpp service disconnected");
            synchronized (XiaomiWakeUpService.this) {
                if (connection == this) {
                    lastSeenTimes.clear();
                    kppService = null;
                    connection = null;
                }
                unbindService(this);
            }
        }

        /**
         * Resets the shared state the same way as a disconnect, but does not call unbindService.
         */
        @Override
        public void onBindingDied(ComponentName name) {
            synchronized (XiaomiWakeUpService.this) {
                if (connection == this) {
                    lastSeenTimes.clear();
                    kppService = null;
                    connection = null;
                }
            }
        }
    }

    private NearbyCallback scanCallback;
    // Repeated scans of the same device within this interval (ms) are ignored
    public static long scanInterval = 1500L;
    /**
     * Created by restartTimeoutTimer when a bind starts, so that ScanTimeoutTask runs 5000 ms
     * later unless onKppServiceReady cancels it first.
     */
    private Timer timeoutTimer = null;
    private DiscoveryClient discoveryClient;
    private final Binder binder;
    /**
     * Maps a device MAC to the System.currentTimeMillis() value of its last accepted scan. Ignored
     * repeats do not update it, so a device that keeps advertising is still handled once per
     * window rather than being suppressed forever.
     */
    private final Map<String, Long> lastSeenTimes;
    private ServiceConnectionHandler connection;
    private KppService kppService;
    /**
     * Set when handleScanResult starts a bind, and cleared only by onKppServiceReady or when a
     * bound service is already held. While it is true, further scans do not start a second bind.
     */
    private boolean connecting;

    public XiaomiWakeUpService() {
        binder = new ServiceBinder(this);
        lastSeenTimes = new HashMap<>();
        connection = null;
        kppService = null;
        connecting = false;
    }

    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void onCreate() {
        super.onCreate();
        AppLogger.logDebug("XiaomiWakeUpService", "onCreate");
        // discoveryClient is created here, so registerBleScan, unregisterBleScan and
        // unregisterAllBleScans need onCreate to have run before they dereference it.
        discoveryClient = Nearby.getDiscoveryClient(getApplicationContext());
        scanCallback = new NearbyScanCallback(null);
        discoveryClient.initSDK(scanCallback);
        startForegroundNotification();
    }

    public void onDestroy() {
        // onDestroy unbinds only the current connection. A handler that was replaced earlier is
        // left bound.
        lastSeenTimes.clear();
        super.onDestroy();
        AppLogger.logDebug("XiaomiWakeUpService", "onDestroy");
        if (connection != null) {
            unbindService(connection);
        }
        return;
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        AppLogger.logError("XiaomiWakeUpService", "onStartCommand");
        // With no intent or no action there is nothing to handle. The service stops for this
        // startId and returns START_NOT_STICKY, so the system does not recreate it for this
        // request.
        if (intent == null || intent.getAction() == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        // Only the "serviceAction" action, the same string registered with setNearbyScanConfig,
        // carries a ScanResult. Any other action does nothing but still returns START_STICKY.
        if (intent.getAction().equals("serviceAction")) {
            ScanResult scanResult = intent.getParcelableExtra("ScanResult");
            if (scanResult != null) {
                handleScanResult(scanResult, startId);
            } else {
                AppLogger.logError("XiaomiWakeUpService", "Scan result is null");
            }
        }
        return START_STICKY;
    }

    private synchronized void startForegroundNotification() {
        // startForeground with id 1 needs a notification on an existing channel, so the channel is
        // created first with IMPORTANCE_NONE.
        String CHANNEL_ONE_ID = "kpp-xiaomi-ble";
        String CHANNEL_ONE_NAME = "发现车辆";
        NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID,
                CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_NONE);
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(notificationChannel);

        Notification notification = new Notification.Builder(this, "kpp-xiaomi-ble")
                .setContentTitle(InstructionIds.NOTIFICATION_TITLE)
                .setContentText(InstructionIds.NOTIFICATION_TEXT)
                .setAutoCancel(false)
                .setOngoing(true)
                .setSmallIcon(getApplicationInfo().icon)
                .build();
        startForeground(1, notification);
    }


    /**
     * Cancelling first keeps at most one timeout pending. A new bind replaces the older timer
     * rather than adding a second task.
     */
    private void restartTimeoutTimer() {
        cancelTimeoutTimer();
        timeoutTimer = new Timer();
        timeoutTimer.schedule(new ScanTimeoutTask(this), 5000);
    }

    private void cancelTimeoutTimer() {
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
    }

    /**
     * If isBusy() is false, the service calls bindAuthenticator, and InitSdkCallback relays the
     * outcome to callback. Otherwise the SDK counts as initialized and callback succeeds at once.
     * A RemoteException is passed to onFailure instead of being thrown.
     */
    private void initKppSdk(KppService service, ResultCallback<Void> callback) {
        try {
            if (!service.isBusy()) {
                AppLogger.logWarn("XiaomiWakeUpService", "KPP service auto init sdk");
                service.bindAuthenticator(null, new InitSdkCallback(this, callback));
            } else {
                AppLogger.logDebug("XiaomiWakeUpService", "KPP service already initialized");
                callback.onSuccess(null);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            AppLogger.logErrorWithCause("XiaomiWakeUpService", "KPP service initSDK failed", e);
            callback.onFailure(e);
        }
    }

    /**
     * Follows the same pattern as initKppSdk. If isSecure() is false, it registers
     * XiaomiInitBleCallback; if true, it succeeds at once; a RemoteException goes to onFailure.
     */
    private void initBle(KppService service, ResultCallback<Void> callback) {
        try {
            if (!service.isSecure()) {
                AppLogger.logDebug("XiaomiWakeUpService", "KPP service auto init ble");
                service.registerODListener(new XiaomiInitBleCallback(this, callback));
            } else {
                AppLogger.logDebug("XiaomiWakeUpService", "KPP service already init ble");
                callback.onSuccess(null);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            AppLogger.logErrorWithCause("XiaomiWakeUpService", "KPP service initBLE failed", e);
            callback.onFailure(e);
        }
    }

    /**
     * If the service is already authorized, it succeeds immediately. Otherwise a stored user info
     * is required. Without it, the callback fails with KPPException code 515 and no login call is
     * made.
     */
    private void loginKpp(KppService service, ResultCallback<Void> onSuccess) {
        try {
            if (!service.isAuthorized()) {
                if (service.getUserInfo() == null) {
                    AppLogger.logError("XiaomiWakeUpService", "No auto login info");
                    onSuccess.onFailure(new KPPException(515, "No auto login info"));
                    return;
                }
                AppLogger.logDebug("XiaomiWakeUpService", "KPP service auto login");
                // getUserInfo is read again here, so it is a second remote call after the
                // null check.
                service.registerTd(service.getUserInfo(), service.getToken(), new LoginCallback(this, onSuccess));
            } else {
                AppLogger.logDebug("XiaomiWakeUpService", "KPP service already login");
                onSuccess.onSuccess(null);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            AppLogger.logErrorWithCause("XiaomiWakeUpService", "KPP service loginSdk failed", e);
            onSuccess.onFailure(e);
        }
    }

    public void registerBleScan(String filterScript, String key) {
        AppLogger.logError("XiaomiWakeUpService", "Xiaomi start register ble ");
        // Registers filterScript under key with the "serviceAction" action, so matches come back
        // through onStartCommand. The boolean result is only logged.
        boolean status = discoveryClient.setNearbyScanConfig(key, "serviceAction", filterScript);
        String info = "Xiaomi register ble " + status;
        AppLogger.logError("XiaomiWakeUpService", info);
    }

    public void unregisterBleScan(String key) {
        AppLogger.logError("XiaomiWakeUpService", "Xiaomi start unregister ble ");
        // Removes only the config stored under key. unregisterAllBleScans clears every config.
        boolean status = discoveryClient.clearNearbyScanConfig(key);
        String info = "Xiaomi unregister ble " + status;
        AppLogger.logError("XiaomiWakeUpService", info);
    }

    public void unregisterAllBleScans() {
        AppLogger.logError("XiaomiWakeUpService", "Xiaomi start unregister all ble ");
        boolean status = discoveryClient.clearNearbyScanConfig();
        String info = "Xiaomi unregister all ble " + status;
        AppLogger.logError("XiaomiWakeUpService", info);
    }

    /**
     * Devices without a name are dropped before the dedup check, so they never enter
     * lastSeenTimes. For example, with scanInterval 1500: a scan accepted at t=10000 is stored; a
     * scan at t=11000 is ignored because 1000 < 1500, and the map keeps 10000; a scan at t=11600
     * is accepted because 1600 is not below 1500, and the map stores 11600. A gap of exactly 1500
     * is accepted.
     */
    private void handleScanResult(ScanResult scanResult, int startId) {
        BleDevice device = AppRuntime.toBleDevice(scanResult);
        if (device.getName() == null) {
            return;
        }
        AppLogger.logError("XiaomiWakeUpService", "Scan device " + device.getName() + ", " + device.getMac());
        AtomicBoolean update = new AtomicBoolean(false);
        if (lastSeenTimes.containsKey(device.getMac())) {
            long last = lastSeenTimes.get(device.getMac());
            update.set(System.currentTimeMillis() - last < scanInterval);
        }
        if (update.get()) {
            AppLogger.logDebug("XiaomiWakeUpService", "Ignore scan device " + device.getName() + ", " + device.getMac());
            return;

        }
        lastSeenTimes.put(device.getMac(), System.currentTimeMillis());

        // There are three cases. While a bind is in progress, the current kppService is wrapped as
        // it is, which may still be null. When no bind is in progress and no service is held,
        // connecting is set and a ServiceConnector promise is created. When a service is already
        // held, connecting is cleared and that service is wrapped.
        Promise<KppService> servicePromise;
        if (connecting) {
            servicePromise = Promise.fromValue(kppService);
        } else {
            connecting = true;
            if (kppService == null) {
                servicePromise = new Promise<>(new ServiceConnector(this));
            } else {
                connecting = false;
                servicePromise = Promise.fromValue(kppService);
            }
        }
        // ScanResultHandler receives the KppService from the promise. A rejected promise goes to
        // the default failure handler instead.
        servicePromise.thenApply(new ScanResultHandler(this, scanResult));
    }

    /**
     * The timer starts before bindService, so the timeout also covers a bind that never connects.
     * Each call binds with a new handler.
     */
    public static void bindKppService(XiaomiWakeUpService service, ResultCallback<KppService> callback) {
        service.restartTimeoutTimer();
        service.bindService(new Intent(service, KPPService.class), service.new ServiceConnectionHandler(callback),
                BIND_AUTO_CREATE);
    }

    /**
     * Clearing connecting lets a later scan start a new bind if kppService becomes null again.
     */
    public static void onKppServiceReady(XiaomiWakeUpService service) {
        service.cancelTimeoutTimer();
        service.connecting = false;
    }

    /**
     * initSdk, login and ensureBleInitialized are static entry points to the private initKppSdk,
     * loginKpp and initBle for code outside this class.
     */
    public static void initSdk(XiaomiWakeUpService service, KppService kppService, ResultCallback<Void> callback) {
        service.initKppSdk(kppService, callback);
    }

    public static void login(XiaomiWakeUpService service, KppService kppService, ResultCallback<Void> callback) {
        service.loginKpp(kppService, callback);
    }

    public static void ensureBleInitialized(XiaomiWakeUpService service, KppService kppService, ResultCallback<Void> callback) {
        service.initBle(kppService, callback);
    }

    /**
     * The constructor argument is ignored. onDeviceFound forwards results into the same path as
     * intent delivery, passing startId -1 because no start request exists.
     */
    private class NearbyScanCallback extends NearbyCallback {
        private NearbyScanCallback(ServiceBinder service) {
        }

        @Override
        public void onScanStart() {
            AppLogger.logDebug("XiaomiWakeUpService", "onScanStart");
        }

        @Override
        public void onScanStop() {
            AppLogger.logDebug("XiaomiWakeUpService", "onScanStop");
        }

        @Override
        public void onSdkState(int state) {
            AppLogger.logDebug("XiaomiWakeUpService", "onSDKState:  " + state);
        }

        @Override
        public void onDeviceFound(ScanResult scanResult, MiuiNearbyScanInfoV2 nearbyScanInfoV2) {
            AppLogger.logDebug("XiaomiWakeUpService", "onDeviceFound: " + nearbyScanInfoV2.toString());
            handleScanResult(scanResult, -1);
        }
    }
}
