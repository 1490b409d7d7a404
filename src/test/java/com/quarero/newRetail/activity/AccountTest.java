package com.quarero.newRetail.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;

import com.quarero.newRetail.R;
import com.quarero.newRetail.constant.ConstantHttp;
import com.quarero.newRetail.utils.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standins.BackendStandIn;
import standins.StandIns;

/** The account screens (login, register, reset password) against the backend stand-in. */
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

    @Test
    public void passwordLoginSignsInRegistersThePhoneAndGoesHome() throws Exception {
        LoginActivity login = logIn("13800000010", "pass1234");
        BackendStandIn.User user = StandIns.backend.usersByCode.get("13800000010");
        assertEquals(user.token, SPUtil.getString("APP_TOKEN", ""));
        assertNotNull(user.mobileSerialNo);
        assertEquals(user.a3Token, SPUtil.getString("APP_A3_TOKEN", ""));
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
