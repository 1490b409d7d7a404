/*
 * Android service that holds the digital key SDK's session state and serves the calls arriving
 * through the binder built from it. Login and SDK-initialisation requests are queued, and only one
 * runs at a time under the shared procedureRunning flag. Each done handler starts the next item in
 * its own queue, or the head of the other queue once its own is empty. DK list updates have a
 * separate queue of their own. Credentials are mirrored into several preference stores that logout
 * clears, and incoming ICCE frames are decoded, checked and either routed to the icceHandler or
 * run through the native APDU processor, with replies framed and written back on the connection's
 * packet writer.
 */
package com.fennetix.kppsdkv2.service;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.fennetix.AppRuntime;
import com.fennetix.TreeTask;
import com.fennetix.CredentialStore;
import com.fennetix.IVehicleStatusCallback;
import com.fennetix.TaskExecutor;
import com.fennetix.AuthLoginTask;
import com.fennetix.TaskManager;
import com.fennetix.PromiseResolver;
import com.fennetix.IAuthenticateCallback;
import com.fennetix.AuthFlow;
import com.fennetix.ServiceLogger;
import com.fennetix.AuthContext;
import com.fennetix.AppLogger;
import com.fennetix.BleAuthDataTask;
import com.fennetix.InitActionRunner;
import com.fennetix.InitializerStep;
import com.fennetix.PendingCallback;
import com.fennetix.BindingSession;
import com.fennetix.LoginDoneHandler;
import com.fennetix.SecureSessionManager;
import com.fennetix.ServiceSuccessHandler;
import com.fennetix.ServiceState;
import com.fennetix.UserAuthenticateHandler;
import com.fennetix.ConnectionGate;
import com.fennetix.SetAuthenticatorCallback;
import com.fennetix.DkdInterface;
import com.fennetix.BleIcceManager;
import com.fennetix.DkListUpdater;
import com.fennetix.SuccessAuthCallback;
import com.fennetix.BleDeviceController;
import com.fennetix.DkAuthHelper;
import com.fennetix.RemoteLogForwarder;
import com.fennetix.ServiceAuthCallback;
import com.fennetix.BleWakeConfig;
import com.fennetix.DefaultLogger;
import com.fennetix.IDisconnectCallback;
import com.fennetix.IDkRevokeReqCallback;
import com.fennetix.ScanRecordStore;
import com.fennetix.ShareCallback;
import com.fennetix.ScanRecord;
import com.fennetix.IcceMessageHandler;
import com.fennetix.SplitPacketWriter;
import com.fennetix.Holder;
import com.fennetix.RevokeRequestBuilder;
import com.fennetix.InstructionManager;
import com.fennetix.ShareAuthCallback;
import com.fennetix.QueuedDkListUpdateCallback;
import com.fennetix.DkListAutoUpdate;
import com.fennetix.KppRemoteBinder;
import com.fennetix.SuccessHandler;
import com.fennetix.KppServiceLogListener;
import com.fennetix.InitFinishHandler;
import com.fennetix.CccDeviceDbLoader;
import com.fennetix.CheckWalletSupportFailureHandler;
import com.fennetix.ServiceStartTask;
import com.fennetix.InitFailHandler;
import com.fennetix.InitSuccessHandler;
import com.fennetix.ErrorLog;
import com.fennetix.HexUtils;
import com.fennetix.InitCallback;
import com.fennetix.promise.Promise;
import com.fennetix.UpdateCallback;
import com.fennetix.ILogInterface;
import com.fennetix.ILoginSdkCallback;
import com.fennetix.ByteUtils;
import com.fennetix.StringHelper;
import com.fennetix.uauth.RemoteUAuthApiWrapper;
import com.fennetix.uauth.RemoteAuthenticatorType;
import com.fennetix.uauth.UAuthApi;
import com.fennetix.uauth.AuthApi;
import com.fennetix.uauth.LocalUAuthApiImpl;
import com.fennetix.uauth.RemoteUAuthApi;
import com.fennetix.UserDataStore;
import com.fennetix.ble_sdk.ble.data.BleDevice;
import com.fennetix.ble_sdk.ble.icce.ICCECommandID;
import com.fennetix.ble_sdk.ble.icce.ICCEControl;
import com.fennetix.ble_sdk.ble.icce.ICCEMessageID;
import com.fennetix.ble_sdk.ble.icce.ICCEStatus;
import com.fennetix.dkfjava.api.DkfBase;
import com.fennetix.dkfjava.utils.KppException;
import com.fennetix.kppsdkv2.digitalkey.AuthType;
import com.fennetix.kppsdkv2.digitalkey.callback.BleEventInterface;
import com.fennetix.kppsdkv2.digitalkey.callback.LogInterface;
import com.fennetix.kppsdkv2.digitalkey.entity.CalibrationData;
import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;
import com.fennetix.kppsdkv2.digitalkey.icce.IcceResponseException;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Started sticky and also bound; almost all state is kept in public fields, and many helper
 * objects are constructed with this service as their argument.
 */
public class KPPService extends Service {
    public static final String LOG_TAG = "KPPService";
    /**
     * One shared static default sink; logger and loggerHolder both start with it, and
     * installLogger later replaces both with a forwarder that keeps this default alongside the
     * remote callback.
     */
    public static final LogInterface DEFAULT_LOGGER = new DefaultLogger();

    public ServiceLogger logger = new ServiceLogger(DEFAULT_LOGGER);
    public final Holder<LogInterface> loggerHolder = new Holder<LogInterface>(DEFAULT_LOGGER);

    /**
     * Built at field initialisation with this service; logoutSdk cancels its periodic forward
     * runnable, and onBleConnected and clearConnection set or clear its sessionInfo.
     */
    public InstructionManager sessionController = new InstructionManager(this);
    public AuthContext authManager = new AuthContext();
    /**
     * Assigned in onCreate to the local implementation; beginInitSdk wraps it together with any
     * remote parameters to form uAuthApi.
     */
    public AuthApi uAuthProvider;

    /**
     * Not assigned in this class; beginLogin, checkDkId, getDkdHash, share, revoke and the DK list
     * methods all dereference it, so it must be set before they run. openUserPrefs switches which
     * user's preferences it reads.
     */
    public UserDataStore dkdStore;
    public DkdInterface networkClient;

    public BindingSession bleManager;
    public DkListUpdater dkListUpdater;

    /**
     * The timer and the pending callback form a one-shot slot; whichever of
     * completePendingCallback and notifyCarOpError runs first under the service lock delivers the
     * result and empties the slot.
     */
    public Timer timeoutTimer;
    public boolean hasPendingCallback;
    public PendingCallback pendingCallback;
    public IVehicleStatusCallback vehicleStatusCallback;

    public String appServiceClassName;

    public SecureSessionManager carOpManager;
    public BleIcceManager bleEventRegistry = null;

    /**
     * Read and written only through the static isAuthReady and setAuthReady accessors below.
     */
    public boolean authReady = false;

    /**
     * Copied from the LoginParams being processed at the start of beginLogin and cleared by
     * logoutSdk; mobile is also passed to bindAndAuthenticate when setAuthenticator binds a key.
     */
    public String userId;
    public String mobile;
    public String token;
    public String baseUrl;
    /**
     * Null until the first beginInitSdk creates a RemoteUAuthApiWrapper; beginLogin copies it into
     * authManager and share and revoke sign requests through it.
     */
    public AuthApi uAuthApi = null;
    public String ownerId;
    public String ownerName;

    public ServiceState vehicleKeyHolder;
    public IcceMessageHandler icceHandler;

    public TaskManager taskManager;
    /**
     * Mirrors the persisted "DKCount" preference; shareDkd and revokeDkd each increment and store
     * it before signing, so every signed request carries a fresh count.
     */
    public int dkCount = 0;

    public ScanRecordStore vehicleRegistry;

    /**
     * Its isDone result gates processApdu and bindDevice; beginInitSdk runs the initializer step
     * through it.
     */
    public ConnectionGate initStateChecker = new ConnectionGate();
    public CredentialStore credentialStore = new CredentialStore();

    /**
     * The flag is a static field of LocalUAuthApiImpl, so it is shared by every instance in the
     * process rather than owned by this service.
     */
    public boolean isDkUpdateFlag() {
        return LocalUAuthApiImpl.dkUpdateFlag;
    }

    /**
     * Queue entry for one DK list update; the random uuid only labels log lines, while removal
     * from dkListQueue uses equals, which here is identity because the class does not override it.
     */
    public class UpdateDkListParams {
        public UpdateCallback callback;
        public String[] dkList;
        public UUID uuid;

        public UpdateDkListParams(String[] dkList, UpdateCallback callback) {
            uuid = UUID.randomUUID();
            this.dkList = dkList;
            this.callback = callback;
        }
    }

    /**
     * Queue entry for one login request; like the other entry types it is removed from its queue
     * by identity, and the uuid serves for logging.
     */
    public class LoginParams {
        public ILoginSdkCallback callback;
        public String userId;
        public String mobile;
        public String token;
        public String baseUrl;
        public UUID uuid;

        public LoginParams(Context context, String userId, String mobile, String token, String baseUrl, ILoginSdkCallback callback) {
            uuid = UUID.randomUUID();
            this.userId = userId;
            this.mobile = mobile;
            this.token = token;
            this.baseUrl = baseUrl;
            this.callback = callback;
        }

    }

    /**
     * Queue entry for one SDK initialisation; authParams may be null, in which case beginInitSdk
     * keeps the existing uAuthApi if one exists.
     */
    public class InitSdkParams {
        public RemoteUAuthApi authParams;
        public InitCallback callback;
        public UUID uuid;

        public InitSdkParams(RemoteUAuthApi authParams, InitCallback callback) {
            uuid = UUID.randomUUID();
            this.authParams = authParams;
            this.callback = callback;
        }
    }

    /**
     * A single flag covers both the login and the init queue so only one of the two procedures
     * runs at once; it is cleared only when both queues have drained, or by logoutSdk.
     */
    public boolean procedureRunning = false;  // 是否正在执行 login or init sdk
    /**
     * In each queue the head is the item currently being processed; it stays in the list until its
     * done handler removes it.
     */
    public final List<InitSdkParams> initQueue = new ArrayList<>();
    public final List<LoginParams> loginQueue = new ArrayList<>();
    public final List<UpdateDkListParams> dkListQueue = new ArrayList<>();

    /**
     * Created once at field initialisation and returned for every bind, so all clients share this
     * service instance.
     */
    public final Binder binder = new KppRemoteBinder(this);

    @Override
    public IBinder onBind(Intent intent) {
        Log.d(LOG_TAG, "bind service");
        return this.binder;
    }

	@Override
    public void onCreate() {
        Log.d(LOG_TAG, "create service");
        super.onCreate();

        // Created here rather than at field initialisation because getApplicationContext needs the
        // context the system attaches before onCreate.
        uAuthProvider = new LocalUAuthApiImpl(this.getApplicationContext());

        // Restores the last userId and mobile from the "kpp_nfc_wake" file into static ByteUtils
        // fields, so they survive a sticky restart; beginLogin writes them and logoutSdk removes
        // them.
        ByteUtils.prefs = this.getApplicationContext().getSharedPreferences("kpp_nfc_wake", Context.MODE_PRIVATE);
        ByteUtils.userId = ByteUtils.prefs.getString("userId", null);
        ByteUtils.mobile = ByteUtils.prefs.getString("mobile", null);
        BleWakeConfig.init(this.getApplicationContext());
    }

    @Override
    public void onDestroy() {
        // Only touches the BLE binding when one exists; the RemoteException from the wake service
        // is ignored because the service is shutting down anyway.
        if (this.bleManager != null) {
            this.logger.logDebugMessage(LOG_TAG, "Kpp service is destroy");
            BindingSession bleManager = this.bleManager;
            if (bleManager.bleWakeService != null) {
                try {
                    bleManager.kppService.logger.logDebugMessage(BindingSession.LOG_TAG, "Start scan");
                    bleManager.bleWakeService.getState();
                } catch (RemoteException ignored) {
                }
            }
        }
        // Reads the field into a local so the null check and the call use the same reference.
        BleIcceManager bleEventRegistry = this.bleEventRegistry;
        if (bleEventRegistry != null) {
            bleEventRegistry.unregisterFromService(this);
        }

        // Broadcasts the RECOVER_SDK action as the service goes away; a failure is logged and does
        // not prevent super.onDestroy from running.
        try {
            AppLogger.logInfo(LOG_TAG, "sendBroadcast action: com.fennetix.kppsdk.action.RECOVER_SDK");
            Intent intent = new Intent();
            intent.setAction("com.fennetix.kppsdk.action.RECOVER_SDK");
            sendBroadcast(intent);
        } catch (Exception e) {
            AppLogger.logErrorWithCause(LOG_TAG, "sendBroadcast action failed", e);
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(LOG_TAG, "start service");
        // START_STICKY asks the system to recreate the service after it is killed; the intent may
        // then be null, and this method does not read it.
        return START_STICKY;
    }

    /**
     * Drops all queued login, init and DK list requests without calling their callbacks, and
     * resets procedureRunning so the next enqueue starts at once. The credentials are then cleared
     * from every store beginLogin wrote them to.
     */
    public final void logoutSdk() {
        this.logger.logErrorMessage(LOG_TAG, "logout sdk");
        this.procedureRunning = false;
        this.initQueue.clear();
        this.loginQueue.clear();
        this.dkListQueue.clear();
        this.userId = null;
        this.mobile = null;
        this.token = null;
        this.baseUrl = null;
        ByteUtils.putPref("userId", null);
        ByteUtils.putPref("mobile", null);
        ByteUtils.putPref("token", null);
        ByteUtils.putPref("baseUrl", null);

        // commit writes synchronously, so a process kill right after logout cannot leave the old
        // user to be restored by onCreate.
        ByteUtils.prefs.edit().remove("userId").remove("mobile").commit();
        ByteUtils.userId = null;
        ByteUtils.mobile = null;
        SharedPreferences wakePrefs = BleWakeConfig.prefs;
        if (wakePrefs == null) {
            AppLogger.logError("BleWakeConfig", "wakeConfig is null");
        } else {
            wakePrefs.edit().remove("userId").remove("mobile").remove("lastConnectVin").commit();
            BleWakeConfig.lastConnectVin = null;
        }

        // Unbinds first and then disconnects the VIN still reported as connected, with no
        // disconnect callback.
        bleManager.unbind(this.getApplication());

        if (bleManager.getConnectedVin() != null) {
            bleManager.disconnect(bleManager.getConnectedVin(), (IDisconnectCallback) null);
        }

        // Resets the auth task's done flag and cancels the periodic forward runnable when both the
        // handler and the runnable exist, so nothing from the old session keeps firing.
        this.authManager.authTask.setDone(false);
        InstructionManager sessionController = this.sessionController;
        Handler handler = sessionController.workHandler;
        if (handler != null) {
            Runnable forwardRunnable = sessionController.periodicForwardTask;
            if (forwardRunnable != null) {
                handler.removeCallbacks(forwardRunnable);
            }
        }
    }

    /**
     * Synchronized on the service together with the other queue methods. If a procedure is
     * running, the new item waits, and onLoginDone or onInitSdkDone starts it later. Example: an
     * init is running and two logins are enqueued; when the init finishes, onInitSdkDone begins
     * the first login, and that login's done handler begins the second.
     */
    public final synchronized void enqueueLogin(Context context, String userId, String mobile, String token, String baseUrl, ILoginSdkCallback callback) {
        LoginParams params = new LoginParams(context, userId, mobile, token, baseUrl, callback);
        logger.logInfoMessage(LOG_TAG, "Add login params (" + params.uuid + ")");
        loginQueue.add(params);

        if (procedureRunning) {
            logger.logInfoMessage(LOG_TAG, "In procedure, login next loop");
        } else {
            logger.logErrorMessage(LOG_TAG, "Start procedure with login!");
            procedureRunning = true;
            if (loginQueue.size() > 1) {
                logger.logInfoMessage(LOG_TAG, "Login params size > 1, login next loop");
                for (LoginParams item : loginQueue) {
                    logger.logInfoMessage(LOG_TAG, "Params: " + item.uuid);
                }
            } else {
                beginLogin(params);
            }
        }
    }

    /**
     * Not synchronized itself; it is reached from enqueueLogin, onLoginDone and onInitSdkDone,
     * which hold the service lock. The parameters are persisted before the empty-userId check, and
     * every exit path must end in onLoginDone so the queue advances.
     */
    public void beginLogin(LoginParams params) {
        logger.logErrorMessage(LOG_TAG, "Begin login (" + params.uuid + ")");

        try {
            userId = params.userId;
            mobile = params.mobile;
            token = params.token;
            baseUrl = params.baseUrl;
            // Points the shared dkdStore at this user's preferences; later lookups such as
            // getDkdHash read from this user until the next switch.
            dkdStore.openUserPrefs(userId);

            dkdStore.savePreference("userId", userId);

            ByteUtils.putPref("userId", userId);
            ByteUtils.putPref("mobile", mobile);

            // token and baseUrl overwrite stored values only when non-null, so a login without
            // them keeps the previously stored ones.
            if (token != null) {
                ByteUtils.putPref("token", token);
            }

            if (baseUrl != null) {
                ByteUtils.putPref("baseUrl", baseUrl);
            }

            // The same pair goes to the file that onCreate reads and to the BleWakeConfig store,
            // keeping the three stores consistent.
            ByteUtils.prefs.edit().putString("userId", userId).putString("mobile", mobile).commit();
            ByteUtils.userId = userId;
            ByteUtils.mobile = mobile;
            SharedPreferences wakePrefs = BleWakeConfig.prefs;
            if (wakePrefs == null) {
                AppLogger.logError("BleWakeConfig", "wakeConfig is null");
            } else {
                wakePrefs.edit().putString("userId", userId).putString("mobile", mobile).commit();
            }

            // An empty or null userId reports code 2001001 and advances the queue; the return
            // keeps the auth chain from starting.
            if (TextUtils.isEmpty(userId)) {
                this.logger.logErrorMessage(LOG_TAG, "login fail:userId is null");
                try {
                    ILoginSdkCallback callback = params.callback;
                    if (callback != null) {
                        callback.onFailure(2001001, "userId is null");
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }

                this.onLoginDone(params);
                return;
            }

            // Copies the service's uAuthApi into authManager, runs AuthLoginTask on its auth task,
            // and settles the promise through PromiseResolver.
            AuthContext authManager = this.authManager;
            Application application = getApplication();
            AuthApi authApi = authManager.uAuthApi = uAuthApi;
            Promise promise = new Promise<>();
            authManager.authTask.execute(new AuthLoginTask(authManager, application, authApi), new PromiseResolver(authManager, promise));
            // This success path never calls onLoginDone directly; the queue advances only when
            // LoginDoneHandler, which is given params, runs at the end of the chain.
            promise.thenCompose(new UserAuthenticateHandler(this))
                    .thenApply(new ServiceSuccessHandler(this))
                    .addListener(new LoginDoneHandler(this, params));
        } catch (Exception e) {
            // Any exception on the synchronous part, including a missing dkdStore, reports 2004001
            // with the message and still advances the queue, so one failed login cannot stall
            // those queued after it.
            e.printStackTrace();
            this.logger.logErrorMessage(LOG_TAG, "Login fail", e);
            try {
                ILoginSdkCallback callback = params.callback;
                if (callback != null) {
                    callback.onFailure(2004001, e.getMessage());
                }
            } catch (RemoteException e1) {
                e1.printStackTrace();
            }
            this.onLoginDone(params);
        }
    }

    /**
     * Removes the finished item and starts the next login. When the login queue is empty, the head
     * of the init queue runs next; otherwise the procedure ends. Example: login queue [A], init
     * queue [I]: after A, beginInitSdk(I) runs and procedureRunning stays true.
     */
    public final synchronized void onLoginDone(LoginParams params) {
        logger.logErrorMessage(LOG_TAG, "End login (" + params.uuid + ")");
        loginQueue.remove(params);
        logger.logInfoMessage(LOG_TAG, "Login params size = " + loginQueue.size());

        if (!loginQueue.isEmpty()) {
            beginLogin(loginQueue.get(0));
        } else {
            logger.logErrorMessage(LOG_TAG, "Finish login");
            if (initQueue.isEmpty()) {
                logger.logErrorMessage(LOG_TAG, "Init sdk params isEmpty, Finish procedure!");
                this.procedureRunning = false;
            } else {
                // 执行 init sdk
                beginInitSdk(initQueue.get(0));
            }
        }
    }

    /**
     * Same result as isCarOpConnected, except that any exception from the session check is turned
     * into false instead of propagating.
     */
    public boolean checkCarOpConnected() {
        try {
            if (this.carOpManager == null) {
                logger.logErrorMessage(LOG_TAG, "carOpManager is null");
                return false;
            }
            return this.carOpManager.isSessionActive();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Reports whether carOpManager has an operation pending; returns false when there is no
     * manager or when the query throws.
     */
    public boolean isCarOpSessionActive() {
        if (this.carOpManager == null) {
            logger.logErrorMessage(LOG_TAG, "carOpManager is null");
            return false;
        }
        try {
            return this.carOpManager.isOperationPending();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Passes 0 to keepSessionAlive; when there is no manager, only an error is logged.
     */
    public void resetCarOpTimeout() {
        if (this.carOpManager != null) {
            this.carOpManager.keepSessionAlive(0L);
        } else {
            logger.logErrorMessage(LOG_TAG, "carOpManager is null");
        }
    }

    public void stopCarOp() {
        if (this.carOpManager != null) {
            this.carOpManager.stopSecureSession();
        } else {
            logger.logErrorMessage(LOG_TAG, "carOpManager is null");
        }
    }

    /**
     * Destroys the session and drops the manager, so the next ensureCarOpManager builds a fresh
     * one bound to the current uAuthApi.
     */
    public void releaseCarOp() {
        if (this.carOpManager != null) {
            this.carOpManager.destroySecureSession(false);
            this.carOpManager = null;
        }
    }

    public void clearCarOpData() {
        if (this.carOpManager != null) {
            this.carOpManager.sessionState.clearOperationData();
        } else {
            logger.logErrorMessage(LOG_TAG, "carOpManager is null");
        }
    }

    public boolean isCarOpConnected() {
        if (this.carOpManager == null) {
            logger.logErrorMessage(LOG_TAG, "carOpManager is null");
            return false;
        }
        return this.carOpManager.isSessionActive();
    }

    public boolean isBuildingSecureSession() {
        if (this.carOpManager == null) {
            logger.logErrorMessage(LOG_TAG, "carOpManager is null");
            return false;
        }
        return this.carOpManager.sessionState.isBuildingSecureSession();
    }

    /**
     * Temporarily points dkdStore at the given user and restores the previous user on every exit.
     * Returns false when no hash is stored for the auth type or when the native call throws, and
     * true when that call returns normally.
     */
    public boolean checkDkId(String userId, String appId, int authType) {

        String backupUserId = this.userId;

        try {
            dkdStore.openUserPrefs(userId);

            // Converts the numeric auth type to an authenticator type and then to the string key
            // used by the DKD store.
            String type = new AuthType(new RemoteAuthenticatorType(authType).getAuthenticatorType()).getAuthTypeValue();
            String mapValue = dkdStore.findHashByAuthType(type);
            if (TextUtils.isEmpty(mapValue)) {
                dkdStore.openUserPrefs(backupUserId);
                return false;
            }
            // Only whether the native call throws decides the result; its return value is not
            // used.
            DkfBase.dkIdGet(0, appId.getBytes(), HexUtils.fromHex(mapValue.toCharArray()));
        } catch (Exception e) {
            e.printStackTrace();
            dkdStore.openUserPrefs(backupUserId);
            return false;
        }

        dkdStore.openUserPrefs(backupUserId);

        return true;
    }

    // 若该vin，有与之对应的ScanRecord本地记录，则代表曾被扫描过
    public boolean hasVehicle(String vin) {
        return vehicleRegistry.records.containsKey(vin);
    }

    public ScanRecord getVehicle(String vin) {
        return vehicleRegistry.records.get(vin);
    }

    // 本地的历史扫描记录，插入 ScanRecord
    public void putVehicle(String vin, String mac, String name) {
        // Replaces any earlier record for the same VIN and persists the registry immediately.
        vehicleRegistry.records.put(vin, new ScanRecord(mac, name));
        vehicleRegistry.save();
    }

    // 移除当前扫描记录
    public void removeVehicle(String mac) {
        vehicleRegistry.records.remove(mac);
        vehicleRegistry.save();
    }

    public void connectDevice(String mac) {
        sessionController.sendInstructionMap();
    }

    /**
     * Reconnects to the VIN the BLE manager still reports as connected; does nothing when there is
     * no manager or no such VIN.
     */
    public void reconnectBle() {
        if (this.bleManager == null || this.bleManager.getConnectedVin() == null) {
            return;
        }
        this.bleManager.connect(this.bleManager.getConnectedVin(), null);
    }

    public void refreshSession() {
        sessionController.forwardInstructions();
    }

    /**
     * Clears the init flag and removes the pending vehicleInitTask from the handler, so a
     * scheduled run does not fire later.
     */
    public void stopVehicleInit() {
        if (this.carOpManager != null) {
            this.carOpManager.sessionState.setVehicleInit(false);
            this.carOpManager.handler.removeCallbacks(this.carOpManager.vehicleInitTask);
        } else {
            logger.logErrorMessage(LOG_TAG, "carOpManager is null");
        }
    }

    public void resetCarOpData() {
        if (this.carOpManager != null) {
            this.carOpManager.retryCount = 0;
        } else {
            logger.logErrorMessage(LOG_TAG, "carOpManager is null");
        }
    }

    /**
     * The session controller's retry counter is reset even when carOpManager is absent; only the
     * error counter depends on the manager.
     */
    public void resetCarOpCounters() {
        this.sessionController.retryCount = 0;
        if (this.carOpManager != null) {
            this.carOpManager.errorCount = 0;
        } else {
            logger.logErrorMessage(LOG_TAG, "carOpManager is null");
        }
    }

    public void setCarOpIdle() {
        if (this.carOpManager != null) {
            this.carOpManager.stopSecureSession();
        } else {
            logger.logErrorMessage(LOG_TAG, "carOpManager is null");
        }
    }

    public void setCarOpFlag(final boolean flag) {
        if (carOpManager == null) {
            this.logger.logErrorMessage(LOG_TAG, "carOpManager is null");
            return;
        }
        carOpManager.carOpFlag = flag;
    }

    public void setBuildingSecureSession(final boolean isBuilding) {
        if (carOpManager == null) {
            this.logger.logErrorMessage(LOG_TAG, "carOpManager is null");
            return;
        }
        carOpManager.sessionState.setBuildingSecureSession(isBuilding);
    }

    /**
     * Without a BLE manager the state is reported as DISCONNECTED rather than null.
     */
    public BleEventInterface.State getBleState() {
        if (this.bleManager != null) {
            return this.bleManager.lastState;
        }
        return BleEventInterface.State.DISCONNECTED;
    }

    public String getConnectedMac() {
        return bleManager.getConnectedVin();
    }

    /**
     * Looks up the stored hash for the current BLE auth type; any failure, including a missing
     * store, is logged and yields null.
     */
    public String getDkdHash() {
        try {
            final String hash;
            final AuthType type = this.dkdStore.getBleAuthType();
            hash = this.dkdStore.findHashByAuthType(type.getAuthTypeValue());
            return hash;
        } catch (Exception e) {
            this.logger.logErrorMessage(LOG_TAG, "Get dkd hash failed" + e.getMessage());
            return null;
        }
    }

    public UAuthApi.AuthenticatorType getAuthenticatorType() {
        try {
            return this.dkdStore.getBleAuthType().getAuthenticatorType();
        } catch (Exception e) {
            this.logger.logErrorMessage(LOG_TAG, "Get auth type failed" + e.getMessage());
            return null;
        }
    }

    /**
     * Locked on the service together with completePendingCallback, so only one of the two delivers
     * to a given pending callback. The timer is cancelled first, which discards its scheduled
     * timeout task. A RemoteException is ignored, and the slot is cleared either way.
     */
    public void notifyCarOpError(KPPException exception) {
        synchronized (this) {
            if (timeoutTimer != null) {
                timeoutTimer.cancel();
                timeoutTimer = null;
            }
            if (hasPendingCallback) {
                if (pendingCallback != null) {
                    try {
                        pendingCallback.onError(exception);
                    } catch (RemoteException ignored) {
                    }
                }
                pendingCallback = null;
                hasPendingCallback = false;
            }
        }
    }

    /**
     * Mirror of notifyCarOpError delivering data instead of an error; when no callback is pending,
     * it only cancels the timer.
     */
    public void completePendingCallback(byte[] data) {
        synchronized (this) {
            if (timeoutTimer != null) {
                timeoutTimer.cancel();
                timeoutTimer = null;
            }
            if (hasPendingCallback) {
                if (pendingCallback != null) {
                    try {
                        pendingCallback.onData(data);
                    } catch (RemoteException ignored) {
                    }
                }
                pendingCallback = null;
                hasPendingCallback = false;
            }
        }
    }

    public void notifyDkListError(KPPException exception) {
        dkListUpdater.onUpdateError(exception);
    }

    /**
     * Requires a connected device, since it reads the VIN through connectedDevice; fills
     * bleManager.tokens with three entries built from that VIN.
     */
    public void generateTokens() {
        final BindingSession bleManager = this.bleManager;
        final String mac = bleManager.connectedDevice.device.getVin();
        bleManager.tokens = new String[]{StringHelper.concat(mac, ""), StringHelper.concat(mac, ""), StringHelper.concat(mac, "")};
    }

    public void notifyInitError(KPPException exception) {
        if (this.carOpManager == null) {
            this.logger.logErrorMessage(LOG_TAG, "carOpManager is null");
            return;
        }
        this.carOpManager.onBuildFailure(exception);
    }

    public void sendVehicleData(byte[] apdu) {
        sessionController.onResponseReceived(apdu);
    }

    public void sendCarOpData(byte[] data) {
        if (this.carOpManager != null) {
            this.carOpManager.onRawData(data);
        } else {
            this.logger.logErrorMessage(LOG_TAG, "carOpManager is null");
        }
    }

    /**
     * Wraps the remote callback in a forwarder that keeps the existing default logger. The same
     * instance goes into the holder, the service and AppLogger, so all three log paths stay in
     * step. The halt listener is also registered here.
     */
    public void installLogger(final ILogInterface logCallback) {
        this.loggerHolder.value = logger = new ServiceLogger(new RemoteLogForwarder(logCallback), logger.defaultLogger);
        ErrorLog.haltListener = new KppServiceLogListener(this);
        AppLogger.setLogger(logger);
    }

    public void clearConnection() {
        InstructionManager sessionController = this.sessionController;
        if (sessionController != null) {
            sessionController.sessionInfo = null;
        }
    }

    public void setNetworkClient(DkdInterface networkClient) {
        this.networkClient = networkClient;
    }

    /**
     * Runs the full logout before releasing the native DkfBase state.
     */
    public static void logoutAndReset(KPPService service) {
        service.logoutSdk();
        DkfBase.release();
    }

    public final void logMacStatus(final String mac) {
        if (BleWakeConfig.findHistoryCar(mac) != null) {
            this.logger.logInfoMessage(LOG_TAG, "Already have mac");
            return;
        }
        this.logger.logInfoMessage(LOG_TAG, "Only use network sdk can get mac from server");
    }

    public void setDkUpdateFlag(final boolean isUpdating) {
        LocalUAuthApiImpl.dkUpdateFlag = isUpdating;
    }

    /**
     * Logs out, then removes the user's credential bindings, removes their DKDs from native
     * storage and wipes their local preferences and dkdMap.txt. Any exception is only logged; if
     * it happens before the native call, local data is left as it was.
     */
    public void rebuildDkdChain(final String userId) {
        try {
            this.logoutSdk();
            final UserDataStore dkdStore = new UserDataStore();
            dkdStore.setContext(this.getApplicationContext());
            dkdStore.openUserPrefs(userId);
            // Each "scenes" entry is an authenticator type name and a scene separated by a comma;
            // an unknown name makes valueOf throw, which aborts the whole rebuild into the catch.
            final Iterator<String> iterator = dkdStore.prefs.getStringSet("scenes", new HashSet<String>()).iterator();
            while (iterator.hasNext()) {
                final String[] split = iterator.next().split(",");
                int authType;
                // A scene of "3" selects auth type 3 whatever the name; otherwise the enum ordinal
                // 0, 1 or 2 is used directly, and any higher ordinal throws.
                if (split[1].equals("3")) {
                    authType = 3;
                } else {
                    int ordinal = UAuthApi.AuthenticatorType.valueOf(split[0]).ordinal();
                    if (ordinal == 0) {
                        authType = 0;
                    } else if (ordinal == 1) {
                        authType = 1;
                    } else if (ordinal == 2) {
                        authType = 2;
                    } else {
                        throw new IllegalArgumentException("Unknown auth type");
                    }
                }
                // Types 0, 1 and 2 map to PASSWORD, FINGERPRINT and SEAMLESS, and type 3 also maps
                // to SEAMLESS. Only type 3 uses scene 3, while the others use scene 2.
                UAuthApi.AuthenticatorType authenticatorType = null;
                if (authType == 0) {
                    authenticatorType = UAuthApi.AuthenticatorType.PASSWORD;
                } else if (authType == 1) {
                    authenticatorType = UAuthApi.AuthenticatorType.FINGERPRINT;
                } else if (authType == 2 || authType == 3) {
                    authenticatorType = UAuthApi.AuthenticatorType.SEAMLESS;
                }
                int scene = 2;
                if (authType == 3) {
                    scene = 3;
                }
                UAuthApi.removeUserCredentialBinding(authenticatorType, Integer.valueOf(scene));
            }
            // 第一个字节为 DKD 数量，后面每项为 4 字节长度加 DKD 数据
            final ArrayList<Byte> list = new ArrayList<Byte>();
            // Every authenticator type is probed with scenes 2 and 3 under keys of the form
            // "NAME,scene"; index 0 holds a placeholder until the count is known. Example: two
            // hashes of 32 and 48 bytes give count 2 and a chain of 1 + (4 + 32) + (4 + 48) = 89
            // bytes.
            int[] scenes = {2, 3};
            list.add((byte) 0);
            int count = 0;
            for (int i = 0; i < UAuthApi.AuthenticatorType.values().length; ++i) {
                for (int j = 0; j < 2; ++j) {
                    final String dkdHashHex = dkdStore.findHashByAuthType(UAuthApi.AuthenticatorType.values()[i].name() + "," + scenes[j]);
                    byte[] dkdHash;
                    if (dkdHashHex == null) {
                        dkdHash = null;
                    } else {
                        dkdHash = HexUtils.fromHex(dkdHashHex.toCharArray());
                    }
                    if (dkdHash != null) {
                        count = (byte) (count + 1);
                        // Only the first four bytes returned by lengthBytes are copied; their byte
                        // order is whatever ByteUtils.lengthBytes produces.
                        final byte[] lengthBytes = ByteUtils.lengthBytes(dkdHash.length);
                        for (int k = 0; k < 4; ++k) {
                            list.add(lengthBytes[k]);
                        }
                        for (int l = 0; l < dkdHash.length; ++l) {
                            list.add(dkdHash[l]);
                        }
                    }
                }
            }
            // The count byte is written last because the number of stored hashes is only known
            // after the loops.
            list.set(0, (byte) count);
            final byte[] dkdChain = new byte[list.size()];
            for (int n = 0; n < list.size(); ++n) {
                dkdChain[n] = list.get(n);
            }
            this.logger.logInfoMessage(LOG_TAG, "dkd chain is: " + HexUtils.toHex(dkdChain));
            // The native removal runs before the local wipe, so if it throws, the preferences and
            // dkdMap.txt are kept.
            DkfBase.deviceDataRemove(dkdChain);
            dkdStore.prefs.edit().clear().commit();
            dkdStore.deleteFile("dkdMap.txt");//清除dkd
        } catch (Exception e) {
            this.logger.logErrorMessage(LOG_TAG, e.getMessage());
        }
    }

    /**
     * Independent of procedureRunning. It starts at once only when this request is the only one
     * queued; otherwise onDkListUpdateDone starts it after the earlier ones finish.
     */
    public synchronized void queueDkListUpdate(String[] dkList, UpdateCallback callback) {
        UpdateDkListParams params = new UpdateDkListParams(dkList, callback);
        logger.logInfoMessage(LOG_TAG, "Add update dk list params (" + params.uuid + ")");
        dkListQueue.add(params);

        if (dkListQueue.size() > 1) {
            logger.logInfoMessage(LOG_TAG, "Update dk list params size > 1, update dk list next loop");
            for (UpdateDkListParams item : dkListQueue) {
                logger.logInfoMessage(LOG_TAG, "Params: " + item.uuid);
            }
        } else {
            startDkListUpdate(params);
        }
    }

    public static boolean hasPendingDkListUpdate(KPPService service) {
        return !service.dkListQueue.isEmpty();
    }

    /**
     * Sets the shared update flag, then passes the cached device ids and the ids to delete, which
     * are null when dkList is null or empty. A failure before the update is handed off reports
     * 3001001 and advances the queue.
     */
    public final void startDkListUpdate(UpdateDkListParams params) {
        this.logger.logErrorMessage(LOG_TAG, "Begin update dk list (" + params.uuid + ")");
        try {
            setDkUpdateFlag(true);

            String[] dkList = params.dkList;
            List<String> delList = null;
            if (dkList != null && dkList.length != 0) {
                delList = Arrays.asList(dkList);
            }

            // QueuedDkListUpdateCallback receives params; this path does not call
            // onDkListUpdateDone itself.
            dkListUpdater.updateDkList(getCacheDkList(), delList, new QueuedDkListUpdateCallback(this, params));
        } catch (Exception e) {
            e.printStackTrace();
            this.logger.logErrorMessage(LOG_TAG, "Update DK list failed (" + params.uuid + ")", e);
            try {
                UpdateCallback callback = params.callback;
                if (callback != null) {
                    callback.onUpdateFailure(new KPPException(3001001, e.getMessage(), e));
                }
            } catch (RemoteException e1) {
                e1.printStackTrace();
            }
            this.onDkListUpdateDone(params);
        }
    }

    /**
     * Reads dkdMap.txt as "###"-separated JSON objects and collects the string under the key the
     * code checks from each object that has it. Returns null when the file is missing. A JSON
     * error stops parsing, and the ids gathered up to then are returned.
     */
    private List<String> getCacheDkList() {
        String userData = dkdStore.readFile("dkdMap.txt");
        List<String> devIdList = null;
        if (userData != null) {
            String[] devIdMessages = userData.split("###");
            devIdList = new ArrayList<>();
            try {
                for (String devIdMsg : devIdMessages) {
                    if (devIdMsg != null) {
                        JSONObject jsonObject = new JSONObject(devIdMsg);
                        if (jsonObject.has("")) {
                            devIdList.add(jsonObject.getString(""));
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return devIdList;
    }

    /**
     * Reports success, or UPDATE_DK_LIST_FAIL, to the request's callback, then advances the queue
     * even when the callback throws.
     */
    public static void finishDkListUpdate(KPPService service, UpdateDkListParams params, boolean success) {
        service.logger.logErrorMessage(LOG_TAG, "End update dk list: " + success + " (" + params.uuid + ")");
        try {
            UpdateCallback callback = params.callback;
            if (callback != null) {
                if (success) {
                    callback.onUpdateSuccess();
                } else {
                    callback.onUpdateFailure(new KPPException(KPPException.UPDATE_DK_LIST_FAIL, "Update dk list fail!"));
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        service.onDkListUpdateDone(params);
    }

    /**
     * Removes the finished request and starts the new head. Example: queue [A, B]; after A
     * completes, A is removed and B starts.
     */
    public final synchronized void onDkListUpdateDone(UpdateDkListParams params) {
        this.logger.logErrorMessage(LOG_TAG, "End update dk list (" + params.uuid + ")");
        dkListQueue.remove(params);
        this.logger.logInfoMessage(LOG_TAG, "Update dk list params size = " + dkListQueue.size());

        if (dkListQueue.isEmpty()) {
            logger.logErrorMessage(LOG_TAG, "Finish update dk list");
        } else {
            startDkListUpdate(dkListQueue.get(0));
        }
    }

    public final void setAuthenticator(AuthApi authApi, AuthType authType, boolean isBind, IAuthenticateCallback callback) {
        if (isBind) {
            // 绑定钥匙
            if (this.authManager.isRebindRequired(authType)) {
                // Binding only happens when authManager says a rebind is required; the chain binds
                // with the owner id, owner name and mobile, and SetAuthenticatorCallback reports
                // the outcome. Otherwise the existing DKD is treated as valid and success is
                // reported at once.
                this.authManager.bindAndAuthenticate(authApi, ownerId, ownerName, mobile, "", authType)
                        .thenCompose(new SuccessAuthCallback(this, authType))
                        .addListener(new SetAuthenticatorCallback(this, callback));
            } else {
                try {
                    logger.logDebugMessage(LOG_TAG, "SetAuthenticator success: DKD is valid");
                    callback.onSuccess();
                } catch (RemoteException ignored) {
                }
            }
        } else {
            // 解绑钥匙
            try {
                // isAuthTypeValid performs the removal of the binding and returns whether it
                // succeeded. On success the local DKD for the current userId is deleted; when no
                // binding exists, success is reported without changes.
                if (this.isAuthenticatorPresent(authType)) {
                    if (!this.isAuthTypeValid(authType)) {
                        callback.onFailure(2004001, "Remove key from uauth failed");
                        return;
                    }
                    this.removeDkd(userId, authType);
                }
                callback.onSuccess();
            } catch (RemoteException ignored) {
            }
        }
    }

    /**
     * Rejects a null type or one that needs a rebind. Otherwise it increments and stores DKCount
     * before signing; for example, a stored 4 becomes 5, which is written back and put into the
     * signed payload. RevokeRequestBuilder then receives the signature.
     */
    public void revokeDkd(Context context, String vin, String scheme, AuthType authType, IDkRevokeReqCallback callback) {
        try {
            if (authType == null) {
                callback.onRevokeFailure(new KPPException(KPPException.REVOKE_TYPE_ERROR, "Invalid type"));
            } else {
                if (this.authManager.isRebindRequired(authType)) {
                    callback.onRevokeFailure(new KPPException(5002001, "need to rebind user credential!"));
                } else {
                    SharedPreferences prefs = dkdStore.prefs;
                    SharedPreferences.Editor editor;
                    int count = this.dkCount = prefs.getInt("DKCount", 0) + 1;
                    editor = dkdStore.prefs.edit();
                    editor.putInt("DKCount", count);
                    editor.commit();

                    Log.e(LOG_TAG, "revoke_count\t" + dkCount);
                    JSONObject business = new JSONObject();
                    try {
                        business.put("", vin);
                        business.put("count", dkCount);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.onRevokeFailure(new KPPException(KPPException.REVOKE_SIGN_FAILED, "revoke failed!"));
                    }
                    // Signs through the service's uAuthApi rather than authManager's, passing the
                    // scene and the authenticator type taken from the AuthType.
                    this.uAuthApi.authenticate(String.valueOf(business), authType.getScene(), authType.getAuthenticatorType(), new RevokeRequestBuilder(this, scheme, callback));
                }
            }
        } catch (Exception e) {
            this.logger.logErrorMessage(LOG_TAG, "generate revoke request fail" + e.getMessage());
            try {
                callback.onRevokeFailure(new KPPException(KPPException.REVOKE_SIGN_FAILED, e.getMessage()));
            } catch (RemoteException ignored) {
            }
        }
    }

    /**
     * The VIN must be exactly 17 characters; a null VIN throws inside the try and is reported as
     * SHARED_SIGN_FAILED. The type and rebind checks come next, and then DKCount is incremented
     * just as in revokeDkd.
     */
    public void shareDkd(Context context, String vin, long startTime, long endTime, long permission, String sharedMobile, int times, String[] modules, String remarks, AuthType authType, ShareCallback callback) {
        try {
            if (vin.length() != 17) {
                callback.signFailure(new KPPException(KPPException.SHARED_VIN_LENGTH_ERROR, "vin length error"));
                return;
            }

            if (authType == null) {
                callback.signFailure(new KPPException(5001002, "Invalid type"));
                return;
            }

            if (this.authManager.isRebindRequired(authType)) {
                callback.signFailure(new KPPException(4002001, "need to rebind user credential!"));
                return;
            }

            SharedPreferences prefs = dkdStore.prefs;
            int count = this.dkCount = prefs.getInt("DKCount", 0) + 1;
            SharedPreferences.Editor editor = dkdStore.prefs.edit();
            editor.putInt("DKCount", count);
            editor.commit();

            Log.e(LOG_TAG, "share_count\t" + dkCount);

            JSONObject business = new JSONObject();
            business.put("beginTime", startTime);
            business.put("endTime", endTime);
            business.put("permission", permission);
            business.put("sharedMobile", sharedMobile);
            business.put("times", times);
            business.put("", vin);
            business.put("count", dkCount);

            // The module array and the remarks are only added when non-null, so an absent value
            // leaves its key out of the payload.
            if (modules != null) {
                JSONArray entry = new JSONArray();
                for (int i = 0; i < modules.length; i++) {
                    entry.put(modules[i]);
                }
                business.put("module", entry);
            }

            if (remarks != null) {
                business.put("remarks", remarks);
            }

            this.logger.logInfoMessage(LOG_TAG, "business: " + business);
            this.uAuthApi.authenticate(String.valueOf(business), authType.getScene(), authType.getAuthenticatorType(), new ShareAuthCallback(this, callback));
        } catch (Exception e) {
            this.logger.logErrorMessage(LOG_TAG, "Generate share request fail" + e.getMessage());
            try {
                callback.signFailure(new KPPException(KPPException.SHARED_SIGN_FAILED, e.getMessage()));
            } catch (RemoteException ignored) {
            }
        }
    }

    /**
     * Queries authManager's uAuthApi, which is set only by beginLogin or beginInitSdk; before
     * either has run it is not available.
     */
    public boolean isAuthenticatorPresent(AuthType type) {
        return authManager.uAuthApi.isUserCredentialBinded(type.getAuthenticatorType(), type.getScene());
    }

    public boolean isAuthTypeValid(AuthType type) {
        return authManager.uAuthApi.removeUserCredentialBinding(type.getAuthenticatorType(), type.getScene());
    }

    /**
     * Uses a separate store opened for the given user, so the service's shared dkdStore stays
     * pointed at its current user.
     */
    public void removeDkd(final String userId, final AuthType type) {
        this.logger.logDebugMessage(LOG_TAG, "Remove dkd " + type.getAuthTypeValue());
        UserDataStore dkdStore = new UserDataStore();
        dkdStore.setContext(this.getApplication());
        dkdStore.openUserPrefs(userId);
        dkdStore.removeDkdByAuthType(type.getAuthTypeValue());
    }

    /**
     * Mirror of enqueueLogin for the init queue, sharing the same procedureRunning flag and the
     * same lock.
     */
    public final synchronized void enqueueInitSdk(RemoteUAuthApi authParams, InitCallback callback) {
        InitSdkParams params = new InitSdkParams(authParams, callback);
        logger.logInfoMessage(LOG_TAG, "Add init sdk params (" + params.uuid + ")");
        initQueue.add(params);

        if (procedureRunning) {
            logger.logInfoMessage(LOG_TAG, "In procedure, init sdk next loop");
        } else {
            logger.logErrorMessage(LOG_TAG, "Start procedure with init sdk!");
            procedureRunning = true;
            if (initQueue.size() > 1) {
                logger.logInfoMessage(LOG_TAG, "Init sdk params  size > 1, init sdk next loop");
                for (InitSdkParams item : initQueue) {
                    logger.logInfoMessage(LOG_TAG, "Params: " + item.uuid);
                }
            } else {
                beginInitSdk(params);
            }
        }
    }

    /**
     * The queue advances only through InitFinishHandler at the end of the chain; this method never
     * calls onInitSdkDone directly.
     */
    public final void beginInitSdk(InitSdkParams params) {
        this.logger.logErrorMessage(LOG_TAG, "Begin init sdk (" + params.uuid + ")");

        // A new wrapper is built when none exists or when new remote parameters arrive; a later
        // request with null parameters keeps the earlier wrapper.
        if (this.uAuthApi == null || params.authParams != null) {
            this.uAuthApi = new RemoteUAuthApiWrapper(params.authParams, uAuthProvider);
        }
        AuthContext authManager = this.authManager;
        AuthApi authApi = this.uAuthApi;
        Promise promise;
        // An already initialised authManager is re-initialised through AuthFlow with the new API;
        // otherwise the API is stored and the chain starts from an already resolved promise.
        if (authManager.isInitialized()) {
            AppLogger.logInfo("KPP-AuthManager", "Re-initialize new UAuth instance with old user preference");
            promise = new Promise<>(new AuthFlow(authManager, authApi));
        } else {
            AppLogger.logInfo("KPP-AuthManager", "set uAuthApi");
            authManager.uAuthApi = authApi;
            promise = Promise.fromValue(null);
        }
        // Order: the error handler, then the initializer step, then InitFailHandler, then service
        // start followed by either the CCC device loader or the wallet-support failure handler,
        // and finally the finish handler with params.
        promise.catchError(new InitSuccessHandler(this))
                .thenCompose((SuccessHandler<Void, Promise>) v -> {
                    logger.logInfoMessage(LOG_TAG, "Set uauth api success");
                    return new Promise<>(resolver -> {
                        logger.logInfoMessage(LOG_TAG, "initializer init");
                        // The inner promise settles only when InitializerStep uses the resolver,
                        // so the chain waits for the initializer that initStateChecker runs.
                        initStateChecker.runTask(new InitActionRunner(this), new InitializerStep(this, resolver));
                    });
                })
                .thenApply(new InitFailHandler(this))
                .thenCompose((SuccessHandler<Void, Promise>) v -> {
                    return new Promise<>(new ServiceStartTask(this)).then(new CccDeviceDbLoader(this), new CheckWalletSupportFailureHandler(this));
                })
                .addListener(new InitFinishHandler(this, params));
    }

    /**
     * Mirror of onLoginDone: once the init queue empties, the head of the login queue runs, or the
     * procedure ends when that queue is empty too.
     */
    public final synchronized void onInitSdkDone(InitSdkParams params) {
        logger.logErrorMessage(LOG_TAG, "End init sdk (" + params.uuid + ")");
        initQueue.remove(params);
        logger.logInfoMessage(LOG_TAG, "Init sdk params size = " + initQueue.size());

        if (!initQueue.isEmpty()) {
            beginInitSdk(initQueue.get(0));
        } else {
            logger.logErrorMessage(LOG_TAG, "Finish init sdk");
            if (loginQueue.isEmpty()) {
                logger.logErrorMessage(LOG_TAG, "Login params isEmpty, Finish procedure!");
                this.procedureRunning = false;
            } else {
                // 执行 login
                beginLogin(loginQueue.get(0));
            }
        }
    }

    public void notifyBleState(String mac, BleEventInterface.State bleState, KPPException error) {
        this.bleManager.notifyBleEvent(mac, bleState, error);
    }

    /**
     * Returns null when there is no BLE manager; otherwise the list comes from the AppRuntime
     * singleton rather than from bleManager.
     */
    public BleDevice[] getConnectedDevices() {
        if (bleManager != null) {
            return AppRuntime.Holder.INSTANCE.getConnectedDevices().toArray(new BleDevice[0]);
        }
        return null;
    }

    /**
     * Three stages, each with its own error code: Base64 decoding and parsing (1002001), signature
     * and validity checks along the chain (1002002), and native install of the first certificate's
     * public key (1002003).
     */
    public final boolean installCertChain(String[] certs) throws KPPException {
        X509Certificate[] certInterfaceList = new X509Certificate[certs.length];
        try {
            for (int i = 0; i < certs.length; i++) {
                certInterfaceList[i] = (X509Certificate) CertificateFactory.getInstance("").generateCertificate(new ByteArrayInputStream(Base64.decode(certs[i], Base64.DEFAULT)));
            }
            this.logger.logDebugMessage(LOG_TAG, "Cert list trust success!");
        } catch (Exception e2) {
            this.logger.logDebugMessage(LOG_TAG, "Cert list trust fail!" + e2.getMessage());
            throw new KPPException(1002001, "root ca invalid");
        }
        try {
            // 每张证书须由链中下一张签发且在有效期内
            for (int i2 = certs.length - 2; i2 >= 0; i2--) {
                // Each certificate must verify under the next one's key and be currently valid.
                // Example with three certificates: index 1 is checked against index 2, then index
                // 0 against index 1; the last certificate is neither verified nor date-checked,
                // and a one-element chain skips this loop.
                certInterfaceList[i2].verify(certInterfaceList[i2 + 1].getPublicKey());
                certInterfaceList[i2].checkValidity(new Date());
            }
        } catch (Exception e2) {
            this.logger.logDebugMessage(LOG_TAG, "Cert list trust fail!" + e2.getMessage());
            throw new KPPException(1002002, "root ca invalid");
        }
        try {
            this.logger.logErrorMessage(LOG_TAG, certs[0]);
            DkfBase.kssInstall(certInterfaceList[0].getPublicKey().getEncoded());
            this.logger.logInfoMessage(LOG_TAG, "Native install kss cert success");
            List<String> certList = Arrays.asList(certs);
            try {
                // The chain is stored as a JSON array under "CertChainData"; a failure to store it
                // still returns true because the native install already succeeded.
                ByteUtils.putValue("CertChainData", new JSONArray(certList).toString());
                return true;
            } catch (Exception e4) {
                e4.printStackTrace();
                return true;
            }
        } catch (KppException e1) {
            this.logger.logErrorMessage(LOG_TAG, "Native install kss cert fail with code:" + e1.getCode() + "\t" + e1.getMessage());
            throw new KPPException(1002003, "root ca invalid");
        }
    }

    /**
     * Removes the stored DKD for this auth type and stores the new certificate in authManager
     * before the native install; a failure in the first stage maps to 2003001 and one in the
     * native install to INSTALL_DKD_CERT_ERROR.
     */
    public static void installDkdCert(KPPService service, String dkdCert, AuthType authType) throws KPPException {
        service.logger.logInfoMessage(LOG_TAG, "base 64 dkdCert: " + dkdCert);
        try {
            service.dkdStore.removeDkdByAuthType(authType.getAuthTypeValue());
            service.authManager.storeDkdCert(dkdCert, authType);
            service.logger.logInfoMessage(LOG_TAG, "" + HexUtils.toHexString(Base64.decode(dkdCert, Base64.DEFAULT), true));
            service.logger.logInfoMessage(LOG_TAG, "" + Base64.decode(dkdCert, Base64.DEFAULT).length);
        } catch (Exception e) {
            e.printStackTrace();
            throw new KPPException(2003001, e.getMessage());
        }
        try {
            DkfBase.dkdInstall(Base64.decode(dkdCert, Base64.DEFAULT));
            service.logger.logInfoMessage(LOG_TAG, "Install dkd cert success");
        } catch (Exception e) {
            e.printStackTrace();
            service.logger.logErrorMessage(LOG_TAG, "Install dkd cert failure" + e.getMessage());
            throw new KPPException(KPPException.INSTALL_DKD_CERT_ERROR, e.getMessage());
        }
    }

    public List<String> getCalibrationList(List<CalibrationData> list){
        return new ArrayList<String>();
    }

    /**
     * Notifies the registered callback first, then starts the app's service with the status and
     * VIN as extras. The class name is cached from BleWakeConfig on first use. A callback
     * RemoteException does not stop the service start, and a missing class is only logged.
     */
    public void onVehicleStatus(final byte[] status) {
        final String vin = this.getConnectedMac();
        this.logger.logInfoMessage(LOG_TAG, "Receive vehicle vin: " + vin + ", status: " + HexUtils.toHex(status));
        try {
            if (this.vehicleStatusCallback != null) {
                this.logger.logInfoMessage(LOG_TAG, "Callback vehicle status");
                this.vehicleStatusCallback.onStatus(status);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        try {
            if (appServiceClassName == null) {
                appServiceClassName = BleWakeConfig.appServiceName;
            }
            if (appServiceClassName != null) {
                this.logger.logInfoMessage(LOG_TAG, "Start app service: " + appServiceClassName);
                Class<?> userService = Class.forName(appServiceClassName);
                Intent intent = new Intent(this, userService);
                intent.setAction("com.fennetix.kppsdk.action.VEHICLE_STATUS_CHANGED");
                intent.putExtra("com.fennetix.kppsdk.extra.VEHICLE_STATUS", status);
                intent.putExtra("com.fennetix.kppsdk.extra.VEHICLE_VIN", vin);
                startService(intent);
            } else {
                this.logger.logInfoMessage(LOG_TAG, "App service is null");
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports DISCONNECTED only once the BLE manager no longer reports a connected VIN; while one
     * is still recorded, the event is ignored.
     */
    public void onDeviceDisconnected(String mac) {
        if (bleManager.getConnectedVin() != null) {
            return;
        }
        notifyBleState(mac, BleEventInterface.State.DISCONNECTED, null);
    }

    public void onCalibrationData(List<CalibrationData> datas) {
    }

    /**
     * Handles one incoming ICCE frame. It decodes the control flags, decrypts the payload when
     * flagged, and takes byte 0 as the message id and byte 1 as the command id. Command,
     * notification and custom frames go to the message handler path, while auth frames carry an
     * APDU for the native processor. Any exception is logged and no reply is sent.
     */
    public void onIcceMessage(BleDeviceController bleConnection, byte control, byte[] data) {
        try {
            // 解析控制字节中的各标志位
            ICCEControl.PacketBit.fromFlags(control);
            // A flag counts as set only when all of its bits are present in the control byte; when
            // a flag is clear, the opposite enum value is used.
            ICCEControl.ResponseBit responseBit = ICCEControl.ResponseBit.ASYNC;
            if ((responseBit.value & control) != responseBit.value) {
                responseBit = ICCEControl.ResponseBit.SYNC;
            }
            ICCEControl.EncryptionBit encryptionBit = ICCEControl.EncryptionBit.ENCRYPTED;
            if ((encryptionBit.value & control) != encryptionBit.value) {
                encryptionBit = ICCEControl.EncryptionBit.UNENCRYPTED;
            }
            ICCEControl.DirectionBit requestBit = ICCEControl.DirectionBit.REQUEST;
            ICCEControl.DirectionBit directionBit = (requestBit.value & control) != requestBit.value
                    ? ICCEControl.DirectionBit.RESPONSE : requestBit;

            byte[] decrypted;
            if (encryptionBit != ICCEControl.EncryptionBit.ENCRYPTED) {
                decrypted = data;
            } else {
                try {
                    AppLogger.logError("ICCE", "ICCE start decrypt " + HexUtils.toHex(data));
                    // Decrypts with slot 0; a decryption failure drops the frame without any
                    // reply.
                    decrypted = DkfBase.icceDecrypt(0, data);
                    AppLogger.logError("ICCE", "ICCE end decrypt " + HexUtils.toHex(decrypted));
                } catch (Exception e) {
                    AppLogger.logErrorWithCause("ICCE", "ICCE decrypt failed", e);
                    return;
                }
            }

            // At least the two id bytes are required; this and the other ICCEStatus throws below
            // end processing without sending a reply from this method.
            if (decrypted.length < 2) {
                throw new ICCEStatus(18);
            }

            int code = decrypted[0] & 0xFF;

            ICCEMessageID messageId = null;
            // Linear lookup by numeric value; an unknown message id aborts the frame.
            for (ICCEMessageID id : ICCEMessageID.values()) {
                if (id.value == code) {
                    messageId = id;
                    break;
                }
            }
            if (messageId == null) {
                throw new ICCEStatus(2);
            }

            int commandValue = decrypted[1] & 0xFF;
            // The ordinal picks the command table: 0 Auth, 1 Command, 2 Notification, 3 Custom.
            // Any other ordinal leaves commandId null, and an unknown command value aborts the
            // frame.
            int messageType = messageId.ordinal();
            ICCECommandID.ValueCode commandId = null;
            if (messageType == 0) {
                for (ICCECommandID.Auth auth : ICCECommandID.Auth.values()) {
                    if (auth.value == commandValue) {
                        commandId = auth;
                        break;
                    }
                }
                if (commandId == null) {
                    throw new ICCEStatus(3);
                }
            } else if (messageType == 1) {
                for (ICCECommandID.Command command : ICCECommandID.Command.values()) {
                    if (command.value == commandValue) {
                        commandId = command;
                        break;
                    }
                }
                if (commandId == null) {
                    throw new ICCEStatus(3);
                }
            } else if (messageType == 2) {
                for (ICCECommandID.Notification notification : ICCECommandID.Notification.values()) {
                    if (notification.value == commandValue) {
                        commandId = notification;
                        break;
                    }
                }
                if (commandId == null) {
                    throw new ICCEStatus(3);
                }
            } else if (messageType == 3) {
                for (ICCECommandID.Custom custom : ICCECommandID.Custom.values()) {
                    if (custom.value == commandValue) {
                        commandId = custom;
                        break;
                    }
                }
                if (commandId == null) {
                    throw new ICCEStatus(3);
                }
            }

            byte[] body = Arrays.copyOfRange(decrypted, 2, decrypted.length);

            // Ordinal 3 ends here with no reply, ordinals 1 and 2 go to the handler, and ordinal 0
            // falls through to the auth path below.
            if (messageType != 0) {
                if (messageType != 1 && messageType != 2) {
                    return;
                }
                // 未加密的请求不做处理
                if (directionBit == ICCEControl.DirectionBit.REQUEST && encryptionBit != ICCEControl.EncryptionBit.ENCRYPTED) {
                    // An unencrypted OPERATION command request is dropped with no reply; every
                    // other unencrypted request is answered with status 8 and an empty body.
                    if (messageId == ICCEMessageID.COMMAND && commandId == ICCECommandID.Command.OPERATION) {
                        AppLogger.logError("ICCE", "Invalid operation request");
                        return;
                    }
                    this.sendIcceResponse(bleConnection, messageId, commandId, 8, new byte[0]);
                    return;
                }

                try {
                    // The handler receives the whole decrypted frame, including the two id bytes.
                    // A non-null result is sent back encrypted with status 0 only when the frame
                    // was a request; a handler failure returns its own status in an unencrypted
                    // reply to requests.
                    byte[] res = icceHandler.handleMessage(bleConnection.device.getMac(), decrypted,
                            encryptionBit == ICCEControl.EncryptionBit.ENCRYPTED);
                    if (directionBit == ICCEControl.DirectionBit.REQUEST && res != null) {
                        this.sendIcceEncrypted(bleConnection, messageId, commandId, 0, res);
                    }
                    return;
                } catch (IcceResponseException e) {
                    AppLogger.logErrorWithCause("ICCE", "Handle command failed", e);
                    if (directionBit == ICCEControl.DirectionBit.REQUEST) {
                        this.sendIcceResponse(bleConnection, messageId, commandId, e.getStatus(), new byte[0]);
                    }
                    return;
                }
            }

            // The auth path accepts only the DEFAULT auth command; any other command is answered
            // with status 3.
            if (commandId != ICCECommandID.Auth.DEFAULT) {
                this.sendIcceResponse(bleConnection, ICCEMessageID.AUTH, ICCECommandID.Auth.DEFAULT, 3, null);
                return;
            }

            // The body must be a tag byte of 1 followed by the length of the remaining APDU.
            // Example: {1, 3, a, b, c} passes and yields the APDU {a, b, c}. Because the length
            // byte is compared as a signed value, only APDUs up to 127 bytes pass; anything else
            // gets status 6.
            if (body.length >= 2 && body[0] == 1 && body[1] == body.length - 2) {
                final byte[] dkdCert = this.authManager.dkdCert;
                // Without a stored DKD certificate the reply carries status 0 and no payload.
                if (dkdCert == null) {
                    AppLogger.logError("ICCE", "");
                    this.sendIcceResponse(bleConnection, ICCEMessageID.AUTH, ICCECommandID.Auth.DEFAULT, 0, null);
                    return;
                }

                byte[] apduData = Arrays.copyOfRange(body, 2, body.length);

                // Before initialisation is done, processApdu returns a fixed two-byte reply
                // without calling the native code.
                byte[] rapdu = this.processApdu(0, apduData);
                if (rapdu != null && rapdu.length >= 2) {
                    if (HexUtils.toHex(rapdu).equals("")) {
                        // An automatic DK list update is queued only when none is pending, so
                        // repeated frames do not stack duplicate updates.
                        if (!dkListQueue.isEmpty()) {
                            this.logger.logDebugMessage(LOG_TAG, "is already updating DK list, return");
                        } else {
                            logger.logErrorMessage(LOG_TAG, "Auto update dk list");
                            queueDkListUpdate(null, new DkListAutoUpdate(this));
                        }
                    }

                    // 按长度编码 TLV 头
                    byte[] response;
                    // The header is a tag and a length in DER style. Example: a 100-byte response
                    // gets {1, 100}; a 200-byte one gets {1, 0x81, 0xC8}; a 300-byte one gets {1,
                    // 0x82, 0x01, 0x2C}; beyond 65535 bytes, status 1 is sent with no payload.
                    if (rapdu.length <= 127) {
                        response = ByteUtils.concat(new byte[][]{{(byte) 1, (byte) rapdu.length}, rapdu});
                    } else if (rapdu.length <= 255) {
                        response = ByteUtils.concat(new byte[][]{{(byte) 1, (byte) (0x81), (byte) rapdu.length}, rapdu});
                    } else if (rapdu.length <= 65535) {
                        response = ByteUtils.concat(new byte[][]{{(byte) 1, (byte) (0x82), (byte) (rapdu.length >> 8), (byte) rapdu.length}, rapdu});
                    } else {
                        AppLogger.logError("ICCE", "Response too long");
                        this.sendIcceResponse(bleConnection, ICCEMessageID.AUTH, ICCECommandID.Auth.DEFAULT, 1, null);
                        return;
                    }

                    // The last two bytes of the response are the APDU's status word; a trailing
                    // 0x90 0x00 gives status 0, anything else status 1, and the framed response is
                    // sent in both cases.
                    if (response[response.length - 2] == (byte) 0x90 && response[response.length - 1] == (byte) 0x00) {
                        this.sendIcceResponse(bleConnection, ICCEMessageID.AUTH, ICCECommandID.Auth.DEFAULT, 0, response);
                        return;
                    }
                    this.sendIcceResponse(bleConnection, ICCEMessageID.AUTH, ICCECommandID.Auth.DEFAULT, 1, response);
                    return;
                }
                // A null response, or one shorter than two bytes, is answered with status 1 and no
                // payload.
                AppLogger.logError("ICCE", "Invalid RAPDU");
                this.sendIcceResponse(bleConnection, ICCEMessageID.AUTH, ICCECommandID.Auth.DEFAULT, 1, null);
                return;
            }
            this.sendIcceResponse(bleConnection, ICCEMessageID.AUTH, ICCECommandID.Auth.DEFAULT, 6, null);
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.logError("ICCE", "Body data invalid");
        }
    }

    /**
     * The plaintext is [message id, command id, 0, 1, status] followed by extra; it is encrypted
     * with slot 0 and sent as a single synchronous encrypted response packet.
     */
    public final void sendIcceEncrypted(BleDeviceController connection, ICCEMessageID messageId, ICCECommandID.ValueCode commandId, int status, byte[] extra) {
        byte[] newContent;
        if (extra == null) {
            newContent = new byte[5];
        } else {
            newContent = new byte[(extra.length + 5)];
        }
        newContent[0] = (byte) messageId.value;
        newContent[1] = (byte) commandId.getValue();
        newContent[2] = 0;
        newContent[3] = 1;
        newContent[4] = (byte) status;
        if (extra != null) {
            System.arraycopy(extra, 0, newContent, 5, extra.length);
        }
        AppLogger.logError("ICCE", "ICCE start encrypt " + HexUtils.toHex(newContent));
        byte[] encrypted = DkfBase.icceEncrypt(0, newContent);
        AppLogger.logError("ICCE", "ICCE end encrypt " + HexUtils.toHex(encrypted));
        // The connection object is cast to BleAuthDataTask, so a connection of any other type
        // fails here with a ClassCastException.
        SplitPacketWriter writer = (BleAuthDataTask) connection.connection;
        writer.sendData(ICCEControl.PacketBit.SINGLE.value | ICCEControl.ResponseBit.SYNC.value
                | ICCEControl.EncryptionBit.ENCRYPTED.value | ICCEControl.DirectionBit.RESPONSE.value, encrypted, 100L, null);
    }

    /**
     * Builds an unencrypted response, resolving the command again from the table for the message's
     * ordinal; an unknown command value throws before anything is written.
     */
    public final void sendIcceResponse(BleDeviceController connection, ICCEMessageID messageId, ICCECommandID.ValueCode commandId, int status, byte[] extra) {
        byte[] newContent;
        if (extra == null) {
            newContent = new byte[3];
        } else {
            newContent = new byte[(extra.length + 3)];
        }
        // The status payload is [0, 1, status] followed by extra, framed behind the two id bytes.
        // Example: an AUTH DEFAULT reply with status 6 and no extra is five bytes: {message id,
        // command id, 0, 1, 6}.
        newContent[0] = 0;
        newContent[1] = 1;
        newContent[2] = (byte) status;
        if (extra != null) {
            System.arraycopy(extra, 0, newContent, 3, extra.length);
        }
        SplitPacketWriter writer = (BleAuthDataTask) connection.connection;
        int controlValue = ICCEControl.PacketBit.SINGLE.value | ICCEControl.ResponseBit.SYNC.value
                | ICCEControl.EncryptionBit.UNENCRYPTED.value | ICCEControl.DirectionBit.RESPONSE.value;
        ICCECommandID.ValueCode resolvedCommand = null;
        int commandValue = commandId.getValue();
        int messageType = messageId.ordinal();
        if (messageType == 0) {
            for (ICCECommandID.Auth auth : ICCECommandID.Auth.values()) {
                if (auth.value == commandValue) {
                    resolvedCommand = auth;
                    break;
                }
            }
            if (resolvedCommand == null) {
                throw new ICCEStatus(3);
            }
        } else if (messageType == 1) {
            for (ICCECommandID.Command command : ICCECommandID.Command.values()) {
                if (command.value == commandValue) {
                    resolvedCommand = command;
                    break;
                }
            }
            if (resolvedCommand == null) {
                throw new ICCEStatus(3);
            }
        } else if (messageType == 2) {
            for (ICCECommandID.Notification notification : ICCECommandID.Notification.values()) {
                if (notification.value == commandValue) {
                    resolvedCommand = notification;
                    break;
                }
            }
            if (resolvedCommand == null) {
                throw new ICCEStatus(3);
            }
        } else if (messageType == 3) {
            for (ICCECommandID.Custom custom : ICCECommandID.Custom.values()) {
                if (custom.value == commandValue) {
                    resolvedCommand = custom;
                    break;
                }
            }
            if (resolvedCommand == null) {
                throw new ICCEStatus(3);
            }
        }
        byte[] packet = new byte[newContent.length + 2];
        packet[0] = (byte) messageId.value;
        packet[1] = (byte) resolvedCommand.getValue();
        System.arraycopy(newContent, 0, packet, 2, newContent.length);
        writer.sendData(controlValue, packet, 100L, null);
    }

    /**
     * The certificate is passed as a copy, so the native processor cannot change authManager's
     * stored bytes; a null certificate is passed as null.
     */
    public final byte[] processApdu(int slotId, byte[] apduData) {
        if (!this.initStateChecker.isDone()) {
            return new byte[]{111,0};
        }
        final byte[] cert = this.authManager.dkdCert;
        return DkfBase.processIcceApdu(slotId, 0, cert == null ? null : cert.clone(), apduData);
    }

    /**
     * Shares the new controller with the session controller and, when present, carOpManager. Each
     * MAC is recorded in the connection history only once, keyed by MAC plus name.
     */
    public void onBleConnected(BleDeviceController controller) {
        this.sessionController.sessionInfo = controller;
        if (this.carOpManager != null) {
            this.carOpManager.bleConnection = controller;
        } else {
            this.logger.logErrorMessage(LOG_TAG, "carOpManager is null");
        }
        String mac = controller.device.getMac();
        String name = controller.device.getName();
        if (BleWakeConfig.prefs == null) {
            AppLogger.logError("BleWakeConfig", "wakeConfig is null");
        } else if (BleWakeConfig.findHistoryCar(mac) == null) {
            // A new HashSet is written rather than the live collection, so the stored preference
            // value is a separate copy.
            BleWakeConfig.historyCars.add(mac + name);
            BleWakeConfig.prefs.edit().putStringSet("historyCars", new HashSet<>(BleWakeConfig.historyCars)).commit();
        }
        controller.device.getMac();
        controller.device.getName();
    }

    public void onIdle() {
    }

    /**
     * The first task lazily creates a manager and an executor bound to it; the executor is not
     * kept in any field here.
     */
    public void addTask(TreeTask task) {
        if (taskManager == null) {
            logger.logErrorMessage(LOG_TAG, "new taskManager");
            TaskManager manager = taskManager = new TaskManager();
            new TaskExecutor(manager);
        }
        taskManager.addTask(task);
    }

    /**
     * Empties the per-class task map and drops the manager, so the next addTask creates a fresh
     * manager and executor pair.
     */
    public void clearTaskManager() {
        if (taskManager != null) {
            logger.logErrorMessage(LOG_TAG, "remove taskManager");
            taskManager.tasksByClass.clear();
            taskManager = null;
        }
    }

    /**
     * The manager captures the uAuthApi current at creation; a later init does not update it until
     * releaseCarOp drops it and this method runs again.
     */
    public void ensureCarOpManager() {
        if (this.carOpManager == null) {
            this.carOpManager = new SecureSessionManager(this, uAuthApi, new DkAuthHelper(this.authManager));
        }
    }

    public final Promise<String> rejectCcc(String rid) {
        return Promise.fromError(new KPPException(KPPException.CCC_NOT_SUPPORTED, "CCC not supported"));
    }

    /**
     * Adds a flag that is true when the scene is 3 to the parsed parameters and sends them through
     * networkClient. The returned promise settles when ServiceAuthCallback resolves it; invalid
     * JSON or a missing client throws to the caller.
     */
    public final Promise<Void> requestDkdCert(String authParams, AuthType authType) throws Exception {
        Promise<Void> pending = new Promise<>();
        this.logger.logDebugMessage(LOG_TAG, "Waiting for App get DKD cert");
        JSONObject data = new JSONObject(authParams);
        data.put("", authType.getScene() == 3);
        this.logger.logDebugMessage(LOG_TAG, data.toString());
        networkClient.sendRequest(data.toString(), new ServiceAuthCallback(this, authType, pending));
        return pending;
    }

    /**
     * Requires finished initialisation and a connected device whose MAC equals the argument. A
     * true result from createBond resolves the promise, false gives BLE_PAIRING_FAIL, and before
     * initialisation the error code is 1001001.
     */
    public Promise<Void> bindDevice(String mac) {
        if (initStateChecker != null && initStateChecker.isDone()) {
            final String currentMac = this.bleManager.connectedDevice == null ? null : this.bleManager.connectedDevice.device.getMac();
            boolean valid = (currentMac != null && currentMac.equals(mac));
            if (!valid) {
                this.logger.logErrorMessage(LOG_TAG, "not connected");
                return Promise.fromError(new KPPException(KPPException.NO_BLE_CONNECT, "BLE not connected"));
            }
            BleDeviceController deviceController = this.bleManager.connectedDevice;
            if (deviceController != null && deviceController.device != null && deviceController.device.getMac().equals(mac)) {
                if (deviceController.device.getBluetoothDevice().createBond()) {
                    return Promise.fromValue(null);
                }
                return Promise.fromError(new KPPException(KPPException.BLE_PAIRING_FAIL, "Pairing fail"));
            }
            return Promise.fromError(new KPPException(KPPException.NO_BLE_CONNECT, "BLE not connected"));
        }
        this.logger.logErrorMessage(LOG_TAG, "sdk not init");
        return Promise.fromError(new KPPException(1001001, "SDK not init"));
    }

    /**
     * The static helpers from here on read or set service fields for other classes; the
     * passThrough variants return their argument unchanged.
     */
    public static void setIcceHandler(KPPService service, IcceMessageHandler handler) {
        service.icceHandler = handler;
    }

    public static IcceMessageHandler getIcceHandler(KPPService service) {
        return service.icceHandler;
    }

    public static void setOwnerId(KPPService service, String ownerId) {
        service.ownerId = ownerId;
    }

    public static String getOwnerId(KPPService service) {
        return service.ownerId;
    }

    public static void setVehicleRegistry(KPPService service, ScanRecordStore registry) {
        service.vehicleRegistry = registry;
    }

    public static ScanRecordStore getVehicleRegistry(KPPService service) {
        return service.vehicleRegistry;
    }

    public static void setTaskManager(KPPService service, TaskManager manager) {
        service.taskManager = manager;
    }

    public static TaskManager getTaskManager(KPPService service) {
        return service.taskManager;
    }

    public static TaskExecutor passThroughTask(KPPService service, TaskExecutor executor) {
        return executor;
    }

    public static int passThroughInt(KPPService service, int value) {
        return value;
    }

    public static boolean passThroughBool(KPPService service, boolean value) {
        return value;
    }

    public static boolean isAuthReady(KPPService service) {
        return service.authReady;
    }

    public static void setAuthReady(KPPService service, boolean ready) {
        service.authReady = ready;
    }

    public static void setVehicleKeyHolder(KPPService service, ServiceState holder) {
        service.vehicleKeyHolder = holder;
    }

    public static ServiceState getVehicleKeyHolder(KPPService service) {
        return service.vehicleKeyHolder;
    }

    /**
     * Advances the login queue through the synchronized onLoginDone.
     */
    public static void finishLogin(KPPService service, LoginParams params) {
        service.onLoginDone(params);
    }

    public static Promise<Void> fetchDkdCert(KPPService service, String authParams, AuthType authType) throws Exception {
        return service.requestDkdCert(authParams, authType);
    }

    public static String getUserId(KPPService service) {
        return service.userId;
    }
}
