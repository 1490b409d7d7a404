/*
 * Starts activities with fixed transition animations and keeps a static list of registered
 * activities, so pages can be finished or dropped by class. Activities are added to the list only
 * through addActivity. The finish and remove methods walk the list with an Iterator and delete
 * entries through that iterator while looping.
 */
package com.ts.faerie.android.quickscene.utils;

import android.app.Activity;
import android.content.Intent;

import com.ts.faerie.android.quickscene.R;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Desc: Activity page management
 */
public class SwitchActivityUtil {
    /**
     * One registry for the whole process, with no locking of its own. It holds strong references
     * to activities until their entries are removed.
     */
    private static ArrayList<Activity> sActivities = new ArrayList<Activity>();

    public static void setActivitySwitchAnimal(Activity activity) {
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    public static void setActivityAlphaSwitchAnimal(Activity activity) {
        activity.overridePendingTransition(R.anim.window_alpha_anim_in, R.anim.window_alpha_anim_out_no);
    }

    public static void setActivitySwitchAnimal1(Activity activity) {
        activity.overridePendingTransition(R.anim.slide_in_right_one, R.anim.slide_out_left_one);
    }

    public static ArrayList<Activity> getActivities() {
        return sActivities;
    }

    public static void addActivity(Activity activity) {
        sActivities.add(activity);
    }

    /**
     * Each gotoPage overload starts the activity first and then calls overridePendingTransition,
     * which applies the slide animations to the transition just started.
     */
    public static void gotoPage(Activity activity, Class clazz) {
        Intent intent = new Intent(activity, clazz);
        activity.startActivity(intent);
        setActivitySwitchAnimal(activity);
    }

    public static void gotoPage(Activity activity, Intent intent) {
        activity.startActivity(intent);
        setActivitySwitchAnimal(activity);
    }

    public static void gotoPage(Activity activity, Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
        setActivitySwitchAnimal(activity);
    }

    /**
     * Works like the request-code gotoPage but uses the alpha fade animations.
     */
    public static void gotoEditNamePage(Activity activity, Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
        setActivityAlphaSwitchAnimal(activity);
    }

    /**
     * Destroy the corresponding class page
     */
    public static void finishActivity(Class<?> clazz) {
        if (null != sActivities) {
            for (Iterator<Activity> iterator = sActivities.iterator(); iterator.hasNext(); ) {
                Activity activity = iterator.next();
                // Matches the exact runtime class, so subclasses of clazz are left alone. Every
                // registered instance of that class is finished, not just the first.
                if (activity.getClass().equals(clazz)) {
                    finishActivity(activity, iterator);
                }
            }
        }
    }

    /**
     * Delete page
     */
    public static void finishActivity(Activity activity, Iterator<Activity> iterator) {
        // iterator must have just returned activity from next(), because iterator.remove() deletes
        // the last element returned. A null activity is ignored, and an activity that is not in
        // the list is still finished.
        if (null != activity) {
            if (null != sActivities && sActivities.contains(activity)) {
                iterator.remove();
            }
            activity.finish();
        }
    }

    /**
     * Remove matching activities from the list without finishing them
     */
    public static void removeActivity(Class<?> clazz) {
        if (null != sActivities) {
            for (Iterator<Activity> iterator = sActivities.iterator(); iterator.hasNext(); ) {
                Activity activity = iterator.next();
                if (activity.getClass().equals(clazz)) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Finish all Activities
     */
    public static void finishAllActivities() {
        if (null != sActivities) {
            for (Iterator<Activity> iterator = sActivities.iterator(); iterator.hasNext(); ) {
                Activity activity = iterator.next();
                // Removing through the iterator before calling finish() empties the list as the
                // loop goes, without a ConcurrentModificationException.
                iterator.remove();
                activity.finish();
            }
        }
    }
}
