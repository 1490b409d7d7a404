package com.bririrex.app.ui.networkvideo;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays the videos of the module's screens. Every screen reports its creation and destruction,
 * so that what a destroyed screen played is let go.
 */
public class VideoOperateMgr {
    private static VideoOperateMgr instance;
    private final List<Activity> activities = new ArrayList<Activity>();

    public static synchronized void init() {
        if (instance == null) {
            instance = new VideoOperateMgr();
        }
    }

    public static VideoOperateMgr getInstance() {
        init();
        return instance;
    }

    public synchronized void onActivityCreate(Activity activity) {
        activities.add(activity);
    }

    public synchronized void onActivityDestroy(Activity activity) {
        activities.remove(activity);
    }
}
