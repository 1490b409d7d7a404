/*
 * Base fragment that mirrors each Android lifecycle callback into a BehaviorSubject of
 * FragmentEvent. Through RxLifecycle's LifecycleProvider, requests can then be made to end at a
 * chosen event. The presenter comes from bindPresenter just before BaseFragment's onViewCreated
 * calls onInit, and its onDestroy runs in the fragment's onDestroy. Progress-dialog calls go to
 * the hosting activity when it is a BaseRxActivity and are ignored otherwise.
 */
package com.quarero.app.common.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

/**
 * Page with a presenter: creates it before onInit, detaches it on destroy, and publishes the
 * fragment lifecycle for Rx requests.
 */
public abstract class BaseRxFragment<P extends BaseRxPresenter> extends BaseFragment
        implements LifecycleProvider<FragmentEvent> {

    /**
     * BehaviorSubject replays the latest event to new subscribers, so a request bound after RESUME
     * still learns the fragment is resumed.
     */
    private final BehaviorSubject<FragmentEvent> lifecycleSubject = BehaviorSubject.create();
    protected P mPresenter;
    /** True until the page has shown its data once; the page clears it. */
    protected boolean isFirst = true;

    /**
     * Called on every onViewCreated, so a recreated view gets a new presenter.
     */
    protected abstract P bindPresenter();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        lifecycleSubject.onNext(FragmentEvent.ATTACH);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW);
        // The presenter must exist before super.onViewCreated, because that call runs onInit,
        // which may use it.
        mPresenter = bindPresenter();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        lifecycleSubject.onNext(FragmentEvent.START);
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleSubject.onNext(FragmentEvent.RESUME);
    }

    @Override
    public void onPause() {
        // Ending events (PAUSE through DETACH) are emitted before super, so bound streams stop
        // while the fragment is still in that state. Starting events are emitted after super.
        lifecycleSubject.onNext(FragmentEvent.PAUSE);
        super.onPause();
    }

    @Override
    public void onStop() {
        lifecycleSubject.onNext(FragmentEvent.STOP);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY);
        // Null when no view was ever created, since the presenter is only made in onViewCreated.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        lifecycleSubject.onNext(FragmentEvent.DETACH);
        super.onDetach();
    }

    /** The loading dialog of the hosting screen. */
    public void showProgressDialog() {
        // The instanceof check also fails when getActivity is null for a detached fragment, so the
        // call is skipped then.
        if (getActivity() instanceof BaseRxActivity) {
            ((BaseRxActivity<?>) getActivity()).showProgressDialog();
        }
    }

    public void dismissProgressDialog() {
        if (getActivity() instanceof BaseRxActivity) {
            ((BaseRxActivity<?>) getActivity()).dismissProgressDialog();
        }
    }

    @NonNull
    @Override
    public Observable<FragmentEvent> lifecycle() {
        // hide() keeps callers from casting back to the subject and pushing their own events.
        return lifecycleSubject.hide();
    }

    @NonNull
    @Override
    public <T> LifecycleTransformer<T> bindUntilEvent(@NonNull FragmentEvent event) {
        // The bound stream completes when the given event is emitted.
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @NonNull
    @Override
    public <T> LifecycleTransformer<T> bindToLifecycle() {
        // RxLifecycleAndroid chooses the ending event that matches the latest one. For example, a
        // stream bound after START ends at STOP, and one bound after CREATE_VIEW ends at
        // DESTROY_VIEW.
        return RxLifecycleAndroid.bindFragment(lifecycleSubject);
    }
}
