package com.fennetix.uauth;

import android.app.AlertDialog;

import com.fennetix.uauth.view.PayPassView;

/**
 * Listener for pay password input in a password dialog.
 */
public class PayPassDialogListener implements PayPassView.PayPassListener {

    public final UAuthApi.DialogStateCallback dialogHost;

    public final UAuthApi.IAuthenticatorStateCallback.PasswordContext context;

    /**
     * Holds the host, target context and dialog that the pay password entry acts on.
     */
    public final AlertDialog dialog;

    public PayPassDialogListener(UAuthApi.DialogStateCallback dialogStateCallback, UAuthApi.IAuthenticatorStateCallback.PasswordContext ctx, AlertDialog d) {
        this.dialogHost = dialogStateCallback;
        this.context = ctx;
        this.dialog = d;
    }

}
