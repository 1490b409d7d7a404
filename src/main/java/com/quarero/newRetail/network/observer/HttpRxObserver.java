/*
 * Abstract Observer that shows a progress dialog while a request runs and reduces every outcome to
 * onSuccess or onFail. If a tag is set, the Disposable is registered in RxActionManagerImpl under
 * that tag so it can be cancelled. onSubscribe registers the tag and shows the dialog. onNext
 * removes the tag and delivers the response. onError removes the tag, dismisses the dialog and
 * maps the throwable to a CommonException. onComplete only dismisses the dialog. The dialog
 * handler is given this observer as its ProgressCancelListener.
 */
package com.quarero.newRetail.network.observer;

import android.content.Context;
import android.text.TextUtils;

import com.quarero.app.common.BaseApp;
import com.quarero.app.common.listener.ProgressCancelListener;
import com.quarero.app.common.network.exception.ApiException;
import com.quarero.app.common.network.exception.CommonException;
import com.quarero.app.common.network.utils.RxActionManagerImpl;
import com.quarero.app.common.utils.LogUtils;
import com.quarero.app.common.utils.NetworkUtils;
import com.quarero.app.common.utils.ProgressDialogHandler;
import com.quarero.newRetail.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 功能描述：带有Dialog的Observer
 */

public abstract class HttpRxObserver<T> implements Observer<T>, ProgressCancelListener {

    protected Context mContext;
    private ProgressDialogHandler mProgressDialogHandler;

    private String mTag;//rxjava 维护的事务tag
    /**
     * Defaults to true; only the three-argument constructor can turn the dialog off.
     */
    private boolean isShowProgress = true;


    public HttpRxObserver(Context context) {
        mContext = context;
        mProgressDialogHandler = new ProgressDialogHandler(context, this, true);
    }

    public HttpRxObserver(Context context, String tag) {
        mContext = context;
        mTag = tag;
        mProgressDialogHandler = new ProgressDialogHandler(context, this, true);
    }

    public HttpRxObserver(Context context, String tag, boolean isShowProg) {
        mContext = context;
        mTag = tag;
        isShowProgress = isShowProg;
        mProgressDialogHandler = new ProgressDialogHandler(context, this, true);
    }


    /**
     * 请求成功
     *
     * @param response 服务器返回的数据
     */
    protected abstract void onSuccess(T response);


    /**
     * 请求失败
     *
     * @param e
     */
    protected abstract void onFail(CommonException e);

    @Override
    public void onError(Throwable e) {
        // Observers without a tag are never registered, so there is nothing to remove for them.
        if (!TextUtils.isEmpty(mTag))
            RxActionManagerImpl.getInstance().remove(mTag);
        if (isShowProgress)
            dismissProgressDialog();

        // Connectivity is checked first, so with no network every error, an ApiException included,
        // is reported as the network message. Otherwise ApiException and CommonException are
        // passed on as they are, and any other throwable becomes code "5" with a generic failure
        // text.
        if (!NetworkUtils.isConnected(BaseApp.getInstance()))
            onFail(new CommonException(mContext.getString(R.string.network_error_please_check_and_try_again)));
        else if (e instanceof ApiException)
            onFail((ApiException) e);
        else if (e instanceof CommonException)
            onFail((CommonException) e);
        else
            onFail(new CommonException(String.valueOf(5), mContext.getString(R.string.new_str_http_fail)));
    }

    @Override
    public void onComplete() {
        if (isShowProgress)
            dismissProgressDialog();
    }

    @Override
    public void onNext(T response) {
        // The dialog is not dismissed here; that waits for onComplete or onError.
        if (!TextUtils.isEmpty(mTag))
            RxActionManagerImpl.getInstance().remove(mTag);
        onSuccess(response);
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (!TextUtils.isEmpty(mTag))
            RxActionManagerImpl.getInstance().add(mTag, d);
        if (isShowProgress)
            showProgressDialog();
    }


    @Override
    public void onCancelProgress() {
        if (!TextUtils.isEmpty(mTag))
            RxActionManagerImpl.getInstance().cancel(mTag);

        // Without a tag, isDisposed returns true, so this line is logged for untagged observers as
        // well.
        if (this.isDisposed())
            LogUtils.i("请求已取消");

    }

    private void showProgressDialog() {
        if (mProgressDialogHandler != null) {
            // Message what 1 is sent to show the dialog and what 2 to dismiss it.
            mProgressDialogHandler.obtainMessage(1).sendToTarget();
        }
    }

    private void dismissProgressDialog() {
        if (mProgressDialogHandler != null) {
            mProgressDialogHandler.obtainMessage(2).sendToTarget();
            // Setting the handler to null makes dismissal happen once. Later show or dismiss calls
            // then do nothing.
            mProgressDialogHandler = null;
        }
    }


    /**
     * 是否结束
     *
     * @return
     */
    public boolean isDisposed() {
        // Untagged observers always count as disposed; tagged ones use the manager's record for
        // the tag.
        return TextUtils.isEmpty(mTag) ? true : RxActionManagerImpl.getInstance().isDisposed(mTag);
    }

}
