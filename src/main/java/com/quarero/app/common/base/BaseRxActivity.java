/*
 * Template for the app's screens: onCreate runs a fixed sequence (emit CREATE, register with
 * AppManager, set the layout, bind views, build the presenter, set up the status bar, then the
 * subclass's onInit), and each lifecycle callback pushes its event into one BehaviorSubject that
 * lifecycle(), bindUntilEvent and bindToLifecycle read. The loading dialog lives in a lazily
 * created ProgressDialogHandler that every show and dismiss call shares. onDestroy emits DESTROY
 * first, so Rx work bound to the lifecycle ends before the presenter and status bar are released.
 */
package com.quarero.app.common.base;

import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.gyf.barlibrary.ImmersionBar;
import com.quarero.app.common.R;
import com.quarero.app.common.listener.ProgressCancelListener;
import com.quarero.app.common.utils.AppManager;
import com.quarero.app.common.utils.ProgressDialogHandler;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;

import butterknife.ButterKnife;
import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

/**
 * Base of the screens: sets the layout, binds the views (ButterKnife), creates the presenter and
 * detaches it on destroy, publishes the lifecycle for Rx requests, and drives the loading dialog.
 */
public abstract class BaseRxActivity<P extends BaseRxPresenter> extends AppCompatActivity
        implements LifecycleProvider<ActivityEvent>, ProgressCancelListener {

    /**
     * BehaviorSubject replays the latest event to each new subscriber, so a stream bound after
     * onResume still learns the current state.
     */
    private final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();
    protected Context mContext;
    protected P mPresenter;
    protected ImmersionBar mImmersionBar;
    private ProgressDialogHandler mProgressDialogHandler;

    protected abstract int getLayoutResource();

    protected abstract P bindPresenter();

    protected abstract void onInit(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(ActivityEvent.CREATE);
        mContext = this;
        AppManager.getInstance().addActivity(this);
        // A layout of 0 skips setContentView, which leaves the subclass to set its content itself.
        if (getLayoutResource() != 0) {
            setContentView(getLayoutResource());
        }
        // Views stay bound after destroy: screens release their map views after super.onDestroy().
        ButterKnife.bind(this);
        // The presenter is built before onInit so that subclasses can already use mPresenter
        // there.
        mPresenter = bindPresenter();
        initImmersionBar();
        onInit(savedInstanceState);
    }

    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN).init();
    }

    public void showProgressDialog() {
        showProgressDialog(getString(R.string.data_loading));
    }

    public void showProgressDialog(String message) {
        if (mProgressDialogHandler == null) {
            // Created on the first show and reused after that; this activity is both its context
            // and its cancel listener.
            mProgressDialogHandler = new ProgressDialogHandler(this, this, false);
        }
        mProgressDialogHandler.setShowMessage(message);
        // The message is set before the show message is queued, so the dialog displays the new
        // text.
        mProgressDialogHandler.obtainMessage(ProgressDialogHandler.SHOW_PROGRESS_DIALOG).sendToTarget();
    }

    public void dismissProgressDialog() {
        if (mProgressDialogHandler != null) {
            mProgressDialogHandler.obtainMessage(ProgressDialogHandler.DISMISS_PROGRESS_DIALOG).sendToTarget();
        }
    }

    @Override
    public void onCancelProgress() {
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycleSubject.onNext(ActivityEvent.START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycleSubject.onNext(ActivityEvent.RESUME);
    }

    @Override
    protected void onPause() {
        // PAUSE and STOP go out before super, unlike START and RESUME, so streams bound to end on
        // them stop while the activity is still in its previous state.
        lifecycleSubject.onNext(ActivityEvent.PAUSE);
        super.onPause();
    }

    @Override
    protected void onStop() {
        lifecycleSubject.onNext(ActivityEvent.STOP);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Emitted first so that lifecycle-bound streams are disposed before the presenter is told
        // to detach.
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
        dismissProgressDialog();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
        AppManager.getInstance().finishActivity(this);
        super.onDestroy();
    }

    @NonNull
    @Override
    public Observable<ActivityEvent> lifecycle() {
        // hide() keeps callers from casting back to the subject and emitting events themselves.
        return lifecycleSubject.hide();
    }

    @NonNull
    @Override
    public <T> LifecycleTransformer<T> bindUntilEvent(@NonNull ActivityEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @NonNull
    @Override
    public <T> LifecycleTransformer<T> bindToLifecycle() {
        // Ends the stream at the event opposite the current one: subscribed after RESUME it ends
        // at PAUSE, and after CREATE it ends at DESTROY.
        return RxLifecycleAndroid.bindActivity(lifecycleSubject);
    }
}
