/*
 * Provides one process-wide manager for a remote KppService binder, and most public operations
 * follow the same pattern. Each checks whether a binder is held, then either forwards its
 * arguments with a wrapper callback or reports code 1001001 with "Sdk not init". initSDK registers
 * the recover receiver, creates the local authentication object and starts binding through
 * connectService, whose promise is finished by separate success and failure handlers.
 * KppServiceConnection stores the binder and the connection under the manager's monitor. On
 * disconnect it clears them and, when an application context was stored, reconnects so
 * recoverProperties can re-register the listeners kept in fields. Keep-alive scan rules, NFC card
 * binding and per-user stored records add further shared state.
 */
package com.fennetix.kppsdkv2.digitalkey;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.fennetix.AppLogger;
import com.fennetix.AppRuntime;
import com.fennetix.AuthContext;
import com.fennetix.AuthenticateCallbackAdapter;
import com.fennetix.AutoLoginCallbackAdapter;
import com.fennetix.BindCardFailureRelay;
import com.fennetix.BleEventStub;
import com.fennetix.BleInitCallbackAdapter;
import com.fennetix.BleInitResultAdapter;
import com.fennetix.BleOtaCallbackAdapter;
import com.fennetix.CalibrationCallbackStub;
import com.fennetix.CalibrationDataCallbackForwarder;
import com.fennetix.CalibrationDownloadStub;
import com.fennetix.CallbackHolder;
import com.fennetix.CarOperationCallbackAdapter;
import com.fennetix.ChangePassWordAdapter;
import com.fennetix.ConnectCallbackAdapter;
import com.fennetix.ConnectExecutor;
import com.fennetix.ConnectResultAdapter;
import com.fennetix.ContinueOperationRemote;
import com.fennetix.ContinueOperationStub;
import com.fennetix.DefaultLogger;
import com.fennetix.DisconnectCallbackAdapter;
import com.fennetix.DkListInterfaceAdapter;
import com.fennetix.DkManagerListCallbackAdapter;
import com.fennetix.DkRevokeReqCallbackAdapter;
import com.fennetix.DkRevokeReqCallbackRelay;
import com.fennetix.DkShareReqCallbackAdapter;
import com.fennetix.DkdInitHolder;
import com.fennetix.EmptyBleEventCallback;
import com.fennetix.GenericCallbackAdapter;
import com.fennetix.GenericCallbackBinder;
import com.fennetix.GenericCallbackBinder2;
import com.fennetix.GenericCallbackRelay;
import com.fennetix.GenericCallbackStub;
import com.fennetix.UnbindBoxCallbackStub;
import com.fennetix.UpdateBoxConfigCallbackStub;
import com.fennetix.GenericDataCallbackStub;
import com.fennetix.ApplicationConfigCallbackStub;
import com.fennetix.GenericOperationCallback;
import com.fennetix.GetCccPairingPasswordCallbackAdapter;
import com.fennetix.GetVehicleModuleCallbackStub;
import com.fennetix.Holder;
import com.fennetix.InitSdkCallbackAdapter;
import com.fennetix.KeepAliveRules;
import com.fennetix.KeepAliveRulesImpl;
import com.fennetix.KppBindFailureHandler;
import com.fennetix.KppInitSuccessHandler;
import com.fennetix.KppRecoverReceiver;
import com.fennetix.KppService;
import com.fennetix.LogForwarder;
import com.fennetix.LoginSdkStub;
import com.fennetix.NfcReader;
import com.fennetix.PreInstructionAdapter;
import com.fennetix.RebindFailureHandler;
import com.fennetix.RebindSuccessHandler;
import com.fennetix.RecoverSdkCallback;
import com.fennetix.RecoverTimerTask;
import com.fennetix.RequestInstructionListAdapter;
import com.fennetix.RequestInstructionListStub;
import com.fennetix.ResultCallback;
import com.fennetix.ScannedDeviceCallback;
import com.fennetix.TrustedCertListStub;
import com.fennetix.UpdateDkListCallbackAdapter;
import com.fennetix.UpdateDkListCallbackRelay;
import com.fennetix.UploadFileCallbackAdapter;
import com.fennetix.UserDataStore;
import com.fennetix.VehicleKeyListBinder;
import com.fennetix.VehicleListCallbackAdapter;
import com.fennetix.VehicleStatusStub;
import com.fennetix.WalletPassCallbackAdapter;
import com.fennetix.WalletPassCheckCallbackAdapter;
import com.fennetix.WearPassAddAdapter;
import com.fennetix.WearPassCheckCallbackAdapter;
import com.fennetix.kppsdkv2.digitalkey.callback.AuthenticateCallback;
import com.fennetix.kppsdkv2.digitalkey.callback.BleEventInterface;
import com.fennetix.kppsdkv2.digitalkey.callback.BleOtaStatusCallback;
import com.fennetix.kppsdkv2.digitalkey.callback.CalibrationCallback;
import com.fennetix.kppsdkv2.digitalkey.callback.CarOperationCallback;
import com.fennetix.kppsdkv2.digitalkey.callback.ChangePassWordCallback;
import com.fennetix.kppsdkv2.digitalkey.callback.ConnectCallback;
import com.fennetix.kppsdkv2.digitalkey.callback.ContinueOperationCallback;
import com.fennetix.kppsdkv2.digitalkey.callback.DKDInterface;
import com.fennetix.kppsdkv2.digitalkey.callback.DKListCallback;
import com.fennetix.kppsdkv2.digitalkey.callback.DKListInterface;
import com.fennetix.kppsdkv2.digitalkey.callback.DisconnectCallback;
import com.fennetix.kppsdkv2.digitalkey.callback.DkRevokeReqCallback;
import com.fennetix.kppsdkv2.digitalkey.callback.DkShareReqCallback;
import com.fennetix.kppsdkv2.digitalkey.callback.DownLoadCalibrationDataCallback;
import com.fennetix.kppsdkv2.digitalkey.callback.DownloadCalibrationDataCallbackV2;
import com.fennetix.kppsdkv2.digitalkey.callback.GenericCallback;
import com.fennetix.kppsdkv2.digitalkey.callback.GenericDataCallback;
import com.fennetix.kppsdkv2.digitalkey.callback.GetCccPairingPasswordCallback;
import com.fennetix.kppsdkv2.digitalkey.callback.GetVehicleModuleCallback;
import com.fennetix.kppsdkv2.digitalkey.callback.KPPBleInitCallback;
import com.fennetix.kppsdkv2.digitalkey.callback.KPPDestroyCallback;
import com.fennetix.kppsdkv2.digitalkey.callback.KPPDkdInitCallback;
import com.fennetix.kppsdkv2.digitalkey.callback.KPPSdkInitCallback;
import com.fennetix.kppsdkv2.digitalkey.callback.KPPUpdateDkListCallback;
import com.fennetix.kppsdkv2.digitalkey.callback.LogInterface;
import com.fennetix.kppsdkv2.digitalkey.callback.LoginSdkCallback;
import com.fennetix.kppsdkv2.digitalkey.callback.NfcBindCardInterface;
import com.fennetix.kppsdkv2.digitalkey.callback.PreInstructionInterface;
import com.fennetix.kppsdkv2.digitalkey.callback.RequestInstructionListCallback;
import com.fennetix.kppsdkv2.digitalkey.callback.RssiCallback;
import com.fennetix.kppsdkv2.digitalkey.callback.ScannedVehicleImpl;
import com.fennetix.kppsdkv2.digitalkey.callback.TrustedCertListCallback;
import com.fennetix.kppsdkv2.digitalkey.callback.UploadFileCallback;
import com.fennetix.kppsdkv2.digitalkey.callback.VehicleKeyListCallback;
import com.fennetix.kppsdkv2.digitalkey.callback.VehicleStatusCallback;
import com.fennetix.kppsdkv2.digitalkey.callback.WalletPassCallback;
import com.fennetix.kppsdkv2.digitalkey.callback.WalletPassCheckCallback;
import com.fennetix.kppsdkv2.digitalkey.callback.WearPassCallback;
import com.fennetix.kppsdkv2.digitalkey.callback.WearPassCheckCallback;
import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;
import com.fennetix.ble_sdk.ble.data.BleDevice;
import com.fennetix.dkfjava.api.DkfBase;
import com.fennetix.promise.Promise;
import com.fennetix.uauth.LocalUAuthApiImpl;
import com.fennetix.uauth.RemoteAuthenticatorType;
import com.fennetix.uauth.UAuthApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Manager for digital key
 *
 */
public class KPPManager {
    /**
     * Action matched by recoverReceiver, a KppRecoverReceiver built for this manager; the filter
     * holds only this action, so no other broadcast reaches that receiver through this
     * registration.
     */
    public static final String ACTION_RECOVER_SDK = "com.fennetix.kppsdk.action.RECOVER_SDK";
    /**
     * Public intent keys for vehicle status broadcasts; the two extras below name the status value
     * and the VIN carried with that action.
     */
    public static final String ACTION_VEHICLE_STATUS_CHANGED =
            "com.fennetix.kppsdk.action.VEHICLE_STATUS_CHANGED";

    public static final String EXTRA_VEHICLE_STATUS = "com.fennetix.kppsdk.extra.VEHICLE_STATUS";
    public static final String EXTRA_VEHICLE_VIN = "com.fennetix.kppsdk.extra.VEHICLE_VIN";

    /**
     * Not final, so assigning it changes the tag on every log line this class writes, including
     * those written from the static helpers below.
     */
    public static String TAG = "KPPManager";

    /**
     * Returned by getVERSION and written to the debug log by initSDK.
     */
    public String sdkVersion = "2.1.0-606-gdff844f-dev";

    /**
     * Binder proxy for the remote service; null until onServiceConnected stores it, and null again
     * after the current connection reports a disconnect. Almost every method reads it to choose
     * between forwarding the call and reporting "Sdk not init".
     */
    public KppService kppService;
    /**
     * Kept so that onServiceConnected can pass it to deleteEntry on every new binder, as
     * setThirdPartyDeviceId does on the current one.
     */
    public String thirdPartyDeviceId;
    /**
     * The connection that last delivered a binder; onServiceDisconnected compares itself with this
     * value before clearing state.
     */
    public KppServiceConnection serviceConnection = null;
    /**
     * Application context stored by initSDK or initBleKeepAlive; while it is non-null, a service
     * disconnect starts an automatic reconnect.
     */
    public Context appContext;

    /**
     * Created in initSDK; the operation methods write their Context argument into its context
     * field before each remote call, so they assume initSDK has already run.
     */
    public LocalUAuthApiImpl uAuthManager;
    /**
     * Handed to ChangePassWordAdapter by changePassword.
     */
    public AuthContext passwordManager;
    /**
     * This field and the listener fields below are written by their setters even when no binder is
     * held, so that recoverProperties can register them again on a new binder.
     */
    public LogInterface logImpl;
    public BleEventInterface bleEventImpl;
    public DKListInterface mUpdateDKListImpl;
    public PreInstructionInterface forwardInstructionImpl = null;
    public DKDInterface dkdEnrollImpl;
    public VehicleStatusCallback vehicleStatusImpl;
    public DownLoadCalibrationDataCallback downloadCalibrationDataImpl;
    /**
     * Last value given to the pass id type setter; recoverProperties sends it again after
     * reconnecting.
     */
    public String huaweiPassIdType;
    /**
     * Last value given to setAppServiceClassName; recoverProperties sends it again after
     * reconnecting.
     */
    public String appServiceClassName;

    /**
     * Created by initBleKeepAlive; while it is null, the keep-alive methods return early or return
     * false. Where rules change, it is cast to KeepAliveRulesImpl.
     */
    public KeepAliveRules keepAliveRules;

    /**
     * Started by the constructor and kept for as long as the singleton lives.
     */
    public HandlerThread workHandlerThread;
    /**
     * Holds at most one pending rebind: scheduleRebind cancels any earlier timer before making a
     * new one, and both cancel helpers null the field afterwards.
     */
    public Timer rebindTimer;
    /**
     * Empty BLE event handler installed by the constructor, so bleEventImpl is non-null before any
     * setter runs.
     */
    public BleEventInterface defaultBleEventImpl;
    /**
     * Present only between startBindCard and stopBindCard; resolveIntent and the foreground
     * helpers do nothing while it is null.
     */
    public NfcReader nfcAdapterHelper;
    public NfcBindCardInterface nfcBindCardImpl;
    /**
     * Default logger that logImpl and logHolder start with.
     */
    public LogInterface defaultLogImpl;
    /**
     * Shared holder whose value setLogImpl replaces before registering a LogForwarder that
     * receives the holder together with the new logger.
     */
    public final Holder<LogInterface> logHolder;

    /**
     * Set by connectService when it starts a bind and cleared through setInitializing; while it is
     * true, connectService does not start a second bind.
     */
    public boolean mInitializing;
    /**
     * Created once per manager and registered at most once, guarded by recoverReceiverRegistered.
     */
    public final BroadcastReceiver recoverReceiver;
    public boolean recoverReceiverRegistered;

    /**
     * Installs the default logger and the empty BLE event handler, so logImpl and bleEventImpl are
     * usable before initSDK. It also creates the recover receiver and starts the work thread.
     */
    public KPPManager() {
        new ArrayList<>();
        UUID.fromString("1bd5ea8d-0fc3-4171-a567-bc22347dd32b");
        new HashMap<>();
        defaultBleEventImpl = new EmptyBleEventCallback(this);
        defaultLogImpl = new DefaultLogger();
        logHolder = new Holder<>(defaultLogImpl);
        mInitializing = false;
        recoverReceiver = new KppRecoverReceiver(this);
        recoverReceiverRegistered = false;
        logImpl = defaultLogImpl;
        bleEventImpl = defaultBleEventImpl;
        workHandlerThread = new HandlerThread("workHandlerThread");
        workHandlerThread.start();
    }

    /**
     * Lazy holder: the JVM runs class initialization once, so the single instance is built on the
     * first getInstance call and not before.
     */
    private static class InstanceHolder {
        public static final KPPManager instance = new KPPManager();
    }

    /**
     * Returns the shared manager; every caller sees the same fields and the same binder.
     */
    public static KPPManager getInstance() {
        return InstanceHolder.instance;
    }

    public boolean isSupportFingerPrint(int type) {
        UAuthApi.AuthenticatorType authenticatorType = UAuthApi.AuthenticatorType.values()[type];
        return false;
    }

    /**
     * ServiceConnection passed to the bind. It reports each received binder to its callback, and
     * on disconnect it reconnects when the manager has an application context.
     */
    public class KppServiceConnection implements ServiceConnection {
        public final ResultCallback<KppService> callback;
        public final KPPManager manager = KPPManager.this;

        /**
         * Keeps the callback that receives the binder on every connect; the callback is reused if
         * the system reconnects the same connection.
         */
        public KppServiceConnection(ResultCallback callback, EmptyBleEventCallback marker) {
            this.callback = callback;
        }

        /**
         * Runs when the system delivers the binder. The manager's monitor is the same lock taken
         * by the synchronized connectService and connectCar, so those methods do not see the
         * connection updated without the binder.
         */
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            logImpl.logDebugMessage(TAG, "kpp service connected");
            synchronized (KPPManager.this) {
                serviceConnection = this;
                kppService = KppService.Stub.asInterface(service);
            }
            // Re-sends the stored third-party id to each new binder; a remote failure here is
            // ignored, so the callback still gets success.
            if (thirdPartyDeviceId != null) {
                try {
                    kppService.deleteEntry(thirdPartyDeviceId);
                } catch (RemoteException ignored) {
                }
            }
            // Called outside the lock with the proxy just stored, so handlers may call back into
            // synchronized manager methods without blocking on this callback.
            callback.onSuccess(kppService);
        }

        /**
         * Clears state only when this object is still the current connection. A late disconnect
         * from an older connection therefore leaves a newer binder in place.
         */
        @Override
        public void onServiceDisconnected(ComponentName name) {
            logImpl.logDebugMessage(TAG, "kpp service disconnected");
            synchronized (KPPManager.this) {
                if (serviceConnection == this) {
                    kppService = null;
                    serviceConnection = null;
                }
            }
            // Try to recover sdk
            if (appContext != null) {
                logImpl.logInfoMessage(TAG, "recover sdk");
                // The reconnect goes through connectAndNotify, so it uses connectService and its
                // mInitializing guard; RecoverSdkCallback receives the result.
                connectAndNotify(KPPManager.this, new RecoverSdkCallback(this));
            }
        }
    }

    // Returns the bound service, or starts binding it when none is bound yet
    public final synchronized Promise<KppService> connectService() {

        // While a started bind has not yet cleared the flag, a second caller gets a promise
        // already holding the current field value, which stays null until onServiceConnected
        // stores the binder.
        if (mInitializing) {
            return Promise.fromValue(kppService);
        }


        // Set before a bind starts; when a binder is already held it is cleared again right away,
        // otherwise setInitializing clears it later.
        mInitializing = true;

        if (this.kppService == null) {
            // ConnectExecutor is given this manager and runs as the promise's executor for the new
            // bind.
            return new Promise<>(new ConnectExecutor(this));
        } else {
            mInitializing = false;
            return Promise.fromValue(this.kppService);
        }
    }

    /**
     * 初始化KPPSDK
     *
     * @param context     Context
     * @param initCallback 异步回调类,初始化结果回调{@link KPPSdkInitCallback}
     */
    public void initSDK(Context context, final KPPSdkInitCallback initCallback) {
        // Uses the application context, so the receiver registration and the stored context are
        // not tied to the caller's activity.
        Context applContext = context.getApplicationContext();
        // The receiver is registered at most once per manager, even when initSDK is called several
        // times.
        registerRecoverReceivers(applContext);
        this.appContext = applContext;
        logImpl.logDebugMessage(TAG, "SDK version:" + getVERSION());
        // Each initSDK call replaces the authentication object, so a context set on the earlier
        // one is lost.
        uAuthManager = new LocalUAuthApiImpl(applContext);

        // KppInitSuccessHandler handles a resolved bind and KppBindFailureHandler a failed one;
        // both are given initCallback, so the caller learns the outcome only through those
        // handlers.
        connectService().chain(false, new KppInitSuccessHandler(this, initCallback), new KppBindFailureHandler(this, initCallback));
    }

    /**
     * The flag is set before registering, so a later call with a different context does nothing
     * and the first context keeps the receiver.
     */
    private void registerRecoverReceivers(Context context) {
        if (!recoverReceiverRegistered) {
            recoverReceiverRegistered = true;
            IntentFilter filter = new IntentFilter();
            filter.addAction(ACTION_RECOVER_SDK);
            context.registerReceiver(recoverReceiver, filter);
        }
    }

    /**
     * 设置初始化后的回调的LogImpl的回调方法
     *
     * @param logImpl 参考{@link LogInterface}回调接口
     */
    public KPPManager setLogImpl(final LogInterface logImpl) {
        // Stored even without a binder, so recoverProperties registers it once one exists.
        this.logImpl = logImpl;
        try {
            if (kppService != null) {
                // The holder is updated before the LogForwarder is registered, so the forwarder is
                // built with a holder that already holds the new logger.
                logHolder.value = logImpl;
                kppService.registerRdListener(new LogForwarder(logHolder, logImpl));
            }
        } catch (Exception e) {
            // Failures are reported through the logger just installed, not the one it replaced.
            logImpl.logErrorMessage(TAG, e.getMessage());
        }
        return this;
    }

    public KPPManager setBleEventImpl(final BleEventInterface bleEventImpl) {
        // A new BleEventStub is registered on every call; without a binder, only the field changes
        // until recoverProperties runs.
        this.bleEventImpl = bleEventImpl;
        if (kppService != null) {
            try {
                kppService.registerKcListener(new BleEventStub(bleEventImpl));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return this;
    }

    public void setForwardInstructionImpl(final PreInstructionInterface forwardInstructionImpl) {
        this.forwardInstructionImpl = forwardInstructionImpl;
        // Each call writes an error-level log line, whether or not a binder is held.
        logImpl.logErrorMessage(TAG, "setForwardInstructionImpl");
        try {
            if (kppService != null) {
                // The PreInstructionAdapter wraps the given interface; a remote failure is printed
                // and the field keeps the new value.
                kppService.registerWdListener(new PreInstructionAdapter(forwardInstructionImpl));
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    /**
     * 注册监听DK回调监听
     *
     * @param dkListImpl DK列表更新回调接口
     */
    public KPPManager setUpdateDKListImpl(final DKListInterface dkListImpl) {
        // The adapter also receives this manager; without a binder, only the field is stored.
        this.mUpdateDKListImpl = dkListImpl;

        try {
            if (kppService != null) {
                kppService.registerTcListener(new DkListInterfaceAdapter(this, dkListImpl));
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return this;
    }

    public void setDownloadCalibrationDataImpl(
            final DownLoadCalibrationDataCallback downloadCalibrationDataImpl) {
        // Stored first; a remote failure while registering is dropped, so only the field reflects
        // the call.
        this.downloadCalibrationDataImpl = downloadCalibrationDataImpl;
        try {
            if (kppService != null) {
                kppService.registerYcListener(new CalibrationDownloadStub(this, downloadCalibrationDataImpl));
            }
        } catch (RemoteException e) {
        }
    }

    public void setVehicleStatusImpl(VehicleStatusCallback callback) {
        this.vehicleStatusImpl = callback;

        if (kppService != null) {
            try {
                // Registration happens only while a binder is held; a remote failure is logged
                // with its cause.
                kppService.registerBdListener(new VehicleStatusStub(this, callback));
            } catch (RemoteException e) {
                logImpl.logErrorMessage("KPPManager", "set vehicle status callback failed", e);
            }
        }
    }

    public void setHuaweiPassIdType(String huaweiPassIdType) {
        // Stored before the binder check, so even the "Sdk not init" path is replayed by
        // recoverProperties after connecting.
        this.huaweiPassIdType = huaweiPassIdType;
        try {
            if (kppService == null) {
                logImpl.logErrorMessage(TAG, "set huawei pass id type failed", new KPPException(1001001, "Sdk not init"));
                return;
            }
            // The stored value is sent to the service through checkKey; any exception, remote or
            // not, is logged.
            kppService.checkKey(huaweiPassIdType);
        } catch (Exception e) {
            logImpl.logErrorMessage(TAG, "set huawei pass id type failed", e);
        }
    }

    @Override
    public void finalize() throws RemoteException {
        logImpl.logErrorMessage(TAG, "Destroy handle after app quit");
        try {
            DkfBase.release();
        } catch (Exception ignored) {
        }

    }

    /**
     * 启动DK/DKD
     *
     * @param context    上下文环境
     * @param userId     用户ID
     * @param authType   认证的类型
     * @param account    账号
     * @param password   密码
     * @param dkdCallback 异步回调类，参考
     *                   {@link KPPDkdInitCallback}
     */
    public void initDKD(Context context, final String userId, final int authType, String account,
                        String password, final KPPDkdInitCallback dkdCallback) {
        // Runs login with the account and password first; DkdInitHolder carries the context,
        // authType and dkdCallback so the DKD step can continue from the login result.
        login(context, account, password, new DkdInitHolder(this, context, authType, dkdCallback));
    }

    /**
     * 用户重置密码
     *
     * @param context Context
     * @param callback      异步回调参考，{@link ChangePassWordCallback}
     */
    public void changePassword(Context context, final ChangePassWordCallback callback) {
        // Requires initSDK to have created uAuthManager; the adapter pairs passwordManager with
        // the caller's callback.
        uAuthManager.context = context;
        uAuthManager.changePassword(2, new ChangePassWordAdapter(this.passwordManager, callback));
    }

    /**
     * Returns false when no binder is held and also when the remote call fails.
     */
    public boolean checkDkExist(Context context, String account, String tankey, int appScene) {
        try {
            return null != kppService && kppService.checkDkId(account, tankey, appScene);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return false;
    }

    public boolean checkHCEAllowed(Context context) {
        // Reports whether the device declares the host card emulation feature.
        return context.getPackageManager().hasSystemFeature("android.hardware.nfc.hce");
    }

    public boolean checkNFCAllowed(Context context) {
        // Below KitKat it returns true without any check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return true;
        }
        // The brand is matched case-sensitively against the substring "mi"; every other brand gets
        // true.
        if (Build.BRAND.contains("mi")) {
            try {
                AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService("appops");
                // The int-op overload of checkOpNoThrow is looked up by reflection and called with
                // the fixed op code, this process's uid and the package name.
                int result = (Integer) appOpsManager.getClass()
                        .getMethod("checkOpNoThrow", int.class, int.class, String.class)
                        .invoke(appOpsManager, 10016, android.os.Process.myUid(), context.getPackageName());
                Log.e(TAG, "checkOpNoThrow result\uff1a" + result);
                // Only mode 0, which is AppOpsManager.MODE_ALLOWED, counts as allowed; any other
                // mode gives false.
                return result == 0;
            } catch (Exception e) {
                // Any reflection or invocation failure is treated as not allowed.
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * Reset sdk
     */
    public void closeSDK() {
        try {
            if (kppService != null) {
                // Any exception from the reset is ignored, so callers get no sign of failure.
                kppService.reset();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Builds a ScanResult from a MAC address and signal strength, for example address
     * "AA:BB:CC:DD:EE:FF" with rssi -60. It then goes through the ScanResult path below.
     */
    public void onScannedDevice(String address, int rssi) {
        BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
        if (defaultAdapter == null) {
            AppLogger.logError(TAG, "bluetoothAdapter is null");
            return;
        }
        // getRemoteDevice rejects a malformed address with IllegalArgumentException, which this
        // method does not catch.
        BluetoothDevice remoteDevice = defaultAdapter.getRemoteDevice(address);
        // The scan record is null and the timestamp is 0, so only the device and rssi carry
        // information.
        onScannedDevice(new ScanResult(remoteDevice, null, rssi, 0L));
    }

    public void onScannedDevice(ScanResult result) {
        BleDevice device = AppRuntime.toBleDevice(result);
        // Devices whose converted BleDevice has no name are dropped before any logging or binding.
        if (device.getName() == null) {
            return;
        }

        AppLogger.logError(TAG, "Scan device " + device.getName() + ", " + device.getMac());

        // The scan result travels through connectService, so a scan can also start a bind when
        // none is held yet.
        ScannedDeviceCallback scannedDeviceCallback = new ScannedDeviceCallback(this, result);
        connectService().thenApply(new ConnectResultAdapter(this, scannedDeviceCallback));
    }


    /**
     * Registers a BleInitCallbackAdapter when a binder is held; without one, it fails immediately
     * with "Sdk not init". A remote failure is only printed, so the callback is not called then.
     */
    public void initBLE(final Application application, final KPPBleInitCallback callback) {
        try {
            if (null != kppService) {
                kppService.registerODListener(new BleInitCallbackAdapter(this, callback));
            } else {
                callback.BleInitFailure(
                        new KPPException(1001001, "Sdk not init"));
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    public void cleanUserData(KPPDestroyCallback destroyCallback) {
    }

    /**
     * Forwards the tankey to removeKey; without a binder, or on remote failure, nothing happens.
     */
    public void cleanUserData(String tankey) {
        try {
            if (kppService != null) kppService.removeKey(tankey);
        } catch (RemoteException ignored) {
        }
    }

    /**
     * Sets up NFC card binding for one tankey and activity. The reader gets the service status
     * string, which is the same value getDeviceId returns.
     */
    public void startBindCard(String tankey, Activity activity) {
        try {
            if (kppService != null) {
                nfcAdapterHelper = new NfcReader(tankey, kppService.getStatus(), activity);
                // BindCardFailureRelay receives reader events for this manager.
                nfcAdapterHelper.mNfcListener = new BindCardFailureRelay(this);
                // Foreground dispatch is enabled before success is reported, so tags reach this
                // activity as soon as the caller hears of the start.
                enableForeground(activity);
                if (nfcBindCardImpl != null) {
                    nfcBindCardImpl.onStartSuccess();
                }
            } else {
                // Without a binder the failure is reported to nfcBindCardImpl, so
                // setNfcBindCardImpl should be called before this method.
                nfcBindCardImpl.onStartFailure(
                        new KPPException(1001001, "Sdk not init"));
            }
        } catch (Exception e) {
            // A KPPException is passed on unchanged; any other exception is wrapped with code 255
            // and its message and cause.
            if (nfcBindCardImpl != null) {
                if (e instanceof KPPException) {
                    nfcBindCardImpl.onStartFailure((KPPException) e);
                } else {
                    nfcBindCardImpl.onStartFailure(
                            new KPPException(255, e.getMessage(), e));
                }
            }
        }
    }

    /**
     * Only drops the reader and the bind-card listener; foreground dispatch stays enabled until
     * disableForeground is called with the activity.
     */
    public void stopBindCard() {
        if (nfcAdapterHelper != null) {
            nfcAdapterHelper = null;
        }
        if (nfcBindCardImpl != null) {
            nfcBindCardImpl = null;
        }

    }

    /**
     * Passes intents that foreground dispatch delivers to the activity on to the active reader; it
     * does nothing when no bind is in progress.
     */
    public void resolveIntent(Intent intent) {
        if (nfcAdapterHelper != null) {
            nfcAdapterHelper.onTagDiscovered(intent);
        }

    }

    /**
     * Uses the reader's pending intent, filters and tech lists; without a reader, nothing is
     * enabled.
     */
    public void enableForeground(Activity activity) {
        if (nfcAdapterHelper != null) {
            nfcAdapterHelper.mNfcAdapter.enableForegroundDispatch(activity, nfcAdapterHelper.mPendingIntent,
                    nfcAdapterHelper.intentFilters, nfcAdapterHelper.mTechLists);
        }

    }

    /**
     * Disable foreground NFC dispatching.
     *
     * @param activity the activity whose foreground dispatch is disabled.
     */
    public void disableForeground(Activity activity) {
        if (nfcAdapterHelper != null) {
            nfcAdapterHelper.mNfcAdapter.disableForegroundDispatch(activity);
        }
    }

    /**
     * 登录
     *
     * @param account The account used for log in
     * @param password The password used for log in
     * @param loginSdk {@link LoginSdkCallback}
     */
    public void login(Context context, String account, String password, final LoginSdkCallback loginSdk) {
        // Registers the account and password with the service; LoginSdkStub reports the result.
        // Without a binder, loginSdk fails at once, and a remote failure is only printed.
        try {
            if (null != kppService) {
                kppService.registerTd(account, password, new LoginSdkStub(this, loginSdk));
            } else {
                loginSdk.onFailure(new KPPException(1001001, "Sdk not init"));
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }

    /**
     * Ticket-based overload that passes ticketId, tankey, channelId and scopes through
     * registerTdTagged, with the same result and failure handling as the account form.
     */
    public void login(Context context, String ticketId, String tankey, String channelId, String scopes, final LoginSdkCallback loginSdk) {
        try {
            if (null != kppService) {
                kppService.registerTdTagged(ticketId, tankey, channelId, scopes, new LoginSdkStub(this, loginSdk));
            } else {
                loginSdk.onFailure(new KPPException(1001001, "Sdk not init"));
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }

    public void setAppServiceClassName(String name) {
        // Stored before the binder check, so recoverProperties sends the name again after a
        // reconnect.
        this.appServiceClassName = name;
        try {
            if (null != kppService) {
                kppService.removeEntry(name);
            } else {
                logImpl.logErrorMessage(TAG, "set app service class name failed", new KPPException(1001001, "Sdk not init"));
            }
        } catch (Exception e) {
            logImpl.logErrorMessage(TAG, "set app service class name failed", e);
        }
    }

    /**
     * 注销登录用户
     */
    public void logout() {
        try {
            // start() is called first whenever a binder is held; the rule clearing below also
            // requires keepAliveRules to exist.
            if (kppService != null) kppService.start();
            if (keepAliveRules != null) {
                if (null != kppService) {
                    try {
                        ((KeepAliveRulesImpl) keepAliveRules).clearRules();
                        kppService.release();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                } else {
                    logImpl.logErrorMessage(TAG, "clear keep alive scan rules failed", new KPPException(1001001, "Sdk not init"));
                }
            }
        } catch (RemoteException ignored) {
        }
    }

    /**
     * Sends a command for one tankey. The callback gets either the adapter's result, "Sdk not
     * init", or code 9001001 with the caught exception as its cause.
     */
    public void operateCar(final Context context, final String tankey, final byte[] command, final CarOperationCallback carOperationCallback) {
        try {
            if (null != kppService) {
                uAuthManager.context = context;
                kppService.storeBytes(tankey, command, new CarOperationCallbackAdapter(this, carOperationCallback));
            } else {
                carOperationCallback.onOperationFailure(new KPPException(1001001, "Sdk not init"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            logImpl.logErrorMessage(TAG, "Operate car fail ", e);
            carOperationCallback.onOperationFailure(new KPPException(9001001, "", e));
        }
    }

    /**
     * Same as the tankey overload, but passes null as the tankey to storeBytes.
     */
    public void operateCar(final Context context, final byte[] command, final CarOperationCallback carOperationCallback) {
        try {
            if (null != kppService) {
                uAuthManager.context = context;
                kppService.storeBytes(null, command, new CarOperationCallbackAdapter(this, carOperationCallback));
            } else {
                carOperationCallback.onOperationFailure(new KPPException(1001001, "Sdk not init"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            logImpl.logErrorMessage(TAG, "Operate car fail ", e);
            carOperationCallback.onOperationFailure(new KPPException(9001001, "", e));
        }
    }

    /**
     * Sends raw command bytes through sendBytes. On failure the exception's message is copied into
     * code 9001001, but the exception is not attached as the cause.
     */
    public void plainOperateCar(final Context context, final byte[] command, final CarOperationCallback carOperationCallback) {
        try {
            if (null != kppService) {
                uAuthManager.context = context;
                kppService.sendBytes(command, new CarOperationCallbackAdapter(this, carOperationCallback));
            } else {
                carOperationCallback.onOperationFailure(new KPPException(1001001, "Sdk not init"));
            }
        } catch (Exception e) {
            logImpl.logErrorMessage(TAG, "Plain operate car fail" + e.getMessage());
            carOperationCallback.onOperationFailure(new KPPException(9001001, e.getMessage()));
        }
    }

    /**
     * Continuation variant of plainOperateCar that uses sendBytesQc and reports through a
     * ContinueOperationStub.
     */
    public void continuePlainOperateCar(final Context context, final byte[] commands, final ContinueOperationCallback checkCodeCallback) {
        try {
            if (null != kppService) {
                uAuthManager.context = context;
                kppService.sendBytesQc(commands, new ContinueOperationStub(this, checkCodeCallback));
            } else {
                checkCodeCallback.onOperationFailure(new KPPException(1001001, "Sdk not init"));
            }
        } catch (Exception e) {
            logImpl.logErrorMessage(TAG, "Continue plain operate car fail" + e.getMessage());
            checkCodeCallback.onOperationFailure(new KPPException(9001001, e.getMessage()));
        }
    }


    /**
     * Passes a null tankey to registerWithCallback and wraps the callback in
     * ContinueOperationStub.
     */
    public void continueOperateCar(final Context context, final byte[] commands, final ContinueOperationCallback checkCodeCallback) {
        try {
            if (null != kppService) {
                uAuthManager.context = context;
                kppService.registerWithCallback(null, commands, new ContinueOperationStub(this, checkCodeCallback));
            } else {
                checkCodeCallback.onOperationFailure(new KPPException(1001001, "Sdk not init"));
            }
        } catch (Exception e) {
            logImpl.logErrorMessage(TAG, "Continue operate car fail" + e.getMessage());
            checkCodeCallback.onOperationFailure(new KPPException(9001001, e.getMessage()));
        }
    }

    /**
     * Tankey overload; unlike the form above, it wraps the callback in ContinueOperationRemote.
     */
    public void continueOperateCar(final Context context, final String tankey, final byte[] commands, final ContinueOperationCallback checkCodeCallback) {
        try {
            if (null != kppService) {
                uAuthManager.context = context;
                kppService.registerWithCallback(tankey, commands, new ContinueOperationRemote(this, checkCodeCallback));
            } else {
                checkCodeCallback.onOperationFailure(new KPPException(1001001, "Sdk not init"));
            }
        } catch (Exception e) {
            logImpl.logErrorMessage(TAG, "Continue operate car fail" + e.getMessage());
            checkCodeCallback.onOperationFailure(new KPPException(9001001, e.getMessage()));
        }
    }


    /**
     * Forwards the share window, key data, status and create flag for a VIN. A RemoteException is
     * dropped, so the callback is not called in that case.
     */
    public void shareDk(final Context context, final String vin, long timeStart, long deadTime,
                        long totalTime, String dk, int status, int create, final DkShareReqCallback shareReqCallback) {
        try {
            if (null != kppService) {
                uAuthManager.context = context;
                kppService.startTransfer(vin, timeStart, deadTime, totalTime, dk, status, create, new DkShareReqCallbackAdapter(this, shareReqCallback));
            } else {
                shareReqCallback.onSignFailure(new KPPException(1001001, "Sdk not init"));
            }
        } catch (RemoteException ignored) {
        }
    }

    /**
     * Module overload: each ModuleType becomes its getValue string in the same order. For example,
     * two modules give a two-element String array, and a null array is passed on as null.
     */
    public void shareDk(final Context context, final String vin, long timeStart, long deadTime,
                        long totalTime, String dk, int status, ModuleType[] modules, int create, final DkShareReqCallback shareReqCallback) {
        try {
            if (null != kppService) {
                uAuthManager.context = context;
                String[] modulesString = null;
                if (modules != null) {
                    modulesString = new String[modules.length];
                    for (int i = 0; i < modules.length; i++) {
                        modulesString[i] = modules[i].getValue();
                    }
                }
                kppService.startTransferWithArray(vin, timeStart, deadTime, totalTime, dk, status, modulesString, create, new DkShareReqCallbackAdapter(this, shareReqCallback));
            } else {
                shareReqCallback.onSignFailure(new KPPException(1001001, "Sdk not init"));
            }
        } catch (RemoteException ignored) {
        }
    }

    /**
     * Identifies the vehicle by tankey instead of VIN and adds vehicleStateID, otherwise building
     * the module array the same way.
     */
    public void shareDk(final Context context, final String tankey, long timeStart, long deadTime,
                        long totalTime, String dk, int status, ModuleType[] modules, String vehicleStateID, int create, final DkShareReqCallback shareReqCallback) {
        try {
            if (null != kppService) {
                uAuthManager.context = context;
                String[] modulesString = null;
                if (modules != null) {
                    modulesString = new String[modules.length];
                    for (int i = 0; i < modules.length; i++) {
                        modulesString[i] = modules[i].getValue();
                    }
                }
                kppService.startTransferWithTag(tankey, timeStart, deadTime, totalTime, dk, status, modulesString, vehicleStateID, create, new DkShareReqCallbackAdapter(this, shareReqCallback));
            } else {
                shareReqCallback.onSignFailure(new KPPException(1001001, "Sdk not init"));
            }
        } catch (RemoteException ignored) {
        }
    }


    /**
     * Forwards the tankey and authType; a RemoteException is dropped without calling the callback.
     */
    public void revokeDk(final Context context, final String tankey, int authType, final DkRevokeReqCallback callback) {
        try {
            if (null != kppService) {
                uAuthManager.context = context;
                kppService.requestWithVc(tankey, authType, new DkRevokeReqCallbackAdapter(this, callback));
            } else {
                callback.onSignFailure(new KPPException(1001001, "Sdk not init"));
            }
        } catch (RemoteException ignored) {
        }

    }

    /**
     * Overload that also sends a key name dk and reports through DkRevokeReqCallbackRelay instead
     * of the adapter.
     */
    public void revokeDk(final Context context, final String tankey, String dk, int authType, final DkRevokeReqCallback callback) {
        try {
            if (null != kppService) {
                uAuthManager.context = context;
                kppService.requestWithVcAndName(tankey, dk, authType, new DkRevokeReqCallbackRelay(this, callback));
            } else {
                callback.onSignFailure(new KPPException(1001001, "Sdk not init"));
            }
        } catch (RemoteException ignored) {
        }

    }

    /**
     * set authentication type
     *
     * @param authType authentication type
     *                 {@link AuthType}
     * @param callback authentication result
     *                 {@link AuthenticateCallback}
     */
    public void setAuthenticator(final Context activity, int authType, final boolean isCards, final AuthenticateCallback callback) {
        // Wraps the int type in RemoteAuthenticatorType for the remote call; a remote failure is
        // only printed, so the callback is not called.
        try {
            if (null != kppService) {
                uAuthManager.context = activity;
                kppService.startAuthentication(new RemoteAuthenticatorType(authType), isCards, new AuthenticateCallbackAdapter(callback));
            } else {
                callback.onFailure(new KPPException(1001001, "Sdk not init"));
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询用户是否已设置某种认证方式
     *
     * @param authType 认证类型
     * @return true(已经设置)或者false(未设置).
     */
    public boolean isUserBind(int authType) {
        // Returns the service's checkType answer; false both without a binder and on remote
        // failure.
        try {
            if (null != kppService) {
                return kppService.checkType(new RemoteAuthenticatorType(authType));
            }
        } catch (RemoteException ignored) {
        }
        return false;
    }

    /**
     * remove authenticator
     *
     * @param authType authentication type
     *                 {@link AuthType}
     */
    public boolean removeUserBind(int authType) {
        // Returns the boolean from the service's isTypeAvailable call, or false without a binder
        // or on remote failure.
        try {
            if (null != kppService) {
                return kppService.isTypeAvailable(new RemoteAuthenticatorType(authType));
            }
        } catch (RemoteException ignored) {
        }
        return false;
    }


    /**
     * 更新电子车钥匙列表
     *
     * @param dkIdList dkid的List
     * @param callback {@link KPPUpdateDkListCallback}
     */
    public void updateDkList(String[] dkIdList, final KPPUpdateDkListCallback callback) {
        // Submits the given ids; the relay also receives this manager. A remote failure is only
        // printed.
        try {
            if (null != kppService) {
                kppService.submitArrayQd(dkIdList, new UpdateDkListCallbackRelay(this, callback));
            } else {
                callback.onUpdateListFailure(new KPPException(1001001, "Sdk not init"));
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }

    /**
     * 更新电子车钥匙列表
     *
     * @param callback {@link KPPUpdateDkListCallback}
     */
    public void updateDkList(final KPPUpdateDkListCallback callback) {
        // Variant without ids that registers an adapter to receive the list update.
        try {
            if (null != kppService) {
                kppService.registerQdListener(new UpdateDkListCallbackAdapter(this, callback));
            } else {
                callback.onUpdateListFailure(new KPPException(1001001, "Sdk not init"));
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }

    /**
     * 更新车指令列表
     *
     * @param callback {@link RequestInstructionListCallback}
     */
    public void updateInstructionList(final RequestInstructionListCallback callback) {
        // Passes a null tankey and reports through RequestInstructionListStub; every exception is
        // swallowed without calling the callback.
        try {
            if (null != kppService) {
                kppService.registerXd(null, new RequestInstructionListStub(this, callback));
            } else {
                callback.onFailure(new KPPException(1001001, "Sdk not init"));
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * 更新车指令列表
     *
     * @param tankey    用户tankey
     * @param callback  {@link RequestInstructionListCallback}
     */
    public void updateInstructionList(String tankey, RequestInstructionListCallback callback) {
        // Tankey overload, reporting through RequestInstructionListAdapter with the same
        // swallowing of exceptions.
        try {
            if (null != kppService) {
                kppService.registerXd(tankey, new RequestInstructionListAdapter(this, callback));
            } else {
                callback.onFailure(new KPPException(1001001, "Sdk not init"));
            }
        } catch (Exception ignored) {
        }

    }

    /**
     * Without a binder it fails with 1001001. Any thrown exception becomes code 515 with its
     * message, and the null check guards only that path.
     */
    public void getBrandList(GenericDataCallback<String> callback) {
        try {
            if (null != kppService) {
                kppService.registerEdListener(new GenericDataCallbackStub(this, callback));
            } else {
                callback.onFailure(new KPPException(1001001, "Sdk not init"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (null != callback) {
                callback.onFailure(new KPPException(515, e.getMessage()));
            }
        }
    }

    /**
     * 获取设备车型
     */
    public void getVehicleModel(GetVehicleModuleCallback callback) {
        // Registers a GetVehicleModuleCallbackStub; a remote failure is only printed.
        try {
            if (null != kppService) {
                kppService.registerAdCallback(new GetVehicleModuleCallbackStub(this, callback));
            } else {
                callback.onFailure(new KPPException(1001001, "Sdk not init"));
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the application context, which is enough to enable automatic recovery when the
     * service disconnects, and makes the keep-alive scan rules that registerKeepAliveScan fills.
     */
    public void initBleKeepAlive(Context context) {
        this.appContext = context.getApplicationContext();
        // Rules are created once; repeated calls keep the existing object and its registered
        // rules.
        if (keepAliveRules == null) keepAliveRules = new KeepAliveRulesImpl();
    }

    /**
     * Copies the field to a local before cancelling, then clears it so a later scheduleRebind
     * starts fresh.
     */
    public final void cancelRebindTimer() {
        Timer rebindTimer = this.rebindTimer;
        if (rebindTimer != null) {
            rebindTimer.cancel();
            this.rebindTimer = null;
        }
    }

    // Re-applies the stored callbacks and settings to the (re)connected service
    public final void recoverProperties() {
        // Re-runs each setter with its stored value. Because each setter registers only while a
        // binder is held, this must run after the new binder has been stored.
        AppLogger.logError(TAG, "Recover KPP service properties");
        if (logImpl != null) setLogImpl(logImpl);
        if (mUpdateDKListImpl != null) setUpdateDKListImpl(mUpdateDKListImpl);
        if (forwardInstructionImpl != null)
            setForwardInstructionImpl(forwardInstructionImpl);
        // setDKDEnrollImpl only stores the value, so this step registers nothing with the service.
        if (dkdEnrollImpl != null) setDKDEnrollImpl(dkdEnrollImpl);
        if (downloadCalibrationDataImpl != null)
            setDownloadCalibrationDataImpl(downloadCalibrationDataImpl);
        if (huaweiPassIdType != null) setHuaweiPassIdType(huaweiPassIdType);
        if (bleEventImpl != null) setBleEventImpl(bleEventImpl);
        if (vehicleStatusImpl != null) setVehicleStatusImpl(vehicleStatusImpl);
        if (appServiceClassName != null)
            setAppServiceClassName(appServiceClassName);
    }

    /**
     * Returns the service's isRunning result; false without a binder or on remote failure.
     */
    public boolean stopBle() {
        try {
            if (null == kppService) {
                return false;
            }
            return kppService.isRunning();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns the service's isInitialized result; false without a binder or on remote failure.
     */
    public boolean startBle() {
        try {
            if (null == this.kppService) {
                return false;
            }

            return this.kppService.isInitialized();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Initializes the SDK inside the given service only when isBusy reports false; otherwise it
     * reports success at once.
     */
    public final void autoInitSdkInstance(KppService kppService, final boolean initBle, final ResultCallback<Void> resultCallback) {
        try {
            if (kppService.isBusy()) {
                AppLogger.logDebug(TAG, "KPP service already initialized");
                // Success is reported before the properties are recovered, so the caller's handler
                // runs while the listeners are still being registered.
                resultCallback.onSuccess(null);
                if (initBle) {
                    recoverProperties();
                }
            } else {
                AppLogger.logWarn(TAG, "KPP service auto init sdk");
                // A null first argument is passed; InitSdkCallbackAdapter forwards the outcome to
                // resultCallback.
                kppService.bindAuthenticator(null, new InitSdkCallbackAdapter(this, resultCallback));
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            AppLogger.logErrorWithCause(TAG, "KPP service initSDK failed", e);
            // The RemoteException itself is passed to onFailure.
            resultCallback.onFailure(e);
        }
    }

    /**
     * Logs in again from the credentials stored in the service. Already authorized gives immediate
     * success; no stored user info gives code 515.
     */
    public final void autoLoginInstance(KppService kppService, final ResultCallback<Void> resultCallback) {
        try {
            if (kppService.isAuthorized()) {
                AppLogger.logDebug(TAG, "KPP service already login");
                resultCallback.onSuccess(null);
            } else {
                if (kppService.getUserInfo() == null) {
                    AppLogger.logError(TAG, "No auto login info");
                    resultCallback.onFailure(new KPPException(515, "No auto login info"));
                } else {
                    AppLogger.logDebug(TAG, "KPP service auto login");
                    // Reads the stored user info again together with the token, so the service is
                    // asked for the user info a second time.
                    kppService.registerTd(kppService.getUserInfo(), kppService.getToken(), new AutoLoginCallbackAdapter(this, resultCallback));
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            AppLogger.logErrorWithCause(TAG, "KPP service loginSdk failed", e);
            resultCallback.onFailure(e);
        }
    }

    /**
     * Skips BLE initialization when isSecure is true; otherwise it registers a
     * BleInitResultAdapter that reports to resultCallback.
     */
    public final void initBle(KppService kppService, final ResultCallback<Void> resultCallback) {
        try {
            if (kppService.isSecure()) {
                AppLogger.logDebug(TAG, "KPP service already init ble");
                resultCallback.onSuccess(null);
            } else {
                AppLogger.logDebug(TAG, "KPP service auto init ble");
                kppService.registerODListener(new BleInitResultAdapter(this, resultCallback));
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            AppLogger.logErrorWithCause(TAG, "KPP service initBLE failed", e);
            resultCallback.onFailure(e);
        }
    }

    public String getDeviceId() {
        try {
            if (null != kppService) {
                // The service's getStatus string, which is also passed to NfcReader in
                // startBindCard; null without a binder or on remote failure.
                return kppService.getStatus();
            }
        } catch (RemoteException ignored) {
        }

        return null;
    }

    public boolean getSecureSession() {
        try {
            if (null != kppService) {
                // Returns the service's isEnabled flag, or false when it cannot ask.
                return kppService.isEnabled();
            }
        } catch (RemoteException ignored) {
        }
        return false;
    }

    public String getPhoneModel() {
        return Build.MODEL;
    }

    /**
     * Returns the service's isLocked flag; false without a binder or on remote failure.
     */
    public boolean isUpdatingDKList() {
        try {
            if (null == kppService) {
                return false;
            }
            return kppService.isLocked();
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Forwards the VIN array to setAllowedList. The array is not stored, so it is not re-sent
     * after a reconnect.
     */
    public void saveAutoConnectList(String[] vins) {
        try {
            if (kppService != null) {
                kppService.setAllowedList(vins);
            }
        } catch (RemoteException ignored) {
        }
    }

    /**
     * Forwards the flag to setEnabled without storing it, so recoverProperties does not restore it
     * after a reconnect.
     */
    public void setAutoConnect(boolean autoConnect) {
        try {
            if (kppService != null) {
                kppService.setEnabled(autoConnect);
            }
        } catch (RemoteException ignored) {
        }
    }

    public void setThirdPartyDeviceId(String thirdPartyDeviceId) {
        // Stored first, so onServiceConnected sends it to every later binder even when no binder
        // is held now.
        this.thirdPartyDeviceId = thirdPartyDeviceId;
        if (kppService != null) {
            try {
                kppService.deleteEntry(thirdPartyDeviceId);
            } catch (RemoteException e) {
                logImpl.logErrorMessage(TAG, "Set third party device id failed", e);
            }
        }
    }

    /**
     * Sends the VIN and applet flag. Any exception, remote or not, becomes code 515 with its
     * message.
     */
    public void getVehicleKeyList(final String vin, boolean isApplet, final VehicleKeyListCallback callback) {
        try {
            if (null != kppService) {
                kppService.setFlagForAd(vin, isApplet, new VehicleKeyListBinder(this, callback));
            } else {
                callback.onFailure(new KPPException(1001001, "Sdk not init"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFailure(new KPPException(515, e.getMessage()));
        }
    }

    /**
     * Registers a VehicleListCallbackAdapter, with the same 1001001 and 515 failure mapping as the
     * VIN overloads.
     */
    public void getVehicleList(final VehicleKeyListCallback callback) {
        try {
            if (null != kppService) {
                kppService.registerAdListener(new VehicleListCallbackAdapter(this, callback));
            } else {
                callback.onFailure(new KPPException(1001001, "Sdk not init"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFailure(new KPPException(515, e.getMessage()));
        }
    }

    /**
     * Forwards the VIN to bindAdToKey with a DkManagerListCallbackAdapter.
     */
    public void dkManagerList(final String vin, final VehicleKeyListCallback callback) {
        try {
            if (null != kppService) {
                kppService.bindAdToKey(vin, new DkManagerListCallbackAdapter(this, callback));
            } else {
                callback.onFailure(new KPPException(1001001, "Sdk not init"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFailure(new KPPException(515, e.getMessage()));
        }
    }

    /**
     * Sends VIN, type and dkId through notifyStringEventWithCallback; GenericCallbackBinder2
     * reports the result.
     */
    public void deleteDk(String vin, int type, String dkId, final GenericCallback callback) {
        try {
            if (null != kppService) {
                kppService.notifyStringEventWithCallback(vin, type, dkId, new GenericCallbackBinder2(this, callback));
            } else {
                callback.onFailure(new KPPException(1001001, "Sdk not init"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (null != callback) {
                callback.onFailure(new KPPException(515, e.getMessage()));
            }
        }
    }


    /**
     * Forwards the VIN to registerEd; the null check on call guards only the exception path.
     */
    public void getBoxConfig(String vin, final GenericDataCallback<String> call) {
        try {
            if (null != kppService) {
                kppService.registerEd(vin, new GenericDataCallbackStub(this, call));
            } else {
                call.onFailure(new KPPException(1001001, "Sdk not init"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (null != call) {
                call.onFailure(new KPPException(515, e.getMessage()));
            }
        }
    }

    /**
     * Forwards the VIN to unregisterEd with an ApplicationConfigCallbackStub.
     */
    public void getApplicationConfig(String vin, GenericDataCallback<String> callback) {
        try {
            if (null != kppService) {
                kppService.unregisterEd(vin, new ApplicationConfigCallbackStub(this, callback));
            } else {
                callback.onFailure(new KPPException(1001001, "Sdk not init"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (null != callback) {
                callback.onFailure(new KPPException(515, e.getMessage()));
            }
        }
    }

    /**
     * Passes the raw map to submitMap as it is; the contents are not checked here.
     */
    public void updateBoxConfig(String vin, Map map, GenericCallback callback) {

        try {
            if (null != kppService) {
                kppService.submitMap(vin, map, new UpdateBoxConfigCallbackStub(this, callback));
            } else {
                callback.onFailure(new KPPException(1001001, "Sdk not init"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (null != callback) {
                callback.onFailure(new KPPException(515, e.getMessage()));
            }
        }
    }

    /**
     * Passes the raw map to replaceMap, with a GenericOperationCallback for the result.
     */
    public void updateApplicationConfig(String vin, Map map, GenericCallback callback) {
        try {
            if (null != kppService) {
                kppService.replaceMap(vin, map,
                        new GenericOperationCallback(this, callback));
            } else {
                callback.onFailure(new KPPException(1001001, "Sdk not init"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (null != callback) {
                callback.onFailure(new KPPException(515, e.getMessage()));
            }
        }
    }

    /**
     * Forwards the VIN to registerDd; GenericCallbackStub reports the result.
     */
    public void deleteCard(String vin, final GenericCallback callback) {
        try {
            if (null != kppService) {
                kppService.registerDd(vin,
                        new GenericCallbackStub(this, callback));
            } else {
                callback.onFailure(new KPPException(1001001, "Sdk not init"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (null != callback) {
                callback.onFailure(new KPPException(515, e.getMessage()));
            }
        }
    }

    /**
     * Passes vin and tankey to the same registerWithCallback name used by continueOperateCar, but
     * through the String-and-String form with GenericCallbackBinder2.
     */
    public void updateBox(String vin, String tankey, final GenericCallback callback) {
        try {
            if (null != kppService) {
                kppService.registerWithCallback(vin, tankey, new GenericCallbackBinder2(this, callback));
            } else {
                callback.onFailure(new KPPException(1001001, "Sdk not init"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (null != callback) {
                callback.onFailure(new KPPException(515, e.getMessage()));
            }
        }
    }

    /**
     * Sends VIN, tankey and password through notifyWithCallback; GenericCallbackBinder reports the
     * result.
     */
    public void bindBox(String vin, String tankey, String password, final GenericCallback callback) {
        try {
            if (null != kppService) {
                kppService.notifyWithCallback(vin, tankey, password, new GenericCallbackBinder(this, callback));
            } else {
                callback.onFailure(new KPPException(1001001, "Sdk not init"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (null != callback) {
                callback.onFailure(new KPPException(515, e.getMessage()));
            }
        }
    }

    /**
     * Forwards the VIN to attachCallback with an UnbindBoxCallbackStub.
     */
    public void unbindBox(String vin, final GenericCallback callback) {
        try {
            if (null != kppService) {
                kppService.attachCallback(vin, new UnbindBoxCallbackStub(this, callback));
            } else {
                callback.onFailure(new KPPException(1001001, "Sdk not init"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (null != callback) {
                callback.onFailure(new KPPException(515, e.getMessage()));
            }
        }
    }

    /**
     * Sends VIN, tankey and password through unregisterWithCallback; GenericCallbackRelay reports
     * the result.
     */
    public void changeBox(String vin, String tankey, String password, final GenericCallback callback) {
        try {
            if (null != kppService) {
                kppService.unregisterWithCallback(vin, tankey, password, new GenericCallbackRelay(this, callback));
            } else {
                callback.onFailure(new KPPException(1001001, "Sdk not init"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (null != callback) {
                callback.onFailure(new KPPException(515, e.getMessage()));
            }
        }
    }

    /**
     * @param imageCallback call back when upgrade complete
     *                      {@link BleOtaStatusCallback}
     */
    public void updateVehicleImage(String vin, BleOtaStatusCallback imageCallback) {
        // Without a binder, nothing happens and no callback is called; a failure is only logged
        // with its message.
        try {
            if (null != kppService) {
                kppService.registerLc(vin, new BleOtaCallbackAdapter(this, imageCallback));
            }
        } catch (Exception e) {
            logImpl.logErrorMessage(TAG, "Update failed" + e.getMessage());
        }
    }

    /**
     * Uses the same adapter type as updateVehicleImage but calls unregisterLc; without a binder,
     * the callback is not called.
     */
    public void checkVehicleVersion(String vin, BleOtaStatusCallback imageCallback) {
        try {
            if (null != kppService) {
                kppService.unregisterLc(vin, new BleOtaCallbackAdapter(this, imageCallback));
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }


    public void getCccPairingPassword(String vin, final GetCccPairingPasswordCallback callback) {
        try {
            if (null != kppService) {
                // Both failure paths log first and then call the callback: 1001001 without a
                // binder, 255 with the cause for any exception.
                kppService.registerC(vin, new GetCccPairingPasswordCallbackAdapter(this, callback));
            } else {
                logImpl.logErrorMessage(TAG, "get ccc pairing password failed", new KPPException(1001001, "Sdk not init"));
                callback.onFailure(new KPPException(1001001, "Sdk not init"));
            }
        } catch (Exception e) {
            logImpl.logErrorMessage(TAG, "get ccc pairing password failed", e);
            callback.onFailure(new KPPException(255, e.getMessage(), e));
        }
    }

    public boolean canRegisterKeepAliveScan(String vin) {
        int sdkInt = Build.VERSION.SDK_INT;
        return false;
    }

    /**
     * Answers only on Lollipop or later, after initBleKeepAlive has created rules and while a
     * binder is held; every other case returns false.
     */
    public boolean isRegisteredKeepAliveScan(String vin) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }
        if (keepAliveRules != null) {
            if (null != kppService) {
                try {
                    return kppService.hasEntry(vin);
                } catch (RemoteException e) {
                    e.printStackTrace();
                    return false;
                }
            } else {
                logImpl.logErrorMessage(TAG, "is registered keep alive scan failed", new KPPException(1001001, "Sdk not init"));
                return false;
            }
        }
        return false;
    }

    /**
     * Registration needs Lollipop or later and a binder. The VIN is first resolved to a MAC
     * through mapKey.
     */
    public void registerKeepAliveScan(String vin) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        if (null != kppService) {
            String mac;
            try {
                mac = kppService.mapKey(vin);
                // The resolved MAC is written at error level before the null check.
                logImpl.logErrorMessage(TAG, "mac " + mac);
                if (mac == null) {
                    logImpl.logErrorMessage(TAG, "Can't register keep alive scan, mac is null");
                    return;
                }
                // Without keep-alive rules (initBleKeepAlive makes them), registration stops here.
                if (keepAliveRules == null) {
                    return;
                }
            } catch (RemoteException e) {
                e.printStackTrace();
                return;
            }
            try {
                ((KeepAliveRulesImpl) keepAliveRules).ruleStore.addRule(vin, mac);
                kppService.addEntry(vin);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            logImpl.logErrorMessage(TAG, "register keep alive scan failed", new KPPException(1001001, "Sdk not init"));
        }
    }

    /**
     * Returns the MAC that mapKey gives for the VIN, the same lookup registerKeepAliveScan uses;
     * null when it cannot ask.
     */
    public String getHistoryCarMac(String vin) {
        if (null != kppService) {
            try {
                return kppService.mapKey(vin);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            logImpl.logErrorMessage(TAG, "Get history car mac failed", new KPPException(1001001, "Sdk not init"));
        }
        return null;
    }

    /**
     * Undoes registerKeepAliveScan in reverse: the local rule is removed first, then clearEntry is
     * sent to the service.
     */
    public void unregisterKeepAliveScan(String vin) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        if (keepAliveRules != null) {
            if (null != kppService) {
                try {
                    ((KeepAliveRulesImpl) keepAliveRules).ruleStore.removeRule(vin);
                    kppService.clearEntry(vin);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else {
                logImpl.logErrorMessage(TAG, "unregister keep alive scan failed", new KPPException(1001001, "Sdk not init"));
            }
        }
    }

    /**
     * Without a binder, only a log line is written and the callback is not called. A thrown
     * exception gives 515 when a callback exists.
     */
    public void isWearPassAvailable(String vin, WearPassCheckCallback callback) {
        try {
            if (null != kppService) {
                kppService.registerMd(vin, new WearPassCheckCallbackAdapter(this, callback));
            } else {
                logImpl.logErrorMessage(TAG, "check is wear pass available failed", new KPPException(1001001, "Sdk not init"));
            }
        } catch (Exception e) {
            logImpl.logErrorMessage(TAG, "check is wear pass available failed", e);
            if (callback != null) callback.onFailure(new KPPException(515, "run remote api failed"));
        }
    }

    /**
     * Wallet-pass check with the same handling: no callback without a binder, 515 on a thrown
     * exception.
     */
    public void isWalletPassAvailable(String vin, WalletPassCheckCallback callback) {
        try {
            if (null != kppService) {
                kppService.registerKd(vin, new WalletPassCheckCallbackAdapter(this, callback));
            } else {
                logImpl.logErrorMessage(TAG, "check is wallet pass available failed", new KPPException(1001001, "Sdk not init"));
            }
        } catch (Exception e) {
            logImpl.logErrorMessage(TAG, "check is wallet pass available failed", e);
            if (callback != null) callback.onFailure(new KPPException(515, "run remote api failed"));
        }
    }

    /**
     * Returns the service's isSupported answer, or false after logging when it cannot ask.
     */
    public boolean isWearPassSupported() {
        try {
            if (null != kppService) {
                return kppService.isSupported();
            } else {
                logImpl.logErrorMessage(TAG, "check is wear pass supported failed", new KPPException(1001001, "Sdk not init"));
                return false;
            }
        } catch (Exception e) {
            logImpl.logErrorMessage(TAG, "check is wear pass supported failed", e);
            return false;
        }
    }

    /**
     * Returns an int code, not a boolean: the service's getErrorCode value, 1001001 without a
     * binder, or 15001007 when the call throws.
     */
    public int isWalletPassSupported() {
        try {
            if (null != kppService) {
                return kppService.getErrorCode();
            } else {
                logImpl.logErrorMessage(TAG, "check is wallet pass supported failed", new KPPException(1001001, "Sdk not init"));
                return 1001001;
            }
        } catch (Exception e) {
            logImpl.logErrorMessage(TAG, "check is wallet pass supported failed", e);
            return 15001007;
        }
    }

    /**
     * Forwards the VIN to registerJd with a WalletPassCallbackAdapter; without a binder, the
     * callback is not called.
     */
    public void removeWalletPass(String vin, WalletPassCallback callback) {
        try {
            if (null != kppService) {
                kppService.registerJd(vin, new WalletPassCallbackAdapter(this, callback));
            } else {
                logImpl.logErrorMessage(TAG, "remove wallet pass failed", new KPPException(1001001, "Sdk not init"));
            }
        } catch (Exception e) {
            logImpl.logErrorMessage(TAG, "remove wallet pass failed", e);
            if (callback != null) callback.onFailure(new KPPException(515, "run remote api failed"));
        }
    }

    /**
     * Uses WearPassAddAdapter, the same wrapper as addWearPass, but calls unregisterLd.
     */
    public void removeWearPass(String vin, WearPassCallback callback) {
        try {
            if (null != kppService) {
                kppService.unregisterLd(vin, new WearPassAddAdapter(this, callback));
            } else {
                logImpl.logErrorMessage(TAG, "remove wear pass failed", new KPPException(1001001, "Sdk not init"));
            }
        } catch (Exception e) {
            logImpl.logErrorMessage(TAG, "remove wear pass failed", e);
            if (callback != null) callback.onFailure(new KPPException(515, "run remote api failed"));
        }
    }

    /**
     * Forwards the VIN to registerLd; without a binder, only a log line is written.
     */
    public void addWearPass(String vin, WearPassCallback callback) {
        try {
            if (null != kppService) {
                kppService.registerLd(vin, new WearPassAddAdapter(this, callback));
            } else {
                logImpl.logErrorMessage(TAG, "add wear pass failed", new KPPException(1001001, "Sdk not init"));
            }
        } catch (Exception e) {
            logImpl.logErrorMessage(TAG, "add wear pass failed", e);
            if (callback != null) callback.onFailure(new KPPException(515, "run remote api failed"));
        }
    }

    /**
     * Passes null as the second argument to startSession, and the activity parameter is not
     * forwarded.
     */
    public void addWalletPass(String vin, Activity activity, WalletPassCallback callback) {
        try {
            if (null != kppService) {
                kppService.startSession(vin, null, new WalletPassCallbackAdapter(this, callback));
            } else {
                logImpl.logErrorMessage(TAG, "add wallet pass failed", new KPPException(1001001, "Sdk not init"));
            }
        } catch (Exception e) {
            logImpl.logErrorMessage(TAG, "add wallet pass failed", e);
            if (callback != null) callback.onFailure(new KPPException(515, "run remote api failed"));
        }
    }

    /**
     * Submits the VIN array; a RemoteException is dropped without calling the callback.
     */
    public void setTrustedCertList(String[] vin, final TrustedCertListCallback callback) {
        try {
            if (null != kppService) {
                kppService.submitArrayZd(vin, new TrustedCertListStub(this, callback));
            } else {
                callback.onFailure(new KPPException(1001001, "Sdk not init"));
            }
        } catch (RemoteException ignored) {
        }
    }

    /**
     * Asks the service to download the list, reporting through the same TrustedCertListStub type
     * as setTrustedCertList.
     */
    public void updateTrustedCertList(TrustedCertListCallback callback) {
        try {
            if (kppService != null) {
                Log.e(TAG, "Download cert list");
                kppService.registerZdListener(new TrustedCertListStub(this, callback));
            } else {
                callback.onFailure(new KPPException(1001001, "Sdk not init"));
            }
        } catch (RemoteException ignored) {
        }
    }

    /**
     * Without a binder it logs and fails with 1001001; any exception is logged and reported as 255
     * with the cause.
     */
    public void startBleBind(String vin, final GenericCallback callback) {
        try {
            if (null != kppService) {
                kppService.registerDdCallback(vin, new GenericCallbackAdapter(this, callback));
            } else {
                logImpl.logErrorMessage(TAG, "Start ble bind failed", new KPPException(1001001, "Sdk not init"));
                callback.onFailure(new KPPException(1001001, "Sdk not init"));
            }
        } catch (Exception e) {
            logImpl.logErrorMessage(TAG, "bind ble device failed", e);
            callback.onFailure(new KPPException(255, e.getMessage(), e));
        }
    }

    /**
     * Registers a forwarder for the newer callback interface; exceptions are only printed.
     */
    public void updateCalibrationData(DownloadCalibrationDataCallbackV2 callback) {
        try {
            if (kppService != null) {
                kppService.registerXcListener(new CalibrationDataCallbackForwarder(this, callback));
            } else {
                callback.onFailure(new KPPException(1001001, "Sdk not init"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Checks the binder before the try block, so the "sdk not init" failure cannot be caught
     * below; a remote failure is only printed.
     */
    public void selfCalibration(int type, CalibrationCallback callback) {
        if (null == kppService) {
            callback.onFailure(new KPPException(1001001, "sdk not init"));
        } else {
            try {
                kppService.registerMcCallback(type, new CalibrationCallbackStub(this, callback));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the VIN and log type; failures are logged and reported as 1001001 without a binder or
     * 515 with the message.
     */
    public void uploadLogFile(String vin, String type, UploadFileCallback callback) {

        try {
            if (null != kppService) {
                kppService.registerId(vin, type, new UploadFileCallbackAdapter(this, callback));
            } else {
                logImpl.logErrorMessage(TAG, "upload log file failed", new KPPException(1001001, "Sdk not init"));
                callback.onFailure(new KPPException(1001001, "Sdk not init"));
            }
        } catch (Exception e) {
            logImpl.logErrorMessage(TAG, "upload log file failed", e);
            callback.onFailure(new KPPException(515, e.getMessage()));
        }
    }

    public void notifyCarLocked(String ddSn) {
        // Only writes an error-level log line; nothing is sent to the service.
        logImpl.logErrorMessage(TAG, "notify car locked failed: vivoBleManager is null");
    }

    public void notifyCarUnlocked(String dkSn) {
        logImpl.logErrorMessage(TAG, "notify car unlocked failed: vivoBleManager is null");
    }

    public String getAllConnectedDevice() {
        return null;
    }

    public void initHuaweiWallet() {
        try {
            if (kppService != null) {
                // Calls stop() on the service; failures are only logged.
                kppService.stop();
            } else {
                logImpl.logErrorMessage(TAG, "init huawei wallet failed", new KPPException(1001001, "Sdk not init"));
            }
        } catch (Exception e) {
            logImpl.logErrorMessage(TAG, "init huawei wallet failed", e);
        }
    }

    public void setXiaomiNfcPlacementGraphicId(String mcuTankey) {
    }

    public void reportScanningVehicle(ScannedVehicleImpl scannedVehicleCallback) {
    }

    public void reportRssi(RssiCallback rssiCallback) {
    }

    public String getConnectedCar() {
        try {
            if (kppService != null) {
                // Returns the service's getUserId string; null without a binder or when the call
                // throws.
                return kppService.getUserId();
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    public void setNfcBindCardImpl(NfcBindCardInterface impl) {
        // Only stores the listener; startBindCard and its failure paths read it.
        this.nfcBindCardImpl = impl;
    }

    /**
     * Synchronized on the manager, so it does not run while the connection callbacks swap the
     * binder. Without a binder, the failure goes to the callback, or to the BLE event listener as
     * CONNECT_FAIL when no callback is given.
     */
    public synchronized void connectCar(String vin, ConnectCallback callback) {
        try {
            if (kppService == null) {
                if (callback != null) {
                    callback.Failure(new KPPException(1001001, "Sdk not init"));
                } else {
                    BleEventInterface bleEventImpl = this.bleEventImpl;
                    if (bleEventImpl != null) {
                        bleEventImpl.onBleEvent(vin, BleEventInterface.State.CONNECT_FAIL, new KPPException(1001001, "Sdk not init"));
                    }
                }
            } else {
                // A RemoteException from this registration is dropped silently.
                kppService.registerPc(vin, new ConnectCallbackAdapter(this, callback));
            }
        } catch (RemoteException ignored) {
        }
    }

    /**
     * Mirrors connectCar but is not synchronized. With no binder and no callback, it also reports
     * CONNECT_FAIL to the BLE event listener.
     */
    public void disconnectCar(String vin, DisconnectCallback callback) {
        try {
            if (kppService == null) {
                if (callback != null) {
                    callback.Failure(new KPPException(1001001, "Sdk not init"));
                } else {
                    BleEventInterface bleEventImpl = this.bleEventImpl;
                    if (bleEventImpl != null) {
                        bleEventImpl.onBleEvent(vin, BleEventInterface.State.CONNECT_FAIL, new KPPException(1001001, "Sdk not init"));
                    }
                }
            } else {
                kppService.registerUc(vin, new DisconnectCallbackAdapter(this, callback));
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public String getVERSION() {
        return TextUtils.isEmpty("") ? sdkVersion : "";
    }

    /**
     * Maps the service's int to a State by position; for example, 0 gives the first constant. The
     * service must return a value within the enum's range.
     */
    public BleEventInterface.State getBleState() {
        try {
            if (kppService == null) {
                return BleEventInterface.State.DISCONNECTED;
            } else {
                return BleEventInterface.State.values()[kppService.getState()];
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return BleEventInterface.State.DISCONNECTED;
    }

    /**
     * Opens the per-user store and reads "dkdMap.txt" as records joined by "###", each a JSON
     * object. The first record whose "authType" equals the type's string value supplies "sn". For
     * example, {"authType":"A","sn":"7"} gives "7" for type value "A".
     */
    public String getDkdCertNum(Context context, String userId, int authType) {
        UserDataStore userDataStore = new UserDataStore();
        userDataStore.context = context;
        userDataStore.prefs = null;
        userDataStore.openUserPrefs(userId);
        AuthType baseAuthType = new AuthType(authType);
        String authTypeStr = baseAuthType.getAuthTypeValue();

        String data = userDataStore.readFile("dkdMap.txt");
        String dkdNumStr = null;
        // A record that fails to parse, or lacks "authType", throws JSONException and ends the
        // search with null, even if a later record would match.
        String[] numStrs = data.split("###");
        try {
            for (String record : numStrs) {
                if (record != null) {
                    JSONObject recordJson = new JSONObject(record);
                    if (recordJson.getString("authType").equals(authTypeStr)) {
                        dkdNumStr = recordJson.getString("sn");
                        break;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return dkdNumStr;
    }

    /**
     * Opens the same per-user store as getDkdCertNum and removes entries for the type's string
     * value.
     */
    public void removeDdkByType(Context context, String userId, int authType) {
        UserDataStore userDataStore = new UserDataStore();
        userDataStore.context = context;
        userDataStore.prefs = null;
        userDataStore.openUserPrefs(userId);
        userDataStore.removeDkdByAuthType(new AuthType(authType).getAuthTypeValue());
    }

    public KPPManager setDKDEnrollImpl(DKDInterface impl) {
        // Only stores the interface; it is not registered with the service here or in
        // recoverProperties.
        this.dkdEnrollImpl = impl;
        return this;
    }

    public DKListCallback getDKListCallback() {
        // Returns a static field of CallbackHolder, shared by every manager.
        return CallbackHolder.listCallback;
    }

    /**
     * Static forwarders below take the manager as an argument and read or write its fields
     * directly; this one returns the value it was given.
     */
    public static boolean setInitializing(KPPManager manager, boolean initializing) {
        manager.mInitializing = initializing;
        return initializing;
    }

    /**
     * Delegates to autoLoginInstance with the given binder.
     */
    public static void autoLogin(KPPManager manager, KppService kppService, ResultCallback resultCallback) {
        manager.autoLoginInstance(kppService, resultCallback);
    }

    public static KppService getService(KPPManager manager) {
        return manager.kppService;
    }

    public static String getThirdPartyDeviceId(KPPManager manager) {
        return manager.thirdPartyDeviceId;
    }

    public static Holder getLogHolder(KPPManager manager) {
        return manager.logHolder;
    }

    /**
     * Delegates to recoverProperties, which needs kppService already set.
     */
    public static void recover(KPPManager manager) {
        manager.recoverProperties();
    }

    /**
     * Logs at error level, then binds again through connectService; RebindSuccessHandler and
     * RebindFailureHandler receive the outcome.
     */
    public static void rebindService(KPPManager manager) {
        manager.logImpl.logErrorMessage(TAG, "Rebind kpp service");
        manager.connectService().chain(false, new RebindSuccessHandler(manager), new RebindFailureHandler(manager));
    }

    public static DKDInterface getDkdEnrollImpl(KPPManager manager) {
        return manager.dkdEnrollImpl;
    }

    public static VehicleStatusCallback getVehicleStatusImpl(KPPManager manager) {
        return manager.vehicleStatusImpl;
    }

    public static LocalUAuthApiImpl getUAuthManager(KPPManager manager) {
        return manager.uAuthManager;
    }

    public static NfcBindCardInterface getNfcBindCardImpl(KPPManager manager) {
        return manager.nfcBindCardImpl;
    }

    // Retries binding the service after 5 seconds
    public static void scheduleRebind(KPPManager manager) {
        // Cancels any earlier timer first, so at most one RecoverTimerTask is pending; each call
        // creates a new Timer with its own thread.
        manager.cancelRebindTimer();
        manager.rebindTimer = new Timer();
        manager.rebindTimer.schedule(new RecoverTimerTask(manager), 5000L);
    }

    public static Context getAppContext(KPPManager manager) {
        return manager.appContext;
    }

    public static KppServiceConnection getServiceConnection(KPPManager manager) {
        return manager.serviceConnection;
    }

    /**
     * Writes the binder without taking the manager's monitor, unlike onServiceConnected.
     */
    public static KppService setService(KPPManager manager, KppService kppService) {
        manager.kppService = kppService;
        return kppService;
    }

    // Clears the keep-alive scan rules when the service has no registered cars
    public static void checkRegisteredCars(KPPManager manager) {
        KppService kppService = manager.kppService;
        if (kppService == null) {
            manager.logImpl.logErrorMessage(TAG, "check register cars failed", new KPPException(1001001, "Sdk not init"));
            return;
        }
        try {
            // Returns without clearing when no rules exist or the service still lists entries, so
            // rules are cleared only when listAll is empty.
            if (manager.keepAliveRules == null || !kppService.listAll().isEmpty()) {
                return;
            }
            ((KeepAliveRulesImpl) manager.keepAliveRules).clearRules();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public static void initBle(KPPManager manager, KppService kppService, ResultCallback resultCallback) {
        manager.initBle(kppService, resultCallback);
    }

    public static void autoInitSdk(KPPManager manager, KppService kppService, boolean initBle, ResultCallback resultCallback) {
        manager.autoInitSdkInstance(kppService, initBle, resultCallback);
    }

    /**
     * Writes the connection field without taking the manager's monitor, unlike onServiceConnected.
     */
    public static KppServiceConnection setServiceConnection(KPPManager manager, KppServiceConnection serviceConnection) {
        manager.serviceConnection = serviceConnection;
        return serviceConnection;
    }

    /**
     * Same steps as cancelRebindTimer, in a static form taking the manager.
     */
    public static void stopRebindTimer(KPPManager manager) {
        Timer rebindTimer = manager.rebindTimer;
        if (rebindTimer != null) {
            rebindTimer.cancel();
            manager.rebindTimer = null;
        }
    }

    /**
     * Binds or reuses the binder through connectService, then passes the result to
     * ConnectResultAdapter with the given callback.
     */
    public static void connectAndNotify(KPPManager manager, ResultCallback resultCallback) {
        manager.connectService().thenApply(new ConnectResultAdapter(manager, resultCallback));
    }
}
