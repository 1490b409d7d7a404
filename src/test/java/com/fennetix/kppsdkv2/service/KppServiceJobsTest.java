/*
 * Robolectric tests that drive KPPService through its KppRemoteBinder and check the strings their
 * callbacks record, in the order the tests expect. login builds and authorises a fresh service.
 * startBle readies shadowed Bluetooth and location and starts BLE. pairedCar installs a
 * VehicleStandIn and registers it so that carOpManager appears. Callbacks append to shared lists,
 * and waitUntil pumps the main looper while other threads finish their work. freshProcess resets
 * process-wide SDK state before each test, and stopTimers cancels carOpManager's timers after it.
 * A few tests build the service alone to probe taskManager's queue or dkdStore's records.
 */
package com.fennetix.kppsdkv2.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;

import com.fennetix.BleEventCallback;
import com.fennetix.IConnectCallback;
import com.fennetix.InitBleCallback;
import com.fennetix.PendingCallback;
import com.fennetix.TreeNode;
import com.fennetix.TreeTask;
import com.fennetix.VehicleStandIn;
import com.fennetix.kppsdkv2.digitalkey.callback.BleEventInterface;

import com.fennetix.ILoginSdkCallback;
import com.fennetix.DkdCallback;
import com.fennetix.InitCallback;
import com.fennetix.KppRemoteBinder;
import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class KppServiceJobsTest {

    static final String VIN = "LJ1EFAUU0RG000001";
    static final String MAC = "AA:BB:CC:DD:EE:01";

    /**
     * Set by login or directly by a test; stopTimers reads service after every test, so a test
     * that never builds one leaves it null.
     */
    KPPService service;
    KppRemoteBinder binder;

    @Test
    public void initAndLogin() throws Exception {
        login();
        assertTrue(binder.isAuthorized());
    }

    /**
     * Polls at most 300 rounds, each idling the main looper for 20 ms and sleeping 10 ms, so it
     * gives up after about 3 s of real sleep. It returns silently on timeout, so callers must
     * assert the outcome themselves.
     */
    public static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            // Idling runs work posted to the main looper, which callbacks and SDK steps posted
            // there need in order to progress while the test thread waits.
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    /**
     * Builds a new service each time, so every caller starts from a fresh binder.
     * bindAuthenticator must run before registerTd, and the looper is idled between them so the
     * init callback can fire first.
     */
    void login() throws Exception {
        // Sends Robolectric's log output to stdout so SDK logs show up with the test output.
        org.robolectric.shadows.ShadowLog.stream = System.out;
        service = Robolectric.buildService(KPPService.class).create().get();
        binder = (KppRemoteBinder) service.onBind(new Intent());
        List<String> events = new ArrayList<>();
        binder.bindAuthenticator(null, new InitCallback.Stub() {
            public void onInitSuccess() {
                events.add("init ok");
            }

            public void onInitFailure(KPPException e) {
                events.add("init fail " + e.getCode() + " " + e.getDescription());
            }

            public void onRootCA(DkdCallback callback) {
            }
        });
        ShadowLooper.idleMainLooper();
        binder.registerTd("user-1", "13800000000", new ILoginSdkCallback.AutoLoginStub() {
            public void onSuccess() {
                events.add("login ok");
            }

            public void onFailure(int code, String message) {
                events.add("login fail " + code + " " + message);
            }
        });
        // At most 50 rounds of 20 ms sleep, about 1 s; stops as soon as both the init and the
        // login outcome are in.
        for (int i = 0; i < 50 && events.size() < 2; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // Exact list comparison: a failure string or a missing or reordered event shows in the
        // assertion message.
        assertEquals(List.of("init ok", "login ok"), events);
    }

    /** Bluetooth on, permissions given, the wake-up service bound: what registerODListener needs. */
    public static BleWakeUpService bluetoothReady() {
        Application app = RuntimeEnvironment.getApplication();
        // Grants both the location and the Bluetooth scan and connect permissions, so
        // registerODListener finds every permission it checks.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Location mode is set in secure settings and the GPS provider is enabled, so that both
        // location checks pass.
        Settings.Secure.putInt(app.getContentResolver(), "location_mode", Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        shadowOf((LocationManager) app.getSystemService("location")).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // A real BleWakeUpService instance, whose binder is registered below so that any
        // bindService with this intent receives it.
        BleWakeUpService wake = Robolectric.buildService(BleWakeUpService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, BleWakeUpService.class),
                new ComponentName(app, BleWakeUpService.class), wake.onBind(new Intent()));
        return wake;
    }

    /**
     * Needs login first, because it uses binder.
     */
    List<String> startBle() throws Exception {
        bluetoothReady();
        // Thread-safe list, because BLE events arrive on other threads while the test thread reads
        // it.
        List<String> events = new CopyOnWriteArrayList<>();
        // The event listener is registered before BLE init, so events raised during or after init
        // are recorded.
        binder.registerKcListener(new BleEventCallback.Stub() {
            public void onBleEvent(String mac, int state, int code, String description) {
                // The state int indexes BleEventInterface.State.values(). Code 0 gives the bare
                // state name such as "CONNECTED"; otherwise code and description follow, e.g.
                // "BUILD_SECURE_SESSION_FAILURE 10008001 Dk not exist".
                events.add(BleEventInterface.State.values()[state] + (code == 0 ? "" : " " + code + " " + description));
            }
        });
        List<String> init = new ArrayList<>();
        binder.registerODListener(new InitBleCallback.Stub() {
            public void onInitSuccess() {
                init.add("ble ok");
            }

            public void onInitFailure(int code, String description) {
                init.add("ble fail " + code + " " + description);
            }
        });
        // Waits for either outcome, then asserts it was success.
        waitUntil(() -> !init.isEmpty());
        assertEquals(List.of("ble ok"), init);
        return events;
    }

    /**
     * Turns each PendingCallback outcome into one string: data as "data " plus hex (e.g. "data
     * 900010"), errors as "error code description".
     */
    static PendingCallback.Stub recorder(List<String> out) {
        return new PendingCallback.Stub() {
            public void onData(byte[] data) {
                out.add("data " + com.fennetix.HexUtils.toHex(data));
            }

            public void onError(KPPException e) {
                out.add("error " + e.getCode() + " " + e.getDescription());
            }
        };
    }

    @org.junit.Before
    public void freshProcess() {
        // the SDK keeps process-wide state (the FastBle runtime, the native library's keys)
        com.fennetix.dkfjava.api.ShadowDkfBase.reset();
        // Clears the context held by AppRuntime's holder, so no context from an earlier test stays
        // there.
        com.fennetix.AppRuntime.Holder.INSTANCE.context = null;
    }

    @org.junit.After
    public void stopTimers() {
        // the SDK's operation and build timers outlive a test; they would drop the next test's session
        if (service != null && service.carOpManager != null) {
            // All three carOpManager timers; each may still be null if the test never reached the
            // step that creates it.
            for (java.util.Timer t : new java.util.Timer[]{service.carOpManager.operationTimer,
                    service.carOpManager.buildTimer, service.carOpManager.keepAliveTimer}) {
                if (t != null) {
                    t.cancel();
                }
            }
        }
    }

    /**
     * Uses a second MAC and VIN instead of the defaults.
     */
    @Test
    public void lockWithoutDeviceKeyFailsToBuildTheSession() throws Exception {
        login();
        List<String> events = startBle();
        pairedCar("AA:BB:CC:DD:EE:02", "LJ1EFAUU0RG000002");
        // A lock with no device key stored must end in the SDK's build failure event.
        lockFailsToBuildTheSessionForWantOfTheDeviceKey("LJ1EFAUU0RG000002", events);
    }

    @Test
    public void aHeartThatCannotBePackedDoesNotHoldBackTheNextCommand() throws Exception {
        login();
        List<String> events = startBle();
        pairedCar(MAC, VIN);
        // no secure session yet: packing the heart beat throws at once
        service.carOpManager.startHeart();
        // If the failed heartbeat held back the queue, this lock would never reach the
        // session-build failure and the wait inside would time out.
        lockFailsToBuildTheSessionForWantOfTheDeviceKey(VIN, events);
    }

    /**
     * Checks that a finished task leaves tasksByClass only after the lock that addTask holds is
     * released.
     */
    @Test
    public void aTaskThatEndsWhileAnotherIsBeingAddedLeavesTheQueueUntilTheAddIsDone() throws Exception {
        // No login: the task queue works without authentication.
        service = Robolectric.buildService(KPPService.class).create().get();
        CountDownLatch running = new CountDownLatch(1);
        CountDownLatch finish = new CountDownLatch(1);
        // The task signals that it is running, then blocks until the test lets it finish.
        TreeTask task = new TreeTask() {
            public void execute() throws Exception {
                running.countDown();
                finish.await();
            }
        };
        service.addTask(task);
        // Ensures the task is inside execute before the test takes the lock.
        assertTrue(running.await(5, TimeUnit.SECONDS));
        // The queue list is looked up by the task's own anonymous class.
        List<TreeNode<TreeTask>> queued = service.taskManager.tasksByClass.get(task.getClass());
        // this thread holds the queue as addTask does while it links a new task to the queued ones
        synchronized (service.taskManager.tasksByClass) {
            // Lets the task end while this thread still holds the lock. For the 300 ms of sleep
            // the task stays queued, so size is 1.
            finish.countDown();
            Thread.sleep(300);
            assertEquals(1, queued.size());
        }
        // Once the lock is released the finished task is removed.
        waitUntil(queued::isEmpty);
        assertTrue(queued.isEmpty());
    }

    /**
     * FailingStep waits on hold, so StepAfterFailure is already queued behind it when it throws.
     */
    @Test
    public void aTaskAfterAFailedOneGetsTheFailureInsteadOfRunning() throws Exception {
        service = Robolectric.buildService(KPPService.class).create().get();
        CountDownLatch hold = new CountDownLatch(1);
        List<String> seen = new CopyOnWriteArrayList<>();
        service.addTask(new FailingStep(hold));
        StepAfterFailure next = new StepAfterFailure(seen);
        service.addTask(next);
        // Released only after both tasks are added, so the failure reaches a queued dependent.
        hold.countDown();
        // Waits for both the callback and the removal of the dependent from its queue.
        waitUntil(() -> !seen.isEmpty() && service.taskManager.tasksByClass.get(next.getClass()).isEmpty());
        // The dependent never executed: it got only onError, with the failure's message and
        // finalFail true.
        assertEquals(List.of("onError failed true"), seen);
        assertTrue(service.taskManager.tasksByClass.get(next.getClass()).isEmpty());
    }

    /**
     * Blocks on the latch, then always throws an Exception with the message "failed".
     */
    static class FailingStep extends TreeTask {
        final CountDownLatch hold;

        FailingStep(CountDownLatch hold) {
            this.hold = hold;
        }

        public void execute() throws Exception {
            hold.await();
            throw new Exception("failed");
        }
    }

    /**
     * Orders this task after FailingStep with cascadeFail set; the test shows that FailingStep's
     * failure then goes to onError instead of execute.
     */
    @com.fennetix.libtask.annotation.After(value = FailingStep.class, cascadeFail = true)
    static class StepAfterFailure extends TreeTask {
        final List<String> seen;

        StepAfterFailure(List<String> seen) {
            this.seen = seen;
        }

        public void execute() {
            seen.add("execute");
        }

        public void onError(Exception e, boolean finalFail) {
            seen.add("onError " + e.getMessage() + " " + finalFail);
        }
    }

    /** The car in reach, known to the service and registered: the service connects and pairs with it. */
    private VehicleStandIn pairedCar(String mac, String vin) throws Exception {
        VehicleStandIn car = VehicleStandIn.install(mac, vin);
        service.putVehicle(vin, car.mac, car.name);
        binder.registerPc(vin, null);
        // Returns as soon as carOpManager exists; a caller that needs the live connection waits
        // for it further, as preInstructionsSyncThroughTheCar does.
        waitUntil(() -> service.carOpManager != null);
        return car;
    }

    /** A lock is asked for with no device key stored: building its secure session fails with the SDK's error. */
    private void lockFailsToBuildTheSessionForWantOfTheDeviceKey(String vin, List<String> events) throws Exception {
        // The recorder's answers are not checked; the outcome is read from the BLE events instead.
        binder.storeBytes(vin, new byte[]{0x10, 0x01}, recorder(new CopyOnWriteArrayList<>()));
        waitUntil(() -> events.stream().anyMatch(e -> e.startsWith("BUILD_SECURE_SESSION_FAILURE")));
        // Requires the exact code and description, and prints all events if they are missing.
        assertTrue(String.valueOf(events), events.contains("BUILD_SECURE_SESSION_FAILURE 10008001 Dk not exist"));
    }

    @Test
    public void bleJobsAgainstTheCar() throws Exception {
        login();
        List<String> events = startBle();
        VehicleStandIn car = pairedCar(MAC, VIN);
        assertTrue(String.valueOf(events), events.contains("CONNECTED"));
        assertTrue(car.events.toString(), car.events.contains("paired"));

        // a plain command needs a secure session: the SDK's own error
        List<String> answers = new CopyOnWriteArrayList<>();
        binder.sendBytes(new byte[]{0x01, 0x02}, recorder(answers));
        waitUntil(() -> !answers.isEmpty());
        // Before any session, sendBytes fails with 7012001 "not build secure session".
        assertEquals(List.of("error 7012001 not build secure session"), answers);

        // the device key the key server would have issued (cert install needs the server's chain)
        com.fennetix.kppsdkv2.digitalkey.AuthType type = new com.fennetix.kppsdkv2.digitalkey.AuthType("SEAMLESS,2");
        service.dkdStore.saveAuthType(type);
        List<Object> bound = new CopyOnWriteArrayList<>();
        // Records "bound" or the exception itself, so a failure shows its cause in the assertion
        // below.
        service.authManager.bindAndAuthenticate(service.uAuthApi, "user-1", "user", "13800000000", "123456", type)
                .addCallback(new com.fennetix.ResultCallback<String>() {
                    public void onSuccess(String attestation) {
                        bound.add("bound");
                    }

                    public void onFailure(Exception e) {
                        bound.add(e);
                    }
                });
        waitUntil(() -> !bound.isEmpty());
        assertEquals(List.of("bound"), bound);
        // One dkdMap.txt record is a JSON object followed by "###", the separator that joins
        // records in the key-record test.
        service.dkdStore.writeFile("dkdMap.txt", new org.json.JSONObject().put("authType", type.getAuthTypeValue())
                .put("hash", "00112233445566778899AABBCCDDEEFF").put("sn", "user-1") + "###");
        answers.clear();
        binder.storeBytes(VIN, new byte[]{0x10, 0x01}, recorder(answers));
        waitUntil(() -> !answers.isEmpty());
        // Event lists are printed for diagnosis only; nothing is asserted on this output.
        System.out.println("CAR EVENTS " + car.events);
        System.out.println("BLE EVENTS " + events);
        assertTrue(car.hasSecureSession());
        assertEquals(List.of("data 900010"), answers);

        // a plain command inside the session, then a continued one
        answers.clear();
        // (binder calls come on a binder thread: the plain command blocks its caller until the answer)
        new Thread(() -> {
            try {
                binder.sendBytes(new byte[]{0x20, 0x07}, recorder(answers));
            } catch (Exception e) {
                // An exception is also recorded, so the wait ends and the assertion shows it.
                answers.add(e.toString());
            }
        }).start();
        waitUntil(() -> !answers.isEmpty());
        assertEquals(List.of("data 900020"), answers);
        answers.clear();
        // Continued command: success comes as onContinue with no data.
        binder.sendBytesQc(new byte[]{0x21}, new com.fennetix.IContinueOperationCallback.Stub() {
            public void onContinue() {
                answers.add("continued");
            }

            public void onError(KPPException e) {
                answers.add("error " + e.getCode() + " " + e.getDescription());
            }
        });
        waitUntil(() -> !answers.isEmpty());
        assertEquals(List.of("continued"), answers);

        // the car reports a status change
        List<String> status = new CopyOnWriteArrayList<>();
        // Status reports from the car arrive as raw bytes, recorded as hex.
        binder.registerBdListener(new com.fennetix.IVehicleStatusCallback.Stub() {
            public void onStatus(byte[] cmd) {
                status.add(com.fennetix.HexUtils.toHex(cmd));
            }
        });
        car.reportStatus(new byte[]{0x01, 0x02, 0x03});
        waitUntil(() -> !status.isEmpty());
        assertEquals(List.of("010203"), status);

        // heart beat inside the session
        service.carOpManager.startHeart();
        waitUntil(() -> car.events.contains("heart"));
        assertTrue(car.events.toString(), car.events.contains("heart"));

        // the car drops the link; connecting again rebuilds the session for the next command
        car.disconnect();
        // The car's drop must show up as a DISCONNECTED BLE event, and the car side loses the
        // session.
        waitUntil(() -> events.contains("DISCONNECTED"));
        assertTrue(String.valueOf(events), events.contains("DISCONNECTED"));
        assertTrue(!car.hasSecureSession());
        // an accidental drop of the last car: the SDK connects again by itself
        events.clear();
        // Reconnection means CONNECTED again and "paired" seen twice by the car: once at first
        // pairing, once after the drop.
        waitUntil(() -> events.contains("CONNECTED") && car.events.stream().filter("paired"::equals).count() == 2);
        // Also waits for the connection object itself, so the next command goes over the new link.
        waitUntil(() -> service.carOpManager.bleConnection != null && service.carOpManager.bleConnection.connected);
        assertTrue(String.valueOf(events), events.contains("CONNECTED"));
        answers.clear();
        // A second lock command, sent while the phone still holds the old session.
        binder.storeBytes(VIN, new byte[]{0x11, 0x01}, recorder(answers));
        waitUntil(() -> !answers.isEmpty());
        // the phone still held the session: the car refuses it, the SDK revokes it and builds a new one
        assertEquals(List.of("error 7012001 secure session revoked"), answers);
        // After the revocation, the SDK is seen starting a new session build.
        waitUntil(() -> events.contains("BUILDING_SECURE_SESSION"));
        assertTrue(String.valueOf(events), events.contains("BUILDING_SECURE_SESSION"));
        System.out.println("CAR EVENTS " + car.events);
        System.out.println("BLE EVENTS " + events);
    }

    @Test
    public void connectedHandlerWithoutDeviceDoesNotCrash() throws Exception {
        login();
        // Precondition: no connected device is set after login.
        assertEquals(null, service.bleManager.connectedDevice);
        com.fennetix.BindingSession.handleBleConnected(service.bleManager);
        // Even with no device, the handler leaves a proximity listener in place.
        assertTrue(service.bleManager.proximityListener != null);
    }

    @Test
    public void shareAndRevokeSignatures() throws Exception {
        login();
        // Int form of AuthType; bleJobsAgainstTheCar builds the same setup from the string
        // "SEAMLESS,2".
        com.fennetix.kppsdkv2.digitalkey.AuthType type = new com.fennetix.kppsdkv2.digitalkey.AuthType(2); // seamless, BLE
        service.dkdStore.saveAuthType(type);
        List<Object> bound = new CopyOnWriteArrayList<>();
        service.authManager.bindAndAuthenticate(service.uAuthApi, "user-1", "user", "13800000000", "123456", type)
                .addCallback(new com.fennetix.ResultCallback<String>() {
                    public void onSuccess(String attestation) {
                        bound.add("bound");
                    }

                    public void onFailure(Exception e) {
                        bound.add(e);
                    }
                });
        waitUntil(() -> !bound.isEmpty());
        assertEquals(List.of("bound"), bound);
        service.dkdStore.writeFile("dkdMap.txt", new org.json.JSONObject().put("authType", type.getAuthTypeValue())
                .put("hash", "00112233445566778899AABBCCDDEEFF").put("sn", "user-1") + "###");

        List<String> out = new CopyOnWriteArrayList<>();
        // Validity window in epoch milliseconds, 86_400_000 ms apart, i.e. 24 hours. The callback
        // records only whether the signed data is non-empty.
        binder.startTransfer(VIN, 1_700_000_000_000L, 1_700_086_400_000L, 1L, "13900000000", 3, 2,
                new com.fennetix.ShareCallback.ShareCallbackStub() {
                    public void signSuccess(String data) {
                        out.add("share signed " + (data != null && !data.isEmpty()));
                    }

                    public void signFailure(KPPException e) {
                        out.add("share fail " + e.getCode() + " " + e.getDescription());
                    }
                });
        // The share result is awaited before the revoke request, so the order in out is fixed.
        waitUntil(() -> !out.isEmpty());
        binder.requestWithVc(VIN, 2, new com.fennetix.IDkRevokeReqCallback.DkRevokeReqCallbackStub() {
            public void onRevokeSuccess(String data) {
                out.add("revoke signed " + (data != null && !data.isEmpty()));
            }

            public void onRevokeFailure(KPPException e) {
                out.add("revoke fail " + e.getCode() + " " + e.getDescription());
            }
        });
        // Waits for the second entry, the revoke outcome.
        waitUntil(() -> out.size() > 1);
        assertEquals(List.of("share signed true", "revoke signed true"), out);
    }

    @Test
    public void removingAKeyRecordKeepsTheOtherRecordsWhenOneLacksItsType() throws Exception {
        login();
        // Two records: the second has no authType.
        service.dkdStore.writeFile("dkdMap.txt", new org.json.JSONObject().put("authType", "SEAMLESS,2")
                .put("hash", "00112233445566778899AABBCCDDEEFF").put("sn", "user-1") + "###"
                + new org.json.JSONObject().put("hash", "FFEEDDCCBBAA99887766554433221100").put("sn", "user-1") + "###");
        // Removes a type present in neither record; the record without a type must not make the
        // store drop the others.
        service.dkdStore.removeDkdByAuthType("SEAMLESS,3");
        // The first record is still found by its type.
        assertEquals("00112233445566778899AABBCCDDEEFF", service.dkdStore.findHashByAuthType("SEAMLESS,2"));
    }

    @Test
    public void calibrationDownloadThroughTheApp() throws Exception {
        login();
        List<String> out = new CopyOnWriteArrayList<>();
        List<com.fennetix.kppsdkv2.digitalkey.entity.CalibrationData> served = List.of(
                new com.fennetix.kppsdkv2.digitalkey.entity.CalibrationData(VIN, "VC01", "h1", "0102030405"));
        // the app side downloads from its server and hands the data over
        binder.registerYcListener(new com.fennetix.IDownloadCalibrationData.Stub() {
            public void downloadCalibrationData(com.fennetix.IGetCalibrationDataCallback callback) throws android.os.RemoteException {
                out.add("asked for the list");
                // The whole-list request is answered through onSuccess; the named request below
                // answers through onUpdate.
                callback.onSuccess(served);
            }

            public void downloadCalibrationDataList(List<String> names, com.fennetix.IGetCalibrationDataCallback callback) throws android.os.RemoteException {
                out.add("asked for " + names);
                callback.onUpdate(served);
            }
        });
        // Registering the calibration listener is what starts the download here: the test calls
        // nothing else before waiting.
        binder.registerXcListener(new com.fennetix.CalibrationListener.Stub() {
            public void onSuccess() {
                out.add("calibrated");
            }

            public void onFailure(KPPException e) {
                out.add("fail " + e.getCode() + " " + e.getDescription());
            }
        });
        waitUntil(() -> out.contains("calibrated"));
        assertTrue(String.valueOf(out), out.contains("calibrated"));
        // The SDK asked the app for the list named by this car's VIN.
        assertTrue(String.valueOf(out), out.contains("asked for [" + VIN + "]"));
        String saved = com.fennetix.KppConstants.readFile(com.fennetix.BindingSession.CALIBRATION_FILE);
        // The served data ends up in the calibration file.
        assertTrue(String.valueOf(saved), saved != null && saved.contains("0102030405"));
    }
    @Test
    public void preInstructionsSyncThroughTheCar() throws Exception {
        login();
        startBle();
        VehicleStandIn car = VehicleStandIn.install(MAC, VIN);
        service.putVehicle(VIN, MAC, car.name);
        binder.registerPc(VIN, null);
        // Unlike pairedCar, waits for the live connection before syncing instructions.
        waitUntil(() -> service.carOpManager != null && service.carOpManager.bleConnection != null
                && service.carOpManager.bleConnection.connected);
        // one instruction from the key server: flag, signature flag, ssc 7, type, padding
        String instruction = android.util.Base64.encodeToString(java.nio.ByteBuffer.allocate(14)
                .order(java.nio.ByteOrder.LITTLE_ENDIAN).put((byte) 1).put((byte) 0).putInt(7).putInt(0x70000003).array(), 0);
        List<String> out = new CopyOnWriteArrayList<>();
        // App-side provider: registerCallback hands out instructions, and registerCallbackWithList
        // receives the car's responses to upload.
        binder.registerWdListener(new com.fennetix.IPreInstructionInterface.PreInstructionServiceStub() {
            public void registerCallback(String vin, com.fennetix.InstructionCallback cb) throws android.os.RemoteException {
                java.util.Map<String, ArrayList<String>> map = new java.util.HashMap<>();
                // The single Base64 instruction: 10 bytes of fields followed by 4 zero bytes of
                // padding in the 14-byte buffer.
                map.put(VIN, new ArrayList<>(List.of(instruction)));
                cb.onResult(map);
            }

            public void registerCallbackWithList(String vin, List<String> responses, com.fennetix.InstructionCallback cb) throws android.os.RemoteException {
                // The first response is Base64-decoded and recorded as hex.
                out.add("uploaded " + com.fennetix.HexUtils.toHex(android.util.Base64.decode(responses.get(0), 0)));
                cb.onMessage(vin);
            }

            public void forwardInstructionSuccess() {
                out.add("synced");
            }

            public void notifyStatus(int code, String message) {
                out.add("fail " + code + " " + message);
            }
        });
        // registerXd starts the sync; its success is recorded first, as "list".
        binder.registerXd(VIN, new com.fennetix.RemoteApi.RemoteCallbackStub() {
            public void onSuccess() {
                out.add("list");
            }

            public void onFailure(KPPException e) {
                out.add("list fail " + e.getCode());
            }
        });
        waitUntil(() -> out.contains("synced"));
        // The car received the instruction, identified by its ssc 7.
        assertTrue(car.events.toString(), car.events.contains("instruction 7"));
        // Exact order: list fetched, response uploaded, then sync success.
        assertEquals(List.of("list", "uploaded 010000000007000000", "synced"), out);
    }
    @Test
    public void xiaomiWakeUpBringsTheSdkBackAndAsksTheAppToRecover() throws Exception {
        login();
        // the service's process ended; the system starts the wake-up service for a car it saw
        com.fennetix.dkfjava.api.ShadowDkfBase.reset();
        com.fennetix.AppRuntime.Holder.INSTANCE.context = null;
        Application app = RuntimeEnvironment.getApplication();
        bluetoothReady();
        service = Robolectric.buildService(KPPService.class).create().get();
        binder = (KppRemoteBinder) service.onBind(new Intent());
        // Binding to KPPService now yields this new instance's binder, so the wake-up service
        // reaches it.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, KPPService.class),
                new ComponentName(app, KPPService.class), binder);
        VehicleStandIn.install(MAC, VIN);
        // A scan result for the car's MAC, with RSSI -50 and timestamp 0, passed in the
        // "ScanResult" extra.
        Intent seen = new Intent("serviceAction").putExtra("ScanResult", new android.bluetooth.le.ScanResult(
                BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC), null, -50, 0));
        // Started with flags 0 and startId 1.
        Robolectric.buildService(XiaomiWakeUpService.class, seen).create().startCommand(0, 1);
        waitUntil(() -> service.bleManager.initialized);
        // After the wake-up, the service is busy, authorised and BLE-initialised again.
        assertTrue(binder.isBusy() && binder.isAuthorized() && service.bleManager.initialized);
        // The app is asked to recover through a broadcast with this action.
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> "com.fennetix.kppsdk.action.RECOVER_SDK".equals(i.getAction())));
    }
}
