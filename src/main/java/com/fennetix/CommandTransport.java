/*
 * Static helper that sends a command through the shared channel and logs the command and the
 * response as hex. Any exception, including one from an unset channel, is printed and turns into a
 * null result.
 */
package com.fennetix;

import android.util.Log;

public class CommandTransport {
    public static final String TAG = "Bc";
    public static boolean enabled = false;
    public static CommandChannel channel;

    public static byte[] send(byte[] data) {
        try {
            Log.e(TAG, "CMD: " + HexCodec.toHex(data));
            byte[] res = channel.transmit(data);
            if (res != null) {
                Log.e(TAG, "RSP: " + HexCodec.toHex(res));
            }
            return res;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
