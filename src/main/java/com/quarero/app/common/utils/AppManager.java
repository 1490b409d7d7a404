package com.quarero.app.common.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * The stack of open activities, so that code without a screen can reach the current one, and so
 * that a logout or a refusal can close them.
 */
public class AppManager {

    private static final AppManager INSTANCE = new AppManager();
    /**
     * The top of the stack is the newest activity; all access goes through synchronized methods.
     */
    private final Stack<Activity> activities = new Stack<>();

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addActivity(Activity activity) {
        activities.add(activity);
    }

    /** The last activity opened, or null when none is open. */
    public synchronized Activity currentActivity() {
        return activities.isEmpty() ? null : activities.lastElement();
    }

    public synchronized void finishActivity(Activity activity) {
        // Only activities still in the stack and not already finishing are finished, so repeated
        // calls do nothing.
        if (activity != null && activities.remove(activity) && !activity.isFinishing()) {
            activity.finish();
        }
    }

    public synchronized void finishActivity(Class<?> cls) {
        // Iterates a copy, because finishActivity removes from the live stack, which would break
        // iteration over it.
        for (Activity activity : new Stack<Activity>() {{ addAll(activities); }}) {
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    /** Closes every activity but the current one. */
    public synchronized void finishOtherAllActivity() {
        Activity current = currentActivity();
        for (Activity activity : new Stack<Activity>() {{ addAll(activities); }}) {
            if (activity != current) {
                finishActivity(activity);
            }
        }
    }

    public synchronized void finishAll() {
        // Each finishActivity call removes the top, so the loop ends once the stack is empty.
        while (!activities.isEmpty()) {
            finishActivity(activities.lastElement());
        }
    }
}
