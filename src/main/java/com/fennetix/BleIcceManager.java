/*
 * Manages one process-wide link to an external wallet app's BLE car-key service and keeps per-VIN
 * records of pass ids, wear pass ids, MAC addresses and hash codes, which are loaded from
 * icceDb.txt and saved back to it. attachService stores the hosting Service, binds the wallet
 * service under a 3 second timeout timer and registers a broadcast receiver. Once a wallet binder
 * is set, refreshBluetoothStates registers the listener, polls each known MAC and reports per-VIN
 * connection states to KPPService. The pass, wear and car-key methods resolve and cache a device
 * id, then finish the pending callback and clear it, so a later result for the same request does
 * nothing.
 */
package com.fennetix;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.RemoteException;

import com.huawei.wallet.ble.service.BleProcedureStatus;
import com.huawei.wallet.ble.service.BleStateResponse;
import com.huawei.wallet.ble.service.IBleWalletListener;
import com.huawei.wallet.ble.service.IBleWalletService;
import com.huawei.wallet.ble.service.PassCardInfo;
import com.huawei.wallet.ble.service.PassResponse;
import com.huawei.wallet.ble.service.Response;
import com.fennetix.ble_sdk.ble.data.BleDevice;
import com.fennetix.kppsdkv2.digitalkey.callback.BleEventInterface;
import com.fennetix.kppsdkv2.digitalkey.callback.ConnectCallback;
import com.fennetix.kppsdkv2.digitalkey.callback.DisconnectCallback;
import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;
import com.fennetix.kppsdkv2.service.KPPService;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BleIcceManager {
    /**
     * Shared by every manager: attachService creates and registers it only while it is null, and
     * unregisterFromService unregisters and clears it.
     */
    public static BroadcastReceiver notifyReceiver;
    /**
     * Built in the static initialiser, so the device DB file is read as soon as the class is
     * initialised.
     */
    public static final BleIcceManager INSTANCE;
    /**
     * Pending bind timeout; bindWalletService replaces it before each bind, and cancelBindTimer
     * cancels and clears it.
     */
    public Timer bindTimer;
    public Timer requestTimer;
    /**
     * Wallet binder, null until setWalletService sets it; fetchPassDeviceId and checkWalletPass
     * call it without a null check, so it must be set before them.
     */
    public IBleWalletService walletService;
    public IBleWalletService wearService;
    public List<PassCardInfo> passCards;
    /**
     * Cached after the first non-null fetchPassDeviceId result, so later pass requests and checks
     * skip that remote call.
     */
    public String passDeviceId;
    /**
     * Passed to lookupMac by requestWalletPass; cleared together with passCallback when a result
     * is delivered.
     */
    public String passMac;
    public IWalletPassCallback passCallback;
    public String pendingVin;
    public IWalletPassCheckCallback passCheckCallback;
    public String passId;
    /**
     * Cached wear device id, filled once by requestWearPass or checkWearPass through
     * fetchWearDeviceId.
     */
    public String wearPassDeviceId;
    public String wearMac;
    public IWearPassCallback wearCallback;
    public String pendingCarKey;
    public CarKeyCallback carKeyCallback;
    public String pendingDeviceId;
    /**
     * Empty by default; replaced by the stored type id string when one exists, and sent to
     * getPassDeviceId.
     */
    public String walletTypeId;
    public Service baseService;
    public KPPService kppService;
    public final ThreadHelper threadHelper;
    /**
     * Set only when registerListener returns result code 0, so a failed registration is tried
     * again on the next refresh.
     */
    public boolean listenerRegistered;
    public boolean dbLoaded;
    /**
     * These maps are keyed by VIN; vinToMac values are always stored upper-case, both on load and
     * on lookup.
     */
    public final Map<String, String> vinToPassId;
    public final Map<String, String> vinToWearPassId;
    public final Map<String, String> vinToMac;
    public final Map<String, String> vinToHashCode;
    public final Map<String, ConnectCallback> vinToSessions;
    public final Map<String, DisconnectCallback> vinToCallbacks;
    /**
     * Last polled Bluetooth state and procedure statuses per VIN, filled by
     * refreshBluetoothStates.
     */
    public final Map<String, DeviceState> vinToDeviceState;
    public final ServiceConnection walletConnection;
    public final IBleWalletListener.Stub walletListener;
    
    static {
        INSTANCE = new BleIcceManager();
    }
    
    public BleIcceManager() {
        super();
        this.walletTypeId = "";
        this.baseService = null;
        this.kppService = null;
        this.threadHelper = ThreadHelper.INSTANCE;
        this.listenerRegistered = false;
        this.dbLoaded = false;
        this.vinToPassId = new HashMap<String, String>();
        this.vinToWearPassId = new HashMap<String, String>();
        this.vinToMac = new HashMap<String, String>();
        this.vinToHashCode = new HashMap<String, String>();
        this.vinToSessions = new HashMap<String, ConnectCallback>();
        this.vinToCallbacks = new HashMap<String, DisconnectCallback>();
        this.vinToDeviceState = new HashMap<String, DeviceState>();
        this.walletConnection = new WalletConnection(this);
        this.walletListener = new BleWalletListener(this);
        // dbLoaded is set before the file is read, so a parse failure still marks the DB as loaded
        // and this instance does not read it again.
        if (!this.dbLoaded) {
            try {
                this.dbLoaded = true;
                // A null result means there is no DB file, and the maps stay empty.
                final String configJson = KppConstants.readFile("icceDb.txt");
                if (configJson != null) {
                    final JSONArray rows = new JSONArray(configJson);
                    int i = 0;
                    while (i < rows.length()) {
                        // Each row is parsed in its own try, so a row without vin, or with a field
                        // that cannot be read, is logged and skipped while the other rows still
                        // load.
                        try {
                            final JSONObject row = rows.getJSONObject(i);
                            final String vin = row.getString("vin");
                            final String passId = row.has("passId") ? row.getString("passId") : null;
                            final String mac = row.has("mac") ? row.getString("mac") : null;
                            final String hashCode = row.has("hashCode") ? row.getString("hashCode") : null;
                            final String wearPassId = row.has("wearPassId") ? row.getString("wearPassId") : null;
                            if (passId != null) {
                                this.vinToPassId.put(vin, passId);
                            }
                            if (wearPassId != null) {
                                this.vinToWearPassId.put(vin, wearPassId);
                            }
                            // The literal text "null" counts as a missing MAC or hash code; for
                            // example {"vin":"V1","mac":"aa:bb"} stores AA:BB under V1.
                            if (mac != null && !mac.equals("null")) {
                                this.vinToMac.put(vin, mac.toUpperCase());
                            }
                            if (hashCode != null && !hashCode.equals("null")) {
                                this.vinToHashCode.put(vin, hashCode);
                            }
                        }
                        catch (Exception e) {
                            AppLogger.logErrorWithCause("BleIcceManager", "Load device DB failed", e);
                        }
                        ++i;
                    }
                }
            }
            catch (JSONException e2) {
                AppLogger.logErrorWithCause("BleIcceManager", "Load device DB failed", e2);
            }
        }
        KppConstants.preferences.getBoolean("FLAG_HUAWEI_WALLET_AVAILABLE", false);
        KppConstants.preferences.getBoolean("FLAG_HUAWEI_WEAR_AVAILABLE", false);
        final String typeId = KppConstants.readString("FLAG_HUAWEI_TYPE_ID");
        if (typeId != null) {
            this.walletTypeId = typeId;
        }
    }
    
    /**
     * The static one-argument helpers below each read, set or forward to a single field or method
     * of the given manager.
     */
    public static IBleWalletService getWearService(final BleIcceManager manager) {
        return manager.wearService;
    }
    
    public static String getWearMac(final BleIcceManager manager) {
        return manager.wearMac;
    }
    
    public static void stopBindTimer(final BleIcceManager manager) {
        manager.cancelBindTimer();
    }
    
    public static IBleWalletService getWalletService(final BleIcceManager manager) {
        return manager.walletService;
    }
    
    public static String getPendingCarKey(final BleIcceManager manager) {
        return manager.pendingCarKey;
    }
    
    public static void startBindWalletService(final BleIcceManager manager) {
        manager.bindWalletService();
    }
    
    public static Map<String, String> getVinToMac(final BleIcceManager manager) {
        return manager.vinToMac;
    }
    
    public static ThreadHelper getThreadHelper(final BleIcceManager manager) {
        return manager.threadHelper;
    }
    
    public static Map getVinToDeviceState(final BleIcceManager manager) {
        return manager.vinToDeviceState;
    }
    
    public static Map<String, String> getVinToPassId(final BleIcceManager manager) {
        return manager.vinToPassId;
    }
    
    public static Map getVinToSessions(final BleIcceManager manager) {
        return manager.vinToSessions;
    }
    
    public static Map getVinToCallbacks(final BleIcceManager manager) {
        return manager.vinToCallbacks;
    }
    
    public static KPPService getKppService(final BleIcceManager manager) {
        return manager.kppService;
    }
    
    public static void persistDeviceDb(final BleIcceManager manager) {
        manager.saveDeviceDb();
    }
    
    public static Map<String, String> getVinToWearPassId(final BleIcceManager manager) {
        return manager.vinToWearPassId;
    }
    
    public static String getPassId(final BleIcceManager manager) {
        return manager.passId;
    }
    
    public static String getPendingDeviceId(final BleIcceManager manager) {
        return manager.pendingDeviceId;
    }
    
    /**
     * Reports success and then clears passCallback and passMac even if onSuccess throws
     * RemoteException, so a later completion or failure for the same request does nothing.
     */
    public static void completePassCallback(final BleIcceManager manager) {
        final IWalletPassCallback callback = manager.passCallback;
        if (callback != null) {
            try {
                callback.onSuccess();
            }
            catch (RemoteException e) {
                e.printStackTrace();
            }
            manager.passCallback = null;
            manager.passMac = null;
        }
    }
    
    /**
     * Same one-shot rule as completePassCallback, applied to wearCallback and wearMac.
     */
    public static void completeWearCallback(final BleIcceManager manager) {
        final IWearPassCallback callback = manager.wearCallback;
        if (callback != null) {
            try {
                callback.onSuccess();
            }
            catch (RemoteException e) {
                e.printStackTrace();
            }
            manager.wearCallback = null;
            manager.wearMac = null;
        }
    }
    
    /**
     * Cancels the running timeout before rebinding, so only one timeout task is pending at a time.
     */
    public static void retryBind(final BleIcceManager manager) {
        manager.cancelBindTimer();
        AppLogger.logError("BleIcceManager", "bind huawei wallet service time out, retry");
        manager.bindWalletService();
    }
    
    public static String getPassMac(final BleIcceManager manager) {
        return manager.passMac;
    }
    
    public static String getWalletTypeId(final BleIcceManager manager) {
        return manager.walletTypeId;
    }
    
    /**
     * Steps: resolve a MAC for passMac (code 11001008 if none is found), fetch and cache the pass
     * device id (11001006 if the remote call yields none), then fail the pending pass callback
     * with 1001004. When kppService is null nothing is reported and the callback stays pending.
     */
    public static void requestWalletPass(final BleIcceManager manager) {
        final KPPService kppService = manager.kppService;
        if (kppService != null) {
            final ServiceLogger logger = kppService.logger;
            if (logger.enabled) {
                logger.delegate.logInfoMessage("BleIcceManager", "call requestWalletPass");
            }
            if (manager.lookupMac(manager.passMac) == null) {
                manager.failPassCallback(new KPPException(11001008, "mac not found"));
            }
            else {
                if (manager.passDeviceId == null) {
                    final String deviceId = manager.fetchPassDeviceId();
                    if (deviceId == null) {
                        manager.failPassCallback(new KPPException(11001006, "huawei icce internal fail"));
                        return;
                    }
                    manager.passDeviceId = deviceId;
                }
                // Once the device id is known the request is rejected
                manager.failPassCallback(new KPPException(1001004, "reject!"));
            }
        }
    }
    
    public static String getPendingVin(final BleIcceManager manager) {
        return manager.pendingVin;
    }
    
    /**
     * Support is granted only when isMeetPreCondition returns result code 0 for this app's package
     * name; a RemoteException or a null kppService leads to failure 11001006. Only RemoteException
     * is caught, so walletService must be non-null.
     */
    public static void checkWalletPass(final BleIcceManager manager) {
        final KPPService kppService = manager.kppService;
        if (kppService != null) {
            final ServiceLogger logger = kppService.logger;
            if (logger.enabled) {
                logger.delegate.logInfoMessage("BleIcceManager", "call checkWalletPass");
            }
        }
        boolean isSupport = false;
        if (manager.kppService == null) {
            AppLogger.logError("BleIcceManager", "kppService is null");
        }
        else {
            try {
                final ServiceLogger logger = manager.kppService.logger;
                if (logger.enabled) {
                    logger.delegate.logErrorMessage("BleIcceManager", "call isMeetPreCondition");
                }
                final String packageName = manager.kppService.getPackageName();
                final ServiceLogger packageLogger = manager.kppService.logger;
                final String packageMessage = "app packageName " + packageName;
                if (packageLogger.enabled) {
                    packageLogger.delegate.logErrorMessage("BleIcceManager", packageMessage);
                }
                final Response response = manager.walletService.isMeetPreCondition(packageName);
                final ServiceLogger resultLogger = manager.kppService.logger;
                final String resultMessage = "isMeetPreCondition resultCode: " + response.getResultCode();
                if (resultLogger.enabled) {
                    resultLogger.delegate.logErrorMessage("BleIcceManager", resultMessage);
                }
                if (response.getResultCode() == 0) {
                    isSupport = true;
                }
            }
            catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        if (!isSupport) {
            AppLogger.logWarn("BleIcceManager", "Not agreed huawei protocol");
            manager.failPassCheck(new KPPException(11001006, "Not agreed huawei protocol"));
        }
        else {
            // With support confirmed, the device id is fetched once and cached, and the pending
            // check callback then fails with 1001004, as in requestWalletPass.
            if (manager.passDeviceId == null) {
                final String deviceId = manager.fetchPassDeviceId();
                if (deviceId == null) {
                    manager.failPassCheck(new KPPException(11001006, "huawei icce internal fail"));
                    return;
                }
                manager.passDeviceId = deviceId;
            }
            manager.failPassCheck(new KPPException(1001004, "reject!"));
        }
    }
    
    /**
     * Cancels and clears the request timer; calling it again with no timer does nothing.
     */
    public static void cancelRequestTimer(final BleIcceManager manager) {
        final Timer timer = manager.requestTimer;
        if (timer != null) {
            timer.cancel();
            manager.requestTimer = null;
        }
    }
    
    /**
     * Delivers the failure once and clears passCheckCallback and pendingVin even if onFailure
     * throws RemoteException; with no pending callback the error is dropped.
     */
    public final void failPassCheck(final KPPException error) {
        final IWalletPassCheckCallback callback = this.passCheckCallback;
        if (callback != null) {
            try {
                callback.onFailure(error);
            }
            catch (RemoteException e) {
                e.printStackTrace();
            }
            this.passCheckCallback = null;
            this.pendingVin = null;
        }
    }
    
    /**
     * Registers at most once while listenerRegistered is true; baseService must be set, because
     * its package name is sent along with the listener.
     */
    public final void registerWalletListener() {
        synchronized (this) {
            if (!this.listenerRegistered && this.walletService != null) {
                try {
                    final Response response = this.walletService.registerListener(this.baseService.getPackageName(), this.walletListener);
                    AppLogger.logInfo("BleIcceManager", "registerListener resultCode: " + response.getResultCode());
                    if (response.getResultCode() == 0) {
                        synchronized (this) {
                            this.listenerRegistered = true;
                        }
                    }
                }
                catch (RemoteException e) {
                    AppLogger.logErrorWithCause("BleIcceManager", "Register listener failed", e);
                }
            }
        }
    }
    
    public static IBleWalletService setWalletService(final BleIcceManager manager, final IBleWalletService service) {
        manager.walletService = service;
        return service;
    }
    
    public static void notifyWearFailure(final BleIcceManager manager, final KPPException error) {
        manager.failWearCallback(error);
    }
    
    /**
     * Without a binder this only starts binding. Otherwise it makes sure the listener is
     * registered, polls every stored MAC, and then reports each VIN's state to KPPService.
     */
    public synchronized void refreshBluetoothStates() {
        if (this.walletService == null) {
            this.bindWalletService();
        }
        else {
            this.registerWalletListener();
            if (this.walletService != null) {
                for (final Map.Entry<String, String> entry : this.vinToMac.entrySet()) {
                    try {
                        // A DeviceState is created the first time a VIN is seen and reused after
                        // that, so a failed poll keeps the earlier values.
                        if (!this.vinToDeviceState.containsKey(entry.getKey())) {
                            this.vinToDeviceState.put(entry.getKey(), new DeviceState());
                        }
                        final DeviceState state = this.vinToDeviceState.get(entry.getKey());
                        // Only result code 0 updates the state; a RemoteException skips just this
                        // VIN.
                        final BleStateResponse stateResponse = this.walletService.getBluetoothState(entry.getValue());
                        if (stateResponse.getResultCode() == 0) {
                            state.bluetoothState = stateResponse.getState();
                        }
                        // The auth status is stored only when it is non-null with result code 0;
                        // otherwise an older successful status stays in place.
                        final BleProcedureStatus status = this.walletService.getProcedureStatus(entry.getValue(), "auth");
                        if (status == null || status.getResultCode() != 0) {
                            continue;
                        }
                        state.procedureStatuses.put("auth", status);
                    }
                    catch (RemoteException e) {
                        continue;
                    }
                }
                // Mapping: bluetoothState 1 reports CONNECTING; 2 reports
                // BUILD_SECURE_SESSION_SUCCESS when the stored auth status has execute status 1,
                // and CONNECTED otherwise; any other value, including the initial -1, reports
                // nothing. kppService must be non-null here.
                for (final String vin : this.vinToDeviceState.keySet()) {
                    final DeviceState state = this.vinToDeviceState.get(vin);
                    if (state != null) {
                        if (state.bluetoothState != 1) {
                            if (state.bluetoothState != 2) {
                                continue;
                            }
                            final BleProcedureStatus authStatus = state.procedureStatuses.get("auth");
                            if (authStatus != null && authStatus.getExecuteStatus() == 1) {
                                this.kppService.notifyBleState(vin, BleEventInterface.State.BUILD_SECURE_SESSION_SUCCESS, null);
                            }
                            else {
                                this.kppService.notifyBleState(vin, BleEventInterface.State.CONNECTED, null);
                            }
                        }
                        else {
                            this.kppService.notifyBleState(vin, BleEventInterface.State.CONNECTING, null);
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Writes one row for each VIN found in any of the four maps. org.json's put removes a key
     * whose value is null, so a VIN known only by MAC is written as {"vin":"V1","mac":"AA:BB"},
     * which the constructor reads back through its has checks.
     */
    public final void saveDeviceDb() {
        final JSONArray rows = new JSONArray();
        final Set keys = new HashSet();
        keys.addAll(this.vinToPassId.keySet());
        keys.addAll(this.vinToWearPassId.keySet());
        keys.addAll(this.vinToMac.keySet());
        keys.addAll(this.vinToHashCode.keySet());
        java.util.Iterator iterator = keys.iterator();
        while (iterator.hasNext()) {
            String key = (String)iterator.next();
            try {
                final JSONObject obj = new JSONObject();
                obj.put("vin", (Object)key);
                obj.put("passId", (Object)this.vinToPassId.get(key));
                obj.put("wearPassId", (Object)this.vinToWearPassId.get(key));
                obj.put("mac", (Object)this.vinToMac.get(key));
                obj.put("hashCode", (Object)this.vinToHashCode.get(key));
                rows.put((Object)obj);
            }
            catch (JSONException e) {
                // A failing row is logged and left out, and the file is still written with the
                // remaining rows.
                AppLogger.logErrorWithCause("BleIcceManager", "Save DB failed", (Throwable)e);
            }
        }
        // Each call replaces the whole file with the new array.
        KppConstants.writeFile("icceDb.txt", rows.toString());
    }
    
    public final void cancelBindTimer() {
        if (this.bindTimer != null) {
            this.bindTimer.cancel();
            this.bindTimer = null;
        }
    }
    
    public static boolean setListenerRegistered(final BleIcceManager manager, final boolean registered) {
        manager.listenerRegistered = registered;
        return registered;
    }
    
    public static IBleWalletService setWearService(final BleIcceManager manager, final IBleWalletService service) {
        manager.wearService = service;
        return service;
    }
    
    public static void notifyPassFailure(final BleIcceManager manager, final KPPException error) {
        manager.failPassCallback(error);
    }
    
    /**
     * Detaches only the Service that was attached; any other instance leaves the state unchanged.
     * The wallet binder and the listener flag are left as they are.
     */
    public synchronized void unregisterFromService(final Service service) {
        if (this.baseService == service) {
            if (BleIcceManager.notifyReceiver != null) {
                service.unregisterReceiver(BleIcceManager.notifyReceiver);
                BleIcceManager.notifyReceiver = null;
            }
            this.baseService = null;
        }
    }
    
    /**
     * On a repeat call the first Service is kept. The call then only refreshes states, and only
     * when a binder exists and at least one pass id is stored.
     */
    public synchronized void attachService(final Service service) {
        if (this.baseService != null) {
            if (this.walletService != null) {
                if (!this.vinToPassId.isEmpty()) {
                    this.refreshBluetoothStates();
                }
                else {
                    AppLogger.logWarn("BleIcceManager", "Pass is empty, init wallet later");
                }
            }
            return;
        }
        // baseService must be set first, because bindWalletService refuses to bind without it.
        this.baseService = service;
        if (this.walletService == null) {
            this.bindWalletService();
        }
        else {
            AppLogger.logInfo("BleIcceManager", "Already connected to wallet service");
        }
        // The receiver is static, so it is registered once across calls and listens for the
        // wallet's notify-event broadcast action.
        if (BleIcceManager.notifyReceiver == null) {
            BleIcceManager.notifyReceiver = new CardStatusReceiver(this);
            final IntentFilter filter = new IntentFilter();
            filter.addAction("com.huawei.wallet.action.notify_event_type");
            service.registerReceiver(BleIcceManager.notifyReceiver, filter);
        }
    }
    
    /**
     * Same steps as requestWalletPass, using wearMac, the cached wear device id and wearCallback:
     * 11001008 when no MAC is found, 11001006 when no id can be fetched, and 1001004 otherwise.
     */
    public static void requestWearPass(final BleIcceManager manager) {
        final KPPService kppService = manager.kppService;
        if (kppService != null) {
            final ServiceLogger logger = kppService.logger;
            if (logger.enabled) {
                logger.delegate.logInfoMessage("BleIcceManager", "call requestWearPass");
            }
            if (manager.lookupMac(manager.wearMac) == null) {
                manager.failWearCallback(new KPPException(11001008, "mac not found"));
            }
            else {
                if (manager.wearPassDeviceId == null) {
                    final String deviceId = manager.fetchWearDeviceId();
                    if (deviceId == null) {
                        manager.failWearCallback(new KPPException(11001006, "huawei icce internal fail"));
                        return;
                    }
                    manager.wearPassDeviceId = deviceId;
                }
                manager.failWearCallback(new KPPException(1001004, "reject!"));
            }
        }
    }
    
    /**
     * Delivers the failure once and clears wearCallback and wearMac even if onFailure throws
     * RemoteException.
     */
    public final void failWearCallback(final KPPException error) {
        final IWearPassCallback callback = this.wearCallback;
        if (callback != null) {
            try {
                callback.onFailure(error);
            }
            catch (RemoteException e) {
                e.printStackTrace();
            }
            this.wearCallback = null;
            this.wearMac = null;
        }
    }
    
    /**
     * No precondition check is made here. The wear device id is fetched once and cached, and the
     * result goes to carKeyCallback: 11001006 when no id can be fetched, 1001004 otherwise.
     */
    public static void checkWearPass(final BleIcceManager manager) {
        final KPPService kppService = manager.kppService;
        if (kppService != null) {
            final ServiceLogger logger = kppService.logger;
            if (logger.enabled) {
                logger.delegate.logInfoMessage("BleIcceManager", "call checkWearPass");
            }
        }
        if (manager.wearPassDeviceId == null) {
            final String deviceId = manager.fetchWearDeviceId();
            if (deviceId == null) {
                manager.failCarKeyCallback(new KPPException(11001006, "huawei icce internal fail"));
                return;
            }
            manager.wearPassDeviceId = deviceId;
        }
        manager.failCarKeyCallback(new KPPException(1001004, "reject!"));
    }
    
    /**
     * Returns the remote pass device id for walletTypeId, or null on RemoteException. The result
     * code is only logged, and the id in the response is returned whatever the code is.
     */
    public final String fetchPassDeviceId() {
        try {
            final KPPService kppService = this.kppService;
            if (kppService != null) {
                final ServiceLogger logger = kppService.logger;
                if (logger.enabled) {
                    logger.delegate.logErrorMessage("BleIcceManager", "call getPassDeviceId");
                }
            }
            final PassResponse response = this.walletService.getPassDeviceId(this.walletTypeId);
            final KPPService resultService = this.kppService;
            if (resultService != null) {
                final ServiceLogger logger = resultService.logger;
                final String message = "getPassDeviceId resultCode: " + response.getResultCode();
                if (logger.enabled) {
                    logger.delegate.logErrorMessage("BleIcceManager", message);
                }
            }
            return response.getPassDeviceId();
        }
        catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }
    
    /**
     * Binds the wallet app's BLE car-key service component with BIND_AUTO_CREATE. A fresh 3000 ms
     * timeout task replaces any pending one before each bind; without a baseService nothing is
     * bound or scheduled.
     */
    public final void bindWalletService() {
        final Intent bindIntent = new Intent();
        bindIntent.setComponent(new ComponentName("com.huawei.wallet", "com.huawei.wallet.passcommon.business.bluetooth.service.BleCarKeyService"));
        if (this.baseService != null) {
            this.cancelBindTimer();
            (this.bindTimer = new Timer()).schedule(new WalletBindTimeoutTask(this), 3000L);
            AppLogger.logInfo("BleIcceManager", "bind huawei wallet service");
            this.baseService.bindService(bindIntent, this.walletConnection, Context.BIND_AUTO_CREATE);
        }
        else {
            AppLogger.logError("BleIcceManager", "bind huawei wallet service fail, base service is null");
        }
    }
    
    public final String fetchWearDeviceId() {
        // The id is fetched on a worker thread; this call blocks until it is delivered
        final BlockingResult result = new BlockingResult<>();
        new Thread(new DeviceIdTask(this, result)).start();
        // Any exception while waiting, including interruption, yields null, which callers report
        // as 11001006.
        try {
            return (String)result.getValue();
        }
        catch (Exception e) {
            return null;
        }
    }
    
    /**
     * Delivers the failure once and clears carKeyCallback and pendingCarKey even if onFailure
     * throws RemoteException.
     */
    public final void failCarKeyCallback(final KPPException error) {
        final CarKeyCallback callback = this.carKeyCallback;
        if (callback != null) {
            try {
                callback.onFailure(error);
            }
            catch (RemoteException e) {
                e.printStackTrace();
            }
            this.carKeyCallback = null;
            this.pendingCarKey = null;
        }
    }
    
    /**
     * Resolves a MAC for a VIN: first from a connected device whose name ends with the VIN's last
     * 16 characters, then from the stored vinToMac entry. Example: vin "AB1234567890CDEFGH" has
     * the tail "1234567890CDEFGH", so a device named "KEY_1234567890CDEFGH" matches.
     */
    public final String lookupMac(final String vin) {
        final KPPService kppService = this.kppService;
        if (kppService == null) {
            AppLogger.logError("BleIcceManager", "kppService is null");
            return null;
        }
        String lookupMac = null;
        // Devices are matched by the last 16 characters of their name and the VIN
        for (final BleDevice device : kppService.getConnectedDevices()) {
            if (device.getName() != null && device.getName().length() >= 16) {
                final String nameTail = device.getName().substring(device.getName().length() - 16);
                // vin must hold at least 16 characters, or substring throws; device names shorter
                // than 16 characters are skipped.
                if (vin.substring(vin.length() - 16).equals(nameTail)) {
                    lookupMac = device.getMac();
                    // A live match overwrites the stored MAC and saves the DB at once, so the
                    // newest address survives a restart.
                    this.vinToMac.put(vin, lookupMac.toUpperCase());
                    this.saveDeviceDb();
                    break;
                }
            }
        }
        // A device MAC equal to the text "null" counts as no match, and the stored value is used
        // instead.
        if (lookupMac == null || lookupMac.equals("null")) {
            lookupMac = this.vinToMac.get(vin);
        }
        // The result is always upper-case, matching how MACs are stored.
        if (lookupMac != null && !lookupMac.equals("null")) {
            return lookupMac.toUpperCase();
        }
        final ServiceLogger logger = this.kppService.logger;
        final String message = "MAC of " + vin + " not found";
        if (logger.enabled) {
            logger.delegate.logErrorMessage("BleIcceManager", message);
        }
        return null;
    }
    
    /**
     * Delivers the failure once and clears passCallback and passMac even if onFailure throws
     * RemoteException.
     */
    public final void failPassCallback(final KPPException error) {
        final IWalletPassCallback callback = this.passCallback;
        if (callback != null) {
            try {
                callback.onFailure(error);
            }
            catch (RemoteException e) {
                e.printStackTrace();
            }
            this.passCallback = null;
            this.passMac = null;
        }
    }
    
    /**
     * Per-VIN snapshot kept by refreshBluetoothStates: bluetoothState stays -1 until a poll
     * succeeds, and procedureStatuses holds the last good status per procedure name, which this
     * class fills only under "auth".
     */
    public static class DeviceState
    {
        public Map<String, BleProcedureStatus> procedureStatuses = new HashMap<>();
        public int bluetoothState = -1;
    }
}
