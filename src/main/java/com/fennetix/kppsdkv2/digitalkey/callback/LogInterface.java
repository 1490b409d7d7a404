package com.fennetix.kppsdkv2.digitalkey.callback;

/**
 * The app's logger for the SDK. An app implements the four base levels; the others fall back to
 * them.
 */
public interface LogInterface {
    void log(String tag, String message);

    void logDebugMessage(String tag, String message);

    void logInfoMessage(String tag, String message);

    void logErrorMessage(String tag, String message, Throwable throwable);

    default void logErrorMessage(String tag, String message) {
        // The message is wrapped in a new Throwable, so the three-argument form always gets a
        // non-null throwable with the caller's stack.
        logErrorMessage(tag, message, new Throwable(message));
    }

    default void logWarnMessage(String tag, String message) {
        // Warn, verbose and assert messages all go to log unless overridden.
        log(tag, message);
    }

    default void logVerboseMessage(String tag, String message) {
        log(tag, message);
    }

    default void logAssertMessage(String tag, String message) {
        log(tag, message);
    }
}
