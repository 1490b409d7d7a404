/*
 * Starts the application under Robolectric and checks that a device message, number 263170,
 * reaches the current activity as a dialog showing the SD card format failure text. Clicking its
 * button must close it and leave no dialog named general_single_button_dlg.
 */
package com.bririrex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.ui.activity.MainActivity;
import com.bririrex.app.ui.common.CrashHandler;
import com.bririrex.app.ui.widget.dialog.VDialog;
import com.cam.jac_sh_xny_app.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import standins.StandIns;

@RunWith(RobolectricTestRunner.class)
public class VApplicationTest {

    @BeforeClass
    public static void startStandIns() {
        // StandIns and DashProcess are set up once for the whole class, before any application
        // code runs.
        StandIns.start();
        DashProcess.restart();
    }

    @Test
    public void startedModuleShowsTheCameraMessagesOnTheCurrentScreen() {
        VApplication app = VApplication.getApplication();
        app.initApplication(RuntimeEnvironment.getApplication());
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        AppLib.getInstance().appContext = VApplication.getContext();
        AppLib.getInstance().firstInit();
        app.initMsgHandler();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(main, app.curActivity);

        AppLib.getInstance().devMgr.notifyMessage(263170, null);
        // Idling the main looper runs the posted work, so the dialog exists before it is read.
        ShadowLooper.idleMainLooper();
        VDialog dlg = (VDialog) ShadowDialog.getLatestDialog();
        assertTrue(dlg.isShowing());
        assertEquals(main.getString(R.string.storage_msg_dev_sdcard_format_fail),
                ((TextView) dlg.findViewById(R.id.vdialog_text)).getText().toString());
        // Clicking the first button must both dismiss the dialog and leave no dialog registered
        // under that name.
        dlg.findViewById(R.id.vdialog_first_btn).performClick();
        assertTrue(!dlg.isShowing() && VDialog.getDialog("general_single_button_dlg") == null);
    }
}
