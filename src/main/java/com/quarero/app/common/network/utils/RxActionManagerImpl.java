package com.quarero.app.common.network.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.disposables.Disposable;

/**
 * Running requests by tag, so that a screen can cancel one (for example from its loading dialog).
 */
public class RxActionManagerImpl {

    private static final RxActionManagerImpl INSTANCE = new RxActionManagerImpl();
    private final Map<String, Disposable> actions = new ConcurrentHashMap<>();

    public static RxActionManagerImpl getInstance() {
        return INSTANCE;
    }

    public void add(String tag, Disposable disposable) {
        // A later add with the same tag replaces the earlier entry.
        actions.put(tag, disposable);
    }

    public void remove(String tag) {
        // Drops the entry without disposing it; meant for requests that have ended on their own.
        actions.remove(tag);
    }

    public void cancel(String tag) {
        // The entry is removed before it is disposed, so isDisposed(tag) reports true afterwards.
        Disposable disposable = actions.remove(tag);
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /** True when no running request holds the tag. */
    public boolean isDisposed(String tag) {
        Disposable disposable = actions.get(tag);
        return disposable == null || disposable.isDisposed();
    }
}
