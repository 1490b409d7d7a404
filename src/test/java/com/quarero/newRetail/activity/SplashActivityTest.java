/*
 * Covers the first start. The splash asks for consent with startActivityForResult, and the test
 * builds the consent screen from that intent. It then clicks agree or reject and hands the result
 * back by hand. Last, it runs the main looper three seconds so the splash's delayed step can run.
 */
package com.quarero.newRetail.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.quarero.newRetail.R;
import com.quarero.newRetail.utils.SPVersion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void freshStartAsksConsentThenOpensTheGuide() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent consent = shadowOf(splash).getNextStartedActivityForResult().intent;
        assertEquals(PrivacyProtocolActivity.class.getName(), consent.getComponent().getClassName());

        PrivacyProtocolActivity privacy = Robolectric.buildActivity(PrivacyProtocolActivity.class, consent).setup().get();
        privacy.findViewById(R.id.btn_agree).performClick();
        // Robolectric does not pass results between activities built separately, so the consent
        // screen's code and data are delivered to the splash here.
        shadowOf(splash).receiveResult(consent, shadowOf(privacy).getResultCode(), shadowOf(privacy).getResultIntent());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        // Agreement is stored and read back through SPVersion.
        assertTrue(SPVersion.isPrivacyAgreed(splash));
        assertEquals(GuideActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusedConsentClosesTheAppAndIsAskedAgain() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent consent = shadowOf(splash).getNextStartedActivityForResult().intent;
        PrivacyProtocolActivity privacy = Robolectric.buildActivity(PrivacyProtocolActivity.class, consent).setup().get();
        privacy.findViewById(R.id.btn_reject).performClick();
        shadowOf(splash).receiveResult(consent, shadowOf(privacy).getResultCode(), shadowOf(privacy).getResultIntent());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertTrue(splash.isFinishing());
        // A start for result is also recorded in the plain started list, so the consent intent
        // comes out first; after taking it, nothing else was started.
        assertEquals(consent, shadowOf(splash).getNextStartedActivity());
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        // A new splash asks for consent again, since the refusal left no agreement behind.
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(PrivacyProtocolActivity.class.getName(),
                shadowOf(again).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
