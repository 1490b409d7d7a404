package com.quarero.app.common.network.utils;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Thread switches for requests.
 */
public class TransformUtils {

    /** Runs the request on the IO pool and delivers on the main thread. */
    public static <T> ObservableTransformer<T, T> ioToMain() {
        // Subscribers run on the main thread and may touch views.
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /** Runs and delivers on the IO pool. */
    public static <T> ObservableTransformer<T, T> allIo() {
        // Observers run off the main thread, so they must not touch views.
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(Schedulers.io());
    }
}
