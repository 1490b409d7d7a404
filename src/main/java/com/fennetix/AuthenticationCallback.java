/*
 * Declares the four outcomes an authentication attempt reports: error, failure, help prompt, or
 * success carrying a ConfigHolder.
 */
package com.fennetix;

public abstract class AuthenticationCallback {
    public abstract void onAuthError(int code, CharSequence errString);

    public abstract void onAuthFailed();

    public abstract void onAuthHelp(int code, CharSequence helpString);

    public abstract void onAuthSucceeded(ConfigHolder signature);
}
