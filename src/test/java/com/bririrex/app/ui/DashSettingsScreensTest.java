/*
 * Drives the camera's settings screen and the app's settings screen through Robolectric, talking
 * to the camera held in StandIns.camera, and checks the results on the camera's command list and
 * state, on the module's config, and on the dialogs shown. The class setup starts StandIns and
 * restarts DashProcess once. Before each test, startModule runs the module's start again,
 * connectedCamera links a Device, and a screen is opened. Its controller is kept in the screen
 * field so closeScreen can tear it down. Camera work finishes later, so checks poll with
 * idleUntil, and command checks count only what was sent after an index taken before the action.
 */
package com.bririrex.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.bririrex.app.DashProcess;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.ui.activity.DeviceSettingActivity;
import com.bririrex.app.ui.activity.SlideSettingActivity;
import com.bririrex.app.ui.widget.dialog.CountdownDlg;
import com.bririrex.app.ui.widget.dialog.SdcardFormattingDig;
import com.bririrex.app.ui.widget.switcher.Switch;
import com.cam.jac_sh_xny_app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standins.CameraStandIn;
import standins.StandIns;

/** The dash-cam's settings screens (the camera's and the app's) started as Android starts them, on the module's start. */
@RunWith(RobolectricTestRunner.class)
public class DashSettingsScreensTest {
    /**
     * One camera object is shared by every test, so its command list also holds earlier tests'
     * commands; this is why sent only searches from a given index.
     */
    private static final CameraStandIn camera = StandIns.camera;

    @BeforeClass
    public static void startStandIns() {
        // StandIns is started before the module restarts, and only once for the whole class.
        StandIns.start();
        DashProcess.restart();
    }

    @Before
    public void startModule() {
        // Runs the module's start on each test's new Robolectric application; appContext is read
        // from VApplication.getContext only after initApplication has set it, and only then does
        // firstInit run.
        VApplication app = VApplication.getApplication();
        app.initApplication(RuntimeEnvironment.getApplication());
        AppLib.getInstance().appContext = VApplication.getContext();
        AppLib.getInstance().firstInit();
        app.initMsgHandler();
    }

    /**
     * Checks first, then sleeps 20 ms and drains the main looper, for at most 500 rounds (about 10
     * s of sleep). It returns the last check so callers can assert it; an interrupt fails the test
     * with an AssertionError.
     */
    private static boolean idleUntil(java.util.function.BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            ShadowLooper.idleMainLooper();
        }
        return done.getAsBoolean();
    }

    private static Device connectedCamera() {
        // The host comes from the dashcam.camera.host system property, and the bssid is copied
        // from the camera's own macaddr state so the two match.
        Device dev = new Device(System.getProperty("dashcam.camera.host"));
        dev.bssid = camera.state.get("macaddr").getAsString();
        // A connect result other than 0 fails the test before any screen opens; the device is then
        // added to the device list so the screen can find it by the uuid and bssid in its intent.
        assertEquals(0, AppLib.getInstance().devMgr.connectToDev(dev, 0, false));
        AppLib.getInstance().devMgr.addDevToDevList(dev);
        return dev;
    }

    private ActivityController<?> screen;

    /** The screens register with the module's services, which outlive a test: closed as Android closes them. */
    @After
    public void closeScreen() {
        // screen stays null when a test fails before it opens a screen, and then there is nothing
        // to close.
        if (screen != null) {
            screen.pause().stop().destroy();
        }
    }

    private DeviceSettingActivity settingsOf(Device dev) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceSettingActivity.class)
                .putExtra("extra_uuid", dev.devUuid).putExtra("extra_bssid", dev.bssid);
        // setup() runs create, start and resume. The controller is stored in the field so
        // closeScreen can destroy the activity after the test.
        ActivityController<DeviceSettingActivity> controller = Robolectric.buildActivity(DeviceSettingActivity.class, intent).setup();
        screen = controller;
        return controller.get();
    }

    /**
     * Gives the command's position among the commands recorded since from, or -1 if it has not
     * been sent; with from 5 and the command at overall index 7, the result is 2.
     */
    private static int sent(String command, int from) {
        List<String> all = camera.commands();
        return all.subList(from, all.size()).indexOf(command);
    }

    @Test
    public void aCameraSettingChangesOnTheCameraAndTheCardIsFormatted() {
        Device dev = connectedCamera();
        DeviceSettingActivity screen = settingsOf(dev);
        screen.findViewById(R.id.advanced_settting_layout).performClick();
        ShadowLooper.idleMainLooper();
        Switch bootSound = screen.findViewById(R.id.boot_sound_switch);
        assertNotNull(bootSound);
        // The expected value is the opposite of the switch's state before the click.
        boolean on = !bootSound.isChecked();
        // Taken before the click so that save commands from earlier steps or tests do not count.
        int from = camera.commands().size();
        bootSound.performClick();
        assertTrue(idleUntil(() -> sent("DEV_GENERAL_SAVE_PARAM", from) >= 0));
        // The camera keeps the switch as the string "on" or "off", which must match the direction
        // the click flipped it.
        assertTrue(idleUntil(() -> camera.state.has("start_sound_switch")
                && camera.state.get("start_sound_switch").getAsString().equals(on ? "on" : "off")));

        // Goes back to the settings list so the storage entry can be clicked.
        screen.onBackPressed();
        ShadowLooper.idleMainLooper();
        screen.findViewById(R.id.storage_settting_layout).performClick();
        ShadowLooper.idleMainLooper();
        int beforeFormat = camera.commands().size();
        screen.findViewById(R.id.format_sdcard_btn).performClick();
        ShadowLooper.idleMainLooper();
        // The latest dialog is the confirmation that the format button opened; its confirm button
        // sends the format command.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.confirm_btn).performClick();
        assertTrue(idleUntil(() -> sent("DEV_SDCARD_FORMAT", beforeFormat) >= 0));
        // After the command is sent, the latest dialog must be a SdcardFormattingDig that is still
        // showing.
        assertTrue(idleUntil(() -> ShadowDialog.getLatestDialog() instanceof SdcardFormattingDig
                && ShadowDialog.getLatestDialog().isShowing()));
    }

    @Test
    public void anEmptyWifiPasswordIsRefusedByTheAccountScreen() {
        Device dev = connectedCamera();
        DeviceSettingActivity screen = settingsOf(dev);
        screen.findViewById(R.id.wifi_password_settting_layout).performClick();
        ShadowLooper.idleMainLooper();
        // Triggers save directly on the fragment in the container with a RoboMenuItem, with the
        // new-password field left empty and no menu inflated.
        screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                .onOptionsItemSelected(new RoboMenuItem(R.id.action_save_btn));
        EditText pwd = screen.findViewById(R.id.edit_new_password);
        // The field's error must be wifi_pwd_noblank formatted with 8.
        assertEquals(java.text.MessageFormat.format(screen.getString(R.string.wifi_pwd_noblank), 8), pwd.getError().toString());
    }

    /** The account screen's wait for the camera's reboot counts down each second to 0, where the screen closes. */
    @Test
    public void theRebootWaitCountsDownEachSecondToZero() {
        // Opened without extras and without a connected camera.
        ActivityController<SlideSettingActivity> controller = Robolectric.buildActivity(SlideSettingActivity.class).setup();
        this.screen = controller;
        // A copy-on-write list, so the test can read it while the dialog's callbacks add to it on
        // whatever thread they run.
        List<Integer> shown = new CopyOnWriteArrayList<>();
        // The anonymous subclass records every value passed to onCountdown.
        CountdownDlg wait = new CountdownDlg(controller.get(), controller.get().getString(R.string.setting_con_reboot_device_wait)) {
            @Override
            public void onCountdown(int residueSecond) {
                shown.add(residueSecond);
            }
        };
        wait.show(3);
        assertTrue(idleUntil(() -> shown.contains(0)));
        wait.dismiss();
        // The exact list 3, 2, 1, 0 means the start value and zero are both reported, once each,
        // with no value skipped or repeated.
        assertEquals(Arrays.asList(3, 2, 1, 0), shown);
    }

    @Test
    public void anAppSettingChanges() {
        ActivityController<SlideSettingActivity> controller = Robolectric.buildActivity(SlideSettingActivity.class).setup();
        this.screen = controller;
        SlideSettingActivity screen = controller.get();
        Switch autoDown = screen.findViewById(R.id.autodown_onwifi_switch);
        // The expected value is the opposite of the config flag before the click.
        boolean on = !AppLib.getInstance().configMgr.config.isAutoDownFileOnWifi;
        autoDown.performClick();
        // No looper idling between click and checks: the config must already hold the new value
        // when performClick returns.
        assertEquals(on, AppLib.getInstance().configMgr.config.isAutoDownFileOnWifi);
        assertEquals(on, autoDown.isChecked());
    }
}
