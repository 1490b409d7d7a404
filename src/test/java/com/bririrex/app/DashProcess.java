/*
 * restart empties the module's static singletons by reflection, resets flags on the current
 * application, replaces the shared thread pool and creates the content provider again, in that
 * order, before a test class starts the module.
 */
package com.bririrex.app;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.provider.VYProvider;
import com.bririrex.app.sdk.sharedata.VParams;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VThreadPool;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;

/**
 * The dash-cam module's process-wide state as a new process has it, for a test that starts the
 * module anew in the JVM the whole suite shares: no composition root yet, the application and its
 * settings those of this test (not the preferences an earlier test's application held), and the shared
 * pool at the sizes the class starts with, empty and with no rejections counted; the old pool's
 * work (screens' Wi-Fi scans, waits on stand-ins, VLog's writer) is stopped with the module it belonged to.
 */
public final class DashProcess {

    private DashProcess() {
    }

    public static void restart() {
        try {
            // Left null, as in a process where nothing has been created yet.
            clear(AppLib.class, "instance");
            clear(VParams.class, "params");
            // VLog's writer task, if still queued, goes with the old pool
            Field writing = VLog.class.getDeclaredField("writing");
            writing.setAccessible(true);
            // The target is null because the field is static.
            writing.setBoolean(null, false);
        } catch (ReflectiveOperationException e) {
            // A missing or renamed field fails the class setup at once instead of leaving old
            // state behind.
            throw new AssertionError(e);
        }
        VApplication.getApplication().isInited = false;
        VApplication.getApplication().isNeedInitSplash = true;
        // shutdownNow interrupts the old pool's running tasks and drops those still queued, so
        // none of them run into this test.
        VThreadPool.getInstance().getThreadPool().shutdownNow();
        VThreadPool.init(15, 45, 1);
        VThreadPool.getInstance().reset();
        VLog.setExecutor(null);
        // the module's database provider as Android makes it for this test's application: Robolectric
        // makes a provider on first use with the application it holds then, and an old pool thread that
        // queried between two tests left one with none
        Robolectric.setupContentProvider(VYProvider.class);
    }

    /**
     * Sets a static field to null whatever its access modifier.
     */
    private static void clear(Class<?> type, String name) throws ReflectiveOperationException {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, null);
    }
}
