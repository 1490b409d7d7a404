/*
 * Defines two custom permission name strings, one for reading and one for writing data, as
 * constants.
 */
package com.quarero.jac.superapp;

public final class Manifest {
    public static final class permission {
        public static final String READ = "com.jac_sh_xny_app.apps.data.permission.READ";
        public static final String WRITE = "com.jac_sh_xny_app.apps.data.permission.WRITE";
    }
}
