/*
 * Drives the authentication library under Robolectric through several paths: password bind,
 * authenticate and change through the on-screen password sheet, and seamless bind without any
 * dialog. It also covers fingerprint bind over both the Soter service and the keystore path,
 * backend choice in CryptoBootstrap, Soter key removal and signature finalizing, and the remote
 * wrapper facing a dead binder. setUp clears UAuthApi's static state before each test, and
 * LocalUAuthApiImpl results land in the shared results list through collect. await pumps the main
 * looper and TaskThread's looper until a condition holds, and nextResult hands out results in
 * arrival order. Tests that change static fields of CryptoBootstrap or SoterCoreApi28Impl put the
 * saved values back in finally blocks.
 */
package com.fennetix.uauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.util.Base64;
import android.util.SparseBooleanArray;
import android.widget.TextView;

import com.fennetix.AndroidKeyStoreStandIn;
import com.fennetix.AuthBackend;
import com.fennetix.CryptoBootstrap;
import com.fennetix.SeamlessKeymaster3Impl;
import com.fennetix.SoterCoreApi28Impl;
import com.fennetix.SoterService;
import com.fennetix.SoterServerStandIn;
import com.fennetix.TaskThread;
import com.fennetix.uauth.view.PayPassView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class UAuthTest {
    /**
     * Fixed challenge passed to every bind; NO_WRAP keeps the Base64 text on one line with no
     * trailing newline.
     */
    private static final String NONCE = Base64.encodeToString("server-nonce".getBytes(), Base64.NO_WRAP);
    private Activity activity;
    /**
     * Each entry is {code, data, msg} in the order the callbacks fired; consumed marks how many
     * nextResult has already handed out.
     */
    private final List<Object[]> results = new ArrayList<>();
    /**
     * Shared callback for every library call in a test, so each answer is checked in call order
     * through nextResult.
     */
    private final ResultCallback collect = (code, data, msg) -> results.add(new Object[]{code, data, msg});

    @Before
    public void setUp() {
        // UAuthApi keeps this state in static fields shared by every instance, so an
        // initialization, state callback or busy authenticator from a previous test would
        // otherwise carry into this one.
        UAuthApi.initialized = false;
        UAuthApi.seamlessSupported = false;
        UAuthApi.stateCallback = null;
        UAuthApi.busyAuthenticator = null;
        // setup() takes the activity through create, start and resume, so the library's dialogs
        // have a live window to attach to.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Polls up to 2000 rounds; each round drains the main looper and TaskThread's looper, then
     * sleeps 10 ms, giving about 20 seconds plus idle time. Both loopers are drained because work
     * posted to TaskThread's handler and the UI it posts back run on separate loopers.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(TaskThread.getInstance().handler.getLooper()).idle();
            Thread.sleep(10);
        }
        // The condition is read once more after the loop, so a test fails here only if it never
        // became true within the rounds.
        assertTrue(condition.getAsBoolean());
    }

    private PayPassView passwordSheet() throws InterruptedException {
        // One-element array because the lambda cannot assign a local variable; it carries the
        // dialog found in the last poll out of await.
        Dialog[] dialog = new Dialog[1];
        // Waits until the latest dialog is showing and holds the pay_View, so typing never starts
        // on a sheet still being built.
        await(() -> (dialog[0] = ShadowDialog.getLatestDialog()) != null && dialog[0].isShowing()
                && dialog[0].findViewById(R.id.pay_View) != null);
        return dialog[0].findViewById(R.id.pay_View);
    }

    /**
     * Each call looks up the latest showing sheet afresh, so calls made one after another type
     * into whatever sheet the library has put up by then.
     */
    private void enterPassword(String digits) throws InterruptedException {
        PayPassView view = passwordSheet();
        for (char digit : digits.toCharArray()) {
            // Maps '1'..'9' to key indexes 0..8 and '0' to 10; for example "120" sends 0, 1, 10.
            view.onKey(digit == '0' ? 10 : digit - '1');
        }
    }

    /**
     * consumed counts results read by nextResult; lastRequest holds the shadow's pendingCallback
     * as it was at the previous accept.
     */
    private int consumed;
    private Object lastRequest;

    private void acceptFinger(ShadowFingerprintManager fingerprints) throws InterruptedException {
        // Waits until pendingCallback differs from the one already accepted, which means the
        // library has made a new authenticate request. Without this, a second accept could fire on
        // the old callback before the new request exists. On the first call lastRequest is null,
        // so it waits for any request.
        await(() -> ReflectionHelpers.getField(fingerprints, "pendingCallback") != lastRequest);
        lastRequest = ReflectionHelpers.getField(fingerprints, "pendingCallback");
        fingerprints.authenticationSucceeds();
    }

    private Object[] nextResult() throws InterruptedException {
        // Blocks until a result beyond those already consumed has arrived, then advances consumed
        // by one.
        await(() -> results.size() > consumed);
        return results.get(consumed++);
    }

    @Test
    public void passwordBindsAuthenticatesAndChangesThroughTheDialogsThenRejectsTheOldPassword() throws Exception {
        AuthApi api = new LocalUAuthApiImpl(activity);
        api.initialize("alice", new int[]{1}, ok -> { });
        assertTrue(UAuthApi.isInitialized());

        // A bind asks for the password and then its confirmation, hence two identical entries.
        api.bindUserCredential("alice", NONCE, 1, UAuthApi.AuthenticatorType.PASSWORD, collect);
        enterPassword("123456");
        enterPassword("123456");
        Object[] bound = nextResult();
        assertEquals(0, bound[0]);
        JSONObject parameters = new JSONObject((String) bound[1]);
        // The scene passed to bind (1) shows up in the business key as the PWD_AUTH_1 suffix.
        assertTrue(parameters.getString("businessKey").contains("PWD_AUTH_1"));
        assertTrue(api.isUserCredentialBinded(UAuthApi.AuthenticatorType.PASSWORD, 1));

        api.authenticate("order-7", 1, UAuthApi.AuthenticatorType.PASSWORD, collect);
        enterPassword("123456");
        Object[] authenticated = nextResult();
        assertEquals(0, authenticated[0]);
        assertTrue(new JSONObject((String) authenticated[1]).getString("signature").length() > 0);

        // A change asks for the current password, then the new one twice.
        api.changePassword(1, collect);
        enterPassword("123456");
        enterPassword("654321");
        enterPassword("654321");
        assertEquals(0, nextResult()[0]);

        // After the change, the old password must now be refused.
        api.authenticate("order-8", 1, UAuthApi.AuthenticatorType.PASSWORD, collect);
        enterPassword("123456");
        assertEquals(107, nextResult()[0]);
        // The wrong-password alert is shown after the callback answers, so this waits for an
        // AlertDialog whose message is uauth_hint_wrong_pwd.
        await(() -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)) != null
                && activity.getString(R.string.uauth_hint_wrong_pwd).equals(
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString()));
    }

    @Test
    public void passwordDialogsRejectTwoDifferentEntriesAndACancel() throws Exception {
        AuthApi api = new LocalUAuthApiImpl(activity);
        api.initialize("bob", new int[]{2}, ok -> { });
        api.bindUserCredential("bob", NONCE, 2, UAuthApi.AuthenticatorType.PASSWORD, collect);
        enterPassword("111111");
        enterPassword("222222");
        // Confirmation differing from the first entry ends the bind with code 108.
        assertEquals(108, nextResult()[0]);
        api.bindUserCredential("bob", NONCE, 2, UAuthApi.AuthenticatorType.PASSWORD, collect);
        // Closing the sheet instead of typing ends the bind with code -65525.
        passwordSheet().closeView.performClick();
        assertEquals(-65525, nextResult()[0]);

        // Scene 3 was not among the scenes given to initialize (only 2), which answers 105. Scene
        // 2 was given, but neither bind above completed, which answers 102.
        api.authenticate("order-1", 3, UAuthApi.AuthenticatorType.PASSWORD, collect);
        assertEquals(105, nextResult()[0]);
        api.authenticate("order-1", 2, UAuthApi.AuthenticatorType.PASSWORD, collect);
        assertEquals(102, nextResult()[0]);
    }

    @Test
    public void seamlessBindsAndAuthenticatesWithoutAnyDialog() throws Exception {
        AuthApi api = new LocalUAuthApiImpl(activity);
        api.initialize("carol", new int[]{1}, ok -> { });
        api.bindUserCredential("carol", NONCE, 1, UAuthApi.AuthenticatorType.SEAMLESS, collect);
        Object[] bound = nextResult();
        assertEquals(0, bound[0]);
        JSONObject parameters = new JSONObject((String) bound[1]);
        // The data field is Base64 of a JSON object, and its authenticatorType records how the
        // credential was bound.
        assertEquals("SEAMLESS", new JSONObject(new String(Base64.decode(parameters.getString("data"), Base64.DEFAULT)))
                .getString("authenticatorType"));
        assertTrue(api.isUserCredentialBinded(UAuthApi.AuthenticatorType.SEAMLESS, 1));

        api.authenticate("order-9", 1, UAuthApi.AuthenticatorType.SEAMLESS, collect);
        assertEquals(0, nextResult()[0]);
        // Removal answers true, and the binding check then answers false for the same type and
        // scene.
        assertTrue(api.removeUserCredentialBinding(UAuthApi.AuthenticatorType.SEAMLESS, 1));
        assertFalse(api.isUserCredentialBinded(UAuthApi.AuthenticatorType.SEAMLESS, 1));
    }

    @Test
    public void seamlessBackendPrefersKeymasterOverTheTee() {
        // Kinds 1 and 2 both marked available; the backend selectBackend settles on must be
        // SeamlessKeymaster3Impl.
        selectBackendWith(() -> assertTrue(CryptoBootstrap.backend instanceof SeamlessKeymaster3Impl), 1, 2);
    }

    @Test
    public void withNoSeamlessBackendThereIsNoKeyAndNoSignature() {
        // No kinds listed, so availability is empty; both the public key lookup and signing must
        // answer null.
        selectBackendWith(() -> {
            assertNull(CryptoBootstrap.getPubKey("carol"));
            assertNull(CryptoBootstrap.sign("carol", false, NONCE.getBytes()));
        });
    }

    /** Selects the seamless backend with the given backends available, runs the check, then puts the bootstrap back. */
    private static void selectBackendWith(Runnable check, int... available) {
        // The three static fields are saved first because the check runs against whatever
        // selectBackend leaves in them, and other tests rely on the values chosen at startup.
        AuthBackend backend = CryptoBootstrap.backend;
        boolean ready = CryptoBootstrap.ready;
        SparseBooleanArray availability = CryptoBootstrap.availability;
        try {
            // A fresh array means only the listed kinds count as available; with no varargs
            // nothing does.
            CryptoBootstrap.availability = new SparseBooleanArray();
            for (int kind : available) {
                CryptoBootstrap.availability.put(kind, true);
            }
            CryptoBootstrap.selectBackend();
            check.run();
        } finally {
            CryptoBootstrap.backend = backend;
            CryptoBootstrap.ready = ready;
            CryptoBootstrap.availability = availability;
        }
    }

    @Test
    public void soterRemovingAnAuthKeyWithTheGlobalKeyFlagRemovesTheGlobalKey() {
        // Saves the static service and flags this test overwrites, so the finally block can
        // restore them.
        SoterService service = SoterCoreApi28Impl.soterService;
        boolean supported = SoterCoreApi28Impl.soterSupported;
        boolean initialized = SoterCoreApi28Impl.initialized;
        try {
            // Gives SoterCoreApi28Impl a fresh service object and marks Soter as supported before
            // creating the core that uses them.
            SoterCoreApi28Impl.soterService = new SoterServerStandIn();
            SoterCoreApi28Impl.setSoterSupported(true);
            SoterCoreApi28Impl core = new SoterCoreApi28Impl();
            // The signing key and an auth key for frank at scene 6 must both exist before removal
            // can show its effect on the signing key.
            assertTrue(core.generateSigningKey().isSuccess() && core.generateAuthKey("frank_FP_AUTH_6").isSuccess());
            // The true flag asks removal to take the global key with the auth key;
            // hasGlobalSecureKey must then answer false.
            assertTrue(core.removeAuthKey("frank_FP_AUTH_6", true).isSuccess());
            assertFalse(core.hasGlobalSecureKey());
        } finally {
            SoterCoreApi28Impl.soterService = service;
            SoterCoreApi28Impl.soterSupported = supported;
            SoterCoreApi28Impl.initialized = initialized;
        }
    }

    @Test
    public void soterBlobCutShortWithinItsRawMessageGivesNoSignature() {
        // Session whose sign() hands back a blob cut short inside the raw message; the other
        // methods do nothing.
        com.fennetix.SignatureSession cutShort = new com.fennetix.SignatureSession() {
            public String getKeyName() {
                return "frank_FP_AUTH_6";
            }

            public void authenticate(com.fennetix.AuthenticationHandler handler, android.os.CancellationSignal signal,
                                     com.fennetix.AuthCallbackHolder.AuthCallback callback) {
            }

            public void update(byte[] data) {
            }

            public byte[] sign() {
                // Arrays.copyOf returns an 8-byte copy of the head of the joined blob, padding
                // with zeros if the join were shorter.
                return java.util.Arrays.copyOf(com.fennetix.SoterCore.join("order-5".getBytes(), new byte[0]), 8);
            }
        };
        assertNull(new SoterCoreApi28Impl().finalizeSignature(cutShort));
    }

    /** The remote authentication service whose process has died: every binder call fails. */
    private static RemoteUAuthApi deadRemoteService() {
        // Dynamic proxy implementing RemoteUAuthApi in which every method throws
        // DeadObjectException, the RemoteException the binder raises once the remote process is
        // gone.
        return (RemoteUAuthApi) java.lang.reflect.Proxy.newProxyInstance(RemoteUAuthApi.class.getClassLoader(),
                new Class<?>[]{RemoteUAuthApi.class}, (proxy, method, args) -> {
                    throw new android.os.DeadObjectException();
                });
    }

    @Test
    public void initializingAgainstADeadRemoteServiceAnswersFalse() {
        List<Boolean> answers = new ArrayList<>();
        // The wrapper gets the dead remote plus a local implementation; initialize must answer
        // false exactly once rather than throwing.
        new RemoteUAuthApiWrapper(deadRemoteService(), new LocalUAuthApiImpl(activity)).initialize("grace", new int[]{1}, answers::add);
        assertEquals(List.of(false), answers);
    }

    @Test
    public void changingTheUserAgainstADeadRemoteServiceAnswersFalse() {
        List<Boolean> answers = new ArrayList<>();
        // Same check for changeUserReference: a single false answer and no exception.
        new RemoteUAuthApiWrapper(deadRemoteService(), new LocalUAuthApiImpl(activity)).changeUserReference("grace", new int[]{1}, answers::add);
        assertEquals(List.of(false), answers);
    }

    private void bindAndAuthenticateWithFingerprint(String user, int scene, String signatureType) throws Exception {
        // Installed before any key is generated, so the fingerprint keys below can be created
        // under the test runtime.
        AndroidKeyStoreStandIn.install();
        // Permission, detected hardware and one enrolled finger together let the library offer
        // fingerprint.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        ShadowFingerprintManager fingerprints = org.robolectric.shadow.api.Shadow.extract(activity.getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
        AuthApi api = new LocalUAuthApiImpl(activity);
        boolean[] initialized = new boolean[1];
        // Initialization answers through its callback, possibly off the main thread; await runs
        // both loopers until it reports true.
        api.initialize(user, new int[]{scene}, ok -> initialized[0] = ok);
        await(() -> initialized[0]);

        api.bindUserCredential(user, NONCE, scene, UAuthApi.AuthenticatorType.FINGERPRINT, collect);
        acceptFinger(fingerprints);
        Object[] bound = nextResult();
        assertEquals(0, bound[0]);
        assertNotNull(new JSONObject((String) bound[1]).getString("signature"));
        // The signature type shows which path signed: the caller passes SOTER or KM.
        assertEquals(signatureType, new JSONObject((String) bound[1]).getString("type"));
        assertTrue(api.isUserCredentialBinded(UAuthApi.AuthenticatorType.FINGERPRINT, scene));

        api.authenticate("order-4", scene, UAuthApi.AuthenticatorType.FINGERPRINT, collect);
        acceptFinger(fingerprints);
        Object[] authenticated = nextResult();
        assertEquals(0, authenticated[0]);
        // The signing key name ends with the user and scene; for dave at scene 4 it ends
        // "_dave_FP_AUTH_4".
        assertTrue(new JSONObject((String) authenticated[1]).getString("signingKeyName").endsWith("_" + user + "_FP_AUTH_" + scene));
    }

    @Test
    public void fingerprintBindsAndAuthenticatesThroughTheSoterService() throws Exception {
        // Makes the Soter service available to the application, so the bind takes the path whose
        // signature type is SOTER.
        SoterServerStandIn.install(activity.getApplication());
        bindAndAuthenticateWithFingerprint("dave", 4, "SOTER");
    }

    @Test
    public void fingerprintFallsBackToTheKeystoreWithoutTheSoterService() throws Exception {
        // Binding to the Soter service action now fails, so the library falls back to the keystore
        // and signs with type KM.
        shadowOf(activity.getApplication()).declareActionUnbindable("com.tencent.soter.soterserver.ISoterService");
        bindAndAuthenticateWithFingerprint("erin", 5, "KM");
    }
}
