/*
 * Turns text into speech audio plus expression weight lists by posting request options to a
 * configured server and querying a native expression engine with the timestamps the server
 * returns. Callers get the single shared engine through Builder, then call prepare, which stores
 * the server address, rebuilds the shared HTTP client and starts one-time expression engine
 * initialization on a pool thread, and then call speak for each request. speak hands the request
 * to the shared HttpClient and reports through TtsCallback, always passing the request identity:
 * onStart, then either onComplete with audio and expression lists or onError. The static
 * sdkInitialized flag links auth and release, so initialization is skipped while an earlier one
 * has completed and not been released.
 */
package com.faceunity;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.faceunity.network.HeaderInterceptor2;
import com.faceunity.network.HttpClient;
import com.faceunity.network.HttpConstants;
import com.faceunity.network.JsonUtils;
import com.faceunity.network.SdkInitializer;
import com.faceunity.network.SslConfig;
import com.faceunity.data.TtsResponseBase64;
import com.faceunity.data.TtsResposeBuffer;
import com.faceunity.futtsexp.TtsCallback;
import com.faceunity.util.AssetUtils;
import com.faceunity.util.ExpressionConfig;
import com.faceunity.util.LogUtils;
import com.faceunity.util.ThreadPool;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class FUTtsEngine {
    private final String TAG = "FUTtsEngine";

    private Context mContext;

    private PrepareOptions prepareOptions;
    private byte[] authData;
    private TtsCallback callback;

    /**
     * Set from the builder; stays CHINESE unless setVtaTtsLanguage was given a non-null value.
     */
    private int language = FUTtsLanguage.CHINESE.getValue();

    public static final class Builder {
        private Context context;
        private byte[] auth;
        private FUTtsLanguage ttsLanguage;

        public Builder(Context context) {
            this.context = context;
        }

        public final Builder setAuth(byte[] auth) {
            this.auth = auth;
            return this;
        }

        public final Builder setVtaTtsLanguage(FUTtsLanguage language) {
            this.ttsLanguage = language;
            return this;
        }

        /**
         * Every build returns the same instance and overwrites its context and auth data, so the
         * most recent builder's values apply to everyone holding the engine.
         */
        public final FUTtsEngine build() {
            FUTtsEngine engine = EngineHolder.instance;
            engine.mContext = context;
            engine.authData = auth;
            // A null language keeps whatever an earlier build set, or the CHINESE default.
            if (ttsLanguage != null) {
                engine.language = ttsLanguage.getValue();
            }
            return engine;
        }
    }

    /**
     * Holder idiom: the JVM creates the single instance when this class is first touched, which
     * here happens on the first build call.
     */
    static final class EngineHolder {
        private static FUTtsEngine instance = new FUTtsEngine();
    }

    private FUTtsEngine() {
    }

    /**
     * Must run after build, because auth dereferences the context; copying the options means later
     * changes to the caller's object do not alter the URL used by speak.
     */
    public void prepare(PrepareOptions options) {
        prepareOptions = options.copy();
        auth();
    }

    public void speak(TtsOptions options, final TtsCallback ttsCallback) {
        callback = ttsCallback;
        // speak depends on prepare having run; without it prepareOptions is null and this throws
        // before any request is made.
        if (options == null || prepareOptions == null) {
            throw new NullPointerException("Options can't be null!");
        }
        // Start time for the duration logged in onSuccess.
        final long now = System.nanoTime();
        final TtsOptions ttsOptions = options.copy();
        final String identity = ttsOptions.getIdentity();

        LogUtils.debug(TAG, "prepareOptions : " + prepareOptions.toString());
        LogUtils.debug(TAG, "ttsOptions : " + ttsOptions.toString());

        JSONObject opt = new JSONObject();
        try {
            // putOpt skips null values, so an unset identity, word, voice or format is simply
            // absent from the body; a non-finite volume or speed raises JSONException, which is
            // only logged, and the request still goes out with the fields added before it.
            opt.putOpt("identity", ttsOptions.getIdentity());
            opt.putOpt("word", ttsOptions.getWord());
            opt.putOpt("voice", ttsOptions.getVoice());
            opt.putOpt("format", ttsOptions.getFormat());
            opt.putOpt("language", ttsOptions.getLanguage());
            opt.putOpt("volume", ttsOptions.getVolume());
            opt.putOpt("speed", ttsOptions.getSpeed());
            opt.putOpt("sampleRate", ttsOptions.getSampleRate());
            opt.putOpt("encode", ttsOptions.getEncode());
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }

        // Example: host "h", port 8080, branch "/b" gives "h:8080/b"; with port 0 it gives "h/b".
        StringBuilder apiUrlBuilder = new StringBuilder()
                .append(prepareOptions.getHost())
                .append(prepareOptions.getPort() == 0 ? "" : ":" + prepareOptions.getPort())
                .append(prepareOptions.getBranch());

        // Decided once per call and captured for onSuccess; any encode value other than base64, in
        // any letter case, selects the raw buffer path.
        final boolean encodeBase64 = ttsOptions.getEncode().equalsIgnoreCase("base64");
        HttpClient.InstanceHolder.getInstance().enqueue(new HttpClient.HttpCallback() {
            @Override
            public void onStart() {
                super.onStart();
                LogUtils.debug(TAG, "onStart");
                if (ttsCallback != null) {
                    ttsCallback.onStart(identity);
                }
            }

            @Override
            public void onSuccess(Object result) {
                String response = (String) result;

                // Nanoseconds to milliseconds: a gap of 250,000,000 ns logs as 250.
                long duration = (System.nanoTime() - now) / 1000000;
                LogUtils.debug(TAG, "onSuccess:  " + response);
                Log.d(TAG, "onSuccess duration:  " + duration);
                // With no callback there is nobody to deliver to, so decoding and the expression
                // query are skipped.
                if (ttsCallback == null) {
                    return;
                }

                if (!TextUtils.isEmpty(response)) {
                    try {
                        // optString yields an empty string when the data field is missing; a body
                        // that is not a JSON object throws JSONException and ends in "invalid
                        // response".
                        String responseData = new JSONObject(response).optString("data");
                        // If the parsed payload is null these keep their initial values, and the
                        // null audio leads to onError below.
                        byte[] audio = null;
                        String timestamp = "";
                        if (encodeBase64) {
                            TtsResponseBase64 responseBase64 = JsonUtils.fromJson(responseData, TtsResponseBase64.class);
                            if (responseBase64 != null) {
                                audio = Base64.decode(responseBase64.getAudio(), Base64.DEFAULT);
                                timestamp = responseBase64.getTimestamp();
                            }
                        } else {
                            TtsResposeBuffer responseBuffer = JsonUtils.fromJson(responseData, TtsResposeBuffer.class);
                            if (responseBuffer != null) {
                                audio = responseBuffer.getAudio();
                                timestamp = responseBuffer.getTimestamp();
                            }
                        }

                        // Timestamps are read as character-level and the audio is treated as one
                        // whole clip, codes 1 and 0.
                        float[] expressionData = ExpressionEngine.queryExpression(timestamp, FUTimestampType.CHARACTER.getValue(), FUAudioProgressType.AUDIO_SINGLE.getType());
                        List<List<Float>> blend = null;
                        // A non-null but empty result leaves blend null yet still counts as
                        // success below, so onComplete can deliver audio with a null expression
                        // list.
                        if (expressionData != null && expressionData.length > 0) {
                            blend = ExpressionEngine.toExpressionList(expressionData);
                        }
                        // Both parts are required: missing audio or a null expression result is
                        // reported as an expression failure.
                        if (expressionData != null && audio != null) {
                            ttsCallback.onComplete(identity, audio, blend);
                        } else {
                            ttsCallback.onError(identity, "fail to query expression");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ttsCallback.onError(identity, "invalid response");
                    }
                } else {
                    // An empty or null body is reported as a server error.
                    ttsCallback.onError(identity, "server error");
                }
            }

            @Override
            public void onFailure(String error) {
                LogUtils.error(TAG, "onFailure:  " + error);
                if (ttsCallback != null) {
                    ttsCallback.onError(identity, error);
                }
            }
        }, new Request.Builder()
                .post(RequestBody.create(HttpConstants.JSON_MEDIA_TYPE, opt.toString()))
                .url(apiUrlBuilder.toString())
                .build()
        );
    }

    /**
     * Cancels all requests held by the shared HttpClient instance.
     */
    public void cancel() {
        HttpClient.InstanceHolder.getInstance().cancelAll();
    }

    public void release() {
        // Does nothing unless initialization finished; clearing the flag means the next prepare
        // initializes the expression engine again.
        if (sdkInitialized) {
            ExpressionEngine.destroy();
            sdkInitialized = false;
            HttpClient.InstanceHolder.getInstance().cancelAll();
        }
    }

    //--------------- SDK INITIALIZE ----------------
    private static boolean sdkInitialized = false;

    /**
     * Each call rebuilds the OkHttpClient and replaces the shared one, even when the expression
     * engine is already initialized; only the engine initialization is guarded by the flag.
     */
    public void auth() {
        HttpClient.InstanceHolder.getInstance().mContext = mContext.getApplicationContext();

        SdkInitializer.init();
        // Writes may take up to 150 seconds, while connect and read are capped at 30.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(30L, TimeUnit.SECONDS)
                .readTimeout(30L, TimeUnit.SECONDS)
                .writeTimeout(150L, TimeUnit.SECONDS);
        builder.addInterceptor(new HeaderInterceptor2());
        // ssl配置
        SslConfig.Params sslParams = SslConfig.createSslParams();
        builder.sslSocketFactory(sslParams.socketFactory, sslParams.trustManager);
        builder.hostnameVerifier(SslConfig.HOSTNAME_VERIFIER);

        HttpConstants.init();
        OkHttpClient okClient = builder.build();
        HttpClient.InstanceHolder.getInstance().okHttpClient = okClient;

        if (!sdkInitialized) {
            // Initialization runs on a pool thread, so prepare returns before it finishes and
            // sdkInitialized stays false until then.
            ThreadPool.InstanceHolder.getInstance().executor.execute(new Runnable() {
                @Override
                public void run() {
                    long now = System.nanoTime();
                    try {
                        // Null or empty auth data is turned into the exception below instead of
                        // reaching the native initializer.
                        if (authData == null || authData.length <= 0)
                            throw new IllegalArgumentException("Auth data can't be null!");
                        // 初始化
                        ExpressionEngine.initialize(authData, AssetUtils.readAsset(mContext, "fusta/data_decoder.bin"), AssetUtils.readAsset(mContext, "fusta/oldVersionBSConfig.bin"));
                        // init expressionWeights array
                        int expressionCount = ExpressionEngine.getExpressionSize();
                        ExpressionConfig.expressionCount = expressionCount;
                        // The weight array is sized to the engine's expression count, with every
                        // weight starting at 0.
                        ExpressionConfig.expressionWeights = new float[expressionCount];

                    } catch (Exception e) {
                        // Any failure is rethrown on the pool thread, not to the prepare caller,
                        // and sdkInitialized is left false.
                        throw new IllegalArgumentException("fail to initFuSta: " + e);
                    }
                    sdkInitialized = true;
                    Log.d(TAG, "sdk init : sta duration " + (System.nanoTime() - now) / 1000000);
                }
            });
        }
    }

    /**
     * Delegates directly to the expression engine; initialization stores the same count in
     * ExpressionConfig.
     */
    public int getExpressionSize() {
        return ExpressionEngine.getExpressionSize();
    }
}
