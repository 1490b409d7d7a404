/*
 * Carries one request outcome as a state code plus whichever of data, message, code, throwable or
 * progress that state uses. The factory methods build each state, and response maps a server
 * ResponseModel to SUCCESS, NO_DATA, FAIL or ERROR. handler switches on mState, calls the matching
 * OnHandleCallback method and then onCompleted.
 */
package com.ts.faerie.android.quickscene.base.basebean;

import com.ts.faerie.android.quickscene.pulltorefresh.library.PullToRefreshBase;
import com.ts.faerie.android.quickscene.utils.LogUtils;

/**
 * @describe 封装请求Resource
 * 在这里可以制定统一处理response的规范
 * 状态:加载,成功,错误,失败,进度,无数据
 */
public class Resource<T> {

    /**
     * State codes read by handler; a value outside 0 to 5 reaches no specific callback but still
     * triggers onCompleted.
     */
    public static final int LOADING = 0;
    public static final int SUCCESS = 1;
    public static final int ERROR = 2;
    public static final int FAIL = 3;       // 和业务相关的错误
    public static final int PROGRESS = 4;   //文件上传状态
    public static final int NO_DATA = 5;    // 请求数据为空

    private static final String TAG = "Resource";
    private static final String ERROR_MESSAGE = "Request data is empty";

    public int mState;
    public String mErrorMsg;
    public T mData;
    public Throwable mThrowable;
    public int mPercent;
    public long mTotal;
    /**
     * Set only by the state, code and message constructor, which response uses for NO_DATA.
     */
    private int mCode;
    public String mSuccess;

    public Resource(int state, int percent, long total) {
        this.mState = state;
        this.mPercent = percent;
        this.mTotal = total;
    }

    public Resource(int state, Throwable throwable) {
        this.mState = state;
        this.mThrowable = throwable;
    }

    /**
     * Overload choice matters: an int second argument selects this constructor, while loading's
     * null or any T argument selects the data one.
     */
    public Resource(int state, int code, String errorMsg) {
        this.mState = state;
        this.mCode = code;
        this.mErrorMsg = errorMsg;
    }

    public Resource(int state, T data, String errorMsg) {
        this.mState = state;
        this.mData = data;
        this.mErrorMsg = errorMsg;
    }


    public static <T> Resource<T> loading(String loadingMsg) {
        return new Resource<>(LOADING, null, loadingMsg);
    }

    public static <T> Resource<T> success(T data) {
        return new Resource<>(SUCCESS, data, null);
    }

    public static <T> Resource<T> response(ResponseModel<T> response) {
        LogUtils.debug(TAG + response);
        if(response == null) {
            // A null response gives ERROR with no throwable, so handler calls onError(null) and
            // the message in mErrorMsg goes unread.
            return new Resource<>(ERROR, null, ERROR_MESSAGE);
        }

        if(response.isSuccess()) {
            if(response.getData() != null) {
                return new Resource<>(SUCCESS, response.getData(), null);
            } else {
                // isSuccess means code 0, so a success with null data reaches onNoData as code 0
                // plus the server message.
                return new Resource<>(NO_DATA, response.getCode(), response.getMessage());
            }
        } else {
            return new Resource<>(FAIL, null, response.getMessage());
        }
    }

    /**
     * Produces FAIL, so onFailure receives the message.
     */
    public static <T> Resource<T> failure(String errorMsg) {
        return new Resource<>(FAIL, null, errorMsg);
    }

    public static <T> Resource<T> error(Throwable e) {
        return new Resource<>(ERROR, e);
    }

    public static <T> Resource<T> progress(int percent, long total) {
        return new Resource<>(PROGRESS, percent, total);
    }

    //统一观察
    public void handler(OnHandleCallback<T> callback) {
        switch (this.mState) {
            case LOADING:
                // For LOADING, the loading text is carried in mErrorMsg.
                callback.onLoading(mErrorMsg);
                break;
            case SUCCESS:
                callback.onSuccess(mData);
                break;
            case ERROR:
                callback.onError(mThrowable);
                break;
            case PROGRESS:
                callback.onProgress(mPercent, mTotal);
                break;
            case FAIL:
                callback.onFailure(mErrorMsg);
                break;
            case NO_DATA:
                callback.onNoData(mCode, mErrorMsg);
                break;
        }

        // PROGRESS is not excluded, so onCompleted follows every progress update as well as each
        // final state.
        if(this.mState != LOADING) {
            callback.onCompleted();
        }
    }

    public void handler(final OnHandleCallback<T> callback, PullToRefreshBase pullToRefreshBase) {
        switch (this.mState) {
            case LOADING:
                callback.onLoading(mErrorMsg);
                break;
            case SUCCESS:
                callback.onSuccess(mData);
                // pullToRefreshBase must be non-null for SUCCESS, ERROR, FAIL and NO_DATA; during
                // LOADING and PROGRESS the refresh is left open.
                pullToRefreshBase.onRefreshComplete();
                break;
            case ERROR:
                callback.onError(mThrowable);
                pullToRefreshBase.onRefreshComplete();
                break;
            case PROGRESS:
                callback.onProgress(mPercent, mTotal);
                break;
            case FAIL:
                callback.onFailure(mErrorMsg);
                pullToRefreshBase.onRefreshComplete();
                break;
            case NO_DATA:
                callback.onNoData(mCode, mErrorMsg);
                pullToRefreshBase.onRefreshComplete();
                break;
        }

        if(this.mState != LOADING) {
            callback.onCompleted();
        }
    }


    /**
     * Implementers supply all seven methods; handler calls at most two of them per Resource.
     */
    public interface OnHandleCallback<T> {
        void onLoading(String loadingMsg);
        void onSuccess(T data);
        void onError(Throwable e);
        void onFailure(String errorMsg);
        void onCompleted();
        void onProgress(int percent, long total);
        void onNoData(int errorCode, String errorMsg);
    }
}
