package com.bririrex.app.sdk.player;

/**
 * The player cannot play this source on this phone.
 */
public class UnsupportPlayerException extends Exception {

    public UnsupportPlayerException() {
        super();
    }

    /**
     * This is a checked exception, so every caller must catch or declare it.
     */
    public UnsupportPlayerException(String message) {
        super(message);
    }
}
