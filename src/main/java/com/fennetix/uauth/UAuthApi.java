/*
 * Holds process-wide authentication state in static fields: the initialized flag, one
 * authenticator per AuthenticatorType, a single busy slot and a shared
 * IAuthenticatorStateCallback. initialize builds the password and seamless authenticators, checks
 * fingerprint hardware, and either finishes at once or passes the caller's callback to the
 * fingerprint setup; later calls look up authenticators by type through getAuthenticator.
 * acquireBusy and releaseBusy allow one exclusive operation at a time, and cancelling a progress
 * dialog resets whichever authenticator holds the slot. DialogStateCallback turns authenticator
 * state events into password dialogs, progress dialogs and error alerts, all posted to
 * ThreadHelper's handler.
 */
package com.fennetix.uauth;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.fennetix.FingerprintSupport;
import com.fennetix.LegacyPasswordAuthenticator;
import com.fennetix.Logger;
import com.fennetix.PasswordAuthenticator;
import com.fennetix.SeamlessAuthenticator;
import com.fennetix.ThreadHelper;
import com.fennetix.uauth.authenticator.IAuthenticatorCallback;
import com.fennetix.uauth.view.PayPassView;

public class UAuthApi {
    private static final String TAG = "UAuthClientSDK.UAuthApi";

    /**
     * Written only under the UAuthApi.class lock and read through isInitialized, which takes the
     * same lock.
     */
    public static boolean initialized = false;
    /**
     * Reported to callers of a repeated initialize, and checked by changeUserReference before
     * fingerprintAuthenticator is touched.
     */
    public static boolean seamlessSupported = false;

    /**
     * One instance per AuthenticatorType, chosen by getAuthenticator; a null entry makes every
     * lookup for that type fail.
     */
    public static PasswordAuthenticator passwordAuthenticator;
    public static PasswordAuthenticator fingerprintAuthenticator;
    public static PasswordAuthenticator seamlessAuthenticator;

    /**
     * Shared by every operation; created on the first initialize and kept across calls, so each
     * operation calls setContext before using it.
     */
    public static IAuthenticatorStateCallback stateCallback;

    /**
     * setInitialized delegates here; taking the lock makes the write visible to isInitialized on
     * other threads.
     */
    public static void markInitialized() {
        synchronized (UAuthApi.class) {
            Logger.info(TAG, "UAuth initialized");
            initialized = true;
        }
    }

    /**
     * Uses the same lock as initialize, so a caller waits until any initialization in progress has
     * finished.
     */
    public static boolean isInitialized() {
        synchronized (UAuthApi.class) {
            return initialized;
        }
    }

    /**
     * 初始化认证服务
     */

    public static void initialize(final Context context, final String authKey,  final int[] authenticatorTypes, final IAuthenticatorCallback<Boolean> callback) {
        // The whole setup runs under the class lock so two threads cannot both build
        // authenticators; calling isInitialized inside is allowed because Java monitors are
        // reentrant.
        synchronized (UAuthApi.class) {
            if (isInitialized()) {
                // A repeat call reports seamlessSupported rather than true, so it can answer false
                // even though setup has already happened.
                callback.onResult(seamlessSupported);
                return;
            }
            if (context == null) {
                Logger.error(TAG, "Init Failed, context is null");
                callback.onResult(false);
                return;
            }
            // Reusing the existing instance keeps any context set on it earlier.
            if (stateCallback == null) {
                stateCallback = new DialogStateCallback();
            }

            //init pswPaseAuthenticator, init seamlessAuthenticator
            IAuthenticatorCallback<Boolean> paseInitCallback = new IAuthenticatorCallback<Boolean>() {
                @Override
                public void onResult(Boolean aBoolean) {
                }
            };
            passwordAuthenticator = new LegacyPasswordAuthenticator();
            passwordAuthenticator.initialize(authKey,authenticatorTypes,paseInitCallback);

            seamlessAuthenticator = new SeamlessAuthenticator();
            seamlessAuthenticator.initialize(authKey,authenticatorTypes,new IAuthenticatorCallback<Boolean>(){
                @Override
                public void onResult(Boolean data) {
                }
            });


            //check whether support Fingerprint
            boolean supportFingerprint = false;
            // Fingerprint counts as supported only on API 23 or later, with a FingerprintManager,
            // USE_FINGERPRINT granted and hardware detected; enrolled fingerprints are not checked
            // here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                FingerprintManager fpManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
                if (fpManager != null) {
                    if (context.checkSelfPermission(Manifest.permission.USE_FINGERPRINT)
                            == PackageManager.PERMISSION_GRANTED) {
                        supportFingerprint = fpManager.isHardwareDetected();
                    } else {
                        Logger.error(TAG, "UAuthApi: " +
                                "permission check failed: hasEnrolledFingerprints");
                    }
                }
            }

            //init fingerpringAuthentication
            if(supportFingerprint){
                // On this path initialize neither sets initialized nor calls callback itself; the
                // callback, key and types go to BiometricAuthenticatorInitializer through
                // FingerprintSupport.check.
                FingerprintSupport.check(context, new BiometricAuthenticatorInitializer(context, callback, authKey, authenticatorTypes));
            }else{
                // Without fingerprint support the service is marked ready at once and the callback
                // gets false; fingerprintAuthenticator is left as it was.
                initialized = true;
                callback.onResult(false);
            }
        }
    }

    /**
     * The initialized check runs outside the lock and the busy check inside it, so the reference
     * is changed only while no exclusive operation holds the slot; otherwise the callback gets
     * false.
     */
    public static void changeUserReference(final String authKey, final int[] authenticatorTypes, final IAuthenticatorCallback<Boolean> callback){

        if(!UAuthApi.isInitialized()){
            Logger.error(TAG, "changeUserReferenceString: UAuthApi not initialized");
            callback.onResult(false);
            return;
        }

        synchronized (UAuthApi.class) {
            if (busyAuthenticator == null) {
                // Fingerprint is updated only when seamlessSupported is true, then password and
                // seamless in that order; only the seamless call receives the caller's callback
                // unwrapped.
                if(UAuthApi.seamlessSupported)
                    fingerprintAuthenticator.changeUserReference(authKey, authenticatorTypes, new ForwardOnFalseCallback(callback));

                passwordAuthenticator.changeUserReference(authKey, authenticatorTypes, new ForwardOnFalseCallbackAlt(callback));

                seamlessAuthenticator.changeUserReference(authKey, authenticatorTypes, callback);
            } else {
                Logger.error(TAG, "UAuthApi is busy");
                callback.onResult(false);
            }
        }
    }

    /**
     * Compares with ==, so a null type matches nothing and returns null instead of throwing; for
     * example FINGERPRINT returns null while fingerprintAuthenticator is unset.
     */
    public static PasswordAuthenticator getAuthenticator(AuthenticatorType authenticatorType) {
        if (authenticatorType == AuthenticatorType.FINGERPRINT) {
            return fingerprintAuthenticator;
        } else if (authenticatorType == AuthenticatorType.PASSWORD) {
            return passwordAuthenticator;
        } else if(authenticatorType == AuthenticatorType.SEAMLESS) {
            return seamlessAuthenticator;
        }
        return null;
    }

    /**
     * Read under the lock so the progress dialog's cancel handler sees the current holder.
     */
    public static PasswordAuthenticator getBusyAuthenticator() {
        synchronized (UAuthApi.class) {
            return busyAuthenticator;
        }
    }

    /**
     * Returns false when not initialized or when the type has no authenticator; otherwise it
     * returns the authenticator's unbind result for the scene.
     */
    public static boolean removeUserCredentialBinding(AuthenticatorType authenticatorType, Integer scene) {
        if(!UAuthApi.isInitialized()){
            Logger.error(TAG, "removeUserCredentialBinding: UAuthApi not initialized");
            return false;
        }
        PasswordAuthenticator authenticator = getAuthenticator(authenticatorType);
        if (authenticator == null) {
            Logger.error(TAG, "Authenticator authenticatorType not supported");
            return false;
        }
        return authenticator.unbind(scene);
    }



    /*
    * - busyAuthenticator should be guarded by UAuthApi.class
    * - busyAuthenticator is non-null only if some authenticator is exclusively running.
    */
    public static PasswordAuthenticator busyAuthenticator = null;

    /**
     * Frees the slot. After an acquireBusy, until this or releaseBusy runs, every later bind and
     * authenticate fails with 103 and changeUserReference is refused.
     */
    public static void clearBusyAuthenticator() {
        synchronized (UAuthApi.class) {
            busyAuthenticator = null;
        }
    }

    /**
     * Test-and-set under the lock: the first caller stores its authenticator and gets true; for
     * example while a bind holds the password authenticator, an authenticate for any type, even
     * the same one, gets false.
     */
    public static boolean acquireBusy(PasswordAuthenticator authenticator) {
        synchronized (UAuthApi.class) {
            if (busyAuthenticator == null) {
                busyAuthenticator = authenticator;
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Does not check which authenticator held the slot; any caller can free it.
     */
    public static void releaseBusy() {
        clearBusyAuthenticator();
    }

    /**
     * 密码
     * 指纹
     * 行为
     */
    public static enum AuthenticatorType {
        /**
         * 密码
         */
        PASSWORD,
        /**
         * 指纹
         */
        FINGERPRINT,
        /**
         * 行为
         */
        SEAMLESS,
    }

    /**
     * Passed to the authenticators as stateCallback: setContext supplies the Context for dialogs,
     * and the remaining methods report errors, help codes, progress and password prompts for the
     * password and fingerprint flows.
     */
    public static interface IAuthenticatorStateCallback {

        void setContext(Context context);

        void onPasswordAuthenticationError(int code, CharSequence message);

        void onPasswordAuthenticationHelp(int code, CharSequence message);

        void onStartPasswordAuthentication(IAuthenticatorStateCallback.PasswordContext context);

        void onFingerprintAuthenticationError(int code, CharSequence message);

        void onFingerprintAuthenticationHelp(int code, CharSequence message);

        void onFingerprintAuthenticationFailed();

        void onStartFingerprintAuthentication();

        void onFingerprintAuthenticationCancelled();

        void onFingerprintAuthenticationSucceed();

        void onPreparePasswordChange(IAuthenticatorStateCallback.PasswordContext context);

        void onFinishPasswordChange(IAuthenticatorStateCallback.PasswordContext context);

        void onStartPasswordBinding(IAuthenticatorStateCallback.PasswordContext context);

        /**
         * Channel from the dialog back to the running operation; the UI forwards either the whole
         * entered password or single key codes.
         */
        interface PasswordContext {
            void sendPassword(final String password);

            void sendKeyCode(int keyCode);
        }
    }

    /**
     * Default state callback: each UI change is posted to ThreadHelper's handler, and all
     * instances share one progress dialog.
     */
    public static class DialogStateCallback implements IAuthenticatorStateCallback {

        /**
         * Runnables read this field when they run, so a setContext call that comes in between
         * changes which Context a pending dialog uses.
         */
        public Context context;

        /**
         * Static, so showProgress in any instance replaces the one tracked dialog and
         * dismissProgress clears it.
         */
        public static ProgressDialog progressDialog;

        @Override
        public void setContext(final Context context) {
            this.context = context;
        }

        /**
         * Needs a non-null context, since the message is resolved with getString on the calling
         * thread before anything is posted. Codes not listed fall back to the generic check-log
         * hint; for example 110 shows uauth_hint_authenticate_failed_and_need_to_check_log.
         */
        @Override
        public void onPasswordAuthenticationError(int code, CharSequence message) {
            Logger.error(TAG, "failed in fingerprint authentication with code = " + code
                    + ", hint = " + message);
            String errorResult;
            if (code == N_ERROR_NOT_BIND_YET) {
                errorResult = this.context.getString(R.string.uauth_hint_not_bind_yet);
            }
            else if(code == N_ERROR_INVALID_SCENE){
                errorResult = this.context.getString(R.string.uauth_hint_invalid_scene);
            }
            else if(code == N_ERROR_ALREADY_BINDED){
                errorResult = this.context.getString(R.string.uauth_hint_already_bind);
            }
            else if(code == N_ERROR_PWD_WRONG){
                errorResult = this.context.getString(R.string.uauth_hint_wrong_pwd);
            }
            else if(code == N_ERROR_DIFFERENT_PWD){
                errorResult = this.context.getString(R.string.uauth_hint_different_pwd_error);
            }
            else if(code == N_ERROR_FAILED_TOO_MANY_TIMES){
                errorResult = this.context.getString(R.string.uauth_hint_failed_too_many_times);
            }
            else if(code == N_ERROR_ALREADY_BINDED_AND_PWD_INVALID){
                errorResult = this.context.getString(R.string.uauth_hint_already_bind_and_pwd_invalid);
            }
            else{
                errorResult = this.context.getString(R.string.uauth_hint_authenticate_failed_and_need_to_check_log);
            }
            final String result = errorResult;
            ThreadHelper.getInstance().handler.post(new Runnable() {
                @Override
                public void run() {
                    dismissProgress();
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage(result)
                            .setTitle(context.getString(R.string.uauth_hint_authenticate_error));
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
            });
        }

        /**
         * Only the cancel and the two start codes act: cancel dismisses after the minimum show
         * time, and the start codes open a progress dialog that the back key cannot cancel; other
         * codes are ignored.
         */
        @Override
        public void onPasswordAuthenticationHelp(int code, CharSequence message) {
            if (code == AUTH_STATE_CANCALLED)
                dismissProgressDelayed();
            else if(code == AUTH_STATE_BINDING_START){
                showProgress(AuthenticatorType.PASSWORD, context.getString(R.string.uauth_hint_binding), false);

            }
            else if(code == AUTH_STATE_AUTHENTICATE_START){
                showProgress(AuthenticatorType.PASSWORD, context.getString(R.string.uauth_hint_authenticating), false);
            }
        }

        /**
         * The dialog sends the typed password through the given PasswordContext.
         */
        @Override
        public void onStartPasswordAuthentication(final PasswordContext context) {
            showPasswordDialog(context, this.context.getString(R.string.uauth_hint_input_password));
        }

        /**
         * Same flow as the password variant with its own code table: codes 104 and 25 get specific
         * hints, and anything else gets the generic one.
         */
        @Override
        public void onFingerprintAuthenticationError(final int code, CharSequence message) {
            Logger.error(TAG, "failed in fingerprint authentication with code = " + code
                    + ", hint = " + message);
            String errorResult;
            if (code == AICS_AUTH_FINGERPRINT_NOT_ERROR) {
                errorResult = this.context.getString(R.string.uauth_hint_not_enroll_any_fingerprint);
            }
            else if(code == AICS_AUTH_FAILED_TOO_MANY_TIMES){
                errorResult = this.context.getString(R.string.uauth_hint_failed_too_many_times);
            }
            else{
                errorResult = this.context.getString(R.string.uauth_hint_authenticate_failed_and_need_to_check_log);
            }
            final String result = errorResult;
            ThreadHelper.getInstance().handler.post(new Runnable() {
                @Override
                public void run() {
                    dismissProgress();
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage(result)
                            .setTitle(context.getString(R.string.uauth_hint_authenticate_error));
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
            });
        }

        @Override
        public void onFingerprintAuthenticationHelp(int code, CharSequence message) {
            // Codes 1021 to 1023 are dropped only when message is the empty String; "".equals
            // returns false for any other CharSequence type, so an empty non-String message still
            // shows the retry prompt.
            if ("".equals(message) && (code == AICS_AUTH_FINGERPRINT_MOVE_TOO_FAST || code == AICS_AUTH_FINGERPRINT_TOO_DIRTY || code == AICS_AUTH_FINGERPRINT_LONG_TIME)) {
                return;
            }
            // Key preparation codes get their own cancelable prompts and return early; every
            // remaining code falls through to the retry prompt.
            if (code == AICS_AUTH_SIGNATRUE_PREPARE_KEY_START) {
                showProgress(AuthenticatorType.FINGERPRINT, context.getString(R.string.uauth_hint_prepare_key), true);
                return;
            }
            if (code == AICS_AUTH_SIGNATRUE_PREPARE_KEY_EXPIRED){
                showProgress(AuthenticatorType.FINGERPRINT, context.getString(R.string.uauth_hint_prepare_key_again), true);
                return;
            }
            Logger.debug(TAG, "authenticate fingerprint help with help code = " + code + ", hint = " + message);
            showProgress(AuthenticatorType.FINGERPRINT, context.getString(R.string.uauth_hint_authenticate_retry), true);
        }

        @Override
        public void onFingerprintAuthenticationFailed() {
            Logger.debug(TAG, "fingerprint authentication fails");
            showProgress(AuthenticatorType.FINGERPRINT, context.getString(R.string.uauth_hint_authenticate_retry), true);
        }

        @Override
        public void onStartFingerprintAuthentication() {
            Logger.debug(TAG, "start fingerprint authentication");
            showProgress(AuthenticatorType.FINGERPRINT, context.getString(R.string.uauth_hint_press_finger), true);
        }

        /**
         * Cancel and success both dismiss through dismissProgressDelayed, so a prompt that
         * appeared briefly stays up until 500 ms after it was shown.
         */
        @Override
        public void onFingerprintAuthenticationCancelled() {
            Logger.debug(TAG, "fingerprint authentication cancelled");
            dismissProgressDelayed();
        }

        @Override
        public void onFingerprintAuthenticationSucceed() {
            Logger.debug(TAG, "fingerprint authentication succeeds");
            dismissProgressDelayed();
        }

        @Override
        public void onPreparePasswordChange(final PasswordContext context) {
            showPasswordDialog(context, this.context.getString(R.string.uauth_hint_input_pre_password));
        }

        /**
         * The new-password dialog gets the authenticator's context wrapped in
         * NewPasswordPromptContext, so input goes to the wrapper first.
         */
        @Override
        public void onFinishPasswordChange(final PasswordContext context) {
            PasswordContext wrapped = new NewPasswordPromptContext(this, context);
            showPasswordDialog(wrapped, this.context.getString(R.string.uauth_hint_input_new_password));
        }

        /**
         * Binding input goes through a FirstPasswordContext wrapper rather than straight to the
         * authenticator's context.
         */
        @Override
        public void onStartPasswordBinding(final IAuthenticatorStateCallback.PasswordContext context) {
            IAuthenticatorStateCallback.PasswordContext wrapped = new FirstPasswordContext(this, context);
            showPasswordDialog(wrapped, this.context.getString(R.string.uauth_hint_input_password));
        }

        /**
         * Builds a non-cancelable PIN dialog anchored to the bottom of the screen on the handler;
         * input is handled by PayPassDialogListener, which receives this callback, the
         * PasswordContext and the dialog.
         */
        public final void showPasswordDialog(final PasswordContext context, final String prompt) {
            ThreadHelper.getInstance().handler.post(new Runnable() {
                @Override
                public void run() {
                    int dialogStyle = R.style.dialog_pin_theme;
                    View rootView = LayoutInflater.from(DialogStateCallback.this.context)
                            .inflate(R.layout.view_pwd_dialog, null);
                    final AlertDialog dialog = new AlertDialog.Builder
                            (DialogStateCallback.this.context, dialogStyle).create();
                    dialog.setCancelable(false);
                    // show() comes before setContentView because AlertDialog installs its own
                    // layout when first shown; setting the content afterwards is what makes
                    // view_pwd_dialog appear.
                    dialog.show();
                    dialog.getWindow().setDimAmount(0.4f);

                    Window dialogWindow = dialog.getWindow();
                    // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
                    dialogWindow.setLayout(-1,-2);
                    dialogWindow.setContentView(rootView);
                    dialog.setCanceledOnTouchOutside(false);

                    dialogWindow.setWindowAnimations(R.style.dialogOpenAnimation);
                    dialogWindow.setGravity(Gravity.BOTTOM);
                    PayPassView payView = (PayPassView)rootView.findViewById(R.id.pay_View);

                    payView.setPayClickListener(new PayPassDialogListener(DialogStateCallback.this, context, dialog));
                    payView.setHintText(prompt);
                    dialog.setCancelable(false);
                    dialog.show();
                }
            });
        }

        /**
         * Records lastShowTime, replaces any current progress dialog and shows a new indeterminate
         * one; isCanclable then decides whether back or an outside touch triggers onCancel, and
         * password prompts pass false while fingerprint prompts pass true.
         */
        public final void showProgress(final AuthenticatorType type, final String prompt, final boolean isCanclable) {
            ThreadHelper.getInstance().handler.post(new Runnable() {
                @Override
                public void run() {
                    lastShowTime = System.currentTimeMillis();
                    dismissProgress();
                    progressDialog = ProgressDialog.show(context, "", prompt, true, true, new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // cancel authentication
                            if (!isInitialized()) {
                                Logger.error(TAG, "cancelRunningAuthentication: UAuthApi not initialized");
                            } else {
                                // Resets whichever authenticator holds the busy slot; this handler
                                // does not call releaseBusy itself.
                                PasswordAuthenticator busyAuthenticator = getBusyAuthenticator();
                                if (busyAuthenticator != null)
                                    busyAuthenticator.reset();
                            }

                            // Dismissal still waits out the 500 ms minimum, measured from
                            // lastShowTime.
                            dismissProgressDelayed();
                        }
                    });
                    progressDialog.setCancelable(isCanclable);
                }
            });
        }

        /**
         * dismiss the progress dialog if shown
         */

        public final void dismissProgress() {
            ProgressDialog dialog = progressDialog;
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                progressDialog = null;
            }
        }

        public static void dismissAlert(DialogStateCallback callback, AlertDialog dialog) {
            callback.dismissAlert(dialog);
        }

        /**
         * Ignores null and already dismissed dialogs, so a second call does nothing.
         */
        public final void dismissAlert(AlertDialog dialog) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }

        /**
         * Wall-clock time of the latest showProgress, written on the handler and read by
         * dismissProgressDelayed on whichever thread calls it.
         */
        public long lastShowTime = 0l;

        // keeps the progress dialog visible for at least 500 ms
        public final void dismissProgressDelayed() {
            // For example, a dialog shown 200 ms ago gives a 300 ms delay, while one shown 800 ms
            // ago, or lastShowTime still 0, gives no delay.
            long intervalShowTime = System.currentTimeMillis() - lastShowTime;
            ThreadHelper.getInstance().handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissProgress();
                }
            }, intervalShowTime >= 500l ? 0 : 500l - intervalShowTime);
        }

        /**
         * Help codes compared in onFingerprintAuthenticationHelp.
         */
        private static final int AICS_AUTH_SIGNATRUE_PREPARE_KEY_START = 1024;
        private static final int AICS_AUTH_SIGNATRUE_PREPARE_KEY_EXPIRED = 1025;
        private static final int AICS_AUTH_FINGERPRINT_MOVE_TOO_FAST = 1021;
        private static final int AICS_AUTH_FINGERPRINT_TOO_DIRTY = 1022;
        private static final int AICS_AUTH_FINGERPRINT_LONG_TIME = 1023;

        /**
         * Fingerprint error codes with their own hints in onFingerprintAuthenticationError.
         */
        private static final int AICS_AUTH_FINGERPRINT_NOT_ERROR = 104;
        private static final int AICS_AUTH_FAILED_TOO_MANY_TIMES = 25;

        /**
         * Password error codes mapped to hints in onPasswordAuthenticationError; any other code
         * gets the generic hint.
         */
        private static final int N_ERROR_NOT_BIND_YET = 102;
        private static final int N_ERROR_INVALID_SCENE = 105;
        private static final int N_ERROR_ALREADY_BINDED = 106;
        private static final int N_ERROR_PWD_WRONG = 107;
        private static final int N_ERROR_DIFFERENT_PWD = 108;
        private static final int N_ERROR_FAILED_TOO_MANY_TIMES = 109;
        private static final int N_ERROR_ALREADY_BINDED_AND_PWD_INVALID = -53135;

        /**
         * State codes acted on by onPasswordAuthenticationHelp.
         */
        private static final int AUTH_STATE_CANCALLED = 1010;
        private static final int AUTH_STATE_BINDING_START = 1011;
        private static final int AUTH_STATE_AUTHENTICATE_START = 1012;

    }

    /**
     * Public alias for markInitialized, under the same lock.
     */
    public static void setInitialized() {
        markInitialized();
    }
}
