package com.quarero.newRetail.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.gson.Gson;
import com.quarero.app.common.BaseApp;
import com.quarero.newRetail.constant.ConstantHttp;
import com.quarero.newRetail.mananger.OkhttpMananger;
import com.quarero.newRetail.model.BaseResponse;
import com.quarero.newRetail.model.LoginResponse;
import com.quarero.newRetail.model.UserInfo;
import com.quarero.newRetail.sign.AESOperatorUtil;
import com.quarero.newRetail.sign.SignUtil;
import com.quarero.newRetail.utils.GsonUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standins.StandIns;

/** The account login's requests as LoginPresenter.login and getUserInfo make them, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class PasswordLoginTest {

    private final BlockingQueue<String> replies = new ArrayBlockingQueue<>(2);
    private final OkhttpMananger.MyCallBack callBack = new OkhttpMananger.MyCallBack() {
        @Override
        public void onSuccess(String response) {
            replies.add(response);
        }

        @Override
        public void onFailure(String error) {
            replies.add("failed: " + error);
        }
    };

    @Test
    public void aPasswordLoginGetsATokenAndWithItTheUsersAccount() throws Exception {
        ConstantHttp.setHttpHostCurrentGlobal(StandIns.start().get("jac.backend.url"));
        Map<String, String> params = new HashMap<>();
        params.put("mobile", "13800000000");
        params.put("password", AESOperatorUtil.getInstance().encrypt("secret-1"));
        params.put("loginType", "app");
        String timestamp = String.valueOf(System.currentTimeMillis());
        Map<String, String> signed = new HashMap<>();
        signed.put("timestamp", timestamp);
        String url = "/api/jac-admin/admin/userBaseInformation/userLogin";
        OkhttpMananger.getInstance().postJson(ConstantHttp.getHttpHostCurrentGlobal() + url + "?appKey=&sign="
                + SignUtil.getSign(url, signed, false) + "&timestamp=" + timestamp, new Gson().toJson(params), callBack);
        LoginResponse login = GsonUtil.gsonToBean(replies.poll(10, TimeUnit.SECONDS), LoginResponse.class);
        assertEquals(BaseResponse.Status.SUCCESS.getStatus(), login.getStatus());
        assertEquals("13800000000", login.getData().getMobile());

        OkhttpMananger.getInstance().postJson(ConstantHttp.getHttpHostCurrentGlobal() + "/api/account/getUserForPartner?mobile="
                + login.getData().getMobile() + "&token=" + login.getData().getToken(), "", callBack);
        UserInfo info = GsonUtil.gsonToBean(replies.poll(10, TimeUnit.SECONDS), UserInfo.class);
        assertEquals(0, info.getErrcode());
        assertFalse(info.getRetobj().getAccount().getUuid().isEmpty());
    }
}
