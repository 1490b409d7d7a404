package com.fennetix;

/**
 * A credential a vehicle is connected with.
 */
public class Credential {
    /**
     * CredentialStore writes both fields into the stored JSON as given.
     */
    public final String id;
    public final String secret;

    public Credential(String id, String secret) {
        this.id = id;
        this.secret = secret;
    }
}
