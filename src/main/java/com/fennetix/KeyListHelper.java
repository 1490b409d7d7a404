/*
 * Starts a key-list request without waiting for it. It reads the stored base URL and token, builds
 * the query parameters, and wraps the list callback in a KeyRecordListParser behind an
 * HttpResponseHandler. It then runs an HttpGetTask on a new thread.
 */
package com.fennetix;

import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;
import com.fennetix.kppsdkv2.digitalkey.network.NetworkRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * The key queries the service makes of the key server itself: GET {baseUrl}/dk/list, with the
 * query as parameters and the login token as header, answered by a key list. The server is the
 * one the app logged in with.
 */
public class KeyListHelper {
    public static final String KEY_LIST_PATH = "/dk/list";

    public static void queryAll(ListCallback callback) {
        // An empty map sends no query parameters.
        queryWithParams(new HashMap<>(), callback);
    }

    public static void queryWithFlag(String dkId, boolean enable, ListCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("dkId", dkId);
        // Example: queryWithFlag with dkId k1 and enable true sends dkId=k1 and enable=true.
        params.put("enable", String.valueOf(enable));
        queryWithParams(params, callback);
    }

    public static void queryWithParams(Map<String, String> params, ListCallback callback) {
        String baseUrl = ByteUtils.readPref("baseUrl");
        // Without a stored base URL, the callback fails at once with code 1001002 on the caller's
        // thread, and no thread is started.
        if (baseUrl == null) {
            callback.onFailure(new KPPException(1001002, "sdk not login"));
            return;
        }
        Map<String, String> headers = new HashMap<>();
        String token = ByteUtils.readPref("token");
        // A missing token only leaves out the header; the request is still sent.
        if (token != null) {
            headers.put("token", token);
        }
        KeyRecordListParser parser = new KeyRecordListParser(callback);
        HttpResponseHandler handler = new HttpResponseHandler("dkList", new NetworkRequest.RequestCallback() {
            @Override
            public void onSuccess(String data) {
                parser.onSuccess(data);
            }

            @Override
            public void onFailure(KPPException e) {
                parser.onFailure(e);
            }
        });
        new Thread(new HttpGetTask(baseUrl + KEY_LIST_PATH, params, headers, handler)).start();
    }
}
