package com.mob.tools.log;

/**
 * Stand-in for the Mob SDK's crash collector (not served by any registry). The stand-in installs
 * no handler and sends no log, so turning them off has nothing left to do.
 */
public class MobUncaughtExceptionHandler {

    public static void disable() {
    }

    public static void closeLog() {
    }
}
