/*
 * Tests KPPManager's NFC card-binding flow under Robolectric with a shadowed IsoDep. Card answers
 * each transceive from a static queue and logs what it was sent. nfcPhone gives an activity on a
 * phone with NFC present and enabled, and keyManager gives a manager whose service proxy reports
 * the user. Each test registers an NfcBindCardInterface, calls startBindCard and feeds a
 * tech-discovered Intent to resolveIntent. It then checks the callbacks, the requests for server
 * commands and the commands the card received.
 */
package com.fennetix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;

import com.fennetix.kppsdkv2.digitalkey.KPPManager;
import com.fennetix.kppsdkv2.digitalkey.callback.NfcBindCardInterface;
import com.fennetix.kppsdkv2.digitalkey.callback.NfcGetCommandCallback;
import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowIsoDep;
import org.robolectric.shadows.ShadowNfcAdapter;

import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Queue;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = NfcReaderTest.Card.class)
public class NfcReaderTest {
    /**
     * The card on the reader: answers each command from a queue and records what it was sent.
     */
    @Implements(IsoDep.class)
    public static class Card extends ShadowIsoDep {
        /**
         * Both are static and never cleared, so answers and logged commands carry over between
         * calls and tests; remove() throws once the queue runs dry.
         */
        static final Queue<String> answers = new ArrayDeque<>();
        static final List<String> received = new ArrayList<>();

        @Implementation
        @Override
        protected byte[] transceive(byte[] data) {
            // Logs each command as hex and returns the next queued hex answer as bytes.
            received.add(HexUtils.toHex(data));
            return HexUtils.hexToBytes(answers.remove());
        }
    }

    /** A screen on a phone whose NFC is there and on. */
    private static Activity nfcPhone() {
        // Hardware presence is declared before the activity and adapter are obtained, so
        // getDefaultAdapter has an adapter to return.
        ShadowNfcAdapter.setNfcHardwareExists(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(activity)).setEnabled(true);
        return activity;
    }

    /** The key manager, its service knowing the user as device-1. */
    private static KPPManager keyManager() {
        KPPManager manager = new KPPManager();
        com.fennetix.kppsdkv2.digitalkey.KPPManagerTest.KEPT.add(manager);
        // The service proxy answers getStatus with device-1 and returns null for every other
        // method; the userId in the first command request comes from it.
        manager.kppService = (KppService) Proxy.newProxyInstance(KppService.class.getClassLoader(), new Class[]{KppService.class},
                (proxy, method, args) -> method.getName().equals("getStatus") ? "device-1" : null);
        return manager;
    }

    @Test
    public void bindsACardByRunningTheServerCommandsUntilTheServerAnswers9000AndFailsOnARefusedSelect() {
        Activity activity = nfcPhone();
        KPPManager manager = keyManager();
        List<Map<String, String>> requests = new ArrayList<>();
        List<String> outcome = new ArrayList<>();
        manager.setNfcBindCardImpl(new NfcBindCardInterface() {
            @Override
            public void onStartSuccess() {
                outcome.add("started");
            }

            @Override
            public void onStartFailure(KPPException e) {
                outcome.add("start failed " + e.getCode());
            }

            @Override
            public void getNfcCommand(Map<String, String> param, NfcGetCommandCallback callback) {
                requests.add(param);
                // The first request gets two card commands and every later one a lone 9000, which
                // ends the binding with onBindCardSuccess, as the outcome list shows.
                callback.onGetCommandSuccess(requests.size() == 1 ? Arrays.asList("80E2000001AA", "80CA000000")
                        : Collections.singletonList("9000"));
            }

            @Override
            public void onBindCardSuccess() {
                outcome.add("bound");
            }

            @Override
            public void onBindCardFailure(KPPException e) {
                outcome.add("failed " + e.getCode());
            }
        });
        manager.startBindCard("tankey", activity);
        // Queued answers, in order: 9000 for the first command sent, AA6102 for 80E2000001AA,
        // BBCC9000 for the fetch 00C0000002, and 9000 for 80CA000000.
        Card.answers.addAll(Arrays.asList("9000", "AA6102", "BBCC9000", "9000"));
        // The tag id bytes 04 11 22 become the cardId 041122, and ISO_DEP lets the manager open
        // IsoDep on the tag.
        Tag tag = Tag.createMockTag(new byte[]{0x04, 0x11, 0x22}, new int[]{TagTechnology.ISO_DEP}, new Bundle[]{new Bundle()}, 0L);
        manager.resolveIntent(new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag));

        assertEquals(Arrays.asList("started", "bound"), outcome);
        assertEquals("041122", requests.get(0).get("cardId"));
        assertEquals("device-1", requests.get(0).get("userId"));
        // AA from the first answer and BBCC9000 from the fetch are joined into the response
        // AABBCC9000, and the responses are listed comma-separated in command order.
        assertEquals("AABBCC9000,9000", requests.get(1).get("data"));
        // Index 0 is the first command sent. The trailing 61 02 status (in ISO 7816-4, two more
        // bytes waiting) made the manager send 00C0000002 before the next server command.
        assertEquals(Arrays.asList("80E2000001AA", "00C0000002", "80CA000000"), Card.received.subList(1, 4));

        requests.clear();
        // For the next tag, the first command is answered 6A82 and binding fails with code
        // 12001003; this is the third outcome, after started and bound from the first round.
        Card.answers.add("6A82");
        manager.resolveIntent(new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag));
        assertEquals("failed 12001003", outcome.get(2));
    }

    @Test
    public void aTagWithoutIsoDepIsReportedAsAReadFailure() {
        Activity activity = nfcPhone();
        KPPManager manager = keyManager();
        List<String> outcome = new ArrayList<>();
        manager.setNfcBindCardImpl(new NfcBindCardInterface() {
            public void onStartSuccess() {
            }

            public void onStartFailure(KPPException e) {
            }

            public void getNfcCommand(Map<String, String> param, NfcGetCommandCallback callback) {
            }

            public void onBindCardSuccess() {
                outcome.add("bound");
            }

            public void onBindCardFailure(KPPException e) {
                outcome.add("failed " + e.getCode());
            }
        });
        manager.startBindCard("tankey", activity);
        // A tag offering only NFC_A has no IsoDep, so binding fails with code 12001004 and nothing
        // else is reported.
        Tag tag = Tag.createMockTag(new byte[]{0x04, 0x11, 0x22}, new int[]{TagTechnology.NFC_A},
                new Bundle[]{new Bundle()}, 0L);
        manager.resolveIntent(new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag));
        assertEquals(Collections.singletonList("failed 12001004"), outcome);
    }
}
