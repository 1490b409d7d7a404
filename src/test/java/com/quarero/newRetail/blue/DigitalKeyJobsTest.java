/*
 * Drives the app's digital-key screens end to end under Robolectric, against BackendStandIn for
 * the server side and the key SDK's KPPService bound in-process. Each test resets the app's and
 * the SDK's singletons in the @Before method, signs in as its own phone number, and then starts
 * screens with start(). It waits for background work with waitUntil, which alternates real sleeps
 * with main-looper time. The car-facing tests share a chain of helpers: keyReady, then
 * keyScreenConnected, then openSecureChannel. These fill the car and standIn fields that the tests
 * then read, so that order must be kept.
 */
package com.quarero.newRetail.blue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Looper;

import com.fennetix.BinderCallbackMarshallingTest;
import com.fennetix.kppsdkv2.service.KPPService;
import com.fennetix.kppsdkv2.service.KppServiceJobsTest;
import com.google.gson.JsonObject;
import com.quarero.newRetail.activity.MainActivity;
import com.quarero.newRetail.constant.ConstantHttp;
import com.quarero.newRetail.utils.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standins.BackendStandIn;
import standins.StandIns;

/** The digital-key jobs of the app against the backend stand-in and the SDK's car stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DigitalKeyJobsTest {
    /**
     * Counter behind PHONE: each test instance takes the next value, so the first gets 5101 and
     * signs in as "13800005101", the next as "13800005102", keeping one test's vehicles and grants
     * at the backend apart from another's.
     */
    static final java.util.concurrent.atomic.AtomicInteger USERS = new java.util.concurrent.atomic.AtomicInteger(5100);
    /** Each test signs in as a user of its own, with cars of its own at the backend stand-in. */
    final String PHONE = "1380000" + USERS.incrementAndGet();

    /**
     * Set only by keyService(); null in tests that never bind the key SDK, which is why stopTimers
     * checks it before touching the operation timers.
     */
    KPPService service;

    /**
     * Runs before every test: points the app's HTTP host at the backend's URL, then clears each
     * static that would otherwise carry one test's key library, SDK manager, app config and
     * Bluetooth flags into the next.
     */
    @Before
    public void backend() {
        // StandIns.start() must come first: the host set on the next line is read from
        // StandIns.backend, which it provides.
        StandIns.start();
        ConstantHttp.setHttpHostCurrentGlobal(StandIns.backend.url());
        // each test is a fresh process: the key library, the SDK's one manager and the app's key flags
        com.fennetix.dkfjava.api.ShadowDkfBase.reset();
        com.fennetix.AppRuntime.Holder.INSTANCE.context = null;
        // Dropping the manager's service and its initializing flag makes the next bind start from
        // scratch instead of reusing a previous test's KPPService.
        com.fennetix.kppsdkv2.digitalkey.KPPManager.getInstance().kppService = null;
        com.fennetix.kppsdkv2.digitalkey.KPPManager.setInitializing(com.fennetix.kppsdkv2.digitalkey.KPPManager.getInstance(), false);
        BlueControlHelpUtils.getInstance().cleanUserDataSdk();
        com.quarero.newRetail.constant.Config.clear();
        BlueControlHelpUtils.getInstance().setBlueToothInitSuccess(false);
        // the router keeps the first application and main-thread handler of the JVM: this test's
        try {
            // The router class is looked up by name and its two static fields are written with
            // set(null, ...), so this only works while those fields stay static and keep these
            // names.
            Class<?> router = Class.forName("com.alibaba.android.arouter.launcher._ARouter");
            java.lang.reflect.Field context = router.getDeclaredField("mContext");
            java.lang.reflect.Field handler = router.getDeclaredField("mHandler");
            context.setAccessible(true);
            handler.setAccessible(true);
            // Without this, screens opened through the router would start with an earlier test's
            // application and handler, and getNextStartedActivity on this test's application would
            // never see them.
            context.set(null, RuntimeEnvironment.getApplication());
            handler.set(null, new android.os.Handler(Looper.getMainLooper()));
        } catch (ReflectiveOperationException e) {
            // A reflection failure fails the whole setup at once, instead of letting tests run on
            // a router bound to a stale application.
            throw new AssertionError(e);
        }
    }

    /** Each test is a fresh process: the application starts the file log anew, in the test's own folders. */
    @org.junit.BeforeClass
    public static void logNotStarted() {
        // Clearing the logger's mInitialized flag makes the application initialise file logging
        // again in this test's cache folders; remoteParkingWritesItsLinesToTheLogFileTheAppStarted
        // relies on this to find exactly one log file.
        org.robolectric.util.ReflectionHelpers.setStaticField(com.daldavia.util.log.Logging.class, "mInitialized", false);
    }

    /**
     * Runs after every test: resets the log flag again and cancels the SDK's three timers, any of
     * which may be null when no car operation was built.
     */
    @org.junit.After
    public void stopTimers() {
        logNotStarted();
        // the SDK's operation timers outlive a test; they would drop the next test's session
        if (service != null && service.carOpManager != null) {
            // The loop walks the three Timer fields of carOpManager; cancel() stops a Timer's
            // thread from firing later tasks into the next test.
            for (java.util.Timer t : new java.util.Timer[]{service.carOpManager.operationTimer,
                    service.carOpManager.buildTimer, service.carOpManager.keepAliveTimer}) {
                if (t != null) {
                    t.cancel();
                }
            }
        }
    }

    /** The key SDK's service, reached by the app's KPPManager through a Binder proxy. */
    void keyService() {
        // Builds and starts the service, then registers its binder with the application's shadow,
        // so the app's bindService call for this intent connects to the KPPService component and
        // receives the binder passed through BinderCallbackMarshallingTest.remote. Must run before
        // the app first binds, as keyReady does.
        Application app = RuntimeEnvironment.getApplication();
        service = Robolectric.setupService(KPPService.class);
        Binder binder = (Binder) service.onBind(new Intent(app, KPPService.class));
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, KPPService.class),
                new ComponentName(app, KPPService.class), BinderCallbackMarshallingTest.remote(binder));
    }

    /**
     * Polls up to 400 rounds, each sleeping 20 ms of real time for background threads and then
     * running 50 ms of main-looper time. That comes to at most about 8 s real and 20 s looper
     * time. It returns quietly when time runs out, so callers assert the condition again
     * afterwards.
     */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** The user's first vehicle at the backend stand-in. */
    static BackendStandIn.Vehicle firstCar(String phone) {
        // Looks the user up by phone in usersByCode and takes index 0 of that user's vehicles; it
        // throws if signIn has not created the user or the user has no vehicles.
        return StandIns.backend.vehiclesOf(StandIns.backend.usersByCode.get(phone)).get(0);
    }

    /** The next screen the app starts (the router may hand it on from its own thread). */
    static Intent nextScreen() throws InterruptedException {
        // A one-element array lets the lambda keep the intent it polled, since
        // getNextStartedActivity removes each intent from the queue it returns.
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The first row of a list once it has rows, laid out as on a screen. */
    static android.view.View firstRow(androidx.recyclerview.widget.RecyclerView rows) throws InterruptedException {
        // Waits for an adapter with at least one item; measure(0, 0) passes unspecified specs and
        // layout gives a 1080 by 1920 box, so the RecyclerView creates child views and
        // getChildAt(0) returns the first row instead of null.
        waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        return rows.getChildAt(0);
    }

    /**
     * Sets the intent's class to the screen, then setup() takes the activity through create, start
     * and resume before it is returned.
     */
    static <T extends android.app.Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /**
     * Signs in, opens the car list and checks that its first row shows the VIN of the user's first
     * backend vehicle.
     */
    @Test
    public void carListShowsTheKeyServersCarsAndHandsBackThePickedOne() throws Exception {
        com.quarero.newRetail.activity.MainActivityTest.signIn(PHONE);
        BackendStandIn.Vehicle car = firstCar(PHONE);
        com.quarero.newRetail.blue.digital_key.BluetoothCarListActivity list =
                start(com.quarero.newRetail.blue.digital_key.BluetoothCarListActivity.class, new Intent());
        androidx.recyclerview.widget.RecyclerView rows = list.findViewById(com.quarero.newRetail.R.id.id_recyclerView);
        android.view.View row = firstRow(rows);
        assertEquals(car.vin, ((android.widget.TextView) row.findViewById(com.quarero.newRetail.R.id.tv_car_vin)).getText().toString());

        // Clicking the row must set result code 275 with the VIN under the CONTROL_APP_VIN extra,
        // and finish the list.
        row.performClick();
        assertEquals(275, shadowOf(list).getResultCode());
        assertEquals(car.vin, shadowOf(list).getResultIntent().getStringExtra("CONTROL_APP_VIN"));
        assertTrue(list.isFinishing());
    }

    /**
     * Needs no sign-in: only the park screen's creation is logged and then flushed.
     */
    @Test
    public void remoteParkingWritesItsLinesToTheLogFileTheAppStarted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        start(com.quarero.newRetail.blue.digital_key.RemoteControlParkActivity.class, new Intent());
        // The second argument forces the write, so the buffered lines reach the file before it is
        // read below.
        com.daldavia.util.log.Logging.flush(null, true);
        // Exactly one file is expected under the external cache's kt_log/log, with the ktlog_
        // prefix; a second initialisation in the same folder would add another file.
        java.io.File[] files = new java.io.File(app.getExternalCacheDir(), "kt_log/log").listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName(), files[0].getName().startsWith("ktlog_"));
        String text = new String(java.nio.file.Files.readAllBytes(files[0].toPath()), java.nio.charset.StandardCharsets.UTF_8);
        assertTrue(text, text.contains("[RemoteControlParkActivity] ktlog-onCreate"));
        assertTrue(text, text.contains("the log has been flushed here"));
    }

    /**
     * keyReady leaves the SDK signed in with a ready authenticator; each console button after that
     * is checked by the screen it opens or by the state it leaves in the service.
     */
    @Test
    public void keyConsoleRunsItsActions() throws Exception {
        com.quarero.newRetail.blue.control.BlueControlActivity console = keyReady();
        assertTrue(service.authManager.isReady());

        console.findViewById(com.quarero.newRetail.R.id.blueConnect).performClick();
        // The connect button initialises the SDK's BLE manager on its own thread, hence the wait
        // before the assertion.
        waitUntil(() -> service.bleManager.initialized);
        assertTrue(service.bleManager.initialized);

        // the activation dialog's steps, the key screen, the share list and the sign-in
        console.findViewById(com.quarero.newRetail.R.id.blueKey).performClick();
        // Each dialog() call re-reads the latest dialog, so after the activation button is clicked
        // the tip message is read from whichever dialog is then on top.
        dialog().findViewById(com.quarero.newRetail.R.id.btn_tip_active).performClick();
        assertEquals("正在建立蓝牙连接通道...", ((android.widget.TextView) dialog().findViewById(com.quarero.newRetail.R.id.tv_tip_message)).getText().toString());
        dialog().dismiss();
        console.findViewById(com.quarero.newRetail.R.id.operationCar).performClick();
        // Each nextScreen() takes one intent off the started-activities queue, so the order of the
        // clicks decides which intent each assertion sees.
        assertEquals(com.quarero.newRetail.blue.digital_key.BluetoothDigitalKeyActivity.class.getName(), nextScreen().getComponent().getClassName());
        console.findViewById(com.quarero.newRetail.R.id.blueDownKey).performClick();
        assertEquals(com.quarero.newRetail.blue.blue_auth.BluetoothAuthorizationActivity.class.getName(), nextScreen().getComponent().getClassName());
        console.findViewById(com.quarero.newRetail.R.id.login).performClick();
        Intent login = nextScreen();
        assertEquals(com.quarero.newRetail.activity.LoginActivity.class.getName(), login.getComponent().getClassName());
        // The sign-in screen is expected to carry the extra "blue" set to true; the default false
        // makes a missing extra fail.
        assertTrue(login.getBooleanExtra("blue", false));

        // closing the SDK signs its user out
        console.findViewById(com.quarero.newRetail.R.id.functionEnd).performClick();
        // The close button signs the SDK out asynchronously; userId turning null is the signal
        // waited for.
        waitUntil(() -> service.userId == null);
        assertEquals(null, service.userId);
    }

    @Test
    public void shareListShowsTheGrantsAndAnEmptyPhoneIsRefused() throws Exception {
        com.quarero.newRetail.activity.MainActivityTest.signIn(PHONE);
        BackendStandIn.Vehicle car = firstCar(PHONE);
        JsonObject grant = new JsonObject();
        grant.addProperty("sharedMobile", "13900000002");
        grant.addProperty("keyType", 2);
        grant.addProperty("startTime", "1700000000000");
        grant.addProperty("endTime", "1700086400000");
        car.keys.add("DK-share-1");
        // The key id must appear both in keys and as the key of keyRecords for the backend to
        // return the grant's details.
        car.keyRecords.put("DK-share-1", grant);

        com.quarero.newRetail.blue.blue_auth.BluetoothAuthorizationActivity shares = start(
                com.quarero.newRetail.blue.blue_auth.BluetoothAuthorizationActivity.class, new Intent().putExtra("vin", car.vin));
        androidx.recyclerview.widget.RecyclerView rows = shares.findViewById(com.quarero.newRetail.R.id.rv_blue_auth);
        android.view.View row = firstRow(rows);
        assertEquals(car.vin, ((android.widget.TextView) row.findViewById(com.quarero.newRetail.R.id.tv_car_no)).getText().toString());
        // With one row listed, the empty-list layout stays GONE.
        assertEquals(android.view.View.GONE, shares.findViewById(com.quarero.newRetail.R.id.layout_blue_auth_empty).getVisibility());

        // the grant opens in the detail screen with the phone it went to
        row.performClick();
        Intent detail = nextScreen();
        com.quarero.newRetail.blue.blue_auth_detail.BluetoothAuthDetailActivity opened =
                start(com.quarero.newRetail.blue.blue_auth_detail.BluetoothAuthDetailActivity.class, detail);
        assertEquals("13900000002", ((android.widget.EditText) opened.findViewById(com.quarero.newRetail.R.id.tvPhone)).getText().toString());

        // a new share with no phone number is refused before anything is sent
        int before = car.keys.size();
        // status 3 with a VIN opens the detail screen with an empty phone field.
        com.quarero.newRetail.blue.blue_auth_detail.BluetoothAuthDetailActivity add = start(
                com.quarero.newRetail.blue.blue_auth_detail.BluetoothAuthDetailActivity.class,
                new Intent().putExtra("status", 3).putExtra("vin", car.vin));
        add.findViewById(com.quarero.newRetail.R.id.btn_sure_auth).performClick();
        // The toast is posted on the main looper, so it is idled before the latest toast text is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请先填写手机号", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(before, car.keys.size());
    }

    /** Signs in, then runs the key console's chain: the SDK started, signed in, its authenticator set. */
    com.quarero.newRetail.blue.control.BlueControlActivity keyReady() throws Exception {
        // Order matters: Bluetooth made ready and the service registered before sign-in, so the
        // console's start button can bind the SDK, start it and sign it in.
        KppServiceJobsTest.bluetoothReady();
        keyService();
        com.quarero.newRetail.activity.MainActivityTest.signIn(PHONE);
        com.quarero.newRetail.blue.control.BlueControlActivity console =
                start(com.quarero.newRetail.blue.control.BlueControlActivity.class, new Intent());
        console.findViewById(com.quarero.newRetail.R.id.functionStart).performClick();
        // authManager is null until the SDK creates it, so it is checked before isReady().
        waitUntil(() -> service.authManager != null && service.authManager.isReady());
        return console;
    }

    /** Submits the picker dialog on top, its first wheel (the year) moved on by the given steps. */
    static void pick(int yearsLater) {
        // Walks a fixed view tree: the first child of the dialog's content root holds the title
        // bar at index 0 and the wheels at index 1. Index 1 of the title bar is clicked to submit.
        // Any change to the picker's layout breaks these indices.
        android.app.Dialog picker = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.view.ViewGroup root = (android.view.ViewGroup) picker.findViewById(android.R.id.content);
        android.view.ViewGroup content = (android.view.ViewGroup) root.getChildAt(0);
        android.view.ViewGroup wheels = (android.view.ViewGroup) content.getChildAt(1);
        com.contrarywind.view.WheelView year = (com.contrarywind.view.WheelView) wheels.getChildAt(0);
        // Moving the year wheel by yearsLater steps from the current item; 0 submits the dialog
        // unchanged.
        year.setCurrentItem(year.getCurrentItem() + yearsLater);
        ((android.view.ViewGroup) content.getChildAt(0)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void keyIsSharedToAPhoneListedAndRevoked() throws Exception {
        keyReady();
        BackendStandIn.Vehicle car = firstCar(PHONE);
        com.quarero.newRetail.blue.blue_auth_detail.BluetoothAuthDetailActivity add = start(
                com.quarero.newRetail.blue.blue_auth_detail.BluetoothAuthDetailActivity.class,
                new Intent().putExtra("status", 3).putExtra("vin", car.vin));
        // the car is picked in the select-car screen, which lists the user's vehicles
        add.findViewById(com.quarero.newRetail.R.id.btn_select_car).performClick();
        Intent pickCar = nextScreen();
        com.quarero.newRetail.blue.blue_auth_selectcar.BluetoothSelectCarActivity select =
                start(com.quarero.newRetail.blue.blue_auth_selectcar.BluetoothSelectCarActivity.class, pickCar);
        androidx.recyclerview.widget.RecyclerView cars = select.findViewById(com.quarero.newRetail.R.id.rv_blue_select_car);
        firstRow(cars).performClick();
        // The select screen's result is fed back by hand, since Robolectric does not return a
        // result between separately built activities; this calls the add screen's result handling
        // with the same intent it started.
        shadowOf(add).receiveResult(pickCar, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals(car.vin, ((android.widget.TextView) add.findViewById(com.quarero.newRetail.R.id.tv_car_detail_vin)).getText().toString());

        ((android.widget.EditText) add.findViewById(com.quarero.newRetail.R.id.tvPhone)).setText("13900000002");
        add.findViewById(com.quarero.newRetail.R.id.btn_select_time_start).performClick();
        // Called twice: the first submits the latest picker as it stands, the second the picker
        // then on top with its year one step later.
        pick(0);
        pick(1);
        add.findViewById(com.quarero.newRetail.R.id.btn_sure_auth).performClick();
        // The screen finishes once the backend confirms the share; the latest toast is read only
        // after that.
        waitUntil(add::isFinishing);
        assertEquals("授权成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        com.quarero.newRetail.blue.blue_auth.BluetoothAuthorizationActivity shares = start(
                com.quarero.newRetail.blue.blue_auth.BluetoothAuthorizationActivity.class, new Intent().putExtra("vin", car.vin));
        androidx.recyclerview.widget.RecyclerView rows = shares.findViewById(com.quarero.newRetail.R.id.rv_blue_auth);
        android.view.View row = firstRow(rows);
        // Only the grant just made is listed, because this test's phone has no other grants.
        assertEquals(1, rows.getAdapter().getItemCount());
        row.performClick();
        com.quarero.newRetail.blue.blue_auth_detail.BluetoothAuthDetailActivity grant =
                start(com.quarero.newRetail.blue.blue_auth_detail.BluetoothAuthDetailActivity.class, nextScreen());
        assertEquals("13900000002", ((android.widget.EditText) grant.findViewById(com.quarero.newRetail.R.id.tvPhone)).getText().toString());

        grant.findViewById(com.quarero.newRetail.R.id.btn_sure_auth).performClick();
        // Revoking asks for confirmation; its positive button sends the revoke.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.quarero.newRetail.R.id.btn_positive).performClick();
        waitUntil(grant::isFinishing);
        assertEquals("撤销成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        // listed again: the grant stands as revoked
        shares.finish();
        shares = start(com.quarero.newRetail.blue.blue_auth.BluetoothAuthorizationActivity.class, new Intent().putExtra("vin", car.vin));
        androidx.recyclerview.widget.RecyclerView again = shares.findViewById(com.quarero.newRetail.R.id.rv_blue_auth);
        assertEquals(android.view.View.VISIBLE, firstRow(again).findViewById(com.quarero.newRetail.R.id.tv_car_authorized_state3).getVisibility());
    }

    @Test
    @org.robolectric.annotation.Config(shadows = com.fennetix.NfcCardStandIn.class)
    public void nfcCardIsWrittenWithTheCarsKey() throws Exception {
        keyReady();
        BackendStandIn.Vehicle car = firstCar(PHONE);
        Application app = RuntimeEnvironment.getApplication();
        org.robolectric.shadows.ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(app.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_NFC, true);
        shadowOf(android.nfc.NfcAdapter.getDefaultAdapter(app)).setEnabled(true);
        org.robolectric.android.controller.ActivityController<com.quarero.newRetail.blue.nfc_write.NFCWriteActivity> screen =
                Robolectric.buildActivity(com.quarero.newRetail.blue.nfc_write.NFCWriteActivity.class,
                        new Intent(app, com.quarero.newRetail.blue.nfc_write.NFCWriteActivity.class).putExtra("vin", car.vin));
        com.quarero.newRetail.blue.nfc_write.NFCWriteActivity nfc = screen.setup().get();

        // the card is held to the phone: the system hands its tag to the screen
        android.nfc.Tag tag = android.nfc.Tag.createMockTag(new byte[]{0x04, 0x11, 0x22},
                new int[]{android.nfc.tech.TagTechnology.ISO_DEP}, new android.os.Bundle[]{new android.os.Bundle()}, 0L);
        // newIntent delivers the tag to the already-running screen, as the system does for a tag
        // seen while the screen is in front.
        screen.newIntent(new Intent(android.nfc.NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(android.nfc.NfcAdapter.EXTRA_TAG, tag));
        waitUntil(() -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null);

        assertEquals("写卡成功", shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // NfcCardStandIn.stored holds the bytes written to the card; they must be the VIN in
        // US-ASCII.
        assertEquals(car.vin, new String(com.fennetix.NfcCardStandIn.stored, java.nio.charset.StandardCharsets.US_ASCII));
        assertEquals(car.vin, StandIns.backend.nfcCards.get("041122"));
    }

    static android.app.Dialog dialog() {
        return org.robolectric.shadows.ShadowDialog.getLatestDialog();
    }

    /**
     * Filled by keyScreenConnected and read by openSecureChannel and the car tests; null until
     * that helper has run in this test.
     */
    BackendStandIn.Vehicle car;
    com.fennetix.VehicleStandIn standIn;

    /** The key screen opened for the user's car (a model with lock buttons), connected to the stand-in car. */
    com.quarero.newRetail.blue.digital_key.BluetoothDigitalKeyActivity keyScreenConnected() throws Exception {
        // Gives the user's first car a model name, installs a VehicleStandIn under a fixed MAC and
        // the car's VIN, and tells the service which MAC and name belong to that VIN. The key
        // screen can then find and connect to it.
        keyReady();
        car = firstCar(PHONE);
        car.modelName = "思皓X041";
        standIn = com.fennetix.VehicleStandIn.install("AA:BB:CC:DD:EE:21", car.vin);
        service.putVehicle(car.vin, standIn.mac, standIn.name);
        // The key screen needs the advertise permission granted before it starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.BLUETOOTH_ADVERTISE);

        com.quarero.newRetail.blue.digital_key.BluetoothDigitalKeyActivity key = start(
                com.quarero.newRetail.blue.digital_key.BluetoothDigitalKeyActivity.class,
                new Intent().putExtra("vin", car.vin).putExtra("modelName", car.modelName));
        // the screen offers to activate the key for the car, then connects when told to
        waitUntil(() -> dialog() != null && dialog().findViewById(com.quarero.newRetail.R.id.btn_positive) != null);
        dialog().findViewById(com.quarero.newRetail.R.id.btn_positive).performClick();
        waitUntil(() -> dialog() != null && dialog().findViewById(com.quarero.newRetail.R.id.btn_tip_active) != null);
        dialog().findViewById(com.quarero.newRetail.R.id.btn_tip_active).performClick();
        // Both carOpManager and its bleConnection can be null until the SDK builds them, so each
        // is checked before connected.
        waitUntil(() -> service.carOpManager != null && service.carOpManager.bleConnection != null
                && service.carOpManager.bleConnection.connected);
        return key;
    }

    /** The key screen's refresh asks the car's status, for which the key SDK builds the secure channel first. */
    void openSecureChannel(com.quarero.newRetail.blue.digital_key.BluetoothDigitalKeyActivity key) throws InterruptedException {
        // Needs keyScreenConnected first, because it reads standIn and service.carOpManager.
        key.findViewById(com.quarero.newRetail.R.id.btn_blue_refresh).performClick();
        // (the screen asks the status again once it hears the channel is open: both answered)
        waitUntil(() -> BlueControlHelpUtils.getInstance().checkSecureSessionSuccess() && !standIn.operations.isEmpty()
                && !service.carOpManager.sessionState.isHasOperation());
        // The main looper is idled so the screen's second status request is sent, then the wait
        // runs again until that request is answered.
        shadowOf(Looper.getMainLooper()).idle();
        waitUntil(() -> !service.carOpManager.sessionState.isHasOperation());
        // Cleared so that the callers' operation lists start at the first command they send
        // themselves.
        standIn.operations.clear();
    }

    @Test
    public void keyScreenOpensTheSecureChannelOnRefreshThenUnlocksAndLocks() throws Exception {
        com.quarero.newRetail.blue.digital_key.BluetoothDigitalKeyActivity key = keyScreenConnected();
        assertEquals(car.vin, BlueControlHelpUtils.getInstance().getConnectedCarSdk());
        assertEquals(android.view.View.VISIBLE, key.findViewById(com.quarero.newRetail.R.id.ll_locks).getVisibility());
        android.app.Dialog activation = dialog();

        // no secure channel yet: unlocking offers to build it again instead of sending the command
        key.findViewById(com.quarero.newRetail.R.id.ctl_unlock).performClick();
        assertEquals("蓝牙通道已断开", ((android.widget.TextView) dialog().findViewById(com.quarero.newRetail.R.id.tv_tip_title)).getText().toString());
        // Without a secure channel the unlock click must leave the car's operation list empty.
        assertTrue(standIn.operations.isEmpty());
        dialog().dismiss();

        // the refresh button's status query opens the channel; the screen shows it open
        openSecureChannel(key);
        assertEquals("安全通道已建立，可以使用数字钥匙",
                ((android.widget.TextView) activation.findViewById(com.quarero.newRetail.R.id.tv_tip_message)).getText().toString());
        android.widget.ImageView bleStatus = key.findViewById(com.quarero.newRetail.R.id.btn_blue_ble_status);
        // The status icon must be created from the jac_blue_olda_true image.
        assertEquals(com.quarero.newRetail.R.mipmap.jac_blue_olda_true, shadowOf(bleStatus.getDrawable()).getCreatedFromResId());

        // unlocking and locking are confirmed and sent to the car (status queries aside)
        java.util.function.Supplier<java.util.List<String>> commands = () -> standIn.operations.stream()
                .map(com.fennetix.HexUtils::toHex).filter(op -> !op.startsWith("53")).collect(java.util.stream.Collectors.toList());
        key.findViewById(com.quarero.newRetail.R.id.ctl_unlock).performClick();
        dialog().findViewById(com.quarero.newRetail.R.id.btn_locks_confirm).performClick();
        // Each command is confirmed in its own dialog, and the count is waited for before the next
        // click.
        waitUntil(() -> commands.get().size() == 1);
        // (the key SDK refuses a command while the car's answer to the last is still on its way)
        waitUntil(() -> !service.carOpManager.sessionState.isHasOperation());
        key.findViewById(com.quarero.newRetail.R.id.ctl_lock).performClick();
        dialog().findViewById(com.quarero.newRetail.R.id.btn_locks_confirm).performClick();
        waitUntil(() -> commands.get().size() == 2);
        // Exactly the unlock command and then the lock command, in that order.
        assertEquals(java.util.List.of(com.fennetix.HexUtils.toHex(com.quarero.newRetail.blue.interfaces.PhoneOrder.MP_APP_RemLockCmd_DOOR_UNLOCK),
                com.fennetix.HexUtils.toHex(com.quarero.newRetail.blue.interfaces.PhoneOrder.MP_APP_RemLockCmd_DOOR_LOCK)), commands.get());
    }

    /** The car's answer to a command: a status frame whose byte 15 is the given state, after the command's own bytes. */
    static java.util.function.Function<byte[], byte[]> carAnswers(int state) {
        // Builds an 18-byte frame. For a 4-byte command, bytes 0–3 copy it, bytes 4–14 stay 0,
        // byte 15 is the state, byte 16 is 0x90 and byte 17 is 0. Commands longer than 15 bytes
        // are cut at 15, so the state byte is never overwritten.
        return apdu -> {
            byte[] frame = new byte[18];
            System.arraycopy(apdu, 0, frame, 0, Math.min(apdu.length, 15));
            frame[15] = (byte) state;
            frame[16] = (byte) 0x90;
            return frame;
        };
    }

    /** Lets the given time pass for the car and the app's threads. */
    static void settle(long millis) throws InterruptedException {
        // Each 50 ms step sleeps 20 ms of real time and runs 50 ms of main-looper time. So
        // settle(500) takes 10 rounds, giving the looper 500 ms and background threads about 200
        // ms.
        for (long waited = 0; waited < millis; waited += 50) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** The remote-driving screen over an open secure channel, once the car reports it is ready. */
    com.quarero.newRetail.blue.digital_key.RemoteControlDriveActivity driveScreenReady() throws Exception {
        // Needs a connected key screen with an open channel first. The drive screen's first
        // command is waited for before the ready status is reported.
        openSecureChannel(keyScreenConnected());
        com.quarero.newRetail.blue.digital_key.RemoteControlDriveActivity drive =
                start(com.quarero.newRetail.blue.digital_key.RemoteControlDriveActivity.class, new Intent());
        waitUntil(() -> !standIn.operations.isEmpty());
        standIn.reportStatus(new byte[]{0x00, 0x00, 0x00, 0x03});
        android.widget.TextView tip = drive.findViewById(com.quarero.newRetail.R.id.tv_tip_title);
        waitUntil(() -> "遥控驾驶可用".contentEquals(tip.getText()));
        return drive;
    }

    static void touch(android.view.View view, int action) {
        // Builds an event with down and event times 0 at point (1, 1) and no modifier keys, then
        // sends it through the view's touch dispatch so its touch listener sees the given action.
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, 1, 1, 0));
    }

    @Test
    public void summonEnablesSummonModeDrivesWhileHeldAndShowsTheCarsAnswer() throws Exception {
        // Every command the car receives from here on is answered with state 3 at byte 15.
        com.quarero.newRetail.blue.digital_key.BluetoothDigitalKeyActivity key = keyScreenConnected();
        standIn.operationAnswer = carAnswers(0x03);
        // the key screen's summon button enables summon mode (opening the channel), then opens the summon screen
        key.findViewById(com.quarero.newRetail.R.id.btn_blue_ble_summon).performClick();
        Intent next = nextScreen();
        // Index 0 is the command the summon button sends before the summon screen opens; index 1
        // is the one the summon screen sends as it starts.
        assertEquals("6001", com.fennetix.HexUtils.toHex(standIn.operations.get(0)));
        com.quarero.newRetail.blue.digital_key.BluetoothCarSummon summon =
                start(com.quarero.newRetail.blue.digital_key.BluetoothCarSummon.class, next);
        // which enables it again as it starts
        waitUntil(() -> standIn.operations.size() > 1 && !service.carOpManager.sessionState.isHasOperation());
        assertEquals("6001", com.fennetix.HexUtils.toHex(standIn.operations.get(1)));

        touch(summon.findViewById(com.quarero.newRetail.R.id.bt_forward), android.view.MotionEvent.ACTION_DOWN);
        // Holding the forward button must send a third operation before the button is released.
        waitUntil(() -> standIn.operations.size() > 2);
        touch(summon.findViewById(com.quarero.newRetail.R.id.bt_forward), android.view.MotionEvent.ACTION_UP);
        // The third operation must match entry 9 of BluetoothOperation.getOperations().
        assertEquals(com.fennetix.HexUtils.toHex(com.quarero.newRetail.blue.bean.BluetoothOperation.getOperations().get(9).getOrder()),
                com.fennetix.HexUtils.toHex(standIn.operations.get(2)));
        // The car's answer of state 3 makes the screen show this stop message in a tip dialog.
        waitUntil(() -> dialog() != null && dialog().findViewById(com.quarero.newRetail.R.id.tv_tip_message) != null);
        assertEquals("召唤已停止，达到单次召唤最远距离",
                ((android.widget.TextView) dialog().findViewById(com.quarero.newRetail.R.id.tv_tip_message)).getText().toString());
    }

    @Test
    public void remoteDrivingStartsOnTheCarsReadyStatusAndSendsTheHeldDirection() throws Exception {
        com.quarero.newRetail.blue.digital_key.BluetoothDigitalKeyActivity key = keyScreenConnected();
        openSecureChannel(key);
        com.quarero.newRetail.blue.digital_key.RemoteControlDriveActivity drive =
                start(com.quarero.newRetail.blue.digital_key.RemoteControlDriveActivity.class, new Intent());
        // Starting the drive screen sends START_REMOTE first, before the car has reported
        // anything.
        waitUntil(() -> !standIn.operations.isEmpty());
        assertEquals(com.fennetix.HexUtils.toHex(com.quarero.newRetail.blue.interfaces.PhoneOrder.MP_APP_RemCtrl_START_REMOTE),
                com.fennetix.HexUtils.toHex(standIn.operations.get(0)));
        // the car reports it is ready for remote driving (energy state 3)
        standIn.reportStatus(new byte[]{0x00, 0x00, 0x00, 0x03});
        android.widget.TextView tip = drive.findViewById(com.quarero.newRetail.R.id.tv_tip_title);
        waitUntil(() -> "遥控驾驶可用".contentEquals(tip.getText()));
        assertEquals("遥控驾驶可用", tip.getText().toString());

        // holding the up arrow drives forward
        String forward = com.fennetix.HexUtils.toHex(com.quarero.newRetail.blue.interfaces.PhoneOrder.MP_APP_RemCtrl_GO_FORWARD);
        touch(drive.findViewById(com.quarero.newRetail.R.id.iv_control_up), android.view.MotionEvent.ACTION_DOWN);
        // Forward is sent while the arrow is held, and is searched for anywhere in the list,
        // because status queries may come before it.
        waitUntil(() -> standIn.operations.stream().anyMatch(op -> forward.equals(com.fennetix.HexUtils.toHex(op))));
        touch(drive.findViewById(com.quarero.newRetail.R.id.iv_control_up), android.view.MotionEvent.ACTION_UP);
        assertTrue(standIn.operations.stream().anyMatch(op -> forward.equals(com.fennetix.HexUtils.toHex(op))));
    }

    @Test
    public void remoteParkingShowsTheCarsStateAndSendsParkIn() throws Exception {
        // Like the driving test, but the park screen reads byte 1 of the status as its parking
        // state, here 12.
        openSecureChannel(keyScreenConnected());
        com.quarero.newRetail.blue.digital_key.RemoteControlParkActivity park =
                start(com.quarero.newRetail.blue.digital_key.RemoteControlParkActivity.class, new Intent());
        waitUntil(() -> !standIn.operations.isEmpty());
        assertEquals(com.fennetix.HexUtils.toHex(com.quarero.newRetail.blue.interfaces.PhoneOrder.MP_APP_RemCtrl_START_REMOTE),
                com.fennetix.HexUtils.toHex(standIn.operations.get(0)));

        // the car is ready (energy state 3) and opening up to park in (state 12)
        standIn.reportStatus(new byte[]{0x00, 12, 0x00, 0x03, 0x00, 0x00});
        android.widget.TextView state = park.findViewById(com.quarero.newRetail.R.id.tv_park_state);
        waitUntil(() -> "手机泊车系统可用".contentEquals(state.getText()));
        assertEquals("手机泊车系统可用", state.getText().toString());
        android.widget.Button action = park.findViewById(com.quarero.newRetail.R.id.btn_action1);
        // Both the state label and the action button's text change on the report, so each is
        // waited for.
        waitUntil(() -> "开始泊入".contentEquals(action.getText()));
        assertEquals("手机遥控泊入已准备", ((android.widget.TextView) park.findViewById(com.quarero.newRetail.R.id.tv_action_title)).getText().toString());

        // Clicking the action sends PARKING_IN to the car.
        action.performClick();
        String parkIn = com.fennetix.HexUtils.toHex(com.quarero.newRetail.blue.interfaces.PhoneOrder.MP_APP_RemCtrl_PARKING_IN);
        waitUntil(() -> standIn.operations.stream().anyMatch(op -> parkIn.equals(com.fennetix.HexUtils.toHex(op))));
        assertTrue(standIn.operations.stream().anyMatch(op -> parkIn.equals(com.fennetix.HexUtils.toHex(op))));
    }

    @Test
    public void afterLoginTheBootstrapInitsSignsInAndStopsWhereTheTrustedChainIsRefused() throws Exception {
        KppServiceJobsTest.bluetoothReady();
        keyService();
        com.quarero.newRetail.activity.MainActivityTest.signIn(PHONE);
        com.quarero.newRetail.activity.MainActivity main = Robolectric.buildActivity(com.quarero.newRetail.activity.MainActivity.class).setup().get();
        // steps 0-3: SDK started, signed in, the key server's chain fetched; step 3 (trust it) answers
        // 1002001 where the SDK asks for a hidden certificate type, and the bootstrap offers a retry from step 0
        waitUntil(() -> main.getBlueToothFailureStep() != -1);
        assertTrue(service.authManager.isReady());
        assertEquals(0, main.getBlueToothFailureStep());
        // nothing goes on to steps 4-7: no BLE init or start
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(!service.bleManager.initialized && !BlueControlHelpUtils.getInstance().getBlueToothInitSuccess());

        // the retry the page offers starts again from step 0 and stops at the same place
        main.showBlueToothInitFailDialog();
        assertEquals("蓝牙初始化第 0 步失败，是否重试！",
                ((android.widget.TextView) dialog().findViewById(com.quarero.newRetail.R.id.tv_tip_message)).getText().toString());
        dialog().findViewById(com.quarero.newRetail.R.id.btn_positive).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(0, main.getBlueToothFailureStep());
        assertTrue(!service.bleManager.initialized && !BlueControlHelpUtils.getInstance().getBlueToothInitSuccess());
    }

    @Test
    public void remoteParkingCanBeContinuedAfterAPauseFromTheSearchState() throws Exception {
        openSecureChannel(keyScreenConnected());
        com.quarero.newRetail.blue.digital_key.RemoteControlParkActivity park =
                start(com.quarero.newRetail.blue.digital_key.RemoteControlParkActivity.class, new Intent());
        waitUntil(() -> !standIn.operations.isEmpty());
        android.widget.Button action = park.findViewById(com.quarero.newRetail.R.id.btn_action1);
        // the car searches a space (state 3, its first button off), reaches it (4), then pauses (22)
        standIn.reportStatus(new byte[]{0x00, 3, 0x00, 0x03, 0x00, 0x00});
        // The wait on the disabled button makes sure state 3 was handled before states 4 and 22
        // are sent.
        waitUntil(() -> !action.isEnabled());
        standIn.reportStatus(new byte[]{0x00, 4, 0x00, 0x03, 0x00, 0x00});
        standIn.reportStatus(new byte[]{0x00, 22, 0x00, 0x03, 0x00, 0x00});
        waitUntil(() -> "继续".contentEquals(action.getText()));
        assertEquals("继续", action.getText().toString());
        assertTrue(action.isEnabled());
    }

    @Test
    public void remoteParkingClosedLeavesNoThreadOfItsOwnRunning() throws Exception {
        // Needs no sign-in or car: the park screen's presenter starts a HandlerThread in setup.
        org.robolectric.android.controller.ActivityController<com.quarero.newRetail.blue.digital_key.RemoteControlParkActivity> park =
                Robolectric.buildActivity(com.quarero.newRetail.blue.digital_key.RemoteControlParkActivity.class).setup();
        // The presenter and its thread are reached through the private fields mPresenter and
        // mHandlerThread by reflection.
        android.os.HandlerThread thread = org.robolectric.util.ReflectionHelpers.getField(
                org.robolectric.util.ReflectionHelpers.getField(park.get(), "mPresenter"), "mHandlerThread");
        park.pause().stop().destroy();
        // join waits at most one second, so a thread still running fails the assertion below
        // instead of hanging the test.
        thread.join(1000);
        assertTrue(!thread.isAlive());
    }

    @Test
    public void remoteParkingClosedNoLongerTakesTheCarsStatus() throws Exception {
        // After the park screen is destroyed, the KPPManager singleton must no longer hold a
        // vehicle status listener.
        Robolectric.buildActivity(com.quarero.newRetail.blue.digital_key.RemoteControlParkActivity.class).setup()
                .pause().stop().destroy();
        // the car's next status report would reach the closed screen's presenter, whose view is gone
        assertEquals(null, com.fennetix.kppsdkv2.digitalkey.KPPManager.getInstance().vehicleStatusImpl);
    }

    @Test
    public void remoteDrivingStopsWhenTheHeldArrowsTouchIsCancelled() throws Exception {
        com.quarero.newRetail.blue.digital_key.RemoteControlDriveActivity drive = driveScreenReady();

        // the system cancels the held arrow's touch (no release comes): driving stops all the same
        String forward = com.fennetix.HexUtils.toHex(com.quarero.newRetail.blue.interfaces.PhoneOrder.MP_APP_RemCtrl_GO_FORWARD);
        // Counts forward commands sent so far, so the count can be compared at two times.
        java.util.function.LongSupplier forwards = () -> standIn.operations.stream()
                .filter(op -> forward.equals(com.fennetix.HexUtils.toHex(op))).count();
        touch(drive.findViewById(com.quarero.newRetail.R.id.iv_control_up), android.view.MotionEvent.ACTION_DOWN);
        waitUntil(() -> forwards.getAsLong() > 0);
        touch(drive.findViewById(com.quarero.newRetail.R.id.iv_control_up), android.view.MotionEvent.ACTION_CANCEL);
        // The first 500 ms lets any send already under way finish; the count taken then must stay
        // the same over a further second of looper time.
        settle(500);
        long sent = forwards.getAsLong();
        settle(1000);
        assertEquals(sent, forwards.getAsLong());
    }

    @Test
    public void remoteDrivingEndDialogCountsDown() throws Exception {
        com.quarero.newRetail.blue.digital_key.RemoteControlDriveActivity drive = driveScreenReady();

        // leaving asks how to end, and the lock-and-end choice counts down a second at a time
        drive.onBackPressed();
        android.widget.TextView lockAndEnd = (android.widget.TextView) dialog().findViewById(com.quarero.newRetail.R.id.tv_operate_confirm);
        assertEquals("结束并锁车（倒计时10s）", lockAndEnd.getText().toString());
        waitUntil(() -> "结束并锁车（倒计时8s）".contentEquals(lockAndEnd.getText()));
        assertEquals("结束并锁车（倒计时8s）", lockAndEnd.getText().toString());
        // The cancel choice must close the drive screen.
        dialog().findViewById(com.quarero.newRetail.R.id.tv_operate_cancel).performClick();
        assertTrue(drive.isFinishing());
    }
}
