package com.ts.faerie.android.quickscene.base;

import androidx.lifecycle.MutableLiveData;

import com.ts.faerie.android.quickscene.base.basebean.ParamsBuilder;
import com.ts.faerie.android.quickscene.base.basebean.Resource;
import com.ts.faerie.android.quickscene.base.basebean.ResponseModel;
import com.ts.faerie.android.quickscene.global.BuildConfig;
import com.ts.faerie.android.quickscene.network.interceptor.QuickSceneHttpInterceptor;
import com.ts.faerie.android.quickscene.network.retrofit.RetrofitApiService;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit client of the scene server (BuildConfig.BASE_URL, every request through
 * QuickSceneHttpInterceptor), and the two ways a call's result reaches its LiveData.
 */
public class BaseModel {
    private static final int TIME_OUT = 30;
    /**
     * One OkHttp client and one service serve every model.
     */
    private static RetrofitApiService sApiService;

    protected static synchronized RetrofitApiService getApiService() {
        if (sApiService == null) {
            // The 30-second limit covers connecting and reading; writing keeps OkHttp's default.
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new QuickSceneHttpInterceptor())
                    .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
                    .readTimeout(TIME_OUT, TimeUnit.SECONDS)
                    .build();
            sApiService = new Retrofit.Builder()
                    .baseUrl(BuildConfig.BASE_URL)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(RetrofitApiService.class);
        }
        return sApiService;
    }

    /**
     * Runs the call off the main thread and sets LOADING (when the builder asks for a dialog), then
     * the server's answer or the error, on the main thread.
     */
    @SuppressWarnings("unchecked")
    public <T> MutableLiveData<T> observeGo(Observable<? extends ResponseModel<?>> observable,
                                            MutableLiveData<T> liveData, ParamsBuilder builder) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseModel<?>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // onSubscribe runs on the thread that calls subscribe, not the main
                        // thread, and setValue requires the main thread, so observeGo must be
                        // called from the main thread.
                        if (builder != null && builder.isShowDialog()) {
                            liveData.setValue((T) Resource.loading(""));
                        }
                    }

                    @Override
                    public void onNext(ResponseModel<?> response) {
                        // Every answer is handed on as it is; a server-side failure code is left
                        // for the observer to check.
                        liveData.setValue((T) Resource.response(response));
                    }

                    @Override
                    public void onError(Throwable e) {
                        liveData.setValue((T) Resource.error(e));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        return liveData;
    }

    /**
     * As observeGo, but the request body posts its upload progress to the same LiveData from the
     * network thread, so the answer is posted too and arrives after the last progress value.
     */
    @SuppressWarnings("unchecked")
    public <T> MutableLiveData<T> upLoadFile(Observable<? extends ResponseModel<?>> observable,
                                             MutableLiveData<T> liveData, ParamsBuilder builder) {
        // Set synchronously, so this too must be called on the main thread. It lands before any
        // posted progress.
        if (builder != null && builder.isShowDialog()) {
            liveData.setValue((T) Resource.loading(""));
        }
        // With no observeOn, results are posted from the io thread. postValue keeps only the
        // newest pending value, so fast progress posts may be dropped, but the answer, posted
        // last, is never overwritten by progress.
        observable.subscribeOn(Schedulers.io())
                .subscribe(response -> liveData.postValue((T) Resource.response(response)),
                        e -> liveData.postValue((T) Resource.error(e)));
        return liveData;
    }
}
