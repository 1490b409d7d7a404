/*
 * First step of a two-entry password prompt: key codes go straight to the wrapped context, while
 * an entered password opens a second dialog whose ConfirmPasswordContext compares the next entry
 * with it.
 */
package com.fennetix.uauth;

/**
 * Password context that prompts for the password to be input again.
 */
public class FirstPasswordContext implements UAuthApi.IAuthenticatorStateCallback.PasswordContext {

    public final UAuthApi.DialogStateCallback dialogHost;

    public final UAuthApi.IAuthenticatorStateCallback.PasswordContext context;

    public FirstPasswordContext(UAuthApi.DialogStateCallback callback, UAuthApi.IAuthenticatorStateCallback.PasswordContext passwordContext) {
        this.dialogHost = callback;
        this.context = passwordContext;
    }

    @Override
    public void sendKeyCode(int keyCode) {
        context.sendKeyCode(keyCode);
    }

    @Override
    public void sendPassword(String password) {
        // The wrapped context receives nothing at this point; a password reaches it only after the
        // confirmation entry matches.
        dialogHost.showPasswordDialog(new ConfirmPasswordContext(this, password),
                dialogHost.context.getString(R.string.uauth_hint_input_pwd_again));
    }
}
