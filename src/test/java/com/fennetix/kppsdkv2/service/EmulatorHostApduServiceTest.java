/*
 * Exercises the key applet's host card emulation under Robolectric, with the KPP service replaced
 * by a dynamic proxy reached through the shadow application's bindService. bindService wires that
 * proxy and logs every call into calls, while command and tlvs build APDUs as hex and read
 * responses back as hex. The first test follows a reader session from select to rejected commands.
 * The second shows commands arriving before the binding connects being held and answered once the
 * main looper runs.
 */
package com.fennetix.kppsdkv2.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Looper;
import android.util.Base64;

import com.fennetix.ILoginSdkCallback;
import com.fennetix.HexUtils;
import com.fennetix.InitCallback;
import com.fennetix.KppService;
import com.fennetix.PackDataCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EmulatorHostApduServiceTest {
    private static final String VIN = "LJ1EFAUU0L1234567";
    /**
     * At 300 bytes the certificate exceeds one 255-byte response, forcing chaining.
     */
    private final byte[] certificate = new byte[300];
    /**
     * Each entry is a method name plus at most its first two arguments in list form; JUnit builds
     * a new instance per test, so it starts empty.
     */
    private final List<String> calls = new ArrayList<>();

    /**
     * The KPP service as the key applet reaches it: logged in, with a vehicle certificate, a
     * white list whose revoke count is 2, and a signature over each nonce.
     */
    private KppService bindService() {
        Arrays.fill(certificate, (byte) 0x5A);
        // 26 bytes in all, ending in tag 0039, length 0008 and a stored revoke count of 2.
        byte[] whiteList = HexUtils.hexToBytes("0001" + "000000000000000000000000" + "0039" + "0008" + "0000000000000002");
        Binder binder = new Binder();
        KppService service = (KppService) Proxy.newProxyInstance(KppService.class.getClassLoader(), new Class[]{KppService.class},
                (proxy, method, args) -> {
                    calls.add(method.getName() + (args == null ? "" : Arrays.asList(args).subList(0, Math.min(2, args.length))));
                    switch (method.getName()) {
                        case "asBinder": return binder;
                        case "getUserInfo": return "device-1";
                        case "bindAuthenticator": ((InitCallback) args[1]).onInitSuccess(); return null;
                        case "registerTd": ((ILoginSdkCallback) args[2]).onSuccess(); return null;
                        case "readBytes": return certificate;
                        case "getStoredList": return Collections.singletonList(Base64.encodeToString(whiteList, Base64.DEFAULT));
                        case "registerUd": ((PackDataCallback) args[1]).onSuccess(("SIG:" + args[0]).getBytes()); return null;
                        // Returning null for a primitive return type would throw on unboxing, so
                        // boolean and int methods get false and 0.
                        default: return method.getReturnType() == boolean.class ? false : method.getReturnType() == int.class ? 0 : null;
                    }
                });
        // Attaching under the stub's descriptor lets queryLocalInterface hand back the proxy
        // itself.
        binder.attachInterface(service, ReflectionHelpers.getStaticField(KppService.Stub.class, "DESCRIPTOR"));
        Application application = RuntimeEnvironment.getApplication();
        Intent intent = new Intent().setClassName(application, "com.fennetix.kppsdkv2.service.KPPService");
        // A bindService with an intent equal to this one now connects to the binder above.
        shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), binder);
        return service;
    }

    private static String command(EmulatorHostApduService hce, String hex) {
        return HexUtils.toHex(hce.processCommandApdu(HexUtils.hexToBytes(hex), null));
    }

    private static String tlvs(String revokeCount) {
        String vin = HexUtils.toHex(VIN.getBytes());
        // Example: the 17-character VIN gives 2+2+17 = 21 bytes, tag 0067 adds 5 for 26, and a
        // revoke count adds 12 for 38.
        String data = "0016" + String.format("%04X", VIN.length()) + vin + "0067000101" + (revokeCount == null ? "" : "00390008" + revokeCount);
        // Prefixes the data with a one-byte Lc, 1A or 26.
        return String.format("%02X", data.length() / 2) + data;
    }

    @Test
    public void readerSelectsTheKeyAppletAndGetsCertificateWhiteListAndSignature() {
        bindService();
        EmulatorHostApduService hce = Robolectric.buildService(EmulatorHostApduService.class).create().get();
        // Delivers the queued service connection, so the login calls below have run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("getUserInfo", "bindAuthenticator", "getUserInfo", "getToken", "registerTd"),
                calls.stream().map(c -> c.replaceAll("\\[.*", "")).collect(java.util.stream.Collectors.toList()));

        assertEquals("9000", command(hce, "00A4040009F04B50504E46433031"));
        assertEquals(HexUtils.toHex("1.0".getBytes()) + "9000", command(hce, "80CA000800"));

        String first = command(hce, "80050000" + tlvs(null) + "00");
        // Status 61 2D says 0x2D = 45 bytes remain after the first 255; the next command fetches
        // them, 255 + 45 = 300.
        assertEquals(HexUtils.toHex(Arrays.copyOf(certificate, 255)) + "612D", first);
        assertEquals(HexUtils.toHex(Arrays.copyOf(certificate, 45)) + "9000", command(hce, "80C100002D"));
        assertEquals("readBytes[" + VIN + ", 1]", calls.get(calls.size() - 1));

        // registerUd receives the data as lowercase hex, and its 10-byte result plus 9000 gives 24
        // hex characters.
        assertEquals("SIG:0a0b0c".length() * 2 + 4, command(hce, "80090000030A0B0C00").length());
        assertTrue(calls.get(calls.size() - 1).startsWith("registerUd[0a0b0c, "));

        // A reader count of 1, below the stored 2, returns the 26-byte list; a count of 3, above
        // it, returns only 9000.
        assertEquals(26 * 2 + 4, command(hce, "80070000" + tlvs("0000000000000001") + "00").length());
        assertEquals("9000", command(hce, "80070000" + tlvs("0000000000000003") + "00"));

        // ISO 7816 status words: 6E00 for an unsupported class byte, 6D00 for an unknown
        // instruction.
        assertEquals("6E00", command(hce, "00CA000800"));
        assertEquals("6D00", command(hce, "80550000"));
    }

    @Test
    public void commandsSentBeforeTheServiceConnectsAreAnsweredOnceItHas() {
        bindService();
        EmulatorHostApduService hce = Robolectric.buildService(EmulatorHostApduService.class).get();
        hce.onCreate();
        // A null answer from processCommandApdu defers the response, as HostApduService allows.
        assertEquals(null, hce.processCommandApdu(HexUtils.hexToBytes("00A4040009F04B50504E46433031"), null));
        assertEquals(null, hce.processCommandApdu(HexUtils.hexToBytes("80050000" + tlvs(null) + "00"), null));
        // Connecting the binding here lets the held certificate command reach readBytes.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("readBytes[" + VIN + ", 1]", calls.get(calls.size() - 1));
    }
}
