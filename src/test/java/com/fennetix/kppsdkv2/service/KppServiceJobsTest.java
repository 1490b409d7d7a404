package com.fennetix.kppsdkv2.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.fennetix.BleWakeUpService2;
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

@RunWith(RobolectricTestRunner.class)
public class KppServiceJobsTest {

    @Test
    public void initAndLogin() throws Exception {
        KPPService service = Robolectric.buildService(KPPService.class).create().get();
        KppRemoteBinder binder = (KppRemoteBinder) service.onBind(new Intent());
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
        binder.registerTd("user-1", "13800000000", new BleWakeUpService2.AutoLoginStub() {
            public void onSuccess() {
                events.add("login ok");
            }

            public void onFailure(int code, String message) {
                events.add("login fail " + code + " " + message);
            }
        });
        for (int i = 0; i < 50 && events.size() < 2; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(List.of("init ok", "login ok"), events);
        assertTrue(binder.isAuthorized());
    }
}
