package com.quarero.newRetail.application;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.daldavia.util.log.Logging;
import com.quarero.app.common.BaseApp;
import com.quarero.me.FUApplication;
import com.quarero.newRetail.debug.ShakeListener;

import java.lang.reflect.Method;

import timber.log.Timber;

/**
 * Application of the car-owner app: the instance that screens and helpers reach without a
 * context, the router's table of the paths the code navigates to, and the shake-to-debug
 * listener. The push, one-key login, analytics and crash-report SDKs start from the splash screen,
 * once the user has accepted the privacy policy.
 */
public class TimaApplication extends BaseApp {

    /**
     * Router paths and the classes they lead to; a class that is not in this build has no route.
     */
    private static final String[][] ROUTES = {
            {"/app/DebugActivity", "com.quarero.newRetail.debug.DebugActivity"},
            {"/new_retail/LoginActivity", "com.quarero.newRetail.activity.LoginActivity"},
            {"/new_retail/BlueActivity", "com.quarero.newRetail.blue.control.BlueControlActivity"},
            {"/new_retail/BluetoothDigitalKeyActivity", "com.quarero.newRetail.blue.digital_key.BluetoothDigitalKeyActivity"},
            {"/new_retail/BluetoothDigitalKeyFragment", "com.quarero.newRetail.blue.digital_key.fragment.BluetoothCarFragment"},
            {"/new_retail/BluetoothCarListActivity", "com.quarero.newRetail.blue.digital_key.BluetoothCarListActivity"},
            {"/new_retail/RemoteControlDriveActivity", "com.quarero.newRetail.blue.digital_key.RemoteControlDriveActivity"},
            {"/new_retail/RemoteControlParkActivity", "com.quarero.newRetail.blue.digital_key.RemoteControlParkActivity"},
            {"/new_retail/BluetoothAuthorizationActivity", "com.quarero.newRetail.blue.blue_auth.BluetoothAuthorizationActivity"},
            {"/new_retail/BluetoothAuthDetailActivity", "com.quarero.newRetail.blue.blue_auth_detail.BluetoothAuthDetailActivity"},
            {"/new_retail/BluetoothSelectCarActivity", "com.quarero.newRetail.blue.blue_auth_selectcar.BluetoothSelectCarActivity"},
            {"/new_retail/NFCWriteActivity", "com.quarero.newRetail.blue.nfc_write.NFCWriteActivity"},
            {"/dd_pai/service/BelteTixService", "com.quarero.jac.beltetix.service.BelteTixServiceImpl"},
    };

    private static TimaApplication instance;

    public static TimaApplication getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Set in attachBaseContext, which runs before onCreate and before any content provider
        // starts, so getInstance is already non-null then.
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initRouter();
        ShakeListener.getInstance().start();
        // the file log in its default folder: the external cache's kt_log/log
        Logging.init(this, logConfig -> {
        });
    }

    /**
     * Starts the avatar (FaceUnity) part; the splash screen calls it once the user has agreed.
     */
    public void initFau() {
        new FUApplication(this).init();
    }

    private void initRouter() {
        // This has to come before ARouter.init so that init finds the router's own tables.
        registerRouterLibrary();
        ARouter.init(this);
        for (String[] route : ROUTES) {
            String path = route[0];
            // The group is the first path segment: "/new_retail/LoginActivity" gives "new_retail".
            // A path without a second '/' makes substring throw.
            String group = path.substring(1, path.indexOf('/', 1));
            try {
                // forName also runs the class's static initialisers.
                Class<?> target = Class.forName(route[1]);
                // Activity subclasses become activity routes and IProvider implementations become
                // provider routes; anything else is taken as a fragment.
                RouteType type = Activity.class.isAssignableFrom(target) ? RouteType.ACTIVITY
                        : IProvider.class.isAssignableFrom(target) ? RouteType.PROVIDER : RouteType.FRAGMENT;
                // Priority -1 and the Integer.MIN_VALUE extra mean no priority and no extra flags.
                RouteMeta meta = RouteMeta.build(type, target, path, group, -1, Integer.MIN_VALUE);
                // The group map is keyed by path, so a path listed twice keeps its last entry.
                ARouter.getInstance().addRouteGroup(atlas -> atlas.put(path, meta));
            } catch (ClassNotFoundException e) {
                // A class missing from the build is logged and skipped; the other routes are still
                // added.
                Timber.w("no route to %s: %s is not in this build", path, route[1]);
            }
        }
    }

    /**
     * The router's own routes (its interceptor and autowiring services) come from tables that its
     * library generates; the router finds them by scanning the app's dex files, or has its build
     * plugin register them. A host without dex files has neither: register them as the plugin does.
     */
    private void registerRouterLibrary() {
        try {
            // This reaches a private method of the router by name. If that fails it is only
            // logged, and the router then runs without its interceptor and autowiring services.
            Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            register.invoke(null, "com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi");
            register.invoke(null, "com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi");
        } catch (ReflectiveOperationException e) {
            Timber.w(e, "router library tables not registered");
        }
    }
}
