package com.fennetix.kppsdkv2.digitalkey.callback;

/**
 * Result of clearing the user data.
 */
public abstract class KPPDestroyCallback {
}
