package com.fennetix.kppsdkv2.digitalkey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Looper;

import com.fennetix.BinderCallbackMarshallingTest;
import com.fennetix.kppsdkv2.digitalkey.callback.BleEventInterface;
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

/**
 * KPPManager against the real KPPService in the same process. The service's binder is reached
 * through a proxy, so every call and answer is a Binder transaction.
 */
@RunWith(RobolectricTestRunner.class)
public class KPPManagerTest {
    final List<String> got = new ArrayList<>();
    final List<String> serviceLogs = new ArrayList<>();

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    String failure(KPPException e) {
        return e.getCode() + " " + e.getDescription();
    }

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

    @Test
    public void callsBeforeInitAnswerSdkNotInit() {
        KPPManager manager = new KPPManager();
        KEPT.add(manager);
        manager.setBleEventImpl((mac, state, e) -> got.add(state + " " + failure(e)));
        manager.login(null, "user", "13800000000", login);
        manager.operateCar(null, new byte[]{1}, operation);
        manager.connectCar("VIN", null);
        manager.selfCalibration(0, calibration);

        assertEquals("[1001001 Sdk not init, 1001001 Sdk not init, CONNECT_FAIL 1001001 Sdk not init, "
                + "1001001 sdk not init]", got.toString());
        assertEquals(BleEventInterface.State.DISCONNECTED, manager.getBleState());
        assertEquals(1001001, manager.isWalletPassSupported());
    }

    KPPService service;

    /** A new KPPService, the one the next bind reaches through a Binder proxy. */
    KPPService serviceForNextBind() {
        Application app = RuntimeEnvironment.getApplication();
        service = Robolectric.setupService(KPPService.class);
        Binder binder = (Binder) service.onBind(new Intent(app, KPPService.class));
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, KPPService.class),
                new ComponentName(app, KPPService.class), BinderCallbackMarshallingTest.remote(binder));
        return service;
    }

    /** A manager bound to a fresh KPPService through a Binder proxy, its SDK initialised. */
    KPPManager initialised() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        serviceForNextBind();
        KPPManager manager = new KPPManager();
        KEPT.add(manager);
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
                rootCACallback.onGetRootCAFailure(new KPPException(1002001, "no root CA"));
            }
        });
        idle();
        assertEquals("[init]", got.toString());
        assertTrue(serviceLogs.toString(), serviceLogs.contains(KPPService.LOG_TAG + ": Init sdk success"));
        // before BLE init the service reports its default state
        assertEquals(BleEventInterface.State.DISCONNECTED, manager.getBleState());
        got.clear();
        return manager;
    }

    @Test
    public void eachAreaCrossesTheBinderAndComesBackWithTheServiceAnswer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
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
        manager.startBindCard("tankey", Robolectric.buildActivity(Activity.class).setup().get());
        manager.setForwardInstructionImpl(new PreInstructionInterface() {
            @Override
            public void getInstructionList(String vin, PreInstructionCallback callback) {
                got.add("asked for instructions");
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
        manager.login(app, "user", "13800000000", login);
        for (int i = 0; i < 100 && !got.contains("login"); i++) {
            idle();
            Thread.sleep(20);
        }

        // The answers of a service with Bluetooth off, no car connected, no user logged in before the
        // last call, and no NFC on the phone.
        assertEquals("[1001002 sdk not login, 10002001 ble not open!, 7015001 carOpManager is null, "
                + "4001001 vin length error, 5002001 need to rebind user credential!, calibration step 1, "
                + "12001001 , asked for instructions, instructions, login]", got.toString());
    }
    @Test
    public void keyListFromTheKeyServerAfterLogin() throws Exception {
        String backend = standins.StandIns.start().get("jac.backend.url");
        standins.BackendStandIn.User user = new standins.BackendStandIn.User();
        user.userCode = user.phone = "13800000001";
        user.token = "token-1";
        standins.StandIns.backend.usersByToken.put(user.token, user);
        standins.BackendStandIn.Vehicle car = new standins.BackendStandIn.Vehicle();
        car.vin = "LJ1EFAUU0RG000009";
        car.keys.add("00112233445566778899AABBCCDDEEFF");
        standins.StandIns.backend.vehicles.put(car.vin, car);
        user.vins.add(car.vin);

        KPPManager manager = initialised();
        manager.login(RuntimeEnvironment.getApplication(), "user-1", user.phone, user.token,
                backend + "/api/bluetooth-control", login);
        for (int i = 0; i < 100 && !got.contains("login"); i++) {
            idle();
            Thread.sleep(20);
        }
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
        VehicleKeyData key = (VehicleKeyData) keys.poll(10, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(car.vin + " 00112233445566778899AABBCCDDEEFF 13800000001", key.vin + " " + key.dkId + " " + key.mobile);
        assertTrue(keys.isEmpty());
    }
    @Test
    public void recoversAfterTheServiceDiesAndTheWakeServiceReconnectsTheLastCar() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        com.fennetix.kppsdkv2.service.BleWakeUpService wake = KppServiceJobsTest.bluetoothReady();
        KPPManager manager = initialised();
        List<String> events = new java.util.concurrent.CopyOnWriteArrayList<>();
        manager.setBleEventImpl((mac, state, e) -> events.add(state.name()));
        manager.login(app, "user-1", "13800000000", login);
        KppServiceJobsTest.waitUntil(() -> got.contains("login"));
        com.fennetix.VehicleStandIn car = com.fennetix.VehicleStandIn.install("AA:BB:CC:DD:EE:03", "LJ1EFAUU0RG000003");
        service.putVehicle(car.vin, car.mac, car.name);
        manager.initBLE(app, new KPPBleInitCallback() {
            @Override
            public void BleInitSuccess() {
                manager.connectCar(car.vin, null);
            }

            @Override
            public void BleInitFailure(KPPException e) {
                got.add(failure(e));
            }
        });
        KppServiceJobsTest.waitUntil(() -> events.contains("CONNECTED"));
        assertTrue(String.valueOf(events), events.contains("CONNECTED"));

        // the service's process dies; the next one starts from what the first one stored
        com.fennetix.dkfjava.api.ShadowDkfBase.reset();
        com.fennetix.AppRuntime.Holder.INSTANCE.context = null;
        KPPService restarted = serviceForNextBind();
        events.clear();
        KPPManager.getServiceConnection(manager).onServiceDisconnected(new ComponentName(app, KPPService.class));
        KppServiceJobsTest.waitUntil(() -> serviceLogs.contains(KPPManager.TAG + ": recover sdk success"));
        assertTrue(serviceLogs.toString(), serviceLogs.contains(KPPManager.TAG + ": recover sdk success"));
        assertTrue(restarted.authManager.isReady() && restarted.bleManager.initialized);
        assertEquals(1, car.events.stream().filter("paired"::equals).count());

        // the wake service sees the car in reach: the restarted service connects the last car
        wake.scanCallback.onScanResult(android.bluetooth.le.ScanSettings.CALLBACK_TYPE_ALL_MATCHES,
                new android.bluetooth.le.ScanResult(android.bluetooth.BluetoothAdapter.getDefaultAdapter()
                        .getRemoteDevice(car.mac), null, -50, 0));
        KppServiceJobsTest.waitUntil(() -> events.contains("CONNECTED"));
        assertTrue(String.valueOf(events), events.contains("CONNECTED"));
        assertEquals(2, car.events.stream().filter("paired"::equals).count());

        // a wake-up service's recover broadcast: the manager takes up its service again
        serviceLogs.clear();
        app.sendBroadcast(new Intent(KPPManager.ACTION_RECOVER_SDK));
        KppServiceJobsTest.waitUntil(() -> serviceLogs.contains(KPPManager.TAG + ": recover sdk success"));
        assertTrue(serviceLogs.toString(), serviceLogs.contains(KPPManager.TAG + ": Rebind kpp service success"));
    }
}
