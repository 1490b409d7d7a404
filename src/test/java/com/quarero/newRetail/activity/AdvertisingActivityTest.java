package com.quarero.newRetail.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import com.quarero.newRetail.R;
import com.quarero.newRetail.constant.ConstantHttp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import standins.StandIns;

@RunWith(RobolectricTestRunner.class)
public class AdvertisingActivityTest {

    @Test
    public void advertFromTheBackendShowsThenHome() throws Exception {
        StandIns.start();
        ConstantHttp.setHttpHostCurrentGlobal(StandIns.backend.url());
        AtomicReference<String> asked = new AtomicReference<>();
        StandIns.backend.route("/api/jac-admin/admin/advertisingManagement/searchAdvertisingManagementOne", req -> {
            asked.set(req.field("status"));
            req.json(com.google.gson.JsonParser.parseString("{\"code\":0,\"data\":{\"url\":\"" + StandIns.backend.url() + "/ads/1.png\"}}"));
        });
        AdvertisingActivity ad = Robolectric.buildActivity(AdvertisingActivity.class).setup().get();
        MainActivityTest.settle();
        assertEquals("1", asked.get());
        assertEquals("跳过", ((android.widget.TextView) ad.findViewById(R.id.tv_2main)).getText().toString());

        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
        assertNotNull(shadowOf(ad).getNextStartedActivity());
    }
}
