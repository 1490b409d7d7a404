/*
 * Second step of a two-entry new-password prompt: it keeps the first entry and forwards a second
 * entry to the underlying context only if the two are equal.
 */
package com.fennetix.uauth;

/**
 * Password context to confirm input new password.
 */
public class NewPasswordConfirmContext implements UAuthApi.IAuthenticatorStateCallback.PasswordContext {

    public final NewPasswordPromptContext owner;

    /**
     * The desired password to confirm.
     */
    public final String password;

    public NewPasswordConfirmContext(NewPasswordPromptContext context, String password) {
        this.owner = context;
        this.password = password;
    }

    @Override
    public void sendKeyCode(int keyCode) {
        owner.context.sendKeyCode(keyCode);
    }

    @Override
    public void sendPassword(String password) {
        // On a mismatch the underlying context gets key code 1 rather than a password; a null
        // entry throws NullPointerException.
        if (password.equals(this.password)) {
            owner.context.sendPassword(password);
        } else {
            owner.context.sendKeyCode(1);
        }
    }
}
