/*
 * Sends GET and JSON POST requests to the backend through one shared OkHttp client and reports
 * each outcome to a BlueCallBackListener. Every request goes through useRequest, which checks
 * connectivity, registers the call under a caller-chosen tag and enqueues it; the response handler
 * turns the HTTP status and the body's status field into onSuccess or onFailure, while a 403 opens
 * a re-login dialog instead. The tag-to-calls map is shared static state, so closeHttp(tag)
 * cancels one tag's calls and closeAllHttp cancels everything on the client.
 */
package com.quarero.newRetail.blue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.quarero.app.common.event.LoginEvent;
import com.quarero.app.common.ui.dialog.ClickCallback;
import com.quarero.app.common.ui.dialog.ReLoginDialog;
import com.quarero.app.common.utils.AppManager;
import com.quarero.app.common.utils.NetworkUtils;
import com.quarero.newRetail.activity.LoginActivity;
import com.quarero.newRetail.application.TimaApplication;
import com.quarero.newRetail.blue.bean.BaseResponse;
import com.quarero.newRetail.blue.interfaces.BlueCallBackListener;
import com.quarero.newRetail.mananger.HttpIntercept;
import com.quarero.newRetail.utils.GsonUtil;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class BlueToothOkHttpUtils {
    /**
     * Created lazily by getOkHttpClient; volatile so the double-checked locking there publishes a
     * fully built client to other threads.
     */
    private static volatile OkHttpClient okHttpClient = null;

    /**
     * Maps each tag to every call started with it. Entries are removed only by closeHttp or
     * closeAllHttp, not when a call completes, so a tag's stack keeps finished calls until then.
     */
    private static volatile Map<String, Stack<Call>> okHttpMap = new HashMap<String, Stack<Call>>();

    public static OkHttpClient getOkHttpClient() {
        //双重检查锁定，只有在第一次实例化的时候才启用同步机制，提高了性能
        if (okHttpClient == null) {
            synchronized (BlueToothOkHttpUtils.class) {
                if (okHttpClient == null) {
                    OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
                            // 读取超时
                            .readTimeout(10, TimeUnit.SECONDS)
                            // 设置写的超时时间
                            .writeTimeout(10, TimeUnit.SECONDS)
                            // 设置连接的超时时间
                            .connectTimeout(10, TimeUnit.SECONDS)
                            .addInterceptor(new HeadInterceptor());

                    // Configures TLS with the platform's default trust store; the
                    // asset-certificate setup in httpsSet is not applied to this client.
                    httpsSetNoSign(clientBuilder);
                    okHttpClient = clientBuilder.build();
                }
            }
        }
        return okHttpClient;
    }

    /**
     * 使用系统默认的证书校验
     */
    public static void httpsSetNoSign(OkHttpClient.Builder builder) {
        try {
            final SSLContext sslContext = SSLContext.getInstance("TLS");
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trust anchors.
            trustManagerFactory.init((KeyStore) null);
            // OkHttp needs the trust manager as well as the socket factory, so the first manager
            // is kept and passed to both the SSLContext and the builder. If any step throws, the
            // exception is only printed and the builder keeps its existing TLS settings.
            final X509TrustManager trustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
            sslContext.init(null, new TrustManager[]{trustManager},
                    new SecureRandom());
            final SSLSocketFactory sslSocketFactory = sslContext
                    .getSocketFactory();

            builder.sslSocketFactory(sslSocketFactory, trustManager);
        } catch (NoSuchAlgorithmException | KeyManagementException | KeyStoreException e) {
            e.printStackTrace();
        }
    }

    /**
     * 调用前提是在/assets中添加证书audi.crt
     */
    public static void httpsSet(OkHttpClient.Builder builder, final Context mContext) {
        try {
            SSLContext sslContext = null;
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            // Needs the file audi.crt in the app's assets; if it is absent, the IOException is
            // caught below and the builder is left unchanged.
            InputStream trustedStream = mContext.getAssets().open("audi.crt");

            // Create a KeyStore containing our trusted certificates:
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(null);
            // The key store holds only this one certificate, under the alias "0", so the trust
            // check accepts only server chains that lead to it.
            keyStore.setCertificateEntry(Integer.toString(0), cf.generateCertificate(trustedStream));

            sslContext = SSLContext.getInstance("SSL");
            // Create a TrustManager that trusts the CAs in our KeyStore:
            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(tmfAlgorithm);
            trustManagerFactory.init(keyStore);
            // Create an SSLContext that uses the TrustManager
            sslContext.init(null, trustManagerFactory.getTrustManagers(), new SecureRandom());
            // The socket factory is set before the hostname verifier; an exception in any earlier
            // step skips both, leaving the builder's defaults.
            builder.sslSocketFactory(sslContext.getSocketFactory(), (X509TrustManager) trustManagerFactory.getTrustManagers()[0]);
            builder.hostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    Timber.i("hostName=" + hostname);
                    Certificate[] certs = new Certificate[0];
                    try {
                        certs = session.getPeerCertificates();
                    } catch (SSLPeerUnverifiedException e) {
                        e.printStackTrace();
                    }

                    // Certificates are only logged; if getPeerCertificates failed, the empty array
                    // makes this loop do nothing.
                    for (int i = 0, length = certs.length; i < length; i++) {
                        Timber.i("verify: " + certs[i].toString());
                    }

                    // An empty or null hostname, or one not ending in "carmaker.example", is
                    // rejected before the default verifier is asked; for example
                    // "api.carmaker.example" passes this check and is then checked by the platform
                    // verifier against the session.
                    if (TextUtils.isEmpty(hostname)) {
                        return false;
                    }
                    if (!hostname.endsWith("carmaker.example")) {
                        return false;
                    }
                    return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                }
            });

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    // 这里只发送Get请求
    public static void getRequest(String urlPath, BlueCallBackListener callBack, String tag) {

        // An invalid urlPath makes Request.Builder.url throw IllegalArgumentException before
        // useRequest is reached.
        Request request = new Request.Builder()
                .url(urlPath)
                .get()
                .build();

        useRequest(request, callBack, tag);
    }

    public static void getRequest(String urlPath, Map<String, Object> params,
                                  BlueCallBackListener callBack, String tag) {
        // Appends every parameter as URL-encoded "key=value", and the order follows the
        // map's iteration order. For example, {a=1, b=2} produces "url?a=1&b=2". If the map is
        // empty, the URL is left unchanged.
        if (!params.isEmpty()) {
            urlPath = urlPath + "?";
            for (Map.Entry<String, Object> map : params.entrySet()) {
                if (!urlPath.endsWith("?")) {
                    urlPath = urlPath + "&";
                }
                urlPath = urlPath + Uri.encode(map.getKey()) + "=" + Uri.encode(String.valueOf(map.getValue()));
            }
        }
        Request request = new Request.Builder()
                .url(urlPath)
                .get()
                .build();

        useRequest(request, callBack, tag);
    }

    // 这里只发送Json方式的Post请求
    public static void postRequest(String urlPath, Map<String, Object> params,
                                   BlueCallBackListener callBack, String tag) {
        final MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        // The whole params map is serialised to JSON with GsonUtil and sent as a UTF-8 JSON body.
        final RequestBody body = RequestBody.create(mediaType, GsonUtil.toJson(params));

        Request request = new Request.Builder()
                .url(urlPath)
                .post(body)
                .build();

        useRequest(request, callBack, tag);

    }

    // 这里只发送Json方式的Post请求
    public static void postRequest(String urlPath, String json,
                                   BlueCallBackListener callBack, String tag) {
        final MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        // The string is sent as given, with no check that it is valid JSON.
        final RequestBody body = RequestBody.create(mediaType, json);

        Request request = new Request.Builder()
                .url(urlPath)
                .post(body)
                .build();

        useRequest(request, callBack, tag);

    }

    private static void useRequest(final Request request, final BlueCallBackListener callBack, String tag) {
        Timber.i(request.url() + "开始请求" + tag);
        // Without a connection the callback fails at once with a fixed message, and no call is
        // created or registered under the tag.
        if (!NetworkUtils.isConnected(TimaApplication.getInstance())) {
            callBack.onFailure("网络连接失败，请稍候再试");
            return;
        }
        Call call = getOkHttpClient().newCall(request);
        // Calls with the same tag share one stack, which the first call for that tag creates. A
        // null tag is allowed, since HashMap accepts a null key.
        Stack<Call> calls = okHttpMap.get(tag);
        if (calls == null) {
            calls = new Stack<>();
        }
        calls.push(call);
        okHttpMap.put(tag, calls);

        // enqueue runs the request asynchronously, so both callback methods below run on an OkHttp
        // worker thread, not on the caller's thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                // The message passed on may be null when the exception carries none; the log line
                // below is skipped in that case.
                callBack.onFailure(e.getMessage());
                if (!TextUtils.isEmpty(e.getMessage())) {
                    Timber.tag("onFailure()").w(e.getMessage());
                }
                if (!call.isCanceled()) {
                    call.cancel();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                HttpIntercept.logHandle(request,response);
                // The body can be read only once, so it is kept as a string for logging, parsing
                // and handing to onSuccess.
                String body = response.body().string();
                Timber.tag("onResponse()").w(body);
                // Success needs both a 2xx HTTP code and a body status equal to "SUCCEED" ignoring
                // case; a 200 with status "FAILED" goes to onFailure with the body's error
                // message, and a parse exception goes to onFailure with its message.
                if (response.isSuccessful()) {
                    try {
                        BaseResponse baseResponse = GsonUtil.gsonToBean(body, BaseResponse.class);
                        if ("SUCCEED".equalsIgnoreCase(baseResponse.getStatus())) {
                            callBack.onSuccess(body);
                        } else {
                            callBack.onFailure(baseResponse.getErrorMessage());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        callBack.onFailure(e.getMessage());
                    }
                } else {
                    // A 403 opens a re-login dialog on the current activity and returns without
                    // calling the callback. Confirming posts a sticky LoginEvent(false), starts
                    // LoginActivity and finishes the current activity.
                    if (response.code() == 403) {
                        final WeakReference<Context> contextWeakReference =
                                new WeakReference<Context>(AppManager.getInstance().currentActivity());
                        new ReLoginDialog(contextWeakReference.get()).show(new ClickCallback() {
                            @Override
                            public void clickPositiveBtn() {
                                EventBus.getDefault().postSticky(new LoginEvent(false));
                                ((Activity) contextWeakReference.get()).startActivity(
                                        new Intent(contextWeakReference.get(), LoginActivity.class));
                                ((Activity) contextWeakReference.get()).finish();
                            }
                        });
                        return;
                    }
                    // Any other non-2xx status is reported as its code in text, for example "500".
                    callBack.onFailure(response.code() + "");
                }
            }
        });
    }

    /**
     * 根据tag就可以取消本次请求
     */
    public static void closeHttp(String tag) {
        Stack<Call> calls = okHttpMap.get(tag);
        if (calls != null) {
            // Every call under the tag is cancelled, finished or not; the tag is then removed,
            // which does nothing for an unknown tag.
            for (Call call : calls) {
                if (!call.isCanceled()) {
                    call.cancel();
                }
            }
        }
        okHttpMap.remove(tag);
    }

    public static void closeAllHttp() {
        // Clearing the map only drops the tag records; cancelAll on the dispatcher cancels every
        // queued and running call of the client, including calls never registered under a tag.
        // Calling this before any request builds the client first.
        okHttpMap.clear();
        // 取消所有请求的直接函数
        getOkHttpClient().dispatcher().cancelAll();
    }


}
