/*
 * Bridges PayPassView input to a password context: each event first dismisses the dialog through
 * the DialogStateCallback host, then a finished entry is sent as a password and a close is sent as
 * the back key code.
 */
package com.fennetix.uauth;

import android.app.AlertDialog;
import android.view.KeyEvent;

import com.fennetix.uauth.view.PayPassView;

/**
 * Listener for pay password input in a password dialog.
 */
public class PayPassDialogListener implements PayPassView.PayPassListener {

    public final UAuthApi.DialogStateCallback dialogHost;

    public final UAuthApi.IAuthenticatorStateCallback.PasswordContext context;

    public final AlertDialog dialog;

    public PayPassDialogListener(UAuthApi.DialogStateCallback dialogStateCallback, UAuthApi.IAuthenticatorStateCallback.PasswordContext ctx, AlertDialog d) {
        this.dialogHost = dialogStateCallback;
        this.context = ctx;
        this.dialog = d;
    }


    @Override
    public void onPassFinish(String password) {
        // Dismissing before sending means a context that opens a follow-up dialog, as the
        // first-entry contexts do, does so after this dialog is gone.
        UAuthApi.DialogStateCallback.dismissAlert(dialogHost, dialog);
        context.sendPassword(password);
    }

    @Override
    public void onPayClose() {
        UAuthApi.DialogStateCallback.dismissAlert(dialogHost, dialog);
        context.sendKeyCode(KeyEvent.KEYCODE_BACK);
    }
}
