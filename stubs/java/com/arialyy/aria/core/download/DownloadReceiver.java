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
    private final Object owner;

    public DownloadReceiver(Object owner) {
        this.owner = owner;
    }

    @SuppressWarnings("unchecked")
    public void register() {
        try {
            NormalTaskListener<DownloadTask> proxy = (NormalTaskListener<DownloadTask>)
                    Class.forName(owner.getClass().getName() + "$$DownloadListenerProxy").getDeclaredConstructor().newInstance();
            proxy.setListener(owner);
            LISTENERS.put(owner, proxy);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no download listener proxy for " + owner.getClass(), e);
        }
    }

    public void unRegister() {
        LISTENERS.remove(owner);
    }

    public DownloadTarget load(String url) {
        return DownloadTarget.of(url);
    }
}
