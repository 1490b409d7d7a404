/*
 * Adds common identity headers to each outgoing OkHttp request and, for Retrofit methods marked
 * with QuickSceneApiSign(isSign = true), builds a signing string and attaches the signature
 * returned by the sign SDK. intercept first adds accept, timestamp and login-dependent headers and
 * builds an intermediate request. It then derives the relative path and a parameter string from
 * the body type. The sign input joins getSortTrimHeadStr (selected headers, sorted and lowercased)
 * with getUrlParams plus getSortHashMap (pairs, sorted and lowercased) or a rebuilt JSON string.
 * Request and response are logged around chain.proceed, with the token masked.
 */
package com.ts.faerie.android.quickscene.network.interceptor;

import android.os.SystemClock;
import android.text.TextUtils;

import com.ts.faerie.android.quickscene.R;
import com.ts.faerie.android.quickscene.application.QuickSceneOptionSdk;
import com.ts.faerie.android.quickscene.global.BuildConfig;
import com.ts.faerie.android.quickscene.model.bean.QuickSceneLoginInfo;
import com.ts.faerie.android.quickscene.model.bean.SceneDetailBean;
import com.ts.faerie.android.quickscene.utils.GsonUtil;
import com.ts.faerie.android.quickscene.utils.LogUtils;
import com.ts.faerie.android.quickscene.utils.MacUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

import org.json.JSONObject;

import retrofit2.Invocation;

/**
 * QuickScene Http拦截器
 * <p>
 * 为请求添加公共头部并进行签名
 *
 */

public class QuickSceneHttpInterceptor implements Interceptor {
    /**
     * Sent as the accept header on every request.
     */
    private static final String REQUEST_ACCEPT = "*/*";
    private static final int INT_30000 = 30000;
    private static final int INT_1024 = 1024;

    /**
     * 过滤部分okhttp默认头
     */
    private static HashMap<String, String> sHeaderIgnoreMap = new HashMap<>();

    static {
        sHeaderIgnoreMap.put("Host", "");
        sHeaderIgnoreMap.put("Connection", "");
        sHeaderIgnoreMap.put("Accept-Encoding", "");
    }

    protected void log(String msg) {
        // Every log line is prefixed so the interceptor's output can be filtered as one block.
        LogUtils.info("QuickScene-" + msg);
    }

    /**
     * The signing strings are lowercased, so the token is matched in its trimmed lowercase form; a
     * token "AbC" hides "abc" in the text. Text is returned unchanged when there is no usable
     * token.
     */
    private String maskToken(String text, Headers headers) {
        String token = headers.get("token");
        if (text == null || token == null || TextUtils.isEmpty(token.trim())) {
            return text;
        }
        return text.replace(token.trim().toLowerCase(), "***");
    }

    /**
     * 是否是文本类型
     *
     * @param mediaType netWork type
     * @return true 是, false 否
     */
    private boolean isPlainText(MediaType mediaType) {
        // Matches on the whole media type string: "application/json; charset=utf-8" and
        // "text/plain" give true, "image/png" gives false.
        if (mediaType != null) {
            String subtype = (mediaType != null) ? mediaType.toString() : null;
            if (TextUtils.isEmpty(subtype)) {
                return false;
            }
            subtype = subtype.toLowerCase();
            return subtype.contains("text") || subtype.contains("application/json");
        }
        return false;
    }

    /**
     * 是否是文件流类型
     *
     * @param mediaType netWork type
     * @return true 是, false 否
     */
    private boolean isFileStreamType(MediaType mediaType) {
        // Used alongside isPlainText to decide whether the response body is read into the log.
        if (mediaType != null) {
            String subtype = (mediaType != null) ? mediaType.toString() : null;
            if (TextUtils.isEmpty(subtype)) {
                return false;
            }
            subtype = subtype.toLowerCase();
            return subtype.contains("application/octet-stream");
        }
        return false;
    }

    /**
     * 网络请求、响应中心
     *
     * @param chain 请求参数
     * @return Response与服务端请求响应结果
     * @throws IOException IOException
     */
    @Override
    public synchronized Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        log("\u250c\u2500\u2500\u2500\u2500\u2500\u2500\u2500Request Start\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500");
        log("Request method -->>" + request.method());
        // addHeader appends rather than replaces, so a header the caller already set appears
        // twice.
        Request.Builder requestBuilder = request.newBuilder();
        // 添加默认头部字段
        requestBuilder.addHeader("accept", REQUEST_ACCEPT);
        QuickSceneOptionSdk.SignSdkImpl signSdk = QuickSceneOptionSdk.getInstance().getSignSdk();
        // The timestamp is one of the four headers that getSortTrimHeadStr puts into the signing
        // string.
        requestBuilder.addHeader("timestamp", "" + System.currentTimeMillis());
        // Only the logged-in path adds token and vin. Without login only accountId and device-id
        // are added, so a signed request then covers just device-id and timestamp.
        if (QuickSceneOptionSdk.getInstance().isLogin() && signSdk != null) {
            // 登录成功后使用登录信息
            QuickSceneLoginInfo loginInfo = QuickSceneOptionSdk.getInstance().getQuickSceneLoginInfo();
            requestBuilder.addHeader("device-id", loginInfo.getDeviceId());
            requestBuilder.addHeader("accountId", loginInfo.getAccountId());
            requestBuilder.addHeader("token", loginInfo.getToken());

            String vin = signSdk.getVin();
            if (!TextUtils.isEmpty(vin)) {
                requestBuilder.addHeader("vin", vin);
            } else {
                LogUtils.error("QuickScene-Request vin is null, please check!");
            }
        } else {
            // 获取不到登录信息使用默认
            requestBuilder.addHeader("accountId", QuickSceneOptionSdk.getInstance().getAccountId());
            requestBuilder.addHeader("device-id", MacUtils.getMobileDeviceId());
            LogUtils.error("QuickScene-Request no login, will use default head info!");
        }

        // Building here fixes the identity headers in tempRequest.headers(), which the signing
        // step reads. Headers added afterwards to builder (Content-Type, sign) are not part of the
        // signed header string.
        Request tempRequest = requestBuilder.build();
        Request.Builder builder = tempRequest.newBuilder();

        String bodyType = "";
        String subUrl = "";
        String sortQuery = "";
        // 获取请求参数
        RequestBody body = tempRequest.body();
        // With no body (e.g. GET), subUrl and sortQuery stay empty, so a signed request's
        // preSignData is only the header string.
        if (body != null) {
            if (body.contentType() == null) {
                bodyType = "";
            } else {
                bodyType = body.contentType().toString();
            }
            log("Request bodyType=" + bodyType);

            // 获取请求路径
            subUrl = tempRequest.url().toString();
            log("Request url -->>" + subUrl);
            // 获取与Host URL相对应的路径
            subUrl = subUrl.substring(BuildConfig.BASE_URL.length() - 1);
            log("Request subBaseUrl -->>" + subUrl);

            // 获取query, form
            if (bodyType.contains("application/x-www-form-urlencoded")) {
                builder.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
                sortQuery = readRequestParamString(body);
                log("Request parameter(form) -->>" + sortQuery);
            } else if (bodyType.contains("multipart/form-data")) {
                // 流类型
                int queryIndex = subUrl.indexOf("?");
                if (queryIndex >= 0) {
                    sortQuery = subUrl.substring(queryIndex + 1);
                    subUrl = subUrl.substring(0, queryIndex);
                }
                builder.addHeader("Content-Type", "multipart/form-data");
                log("Request parameter(stream) -->>" + "><<<");
            } else if (bodyType.contains("application/json;charset=UTF-8")) {
                // body
                builder.addHeader("Content-Type", "application/json;charset=UTF-8");
                sortQuery = readRequestParamString(body);
                log("Request parameter(body) -->>" + sortQuery);
            } else {
                log("Request parameter(other type) -->>" + "><<<");
            }
        }

        boolean isXF = false;
        // Expects every request to carry the Retrofit Invocation tag. Requests whose method lacks
        // the annotation, or sets isSign to false, are sent unsigned.
        QuickSceneApiSign annotation = tempRequest.tag(Invocation.class).method().getAnnotation(QuickSceneApiSign.class);
        if (annotation != null && annotation.isSign()) {
            isXF = true;
            //获取请求头
            String headerTrimLower = getSortTrimHeadStr(tempRequest.headers());
            log("Request headerTrimLower -->>" + maskToken(headerTrimLower, tempRequest.headers()));

            // Parses sortQuery as "k=v&k=v" pairs and flattens them sorted and lowercased. Only
            // the non-JSON branch below uses the result.
            String sortHashMap = getSortHashMap(getUrlParams(sortQuery));
            if (bodyType.contains("application/json;charset=UTF-8")) {
                // For JSON the body is deserialized and rebuilt from toMap with sceneContent
                // URL-decoded. This only changes the signing input; the outgoing body is left as
                // sent. If either field is null, the raw body text is signed as is.
                SceneDetailBean sceneDetailBean = GsonUtil.deser(sortQuery, SceneDetailBean.class);
                if(sceneDetailBean.getSceneContent()!=null&&sceneDetailBean.getSceneName()!=null){
                    sceneDetailBean.setSceneContent(URLDecoder.decode(sceneDetailBean.getSceneContent(),StandardCharsets.UTF_8.name()));
                    JSONObject jsonObject = new JSONObject(sceneDetailBean.toMap());
                    sortQuery = jsonObject.toString();
                }
            } else {
                // body且不适用json
                sortQuery = sortHashMap;
            }
            log("Request sortQuery -->>" + sortQuery);
            String preSignData;
            // Part order differs by type: multipart signs path + query + headers, every other type
            // signs path + headers + query. The server side must concatenate the same way.
            if (bodyType.contains("multipart/form-data")) {
                // 流类型
                preSignData = subUrl.toLowerCase().trim() +
                        sortQuery.toLowerCase().trim() +
                        headerTrimLower;
            } else {
                preSignData = subUrl.toLowerCase().trim() +
                        headerTrimLower +
                        sortQuery.toLowerCase().trim();
            }
            log("Request preSignData -->>" + maskToken(preSignData, tempRequest.headers()));

            if (signSdk != null) {
                // The signature goes into both sign and signPkiInfo. An empty result or a missing
                // sign SDK only logs a message, and the request still proceeds unsigned.
                String signData = signSdk.sign(preSignData);
                log("Request sign -->>" + isXF + ", signData= " + signData);
                if (!TextUtils.isEmpty(signData)) {
                    builder.addHeader("sign", signData);
                    builder.addHeader("signPkiInfo", signData);
                } else {
                    log("Request sign -->>" + QuickSceneOptionSdk.getInstance().getContext().getString(R.string.sign_fail));
                }
            } else {
                log("Request sign -->>" + QuickSceneOptionSdk.getInstance().getContext().getString(R.string.sign_not_register));
            }
        } else {
            log("Request sign -->>" + isXF);
        }

        //添加请求参数
        Request newRequest = builder.build();
        Headers newHeaders = newRequest.headers();
        // Logs the final headers; the value of a header named exactly "token" is replaced with
        // "***".
        for (int i = 0, len = newHeaders.size(); i < len; i++) {
            if (!sHeaderIgnoreMap.containsKey(newHeaders.name(i))) {
                // token 不写入日志
                String headerValue = "token".equals(newHeaders.name(i)) ? "***" : newHeaders.value(i);
                log("Request head -->>" + newHeaders.name(i) + ": " + headerValue);
            }
        }

        long startTime = SystemClock.elapsedRealtime();
        // Elapsed time is measured with elapsedRealtime, so wall-clock changes do not skew the
        // logged duration.
        Response response = chain.proceed(newRequest);
        long endTime = SystemClock.elapsedRealtime();
        log("Request time -->>" + (endTime - startTime) + " ms");

        ResponseBody responseBody = response.body();
        String responseString = "";
        if (responseBody != null) {
            // Only text, JSON and octet-stream bodies are read, through peekBody, so the caller
            // can still consume the response. Other types log just their media type.
            if (isPlainText(responseBody.contentType()) || isFileStreamType(responseBody.contentType())) {
                responseString = readContent(response);
            } else {
                responseString = "other-type=" + responseBody.contentType();
            }
        }
        log("Request result -->>" + responseString);
        log("\u2514\u2500\u2500\u2500\u2500\u2500\u2500\u2500Request End\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\n ");
        return response;
    }

    /**
     * Joins entries as "k=v&k=v" and drops the trailing '&'. Order follows HashMap iteration, and
     * the result is typed as JSON even though it is form-style text.
     */
    public RequestBody getRequestBody(HashMap<String, String> params) {
        StringBuffer sBuffer = new StringBuffer();
        if (params != null) {
            if (params.size() > 0) {
                for (Map.Entry<String, String> kv : params.entrySet()) {
                    Object key = kv.getKey();
                    Object val = kv.getValue();
                    sBuffer.append(key).append("=").append(val).append("&");
                }
            }
        }
        String str = sBuffer.substring(0, sBuffer.length() - 1);
        MediaType mediaType = MediaType.parse("application/json;charset=utf-8");
        return RequestBody.create(mediaType, str);
    }

    /**
     * 获取Request请求参数
     *
     * @param requestBody 请求体
     * @return 获取请求参数
     */
    private String readRequestParamString(RequestBody requestBody) {
        String str;
        // For multipart bodies, text parts are read and joined with commas, and non-text parts
        // contribute "other-param-type=<type>". Any other body is read whole.
        if (requestBody instanceof MultipartBody) {
            StringBuilder top = new StringBuilder();
            List<MultipartBody.Part> partList = ((MultipartBody) requestBody).parts();
            for (int i = 0, len = partList.size(); i < len; i++) {
                MultipartBody.Part part = partList.get(i);
                RequestBody body = part.body();
                if (body != null) {
                    if (top.length() > 0) {
                        top.append(",");
                    }
                    if (isPlainText(body.contentType())) {
                        top.append(readContent(body));
                    } else {
                        top.append("other-param-type=");
                        top.append(body.contentType());
                    }
                }
            }
            str = top.toString();
        } else {
            str = readContent(requestBody);
        }
        return str;
    }

    /**
     * 解析Response
     *
     * @param response response
     * @return Response解析结果, 对象为空或读取失败时返回空字符串
     */
    private String readContent(Response response) {
        if (response == null) {
            return "";
        }
        String str = "";
        try {
            // 使用 peekBody 进行响应内容的预览
            // 参数为 Long.MAX_VALUE 表示完整读取响应内容
            ResponseBody peekResponse = response.peekBody(Long.MAX_VALUE);
            str = peekResponse.string();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * 解析  RequestBody
     *
     * @param requestBody requestBody
     * @return RequestBody解析结果, 对象为空时返回空字符串
     */
    private String readContent(RequestBody requestBody) {
        if (requestBody == null) {
            return "";
        }
        Buffer buffer = new Buffer();
        try {
            // Bodies declaring more than 2 * 1024 * 1024 = 2097152 bytes return a placeholder
            // instead of being buffered. A length of -1 (unknown) passes this check and is read in
            // full.
            if (requestBody.contentLength() > 2 * INT_1024 * INT_1024) {
                return "content is more than 2M";
            }

            requestBody.writeTo(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // After an IOException, whatever was written into the buffer so far is returned.
        return buffer.readUtf8();
    }

    /**
     * 解析查询参数
     *
     * @param query 待解析的参数字符串
     * @return 解析结果
     */
    private HashMap<String, String> getUrlParams(String query) {
        HashMap<String, String> map = new HashMap<>(0);
        if (TextUtils.isEmpty(query)) {
            return map;
        }
        // Only pieces with exactly one '=' are kept, and both sides are URL-decoded: "a=1&b&c=x=y"
        // yields only {a=1}. A repeated key keeps its last value.
        String[] params = query.split("&");
        for (int i = 0; i < params.length; i++) {
            String[] keyValue = params[i].split("=");
            if (keyValue.length == 2) {
                try {
                    map.put(URLDecoder.decode(keyValue[0],StandardCharsets.UTF_8.name()), URLDecoder.decode(keyValue[1],StandardCharsets.UTF_8.name()));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        return map;
    }

    /**
     * 排序Map
     *
     * @param map 需要排序的Map
     * @return 排序结果
     */
    private static String getSortHashMap(HashMap<String, String> map) {
        StringBuilder sb = new StringBuilder();
        if (map != null && !map.isEmpty()) {
            List<String> array = new ArrayList<>();
            Set<String> keySet = map.keySet();
            for (String key : keySet) {
                array.add(key);
            }
            if (array.size() > 0) {
                String[] keyArray = new String[array.size()];
                for (int i = 0; i < array.size(); i++) {
                    keyArray[i] = array.get(i);
                }
                // Keys are ordered with an English Collator, not by raw char order, so case and
                // accents compare linguistically. The output is key then value, trimmed and
                // lowercased, with no separators: {b:"X ", a:"1"} gives "a1bx".
                Arrays.sort(keyArray, Collator.getInstance(Locale.ENGLISH));
                for (int i = 0, len = keyArray.length; i < len; i++) {
                    // 增加全小写剔除空白
                    sb.append(keyArray[i].trim().toLowerCase());
                    sb.append(map.get(keyArray[i]).trim().toLowerCase());
                }
                return sb.toString();
            }
        }
        return "";
    }

    /**
     * 获取Header
     *
     * @param headers headers
     * @return header字符串
     */
    private String getSortTrimHeadStr(Headers headers) {
        StringBuilder sb = new StringBuilder();
        List<String> array = new ArrayList<>();
        Set<String> keys = headers.names();
        for (String key : keys) {
            // Only these four header names are signed, compared case-sensitively against the names
            // as added.
            if ("token".equals(key)
                    || "device-id".equals(key)
                    || "vin".equals(key)
                    || "timestamp".equals(key)) {
                array.add(key);
            }
        }
        log("Request sign headers -->>key size=" + array.size() + " data:" + array.toString());

        if (array.size() > 0) {
            String[] keyArray = new String[array.size()];
            for (int i = 0; i < array.size(); i++) {
                keyArray[i] = array.get(i);
            }
            // Same English Collator ordering as the parameters: device-id "AB", timestamp "123"
            // and token "T" give "device-idabtimestamp123tokent". headers.get returns the last
            // value when a name appears more than once.
            Arrays.sort(keyArray, Collator.getInstance(Locale.ENGLISH));

            for (int i = 0, len = keyArray.length; i < len; i++) {
                // 增加全小写剔除空白
                sb.append(keyArray[i].trim().toLowerCase());
                sb.append(headers.get(keyArray[i]).trim().toLowerCase());
            }
            return sb.toString();
        }
        // Returns an empty string when none of the four headers is present.
        return "";
    }
}
