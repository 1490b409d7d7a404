/*
 * First step of a two-entry new-password prompt: key codes pass straight through, while an entered
 * password opens a second dialog whose NewPasswordConfirmContext checks the next entry against it.
 */
package com.fennetix.uauth;

/**
 * Password context that prompts for the new password to be input again.
 */
public class NewPasswordPromptContext implements UAuthApi.IAuthenticatorStateCallback.PasswordContext {

    public final UAuthApi.DialogStateCallback dialogHost;

    public final UAuthApi.IAuthenticatorStateCallback.PasswordContext context;

    public NewPasswordPromptContext(UAuthApi.DialogStateCallback callback, UAuthApi.IAuthenticatorStateCallback.PasswordContext passwordContext) {
        this.dialogHost = callback;
        this.context = passwordContext;
    }

    @Override
    public void sendKeyCode(int keyCode) {
        context.sendKeyCode(keyCode);
    }

    @Override
    public void sendPassword(String password) {
        // Nothing is sent to the wrapped context yet; it sees the new password only once the
        // repeated entry matches.
        dialogHost.showPasswordDialog(new NewPasswordConfirmContext(this, password),
                dialogHost.context.getString(R.string.uauth_hint_input_new_pwd_again));
    }
}
