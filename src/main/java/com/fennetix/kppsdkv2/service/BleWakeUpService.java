/*
 * Named scan results go to onScanned. It takes the kppService field when a service is present or a
 * bind is under way, and otherwise obtains one through a promise built on ServiceBindRequest. It
 * then hands that to WakeUpConnectCallback with the scan result. bindKppService sets the binding
 * flag, arms a 10-second Timer, and binds KPPService through a KppConnection. That connection
 * fills kppService and reports it to the bind callback. onDestroy stops the scan, cancels the
 * timer and unbinds, in that order. kppService, binding and bindTimer are shared between these
 * paths.
 */
package com.fennetix.kppsdkv2.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.fennetix.AppLogger;
import com.fennetix.BindingTimeoutTask;
import com.fennetix.BleWakeServiceBinder;
import com.fennetix.IConnectCallback;
import com.fennetix.KppService;
import com.fennetix.ResultCallback;
import com.fennetix.ServiceBindRequest;
import com.fennetix.WakeUpConnectCallback;
import com.fennetix.promise.Promise;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.Timer;

/**
 * The BLE wake service that KPPService binds while BLE is initialised. It keeps the cars to wake
 * for (the white list), scans for them while a scan mode is set, and when a named device is seen
 * has KPPService (bound first when needed) connect the last connected car.
 */
public class BleWakeUpService extends Service {
    public static final String TAG = "BleWakeUpService";

    /**
     * updateScan only checks that this set is not empty. LinkedHashSet keeps insertion order and
     * drops duplicates.
     */
    public final Set<String> whiteList = new LinkedHashSet<>();
    public final Map<String, String> boundDevices = new HashMap<>();
    /**
     * 0 means no scan, 1 means a low-power scan, and any other value means a low-latency scan.
     */
    public int scanMode;
    public KppConnection kppConnection;
    public KppService kppService;
    /**
     * Set through setBinding. While it is true, onScanned does not start another bind.
     */
    public boolean binding;
    /**
     * Non-null only from bindKppService until cancelBindTimeout clears it.
     */
    public Timer bindTimer;

    public final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            // Results with no device or no device name are dropped, so unnamed advertisers never
            // start a bind or connect.
            if (result.getDevice() != null && result.getDevice().getName() != null) {
                onScanned(result);
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Every bind gets a new BleWakeServiceBinder wrapping this service.
        return new BleWakeServiceBinder(this);
    }

    @Override
    public void onDestroy() {
        // Scanning stops first so no late scan result starts a bind during teardown. The field is
        // nulled after unbinding so the connection is not unbound twice.
        stopScan();
        cancelBindTimeout(this);
        if (kppConnection != null) {
            unbindService(kppConnection);
            kppConnection = null;
        }
        super.onDestroy();
    }

    /** Scans while a scan mode is set and a car is on the white list; mode 0 stops. */
    public void updateScan() {
        BluetoothLeScanner scanner = getScanner();
        // getScanner returns null when there is no adapter or Bluetooth is off. The mode is then
        // left unapplied until the next call.
        if (scanner == null) {
            AppLogger.logError(TAG, "bluetooth le scanner is null");
            return;
        }
        // The previous scan is always stopped first, because starting again with the same
        // registered callback would fail. This also makes a changed mode take effect.
        scanner.stopScan(scanCallback);
        if (scanMode != 0 && !whiteList.isEmpty()) {
            // For example, scanMode 1 gives SCAN_MODE_LOW_POWER, and 2 gives
            // SCAN_MODE_LOW_LATENCY.
            int mode = scanMode == 1 ? ScanSettings.SCAN_MODE_LOW_POWER : ScanSettings.SCAN_MODE_LOW_LATENCY;
            // A null filter list reports every advertiser, and scanCallback then drops the unnamed
            // ones.
            scanner.startScan(null, new ScanSettings.Builder().setScanMode(mode).build(), scanCallback);
        }
    }

    public void stopScan() {
        BluetoothLeScanner scanner = getScanner();
        if (scanner != null) {
            scanner.stopScan(scanCallback);
        }
    }

    public BluetoothLeScanner getScanner() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter == null || !adapter.isEnabled() ? null : adapter.getBluetoothLeScanner();
    }

    /**
     * A car on the white list is in reach: KPPService (bound first when needed) connects the car it
     * was last connected to.
     */
    public synchronized void onScanned(ScanResult result) {
        // A bind already under way is not repeated; the current kppService field is passed on as
        // it is.
        Promise<KppService> service = kppService != null || binding
                ? Promise.fromValue(kppService) : new Promise<>(new ServiceBindRequest(this));
        // The callback receives the resolved service together with this scan result.
        service.thenApply(new WakeUpConnectCallback(this, result));
    }

    public synchronized void bindKppService(ResultCallback<KppService> callback) {
        // The flag is raised before the connection and timer exist, so a concurrent scan result
        // will not start a second bind.
        setBinding(this, true);
        kppConnection = new KppConnection(callback);
        bindTimer = new Timer();
        // BindingTimeoutTask runs after 10000 ms, that is 10 seconds, unless cancelBindTimeout
        // cancels the timer first.
        bindTimer.schedule(new BindingTimeoutTask(this), 10000L);
        // BIND_AUTO_CREATE creates KPPService if it is not running. The result arrives in
        // KppConnection.
        bindService(new Intent(this, KPPService.class), kppConnection, Context.BIND_AUTO_CREATE);
    }

    public static void connectVehicle(BleWakeUpService service, KppService kppService, IConnectCallback callback)
            throws RemoteException {
        // Passes the service's own SDK version and the connect callback to registerPc. A
        // RemoteException goes to the caller.
        kppService.registerPc(kppService.getSdkVersion(), callback);
    }

    public static KppConnection getKppConnection(BleWakeUpService service) {
        return service.kppConnection;
    }

    public static void cancelBindTimeout(BleWakeUpService service) {
        // Can be called when no timer is armed, as onDestroy does.
        if (service.bindTimer != null) {
            service.bindTimer.cancel();
            service.bindTimer = null;
        }
    }

    public static void setBinding(BleWakeUpService service, boolean binding) {
        service.binding = binding;
    }

    /** The wake service's connection to KPPService. */
    public class KppConnection implements ServiceConnection {
        public final ResultCallback<KppService> callback;

        public KppConnection(ResultCallback<KppService> callback) {
            this.callback = callback;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The field is set before the callback runs, so code reached from onSuccess already
            // finds kppService. The binding flag and the timer are not touched here.
            kppService = KppService.Stub.asInterface(service);
            callback.onSuccess(kppService);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Once cleared, the next onScanned starts a new bind, unless the binding flag is still
            // set.
            kppService = null;
        }

        public static ResultCallback<KppService> getCallback(KppConnection connection) {
            return connection.callback;
        }
    }
}
