/*
 * Calling initialize loads the class, which runs the static block that reads the device
 * manufacturer and model from Build.
 */
package com.fennetix;

import android.content.Context;
import android.os.Build;

public class DeviceInfoInit {

    static {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
    }

    public static void initialize(Context context) {
        // empty
    }

}
