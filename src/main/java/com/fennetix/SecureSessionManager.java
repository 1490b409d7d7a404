/*
 * Drives a secure session with a vehicle over a BLE connection and carries vehicle operations
 * through it. prepareSecureSession checks the link and the stored key, then runs a promise chain
 * under a building flag and a 20 s build timer, and onBuildSuccess or onBuildFailure settles it.
 * operateCar records one pending operation with its callback and a 20 s timer in the shared
 * SecureSession state. It then authenticates, sends at once, or builds a session first. Each
 * request goes out through sendRequest, which arms a Debouncer that cancelMonitorTasks later
 * stops, and a 30 s timer sends heartbeats to keep the session alive.
 */
package com.fennetix;

import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;

import com.fennetix.dkfjava.api.DkfBase;
import com.fennetix.dkfjava.utils.KppException;
import com.fennetix.kppsdkv2.digitalkey.KPPManager;
import com.fennetix.kppsdkv2.digitalkey.callback.BleEventInterface;
import com.fennetix.kppsdkv2.digitalkey.callback.ContinueOperationCallback;
import com.fennetix.kppsdkv2.digitalkey.callback.SecureSession;
import com.fennetix.kppsdkv2.digitalkey.callback.SecureSessionCallback;
import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;
import com.fennetix.kppsdkv2.service.KPPService;
import com.fennetix.promise.Promise;
import com.fennetix.uauth.AuthApi;
import com.fennetix.uauth.UAuthApi;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Manages the secure session with the vehicle over BLE: builds it, keeps it alive
 * with heartbeats and sends vehicle operations through it.
 */
public class SecureSessionManager {

    /**
     * Taken from the connected device's VIN on each prepareSecureSession call. It is passed to the
     * SK-begin parse and to every BLE state notification.
     */
    public String deviceId;
    public BleDeviceController bleConnection;
    /**
     * After a successful parse this holds the 32-byte SHA-256 digest of the SK-begin result, and
     * operateCar hands that digest to authenticateAndSendSk.
     */
    public byte[] skBegin;
    public Runnable pendingRequest;
    /**
     * Callback of the single operation in flight. operateCar sets it, and it is nulled after it
     * has received onData or onError.
     */
    public PendingCallback operationCallback;
    /**
     * Watcher of the latest sendRequest. cancelMonitorTasks cancels it and sets the field to null.
     */
    public Debouncer responseWatcher;
    /**
     * 20 s deadline for the operation in flight, cancelled when the operation settles either way.
     */
    public Timer operationTimer;
    /**
     * 20 s deadline for a session build, cancelled by onBuildSuccess or onBuildFailure.
     */
    public Timer buildTimer;
    /**
     * Settles the promise that prepareSecureSession returned. It is used at most once and then
     * nulled.
     */
    public SecureSessionCallback sessionCallback;
    public Timer keepAliveTimer;
    /**
     * Stays false until the first good heartbeat answer of a session. That answer reports build
     * success and triggers token generation, and destroySecureSession resets the flag.
     */
    public boolean heartSent = false;
    public int retryCount = 0;
    public int errorCount = 0;
    public long lastOperateTime = 0L;
    /**
     * Set while a heartbeat request is out. operateCar keeps a new operation stored but does not
     * send it while this is true.
     */
    public boolean heartRunning = false;
    public AuthApi authenticator;
    public final KPPService service;
    public final DkAuthHelper skManager;
    /**
     * State shared by nearly every method: the secure-session, building, SK-end-ready,
     * vehicle-init and has-operation flags, plus the stored operation payload.
     */
    public SecureSession sessionState;
    public Handler handler;

    public SecureSessionManager(KPPService service, AuthApi authenticator, DkAuthHelper skManager) {
        this.authenticator = authenticator;
        this.service = service;
        this.skManager = skManager;
        this.sessionState = new SecureSession();
        // new Handler() binds to the calling thread's Looper, so the constructor must run on a
        // thread that has one. Every Debouncer created by sendRequest uses this handler.
        this.handler = new Handler();
    }

    /**
     * Static entry point that lets helper classes start an operation on a given manager.
     */
    public static void runOperation(SecureSessionManager manager, byte[] payload) {
        manager.startOperate(payload);
    }

    /**
     * Sends an operation command payload to the vehicle through the secure session.
     *
     * @param payload the operation bytes to send to the vehicle
     */
    public final void startOperate(byte[] payload) {
        ServiceLogger logger = service.logger;
        String message = "Start operateCar:" + HexUtils.toHex(payload);
        if (logger.enabled) {
            logger.logger.logDebugMessage("", message);
        }
        // The time is stamped before sending, so it records the attempt even if the send later
        // fails.
        lastOperateTime = System.currentTimeMillis();
        sendVehicleOperation(payload).chain(false,
            new ByteResultHandler(this),
            new SendOperationFailureHandler(this)
        );
    }

    /**
     * Sends a vehicle operation payload and waits for the response.
     *
     * @param operationApdu the operation bytes
     * @return a Promise resolving to the vehicle response bytes
     */
    public final Promise<byte[]> sendVehicleOperation(byte[] operationApdu) {
        // The caller gets this separate promise, so failures thrown synchronously below and
        // asynchronous failures reach it the same way.
        Promise<byte[]> promise = new Promise<>();
        Promise<byte[]> resultPromise;
        try {
            ServiceLogger logger = service.logger;
            String message = "Start operateCar :" + HexUtils.toHex(operationApdu);
            if (logger.enabled) {
                logger.logger.logDebugMessage("", message);
            }
            // A null payload is reported as error 9001001 and nothing is sent.
            if (operationApdu == null) {
                resultPromise = Promise.fromError(new KPPException(9001001, "operation is null"));
            } else {
                // Packing the frame can throw, and the catch below turns that into a rejected
                // promise.
                resultPromise = sendRequest(DkfBase.reqVehicleOp(operationApdu))
                        .thenApply(new OperateResponseMapper(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
            resultPromise = Promise.fromError(e);
        }
        // The two handlers relay either outcome of resultPromise into the promise returned to the
        // caller.
        resultPromise.chain(false,
            new ApduResponseHandler(this, promise),
            new ErrorPromiseHandler(this, promise)
        );
        return promise;
    }

    /** Sends a heart-beat keep-alive request to the vehicle. */
    public final Promise<Void> startHeart() {
        try {
            // Set before sending, so operateCar holds new operations back until the heartbeat
            // settles.
            heartRunning = true;
            ServiceLogger logger = service.logger;
            if (logger.enabled) {
                logger.logger.logDebugMessage("", "start heart");
            }
            return sendRequest(DkfBase.reqKeepHeart()).chain(false,
                new HeartSuccessHandler(this),
                new HeartFailureHandler(this)
            ).thenApply(new HeartResponseMapper(this));
        } catch (Exception exception) {
            exception.printStackTrace();
            heartRunning = false;
            // Only library exceptions are classified. Any other failure just clears heartRunning.
            if (exception instanceof KppException) {
                int errorType = ByteUtils.mapErrorCode(((KppException) exception).getCode(), 8);
                // For mapped type 515 the flag is cleared first, so destroySecureSession skips its
                // teardown block and goes straight to the reconnect check. That check rebuilds
                // only for a seamless authenticator while BLE is still connected.
                if (errorType == 515) {
                    sessionState.setHasSecureSession(false);
                    destroySecureSession(true);
                } else {
                    service.notifyBleState(deviceId, BleEventInterface.State.BUILD_SECURE_SESSION_FAILURE,
                            new KPPException(errorType, "Package heart request failed"));
                }
            }
            return Promise.fromError((Exception) null);
        }
    }

    public final void onHeartResponse(byte[] heartResponse) throws KPPException {
        try {
            // rspHeart throws on a bad reply. The catch rethrows it as a KPPException whose code
            // is mapped with the argument 9.
            DkfBase.rspHeart(heartResponse);
            service.logger.logInfoMessage("", "still keeping heart!");
            // Only the first good heartbeat after a build reports success and generates tokens.
            // Later heartbeats only log.
            if (!heartSent) {
                heartSent = true;
                service.notifyBleState(deviceId, BleEventInterface.State.BUILD_SECURE_SESSION_SUCCESS, null);
                service.generateTokens();
            }
        } catch (KppException e) {
            e.printStackTrace();
            int errorType = ByteUtils.mapErrorCode(e.getCode(), 9);
            throw new KPPException(errorType, e.getMessage());
        }
    }

    /** Cancels the pending BLE request and its response monitor. */
    public final void cancelMonitorTasks() {
        // Both parts are null-checked, so this can run before any request has been made and can
        // run twice in a row.
        if (bleConnection != null) {
            BleFrameRequest taskSpec = bleConnection.connection;
            if (taskSpec != null) {
                ((BleAuthDataTask) taskSpec).removePendingRequest(5);
            }
        }
        if (responseWatcher != null) {
            responseWatcher.cancel();
            responseWatcher = null;
        }
    }

    /**
     * Sends a request payload to the vehicle via the connection.
     * A {@link Debouncer} watches for the response.
     */
    public final Promise<byte[]> sendRequest(byte[] payload) {
        // The watcher is kept in a field so cancelMonitorTasks can stop it once the request
        // settles. Each call overwrites the field.
        responseWatcher = new Debouncer(handler);
        responseWatcher.callback = new StatusNotifyTask(this);
        Promise<byte[]> payloadPromise = ((BleAuthDataTask) bleConnection.connection).sendRequest(
                5,
                payload,
                100L,
                false,
                responseWatcher);
        // The promise is attached before start(), so the watcher already holds it when it begins
        // running.
        responseWatcher.promise = payloadPromise;
        responseWatcher.start();
        return payloadPromise;
    }

    public final void certifyDk(byte[] certResponse) throws KPPException {
        try {
            // A rejected certificate reply is rethrown as a KPPException with its code mapped
            // using 3.
            DkfBase.rspCertifyVehicle(certResponse);
            service.logger.logInfoMessage("", "Certify DK Success!");
        } catch (KppException e) {
            e.printStackTrace();
            ServiceLogger logger = service.logger;
            String message = "certify DK failure!" + e.getMessage();
            if (logger.enabled) {
                logger.logger.logErrorMessage("", message);
            }
            int errType = ByteUtils.mapErrorCode(e.getCode(), 3);
            throw new KPPException(errType, e.getMessage());
        }
    }

    /**
     * Parses the vehicle SK-begin response.
     *
     * @param skBeginResponse the raw response bytes from the vehicle
     * @throws Exception if the response cannot be parsed
     */
    public final void parseSkBegin(byte[] skBeginResponse) throws Exception {
        try {
            // Parses with mode 0 and the device id encoded in the platform default charset.
            // deviceId must already be set, which prepareSecureSession does.
            skBegin = DkfBase.skGenBeginParse(0, deviceId.getBytes(), skBeginResponse);
            ServiceLogger logger = service.logger;
            String message = "Sk begin parse" + deviceId;
            if (logger.enabled) {
                logger.logger.logDebugMessage("", message);
            }
            // The parsed value is replaced by its SHA-256 digest, so afterwards callers see only
            // the 32-byte hash.
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(skBegin);
            skBegin = digest.digest();
        } catch (KppException | NoSuchAlgorithmException e) {
            e.printStackTrace();
            if (e instanceof KppException) {
                KppException kppEx = (KppException) e;
                int errType = ByteUtils.mapErrorCode(kppEx.getCode(), 5);
                throw new KPPException(errType, e.getMessage());
            }
            // A missing SHA-256 provider is rethrown unchanged. Only library errors are remapped,
            // using 5.
            throw e;
        }
    }

    public final void parseSessionKey(byte[] skBeginResponse) throws NoSuchAlgorithmException, KPPException, KppException {
        try {
            ServiceLogger logger = service.logger;
            String message = "Sk begin parse" + deviceId;
            if (logger.enabled) {
                logger.logger.logDebugMessage("", message);
            }
            // Does the same work as parseSkBegin, but parses through skManager instead of calling
            // the library directly, and logs both success and failure.
            skBegin = skManager.parseSkGenResponse(deviceId, skBeginResponse);
            ServiceLogger successLogger = service.logger;
            if (successLogger.enabled) {
                successLogger.logger.logInfoMessage("", "Sk begin success!");
            }
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(skBegin);
            skBegin = digest.digest();
        } catch (KppException | NoSuchAlgorithmException e) {
            e.printStackTrace();
            if (e instanceof KppException) {
                KppException kppEx = (KppException) e;
                ServiceLogger logger = service.logger;
                String message = "Sk begin failed!" + e.getMessage();
                if (logger.enabled) {
                    logger.logger.logErrorMessage("", message);
                }
                int errType = ByteUtils.mapErrorCode(kppEx.getCode(), 5);
                throw new KPPException(errType, e.getMessage());
            }
            throw e;
        }
    }

    public final Promise<Void> startSkEndFlow() {
        return new Promise<>(new SkBeginStep(this)).thenApply(new SkBeginResultMapper(this));
    }

    public void destroySecureSession(boolean reconnect) {
        // Teardown runs only while a session is flagged. Otherwise the method goes straight to the
        // reconnect check.
        if (sessionState.hasSecureSession()) {
            try {
                ServiceLogger logger = service.logger;
                if (logger.enabled) {
                    logger.logger.logInfoMessage("", "destroy secure Session!");
                }
                // A failing skDestroy is printed and ignored, so the local state below is still
                // reset.
                DkfBase.skDestroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Any operation still in flight fails with 7012001 before the session flag is cleared.
            onOperationFailure(new KPPException(7012001, "secure session revoked"));
            sessionState.setHasSecureSession(false);
            // Resetting heartSent makes the first heartbeat of the next session report success
            // again. stopSecureSession then cancels the keep-alive timer.
            heartSent = false;
            stopSecureSession();
        }
        if (ByteUtils.currentMac() != null) {
            UAuthApi.AuthenticatorType authType = service.getAuthenticatorType();
            // A rebuild needs all of these: a current BLE MAC, no session flag, a SEAMLESS
            // authenticator type and reconnect set to true. For example,
            // destroySecureSession(false) never rebuilds.
            if (!sessionState.hasSecureSession() && authType != null && authType == UAuthApi.AuthenticatorType.SEAMLESS && reconnect) {
                buildSecureSession();
            }
        }
    }

    public final void parseSkEnd(byte[] skEndResponse) throws KPPException, KppException {
        try {
            // A failed end parse is logged and rethrown with its code mapped using 5. Success is
            // logged only after the parse returns.
            DkfBase.skGenEndParse(skEndResponse);
        } catch (KppException e) {
            ServiceLogger logger = service.logger;
            String message = "Sk end failed!" + e.getMessage();
            if (logger.enabled) {
                logger.logger.logErrorMessage("", message);
            }
            int errorType = ByteUtils.mapErrorCode(e.getCode(), 5);
            throw new KPPException(errorType, e.getMessage());
        }
        ServiceLogger logger = service.logger;
        if (logger.enabled) {
            logger.logger.logInfoMessage("", "SK End Success!");
        }
    }

    public final Promise<Void> startSkBuildFlow() {
        // Runs CertifyVehicleTask first, then composes SessionStepHandler, the Start handlers and
        // FinishHandler onto it in that order.
        Promise promise = new Promise<>(new CertifyVehicleTask(this));
        SessionStepHandler step = new SessionStepHandler(this);
        Promise thenComposed = promise.thenComposeWith(Promise.defaultSuccessHandler, step);
        Promise next = thenComposed.thenComposeWith(new StartSuccessHandler(this),
                new StartFailureHandler(this));
        return next.thenApply(new FinishHandler(this));
    }

    public final Promise<Void> sendSkEndPack(String input) {
        try {
            // JSON or packing errors thrown while the frame is built become a rejected promise, so
            // they do not escape to the caller.
            return sendRequest(buildSkEndPack(input))
                    .thenApply(new SkEndPackHandler(this))
                    .thenApply(new SchedulingSuccessHandler(this));
        } catch (KppException | JSONException e) {
            return Promise.fromError(e);
        }
    }

    public static byte[] buildSkEndPack(String attestablePubKeyModel) throws JSONException, KppException {
        JSONObject pubKeyModelJson = new JSONObject(attestablePubKeyModel);
        // getString throws JSONException when a field is absent, and sendSkEndPack turns that into
        // a rejected promise.
        String data = pubKeyModelJson.getString("data");
        String signature = pubKeyModelJson.getString("signature");
        String attestablePubKey = pubKeyModelJson.getString("attestablePubKeyModel");
        int keyType = new JSONObject(attestablePubKey).getInt("keyType");
        byte[] rawMessage = new byte[0];
        // Only keyType 2 carries signingParameters.rawMessage, decoded from Base64. Any other key
        // type sends an empty raw message; for example, keyType 1 gives a raw message of length 0.
        if (keyType == 2) {
            String signingParameters = pubKeyModelJson.getString("signingParameters");
            JSONObject signingParametersJson = new JSONObject(signingParameters);
            // The flag 0 equals Base64.DEFAULT, the same mode used for the signature below.
            rawMessage = Base64.decode(signingParametersJson.getString("rawMessage"), 0);
        }
        byte[] signatureBytes = Base64.decode(signature, Base64.DEFAULT);
        // Only the first byte of the key-type encoding goes into the frame.
        byte[] keyTypeJson = {ByteUtils.toKeyBytes(keyType)[0]};
        return DkfBase.skGenEndPack(keyTypeJson, data.getBytes(), rawMessage, signatureBytes);
    }

    public boolean isOperationPending() {
        // Any exception while reading the state counts as no operation pending.
        try {
            return sessionState.isHasOperation();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Checks whether a viable secure session already exists.
     * Returns true if either a secure session exists or
     * the SK-End phase is ready.
     *
     * @return true if a secure session is available
     */
    public boolean isSessionActive() {
        boolean hasSession = false;
        ServiceLogger logger = service.logger;
        String message = "Secure session status:" + sessionState.hasSecureSession();
        if (logger.enabled) {
            logger.logger.logDebugMessage("", message);
        }
        try {
            // A session also counts as usable once SK-end is ready, even before the secure-session
            // flag is set. An exception leaves the result false.
            hasSession = sessionState.hasSecureSession() || sessionState.isSkEndReady();
        } catch (Exception ignored) {
        }
        return hasSession;
    }

    public void keepSessionAlive(long intervalBetweenDealy) {
        ServiceLogger logger = service.logger;
        if (logger.enabled) {
            logger.logger.logErrorMessage("", "keep secure session");
        }
        // Cancelling first keeps at most one keep-alive timer. HeartbeatCheckTask then first runs
        // after the given delay and repeats every 30 s.
        cancelKeepAlive();
        keepAliveTimer = new Timer();
        keepAliveTimer.schedule(new HeartbeatCheckTask(this), intervalBetweenDealy, 30000L);
    }

    public void stopSecureSession() {
        ServiceLogger logger = service.logger;
        if (logger.enabled) {
            logger.logger.logErrorMessage("", "stop secure session");
        }
        cancelKeepAlive();
    }

    public final void cancelKeepAlive() {
        if (keepAliveTimer != null) {
            keepAliveTimer.cancel();
            keepAliveTimer = null;
        }
    }

    public synchronized void buildSecureSession() {
        // While a build is in progress the call only logs and starts nothing.
        if (sessionState.isBuildingSecureSession()) {
            ServiceLogger logger = service.logger;
            if (logger.enabled) {
                logger.logger.logErrorMessage("", "Building secure session");
            }
        } else {
            prepareSecureSession()
                    .chain(false, new BuildSuccessHandler(this), new CarOpFailureHandler(this));
        }
    }

    public synchronized Promise<Void> prepareSecureSession() {
        Promise<Void> promise = new Promise<>();
        // Without a current BLE MAC the promise is rejected at once with 7015001.
        if (ByteUtils.currentMac() == null) {
            promise.reject(new KPPException(7015001, "Ble not connect"));
            return promise;
        }
        // bleConnection and its device must already be set here. deviceId is refreshed on every
        // call.
        deviceId = bleConnection.device.getVin();
        if (sessionState.isBuildingSecureSession()) {
            ServiceLogger logger = service.logger;
            if (logger.enabled) {
                logger.logger.logDebugMessage("", "Building secure session");
            }
            // A concurrent caller is rejected with 255, so only one build chain runs at a time.
            promise.reject(new KPPException(255, "Building secure session"));
            return promise;
        }
        if (!sessionState.hasSecureSession()) {
            ServiceLogger logger = service.logger;
            if (logger.enabled) {
                logger.logger.logDebugMessage("", "Auto build to sk begin");
            }
            boolean hasDkdId = false;
            try {
                // The stored hash is decoded to bytes and checked against deviceId by getDkId. A
                // null key or any exception leaves hasDkdId false.
                byte[] dkdId = loadStoredKey();
                if (dkdId != null) {
                    skManager.getDkId(deviceId, dkdId);
                    hasDkdId = true;
                }
            } catch (Exception ignored) {
            }
            if (!hasDkdId) {
                // A missing key is reported as a BLE state event carrying 10008001.
                service.notifyBleState(deviceId, BleEventInterface.State.BUILD_SECURE_SESSION_FAILURE,
                        new KPPException(10008001, "Dk not exist"));
            } else {
                if (!sessionState.isBuildingSecureSession()) {
                    // The building flag is set before the timer and the chain start, so callers
                    // arriving meanwhile are rejected with 255.
                    sessionState.setBuildingSecureSession(true);
                    buildTimer = new Timer();
                    // BuildTimeoutTask runs after 20 s unless onBuildSuccess or onBuildFailure
                    // cancels buildTimer first.
                    buildTimer.schedule(new BuildTimeoutTask(this), 20000L);
                    promise = new Promise<>();
                    service.notifyBleState(deviceId, BleEventInterface.State.BUILDING_SECURE_SESSION, null);
                    // callbackImpl is the object that settles the returned promise. It is stored
                    // so onBuildSuccess and onBuildFailure can reach it.
                    SecureSessionCallbackImpl callbackImpl = new SecureSessionCallbackImpl(this, promise);
                    sessionCallback = callbackImpl;
                    // The chain's own promise is not returned. The caller waits on promise, which
                    // callbackImpl settles.
                    new Promise<>(new SkProbeTask(this))
                            .thenCompose(new BuildStepHandler(this))
                            .thenCompose(new SkEndSuccessHandler(this, callbackImpl))
                            .catchError(new BuildFailureHandler(this));
                    return promise;
                }
                ServiceLogger buildingLogger = service.logger;
                if (buildingLogger.enabled) {
                    buildingLogger.logger.logDebugMessage("", "Building secure session");
                }
                promise.reject(new KPPException(255, "Building secure session"));
            }
        } else {
            // With a session already flagged, a heartbeat is sent only if the service's BLE state
            // is not yet BUILD_SECURE_SESSION_SUCCESS. The promise resolves without waiting for
            // that heartbeat.
            if (service.getBleState() != BleEventInterface.State.BUILD_SECURE_SESSION_SUCCESS) {
                startHeart();
            }
            promise.resolve(null);
        }
        return promise;
    }

    public void onBuildSuccess() {
        synchronized (this) {
            cancelMonitorTasks();
            if (buildTimer != null) {
                buildTimer.cancel();
                buildTimer = null;
            }
            // The callback is invoked only while the building flag is still set. After
            // handleBuildTimeout clears the flag, a late success is dropped, and nulling the
            // callback keeps it to one call.
            if (sessionState.isBuildingSecureSession() && sessionCallback != null) {
                sessionCallback.buildSecureSessionSuccess();
                sessionCallback = null;
            }
        }
    }

    public void onBuildFailure(KPPException exception) {
        synchronized (this) {
            cancelMonitorTasks();
            if (buildTimer != null) {
                buildTimer.cancel();
                buildTimer = null;
            }
            // Same guard as in onBuildSuccess: a failure arriving after a timeout is not
            // delivered, and the callback fires at most once.
            if (sessionState.isBuildingSecureSession() && sessionCallback != null) {
                sessionCallback.buildSecureSessionFailure(exception);
                sessionCallback = null;
            }
        }
    }

    public void onOperationSuccess(byte[] response) {
        synchronized (this) {
            cancelMonitorTasks();
            if (operationTimer != null) {
                operationTimer.cancel();
                operationTimer = null;
            }
            if (sessionState.isHasOperation()) {
                // The operation data is cleared before the callback runs. Because the lock is
                // reentrant, an operateCar call made from inside onData is then not refused with
                // 9001004.
                sessionState.clearOperationData();
                if (operationCallback != null) {
                    try {
                        operationCallback.onData(response);
                    } catch (RemoteException ignored) {
                    }
                    // The callback is nulled even when it threw RemoteException, so it fires at
                    // most once.
                    operationCallback = null;
                }
            }
        }
    }

    public void onOperationFailure(KPPException exception) {
        synchronized (this) {
            cancelMonitorTasks();
            if (operationTimer != null) {
                operationTimer.cancel();
                operationTimer = null;
            }
            // Failure is delivered only when an operation is recorded. Otherwise the call just
            // stops the watcher and the timer.
            if (sessionState.isHasOperation()) {
                sessionState.clearOperationData();
                if (operationCallback != null) {
                    try {
                        operationCallback.onError(exception);
                    } catch (RemoteException ignored) {
                    }
                    operationCallback = null;
                }
            }
        }
    }

    /**
     * A null promise is ignored. Otherwise the building flag is cleared so a new build can start,
     * the watcher is stopped, and the promise is rejected with 7014001.
     */
    public final void handleBuildTimeout(Promise<byte[]> promise) {
        if (promise == null) {
            return;
        }
        try {
            if (sessionState != null) {
                sessionState.setBuildingSecureSession(false);
            }
            cancelMonitorTasks();
            promise.reject(new KPPException(7014001, "no response from T-BOX for 10s, time out!"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void operatePlain(byte[] apduCommands, PendingCallback nc) throws RemoteException {
        // The checks run in this order: vehicle-init flag, BLE link, secure-session flag. The
        // first one that fails reports its error to nc and returns.
        if (sessionState.isVehicleInit()) {
            AppLogger.logDebug("", "Start plain operateCar: Vehicle is not init");
            nc.onError(new KPPException(10006001, "Vehicle is not init"));
            return;
        }
        if (TextUtils.isEmpty(ByteUtils.currentMac()) || bleConnection == null) {
            AppLogger.logDebug("", "Start plain operateCar: Ble not connect");
            nc.onError(new KPPException(7015001, "Ble not connect"));
            return;
        }
        if (!sessionState.hasSecureSession()) {
            AppLogger.logDebug("", "Start plain operateCar: not build secure session");
            nc.onError(new KPPException(7012001, "not build secure session"));
            return;
        } else {
            lastOperateTime = System.currentTimeMillis();
        }
        Promise<byte[]> promise = new Promise<>();
        Promise<byte[]> thenApply;
        try {
            ServiceLogger logger = service.logger;
            String message = "Start plain operateCar :" + HexUtils.toHex(apduCommands);
            if (logger.enabled) {
                logger.logger.logDebugMessage("", message);
            }
            BlockingResult<byte[]> futureCallback = new BlockingResult<>();
            // Plain frame: 0xBB, version 1, reserved int, command id, payload length, payload
            ByteBuffer buffer = ByteBuffer.allocate(apduCommands.length + 14).order(ByteOrder.LITTLE_ENDIAN);
            buffer.put((byte) -69);
            buffer.put((byte) 1);
            buffer.putInt(0);
            buffer.putInt(1610612747);
            buffer.putInt(apduCommands.length);
            buffer.put(apduCommands);
            thenApply = sendRequest(buffer.array())
                    .thenApply(new ResponseTransformer(this, futureCallback))
                    .catchError(new FutureCallbackAdapter(this, futureCallback));
            // getValue() is called before the outcome handlers below are attached, so those
            // handlers are chained only after it returns.
            futureCallback.getValue();
        } catch (Exception e) {
            e.printStackTrace();
            // Frame-building or sending errors become a rejected promise, so every outcome reaches
            // nc through the same handlers.
            thenApply = Promise.fromError(e);
        }
        thenApply.chain(false,
                new PlainOperateSuccessHandler(this, promise),
                new PlainOperateFailureHandler(this, promise));
        promise.chain(false,
                new PlainCallbackSuccessHandler(this, nc),
                new PlainCallbackFailureHandler(this, nc));
    }

    public void operateCar(byte[] apduCommands, PendingCallback nc) {
        if (sessionState.isVehicleInit()) {
            try {
                nc.onError(new KPPException(10006001, "Vehicle is not init"));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            return;
        }
        // TextUtils.isEmpty treats a null MAC and an empty MAC alike.
        if (TextUtils.isEmpty(ByteUtils.currentMac()) || bleConnection == null) {
            try {
                nc.onError(new KPPException(7015001, "Ble not connect"));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            return;
        }
        // The check and the storing of payload, callback and timer share one lock, so only one of
        // two racing callers passes. The other receives 9001004.
        synchronized (this) {
            if (sessionState.isHasOperation()) {
                if (nc != null) {
                    try {
                        nc.onError(new KPPException(9001004, "Last operation is not finished"));
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                return;
            }
            sessionState.setOperationData(apduCommands);
            operationCallback = nc;
            operationTimer = new Timer();
            // OperationTimeoutTask runs after 20 s unless onOperationSuccess or onOperationFailure
            // cancels operationTimer.
            operationTimer.schedule(new OperationTimeoutTask(this), 20000L);
        }
        // While a build or a heartbeat is running, the stored operation waits here and is not
        // sent.
        if (sessionState.isBuildingSecureSession()) {
            ServiceLogger logger = service.logger;
            if (logger.enabled) {
                logger.logger.logErrorMessage("", "Building secure session, send operation after build");
            }
            return;
        }
        if (heartRunning) {
            ServiceLogger logger = service.logger;
            if (logger.enabled) {
                logger.logger.logErrorMessage("", "Sending heart, send operation after send");
            }
            return;
        }
        // Dispatch order: if SK-end is ready, authenticate first and let CarOpContext carry on
        // with the payload. If a session exists, send now. Otherwise start a build.
        if (sessionState.isSkEndReady()) {
            UAuthApi.AuthenticatorType type = service.getAuthenticatorType();
            authenticateAndSendSk(authenticator, skBegin, type)
                    .thenApply(new CarOpContext(this, apduCommands));
        } else if (sessionState.hasSecureSession()) {
            startOperate(apduCommands);
        } else {
            buildSecureSession();
        }
    }

    public final Promise<Void> authenticateAndSendSk(AuthApi authenticator, byte[] skBegin, UAuthApi.AuthenticatorType type) {
        // A null authenticator type fails with 2001003 before anything is logged or the
        // authenticator runs.
        if (type == null) {
            return Promise.fromError(new KPPException(2001003, "authenticate failed!"));
        }
        ServiceLogger logger = service.logger;
        String skBeginHex = HexUtils.toHex(skBegin);
        if (logger.enabled) {
            logger.logger.logDebugMessage("", skBeginHex);
        }
        return new Promise<>(new AuthenticateTask(this, authenticator, skBegin, type));
    }

    public final byte[] loadStoredKey() {
        String dkdHash = service.getDkdHash();
        ServiceLogger kppLogger = service.logger;
        String message = StringHelper.concat("", dkdHash);
        if (kppLogger.enabled) {
            kppLogger.logger.logErrorMessage("", message);
        }
        // Returns null for a missing or empty hash. Otherwise it returns the hex text as bytes, so
        // a 64-character hash gives 32 bytes.
        return TextUtils.isEmpty(dkdHash) ? null : HexUtils.fromHex(dkdHash.toCharArray());
    }

    public final byte[] parseResponse(byte[] data) throws KPPException {
        // A plain reply needs at least 13 bytes, a fixed first byte and four zero bytes at offsets
        // 1 to 4. Any mismatch throws code 11.
        if (data.length < 13) {
            throw new KPPException(11, "Parse fail");
        }
        if (data[0] != -52) {
            throw new KPPException(11, "Parse fail");
        }
        String rv = HexUtils.toHex(Arrays.copyOfRange(data, 1, 5));
        if (!rv.equals("00000000")) {
            throw new KPPException(11, "Parse fail");
        }
        // The result is everything from offset 13 onward; for example, a 20-byte reply yields 7
        // data bytes. Session state is cleared only after the header checks pass.
        byte[] dataBytes = Arrays.copyOfRange(data, 13, data.length);
        sessionState.clear();
        ServiceLogger logger = service.logger;
        String message = "Receive data" + HexUtils.toHex(dataBytes);
        if (logger.enabled) {
            logger.logger.logDebugMessage("", message);
        }
        return dataBytes;
    }

    public final byte[] parseOperationResponse(byte[] response) throws KPPException {
        try {
            byte[] operationResponse = DkfBase.rspVehicleOp(response);
            sessionState.clear();
            ServiceLogger logger = service.logger;
            String message = "Receive data" + HexUtils.toHex(operationResponse);
            if (logger.enabled) {
                logger.logger.logDebugMessage("", message);
            }
            return operationResponse;
        } catch (KppException e) {
            ServiceLogger logger = service.logger;
            String message = "Operate failure:" + e.getCode();
            if (logger.enabled) {
                logger.logger.logDebugMessage("", message);
            }
            // Library codes are mapped using 11. Mapped type 20 tears the session down and
            // requests a rebuild before the error is rethrown.
            int errType = ByteUtils.mapErrorCode(e.getCode(), 11);
            if (errType == 20) {
                ServiceLogger rebuildLogger = service.logger;
                if (rebuildLogger.enabled) {
                    rebuildLogger.logger.logDebugMessage("", "Invalid session id, rebuild secure session.");
                }
                destroySecureSession(true);
            }
            throw new KPPException(errType, e.getMessage());
        }

    }

    /**
     * One-shot callback for the continued operation. onRawData takes it and nulls it before use,
     * so each answer is delivered at most once.
     */
    public ContinueOperationCallback continueCallback;
    /**
     * Chooses how the answer is parsed: true uses the plain-frame parseResponse, false uses
     * rspVehicleOp.
     */
    public boolean continuePlain;

    /**
     * A vehicle answer that no request waits for: the answer to the continued operation in flight.
     */
    public void onRawData(byte[] data) {
        // The callback is read and cleared first, so a second unsolicited answer finds null and is
        // ignored.
        ContinueOperationCallback callback = continueCallback;
        continueCallback = null;
        if (callback == null) {
            return;
        }
        try {
            if (continuePlain) {
                // The parsed bytes are discarded. Only success or failure is reported, and
                // parseResponse also clears the session state.
                parseResponse(data);
            } else {
                DkfBase.rspVehicleOp(data);
            }
            callback.onOperationSuccess();
        } catch (KPPException e) {
            callback.onOperationFailure(e);
        } catch (KppException e) {
            // Library codes are mapped with 11, as in parseOperationResponse, but mapped type 20
            // does not trigger a rebuild here.
            callback.onOperationFailure(new KPPException(ByteUtils.mapErrorCode(e.getCode(), 11), e.getMessage()));
        }
    }

    public boolean carOpFlag;

    /**
     * When run, clears the vehicle-init flag. operateCar and operatePlain reject operations while
     * that flag is set.
     */
    public final Runnable vehicleInitTask = new Runnable() {
        @Override
        public void run() {
            sessionState.setVehicleInit(false);
        }
    };
}
