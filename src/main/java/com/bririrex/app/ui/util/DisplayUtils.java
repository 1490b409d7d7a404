package com.bririrex.app.ui.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.player.utils.VPlayerUtil;

/**
 * Sizes of the screen for the screens' layouts: dp to pixels and the whole display (both as the
 * player's VPlayerUtil measures them), the navigation bar's height, and keeping the screen on.
 */
public class DisplayUtils {

    public static int dip2px(Context context, float dipValue) {
        return VPlayerUtil.dip2px(context, dipValue);
    }

    /** The display's real size, the navigation bar included. */
    public static DisplayMetrics getDisplaySize(Context context) {
        return VPlayerUtil.getDisplaySize(context);
    }

    /** Whether the phone draws its navigation keys on the screen (no menu and back keys of its own). */
    public static boolean hasSoftKey() {
        // Uses the application context, not the caller's.
        Context context = AppLib.getInstance().appContext;
        boolean menuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
        boolean backKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        // Soft keys are assumed only when the phone reports neither a permanent menu key nor a
        // back key.
        return !menuKey && !backKey;
    }

    /** Height of the on-screen navigation bar in the given orientation, 0 without soft keys. */
    public static int getVirtualBarHeight(Context context, boolean isLandscape) {
        if (!hasSoftKey()) {
            return 0;
        }
        Resources res = context.getResources();
        // Looked up by name among the platform's own dimensions, since the value is not public
        // API.
        int id = res.getIdentifier(isLandscape ? "navigation_bar_height_landscape" : "navigation_bar_height",
                "dimen", "android");
        // A missing resource gives 0, as does a phone without soft keys.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static void keepScreenOn(Activity activity, boolean on) {
        // The flag holds only while this activity's window is showing.
        if (on) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
