package com.fennetix;

import android.os.Binder;

import com.fennetix.kppsdkv2.service.XiaomiWakeUpService;

/**
 * The Xiaomi wake-up service's Binder: it only lets a local caller reach the service.
 */
public class ServiceBinder extends Binder {
    /**
     * Only code in the same process holding this Binder reaches the service through it.
     */
    public final XiaomiWakeUpService service;

    public ServiceBinder(XiaomiWakeUpService service) {
        this.service = service;
    }
}
