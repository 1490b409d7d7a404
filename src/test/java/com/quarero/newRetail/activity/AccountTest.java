package com.quarero.newRetail.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.CheckBox;
import android.widget.EditText;

import com.quarero.newRetail.R;
import com.quarero.newRetail.constant.Config;
import com.quarero.newRetail.constant.ConstantHttp;
import com.quarero.newRetail.utils.DeviceUtils;
import com.quarero.newRetail.utils.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import standins.BackendStandIn;
import standins.StandIns;

/**
 * The account screens (login, one-key and WeChat login, phone and device binding, register, reset
 * password) against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Before
    public void backend() {
        StandIns.start();
        ConstantHttp.setHttpHostCurrentGlobal(StandIns.backend.url());
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Logs in on the login screen as a user does; returns the screen. */
    private static LoginActivity logIn(String mobile, String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        MainActivityTest.settle();
        type(login, R.id.et_account, mobile);
        type(login, R.id.et_password, password);
        ((CheckBox) login.findViewById(R.id.cb_protocol)).setChecked(true);
        login.findViewById(R.id.btn_login).performClick();
        MainActivityTest.settle();
        return login;
    }

    /** Opens a register or password screen; its image code is then the only one handed out. */
    private static <T extends Activity> T open(Class<T> screen) throws Exception {
        StandIns.backend.imageCodes.clear();
        T activity = Robolectric.buildActivity(screen).setup().get();
        MainActivityTest.settle();
        return activity;
    }

    private static String imageCode() {
        // Takes the map's first value: right after open it holds the single entry, and an empty
        // map throws NoSuchElementException.
        return StandIns.backend.imageCodes.values().iterator().next();
    }

    /** Asks for an SMS code with the given image code, then fills in the code and the password twice. */
    private static void fill(Activity screen, String mobile, String imageCode, String ruleKey, String password) throws Exception {
        type(screen, R.id.et_phone, mobile);
        type(screen, R.id.et_img_code, imageCode);
        screen.findViewById(R.id.tv_identify).performClick();
        MainActivityTest.settle();
        // Codes are filed under "mobile/RULE", for example 13800000020/REGISTER; String.valueOf
        // turns a missing code into the text "null", which is what gets typed then.
        type(screen, R.id.et_code, String.valueOf(StandIns.backend.smsCodes.get(mobile + "/" + ruleKey)));
        // The register and reset screens name their password fields differently, so each known id
        // is tried and those absent here (findViewById gives null) are skipped.
        for (int id : new int[]{R.id.et_pwd, R.id.et_pwd_ok, R.id.et_pwd_new, R.id.et_pwd_new_repeat}) {
            if (screen.findViewById(id) != null) type(screen, id, password);
        }
    }

    private static void assertSignedIn(String mobile) {
        // An unknown mobile makes get return null, so the test fails with a NullPointerException
        // instead of an assertion message.
        assertEquals(StandIns.backend.usersByCode.get(mobile).token, SPUtil.getString("APP_TOKEN", ""));
    }

    /** Taps a view after the app's guard against fast repeated taps (800 ms) has passed. */
    private static void tap(Activity screen, int id) throws Exception {
        // 850 ms is 50 ms past the guard; the idle then runs what the click posted to the main
        // looper.
        Thread.sleep(850);
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String nextScreen(Activity screen) {
        // Consumes the intent it returns; null means the screen started nothing.
        Intent next = shadowOf(screen).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Taps WeChat on the login screen (the WeChat account of the share SDK stand-in). */
    private static LoginActivity wechatLogin() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        MainActivityTest.settle();
        ((CheckBox) login.findViewById(R.id.cb_protocol)).setChecked(true);
        tap(login, R.id.iv_wechat);
        MainActivityTest.settle();
        return login;
    }

    @Test
    public void passwordLoginSignsInRegistersThePhoneAndGoesHome() throws Exception {
        LoginActivity login = logIn("13800000010", "pass1234");
        BackendStandIn.User user = StandIns.backend.usersByCode.get("13800000010");
        assertSignedIn("13800000010");
        assertNotNull(user.mobileSerialNo);
        assertEquals(user.a3Token, SPUtil.getString("APP_A3_TOKEN", ""));
        // Success is judged by the start of MainActivity, not by a toast.
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registeredAccountLogsInWithItsPassword() throws Exception {
        RegisterActivity register = open(RegisterActivity.class);
        fill(register, "13800000020", imageCode(), "REGISTER", "newUser123");
        ((CheckBox) register.findViewById(R.id.cb_protocol)).setChecked(true);
        register.findViewById(R.id.btn_register).performClick();
        MainActivityTest.settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(register.isFinishing());

        // The new account is proved end to end by logging in with the password just registered.
        logIn("13800000020", "newUser123");
        assertSignedIn("13800000020");
    }

    @Test
    public void resetPasswordRefusesTheOldOneAndTakesTheNew() throws Exception {
        // Signs in with the old password first, so the reset runs for an account that already
        // exists.
        logIn("13800000030", "oldPass123");
        PasswordActivity reset = open(PasswordActivity.class);
        fill(reset, "13800000030", imageCode(), "RESET", "newPass456");
        reset.findViewById(R.id.btn_confirm).performClick();
        MainActivityTest.settle();
        assertTrue(reset.isFinishing());

        // The old password must now be refused with the backend's message, shown as a toast.
        logIn("13800000030", "oldPass123");
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        logIn("13800000030", "newPass456");
        assertSignedIn("13800000030");
    }

    @Test
    public void wrongCodesAreRefusedWithTheBackendsMessage() throws Exception {
        RegisterActivity register = open(RegisterActivity.class);
        fill(register, "13800000040", "wrong", "REGISTER", "newUser123");
        assertEquals("图形验证码错误", ShadowToast.getTextOfLatestToast());
        // The SMS request was refused, so the code button is not selected; fill still typed "null"
        // into the code field, since no code was filed.
        assertFalse(register.findViewById(R.id.tv_identify).isSelected());

        // The second fill does get a real SMS code, which is then overwritten with a wrong one so
        // that only the SMS check can fail.
        fill(register, "13800000040", imageCode(), "REGISTER", "newUser123");
        type(register, R.id.et_code, "0000000");
        ((CheckBox) register.findViewById(R.id.cb_protocol)).setChecked(true);
        register.findViewById(R.id.btn_register).performClick();
        MainActivityTest.settle();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // No user is on file afterwards, so the refused code created no account.
        assertFalse(StandIns.backend.usersByCode.containsKey("13800000040"));
    }

    @Test
    public void oneKeyLoginSignsInTheSimsNumberAndGoesHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The permission and line number give the one-key login a SIM number to sign in with.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(TelephonyManager.class)).setLine1Number("13800000060");
        JVerificationInterface.init(app, 10000, (code, msg) -> { }); // as the splash screen does

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        MainActivityTest.settle();
        // No button is pressed: building the login screen and settling is enough to sign the SIM's
        // number in.
        assertSignedIn("13800000060");
        assertNotNull(StandIns.backend.usersByCode.get("13800000060").mobileSerialNo);
        assertEquals(MainActivity.class.getName(), nextScreen(login));
    }

    @Test
    public void wechatLoginBindsAPhoneOnceThenSignsInDirectly() throws Exception {
        LoginActivity login = wechatLogin();
        Intent bindIntent = shadowOf(login).getNextStartedActivity();
        // A WeChat account without a phone is sent to BindPhoneActivity; the intent is kept so the
        // bind screen gets its extras.
        assertEquals(BindPhoneActivity.class.getName(), bindIntent.getComponent().getClassName());
        // Cleared before the bind screen starts, so imageCode returns the code that screen
        // requests.
        StandIns.backend.imageCodes.clear();
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class, bindIntent).setup().get();
        MainActivityTest.settle();
        type(bind, R.id.et_phone, "13800000070");
        type(bind, R.id.et_imgCode, imageCode());
        tap(bind, R.id.tv_identify);
        MainActivityTest.settle();

        type(bind, R.id.et_code, "wrong");
        tap(bind, R.id.tv_confirm);
        MainActivityTest.settle();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // A wrong SMS code must leave no user filed for this number.
        assertFalse(StandIns.backend.usersByCode.containsKey("13800000070"));

        // Bind-phone codes are filed under the bare mobile, unlike the register, reset and device
        // codes that carry a rule key.
        type(bind, R.id.et_code, StandIns.backend.smsCodes.get("13800000070"));
        tap(bind, R.id.tv_confirm);
        MainActivityTest.settle();
        assertSignedIn("13800000070");
        assertEquals(MainActivity.class.getName(), nextScreen(bind));

        // With the stored token cleared, a second WeChat login can only reach home if the backend
        // now signs this WeChat account in directly, without the bind screen.
        SPUtil.putString("APP_TOKEN", "");
        LoginActivity again = wechatLogin();
        assertSignedIn("13800000070");
        assertEquals(MainActivity.class.getName(), nextScreen(again));
    }

    @Test
    public void bindDeviceWithTheSmsCodeSentToTheAccountsPhone() throws Exception {
        // Fixes ANDROID_ID before any screen reads it, so the device id sent when binding and the
        // one read at the end come from the same value.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        logIn("13800000080", "pass1234");
        BindDeviceActivity bind = Robolectric.buildActivity(BindDeviceActivity.class).setup().get();
        // The mobile shows masked: the middle four digits of 13800000080 become ****, giving
        // 138****0080.
        assertEquals("138****0080", ((android.widget.TextView) bind.findViewById(R.id.tv_bind_mobile)).getText().toString());
        tap(bind, R.id.tv_getmsgcode);
        MainActivityTest.settle();
        // Device codes are filed under the account's mobile with the DEVICE rule key.
        type(bind, R.id.et_code, StandIns.backend.smsCodes.get("13800000080/DEVICE"));
        tap(bind, R.id.tv_right);
        MainActivityTest.settle();

        assertEquals(DeviceUtils.getDeviceId(bind), StandIns.backend.usersByCode.get("13800000080").deviceCode);
        assertSignedIn("13800000080");
        assertEquals("绑定设备成功", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), nextScreen(bind));
    }

    @Test
    public void emptyPhoneOrCodeIsRefusedBeforeAnyRequest() throws Exception {
        // The extras make this a WeChat bind; no settle runs before the first taps, so each
        // refusal shows before any reply could arrive.
        Intent wechat = new Intent(RuntimeEnvironment.getApplication(), BindPhoneActivity.class)
                .putExtra("WECHAT_OPENID", "wx-openid-1").putExtra("LOGIN_TYPE", "0");
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class, wechat).setup().get();
        tap(bind, R.id.tv_confirm);
        assertEquals(bind.getString(R.string.tips_phone), ShadowToast.getTextOfLatestToast());
        type(bind, R.id.et_phone, "13800000110");
        tap(bind, R.id.tv_confirm);
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        // An SMS request with an empty image code is refused as well, and the check after settling
        // shows no code was filed.
        tap(bind, R.id.tv_identify);
        assertEquals("请输入图形验证码", ShadowToast.getTextOfLatestToast());
        MainActivityTest.settle();
        assertEquals(null, StandIns.backend.smsCodes.get("13800000110"));

        // Sets the mobile in Config directly, since no login ran in this test.
        Config.mobile = "13800000110";
        BindDeviceActivity device = Robolectric.buildActivity(BindDeviceActivity.class).setup().get();
        tap(device, R.id.tv_right);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        MainActivityTest.settle();
        // No user was created for this number, so the empty-code refusal reached nothing on the
        // backend.
        assertFalse(StandIns.backend.usersByCode.containsKey("13800000110"));
    }
}
