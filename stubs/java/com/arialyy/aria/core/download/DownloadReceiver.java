package com.arialyy.aria.core.download;

import com.arialyy.aria.core.scheduler.NormalTaskListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the Aria library's per-object receiver (not served in the API version the app
 * calls). register() finds the object's listener proxy by the name Aria's annotation processor
 * gives it (Owner$$DownloadListenerProxy) and sends it the events of every download.
 */
public class DownloadReceiver {
    static final Map<Object, NormalTaskListener<DownloadTask>> LISTENERS = new ConcurrentHashMap<>();
    private final Object obj;

    public DownloadReceiver(Object obj) {
        this.obj = obj;
    }

    @SuppressWarnings("unchecked")
    public void register() {
        try {
            NormalTaskListener<DownloadTask> proxy = (NormalTaskListener<DownloadTask>)
                    Class.forName(obj.getClass().getName() + "$$DownloadListenerProxy").getDeclaredConstructor().newInstance();
            proxy.setListener(obj);
            LISTENERS.put(obj, proxy);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no download listener proxy for " + obj.getClass(), e);
        }
    }

    public void unRegister() {
        LISTENERS.remove(obj);
    }

    public DownloadTarget load(String url) {
        return DownloadTarget.of(url);
    }
}
