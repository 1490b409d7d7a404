/*
 * Exposes the service's operations to bound clients as the implementation of the KppService.Stub
 * binder interface, turning each incoming call into work on the single KPPService it holds. Most
 * methods forward straight to that service's helpers (authManager, bleManager, carOpManager,
 * dkdStore, sessionController) or to static state in BleWakeConfig and ByteUtils, while many
 * others answer at once through their callback with a KPPException. Operations that need a
 * logged-in session check initStateChecker and then authManager.isReady() before acting. The
 * registered-car list is an in-memory list in BleWakeConfig that each change rewrites into
 * SharedPreferences, and registerPc and registerUc keep BleWakeConfig's last connected VIN in step
 * with connect and disconnect.
 */
package com.fennetix;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;

import com.fennetix.ble_sdk.ble.data.BleDevice;
import com.fennetix.dkfjava.api.DkfBase;
import com.fennetix.dkfjava.utils.KppException;
import com.fennetix.kppsdkv2.digitalkey.AuthType;
import com.fennetix.kppsdkv2.digitalkey.callback.BleEventInterface;
import com.fennetix.kppsdkv2.digitalkey.callback.ContinueOperationCallback;
import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;
import com.fennetix.kppsdkv2.service.BleWakeUpService;
import com.fennetix.kppsdkv2.service.KPPService;
import com.fennetix.uauth.RemoteAuthenticatorType;
import com.fennetix.uauth.RemoteUAuthApi;
import com.fennetix.uauth.UAuthApi;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务间通信绑定类，实现对外提供的接口方法服务
 */

public class KppRemoteBinder extends KppService.Stub {

    /**
     * The one service every method reads through. Nothing here checks it for null, so the
     * constructor must receive a live instance or the first call that touches it throws.
     */
    public final KPPService service;

    public KppRemoteBinder(KPPService service) {
        this.service = service;
    }

    /**
     * A missing authManager is logged and reported as not authorized instead of throwing back
     * across the binder.
     */
    @Override
    public boolean isAuthorized() throws RemoteException {
        if (service.authManager != null) {
            return service.authManager.isReady();
        } else {
            service.logger.logErrorMessage(KPPService.LOG_TAG, "authManager is null");
            return false;
        }
    }

    /**
     * The scan result is converted to a BleDevice before the initialization check, so conversion
     * runs even for results that are then dropped. Results are only forwarded once
     * bleManager.initialized is true, which the direct start path of registerODListener sets;
     * earlier scans are logged and discarded.
     */
    @Override
    public void reportScanResult(ScanResult scanResult) {
        AppRuntime converter = AppRuntime.Holder.INSTANCE;
        BleDevice bleDevice = AppRuntime.toBleDevice(scanResult);
        if (service.bleManager != null && service.bleManager.initialized) {
            service.logger.logDebugMessage(KPPService.LOG_TAG,
                    "bluetoothManager onScannedDevice " + bleDevice.getMac());
            service.bleManager.onScanResult(bleDevice, scanResult);
        } else {
            service.logger.logErrorMessage(KPPService.LOG_TAG,
                    "bluetoothManager is not initialized");
        }
    }

    /**
     * The raw authenticator type is mapped before calling removeUserCredentialBinding, and that
     * call's boolean is returned. Types 0 and 1 become PASSWORD and FINGERPRINT, 2 and 3 both
     * become SEAMLESS, and any other value becomes null. The second argument is 3 only for type 3
     * and 2 otherwise: type 3 gives (SEAMLESS, 3), type 2 gives (SEAMLESS, 2), and type 7 gives
     * (null, 2).
     */
    @Override
    public boolean isTypeAvailable(RemoteAuthenticatorType remoteAuthenticatorType)
            throws RemoteException {
        int type = remoteAuthenticatorType.getAuthenticatorType();
        return service.authManager.uAuthApi.removeUserCredentialBinding(type == 0 ? UAuthApi.AuthenticatorType.PASSWORD
                : type == 1 ? UAuthApi.AuthenticatorType.FINGERPRINT
                : type != 2 && type != 3 ? null : UAuthApi.AuthenticatorType.SEAMLESS, type == 3 ? 3 : 2);
    }

    /**
     * Returns BleWakeConfig.lastConnectVin, which registerPc sets to the VIN it connects and
     * registerUc sets to null, so this yields null after a disconnect request.
     */
    @Override
    public String getSdkVersion() throws RemoteException {
        return BleWakeConfig.lastConnectVin;
    }

    /**
     * Hands the owner name to service.rebuildDkdChain and returns without reporting a result.
     */
    @Override
    public void removeKey(String ownerName) throws RemoteException {
        service.rebuildDkdChain(ownerName);
    }

    @Override
    public String getToken() throws RemoteException {
        // the auto login's second value: the mobile that login stored
        return ByteUtils.mobile;
    }

    /**
     * Only stores the id into service.ownerName; nothing is removed or persisted here.
     */
    @Override
    public void deleteEntry(String ownerId) throws RemoteException {
        service.ownerName = ownerId;
    }

    /**
     * Without prefs nothing is cleared, not even the in-memory list. Otherwise the list is cleared
     * first and then the now empty list is written, so memory and storage end up matching;
     * commit() writes synchronously on the binder thread.
     */
    @Override
    public void release() throws RemoteException {
        if (BleWakeConfig.prefs == null) {
            AppLogger.logError("BleWakeConfig", "wakeConfig is null");
        } else {
            BleWakeConfig.xiaomiRegisteredCars.clear();
            // The stored value is a fresh HashSet copy of the list, so the saved form keeps no
            // order and any duplicates in the list collapse to one entry.
            BleWakeConfig.prefs.edit().putStringSet("xiaomiRegisteredCars",
                    new HashSet<>(BleWakeConfig.xiaomiRegisteredCars)).commit();
        }
    }

    /**
     * When prefs is null this answers false even if the in-memory list still holds entries. The
     * scan calls equals on each stored element with vin as the argument, so a null vin never
     * matches.
     */
    @Override
    public boolean hasEntry(String vin) throws RemoteException {
        SharedPreferences wakeConfig = BleWakeConfig.prefs;
        if (wakeConfig != null) {
            Iterator<String> iterator = BleWakeConfig.xiaomiRegisteredCars.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().equals(vin)) {
                    return true;
                }
            }
            return false;
        }
        AppLogger.logError("BleWakeConfig", "wakeConfig is null");
        return false;
    }

    /**
     * With prefs present the list field itself is returned, not a copy; a null prefs gives a new
     * empty list.
     */
    @Override
    public List<String> listAll() throws RemoteException {
        List<String> list;
        if (BleWakeConfig.prefs == null) {
            AppLogger.logError("BleWakeConfig", "wakeConfig is null");
            list = new ArrayList<>();
        } else {
            list = BleWakeConfig.xiaomiRegisteredCars;
        }
        return list;
    }

    /**
     * List.remove(Object) drops only the first equal element, so a VIN added twice stays in the
     * list once and therefore stays in the saved set too.
     */
    @Override
    public void clearEntry(String vin) throws RemoteException {
        if (BleWakeConfig.prefs == null) {
            AppLogger.logError("BleWakeConfig", "wakeConfig is null");
        } else {
            BleWakeConfig.xiaomiRegisteredCars.remove(vin);
            BleWakeConfig.prefs.edit().putStringSet("xiaomiRegisteredCars",
                    new HashSet<>(BleWakeConfig.xiaomiRegisteredCars)).commit();
        }
    }

    /**
     * Adds without checking for an existing entry, so repeated calls put duplicates in the list,
     * though the saved set holds the VIN once.
     */
    @Override
    public void addEntry(String vin) throws RemoteException {
        if (BleWakeConfig.prefs == null) {
            AppLogger.logError("BleWakeConfig", "wakeConfig is null");
        } else {
            BleWakeConfig.xiaomiRegisteredCars.add(vin);
            BleWakeConfig.prefs.edit().putStringSet("xiaomiRegisteredCars",
                    new HashSet<>(BleWakeConfig.xiaomiRegisteredCars)).commit();
        }
    }

    /**
     * The id is resolved lazily: the cached field, then the "DeviceId" preference, then a new id
     * from DkfBase.deviceIdGet() decoded with the platform charset and written back. First call
     * with nothing stored generates and saves; later calls return the field. An empty stored
     * preference is not null, so it is cached and returned as is, yet being empty it is read again
     * on the next call.
     */
    @Override
    public String getStatus() throws RemoteException {
        if (!TextUtils.isEmpty(service.ownerId)){
            return service.ownerId;
        }
        service.ownerId = ByteUtils.readPref("DeviceId");
        if (service.ownerId == null) {
            byte[] deviceId = DkfBase.deviceIdGet();
            service.ownerId = new String(deviceId);
            ByteUtils.writePref("DeviceId", service.ownerId);
        }
        return service.ownerId;
    }

    /**
     * Returns the done flag of initStateChecker, the same gate registerPc and
     * connectWithCredential use; unlike registerPc there is no null check on the checker here.
     */
    @Override
    public boolean isBusy() throws RemoteException {
        return service.initStateChecker.isDone();
    }

    /**
     * Delegates to service.logoutSdk() and returns nothing to the caller.
     */
    @Override
    public void start() throws RemoteException {
        service.logoutSdk();
    }

    /**
     * Reports whether Bluetooth is on, asking bleManager with the application context.
     */
    @Override
    public boolean isRunning() {
        return service.bleManager.isBluetoothOn(service.getApplication());
    }

    /**
     * Reports whether location is on, asking bleManager with the application context.
     */
    @Override
    public boolean isInitialized() {
        return service.bleManager.isLocationOn(service.getApplication());
    }

    /**
     * Reflects bleManager.initialized, which registerODListener sets on its direct start path; a
     * null bleManager reports false.
     */
    @Override
    public boolean isSecure() throws RemoteException {
        if (service.bleManager != null){
            return service.bleManager.initialized;
        } else {
            service.logger.logErrorMessage(KPPService.LOG_TAG, "bluetoothManager is null");
            return false;
        }
    }

    /**
     * The value sent is the enum ordinal, so reordering the BLE state constants changes the
     * numbers every client receives.
     */
    @Override
    public int getState() throws RemoteException {
        return service.getBleState().ordinal();
    }

    @Override
    public String getUserInfo() throws RemoteException {
        // the auto login's first value: the user id that login stored
        return ByteUtils.userId;
    }

    /**
     * Always fails at once through the callback with code 1001004; no work is started.
     */
    @Override
    public void attachCallback(String vin, IGenericCallback callback)
            throws RemoteException {
        callback.onFailure(
                new KPPException(1001004, "only use network sdk can do this"));
    }

    /**
     * Looks the VIN up with BleWakeConfig.findHistoryCar and returns that result unchanged.
     */
    @Override
    public String mapKey(String vin) throws RemoteException {
        return BleWakeConfig.findHistoryCar(vin);
    }

    /**
     * True only when a carOpManager exists and its session is active; a null manager gives false.
     */
    @Override
    public boolean isEnabled() throws RemoteException {
        SecureSessionManager carOpManager = service.carOpManager;
        return carOpManager != null && carOpManager.isSessionActive();
    }

    /**
     * service.appServiceClassName is updated even when prefs is null; the stored value and
     * BleWakeConfig.appServiceName change only when prefs exists, with the write committed before
     * the static field is set.
     */
    @Override
    public void removeEntry(String appServiceName) throws RemoteException {
        service.appServiceClassName = appServiceName;
        SharedPreferences wakeConfig = BleWakeConfig.prefs;
        if (wakeConfig == null) {
            AppLogger.logError("BleWakeConfig", "wakeConfig is null");
        } else {
            wakeConfig.edit().putString("appServiceName", appServiceName).commit();
            BleWakeConfig.appServiceName = appServiceName;
        }
    }

    /**
     * Returns the MAC of the currently connected device as reported by the service.
     */
    @Override
    public String getUserId() throws RemoteException {
        return service.getConnectedMac();
    }

    /**
     * Answers whether the service has a key-list update pending, via
     * KPPService.hasPendingDkListUpdate.
     */
    @Override
    public boolean isLocked() throws RemoteException {
        return KPPService.hasPendingDkListUpdate(service);
    }

    /**
     * Any exception, such as a null dkdStore or prefs, is swallowed, so the caller cannot tell
     * whether the flag was saved.
     */
    @Override
    public void setEnabled(boolean autoConnect) throws RemoteException {
        try {
            SharedPreferences.Editor editor = service.dkdStore.prefs.edit();
            editor.putBoolean("autoConnect", autoConnect);
            editor.commit();
        } catch (Exception e) {
        }
    }

    /**
     * Queues SDK initialization on the service with the given authenticator and callback; the
     * result arrives through initCallback.
     */
    @Override
    public void bindAuthenticator(RemoteUAuthApi remoteUAuthApi, InitCallback initCallback) {
        service.enqueueInitSdk(remoteUAuthApi, initCallback);
    }

    /**
     * The LinkedHashSet drops duplicate VINs. A null array makes Arrays.asList throw, and that
     * exception is swallowed with the rest, leaving the stored list unchanged.
     */
    @Override
    public void setAllowedList(String[] vins) throws RemoteException {
        try {
            UserDataStore dkdStore = service.dkdStore;
            LinkedHashSet<String> set = new LinkedHashSet<>(Arrays.asList(vins));
            SharedPreferences.Editor editor = dkdStore.prefs.edit();
            editor.putStringSet("autoConnectList", set);
            editor.commit();
        } catch (Exception e) {
        }
    }

    /**
     * Installs the given interface as the service's logger target.
     */
    @Override
    public void registerRdListener(ILogInterface bleCallback0) {
        service.installLogger(bleCallback0);
    }

    /**
     * Hands the interface to the service as its network client.
     */
    @Override
    public void registerRcListener(DkdInterface dkdInterface) {
        service.setNetworkClient(dkdInterface);
    }

    /**
     * Brings up BLE and reports through a stub wrapping the caller's callback, with four outcomes.
     * Already initialized reports success at once. A KPPException from the permission check or
     * initBle reports its code and description. On API 26 or later with no service connection yet,
     * it binds BleWakeUpService and returns, leaving the result to BleServiceConnection. Otherwise
     * startBle runs, initialized is set and success is reported.
     */
    @Override
    public void registerODListener(InitBleCallback initBleCallback) {
        service.logger.logDebugMessage(KPPService.LOG_TAG, "call initBLE");
        BindingSession bindingSession = service.bleManager;
        Application application = service.getApplication();
        InitBleCallbackStub initBleCallbackStub = new InitBleCallbackStub(this, initBleCallback);
        // initReceiver ensures the Bluetooth and location change receiver is registered with the
        // application only once across repeated calls; nothing here ever resets it.
        if (!bindingSession.initReceiver) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            intentFilter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
            application.registerReceiver(bindingSession.bluetoothReceiver, intentFilter);
            bindingSession.initReceiver = true;
        }
        // A repeat call after initialization reports success without re-checking permissions or
        // Bluetooth state.
        if (bindingSession.initialized) {
            bindingSession.kppService.logger.logDebugMessage(BindingSession.LOG_TAG,
                    "Ble is already initialized");
            bindingSession.kppService.logger.logDebugMessage(BindingSession.LOG_TAG,
                    "Init ble success");
            try {
                initBleCallbackStub.onInitSuccess();
            } catch (RemoteException e1) {
                e1.printStackTrace();
            }
            return;
        }
        bindingSession.kppService.logger.logDebugMessage(BindingSession.LOG_TAG, "Start init ble");
        try {
            // checkPermissions runs before initBle, so a permission failure stops the method
            // before any BLE setup or service binding.
            bindingSession.checkPermissions(application);
            bindingSession.initBle(application);
        } catch (KPPException bluetoothFailure) {
            bindingSession.kppService.logger.logErrorMessage(BindingSession.LOG_TAG,
                    "Init ble failed", bluetoothFailure);
            try {
                initBleCallbackStub.onInitFailure(bluetoothFailure.getCode(),
                        bluetoothFailure.getDescription());
            } catch (RemoteException e1) {
                e1.printStackTrace();
            }
            return;
        }
        boolean bluetooth_lib_support = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
        // Only the first call on API 26 or later binds; once serviceConnection is assigned, later
        // calls skip this block and take the direct startBle path below.
        if (bluetooth_lib_support && bindingSession.serviceConnection == null) {
            Intent bindIntent = new Intent(application, BleWakeUpService.class);
            bindingSession.serviceConnection = new BleServiceConnection(bindingSession,
                    initBleCallbackStub);
            bindingSession.kppService.logger.logDebugMessage(BindingSession.LOG_TAG,
                    "start bind ble service");
            // When bindService returns false, failure code 1001001 is reported, but
            // serviceConnection stays assigned, so the next call goes to the direct start path.
            if (!application.bindService(bindIntent, bindingSession.serviceConnection,
                    Context.BIND_AUTO_CREATE)) {
                bindingSession.kppService.logger.logErrorMessage(BindingSession.LOG_TAG,
                        "Init ble failure: bind ble service fail");
                try {
                    initBleCallbackStub.onInitFailure(1001001,
                            "bind ble service fail");
                } catch (RemoteException e1) {
                    e1.printStackTrace();
                }
                return;
            }
            bindingSession.kppService.logger.logDebugMessage(BindingSession.LOG_TAG,
                    "bind ble service success");
            // A successful bind is not yet a successful init: this path neither sets initialized
            // nor calls the callback, which BleServiceConnection receives instead.
            return;
        }
        // initialized is set only after startBle returns, and success is reported after the flag,
        // so a callback that queries isSecure already sees true.
        try {
            bindingSession.startBle(application);
            bindingSession.kppService.logger.logDebugMessage(BindingSession.LOG_TAG,
                    "Init ble success");
            bindingSession.initialized = true;
            initBleCallbackStub.onInitSuccess();
        } catch (RemoteException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Delegates the logout and reset to the static KPPService.logoutAndReset with this binder's
     * service.
     */
    @Override
    public void reset() throws RemoteException {
        KPPService.logoutAndReset(service);
    }

    /**
     * Starts an OTA run for the VIN through bleManager; progress goes to the given callback.
     */
    @Override
    public void registerLc(String vin, IBleOtaStatusCallback callback)
            throws RemoteException {
        service.bleManager.startOta(vin, callback);
    }

    /**
     * Requires a logged-in user. The NFC auth type from dkdStore selects a stored key hash by its
     * type value, the hex hash is decoded to bytes, and dkId is encoded with the platform charset
     * before DkfBase.reqCertifyVehicle builds the data. Every failure, including a KppException
     * from DkfBase, ends in null, so callers must treat null as failure.
     */
    @Override
    public byte[] readBytes(String dkId, int dkType) throws RemoteException {
        if (service.userId == null) {
            service.logger.logErrorMessage(KPPService.LOG_TAG, "getNfcCertifyData fail: not login sdk");
            return null;
        }
        try {
            AuthType authType = service.dkdStore.getNfcAuthType();
            if (authType == null) {
                service.logger.logErrorMessage(KPPService.LOG_TAG,
                        "getNfcCertifyData fail: getNfcAuthType fail");
                return null;
            }
            service.logger.logErrorMessage(KPPService.LOG_TAG,
                    "authType: " + authType.getAuthTypeValue());
            String dkdHash = service.dkdStore.findHashByAuthType(authType.getAuthTypeValue());
            service.logger.logErrorMessage(KPPService.LOG_TAG, "dkdHash: " + dkdHash);
            if (dkdHash == null) {
                service.logger.logErrorMessage(KPPService.LOG_TAG,
                        "getNfcCertifyData fail: dkdHash is null");
                return null;
            }
            // Only the reqCertifyVehicle call is timed; the gap is wall-clock milliseconds, so a
            // system clock change during the call skews the logged figure.
            long startTime = System.currentTimeMillis();
            byte[] certifyData = DkfBase.reqCertifyVehicle(dkType,
                    HexUtils.fromHex(dkdHash.toCharArray()), dkId.getBytes());
            long endTime = System.currentTimeMillis();
            service.logger.logErrorMessage(KPPService.LOG_TAG,
                    "certifyVehicleReq time: " + (endTime - startTime));
            return certifyData;
        } catch (KppException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Always fails at once through the callback with code 11001007; no work is started.
     */
    @Override
    public void unregisterLd(String vin, IWearPassCallback iWearPassCallback) throws RemoteException {
        iWearPassCallback.onFailure(
                new KPPException(11001007, "huawei icce unsupported"));
    }

    /**
     * Always fails at once with code 1001004; no arguments are used.
     */
    @Override
    public void notifyWithCallback(String vin, String dkId, String userId, IGenericCallback callback) throws RemoteException {
        callback.onFailure(
                new KPPException(1001004, "only use network sdk can do this"));
    }

    /**
     * Always fails at once through the listener with code 1001004.
     */
    @Override
    public void registerEd(String vin, ListenerCallback listenerCallback)
            throws RemoteException {
        listenerCallback.onFailure(new KPPException(1001004,
                "only use network sdk can do this"));
    }

    /**
     * Always fails at once with code 1001004; the map is ignored.
     */
    @Override
    public void replaceMap(String vin, Map map, IGenericCallback callback) throws
            RemoteException {
        callback.onFailure(
                new KPPException(1001004, "only use network sdk can do this"));
    }

    /**
     * Always fails at once with code 1001004; the feature name is ignored.
     */
    @Override
    public void registerDd(String feature, IGenericCallback callback) throws RemoteException {
        callback.onFailure(new KPPException(
                1001004, "only use network sdk can do this"));
    }

    /**
     * Queues a login with only device and user ids; token and dkToken are passed as null, unlike
     * registerTdTagged.
     */
    @Override
    public void registerTd(String deviceId, String userId, ILoginSdkCallback tdCallback)
            throws RemoteException {
        service.enqueueLogin(service.getApplicationContext(), deviceId, userId, null,
                null, tdCallback);
    }

    /**
     * Same login queue as registerTd, but passing both tokens through.
     */
    @Override
    public void registerTdTagged(String deviceId, String userId, String token, String dkToken, ILoginSdkCallback tdCallback)
            throws RemoteException {
        service.enqueueLogin(service.getApplicationContext(), deviceId, userId, token,
                dkToken, tdCallback);
    }

    /**
     * Unlike checkType, the raw int goes straight into AuthType with no mapping, and the
     * authenticator comes from service.uAuthApi rather than authManager.uAuthApi.
     */
    @Override
    public void startAuthentication(RemoteAuthenticatorType remoteAuthenticatorType,
            boolean nfc, IAuthenticateCallback authCallback0) throws RemoteException {
        int type = remoteAuthenticatorType.getAuthenticatorType();
        AuthType authType = new AuthType(type);
        service.setAuthenticator(service.uAuthApi,
                authType, nfc, authCallback0);
    }

    /**
     * Stores the interface and reinitializes callbacks, then keeps exactly one pending
     * periodicForwardTask: a new Handler is made on the work thread's looper the first time, and
     * on later calls the pending task is removed before reposting. The delay of 600000 ms is 600
     * seconds, so the task first runs ten minutes after the latest registration.
     */
    @Override
    public void registerWdListener(IPreInstructionInterface preInstructionInterface) throws
            RemoteException {
        InstructionManager instructionManager = service.sessionController;
        instructionManager.preInstructionInterface = preInstructionInterface;
        instructionManager.initCallback();
        if (instructionManager.workHandler == null) {
            if (instructionManager.workHandler == null) {
                instructionManager.workHandler = new Handler(
                        instructionManager.workThread.getLooper());
            }
        } else {
            instructionManager.workHandler
                    .removeCallbacks(instructionManager.periodicForwardTask);
        }
        instructionManager.workHandler
                .postDelayed(instructionManager.periodicForwardTask,
                        600000L);
    }

    /**
     * Replaces the key-list interface on dkListUpdater; the previous one receives nothing further.
     */
    @Override
    public void registerTcListener(IDKListInterface lcm) {
        service.dkListUpdater.dkListInterface = lcm;
    }

    /**
     * Wraps the callback in a BleEventForwarder and makes it bleManager's only event listener,
     * replacing any earlier one.
     */
    @Override
    public void registerKcListener(BleEventCallback resultCallback) {
        BindingSession bindingSession = service.bleManager;
        BleEventForwarder forwarder = new BleEventForwarder(resultCallback);
        bindingSession.kppService.logger.logErrorMessage(BindingSession.LOG_TAG,"set bleEventImpl");
        bindingSession.eventListener = forwarder;
    }

    /**
     * Queues a key-list update with null ids, whereas submitArrayQd passes specific ids.
     */
    @Override
    public void registerQdListener(UpdateCallback dkListUpdateCallback) {
        service.queueDkListUpdate(null, dkListUpdateCallback);
    }

    /**
     * Queues a key-list update limited to the given ids; both entry points share the service's
     * queue.
     */
    @Override
    public void submitArrayQd(String[] dkIds, UpdateCallback dkListUpdateCallback)
            throws RemoteException {
        service.queueDkListUpdate(dkIds, dkListUpdateCallback);
    }

    /**
     * Checks run in order. A missing or unfinished initStateChecker only logs and returns, so the
     * callback is never called. An auth manager that is not ready fails the callback with 1001002,
     * swallowing any exception it throws, and also broadcasts CONNECT_FAIL. logMacStatus runs
     * before either check. The VIN is stored as last connected before connect starts, so it is
     * recorded even if the connection later fails.
     */
    @Override
    public void registerPc(String vin, IConnectCallback callback) {
        service.logMacStatus(vin);
        ConnectionGate connectionGate = service.initStateChecker;
        if (connectionGate == null || !connectionGate.isDone()) {
            service.logger.logErrorMessage(KPPService.LOG_TAG, "sdk not init");
            return;
        }
        if (!this.service.authManager.isReady()) {
            service.logger.logErrorMessage(KPPService.LOG_TAG, "dkd not init");
            if (callback != null) {
                try {
                    callback.onFailure(new KPPException(1001002,
                            "sdk not login"));
                } catch (Exception e) {
                }
            }
            service.notifyBleState(vin, BleEventInterface.State.CONNECT_FAIL, new KPPException(
                    1001002, "sdk not login"));
            return;
        }
        service.logger
                .logDebugMessage(KPPService.LOG_TAG, "lastConnectVin set to " + vin);
        BleWakeConfig.setLastConnectVin(vin);
        service.bleManager.connect(vin, callback);
    }

    /**
     * The list store for the type holds one JSON object mapping each key to an array of strings.
     * Example: stored {"V1":["a","b"]} with key "V1" returns ["a","b"]. A missing, empty or
     * unparsable value, or an absent key, gives an empty list rather than null.
     */
    @Override
    public List<String> getStoredList(String key, int type) throws RemoteException {
        String listKey = ByteUtils.getListKey(type);
        ArrayList<String> list = new ArrayList<>();
        String stored = ByteUtils.readValue(listKey);
        try {
            if (!TextUtils.isEmpty(stored)) {
                JSONObject object = new JSONObject(stored);
                if (object.has(key)) {
                    JSONArray jsonArray = object.getJSONArray(key);
                    for (int index = 0; index < jsonArray.length(); index++) {
                        list.add(jsonArray.getString(index));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Uses the same two gates as registerPc but has no callback: not initialized just logs, not
     * logged in also broadcasts CONNECT_FAIL. The credential is saved before it is applied, so it
     * stays stored even if applying fails.
     */
    public void connectWithCredential(String vin, String credentialId, String credentialSecret)
            throws RemoteException {
        if (!service.initStateChecker.isDone()) {
            service.logger.logErrorMessage(KPPService.LOG_TAG, "sdk not init");
            return;
        }
        if (!service.authManager.isReady()) {
            service.logger.logErrorMessage(KPPService.LOG_TAG, "dkd not init");
            service.notifyBleState(vin, BleEventInterface.State.CONNECT_FAIL, new KPPException(
                    1001002, "sdk not login"));
            return;
        }
        CredentialStore credentialStore = service.credentialStore;
        credentialStore.credentials.put(vin, new Credential(credentialId, credentialSecret));
        credentialStore.persist();
        service.credentialStore.persist();
        // Example with prefix "ABC": vin "ABC2" takes the preset path and "ABC4" the ordinary one.
        // A null prefix concatenates as "null", so only VINs such as "null1" would count as
        // preset.
        String prefix = service.bleManager.getPresetVinPrefix();
        // preset vins are the prefix followed by 1, 2 or 3
        if (!vin.equals(prefix + "1") && !vin.equals(prefix + "2") && !vin.equals(prefix + "3")) {
            service.bleManager.applyCredential(vin, credentialId, credentialSecret);
        } else {
            service.bleManager.applyPresetCredential(vin, credentialId, credentialSecret);
        }
    }

    /**
     * Updates one key in the map store for the type, removes that key from the list store, then
     * always asks sessionController to forward instructions, even when a step failed. Example: map
     * {"a":"1"} and list {"b":["x"]} with put("b","2") become {"a":"1","b":"2"} and {}. The old
     * map value is removed before parsing, so unparsable stored text leaves the map entry deleted.
     */
    @Override
    public void putKeyValue(String key, int type, String value) throws RemoteException {
        String mapKey = ByteUtils.getMapKey(type);
        try {
            String stored = ByteUtils.readValue(mapKey);
            ByteUtils.removeValue(mapKey);
            JSONObject object;
            if (stored != null) {
                object = new JSONObject(stored);
            } else {
                object = new JSONObject();
            }
            object.put(key, value);
            ByteUtils.writeValue(mapKey, object.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // drop the same key from the list store
        String listKey = ByteUtils.getListKey(type);
        String storedList = ByteUtils.readValue(listKey);
        try {
            ByteUtils.removeValue(listKey);
            // An empty list store needs no rewrite, and the removal just above has already cleared
            // it.
            if (!TextUtils.isEmpty(storedList)) {
                JSONObject object = new JSONObject(storedList);
                if (object.has(key)) {
                    object.remove(key);
                }
                ByteUtils.writeValue(listKey, object.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        service.sessionController.forwardInstructions();
    }

    /**
     * lastConnectVin is cleared before disconnect is requested, so getSdkVersion returns null from
     * this point regardless of how the disconnect ends.
     */
    @Override
    public void registerUc(String vin, IDisconnectCallback callback) {
        service.logger.logDebugMessage(KPPService.LOG_TAG, "lastConnectVin set to null");
        BleWakeConfig.setLastConnectVin(null);
        service.bleManager.disconnect(vin, callback);
    }

    /**
     * Maps the type exactly as isTypeAvailable does, for example 3 to (SEAMLESS, 3) and 5 to
     * (null, 2), and returns whether that credential is bound.
     */
    @Override
    public boolean checkType(RemoteAuthenticatorType remoteAuthenticatorType)
            throws RemoteException {
        int type = remoteAuthenticatorType.getAuthenticatorType();
        return service.authManager.uAuthApi.isUserCredentialBinded(type == 0 ? UAuthApi.AuthenticatorType.PASSWORD
                : type == 1 ? UAuthApi.AuthenticatorType.FINGERPRINT
                : type != 2 && type != 3 ? null : UAuthApi.AuthenticatorType.SEAMLESS, type == 3 ? 3 : 2);
    }

    /**
     * Logs the VIN and the full message in hex, then hands only the message to
     * carOpManager.operateCar; the VIN is not passed on. Without a manager the callback gets
     * onError with 7015001.
     */
    @Override
    public void storeBytes(String vin, byte[] mdkMsg,
            PendingCallback pendingCallback)
            throws RemoteException {
        service.logger.logErrorMessage(KPPService.LOG_TAG,
                "Call operateCar " + vin);
        service.logger.logErrorMessage(KPPService.LOG_TAG,
                "Call operateCar " + HexUtils.bytesToHex(mdkMsg));
        if (service.carOpManager != null) {
            service.carOpManager.operateCar(mdkMsg, pendingCallback);
        } else {
            service.logger.logErrorMessage(KPPService.LOG_TAG, "carOpManager is null");
            pendingCallback.onError(new KPPException(7015001, "carOpManager is null"));
        }
    }

    /**
     * serviceVersion doubles as the AuthType value; no target key ids or hash are given, so both
     * go as null.
     */
    @Override
    public void startTransfer(String vin, long startTime, long endTime, long usageLimit,
            String hardwareVersion, int remainingTries, int serviceVersion,
            ShareCallback shareCallback) throws RemoteException {
        AuthType authType = new AuthType(serviceVersion);
        service.shareDkd(service.getApplication(), vin, startTime, endTime,
                usageLimit, hardwareVersion, remainingTries, null, null, authType, shareCallback);
    }

    /**
     * Same share as startTransfer with target key ids added and a null target hash.
     */
    @Override
    public void startTransferWithArray(String vin, long startTime, long endTime, long usageLimit,
            String hardwareVersion, int remainingTries, String[] targetDkId,
            int serviceVersion, ShareCallback shareCallback) throws RemoteException {
        AuthType authType = new AuthType(serviceVersion);
        service.shareDkd(service.getApplication(), vin, startTime, endTime,
                usageLimit, hardwareVersion, remainingTries, targetDkId, null,
                authType, shareCallback);
    }

    /**
     * The fullest share variant, passing both the target ids and the target hash.
     */
    @Override
    public void startTransferWithTag(String vin, long startTime, long endTime, long usageLimit,
            String hardwareVersion, int remainingTries, String[] targetDkId,
            String targetDkHash, int serviceVersion, ShareCallback shareCallback)
            throws RemoteException {
        AuthType authType = new AuthType(serviceVersion);
        service.shareDkd(service.getApplication(), vin, startTime, endTime,
                usageLimit, hardwareVersion, remainingTries, targetDkId, targetDkHash,
                authType, shareCallback);
    }

    /**
     * Revokes with a null hardware version; requestWithVcAndName supplies one.
     */
    @Override
    public void requestWithVc(String vin, int serviceVersion, IDkRevokeReqCallback vcCallback)
            throws RemoteException {
        AuthType authType = new AuthType(serviceVersion);
        service.revokeDkd(service.getApplication(), vin, null,
                authType, vcCallback);
    }

    /**
     * Same revoke as requestWithVc, forwarding the caller's hardware version.
     */
    @Override
    public void requestWithVcAndName(String vin, String hardwareVersion,
            int serviceVersion, IDkRevokeReqCallback vcCallback)
            throws RemoteException {
        AuthType authType = new AuthType(serviceVersion);
        service.revokeDkd(service.getApplication(), vin, hardwareVersion,
                authType, vcCallback);
    }

    /**
     * Success is reported only after installCertChain returns; a KPPException from it is logged
     * and passed to the callback unchanged.
     */
    @Override
    public void submitArrayZd(String[] certList, ITrustedCertListCallback readCallback) throws RemoteException {
        try {
            service.installCertChain(certList);
            service.logger.logDebugMessage(KPPService.LOG_TAG, "set trusted certList success");
            readCallback.onSuccess();
        } catch (KPPException kppException) {
            service.logger.logErrorMessage(KPPService.LOG_TAG, kppException.getDescription());
            service.logger.logErrorMessage(KPPService.LOG_TAG,
                    "set trusted certList fail" + kppException.getDescription());
            readCallback.onFailure(kppException);
        }
    }

    /**
     * Always rejects through the callback with code 1001004.
     */
    @Override
    public void registerZdListener(ITrustedCertListCallback readCallback) throws RemoteException {
        readCallback.onFailure(
                new KPPException(1001004, "reject!"));
    }

    /**
     * Forwards to bleManager.sendMirrorData for the VIN; results go to the given callback.
     */
    @Override
    public void unregisterLc(String vin, IBleOtaStatusCallback callback)
            throws RemoteException {
        service.bleManager.sendMirrorData(vin, callback);
    }

    /**
     * The callback is stored before downloadCalibration starts so it is in place when the download
     * reports back.
     */
    @Override
    public void registerYcListener(IDownloadCalibrationData iDownloadCalibrationData) throws
            RemoteException {
        BindingSession bindingSession = service.bleManager;
        bindingSession.downloadCallback = iDownloadCalibrationData;
        bindingSession.downloadCalibration();
    }

    /**
     * As in registerYcListener, the listener is set before the download starts; both share
     * bleManager.downloadCalibration.
     */
    @Override
    public void registerXcListener(CalibrationListener calibrationListener) throws RemoteException {
        BindingSession bindingSession = service.bleManager;
        bindingSession.calibrationListener = calibrationListener;
        bindingSession.downloadCalibration();
    }

    /**
     * Pulls the identified instructions through sessionController and reports via remoteApi.
     */
    @Override
    public void registerXd(String instructionId, RemoteApi remoteApi) throws RemoteException {
        service.sessionController.pullInstructionsWithCallback(instructionId, remoteApi);
    }

    /**
     * Starts bleManager's processing for the given app handle; results go to the callback.
     */
    @Override
    public void registerMcCallback(int appHandle, CalibrationCallback mdkMsgCallback) throws RemoteException {
        service.bleManager.startProcess(appHandle, mdkMsgCallback);
    }

    /**
     * Replaces bleManager's transfer callback.
     */
    @Override
    public void registerAdCallback(TransferCallback transferCallback) throws RemoteException {
        service.bleManager.setTransferCallback(transferCallback);
    }

    /**
     * Same ordinal as getState, so it shifts if the state enum is reordered.
     */
    public int getBleStatus() throws RemoteException {
        return service.getBleState().ordinal();
    }

    /**
     * Needs a logged-in user (else 1001002) and a stored NFC auth type (else 515). The
     * authentication then runs with the VIN and the auth type's scene and authenticator type, and
     * its outcome reaches the caller through NfcSignCallback.
     */
    @Override
    public void registerUd(String vin, PackDataCallback nfcSignCallback) throws RemoteException {
        if (service.userId == null) {
            nfcSignCallback.onFailure(new KPPException(1001002, "not login sdk!"));
            return;
        }
        AuthType authType = service.dkdStore.getNfcAuthType();
        if (authType == null) {
            service.logger.logErrorMessage(KPPService.LOG_TAG,
                    "signNfcChallengeData fail: getNfcAuthType fail");
            nfcSignCallback.onFailure(new KPPException(515,
                    "getNfcAuthType fail"));
            return;
        }
        service.uAuthApi.authenticate(vin, authType.getScene(),
                authType.getAuthenticatorType(), new NfcSignCallback(this, nfcSignCallback));
    }

    /**
     * Returns the service's own check of the key id for that VIN and service version.
     */
    @Override
    public boolean checkDkId(String vin, String dkId, int serviceVersion)
            throws RemoteException {
        return service.checkDkId(vin, dkId, serviceVersion);
    }

    /**
     * Replaces the service's single vehicle status callback.
     */
    @Override
    public void registerBdListener(IVehicleStatusCallback callback)
            throws RemoteException {
        service.vehicleStatusCallback = callback;
    }

    /**
     * Before sending, the checks fail through the adapter in this order: isVehicleInit() true
     * gives 10006001, no connected device or no BLE connection gives 7015001, no secure session
     * gives 7012001. A null carOpManager is reported directly with onError, skipped when
     * qcCallback is null. lastOperateTime is stamped before the send, so a failing send still
     * counts as activity. The request comes from DkfBase.reqContinueVehicleOp, unlike the
     * hand-built frame in sendBytesQc.
     */
    @Override
    public void registerWithCallback(String vin, byte[] mdkMsg,
            IContinueOperationCallback qcCallback)
            throws RemoteException {
        service.logger.logErrorMessage(KPPService.LOG_TAG,
                "Call continueOperateCar " + vin);
        service.logger.logErrorMessage(KPPService.LOG_TAG,
                "Call continueOperateCar " + HexUtils.bytesToHex(mdkMsg));
        SecureSessionManager carOpManager = service.carOpManager;
        if (carOpManager != null){
            ContinueOperationCallback callback = new OperationCallbackAdapter(this, qcCallback);
            if (carOpManager.sessionState.isVehicleInit()) {
                AppLogger.logWarn("CarOpManager", "Start continue operateCar: Vehicle is not init");
                callback.onOperationFailure(new KPPException(10006001, "Vehicle is not init"));
            } else if (!TextUtils.isEmpty(ByteUtils.getConnectedDevice()) && carOpManager.bleConnection != null) {
                if (!carOpManager.sessionState.hasSecureSession()) {
                    AppLogger.logWarn("CarOpManager", "Start continue operateCar: not build secure session");
                    callback.onOperationFailure(new KPPException(7012001, "not build secure session"));
                } else {
                    carOpManager.lastOperateTime = System.currentTimeMillis();
                    ServiceLogger debugLogger = carOpManager.service.logger;
                    String message = "Start continue operateCar:" + HexUtils.bytesToHex(mdkMsg);
                    if (debugLogger.enabled) {
                        debugLogger.logger.logDebugMessage("CarOpManager", message);
                    }
                    byte[] request = DkfBase.reqContinueVehicleOp(mdkMsg);
                    ((BleAuthDataTask) carOpManager.bleConnection.connection).sendData(5, request, false, 20L,
                            new ContinueOperateResponseHandler(carOpManager, callback));
                }
            } else {
                AppLogger.logWarn("CarOpManager", "Start continue operateCar: Ble not connect");
                callback.onOperationFailure(new KPPException(7015001, "Ble not connect"));
            }
        } else {
            service.logger.logErrorMessage(KPPService.LOG_TAG, "carOpManager is null");
            if (qcCallback != null) {
                qcCallback.onError(new KPPException(7015001, "carOpManager is null"));
            }
        }
    }

    /**
     * A RemoteException from operatePlain is printed and dropped, so the callback is not told
     * about it.
     */
    @Override
    public void sendBytes(byte[] mdkMsg, PendingCallback pendingCallback)
            throws RemoteException {
        if (service.carOpManager != null){
            try{
                service.carOpManager.operatePlain(mdkMsg, pendingCallback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            service.logger.logErrorMessage(KPPService.LOG_TAG, "carOpManager is null");
            pendingCallback.onError(new KPPException(7015001, "carOpManager is null"));
        }
    }

    /**
     * Follows the same checks and error codes as the message form of registerWithCallback but
     * builds the outgoing frame by hand; a missing carOpManager is reported with onError.
     */
    @Override
    public void sendBytesQc(byte[] mdkMsg, IContinueOperationCallback callback) throws RemoteException {
        SecureSessionManager carOpManager = service.carOpManager;
        if (carOpManager == null) {
            service.logger.logErrorMessage(KPPService.LOG_TAG, "carOpManager is null");
            callback.onError(new KPPException(7015001,"carOpManager is null"));
            return;
        }
        ContinueOperationCallback operationCallback = new PlainOperationCallbackAdapter(this, callback);
        if (carOpManager.sessionState.isVehicleInit()) {
            AppLogger.logWarn("CarOpManager", "Start continue plain operateCar: Vehicle is not init");
            operationCallback.onOperationFailure(new KPPException(10006001, "Vehicle is not init"));
        } else if (!TextUtils.isEmpty(ByteUtils.getConnectedDevice()) && carOpManager.bleConnection != null) {
            if (!carOpManager.sessionState.hasSecureSession()) {
                AppLogger.logWarn("CarOpManager", "Start continue plain operateCar: not build secure session");
                operationCallback.onOperationFailure(new KPPException(7012001, "not build secure session"));
            } else {
                carOpManager.lastOperateTime = System.currentTimeMillis();
                ServiceLogger debugLogger = carOpManager.service.logger;
                String message = "Start continue plain operateCar:" + HexUtils.bytesToHex(mdkMsg);
                if (debugLogger.enabled) {
                    debugLogger.logger.logDebugMessage("CarOpManager", message);
                }
                // little-endian frame: two header bytes, a zero int, a command int, payload length, payload
                ByteBuffer buffer = ByteBuffer.allocate(mdkMsg.length + 14).order(ByteOrder.LITTLE_ENDIAN);
                buffer.put((byte) -69);
                buffer.put((byte) 1);
                buffer.putInt(0);
                buffer.putInt(1610612751);
                // The length field counts only the payload, not the 14 header bytes.
                buffer.putInt(mdkMsg.length);
                buffer.put(mdkMsg);
                // array() returns the whole backing array, which is exactly full because capacity
                // was payload plus 14: a 6-byte message gives 2+4+4+4+6 = 20 bytes.
                byte[] request = buffer.array();
                ((BleAuthDataTask) carOpManager.bleConnection.connection).sendData(5, request, false, 20L,
                        new PlainContinueOperateResponseHandler(carOpManager, operationCallback));
            }
        } else {
            AppLogger.logWarn("CarOpManager", "Start continue plain operateCar: Ble not connect");
            operationCallback.onOperationFailure(new KPPException(7015001, "Ble not connect"));
        }
    }

    /**
     * Queries keys with the flag for dkId; raw results go through VehicleKeyDataConverter before
     * reaching the caller.
     */
    @Override
    public void setFlagForAd(String dkId, boolean enable, IVehicleKeyListCallback callback)
            throws RemoteException {
        KeyListHelper.queryWithFlag(dkId, enable,
                new VehicleKeyDataConverter(this, callback));
    }

    /**
     * Queries every key, converting results the same way as setFlagForAd.
     */
    @Override
    public void registerAdListener(IVehicleKeyListCallback callback)
            throws RemoteException {
        KeyListHelper.queryAll(new VehicleKeyDataConverter(this, callback));
    }

    /**
     * Passes the type and data to service.processApdu and returns its reply bytes unchanged.
     */
    @Override
    public byte[] transmit(int type, byte[] data) throws RemoteException {
        return service.processApdu(type, data);
    }

    /**
     * Always fails at once through the wallet callback with code 11001007; the pairing callback is
     * never used.
     */
    @Override
    public void startSession(String vin, CccPairingCallback cccPairingCallback, IWalletPassCallback iWalletPassCallback) throws RemoteException {
        iWalletPassCallback
                .onFailure(new KPPException(11001007, "huawei icce unsupported"));
    }

    @Override
    public void registerJd(String vin, IWalletPassCallback iWalletPassCallback)
            throws RemoteException {
        iWalletPassCallback
                .onFailure(new KPPException(11001007, "huawei icce unsupported"));
    }

    @Override
    public void registerKd(String vin, IWalletPassCheckCallback iWalletPassCheckCallback)
            throws RemoteException {
        iWalletPassCheckCallback.onFailure(
                new KPPException(11001007, "huawei icce unsupported"));
    }

    @Override
    public void registerLd(String vin, IWearPassCallback iWearPassCallback)
            throws RemoteException {
        iWearPassCallback
                .onFailure(new KPPException(11001007, "huawei icce unsupported"));
    }

    @Override
    public void registerMd(String vin, CarKeyCallback carKeyCallback) throws RemoteException {
        carKeyCallback.onFailure(
                new KPPException(11001007, "huawei icce unsupported"));
    }

    /**
     * Always fails at once with code 1001004; no upload starts.
     */
    @Override
    public void registerId(String vin, String md5, IUploadFileCallback iUploadFileCallback) throws
            RemoteException {
        iUploadFileCallback.onFailure(new KPPException(1001004, "only use network sdk can upload file"));
    }

    /**
     * "params" holds key/value pairs at even/odd indexes: ["a","1","b","2"] gives {a=1, b=2}, and
     * a repeated key keeps its last value. An odd-length array reads past the end and throws, and
     * a missing "params" entry gives a null array that throws.
     */
    public void queryWithParams(Bundle bundle, ListCallbackHolder paramsCallback) throws RemoteException {
        Map<String, String> map = new HashMap<>();
        // "params" holds alternating keys and values
        String[] stringArray = bundle.getStringArray("params");
        for (int index = 0; index < stringArray.length; index += 2) {
            map.put(stringArray[index], stringArray[index + 1]);
        }
        KeyListHelper.queryWithParams(map, new ListCallbackForwarder(this, paramsCallback));
    }

    /**
     * A KPPException from rejectCcc reaches the caller as is; any other throwable is wrapped as
     * code 255 with an empty description and the original as cause. Both handlers return null to
     * satisfy the lambda's return type.
     */
    @Override
    public void registerC(String feature, IGetCccPairingPasswordCallback getCccPairingPasswordCallback) {
        service.rejectCcc(feature).then(result -> {
            getCccPairingPasswordCallback.onSuccess(result);
            return null;
        }, throwable -> {
            if (throwable instanceof KPPException) {
                getCccPairingPasswordCallback.onFailure((KPPException) throwable);
            } else {
                getCccPairingPasswordCallback.onFailure(new KPPException(255, "", throwable));
            }
            return null;
        });
    }

    /**
     * Always fails at once with code 1001004.
     */
    @Override
    public void unregisterWithCallback(String vin, String dkId, String dkHash, IGenericCallback callback) throws RemoteException {
        callback.onFailure(
                new KPPException(1001004, "only use network sdk can do this"));
    }

    @Override
    public void registerWithCallback(String vin, String dkId, IGenericCallback callback) throws RemoteException {
        callback.onFailure(
                new KPPException(1001004, "only use network sdk can do this"));
    }

    @Override
    public void registerEdListener(ListenerCallback listenerCallback) throws RemoteException {
        listenerCallback.onFailure(
                new KPPException(1001004, "only use network sdk can do this"));
    }

    @Override
    public void unregisterEd(String key, ListenerCallback listenerCallback) throws RemoteException {
        listenerCallback.onFailure(new KPPException(
                1001004, "only use network sdk can do this"));
    }

    @Override
    public void submitMap(String vin, Map map, IGenericCallback callback) throws RemoteException {
        callback.onFailure(
                new KPPException(1001004, "only use network sdk can do this"));
    }

    @Override
    public void notifyStringEventWithCallback(String vin, int blobIndex, String event,
            IGenericCallback callback) throws RemoteException {
        callback.onFailure(
                new KPPException(1001004, "only use network sdk can do this"));
    }

    @Override
    public void bindAdToKey(String dkId, IVehicleKeyListCallback callback) throws
            RemoteException {
        callback.onFailure(
                new KPPException(1001004, "only use network sdk can do this"));
    }

    /**
     * Starts binding for the key hash and attaches BindDeviceCallback, which reports to the caller
     * when binding completes.
     */
    @Override
    public void registerDdCallback(String dkHash, IGenericCallback callback) throws RemoteException {
        service.bindDevice(dkHash).addListener(new BindDeviceCallback(this, callback));
    }

    /**
     * Always returns the same fixed code 15001001.
     */
    @Override
    public int getErrorCode() throws RemoteException {
        return 15001001;
    }

    @Override
    public void checkKey(String dkId) throws RemoteException {

    }

    @Override
    public void stop() throws RemoteException {

    }

    @Override
    public boolean isSupported() throws RemoteException {
        return false;
    }
}
