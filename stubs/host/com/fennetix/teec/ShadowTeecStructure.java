package com.fennetix.teec;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the TEE client library (libtveec_jni) behind the TEEC structures: there is no
 * native TEEC_Context, TEEC_Session or TEEC_Operation to allocate, so these shadows skip the
 * library load and report each structure as made and freed.
 */
public class ShadowTeecStructure {
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected boolean initNativeStructure() {
        return true;
    }

    @Implementation
    protected boolean finalizeNativeStructure() {
        return true;
    }

    @Implements(value = Context.class, isInAndroidSdk = false)
    public static class ShadowContext extends ShadowTeecStructure {
    }

    @Implements(value = Session.class, isInAndroidSdk = false)
    public static class ShadowSession extends ShadowTeecStructure {
    }

    @Implements(value = Operation.class, isInAndroidSdk = false)
    public static class ShadowOperation extends ShadowTeecStructure {
    }
}
