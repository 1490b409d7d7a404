/*
 * Defines the service's remote calls and implements both ends of their Binder protocol. A client
 * wraps the service binder with Stub.asInterface and calls Proxy methods. Each Proxy method fills
 * a parcel with the descriptor token and its arguments in parameter order, makes a blocking
 * transact with the method's code, and reads back an exception header and any result. In the
 * service, Stub.onTransact checks the token, reads the arguments back in that same order, calls
 * the abstract method and writes the reply. Codes 1 to 95, the descriptor and each method's field
 * order form the wire contract, so Proxy, onTransact and every peer process must change together.
 * Nullable parcelables travel behind an int flag, booleans as ints, and callbacks as binders.
 */
package com.fennetix;

import android.bluetooth.le.ScanResult;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.fennetix.uauth.RemoteAuthenticatorType;
import com.fennetix.uauth.RemoteUAuthApi;

import java.util.List;
import java.util.Map;

/**
 * The Binder interface between the SDK client (KPPManager, the wake-up services, the NFC applet) and
 * KPPService, whose KppRemoteBinder implements it. Callbacks cross as binders, exceptions as
 * parcelled KPPExceptions; in the same process asInterface hands out the binder itself.
 */
public interface KppService extends IInterface {
    boolean isAuthorized() throws RemoteException;

    /**
     * Crosses as a presence int followed by the ScanResult's own fields, so null is allowed and
     * arrives as null.
     */
    void reportScanResult(ScanResult scanResult) throws RemoteException;

    /**
     * The type crosses behind the same 1/0 presence flag. The boolean result comes back as an int,
     * where 0 means false.
     */
    boolean isTypeAvailable(RemoteAuthenticatorType type) throws RemoteException;

    String getSdkVersion() throws RemoteException;

    void removeKey(String ownerName) throws RemoteException;

    String getToken() throws RemoteException;

    void deleteEntry(String ownerId) throws RemoteException;

    void release() throws RemoteException;

    boolean hasEntry(String vin) throws RemoteException;

    List<String> listAll() throws RemoteException;

    void clearEntry(String vin) throws RemoteException;

    void addEntry(String vin) throws RemoteException;

    String getStatus() throws RemoteException;

    boolean isBusy() throws RemoteException;

    void start() throws RemoteException;

    boolean isRunning() throws RemoteException;

    boolean isInitialized() throws RemoteException;

    boolean isSecure() throws RemoteException;

    int getState() throws RemoteException;

    String getUserInfo() throws RemoteException;

    /**
     * The vin and the callback cross in that order. A remote callback arrives at the service as a
     * proxy through which the service can call back into the client.
     */
    void attachCallback(String vin, IGenericCallback callback) throws RemoteException;

    String mapKey(String vin) throws RemoteException;

    boolean isEnabled() throws RemoteException;

    void removeEntry(String appServiceName) throws RemoteException;

    String getUserId() throws RemoteException;

    boolean isLocked() throws RemoteException;

    /**
     * The boolean is written as 1 or 0, and the stub treats any nonzero int as true.
     */
    void setEnabled(boolean autoConnect) throws RemoteException;

    void bindAuthenticator(RemoteUAuthApi uAuthApi, InitCallback callback) throws RemoteException;

    void setAllowedList(String[] vins) throws RemoteException;

    void registerRdListener(ILogInterface logger) throws RemoteException;

    void registerRcListener(DkdInterface dkdInterface) throws RemoteException;

    void registerODListener(InitBleCallback callback) throws RemoteException;

    void reset() throws RemoteException;

    void registerLc(String vin, IBleOtaStatusCallback callback) throws RemoteException;

    byte[] readBytes(String dkId, int dkType) throws RemoteException;

    void unregisterLd(String vin, IWearPassCallback callback) throws RemoteException;

    void notifyWithCallback(String vin, String dkId, String userId, IGenericCallback callback) throws RemoteException;

    void registerEd(String vin, ListenerCallback callback) throws RemoteException;

    /**
     * The raw Map is written with Parcel.writeMap and rebuilt as a HashMap by the stub. Only
     * values Parcel can write, such as strings, numbers and parcelables, may go in it; any other
     * value makes the proxy throw before anything is sent.
     */
    void replaceMap(String vin, Map map, IGenericCallback callback) throws RemoteException;

    void registerDd(String feature, IGenericCallback callback) throws RemoteException;

    void registerTd(String deviceId, String userId, ILoginSdkCallback callback) throws RemoteException;

    void registerTdTagged(String deviceId, String userId, String token, String dkToken, ILoginSdkCallback callback) throws RemoteException;

    void startAuthentication(RemoteAuthenticatorType type, boolean nfc, IAuthenticateCallback callback) throws RemoteException;

    void registerWdListener(IPreInstructionInterface preInstructionInterface) throws RemoteException;

    void registerTcListener(IDKListInterface dkListInterface) throws RemoteException;

    void registerKcListener(BleEventCallback callback) throws RemoteException;

    void registerQdListener(UpdateCallback callback) throws RemoteException;

    void submitArrayQd(String[] dkIds, UpdateCallback callback) throws RemoteException;

    void registerPc(String vin, IConnectCallback callback) throws RemoteException;

    List<String> getStoredList(String key, int type) throws RemoteException;

    void putKeyValue(String key, int type, String value) throws RemoteException;

    void registerUc(String vin, IDisconnectCallback callback) throws RemoteException;

    boolean checkType(RemoteAuthenticatorType type) throws RemoteException;

    void storeBytes(String vin, byte[] mdkMsg, PendingCallback callback) throws RemoteException;

    /**
     * startTime, endTime and usageLimit travel as 8-byte longs, and remainingTries and
     * serviceVersion as ints, in exactly this parameter order.
     */
    void startTransfer(String vin, long startTime, long endTime, long usageLimit, String hardwareVersion, int remainingTries, int serviceVersion, ShareCallback callback) throws RemoteException;

    void startTransferWithArray(String vin, long startTime, long endTime, long usageLimit, String hardwareVersion, int remainingTries, String[] targetDkId, int serviceVersion, ShareCallback callback) throws RemoteException;

    void startTransferWithTag(String vin, long startTime, long endTime, long usageLimit, String hardwareVersion, int remainingTries, String[] targetDkId, String targetDkHash, int serviceVersion, ShareCallback callback) throws RemoteException;

    void requestWithVc(String vin, int serviceVersion, IDkRevokeReqCallback callback) throws RemoteException;

    void requestWithVcAndName(String vin, String hardwareVersion, int serviceVersion, IDkRevokeReqCallback callback) throws RemoteException;

    void submitArrayZd(String[] certList, ITrustedCertListCallback callback) throws RemoteException;

    void registerZdListener(ITrustedCertListCallback callback) throws RemoteException;

    void unregisterLc(String vin, IBleOtaStatusCallback callback) throws RemoteException;

    void registerYcListener(IDownloadCalibrationData downloader) throws RemoteException;

    void registerXcListener(CalibrationListener callback) throws RemoteException;

    void registerXd(String instructionId, RemoteApi callback) throws RemoteException;

    void registerMcCallback(int type, CalibrationCallback callback) throws RemoteException;

    void registerAdCallback(TransferCallback callback) throws RemoteException;

    void registerUd(String challenge, PackDataCallback callback) throws RemoteException;

    boolean checkDkId(String vin, String dkId, int serviceVersion) throws RemoteException;

    void registerBdListener(IVehicleStatusCallback callback) throws RemoteException;

    /**
     * This overload takes bytes and is sent as code 71, while the overload with a String dkId uses
     * code 85.
     */
    void registerWithCallback(String vin, byte[] mdkMsg, IContinueOperationCallback callback) throws RemoteException;

    void sendBytes(byte[] mdkMsg, PendingCallback callback) throws RemoteException;

    void sendBytesQc(byte[] mdkMsg, IContinueOperationCallback callback) throws RemoteException;

    void setFlagForAd(String dkId, boolean enable, IVehicleKeyListCallback callback) throws RemoteException;

    void registerAdListener(IVehicleKeyListCallback callback) throws RemoteException;

    /**
     * type is sent before the data, and the returned array comes from the reply as is, null
     * included.
     */
    byte[] transmit(int type, byte[] data) throws RemoteException;

    void startSession(String vin, CccPairingCallback pairingCallback, IWalletPassCallback callback) throws RemoteException;

    void registerJd(String vin, IWalletPassCallback callback) throws RemoteException;

    void registerKd(String vin, IWalletPassCheckCallback callback) throws RemoteException;

    void registerLd(String vin, IWearPassCallback callback) throws RemoteException;

    void registerMd(String vin, CarKeyCallback callback) throws RemoteException;

    void registerId(String vin, String md5, IUploadFileCallback callback) throws RemoteException;

    void registerC(String vin, IGetCccPairingPasswordCallback callback) throws RemoteException;

    void unregisterWithCallback(String vin, String dkId, String dkHash, IGenericCallback callback) throws RemoteException;

    /**
     * This overload is sent as code 85. Java picks between the two overloads at compile time by
     * the second argument's type: String here, byte[] for code 71.
     */
    void registerWithCallback(String vin, String dkId, IGenericCallback callback) throws RemoteException;

    void registerEdListener(ListenerCallback callback) throws RemoteException;

    void unregisterEd(String vin, ListenerCallback callback) throws RemoteException;

    void submitMap(String vin, Map map, IGenericCallback callback) throws RemoteException;

    void notifyStringEventWithCallback(String vin, int blobIndex, String event, IGenericCallback callback) throws RemoteException;

    void bindAdToKey(String dkId, IVehicleKeyListCallback callback) throws RemoteException;

    void registerDdCallback(String dkHash, IGenericCallback callback) throws RemoteException;

    int getErrorCode() throws RemoteException;

    void checkKey(String dkId) throws RemoteException;

    void stop() throws RemoteException;

    boolean isSupported() throws RemoteException;

    abstract class Stub extends Binder implements KppService {
        /**
         * Every Proxy method sends this as the interface token, and each case checks it with
         * enforceInterface. A caller using another string gets a SecurityException before any
         * argument is read.
         */
        private static final String DESCRIPTOR = "com.fennetix.kppsdkv2.KppService";
        /**
         * Codes run from 1, which equals IBinder.FIRST_CALL_TRANSACTION, up to 95 without gaps.
         * The client and service processes must be built with the same table, or calls land on the
         * wrong method.
         */
        static final int TRANSACTION_isAuthorized = 1;
        static final int TRANSACTION_reportScanResult = 2;
        static final int TRANSACTION_isTypeAvailable = 3;
        static final int TRANSACTION_getSdkVersion = 4;
        static final int TRANSACTION_removeKey = 5;
        static final int TRANSACTION_getToken = 6;
        static final int TRANSACTION_deleteEntry = 7;
        static final int TRANSACTION_release = 8;
        static final int TRANSACTION_hasEntry = 9;
        static final int TRANSACTION_listAll = 10;
        static final int TRANSACTION_clearEntry = 11;
        static final int TRANSACTION_addEntry = 12;
        static final int TRANSACTION_getStatus = 13;
        static final int TRANSACTION_isBusy = 14;
        static final int TRANSACTION_start = 15;
        static final int TRANSACTION_isRunning = 16;
        static final int TRANSACTION_isInitialized = 17;
        static final int TRANSACTION_isSecure = 18;
        static final int TRANSACTION_getState = 19;
        static final int TRANSACTION_getUserInfo = 20;
        static final int TRANSACTION_attachCallback = 21;
        static final int TRANSACTION_mapKey = 22;
        static final int TRANSACTION_isEnabled = 23;
        static final int TRANSACTION_removeEntry = 24;
        static final int TRANSACTION_getUserId = 25;
        static final int TRANSACTION_isLocked = 26;
        static final int TRANSACTION_setEnabled = 27;
        static final int TRANSACTION_bindAuthenticator = 28;
        static final int TRANSACTION_setAllowedList = 29;
        static final int TRANSACTION_registerRdListener = 30;
        static final int TRANSACTION_registerRcListener = 31;
        static final int TRANSACTION_registerODListener = 32;
        static final int TRANSACTION_reset = 33;
        static final int TRANSACTION_registerLc = 34;
        static final int TRANSACTION_readBytes = 35;
        static final int TRANSACTION_unregisterLd = 36;
        static final int TRANSACTION_notifyWithCallback = 37;
        static final int TRANSACTION_registerEd = 38;
        static final int TRANSACTION_replaceMap = 39;
        static final int TRANSACTION_registerDd = 40;
        static final int TRANSACTION_registerTd = 41;
        static final int TRANSACTION_registerTdTagged = 42;
        static final int TRANSACTION_startAuthentication = 43;
        static final int TRANSACTION_registerWdListener = 44;
        static final int TRANSACTION_registerTcListener = 45;
        static final int TRANSACTION_registerKcListener = 46;
        static final int TRANSACTION_registerQdListener = 47;
        static final int TRANSACTION_submitArrayQd = 48;
        static final int TRANSACTION_registerPc = 49;
        static final int TRANSACTION_getStoredList = 50;
        static final int TRANSACTION_putKeyValue = 51;
        static final int TRANSACTION_registerUc = 52;
        static final int TRANSACTION_checkType = 53;
        static final int TRANSACTION_storeBytes = 54;
        static final int TRANSACTION_startTransfer = 55;
        static final int TRANSACTION_startTransferWithArray = 56;
        static final int TRANSACTION_startTransferWithTag = 57;
        static final int TRANSACTION_requestWithVc = 58;
        static final int TRANSACTION_requestWithVcAndName = 59;
        static final int TRANSACTION_submitArrayZd = 60;
        static final int TRANSACTION_registerZdListener = 61;
        static final int TRANSACTION_unregisterLc = 62;
        static final int TRANSACTION_registerYcListener = 63;
        static final int TRANSACTION_registerXcListener = 64;
        static final int TRANSACTION_registerXd = 65;
        static final int TRANSACTION_registerMcCallback = 66;
        static final int TRANSACTION_registerAdCallback = 67;
        static final int TRANSACTION_registerUd = 68;
        static final int TRANSACTION_checkDkId = 69;
        static final int TRANSACTION_registerBdListener = 70;
        /**
         * The numeric suffix tells the two registerWithCallback overloads apart. This one, code
         * 71, is the byte[] form.
         */
        static final int TRANSACTION_registerWithCallback71 = 71;
        static final int TRANSACTION_sendBytes = 72;
        static final int TRANSACTION_sendBytesQc = 73;
        static final int TRANSACTION_setFlagForAd = 74;
        static final int TRANSACTION_registerAdListener = 75;
        static final int TRANSACTION_transmit = 76;
        static final int TRANSACTION_startSession = 77;
        static final int TRANSACTION_registerJd = 78;
        static final int TRANSACTION_registerKd = 79;
        static final int TRANSACTION_registerLd = 80;
        static final int TRANSACTION_registerMd = 81;
        static final int TRANSACTION_registerId = 82;
        static final int TRANSACTION_registerC = 83;
        static final int TRANSACTION_unregisterWithCallback = 84;
        /**
         * Code 85 is the registerWithCallback overload with a String dkId and an IGenericCallback.
         */
        static final int TRANSACTION_registerWithCallback85 = 85;
        static final int TRANSACTION_registerEdListener = 86;
        static final int TRANSACTION_unregisterEd = 87;
        static final int TRANSACTION_submitMap = 88;
        static final int TRANSACTION_notifyStringEventWithCallback = 89;
        static final int TRANSACTION_bindAdToKey = 90;
        static final int TRANSACTION_registerDdCallback = 91;
        static final int TRANSACTION_getErrorCode = 92;
        static final int TRANSACTION_checkKey = 93;
        static final int TRANSACTION_stop = 94;
        /**
         * This is the highest code in use. A new method needs a new unused number, because
         * changing an existing one breaks peers built with the old table.
         */
        static final int TRANSACTION_isSupported = 95;

        /**
         * Attaching under DESCRIPTOR lets asInterface return this object directly to callers in
         * the service's own process, so their calls skip parcelling entirely.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The local object in the same process, else a proxy that marshals each call. */
        public static KppService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // queryLocalInterface yields the attached object only for a Binder living in this
            // process. For a binder from another process it gives null, and the instanceof check
            // sends that case to a new Proxy.
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof KppService) {
                return (KppService) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION is answered before the switch and carries no interface token
            // to check.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            switch (code) {
                // Boolean results follow one pattern: writeNoException first, then 1 or 0, because
                // the proxy calls readException before readInt. If isAuthorized throws, neither
                // value is written.
                case TRANSACTION_isAuthorized: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = isAuthorized();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_reportScanResult: {
                    data.enforceInterface(DESCRIPTOR);
                    // Example: a null ScanResult arrives as the int 0 and is passed on as null
                    // without touching ScanResult.CREATOR. The int 1 means the ScanResult's fields
                    // follow.
                    reportScanResult(data.readInt() != 0 ? ScanResult.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isTypeAvailable: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the presence flag and the RemoteAuthenticatorType in one expression,
                    // then replies with the boolean as an int.
                    boolean result = isTypeAvailable(data.readInt() != 0 ? RemoteAuthenticatorType.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getSdkVersion: {
                    data.enforceInterface(DESCRIPTOR);
                    // A null version string round-trips as null, because readString on the proxy
                    // side returns null for it.
                    String result = getSdkVersion();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_removeKey: {
                    data.enforceInterface(DESCRIPTOR);
                    // Single-string calls read one string after the token, and a null written by
                    // the proxy arrives as null.
                    removeKey(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getToken: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = getToken();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_deleteEntry: {
                    data.enforceInterface(DESCRIPTOR);
                    deleteEntry(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_release: {
                    data.enforceInterface(DESCRIPTOR);
                    // Calls without arguments only check the token. The empty reply still tells
                    // the proxy that the call finished without an exception.
                    release();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_hasEntry: {
                    data.enforceInterface(DESCRIPTOR);
                    // Example: hasEntry returning true writes the int 1, and the proxy's readInt()
                    // != 0 gives true.
                    boolean result = hasEntry(data.readString());
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_listAll: {
                    data.enforceInterface(DESCRIPTOR);
                    // A null list is written as a count of -1, and createStringArrayList on the
                    // proxy turns it back into null. An empty list stays empty.
                    List<String> result = listAll();
                    reply.writeNoException();
                    reply.writeStringList(result);
                    return true;
                }
                case TRANSACTION_clearEntry: {
                    data.enforceInterface(DESCRIPTOR);
                    clearEntry(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_addEntry: {
                    data.enforceInterface(DESCRIPTOR);
                    addEntry(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = getStatus();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_isBusy: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = isBusy();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_start: {
                    data.enforceInterface(DESCRIPTOR);
                    start();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isRunning: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = isRunning();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isInitialized: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = isInitialized();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isSecure: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = isSecure();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getState: {
                    data.enforceInterface(DESCRIPTOR);
                    // Int results are written as is after writeNoException. Unlike booleans, they
                    // are not reduced to 0 or 1.
                    int result = getState();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getUserInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = getUserInfo();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_attachCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    // The vin is read before the binder, the order the proxy writes them. A null
                    // binder gives a null IGenericCallback, and a binder from another process
                    // becomes a proxy the service can call back through.
                    attachCallback(data.readString(), IGenericCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_mapKey: {
                    data.enforceInterface(DESCRIPTOR);
                    // mapKey takes one string and returns one string, and either may be null.
                    String result = mapKey(data.readString());
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_isEnabled: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = isEnabled();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_removeEntry: {
                    data.enforceInterface(DESCRIPTOR);
                    removeEntry(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getUserId: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = getUserId();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_isLocked: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = isLocked();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setEnabled: {
                    data.enforceInterface(DESCRIPTOR);
                    // Any nonzero int counts as true, so the value 2 from another writer would
                    // still enable.
                    setEnabled(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_bindAuthenticator: {
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments left to right, so the RemoteUAuthApi binder is read
                    // before the InitCallback binder, matching the proxy's write order.
                    bindAuthenticator(RemoteUAuthApi.Stub.asInterface(data.readStrongBinder()), InitCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setAllowedList: {
                    data.enforceInterface(DESCRIPTOR);
                    // createStringArray reads the length first. A length of -1 gives a null array
                    // instead of an empty one.
                    setAllowedList(data.createStringArray());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerRdListener: {
                    data.enforceInterface(DESCRIPTOR);
                    // The binder becomes an ILogInterface through LogServiceStub.asInterface, and
                    // null stays null.
                    registerRdListener(ILogInterface.LogServiceStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerRcListener: {
                    data.enforceInterface(DESCRIPTOR);
                    // The DkdInterface binder supplied by the client is wrapped through
                    // DkdInterface.Stub, so a remote client's object becomes a proxy on the
                    // service side.
                    registerRcListener(DkdInterface.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerODListener: {
                    data.enforceInterface(DESCRIPTOR);
                    registerODListener(InitBleCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reset: {
                    data.enforceInterface(DESCRIPTOR);
                    reset();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerLc: {
                    data.enforceInterface(DESCRIPTOR);
                    // registerLc and unregisterLc read the same layout, vin then an
                    // IBleOtaStatusCallback binder, and differ only in code, 34 against 62.
                    registerLc(data.readString(), IBleOtaStatusCallback.BleOtaStatusCallbackStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_readBytes: {
                    data.enforceInterface(DESCRIPTOR);
                    // dkId is read before dkType, and the returned array is written after the
                    // no-exception header. A null result goes back as null.
                    byte[] result = readBytes(data.readString(), data.readInt());
                    reply.writeNoException();
                    reply.writeByteArray(result);
                    return true;
                }
                case TRANSACTION_unregisterLd: {
                    data.enforceInterface(DESCRIPTOR);
                    // unregisterLd uses the same vin-then-IWearPassCallback layout as registerLd,
                    // code 80, but under code 36.
                    unregisterLd(data.readString(), IWearPassCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_notifyWithCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    // Three strings are read in the order vin, dkId, userId, then the callback
                    // binder. Swapping two strings on one side only would pass dkId as vin without
                    // any error.
                    notifyWithCallback(data.readString(), data.readString(), data.readString(), IGenericCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerEd: {
                    data.enforceInterface(DESCRIPTOR);
                    registerEd(data.readString(), ListenerCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_replaceMap: {
                    data.enforceInterface(DESCRIPTOR);
                    // The map is rebuilt with the class loader of the running Stub subclass, so
                    // parcelable values whose classes that loader can find come back as their own
                    // types. readHashMap builds a new HashMap from the parcel.
                    replaceMap(data.readString(), data.readHashMap(getClass().getClassLoader()), IGenericCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerDd: {
                    data.enforceInterface(DESCRIPTOR);
                    registerDd(data.readString(), IGenericCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerTd: {
                    data.enforceInterface(DESCRIPTOR);
                    // deviceId comes before userId. The ILoginSdkCallback is wrapped through
                    // AutoLoginStub.asInterface, so a remote caller's callback becomes a Proxy
                    // that parcels onSuccess and onFailure back.
                    registerTd(data.readString(), data.readString(), ILoginSdkCallback.AutoLoginStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerTdTagged: {
                    data.enforceInterface(DESCRIPTOR);
                    // Four strings are read in the order deviceId, userId, token, dkToken before
                    // the callback binder.
                    registerTdTagged(data.readString(), data.readString(), data.readString(), data.readString(), ILoginSdkCallback.AutoLoginStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_startAuthentication: {
                    data.enforceInterface(DESCRIPTOR);
                    // The nested reads run strictly left to right: the presence flag, the
                    // RemoteAuthenticatorType fields when the flag is nonzero, the nfc int, then
                    // the callback binder. With a null type, the next int read is nfc itself.
                    startAuthentication(data.readInt() != 0 ? RemoteAuthenticatorType.CREATOR.createFromParcel(data) : null, data.readInt() != 0, IAuthenticateCallback.AuthenticateStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerWdListener: {
                    data.enforceInterface(DESCRIPTOR);
                    // The client passes its IPreInstructionInterface as a binder, so this service
                    // can later make calls into that client's implementation.
                    registerWdListener(IPreInstructionInterface.PreInstructionServiceStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerTcListener: {
                    data.enforceInterface(DESCRIPTOR);
                    // The IDKListInterface binder is wrapped through IDKListInterface.Stub, and
                    // null stays null.
                    registerTcListener(IDKListInterface.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerKcListener: {
                    data.enforceInterface(DESCRIPTOR);
                    registerKcListener(BleEventCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerQdListener: {
                    data.enforceInterface(DESCRIPTOR);
                    // registerQdListener and submitArrayQd both wrap an UpdateCallback the same
                    // way. Only submitArrayQd reads a string array before it.
                    registerQdListener(UpdateCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_submitArrayQd: {
                    data.enforceInterface(DESCRIPTOR);
                    // The dkIds array is read before the UpdateCallback binder, and a null array
                    // arrives as null.
                    submitArrayQd(data.createStringArray(), UpdateCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerPc: {
                    data.enforceInterface(DESCRIPTOR);
                    // registerPc, code 49, and registerUc, code 52, share the vin-then-callback
                    // layout but wrap different callback types.
                    registerPc(data.readString(), IConnectCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getStoredList: {
                    data.enforceInterface(DESCRIPTOR);
                    // key is read before type. The stored list is written back with
                    // writeStringList and read by the proxy with createStringArrayList.
                    List<String> result = getStoredList(data.readString(), data.readInt());
                    reply.writeNoException();
                    reply.writeStringList(result);
                    return true;
                }
                case TRANSACTION_putKeyValue: {
                    data.enforceInterface(DESCRIPTOR);
                    // key, type, value: the int sits between the two strings on both sides.
                    putKeyValue(data.readString(), data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerUc: {
                    data.enforceInterface(DESCRIPTOR);
                    registerUc(data.readString(), IDisconnectCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_checkType: {
                    data.enforceInterface(DESCRIPTOR);
                    // Uses the same flag-then-parcelable read as isTypeAvailable, and writes its
                    // boolean back as 1 or 0.
                    boolean result = checkType(data.readInt() != 0 ? RemoteAuthenticatorType.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_storeBytes: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads vin, then the bytes through createByteArray, then the PendingCallback
                    // binder. A null byte array stays null.
                    storeBytes(data.readString(), data.createByteArray(), PendingCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_startTransfer: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads vin, three longs, hardwareVersion, then remainingTries and
                    // serviceVersion as ints. Example: startTime 1000, endTime 2000 and usageLimit
                    // 5 arrive as three longs in that order, before any further string.
                    startTransfer(data.readString(), data.readLong(), data.readLong(), data.readLong(), data.readString(), data.readInt(), data.readInt(), ShareCallback.ShareCallbackStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_startTransferWithArray: {
                    data.enforceInterface(DESCRIPTOR);
                    // Differs from startTransfer only by the targetDkId array, read between
                    // remainingTries and serviceVersion. Using one code with the other's layout
                    // would misread every later field.
                    startTransferWithArray(data.readString(), data.readLong(), data.readLong(), data.readLong(), data.readString(), data.readInt(), data.createStringArray(), data.readInt(), ShareCallback.ShareCallbackStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_startTransferWithTag: {
                    data.enforceInterface(DESCRIPTOR);
                    // Adds targetDkHash after the array and before serviceVersion. The field order
                    // must track the parameter order of startTransferWithTag exactly.
                    startTransferWithTag(data.readString(), data.readLong(), data.readLong(), data.readLong(), data.readString(), data.readInt(), data.createStringArray(), data.readString(), data.readInt(), ShareCallback.ShareCallbackStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_requestWithVc: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads vin, then serviceVersion, then the IDkRevokeReqCallback binder,
                    // wrapped through DkRevokeReqCallbackStub.
                    requestWithVc(data.readString(), data.readInt(), IDkRevokeReqCallback.DkRevokeReqCallbackStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_requestWithVcAndName: {
                    data.enforceInterface(DESCRIPTOR);
                    // Same as requestWithVc, with hardwareVersion read between vin and
                    // serviceVersion.
                    requestWithVcAndName(data.readString(), data.readString(), data.readInt(), IDkRevokeReqCallback.DkRevokeReqCallbackStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_submitArrayZd: {
                    data.enforceInterface(DESCRIPTOR);
                    // The certificate strings are read as one array before the
                    // ITrustedCertListCallback binder.
                    submitArrayZd(data.createStringArray(), ITrustedCertListCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerZdListener: {
                    data.enforceInterface(DESCRIPTOR);
                    // Only the ITrustedCertListCallback binder is read here. submitArrayZd, code
                    // 60, is the variant that also carries a list.
                    registerZdListener(ITrustedCertListCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterLc: {
                    data.enforceInterface(DESCRIPTOR);
                    unregisterLc(data.readString(), IBleOtaStatusCallback.BleOtaStatusCallbackStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerYcListener: {
                    data.enforceInterface(DESCRIPTOR);
                    // The IDownloadCalibrationData binder is wrapped through its Stub, so a remote
                    // client's object becomes a proxy the service can call.
                    registerYcListener(IDownloadCalibrationData.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerXcListener: {
                    data.enforceInterface(DESCRIPTOR);
                    registerXcListener(CalibrationListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerXd: {
                    data.enforceInterface(DESCRIPTOR);
                    // instructionId is read before the RemoteApi binder, which is wrapped through
                    // RemoteApi.RemoteCallbackStub.
                    registerXd(data.readString(), RemoteApi.RemoteCallbackStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerMcCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    // The int type is read before the CalibrationCallback binder.
                    registerMcCallback(data.readInt(), CalibrationCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerAdCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    registerAdCallback(TransferCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerUd: {
                    data.enforceInterface(DESCRIPTOR);
                    // challenge is read before the PackDataCallback binder.
                    registerUd(data.readString(), PackDataCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_checkDkId: {
                    data.enforceInterface(DESCRIPTOR);
                    // vin, dkId and serviceVersion are read in that order, and the boolean result
                    // is written as 1 or 0.
                    boolean result = checkDkId(data.readString(), data.readString(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_registerBdListener: {
                    data.enforceInterface(DESCRIPTOR);
                    // For a remote client, the registered IVehicleStatusCallback becomes a proxy,
                    // so the service's onStatus calls are parcelled back to that client.
                    registerBdListener(IVehicleStatusCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerWithCallback71: {
                    data.enforceInterface(DESCRIPTOR);
                    // Code 71 dispatches to the byte[] overload of registerWithCallback. vin, the
                    // message bytes and the IContinueOperationCallback are read in that order.
                    registerWithCallback(data.readString(), data.createByteArray(), IContinueOperationCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendBytes: {
                    data.enforceInterface(DESCRIPTOR);
                    // The bytes are read with createByteArray before the PendingCallback binder.
                    // Unlike storeBytes, no vin comes first.
                    sendBytes(data.createByteArray(), PendingCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendBytesQc: {
                    data.enforceInterface(DESCRIPTOR);
                    sendBytesQc(data.createByteArray(), IContinueOperationCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setFlagForAd: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads dkId, then enable (any nonzero int is true), then the
                    // IVehicleKeyListCallback binder, through which the result list or a
                    // KPPException goes back.
                    setFlagForAd(data.readString(), data.readInt() != 0, IVehicleKeyListCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerAdListener: {
                    data.enforceInterface(DESCRIPTOR);
                    // registerAdListener reads only the IVehicleKeyListCallback binder.
                    // setFlagForAd and bindAdToKey send the same callback type along with a dkId.
                    registerAdListener(IVehicleKeyListCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_transmit: {
                    data.enforceInterface(DESCRIPTOR);
                    // type is read before the data array. The returned array follows
                    // writeNoException and may be null.
                    byte[] result = transmit(data.readInt(), data.createByteArray());
                    reply.writeNoException();
                    reply.writeByteArray(result);
                    return true;
                }
                case TRANSACTION_startSession: {
                    data.enforceInterface(DESCRIPTOR);
                    // Two binders are read in parameter order, the CccPairingCallback first and
                    // the IWalletPassCallback second. Each is null if the proxy wrote null.
                    startSession(data.readString(), CccPairingCallback.Stub.asInterface(data.readStrongBinder()), IWalletPassCallback.WalletPassCallbackStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerJd: {
                    data.enforceInterface(DESCRIPTOR);
                    registerJd(data.readString(), IWalletPassCallback.WalletPassCallbackStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerKd: {
                    data.enforceInterface(DESCRIPTOR);
                    // The IWalletPassCheckCallback binder is wrapped through
                    // WalletPassCheckCallbackStub after the vin is read.
                    registerKd(data.readString(), IWalletPassCheckCallback.WalletPassCheckCallbackStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerLd: {
                    data.enforceInterface(DESCRIPTOR);
                    registerLd(data.readString(), IWearPassCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerMd: {
                    data.enforceInterface(DESCRIPTOR);
                    // The CarKeyCallback binder is wrapped through
                    // CarKeyCallback.WearPassCheckCallbackStub.asInterface.
                    registerMd(data.readString(), CarKeyCallback.WearPassCheckCallbackStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerId: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads vin, then md5, then the IUploadFileCallback binder wrapped through
                    // UploadFileCallbackStub.
                    registerId(data.readString(), data.readString(), IUploadFileCallback.UploadFileCallbackStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerC: {
                    data.enforceInterface(DESCRIPTOR);
                    // vin is read before the IGetCccPairingPasswordCallback binder.
                    registerC(data.readString(), IGetCccPairingPasswordCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterWithCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    // vin, dkId and dkHash are read as three strings before the callback.
                    unregisterWithCallback(data.readString(), data.readString(), data.readString(), IGenericCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerWithCallback85: {
                    data.enforceInterface(DESCRIPTOR);
                    // Code 85 dispatches to the String overload of registerWithCallback.
                    registerWithCallback(data.readString(), data.readString(), IGenericCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerEdListener: {
                    data.enforceInterface(DESCRIPTOR);
                    // registerEdListener reads only a ListenerCallback. registerEd, code 38, and
                    // unregisterEd, code 87, carry a vin before the same callback type.
                    registerEdListener(ListenerCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterEd: {
                    data.enforceInterface(DESCRIPTOR);
                    unregisterEd(data.readString(), ListenerCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_submitMap: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the same way as replaceMap, including the class loader used for map
                    // values, but dispatches to submitMap.
                    submitMap(data.readString(), data.readHashMap(getClass().getClassLoader()), IGenericCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_notifyStringEventWithCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    // The int blobIndex sits between vin and event, so the reads go string, int,
                    // string, binder.
                    notifyStringEventWithCallback(data.readString(), data.readInt(), data.readString(), IGenericCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_bindAdToKey: {
                    data.enforceInterface(DESCRIPTOR);
                    // dkId is read before the IVehicleKeyListCallback binder.
                    bindAdToKey(data.readString(), IVehicleKeyListCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerDdCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    // dkHash is the only string here, read before the IGenericCallback binder.
                    registerDdCallback(data.readString(), IGenericCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getErrorCode: {
                    data.enforceInterface(DESCRIPTOR);
                    // Like getState, the int result is copied unchanged into the reply.
                    int result = getErrorCode();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_checkKey: {
                    data.enforceInterface(DESCRIPTOR);
                    // checkKey sends back only the exception header, so the caller learns nothing
                    // beyond success or the rethrown exception.
                    checkKey(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_stop: {
                    data.enforceInterface(DESCRIPTOR);
                    stop();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isSupported: {
                    data.enforceInterface(DESCRIPTOR);
                    // The last code, 95, with a boolean reply like the other query calls.
                    boolean result = isSupported();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                default:
                    // Codes outside 1 to 95 go to Binder.onTransact. It handles the framework's
                    // own codes and returns false for the rest, so the caller's transact gets
                    // false.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client side for a service in another process. Each method obtains two pooled parcels,
         * writes the token and arguments, and makes a blocking transact. It then lets
         * readException rethrow any exception the service reported, reads the result if there is
         * one, and recycles both parcels.
         */
        private static class Proxy implements KppService {
            /**
             * Binder of the remote service, never replaced after construction.
             */
            public final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Because this returns the remote binder, a Proxy passed as an argument elsewhere
                // sends the service's own binder, not this wrapper.
                return remote;
            }

            @Override
            public boolean isAuthorized() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 mean a two-way call, so the calling thread blocks until the service
                    // has replied. If the service process has died, transact throws
                    // DeadObjectException, which is a RemoteException.
                    remote.transact(TRANSACTION_isAuthorized, _data, _reply, 0);
                    _reply.readException();
                    // Example: a reply int of 1 gives true and 0 gives false. Any other nonzero
                    // value would also read as true.
                    return _reply.readInt() != 0;
                } finally {
                    // Recycling in finally returns both parcels to the pool whether the call
                    // returned or threw. Neither parcel may be used after this.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reportScanResult(ScanResult scanResult) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The 1/0 flag tells the stub whether to call ScanResult.CREATOR. Example:
                    // null writes only 0.
                    if (scanResult != null) {
                        _data.writeInt(1);
                        // Flags 0 here are Parcelable write flags, not transaction flags. The stub
                        // reads the fields back with ScanResult.CREATOR.createFromParcel.
                        scanResult.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_reportScanResult, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isTypeAvailable(RemoteAuthenticatorType type) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (type != null) {
                        _data.writeInt(1);
                        // The type's own writeToParcel defines the layout that
                        // RemoteAuthenticatorType.CREATOR reads back on the service side.
                        type.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_isTypeAvailable, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getSdkVersion() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getSdkVersion, _data, _reply, 0);
                    _reply.readException();
                    // The string is read after readException, because the stub wrote the
                    // no-exception header before the value.
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void removeKey(String ownerName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The parameter is named ownerName here, but the stub reads it only by
                    // position, as the single string of code 5.
                    _data.writeString(ownerName);
                    remote.transact(TRANSACTION_removeKey, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getToken() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getToken, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void deleteEntry(String ownerId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // deleteEntry, code 7, sends the same single-string layout as removeKey but
                    // under its own code.
                    _data.writeString(ownerId);
                    remote.transact(TRANSACTION_deleteEntry, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void release() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // release, code 8, sends only the token. reset, start and stop follow the same
                    // shape with codes 33, 15 and 94.
                    remote.transact(TRANSACTION_release, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean hasEntry(String vin) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(vin);
                    remote.transact(TRANSACTION_hasEntry, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public List<String> listAll() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_listAll, _data, _reply, 0);
                    _reply.readException();
                    // Returns a new ArrayList built from the reply, or null if the service
                    // returned null.
                    return _reply.createStringArrayList();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void clearEntry(String vin) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(vin);
                    remote.transact(TRANSACTION_clearEntry, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void addEntry(String vin) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(vin);
                    remote.transact(TRANSACTION_addEntry, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getStatus() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getStatus, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isBusy() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_isBusy, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void start() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_start, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isRunning() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_isRunning, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isInitialized() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_isInitialized, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isSecure() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_isSecure, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getState() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getState, _data, _reply, 0);
                    _reply.readException();
                    // The int state is returned exactly as the service wrote it.
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getUserInfo() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getUserInfo, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void attachCallback(String vin, IGenericCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(vin);
                    // A null callback is sent as a null binder. Otherwise its binder goes across,
                    // and for a local Stub that gives the service a reference it can call back
                    // through.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_attachCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String mapKey(String vin) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(vin);
                    remote.transact(TRANSACTION_mapKey, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isEnabled() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_isEnabled, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void removeEntry(String appServiceName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(appServiceName);
                    remote.transact(TRANSACTION_removeEntry, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getUserId() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getUserId, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isLocked() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_isLocked, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setEnabled(boolean autoConnect) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Example: true is sent as 1 and false as 0.
                    _data.writeInt(autoConnect ? 1 : 0);
                    remote.transact(TRANSACTION_setEnabled, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void bindAuthenticator(RemoteUAuthApi uAuthApi, InitCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Order matters: the authenticator binder must precede the InitCallback
                    // binder, because the stub reads them in that order.
                    _data.writeStrongBinder(uAuthApi != null ? uAuthApi.asBinder() : null);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_bindAuthenticator, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setAllowedList(String[] vins) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Writes the array length and then each string. A null array is written as
                    // length -1.
                    _data.writeStringArray(vins);
                    remote.transact(TRANSACTION_setAllowedList, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerRdListener(ILogInterface logger) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(logger != null ? logger.asBinder() : null);
                    remote.transact(TRANSACTION_registerRdListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerRcListener(DkdInterface dkdInterface) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(dkdInterface != null ? dkdInterface.asBinder() : null);
                    // Sends the DkdInterface binder under code 31, and the stub turns it back into
                    // a DkdInterface through DkdInterface.Stub.asInterface.
                    remote.transact(TRANSACTION_registerRcListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerODListener(InitBleCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_registerODListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reset() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_reset, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerLc(String vin, IBleOtaStatusCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(vin);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_registerLc, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public byte[] readBytes(String dkId, int dkType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(dkId);
                    // dkType follows dkId, and the stub reads the same string-then-int sequence.
                    _data.writeInt(dkType);
                    remote.transact(TRANSACTION_readBytes, _data, _reply, 0);
                    _reply.readException();
                    // A null byte array in the reply comes back as null rather than as an empty
                    // array.
                    return _reply.createByteArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unregisterLd(String vin, IWearPassCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(vin);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_unregisterLd, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void notifyWithCallback(String vin, String dkId, String userId, IGenericCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(vin);
                    _data.writeString(dkId);
                    // userId is the third string. The stub knows no names, only positions.
                    _data.writeString(userId);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_notifyWithCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerEd(String vin, ListenerCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(vin);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_registerEd, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void replaceMap(String vin, Map map, IGenericCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(vin);
                    // writeMap throws for values Parcel cannot write, after the token and vin are
                    // already in _data. The finally block still recycles the parcel.
                    _data.writeMap(map);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_replaceMap, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerDd(String feature, IGenericCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(feature);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_registerDd, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerTd(String deviceId, String userId, ILoginSdkCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    _data.writeString(userId);
                    // The ILoginSdkCallback binder goes last. The stub wraps it through
                    // AutoLoginStub.asInterface, so the service's result calls come back as
                    // transactions on this client's stub.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_registerTd, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerTdTagged(String deviceId, String userId, String token, String dkToken, ILoginSdkCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceId);
                    _data.writeString(userId);
                    // token and dkToken follow deviceId and userId, and all four are plain strings
                    // on the wire.
                    _data.writeString(token);
                    _data.writeString(dkToken);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_registerTdTagged, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void startAuthentication(RemoteAuthenticatorType type, boolean nfc, IAuthenticateCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The flag must precede the parcelable so the stub knows whether a
                    // RemoteAuthenticatorType follows.
                    if (type != null) {
                        _data.writeInt(1);
                        type.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // nfc is written after the type. With a null type, it is the int right after
                    // the 0 flag.
                    _data.writeInt(nfc ? 1 : 0);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_startAuthentication, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerWdListener(IPreInstructionInterface preInstructionInterface) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // If preInstructionInterface is itself a Proxy, asBinder returns its remote
                    // binder, so the service receives the original object's binder.
                    _data.writeStrongBinder(preInstructionInterface != null ? preInstructionInterface.asBinder() : null);
                    remote.transact(TRANSACTION_registerWdListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerTcListener(IDKListInterface dkListInterface) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(dkListInterface != null ? dkListInterface.asBinder() : null);
                    remote.transact(TRANSACTION_registerTcListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerKcListener(BleEventCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_registerKcListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerQdListener(UpdateCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_registerQdListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void submitArrayQd(String[] dkIds, UpdateCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null dkIds array goes as length -1, and the stub receives null.
                    _data.writeStringArray(dkIds);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_submitArrayQd, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerPc(String vin, IConnectCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(vin);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_registerPc, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public List<String> getStoredList(String key, int type) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(key);
                    // key is written before type, and the reply list is read the same way as in
                    // listAll.
                    _data.writeInt(type);
                    remote.transact(TRANSACTION_getStoredList, _data, _reply, 0);
                    _reply.readException();
                    return _reply.createStringArrayList();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void putKeyValue(String key, int type, String value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(key);
                    _data.writeInt(type);
                    // value is written last, after the int type, matching the stub's
                    // string-int-string read.
                    _data.writeString(value);
                    remote.transact(TRANSACTION_putKeyValue, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerUc(String vin, IDisconnectCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(vin);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_registerUc, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean checkType(RemoteAuthenticatorType type) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (type != null) {
                        _data.writeInt(1);
                        // Same encoding as isTypeAvailable; only the transaction code differs.
                        type.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_checkType, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void storeBytes(String vin, byte[] mdkMsg, PendingCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(vin);
                    // The message bytes go between vin and the callback binder.
                    _data.writeByteArray(mdkMsg);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_storeBytes, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void startTransfer(String vin, long startTime, long endTime, long usageLimit, String hardwareVersion, int remainingTries, int serviceVersion, ShareCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(vin);
                    // The three longs go in startTime, endTime, usageLimit order. Swapping them
                    // still compiles and silently changes their meaning on the service.
                    _data.writeLong(startTime);
                    _data.writeLong(endTime);
                    _data.writeLong(usageLimit);
                    _data.writeString(hardwareVersion);
                    _data.writeInt(remainingTries);
                    _data.writeInt(serviceVersion);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_startTransfer, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void startTransferWithArray(String vin, long startTime, long endTime, long usageLimit, String hardwareVersion, int remainingTries, String[] targetDkId, int serviceVersion, ShareCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(vin);
                    _data.writeLong(startTime);
                    _data.writeLong(endTime);
                    _data.writeLong(usageLimit);
                    _data.writeString(hardwareVersion);
                    _data.writeInt(remainingTries);
                    // targetDkId is inserted here, between remainingTries and serviceVersion;
                    // startTransfer has no such field.
                    _data.writeStringArray(targetDkId);
                    _data.writeInt(serviceVersion);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_startTransferWithArray, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void startTransferWithTag(String vin, long startTime, long endTime, long usageLimit, String hardwareVersion, int remainingTries, String[] targetDkId, String targetDkHash, int serviceVersion, ShareCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(vin);
                    _data.writeLong(startTime);
                    _data.writeLong(endTime);
                    _data.writeLong(usageLimit);
                    _data.writeString(hardwareVersion);
                    _data.writeInt(remainingTries);
                    _data.writeStringArray(targetDkId);
                    // targetDkHash follows the array and precedes serviceVersion.
                    _data.writeString(targetDkHash);
                    _data.writeInt(serviceVersion);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_startTransferWithTag, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void requestWithVc(String vin, int serviceVersion, IDkRevokeReqCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(vin);
                    // serviceVersion is written as an int right after vin.
                    _data.writeInt(serviceVersion);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_requestWithVc, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void requestWithVcAndName(String vin, String hardwareVersion, int serviceVersion, IDkRevokeReqCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(vin);
                    // hardwareVersion goes between vin and serviceVersion, the one difference from
                    // the layout of requestWithVc.
                    _data.writeString(hardwareVersion);
                    _data.writeInt(serviceVersion);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_requestWithVcAndName, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void submitArrayZd(String[] certList, ITrustedCertListCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // certList crosses as a string array, and null is sent as length -1.
                    _data.writeStringArray(certList);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_submitArrayZd, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerZdListener(ITrustedCertListCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_registerZdListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unregisterLc(String vin, IBleOtaStatusCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(vin);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_unregisterLc, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerYcListener(IDownloadCalibrationData downloader) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(downloader != null ? downloader.asBinder() : null);
                    remote.transact(TRANSACTION_registerYcListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerXcListener(CalibrationListener callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_registerXcListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerXd(String instructionId, RemoteApi callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(instructionId);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_registerXd, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerMcCallback(int type, CalibrationCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // type is written before the callback binder.
                    _data.writeInt(type);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_registerMcCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerAdCallback(TransferCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_registerAdCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerUd(String challenge, PackDataCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(challenge);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_registerUd, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean checkDkId(String vin, String dkId, int serviceVersion) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(vin);
                    _data.writeString(dkId);
                    // The boolean reply is read with the same 1/0 rule as the other query calls.
                    _data.writeInt(serviceVersion);
                    remote.transact(TRANSACTION_checkDkId, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerBdListener(IVehicleStatusCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_registerBdListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerWithCallback(String vin, byte[] mdkMsg, IContinueOperationCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(vin);
                    _data.writeByteArray(mdkMsg);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Uses code 71, while the String overload below uses 85. Sending this layout
                    // under 85 would make the stub read the bytes as a string.
                    remote.transact(TRANSACTION_registerWithCallback71, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendBytes(byte[] mdkMsg, PendingCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByteArray(mdkMsg);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_sendBytes, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendBytesQc(byte[] mdkMsg, IContinueOperationCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Same layout as sendBytes, but the callback is an IContinueOperationCallback
                    // and the code is 73.
                    _data.writeByteArray(mdkMsg);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_sendBytesQc, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setFlagForAd(String dkId, boolean enable, IVehicleKeyListCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(dkId);
                    // enable is sent as 1 or 0 between dkId and the callback.
                    _data.writeInt(enable ? 1 : 0);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_setFlagForAd, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerAdListener(IVehicleKeyListCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_registerAdListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public byte[] transmit(int type, byte[] data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(type);
                    // type precedes the data array, and the reply is read as a byte array after
                    // the exception header.
                    _data.writeByteArray(data);
                    remote.transact(TRANSACTION_transmit, _data, _reply, 0);
                    _reply.readException();
                    return _reply.createByteArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void startSession(String vin, CccPairingCallback pairingCallback, IWalletPassCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(vin);
                    // The pairing callback's binder goes first and the wallet-pass callback's
                    // second; either may be null.
                    _data.writeStrongBinder(pairingCallback != null ? pairingCallback.asBinder() : null);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_startSession, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerJd(String vin, IWalletPassCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(vin);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_registerJd, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerKd(String vin, IWalletPassCheckCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(vin);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_registerKd, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerLd(String vin, IWearPassCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(vin);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_registerLd, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerMd(String vin, CarKeyCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(vin);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_registerMd, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerId(String vin, String md5, IUploadFileCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(vin);
                    // md5 is sent as a plain string after vin.
                    _data.writeString(md5);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_registerId, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerC(String vin, IGetCccPairingPasswordCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(vin);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_registerC, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unregisterWithCallback(String vin, String dkId, String dkHash, IGenericCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(vin);
                    _data.writeString(dkId);
                    // dkHash is the third string, after vin and dkId.
                    _data.writeString(dkHash);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_unregisterWithCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerWithCallback(String vin, String dkId, IGenericCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(vin);
                    _data.writeString(dkId);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Code 85 marks the String-dkId overload.
                    remote.transact(TRANSACTION_registerWithCallback85, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerEdListener(ListenerCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_registerEdListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unregisterEd(String vin, ListenerCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(vin);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_unregisterEd, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void submitMap(String vin, Map map, IGenericCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(vin);
                    // Same layout as replaceMap. Only the code, 88 rather than 39, selects which
                    // service method runs.
                    _data.writeMap(map);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_submitMap, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void notifyStringEventWithCallback(String vin, int blobIndex, String event, IGenericCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(vin);
                    // blobIndex is an int between the two strings, so the stub reads string, int,
                    // string.
                    _data.writeInt(blobIndex);
                    _data.writeString(event);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_notifyStringEventWithCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void bindAdToKey(String dkId, IVehicleKeyListCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(dkId);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_bindAdToKey, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerDdCallback(String dkHash, IGenericCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(dkHash);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_registerDdCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getErrorCode() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getErrorCode, _data, _reply, 0);
                    _reply.readException();
                    // The service's int is returned unchanged.
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void checkKey(String dkId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(dkId);
                    remote.transact(TRANSACTION_checkKey, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void stop() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_stop, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isSupported() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_isSupported, _data, _reply, 0);
                    _reply.readException();
                    // This is the last method in the table, code 95, and the reply int becomes the
                    // boolean.
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
