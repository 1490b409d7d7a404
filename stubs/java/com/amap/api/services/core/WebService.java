package com.amap.api.services.core;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Part of the search SDK's stand-ins: a GET on the map vendor's web service, at the setting
 * amap.restapi.url (default https://restapi.amap.com), answering its JSON; a status other than "1"
 * is an error. The SDK's own client reaches only the vendor's hosts, which this machine cannot.
 */
public final class WebService {

    private WebService() {
    }

    public static JSONObject get(String path, Map<String, String> params) throws IOException {
        StringBuilder url = new StringBuilder(System.getProperty("amap.restapi.url", "https://restapi.amap.com")).append(path);
        char sep = '?';
        for (Map.Entry<String, String> e : params.entrySet()) {
            url.append(sep).append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
            sep = '&';
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
        connection.setConnectTimeout(ServiceSettings.getInstance().getConnectionTimeOut());
        connection.setReadTimeout(ServiceSettings.getInstance().getSoTimeOut());
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            JSONObject answer = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
            if (!"1".equals(answer.optString("status"))) {
                throw new IOException(answer.optString("info"));
            }
            return answer;
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        } finally {
            connection.disconnect();
        }
    }
}
