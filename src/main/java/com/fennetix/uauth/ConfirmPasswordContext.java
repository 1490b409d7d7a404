/*
 * Second step of a two-entry password prompt: it holds the first entry and passes a second entry
 * to the underlying context only when both match.
 */
package com.fennetix.uauth;

/**
 * Password context to confirm user input password.
 */
public class ConfirmPasswordContext implements UAuthApi.IAuthenticatorStateCallback.PasswordContext {

    public final FirstPasswordContext owner;

    /**
     * The desired password to confirm.
     */
    public final String password;

    public ConfirmPasswordContext(FirstPasswordContext context, String password) {
        this.owner = context;
        this.password = password;
    }

    @Override
    public void sendKeyCode(int keyCode) {
        owner.context.sendKeyCode(keyCode);
    }

    @Override
    public void sendPassword(String password) {
        // A mismatch sends key code 1 to the underlying context instead of any password; a null
        // entry throws NullPointerException.
        if (password.equals(this.password)) {
            owner.context.sendPassword(password);
        } else {
            owner.context.sendKeyCode(1);
        }
    }
}
