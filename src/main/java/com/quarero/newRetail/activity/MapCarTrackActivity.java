package com.quarero.newRetail.activity;

import android.app.Activity;

/**
 * Track history screen (job C6). Smallest form the truck tab needs to build (it starts it by
 * class); its screen comes with the track job.
 */
public class MapCarTrackActivity extends Activity {
}
