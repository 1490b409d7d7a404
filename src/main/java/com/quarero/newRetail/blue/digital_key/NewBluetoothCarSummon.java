package com.quarero.newRetail.blue.digital_key;

import android.app.Activity;
import android.content.Intent;

/**
 * Car summon screen (job D6). Smallest form the debug screen needs to build and open; its screen
 * comes with the summon job.
 */
public class NewBluetoothCarSummon extends Activity {

    public static void actionStart(Activity activity) {
        activity.startActivity(new Intent(activity, NewBluetoothCarSummon.class));
    }
}
