package com.fennetix;

import android.os.Handler;

/**
 * Base of the BLE library's per-operation callbacks: the device address the operation runs on,
 * and the handler whose messages time it out.
 */
public abstract class BaseTask {
    public String address;
    /**
     * Timeout messages are posted here, so this must be the handler the operation's timeout uses.
     */
    public Handler handler;
}
