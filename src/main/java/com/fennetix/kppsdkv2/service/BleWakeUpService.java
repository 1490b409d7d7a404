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
import com.fennetix.KppService;
import com.fennetix.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;

/**
 * The BLE wake service that KPPService binds while BLE is initialised. It keeps the cars to wake
 * for (the white list), scans for them while a scan mode is set, and hands each named device it
 * sees to KPPService, binding it first when needed, so that a car in reach gets connected.
 */
public class BleWakeUpService extends Service {
    public static final String TAG = "BleWakeUpService";

    public final Set<String> whiteList = new LinkedHashSet<>();
    public final Map<String, String> boundDevices = new HashMap<>();
    public int scanMode;
    public KppConnection kppConnection;
    public KppService kppService;
    public boolean binding;
    public Timer bindTimer;
    public final List<ScanResult> pendingResults = new ArrayList<>();

    public final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            if (result.getDevice() != null && result.getDevice().getName() != null) {
                onScanned(result);
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return new BleWakeServiceBinder(this);
    }

    @Override
    public void onDestroy() {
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
        if (scanner == null) {
            AppLogger.logError(TAG, "bluetooth le scanner is null");
            return;
        }
        scanner.stopScan(scanCallback);
        if (scanMode != 0 && !whiteList.isEmpty()) {
            int mode = scanMode == 1 ? ScanSettings.SCAN_MODE_LOW_POWER : ScanSettings.SCAN_MODE_LOW_LATENCY;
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

    /** Hands a seen device to KPPService; results seen while it is being bound wait for it. */
    public synchronized void onScanned(ScanResult result) {
        if (kppService != null) {
            try {
                kppService.reportScanResult(result);
            } catch (RemoteException e) {
                AppLogger.logErrorWithCause(TAG, "report scan result failed", e);
            }
            return;
        }
        pendingResults.add(result);
        if (!binding) {
            setBinding(this, true);
            kppConnection = new KppConnection(new ResultCallback<KppService>() {
                @Override
                public void onFailure(Exception e) {
                    AppLogger.logErrorWithCause(TAG, "bind kpp service failed", e);
                    cancelBindTimeout(BleWakeUpService.this);
                    setBinding(BleWakeUpService.this, false);
                    pendingResults.clear();
                }

                @Override
                public void onSuccess(KppService service) {
                    cancelBindTimeout(BleWakeUpService.this);
                    setBinding(BleWakeUpService.this, false);
                    flushPending(service);
                }
            });
            bindTimer = new Timer();
            bindTimer.schedule(new BindingTimeoutTask(this), 10000L);
            bindService(new Intent(this, KPPService.class), kppConnection, Context.BIND_AUTO_CREATE);
        }
    }

    public synchronized void flushPending(KppService service) {
        kppService = service;
        List<ScanResult> results = new ArrayList<>(pendingResults);
        pendingResults.clear();
        for (ScanResult result : results) {
            onScanned(result);
        }
    }

    public static KppConnection getKppConnection(BleWakeUpService service) {
        return service.kppConnection;
    }

    public static void cancelBindTimeout(BleWakeUpService service) {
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
            callback.onSuccess(KppService.Stub.asInterface(service));
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            kppService = null;
        }

        public static ResultCallback<KppService> getCallback(KppConnection connection) {
            return connection.callback;
        }
    }
}
