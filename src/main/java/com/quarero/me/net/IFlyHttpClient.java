/*
 * Gives the app one shared client for a voice-training web service. The private constructor builds
 * a Retrofit service over OkHttp once, and getInstance hands out that single instance. Each public
 * method turns a request object into a form map, enqueues the call asynchronously and routes the
 * outcome into a caller callback. An HTTP 2xx body goes to the success method, while a non-2xx
 * reason phrase or a transport error message goes to onFail. Only iflyBindUser, getTrainTexts,
 * uploadVoice and audition sign their own requests; the rest send the request exactly as the
 * caller prepared it.
 */
package com.quarero.me.net;

import android.util.Log;

import com.readystatesoftware.chuck.ChuckInterceptor;
import com.quarero.me.FUApplication;
import com.quarero.me.http.HttpRequestManager;
import com.quarero.me.model.bean.ifly.Audition;
import com.quarero.me.model.request.ifly.IFlyAudioAddReq;
import com.quarero.me.model.request.ifly.IFlyAudioQueryReq;
import com.quarero.me.model.request.ifly.IFlyAuditionReq;
import com.quarero.me.model.request.ifly.IFlyCheckAudioReq;
import com.quarero.me.model.request.ifly.IFlyCreateOfflineVoiceReq;
import com.quarero.me.model.request.ifly.IFlyDeleteAudioReq;
import com.quarero.me.model.request.ifly.IFlyProcessReq;
import com.quarero.me.model.request.ifly.IFlyQueryOfflineVoiceReq;
import com.quarero.me.model.request.ifly.IFlyTaskAddReq;
import com.quarero.me.model.request.ifly.IFlyTaskDetailsReq;
import com.quarero.me.model.request.ifly.IFlyTaskStartReq;
import com.quarero.me.model.request.ifly.IFlyTrainTextReq;
import com.quarero.me.model.request.ifly.IFlyUpdataUserVoiceReq;
import com.quarero.me.model.request.ifly.IFlyUserBind;
import com.quarero.me.model.request.ifly.IFlyUserInfoReq;
import com.quarero.me.model.request.ifly.IFlyUserVoiceReq;
import com.quarero.me.model.response.ifly.IFlyAudioAddRes;
import com.quarero.me.model.response.ifly.IFlyAudioQueryRes;
import com.quarero.me.model.response.ifly.IFlyBindResponse;
import com.quarero.me.model.response.ifly.IFlyCheckAudioRes;
import com.quarero.me.model.response.ifly.IFlyCreateOfflineVoiceRes;
import com.quarero.me.model.response.ifly.IFlyDeleteAudioRes;
import com.quarero.me.model.response.ifly.IFlyEmptyBaseRes;
import com.quarero.me.model.response.ifly.IFlyProcessRes;
import com.quarero.me.model.response.ifly.IFlyQueryOfflineVoiceRes;
import com.quarero.me.model.response.ifly.IFlyTaskAddRes;
import com.quarero.me.model.response.ifly.IFlyTaskDetailsRes;
import com.quarero.me.model.response.ifly.IFlyTaskStartRes;
import com.quarero.me.model.response.ifly.IFlyTrainTextRes;
import com.quarero.me.model.response.ifly.IFlyUpdataUserVoiceRes;
import com.quarero.me.model.response.ifly.IFlyUploadVoiceRes;
import com.quarero.me.model.response.ifly.IFlyUserInfoRes;
import com.quarero.me.model.response.ifly.IFlyUserVoiceRes;
import com.quarero.me.utils.GenerateSign;
import com.quarero.newRetail.constant.Config;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class IFlyHttpClient {
    /**
     * Log tag used by getTrainTexts and uploadVoice; iflyBindUser logs under its own tag and the
     * other methods log nothing.
     */
    public static final String TAG = "IFlyHttpClient";

    /**
     * volatile is required by the double-checked locking in getInstance: without it another thread
     * could see the reference before the constructor's write to retrofit2Service is visible.
     */
    private static volatile IFlyHttpClient mIFlyHttpClient = null;

    /**
     * Created once in the constructor and never reassigned in the shown code; every request method
     * goes through this one service instance.
     */
    Retrofit2Service retrofit2Service;

    /**
     * Connect and read timeouts are 600 seconds, that is ten minutes each; the write timeout is
     * not set and keeps OkHttp's default of 10 seconds, which also bounds sending an upload body.
     */
    private IFlyHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(600, TimeUnit.SECONDS);
        builder.readTimeout(600, TimeUnit.SECONDS);
        // Debug builds only. Application interceptors run in the order added, so LoggerInterceptor
        // is outermost and sees the response after HttpLoggingInterceptor and Chuck have handled
        // it. BASIC logs just the request and response lines.
        if (HttpRequestManager.isDebug) {
            LoggerInterceptor loggerInterceptor = new LoggerInterceptor();
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
            builder.addInterceptor(loggerInterceptor);
            builder.addInterceptor(interceptor);
            // ChuckInterceptor needs a Context, so it is skipped whenever the application instance
            // is still null at the moment this singleton is first built.
            if (FUApplication.getInstance() != null) {
                builder.addInterceptor(new ChuckInterceptor(FUApplication.getInstance()));
            }
        }
        // Gson turns the JSON bodies into the typed response classes. Every relative path in
        // Retrofit2Service resolves against IFLY_BASE_PATH, which Retrofit requires to end with a
        // slash, or build() throws.
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(Retrofit2Service.IFLY_BASE_PATH)
                .client(builder.build())
                .build();
        retrofit2Service = retrofit.create(Retrofit2Service.class);
    }

    /**
     * The unsynchronized first check keeps later calls lock-free; the second check inside the lock
     * stops two threads that both saw null from each building a client.
     */
    public static IFlyHttpClient getInstance() {
        if (mIFlyHttpClient == null) {
            synchronized (IFlyHttpClient.class) {
                if (mIFlyHttpClient == null) {
                    mIFlyHttpClient = new IFlyHttpClient();
                }
            }
        }
        return mIFlyHttpClient;
    }


    /**
     * Uses whatever Config.getMobile() returns, empty value included, for guid, phone_on and
     * third_user_id alike. sign() runs after the fields are set and before getMap() builds the
     * form; new fields belong above it.
     */
    public void iflyBindUser(final TypedResponseCallback<IFlyBindResponse> responseCallback){
        IFlyUserBind userBind = new IFlyUserBind();
        userBind.appid="YOUR_IFLY_APPID";
        userBind.guid= Config.getMobile();
        userBind.phone_on= Config.getMobile();
        userBind.third_user_id= Config.getMobile();
        userBind.sign();
        retrofit2Service.bindUser(userBind.getMap()).enqueue(new Callback<IFlyBindResponse>() {
            @Override
            public void onResponse(Call<IFlyBindResponse> call, Response<IFlyBindResponse> response) {
                // isSuccessful means an HTTP code from 200 to 299. Any error status carried inside
                // the JSON body still reaches onSuccess, and body() can be null, for example on a
                // 204 reply.
                if (response.isSuccessful()) {
                    responseCallback.onSuccess(response.body());
                } else {
                    // message() is the HTTP reason phrase, which can be empty, since HTTP/2 sends
                    // none.
                    responseCallback.onFail(response.message());
                }
            }

            @Override
            public void onFailure(Call<IFlyBindResponse> call,Throwable t) {
                // String.valueOf guards the log call because getMessage() may be null and
                // Android's Log rejects a null message; onFail itself can still receive null.
                Log.e("err",String.valueOf(t.getMessage()));
                responseCallback.onFail(t.getMessage());
            }
        });
    }



    /**
     * No sign() here: getMap() is sent exactly as the caller filled the request. IFlyUserVoiceRes
     * is passed on as IFlyEmptyBaseRes, so callers that need its fields cast it back.
     */
    public void getIFlyUserVoices(final IFlyUserVoiceReq req, final ResponseCallback responseCallback) {
        retrofit2Service.getUserVoices(req.getMap()).enqueue(new Callback<IFlyUserVoiceRes>() {
            @Override
            public void onResponse(Call<IFlyUserVoiceRes> call, Response<IFlyUserVoiceRes> response) {
                if (response.isSuccessful()) {
                    responseCallback.onSucess(response.body());
                } else {
                    responseCallback.onFail(response.message());
                }
            }

            @Override
            public void onFailure(Call<IFlyUserVoiceRes> call, Throwable t) {
                responseCallback.onFail(t.getMessage());
            }
        });
    }

    public void getTrainTexts(final IFlyTrainTextReq req, final ResponseCallback responseCallback) {
        // the passed request is not used; a fixed category is always queried
        IFlyTrainTextReq req_ = new IFlyTrainTextReq();
        // The value is set as a string on a fresh request and signed before getMap(), the same
        // order as in iflyBindUser.
        req_.category_id="1002";
        req_.sign();
        retrofit2Service.getTrainTexts(req_.getMap()).enqueue(new Callback<IFlyTrainTextRes>() {
            @Override
            public void onResponse(Call<IFlyTrainTextRes> call, Response<IFlyTrainTextRes> response) {
                Log.d(TAG, "onResponse");
                if (response.isSuccessful()) {
                    responseCallback.onSucess(response.body());
                } else {
                    responseCallback.onFail(response.message());
                }
            }

            @Override
            public void onFailure(Call<IFlyTrainTextRes> call, Throwable t) {
                Log.e(TAG, String.valueOf(t.getMessage()));
                responseCallback.onFail(t.getMessage());
            }
        });
    }

    /**
     * Throws synchronously when file is null, before any request is built; because the exception
     * is a checked Throwable every caller must catch or declare it. Network outcomes still arrive
     * only through the callback.
     */
    public void uploadVoice(File file, final ResponseCallback responseCallback) throws Throwable {
        if (file == null) {
            Log.e(TAG,"uploadVoice file is null");
            throw new Throwable("uploadVoice file is null");
        }

        // OkHttp reads the file when the request is written, not here, so a file removed before
        // sending ends in onFailure.
        RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), file);


        // The signature covers only clientType; openid, sign and the file are not in this map. The
        // clientType form part added below carries the same value, so change both together.
        Map<String, String> parameters = new HashMap<>();
        parameters.put("clientType","2");
        String sign = GenerateSign.generateSign(
                "YOUR_IFLY_OPENID",
                "YOUR_IFLY_SECRET",
                "",
                 parameters);
        MultipartBody.Builder builder = new MultipartBody.Builder();

        builder.addFormDataPart("clientType","2");
        builder.addFormDataPart("sign",sign);
        builder.addFormDataPart("openid","YOUR_IFLY_OPENID");
        // The file part takes the file's own name as the filename in its Content-Disposition
        // header.
        builder.addFormDataPart("file", file.getName(), body);
        // Without FORM, MultipartBody would default to multipart/mixed instead of
        // multipart/form-data.
        builder.setType(MultipartBody.FORM);
        MultipartBody multipartBody = builder.build();

        MultipartBody.Part.createFormData("file", file.getName(), body);
        retrofit2Service.uploadVoice(multipartBody).enqueue(new Callback<IFlyUploadVoiceRes>() {
            @Override
            public void onResponse(Call<IFlyUploadVoiceRes> call, Response<IFlyUploadVoiceRes> response) {
                if (response.isSuccessful()) {
                    responseCallback.onSucess(response.body());
                } else {
                    responseCallback.onFail(response.message());
                }
            }

            @Override
            public void onFailure(Call<IFlyUploadVoiceRes> call, Throwable t) {
                Log.e(TAG, String.valueOf(t.getMessage()));
                responseCallback.onFail(t.getMessage());
            }
        });
    }

    /**
     * Same dispatch as getIFlyUserVoices: the caller's map is sent as is, and only the HTTP
     * status, never a status field in the body, decides between onSucess and onFail.
     */
    public void addTask(final IFlyTaskAddReq req, final ResponseCallback responseCallback) {
        retrofit2Service.taskAdd(req.getMap()).enqueue(new Callback<IFlyTaskAddRes>() {
            @Override
            public void onResponse(Call<IFlyTaskAddRes> call, Response<IFlyTaskAddRes> response) {
                if (response.isSuccessful()) {
                    responseCallback.onSucess(response.body());
                } else {
                    responseCallback.onFail(response.message());
                }
            }

            @Override
            public void onFailure(Call<IFlyTaskAddRes> call, Throwable t) {
                responseCallback.onFail(t.getMessage());
            }
        });
    }

    /**
     * Posts the caller's map unchanged; the IFlyAudioAddRes body reaches onSucess typed as
     * IFlyEmptyBaseRes.
     */
    public void audioAdd(final IFlyAudioAddReq req, final ResponseCallback responseCallback) {
        retrofit2Service.audioAdd(req.getMap()).enqueue(new Callback<IFlyAudioAddRes>() {
            @Override
            public void onResponse(Call<IFlyAudioAddRes> call, Response<IFlyAudioAddRes> response) {
                if (response.isSuccessful()) {
                    responseCallback.onSucess(response.body());
                } else {
                    responseCallback.onFail(response.message());
                }
            }

            @Override
            public void onFailure(Call<IFlyAudioAddRes> call, Throwable t) {
                responseCallback.onFail(t.getMessage());
            }
        });
    }

    /**
     * A transport failure here, as in every method, reports only t.getMessage(), so the exception
     * type and stack trace never reach the caller.
     */
    public void checkAudioDitail(final IFlyCheckAudioReq req, final ResponseCallback responseCallback) {
        retrofit2Service.checkAudioDitail(req.getMap()).enqueue(new Callback<IFlyCheckAudioRes>() {
            @Override
            public void onResponse(Call<IFlyCheckAudioRes> call, Response<IFlyCheckAudioRes> response) {
                if (response.isSuccessful()) {
                    responseCallback.onSucess(response.body());
                } else {
                    responseCallback.onFail(response.message());
                }
            }

            @Override
            public void onFailure(Call<IFlyCheckAudioRes> call, Throwable t) {
                responseCallback.onFail(t.getMessage());
            }
        });
    }

    /**
     * Nothing is cached between queries; each call goes to the network and delivers a fresh
     * IFlyAudioQueryRes.
     */
    public void audioQuery(final IFlyAudioQueryReq req, final ResponseCallback responseCallback) {
        retrofit2Service.audioQuery(req.getMap()).enqueue(new Callback<IFlyAudioQueryRes>() {
            @Override
            public void onResponse(Call<IFlyAudioQueryRes> call, Response<IFlyAudioQueryRes> response) {
                if (response.isSuccessful()) {
                    responseCallback.onSucess(response.body());
                } else {
                    responseCallback.onFail(response.message());
                }
            }

            @Override
            public void onFailure(Call<IFlyAudioQueryRes> call, Throwable t) {
                responseCallback.onFail(t.getMessage());
            }
        });
    }

    /**
     * No Call object is returned to the caller, so a started request cannot be cancelled and its
     * callback fires whenever the reply arrives.
     */
    public void taskStart(final IFlyTaskStartReq req, final ResponseCallback responseCallback) {
        retrofit2Service.taskstart(req.getMap()).enqueue(new Callback<IFlyTaskStartRes>() {
            @Override
            public void onResponse(Call<IFlyTaskStartRes> call, Response<IFlyTaskStartRes> response) {
                if (response.isSuccessful()) {
                    responseCallback.onSucess(response.body());
                } else {
                    responseCallback.onFail(response.message());
                }
            }

            @Override
            public void onFailure(Call<IFlyTaskStartRes> call, Throwable t) {
                responseCallback.onFail(t.getMessage());
            }
        });
    }

    /**
     * Each call is independent; calls share only the OkHttp client, whose dispatcher by default
     * runs at most 64 requests in total and 5 per host at once.
     */
    public void taskDetails(final IFlyTaskDetailsReq req, final ResponseCallback responseCallback) {
        retrofit2Service.taskDetails(req.getMap()).enqueue(new Callback<IFlyTaskDetailsRes>() {
            @Override
            public void onResponse(Call<IFlyTaskDetailsRes> call, Response<IFlyTaskDetailsRes> response) {
                if (response.isSuccessful()) {
                    responseCallback.onSucess(response.body());
                } else {
                    responseCallback.onFail(response.message());
                }
            }

            @Override
            public void onFailure(Call<IFlyTaskDetailsRes> call, Throwable t) {
                responseCallback.onFail(t.getMessage());
            }
        });
    }

    /**
     * onFail receives either the reason phrase or the exception message, so a caller cannot tell
     * an HTTP error from a transport error by the string alone.
     */
    public void process(final IFlyProcessReq req, final ResponseCallback responseCallback) {
        retrofit2Service.process(req.getMap()).enqueue(new Callback<IFlyProcessRes>() {
            @Override
            public void onResponse(Call<IFlyProcessRes> call, Response<IFlyProcessRes> response) {
                if (response.isSuccessful()) {
                    responseCallback.onSucess(response.body());
                } else {
                    responseCallback.onFail(response.message());
                }
            }

            @Override
            public void onFailure(Call<IFlyProcessRes> call, Throwable t) {
                responseCallback.onFail(t.getMessage());
            }
        });
    }

    /**
     * A non-2xx reply is reported by its reason phrase alone; its error body is neither read nor
     * passed on.
     */
    public void deleteAudio(final IFlyDeleteAudioReq req, final ResponseCallback responseCallback) {
        retrofit2Service.deleteAudio(req.getMap()).enqueue(new Callback<IFlyDeleteAudioRes>() {
            @Override
            public void onResponse(Call<IFlyDeleteAudioRes> call, Response<IFlyDeleteAudioRes> response) {
                if (response.isSuccessful()) {
                    responseCallback.onSucess(response.body());
                } else {
                    responseCallback.onFail(response.message());
                }
            }

            @Override
            public void onFailure(Call<IFlyDeleteAudioRes> call, Throwable t) {
                responseCallback.onFail(t.getMessage());
            }
        });
    }

    /**
     * The request parameter is not final here, unlike the earlier methods; it is used only before
     * enqueue, so the anonymous callback never touches it.
     */
    public void selectUserInfo(IFlyUserInfoReq userInfoReq, final ResponseCallback responseCallback) {
        retrofit2Service.queryUserInfo(userInfoReq.getMap()).enqueue(new Callback<IFlyUserInfoRes>() {
            @Override
            public void onResponse(Call<IFlyUserInfoRes> call, Response<IFlyUserInfoRes> response) {
                if (response.isSuccessful()) {
                    responseCallback.onSucess(response.body());
                } else {
                    responseCallback.onFail(response.message());
                }
            }

            @Override
            public void onFailure(Call<IFlyUserInfoRes> call, Throwable t) {
                responseCallback.onFail(t.getMessage());
            }
        });
    }

    /**
     * Sends the update map without signing it in this class; the reply arrives as
     * IFlyUpdataUserVoiceRes widened to the base class.
     */
    public void updataAudioInfo(IFlyUpdataUserVoiceReq userVoiceReq, final ResponseCallback responseCallback) {
        retrofit2Service.updataUserVoice(userVoiceReq.getMap()).enqueue(new Callback<IFlyUpdataUserVoiceRes>() {
            @Override
            public void onResponse(Call<IFlyUpdataUserVoiceRes> call, Response<IFlyUpdataUserVoiceRes> response) {
                if (response.isSuccessful()) {
                    responseCallback.onSucess(response.body());
                } else {
                    responseCallback.onFail(response.message());
                }
            }

            @Override
            public void onFailure(Call<IFlyUpdataUserVoiceRes> call, Throwable t) {
                responseCallback.onFail(t.getMessage());
            }
        });
    }

    /**
     * No id or other state is kept here between create and query, so the caller must carry
     * whatever queryOfflineVoice needs from this response.
     */
    public void createOfflineVoice(IFlyCreateOfflineVoiceReq req, final ResponseCallback responseCallback) {
        retrofit2Service.createOfflineVoice(req.getMap()).enqueue(new Callback<IFlyCreateOfflineVoiceRes>() {
            @Override
            public void onResponse(Call<IFlyCreateOfflineVoiceRes> call, Response<IFlyCreateOfflineVoiceRes> response) {
                if (response.isSuccessful()) {
                    responseCallback.onSucess(response.body());
                } else {
                    responseCallback.onFail(response.message());
                }
            }

            @Override
            public void onFailure(Call<IFlyCreateOfflineVoiceRes> call, Throwable t) {
                responseCallback.onFail(t.getMessage());
            }
        });
    }
    public void queryOfflineVoice(IFlyQueryOfflineVoiceReq req, final ResponseCallback responseCallback) {
        retrofit2Service.queryOfflineVoice(req.getMap()).enqueue(new Callback<IFlyQueryOfflineVoiceRes>() {
            @Override
            public void onResponse(Call<IFlyQueryOfflineVoiceRes> call, Response<IFlyQueryOfflineVoiceRes> response) {
                if (response.isSuccessful()) {
                    responseCallback.onSucess(response.body());
                } else {
                    responseCallback.onFail(response.message());
                }
            }

            @Override
            public void onFailure(Call<IFlyQueryOfflineVoiceRes> call, Throwable t) {
                responseCallback.onFail(t.getMessage());
            }
        });
    }
    /**
     * req.sign() supplies the signature, stored on the audition object, and req.third_user_id is
     * copied onto it, overwriting the caller's values. Signing must come first, because the call
     * sends the sign as its own argument and also passes the whole audition object. clientType is
     * turned into a String by concatenation.
     */
    public void audition(IFlyAuditionReq req,Audition audition, final RawResponseCallback responseCallback) {
        audition.sign=req.sign();
        audition.third_user_id=req.third_user_id;
        retrofit2Service.audition(req.openid,audition.sign,audition.clientType+"",audition.third_user_id,audition).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    // The raw Response is handed over without any conversion, so the caller reads
                    // and closes its body itself.
                    responseCallback.onSuccess(response);
                } else {
                    responseCallback.onFail(response.message());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                responseCallback.onFail(t.getMessage());
            }
        });
    }


    /**
     * Generic callback used by iflyBindUser; its success method is spelled onSuccess, unlike
     * ResponseCallback.
     */
    public  interface TypedResponseCallback<T>{
        void onSuccess(T response);
        void onFail(String error);
    }

    /**
     * Shared by most request methods; implementations must keep the onSucess spelling, and
     * response is the concrete response type widened to IFlyEmptyBaseRes.
     */
    public interface ResponseCallback{
        void onSucess(IFlyEmptyBaseRes response);
        void onFail(String error);
    }
    /**
     * Used by audition, which needs the undecoded body and headers rather than a Gson object.
     */
    public interface RawResponseCallback{
        void onSuccess(Response<ResponseBody> response);
        void onFail(String error);
    }


}
