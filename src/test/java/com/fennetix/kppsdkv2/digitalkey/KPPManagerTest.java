/*
 * Each test drives a KPPManager whose calls cross to a KPPService built in the test, and checks
 * what comes back through the manager's callbacks. Every callback appends a short string to the
 * shared got list. Most tests then compare got.toString() against one exact sequence, so the order
 * in which answers arrive is checked too. Before each test, freshProcess clears process-wide SDK
 * state. The helpers build on one another in a fixed order: serviceForNextBind registers a new
 * service, initialised binds and inits a manager on it, and loggedIn adds a login. Asynchronous
 * answers are awaited by idling the main looper or by polling with KppServiceJobsTest.waitUntil.
 */
package com.fennetix.kppsdkv2.digitalkey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Looper;

import com.fennetix.BinderCallbackMarshallingTest;
import com.fennetix.kppsdkv2.digitalkey.callback.AuthenticateCallback;
import com.fennetix.kppsdkv2.digitalkey.callback.BleEventInterface;
import com.fennetix.kppsdkv2.digitalkey.callback.DKListCallback;
import com.fennetix.kppsdkv2.digitalkey.callback.DKListInterface;
import com.fennetix.kppsdkv2.digitalkey.callback.DisconnectCallback;
import com.fennetix.kppsdkv2.digitalkey.callback.DownLoadCalibrationDataCallback;
import com.fennetix.kppsdkv2.digitalkey.callback.DownloadCalibrationDataCallbackV2;
import com.fennetix.kppsdkv2.digitalkey.callback.GenericCallback;
import com.fennetix.kppsdkv2.digitalkey.callback.GetCalibrationDataCallback;
import com.fennetix.kppsdkv2.digitalkey.callback.KPPUpdateDkListCallback;
import com.fennetix.kppsdkv2.digitalkey.callback.CalibrationCallback;
import com.fennetix.kppsdkv2.digitalkey.callback.CarOperationCallback;
import com.fennetix.kppsdkv2.digitalkey.callback.DkRevokeReqCallback;
import com.fennetix.kppsdkv2.digitalkey.callback.DkShareReqCallback;
import com.fennetix.kppsdkv2.digitalkey.callback.KPPBleInitCallback;
import com.fennetix.kppsdkv2.digitalkey.callback.KPPSdkInitCallback;
import com.fennetix.kppsdkv2.digitalkey.callback.LogInterface;
import com.fennetix.kppsdkv2.digitalkey.callback.LoginSdkCallback;
import com.fennetix.kppsdkv2.digitalkey.callback.NfcBindCardInterface;
import com.fennetix.kppsdkv2.digitalkey.callback.NfcGetCommandCallback;
import com.fennetix.kppsdkv2.digitalkey.callback.PreInstructionCallback;
import com.fennetix.kppsdkv2.digitalkey.callback.PreInstructionInterface;
import com.fennetix.kppsdkv2.digitalkey.callback.RequestInstructionListCallback;
import com.fennetix.kppsdkv2.digitalkey.callback.RootCACallback;
import com.fennetix.kppsdkv2.digitalkey.callback.VehicleKeyListCallback;
import com.fennetix.kppsdkv2.digitalkey.entity.VehicleKeyData;
import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;
import com.fennetix.kppsdkv2.service.KPPService;
import com.fennetix.kppsdkv2.service.KppServiceJobsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * KPPManager against the real KPPService in the same process. The service's binder is reached
 * through a proxy, so every call and answer is a Binder transaction.
 */
@RunWith(RobolectricTestRunner.class)
public class KPPManagerTest {
    /**
     * A copy-on-write list lets callbacks on Binder or worker threads append while the test thread
     * reads or polls it. Helpers clear it after their own setup answers, so each test's expected
     * sequence starts empty.
     */
    final List<String> got = new CopyOnWriteArrayList<>();
    /**
     * Filled only by the info logger that initialised installs. Tests search it with contains and
     * clear it before waiting for a later message.
     */
    final List<String> serviceLogs = new ArrayList<>();

    /**
     * Runs the tasks already posted to the main looper. Answers delivered through it, such as the
     * bind and the init result, appear in got only after this call.
     */
    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Gives the code and the description joined by one space. For example, KPPException(1002001,
     * "no root CA") becomes "1002001 no root CA", which is the form every expected string in this
     * class uses.
     */
    String failure(KPPException e) {
        return e.getCode() + " " + e.getDescription();
    }

    /**
     * Shared login callback. The polling loops and waitUntil calls stop on the "login" entry it
     * adds.
     */
    final LoginSdkCallback login = new LoginSdkCallback() {
        @Override
        public void onSuccess() {
            got.add("login");
        }

        @Override
        public void onFailure(KPPException e) {
            got.add(failure(e));
        }
    };

    /**
     * Only success or failure is recorded; the result bytes are ignored.
     */
    final CarOperationCallback operation = new CarOperationCallback() {
        @Override
        public void onOperationSuccess(byte[] result) {
            got.add("operated");
        }

        @Override
        public void onOperationFailure(KPPException e) {
            got.add(failure(e));
        }
    };

    /**
     * Start and success both carry the step number, so a test can check that the step reported on
     * success is the one that started.
     */
    final CalibrationCallback calibration = new CalibrationCallback() {
        @Override
        public void onStart(int step) {
            got.add("calibration start " + step);
        }

        @Override
        public void onSuccess(int step) {
            got.add("calibration step " + step);
        }

        @Override
        public void onAllSuccess() {
            got.add("calibrated");
        }

        @Override
        public void onFailure(KPPException e) {
            got.add(failure(e));
        }
    };

    /**
     * The app keeps its one manager for the life of the process; the managers the tests make stay
     * reachable too, or their finalize() would release the key library under a later test.
     */
    public static final List<KPPManager> KEPT = new java.util.concurrent.CopyOnWriteArrayList<>();

    /**
     * Runs before every test, so each test's manager starts without keys or context left by the
     * one before it.
     */
    @org.junit.Before
    public void freshProcess() {
        // the SDK keeps process-wide state (the FastBle runtime, the native library's keys)
        com.fennetix.dkfjava.api.ShadowDkfBase.reset();
        // Clearing the holder means the next initSDK sets the context again instead of finding an
        // earlier test's application.
        com.fennetix.AppRuntime.Holder.INSTANCE.context = null;
    }

    @Test
    public void callsBeforeInitAnswerSdkNotInit() {
        // initSDK is never called on this manager, so each call below answers with the
        // not-initialised error.
        KPPManager manager = new KPPManager();
        KEPT.add(manager);
        // connectCar below has no callback, so its refusal can only surface through this event
        // listener, as CONNECT_FAIL with the error.
        manager.setBleEventImpl((mac, state, e) -> got.add(state + " " + failure(e)));
        manager.login(null, "user", "13800000000", login);
        manager.operateCar(null, new byte[]{1}, operation);
        manager.connectCar("VIN", null);
        manager.selfCalibration(0, calibration);

        // No idle or wait comes before this check, so all four answers arrive synchronously and in
        // call order. The calibration refusal carries a lowercase message, unlike the other two.
        assertEquals("[1001001 Sdk not init, 1001001 Sdk not init, CONNECT_FAIL 1001001 Sdk not init, "
                + "1001001 sdk not init]", got.toString());
        assertEquals(BleEventInterface.State.DISCONNECTED, manager.getBleState());
        // Before init this method returns the error code itself instead of a support result.
        assertEquals(1001001, manager.isWalletPassSupported());
    }

    /**
     * The service most recently built by serviceForNextBind. Tests read and call its fields
     * directly, such as putVehicle and carOpManager.
     */
    KPPService service;

    /** A new KPPService, the one the next bind reaches through a Binder proxy. */
    KPPService serviceForNextBind() {
        Application app = RuntimeEnvironment.getApplication();
        // setupService creates the service and runs its onCreate. onBind then yields the Binder
        // that is wrapped below.
        service = Robolectric.setupService(KPPService.class);
        Binder binder = (Binder) service.onBind(new Intent(app, KPPService.class));
        // Robolectric hands this component and the wrapped binder to the next bindService whose
        // intent equals this one. The service must therefore be registered before the manager
        // binds.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, KPPService.class),
                new ComponentName(app, KPPService.class), BinderCallbackMarshallingTest.remote(binder));
        return service;
    }

    /** A manager bound to a fresh KPPService through a Binder proxy, its SDK initialised. */
    KPPManager initialised() throws Exception {
        // The service has to be registered first, because initSDK performs the bind that picks it
        // up.
        Application app = RuntimeEnvironment.getApplication();
        serviceForNextBind();
        KPPManager manager = new KPPManager();
        KEPT.add(manager);
        // Only info messages are kept. The "Init sdk success" check below depends on the service's
        // message reaching logInfoMessage through the manager.
        manager.setLogImpl(new LogInterface() {
            @Override
            public void log(String tag, String message) {
            }

            @Override
            public void logDebugMessage(String tag, String message) {
            }

            @Override
            public void logInfoMessage(String tag, String message) {
                serviceLogs.add(tag + ": " + message);
            }

            @Override
            public void logErrorMessage(String tag, String message, Throwable throwable) {
            }
        });

        manager.initSDK(app, new KPPSdkInitCallback() {
            @Override
            public void onKppSdkInitSuccess() {
                got.add("init");
            }

            @Override
            public void onKppSdkInitFailure(KPPException e) {
                got.add(failure(e));
            }

            @Override
            public void onGetRootCA(RootCACallback rootCACallback) {
                // The root CA request is answered with a failure, yet the expected result is still
                // only "init". Init therefore completes without a root CA.
                rootCACallback.onGetRootCAFailure(new KPPException(1002001, "no root CA"));
            }
        });
        // The bind connection and the init answer are posted to the main looper, so they run only
        // here.
        idle();
        assertEquals("[init]", got.toString());
        assertTrue(serviceLogs.toString(), serviceLogs.contains(KPPService.LOG_TAG + ": Init sdk success"));
        // before BLE init the service reports its default state
        assertEquals(BleEventInterface.State.DISCONNECTED, manager.getBleState());
        // Cleared so that the caller's assertions see only their own answers.
        got.clear();
        return manager;
    }

    @Test
    public void eachAreaCrossesTheBinderAndComesBackWithTheServiceAnswer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Init succeeds here, but no login follows until the last call. The list request and
        // revokeDk therefore meet a service with no user signed in.
        KPPManager manager = initialised();
        manager.getVehicleList(new VehicleKeyListCallback() {
            @Override
            public void onSuccess(List<VehicleKeyData> keys) {
                got.add("keys");
            }

            @Override
            public void onFailure(KPPException e) {
                got.add(failure(e));
            }
        });
        manager.initBLE(app, new KPPBleInitCallback() {
            @Override
            public void BleInitSuccess() {
                got.add("ble");
            }

            @Override
            public void BleInitFailure(KPPException e) {
                got.add(failure(e));
            }
        });
        manager.operateCar(app, new byte[]{1}, operation);
        // "VIN1" is four characters long, which is what draws the vin length error in the expected
        // list.
        manager.shareDk(app, "VIN1", 1L, 2L, -1L, "dk", -1, 2, new DkShareReqCallback() {
            @Override
            public void onSignSuccess(String data) {
                got.add("shared");
            }

            @Override
            public void onSignFailure(KPPException e) {
                got.add(failure(e));
            }
        });
        manager.revokeDk(app, "VIN1", 2, new DkRevokeReqCallback() {
            @Override
            public void onSignSuccess(String data) {
                got.add("revoked");
            }

            @Override
            public void onSignFailure(KPPException e) {
                got.add(failure(e));
            }
        });
        manager.selfCalibration(0, calibration);
        // This waits until the calibration failure has arrived before the NFC and instruction
        // calls start. Their answers therefore cannot come ahead of it in got, and the fixed order
        // asserted below holds.
        KppServiceJobsTest.waitUntil(() -> got.stream().anyMatch(g -> g.startsWith("7015001 ble")));
        // The impl has to be set before startBindCard, because the start result is delivered to
        // onStartFailure of this impl. That is where the "12001001 " entry, with its empty
        // description, comes from.
        manager.setNfcBindCardImpl(new NfcBindCardInterface() {
            @Override
            public void onStartSuccess() {
                got.add("nfc started");
            }

            @Override
            public void onStartFailure(KPPException e) {
                got.add(failure(e));
            }

            @Override
            public void getNfcCommand(Map<String, String> param, NfcGetCommandCallback callback) {
            }

            @Override
            public void onBindCardSuccess() {
            }

            @Override
            public void onBindCardFailure(KPPException e) {
            }
        });
        // A fully set-up Activity is passed. The call's answer comes only through the NFC impl
        // above.
        manager.startBindCard("tankey", Robolectric.buildActivity(Activity.class).setup().get());
        manager.setForwardInstructionImpl(new PreInstructionInterface() {
            @Override
            public void getInstructionList(String vin, PreInstructionCallback callback) {
                got.add("asked for instructions");
                // The list is answered at once with an empty map. So "asked for instructions" is
                // recorded before the "instructions" success that this answer leads to.
                callback.onGetPreInstructionListSuccess(new java.util.HashMap<>());
            }

            @Override
            public void uploadInstructionResponseList(String vin, List<String> cmdContentList, PreInstructionCallback callback) {
            }

            @Override
            public void forwardInstructionSuccess() {
            }

            @Override
            public void forwardInstructionFailure(KPPException e) {
            }
        });
        manager.updateInstructionList(new RequestInstructionListCallback() {
            @Override
            public void onSuccess() {
                got.add("instructions");
            }

            @Override
            public void onFailure(KPPException e) {
                got.add(failure(e));
            }
        });
        // Login is made last, so every call above ran with no user signed in.
        manager.login(app, "user", "13800000000", login);
        // Polls up to 100 times with 20 ms sleeps, about two seconds, idling the looper each time.
        // The loop stops early on "login" but never fails by itself; the assertion below does
        // that.
        for (int i = 0; i < 100 && !got.contains("login"); i++) {
            idle();
            Thread.sleep(20);
        }

        // The answers of a service with Bluetooth off, no car connected, no user logged in before the
        // last call, and no NFC on the phone.
        assertEquals("[1001002 sdk not login, 10002001 ble not open!, 7015001 carOpManager is null, "
                + "4001001 vin length error, 5002001 need to rebind user credential!, calibration start 1, "
                + "7015001 ble not connect, "
                + "12001001 , asked for instructions, instructions, login]", got.toString());
    }
    @Test
    public void keyListFromTheKeyServerAfterLogin() throws Exception {
        // The backend is started and its base URL is read from the returned map under this key.
        String backend = standins.StandIns.start().get("jac.backend.url");
        standins.BackendStandIn.User user = new standins.BackendStandIn.User();
        // The same value serves as user code and phone. The key's mobile checked at the end must
        // equal it.
        user.userCode = user.phone = "13800000001";
        user.token = "token-1";
        // The backend resolves the user from the token, so the token given to login below must be
        // this one.
        standins.StandIns.backend.usersByToken.put(user.token, user);
        standins.BackendStandIn.Vehicle car = new standins.BackendStandIn.Vehicle();
        car.vin = "LJ1EFAUU0RG000009";
        car.keys.add("00112233445566778899AABBCCDDEEFF");
        standins.StandIns.backend.vehicles.put(car.vin, car);
        // Linking the VIN to the user is what puts this car's single key into that user's key
        // list.
        user.vins.add(car.vin);

        KPPManager manager = initialised();
        // This login overload also takes the token and a URL built from the backend base, so the
        // service talks to that backend.
        manager.login(RuntimeEnvironment.getApplication(), "user-1", user.phone, user.token,
                backend + "/api/bluetooth-control", login);
        for (int i = 0; i < 100 && !got.contains("login"); i++) {
            idle();
            Thread.sleep(20);
        }
        // A blocking queue lets the test thread wait with a timeout for the asynchronous list. A
        // failure is queued as its string, so a failure as the first item makes the cast below
        // throw.
        java.util.concurrent.BlockingQueue<Object> keys = new java.util.concurrent.LinkedBlockingQueue<>();
        manager.getVehicleList(new VehicleKeyListCallback() {
            @Override
            public void onSuccess(List<VehicleKeyData> list) {
                keys.addAll(list);
            }

            @Override
            public void onFailure(KPPException e) {
                keys.add(failure(e));
            }
        });
        // Waits at most 10 seconds for the first item.
        VehicleKeyData key = (VehicleKeyData) keys.poll(10, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(car.vin + " 00112233445566778899AABBCCDDEEFF 13800000001", key.vin + " " + key.dkId + " " + key.mobile);
        // Exactly one key comes back, because the car holds one key.
        assertTrue(keys.isEmpty());
    }
    @Test
    public void recoversAfterTheServiceDiesAndTheWakeServiceReconnectsTheLastCar() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Prepares Bluetooth and returns the wake-up service, whose scanCallback is driven by hand
        // further down.
        com.fennetix.kppsdkv2.service.BleWakeUpService wake = KppServiceJobsTest.bluetoothReady();
        KPPManager manager = initialised();
        List<String> events = new java.util.concurrent.CopyOnWriteArrayList<>();
        manager.setBleEventImpl((mac, state, e) -> events.add(state.name()));
        manager.login(app, "user-1", "13800000000", login);
        KppServiceJobsTest.waitUntil(() -> got.contains("login"));
        // The car object records what happens to it in car.events. The paired counts below are
        // read from there.
        com.fennetix.VehicleStandIn car = com.fennetix.VehicleStandIn.install("AA:BB:CC:DD:EE:03", "LJ1EFAUU0RG000003");
        // The service must know the car's VIN, MAC and name before connectCar can find it.
        service.putVehicle(car.vin, car.mac, car.name);
        connectOnceBleIsUp(manager, car);
        KppServiceJobsTest.waitUntil(() -> events.contains("CONNECTED"));
        assertTrue(String.valueOf(events), events.contains("CONNECTED"));

        // the service's process dies; the next one starts from what the first one stored
        com.fennetix.dkfjava.api.ShadowDkfBase.reset();
        com.fennetix.AppRuntime.Holder.INSTANCE.context = null;
        // The new service is registered before the disconnect is reported, so the manager's rebind
        // reaches this instance rather than the old one.
        KPPService restarted = serviceForNextBind();
        events.clear();
        // Calls the manager's own connection callback, as the system does when the bound process
        // dies. This starts the manager's rebind and recovery.
        KPPManager.getServiceConnection(manager).onServiceDisconnected(new ComponentName(app, KPPService.class));
        KppServiceJobsTest.waitUntil(() -> serviceLogs.contains(KPPManager.TAG + ": recover sdk success"));
        assertTrue(serviceLogs.toString(), serviceLogs.contains(KPPManager.TAG + ": recover sdk success"));
        // The restarted service comes back authorised and with BLE initialised, without the test
        // calling init or login again.
        assertTrue(restarted.authManager.isReady() && restarted.bleManager.initialized);
        // Only the first connect paired the car; recovery alone adds no pairing.
        assertEquals(1, car.events.stream().filter("paired"::equals).count());

        // the wake service sees the car in reach: the restarted service connects the last car
        wake.scanCallback.onScanResult(android.bluetooth.le.ScanSettings.CALLBACK_TYPE_ALL_MATCHES,
                new android.bluetooth.le.ScanResult(android.bluetooth.BluetoothAdapter.getDefaultAdapter()
                        .getRemoteDevice(car.mac), null, -50, 0));
        KppServiceJobsTest.waitUntil(() -> events.contains("CONNECTED"));
        assertTrue(String.valueOf(events), events.contains("CONNECTED"));
        // The second pairing comes from the reconnect that the scan triggered.
        assertEquals(2, car.events.stream().filter("paired"::equals).count());

        // a wake-up service's recover broadcast: the manager takes up its service again
        serviceLogs.clear();
        // Sending the recover action is enough for the manager to rebind its service. The logs
        // below show both the rebind and the recovery.
        app.sendBroadcast(new Intent(KPPManager.ACTION_RECOVER_SDK));
        KppServiceJobsTest.waitUntil(() -> serviceLogs.contains(KPPManager.TAG + ": recover sdk success"));
        assertTrue(serviceLogs.toString(), serviceLogs.contains(KPPManager.TAG + ": Rebind kpp service success"));
    }

    /** An initialised manager whose service has signed in user "user". */
    KPPManager loggedIn() throws Exception {
        KPPManager manager = initialised();
        manager.login(RuntimeEnvironment.getApplication(), "user", "13800000000", login);
        KppServiceJobsTest.waitUntil(() -> got.contains("login"));
        // After login, nothing but the login answer may have arrived.
        assertEquals("[login]", got.toString());
        got.clear();
        return manager;
    }

    /** Starts the SDK's BLE and connects the car once it is up; a BLE failure is noted in got. */
    private void connectOnceBleIsUp(KPPManager manager, com.fennetix.VehicleStandIn car) {
        manager.initBLE(RuntimeEnvironment.getApplication(), new KPPBleInitCallback() {
            @Override
            public void BleInitSuccess() {
                manager.connectCar(car.vin, null);
            }

            @Override
            public void BleInitFailure(KPPException e) {
                got.add(failure(e));
            }
        });
    }

    /**
     * Shared callback for setAuthenticator; "bound" marks success.
     */
    final AuthenticateCallback bound = new AuthenticateCallback() {
        @Override
        public void onSuccess() {
            got.add("bound");
        }

        @Override
        public void onFailure(KPPException e) {
            got.add(failure(e));
        }
    };

    @Test
    public void theAppsOwnLoggerTakesTheSdksErrorLogsAndLoginCompletes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<String> appLog = new CopyOnWriteArrayList<>();
        // Every message is collected whatever its priority, so an error log is caught as well.
        timber.log.Timber.Tree tree = new timber.log.Timber.Tree() {
            @Override
            protected void log(int priority, String tag, String message, Throwable t) {
                appLog.add(message);
            }
        };
        timber.log.Timber.plant(tree);
        try {
            // This call installs a logger on the KPPManager singleton. It may do so later, which
            // is why the next line waits for logImpl.
            com.quarero.newRetail.blue.BlueControlHelpUtils.getInstance().setLogImplSdk("test", app);
            KppServiceJobsTest.waitUntil(() -> KPPManager.getInstance().logImpl != null);
            KPPManager manager = initialised();
            // Replaces the info-only logger set by initialised, so from here on the service's logs
            // go to Timber.
            manager.setLogImpl(KPPManager.getInstance().logImpl);
            manager.login(app, "user", "13800000000", login);
            KppServiceJobsTest.waitUntil(() -> got.contains("login"));
            assertEquals("[login]", got.toString());
            // a two-argument error log of the service reached the app's logger
            manager.logout();
            KppServiceJobsTest.waitUntil(() -> appLog.stream().anyMatch(m -> m.contains("logout sdk")));
            // The expected text is KPPService.LOG_TAG directly followed by "logout sdk" with no
            // separator. That is how the tag and message of the two-argument error log show up in
            // the app's logger.
            assertTrue(String.valueOf(appLog), appLog.stream().anyMatch(m -> m.contains(KPPService.LOG_TAG + "logout sdk")));
        } finally {
            timber.log.Timber.uproot(tree);
        }
    }

    @Test
    public void afterLogoutTheServiceIsSignedOutAndRefusesAConnect() throws Exception {
        KPPManager manager = loggedIn();
        List<String> events = new CopyOnWriteArrayList<>();
        // Events are recorded with the failure appended, if any. The refusal code and message can
        // then be matched exactly.
        manager.setBleEventImpl((vin, state, e) -> events.add(state + (e == null ? "" : " " + failure(e))));
        // getService reaches the manager's interface to the service. Its authorised flag follows
        // login and logout.
        assertTrue(KPPManager.getService(manager).isAuthorized());
        manager.logout();
        assertFalse(KPPManager.getService(manager).isAuthorized());
        // No callback is given, so the refusal arrives only as a CONNECT_FAIL event.
        manager.connectCar("LJ1EFAUU0RG000004", null);
        KppServiceJobsTest.waitUntil(() -> events.stream().anyMatch(e -> e.startsWith("CONNECT_FAIL")));
        assertTrue(String.valueOf(events), events.contains("CONNECT_FAIL 1001002 sdk not login"));
    }

    @Test
    public void enrolledCertificateGivesItsNumberAndTheKeyListUpdateAsksTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        standins.DigitalKeyCa ca = new standins.DigitalKeyCa();
        List<String> enrolled = new CopyOnWriteArrayList<>();
        KPPManager manager = loggedIn();
        // The CSR is enrolled for the phone number and the Base64 certificate is passed back. Any
        // exception becomes an enrol failure with code 1.
        manager.setDKDEnrollImpl((csr, rootCACallback) -> {
            try {
                enrolled.add(ca.enrol(csr, "13800000000"));
                rootCACallback.onEnrollSuccess(enrolled.get(0));
            } catch (Exception e) {
                rootCACallback.onEnrollFailure(new KPPException(1, e.getMessage()));
            }
        });
        List<String> asked = new CopyOnWriteArrayList<>();
        String dkId = "00112233445566778899AABBCCDDEEFF";
        // Both steps answer synchronously. The id step returns one key id, and the key step
        // returns one entry: bytes {1, 2, 3} Base64-encoded with flags 0 (DEFAULT).
        manager.setUpdateDKListImpl(new DKListInterface() {
            @Override
            public void downLoadDKIdList(String certNum, DKListCallback callback) {
                asked.add("ids " + certNum);
                callback.onGetDkIdListSuccess(new ArrayList<>(List.of(dkId)));
            }

            @Override
            public void downLoadDKList(String certNum, List<String> dkIds, DKListCallback callback) {
                asked.add("keys " + certNum);
                callback.onGetDkListSuccess(new ArrayList<>(List.of(android.util.Base64.encodeToString(new byte[]{1, 2, 3}, 0))));
            }
        });
        // The enrol impl above runs during this call, so enrolled holds the certificate once
        // "bound" arrives.
        manager.setAuthenticator(app, 2, true, bound);
        KppServiceJobsTest.waitUntil(() -> !got.isEmpty());
        assertEquals("[bound]", got.toString());

        // Flags 0 decode with Base64.DEFAULT, the same flags used to encode.
        java.security.cert.X509Certificate cert = (java.security.cert.X509Certificate) java.security.cert.CertificateFactory
                .getInstance("X.509").generateCertificate(new java.io.ByteArrayInputStream(android.util.Base64.decode(enrolled.get(0), 0)));
        // The serial number in uppercase hex without leading zeros; a serial of 255, for example,
        // gives "FF". getDkdCertNum must return the same form.
        String number = cert.getSerialNumber().toString(16).toUpperCase();
        assertEquals(number, manager.getDkdCertNum(app, "user", 2));

        got.clear();
        KPPUpdateDkListCallback updated = new KPPUpdateDkListCallback() {
            @Override
            public void onUpdateListSuccess() {
                got.add("updated");
            }

            @Override
            public void onUpdateListFailure(KPPException e) {
                got.add(failure(e));
            }
        };
        manager.updateDkList(updated);
        KppServiceJobsTest.waitUntil(() -> !got.isEmpty());
        assertEquals("[updated]", got.toString());
        // The update asks for ids first and keys second, and both requests carry the certificate
        // number.
        assertEquals("[ids " + number + ", keys " + number + "]", asked.toString());
        // the app's key server refuses the certificate: the update fails
        got.clear();
        asked.clear();
        // The id step now fails, so the key step must never be asked.
        manager.setUpdateDKListImpl(new DKListInterface() {
            @Override
            public void downLoadDKIdList(String certNum, DKListCallback callback) {
                asked.add("ids " + certNum);
                callback.onGetDkIdListFailure(new KPPException(3002001, "unknown certificate"));
            }

            @Override
            public void downLoadDKList(String certNum, List<String> dkIds, DKListCallback callback) {
            }
        });
        manager.updateDkList(updated);
        KppServiceJobsTest.waitUntil(() -> !got.isEmpty());
        assertEquals("[ids " + number + "]", asked.toString());
        // Exactly one answer arrives and it is not a success. The failure's code is not checked.
        assertTrue(String.valueOf(got), got.size() == 1 && !got.contains("updated"));
    }

    @Test
    public void carJobsThroughTheManager() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        KppServiceJobsTest.bluetoothReady();
        KPPManager manager = loggedIn();
        List<String> events = new CopyOnWriteArrayList<>();
        manager.setBleEventImpl((vin, state, e) -> events.add(state.name()));
        com.fennetix.VehicleStandIn car = com.fennetix.VehicleStandIn.install("AA:BB:CC:DD:EE:05", "LJ1EFAUU0RG000005");
        service.putVehicle(car.vin, car.mac, car.name);
        connectOnceBleIsUp(manager, car);
        // The wait also requires the service's live connection flag, so the calls that follow find
        // an open link and not only a CONNECTED event.
        KppServiceJobsTest.waitUntil(() -> events.contains("CONNECTED") && service.carOpManager != null
                && service.carOpManager.bleConnection != null && service.carOpManager.bleConnection.connected);
        try {
            // the state the manager reads is the last event
            assertEquals(events.get(events.size() - 1), manager.getBleState().name());

            // the car connected before is registered for the background scan
            manager.initBleKeepAlive(app);
            assertEquals(car.mac, manager.getHistoryCarMac(car.vin));
            manager.registerKeepAliveScan(car.vin);
            assertTrue(manager.isRegisteredKeepAliveScan(car.vin));

            // the bond is asked by the car's address
            GenericCallback bond = new GenericCallback() {
                @Override
                public void onSuccess() {
                    got.add("bonded");
                }

                @Override
                public void onFailure(KPPException e) {
                    got.add(failure(e));
                }
            };
            // Given the VIN, the bond fails with "BLE not connected", while the MAC succeeds. The
            // waitUntil needs both answers, and the expected list shows the VIN's answer arrives
            // first.
            manager.startBleBind(car.vin, bond);
            manager.startBleBind(car.mac, bond);
            KppServiceJobsTest.waitUntil(() -> got.size() == 2);
            assertEquals("[7015001 BLE not connected, bonded]", got.toString());
            // The bond is checked on the adapter's device for the car's MAC.
            assertEquals(android.bluetooth.BluetoothDevice.BOND_BONDED,
                    android.bluetooth.BluetoothAdapter.getDefaultAdapter().getRemoteDevice(car.mac).getBondState());

            // self-calibration with the car
            got.clear();
            manager.selfCalibration(0, calibration);
            // The wait also ends after three entries without "calibrated", so a failure cannot
            // hang the test.
            KppServiceJobsTest.waitUntil(() -> got.contains("calibrated") || got.size() > 2);
            assertEquals(String.valueOf(got), 3, got.size());
            // Whatever step started, success must report the same one. For example, "calibration
            // start 1" must be followed by "calibration step 1" and then "calibrated".
            assertEquals("[" + got.get(0) + ", " + got.get(0).replace("start", "step") + ", calibrated]", got.toString());
            assertTrue(got.get(0), got.get(0).startsWith("calibration start "));

            // a disconnect asked by the app ends the link at once
            got.clear();
            // Measured so the disconnect can be required to finish within three seconds.
            long start = System.currentTimeMillis();
            manager.disconnectCar(car.vin, new DisconnectCallback() {
                @Override
                public void success() {
                    got.add("disconnected");
                }

                @Override
                public void Failure(KPPException e) {
                    got.add(failure(e));
                }
            });
            KppServiceJobsTest.waitUntil(() -> !got.isEmpty());
            assertEquals("[disconnected]", got.toString());
            assertTrue(car.events.toString(), car.events.contains("disconnect asked"));
            assertTrue(System.currentTimeMillis() - start < 3000);
            // Once the disconnect answer arrives, the manager already reads DISCONNECTED.
            assertEquals(BleEventInterface.State.DISCONNECTED, manager.getBleState());
        } finally {
            // the SDK's timers outlive the test; they would drop a later test's session
            com.fennetix.SecureSessionManager ops = service.carOpManager;
            // carOpManager can be null if the connect never got that far. Each of the three timers
            // is also null-checked before it is cancelled.
            for (java.util.Timer t : ops == null ? new java.util.Timer[0]
                    : new java.util.Timer[]{ops.operationTimer, ops.buildTimer, ops.keepAliveTimer}) {
                if (t != null) {
                    t.cancel();
                }
            }
        }
    }

    @Test
    public void nfcKeyBindsAndTheKeyAppletAnswersTheReader() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        standins.DigitalKeyCa ca = new standins.DigitalKeyCa();
        KPPManager manager = loggedIn();
        manager.setDKDEnrollImpl((csr, rootCACallback) -> {
            try {
                rootCACallback.onEnrollSuccess(ca.enrol(csr, "13800000000"));
            } catch (Exception e) {
                rootCACallback.onEnrollFailure(new KPPException(1, e.getMessage()));
            }
        });
        // The enrol impl returns only the certificate string; "bound" alone shows the
        // authenticator was set.
        manager.setAuthenticator(app, 3, true, bound);
        KppServiceJobsTest.waitUntil(() -> !got.isEmpty());
        assertEquals("[bound]", got.toString());

        // a car's NFC reader talks to the phone's key applet, which reaches this service
        com.fennetix.kppsdkv2.service.EmulatorHostApduService hce = Robolectric
                .buildService(com.fennetix.kppsdkv2.service.EmulatorHostApduService.class).create().get();
        // Lets any work the emulator service posted on create run before the first command.
        idle();
        String vin = "LJ1EFAUU0RG000006";
        // The VIN's length goes in as four hex digits. For a 17-character VIN that is "0011",
        // making the data 2 + 2 + 17 + 5 = 26 bytes.
        String data = "0016" + String.format("%04X", vin.length()) + com.fennetix.HexUtils.toHex(vin.getBytes()) + "0067000101";
        // The select command must answer with the status word alone.
        String select = apdu(hce, "00A4040009F04B50504E46433031");
        // The length byte is the data's byte count in two hex digits, "1A" for the 26 bytes above,
        // and a trailing 00 closes the command.
        String certify = apdu(hce, "80050000" + String.format("%02X", data.length() / 2) + data + "00");
        String signed = apdu(hce, "80090000030A0B0C00");
        // A response ending in status word 61xx has xx more bytes to read (ISO 7816-4). Each pass
        // drops the 4-digit status word and appends the next chunk, asked for with xx as length.
        // For example, "...6110" sends "80C1000010".
        while (signed.matches(".*61[0-9A-F]{2}")) {
            // more to read: the reader asks for the rest
            signed = signed.substring(0, signed.length() - 4) + apdu(hce, "80C10000" + signed.substring(signed.length() - 2));
        }
        assertEquals("9000", select);
        // the vehicle certify request: its tag, 16 random bytes and the VIN
        assertTrue(certify, certify.length() > 4 && certify.endsWith(com.fennetix.HexUtils.toHex(vin.getBytes()) + "9000"));
        // the signed challenge as an SK end pack
        assertTrue(signed, signed.startsWith(String.format("%02X", com.fennetix.dkfjava.api.ShadowDkfBase.SK_END))
                && signed.endsWith("9000"));
    }

    /**
     * Converts the hex command to bytes and passes it to the applet with null extras. The response
     * bytes come back as hex.
     */
    static String apdu(com.fennetix.kppsdkv2.service.EmulatorHostApduService hce, String hex) {
        return com.fennetix.HexUtils.toHex(hce.processCommandApdu(com.fennetix.HexUtils.hexToBytes(hex), null));
    }

    @Test
    public void calibrationDownloadThroughTheAppsDownloader() throws Exception {
        KPPManager manager = loggedIn();
        List<String> asked = new CopyOnWriteArrayList<>();
        String vin = "LJ1EFAUU0RG000007";
        // The vehicle list carries one vehicle with a hash and a code. The data step records the
        // VIN list it was asked for and returns one entry for that VIN.
        manager.setDownloadCalibrationDataImpl(new DownLoadCalibrationDataCallback() {
            @Override
            public void downloadVehicleList(GetCalibrationDataCallback callback, String uniqueId) {
                asked.add("vehicles");
                Map<String, String> vehicle = new java.util.HashMap<>();
                vehicle.put("vin", vin);
                vehicle.put("dataHash", "h1");
                vehicle.put("vehicleCode", "VC01");
                callback.onGetVehicleListSuccess(new ArrayList<>(List.of(vehicle)));
            }

            @Override
            public void downloadCalibrationData(GetCalibrationDataCallback callback, List<String> vinList, String uniqueId) {
                // List.toString gives "[VIN]", which the assertion below expects.
                asked.add("data " + vinList);
                Map<String, String> entry = new java.util.HashMap<>();
                entry.put("vin", vin);
                entry.put("vehicleCode", "VC01");
                entry.put("data", "0102030405");
                callback.onGetCalibrationDataSuccess(new ArrayList<>(List.of(entry)));
            }
        });
        manager.updateCalibrationData(new DownloadCalibrationDataCallbackV2() {
            @Override
            public void onSuccess() {
                got.add("calibration data");
            }

            @Override
            public void onFailure(KPPException e) {
                got.add(failure(e));
            }
        });
        // Both download steps and the final answer run asynchronously, so this waits for the
        // answer before checking the steps.
        KppServiceJobsTest.waitUntil(() -> !got.isEmpty());
        // the entries' VIN is read under a key the first commit hides: the data is taken as far as
        // that read lets it, and the app hears the download ended
        assertTrue(String.valueOf(asked), asked.contains("vehicles") && asked.contains("data [" + vin + "]"));
        assertEquals("[calibration data]", got.toString());
    }
}
