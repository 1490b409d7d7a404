/*
 * Builds the common request pipeline for VehicleBaseResponse streams. It switches threads via
 * TransformUtils.ioToMain, turns unsuccessful responses into ApiException with ResponseFunc, can
 * bind the stream to an activity or fragment lifecycle, and finally passes errors to
 * ExceptionFunc. Each public overload falls back to the unbound private pipeline when its
 * lifecycle provider is null.
 */
package com.quarero.newRetail.network.observer;

import com.quarero.app.common.network.func.ExceptionFunc;
import com.quarero.app.common.network.utils.TransformUtils;
import com.quarero.newRetail.model.VehicleBaseResponse;
import com.quarero.newRetail.network.func.ResponseFunc;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.Observable;

public class HttpRxObservable {

    /**
     * Pipeline with no lifecycle binding. The error handler comes last, so it also receives the
     * ApiException thrown by the map step.
     */
    private static <T extends VehicleBaseResponse> Observable<T> getObservable(Observable<T> observable) {
        return observable.compose(TransformUtils.<T>ioToMain())
            // 结果判断
            .map(new ResponseFunc<T>())
            // 后台错误、不存在网络、解析异常等
            .onErrorResumeNext(new ExceptionFunc<T>());

    }

    @SuppressWarnings("unchecked")
    public static <T extends VehicleBaseResponse> Observable<T> getObservable(Observable<T> observable,
        LifecycleProvider<ActivityEvent> lifecycleProvider) {
        // The lifecycle binding sits after the map and before onErrorResumeNext, so ending the
        // lifecycle cuts off both results and mapped errors. bindToLifecycle lets the provider
        // pick the matching end event.
        return lifecycleProvider != null ? observable.compose(TransformUtils.<T>ioToMain())
            // 结果判断
            .map(new ResponseFunc<T>())
            // 手动管理生命周期
            .compose(lifecycleProvider.bindToLifecycle())
            // 后台错误、不存在网络、解析异常等
            .onErrorResumeNext(new ExceptionFunc<T>()) : getObservable(observable);
    }

    @SuppressWarnings("unchecked")
    public static <T extends VehicleBaseResponse> Observable<T> getObservable(Observable<T> observable,
        LifecycleProvider<ActivityEvent> lifecycleProvider, ActivityEvent activityEvent) {
        // Same pipeline, but the stream ends at the given activity event rather than the
        // provider's default.
        return lifecycleProvider != null ? observable.compose(TransformUtils.<T>ioToMain())
            // 结果判断
            .map(new ResponseFunc<T>())
            // 手动管理生命周期
            .compose(lifecycleProvider.bindUntilEvent(activityEvent))
            // 后台错误、不存在网络、解析异常等
            .onErrorResumeNext(new ExceptionFunc<T>()) : getObservable(observable);
    }

    @SuppressWarnings("unchecked")
    public static <T extends VehicleBaseResponse> Observable<T> getObservable(Observable<T> observable,
        LifecycleProvider<FragmentEvent> lifecycleProvider, FragmentEvent fragmentEvent) {
        // Fragment version of the overload above. A null provider again gives the unbound pipeline
        // and ignores fragmentEvent.
        return lifecycleProvider != null ? observable.compose(TransformUtils.<T>ioToMain())
            // 结果判断
            .map(new ResponseFunc<T>())
            // 手动管理生命周期
            .compose(lifecycleProvider.bindUntilEvent(fragmentEvent))
            // 后台错误、不存在网络、解析异常等
            .onErrorResumeNext(new ExceptionFunc<T>()) : getObservable(observable);
    }

}
