package com.bririrex.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the dash-cam (a device) on this machine's loopback: the camera's HTTP command
 * interface of the VY API, GET /?query_devinfo and POST /vcam/cmd.cgi?cmd=NAME with a JSON
 * body and the session in the "sessionid" header. Every reply is {"errcode":N,"data":{...}}
 * (the format VYRawRspHandler reads), computed from the request and from what earlier
 * requests stored: sessions, login, settings, record state, date and the mailbox.
 * start() binds a free port (the same one again on a later start) and points
 * dashcam.camera.host / dashcam.camera.port.http at it.
 */
public class CameraStandIn {
    public static final int ERR_SESSION = 1996488773;
    public static final int ERR_MAIL_SESSION = 1996488765;
    public static final int ERR_AUTH = 1996488784;
    public static final int ERR_PARAM = 1996488707;

    private HttpServer server;
    private final Map<String, Boolean> sessions = new HashMap<String, Boolean>();
    private final List<JSONObject> mailbox = new ArrayList<JSONObject>();
    private final JSONObject generalParams = new JSONObject();
    private final List<String> commands = new ArrayList<String>();
    private String user = "admin";
    private String password = "admin";
    private String nickname = "DashCam";
    private String recordStatus = "on";
    private String date = "";
    private final String uuid = UUID.randomUUID().toString();
    private final String mac = "0a:1b:2c:3d:4e:5f";

    public synchronized int start() throws IOException {
        // the port once chosen stays, since the app reads it once per run
        int port = Integer.getInteger("dashcam.camera.port.http", 0);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        port = server.getAddress().getPort();
        System.setProperty("dashcam.camera.host", "127.0.0.1");
        System.setProperty("dashcam.camera.port.http", String.valueOf(port));
        return port;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** Command names received, in order */
    public synchronized List<String> commands() {
        return new ArrayList<String>(commands);
    }

    private void handle(HttpExchange ex) throws IOException {
        String query = ex.getRequestURI().getRawQuery();
        String body = read(ex.getRequestBody());
        JSONObject reply;
        try {
            if ("query_devinfo".equals(query)) {
                reply = ok(new JSONObject().put("mfr", "vyou").put("type", 1).put("model", "BelteTix X2")
                        .put("p2p_uuid", uuid));
            } else if (ex.getRequestURI().getPath().equals("/vcam/cmd.cgi") && query != null && query.startsWith("cmd=")) {
                String cmd = URLDecoder.decode(query.substring(4), "UTF-8");
                reply = command(cmd, ex.getRequestHeaders().getFirst("sessionid"), body);
            } else {
                send(ex, 404, "");
                return;
            }
        } catch (JSONException e) {
            reply = error(ERR_PARAM);
        }
        send(ex, 200, reply.toString());
    }

    private synchronized JSONObject command(String cmd, String session, String body) throws JSONException {
        commands.add(cmd);
        if ("API_RequestSessionID".equals(cmd)) {
            String id = UUID.randomUUID().toString().replace("-", "");
            sessions.put(id, false);
            return ok(new JSONObject().put("acSessionId", id));
        }
        if (session == null || !sessions.containsKey(session)) {
            return error("API_GetMailboxData".equals(cmd) ? ERR_MAIL_SESSION : ERR_SESSION);
        }
        if ("DEV_LOGIN_AUTH".equals(cmd)) {
            JSONObject p = new JSONObject(body);
            if (!user.equals(p.optString("user")) || !password.equals(p.optString("password"))) {
                return error(ERR_AUTH);
            }
            sessions.put(session, true);
            return ok(new JSONObject());
        }
        if (!sessions.get(session)) {
            return error("API_GetMailboxData".equals(cmd) ? ERR_MAIL_SESSION : ERR_SESSION);
        }
        switch (cmd) {
            case "DEV_LOGOUT":
                sessions.remove(session);
                return ok(new JSONObject());
            case "DEV_LOGIN_MODIFY_AUTH_PWD":
                password = new JSONObject(body).getString("password");
                return ok(new JSONObject());
            case "DEV_GET_BASE_INFO":
                return ok(new JSONObject().put("nickname", nickname).put("model", "BelteTix X2").put("version", "v3.1.6.0")
                        .put("uuid", uuid).put("macaddr", mac).put("sn", "SN" + uuid.substring(0, 8))
                        .put("sdcapacity", 30000).put("sdspare", 12000).put("button_battery", 1));
            case "LIVE_VIDEO_CAP_REQ":
                return ok(new JSONObject().put("aud_pt", "aac").put("bs_bitrat", 4096).put("bs_frmrate", 30)
                        .put("bs_pixel", "1920x1080").put("aud_samplerate", 16000));
            case "DEV_SET_DATE":
                date = new JSONObject(body).getString("date");
                return ok(new JSONObject());
            case "VIDEO_RECORD_OPT":
                recordStatus = new JSONObject(body).getString("record_status");
                mail("RecordStatusChanged", new JSONObject().put("record_status", recordStatus));
                return ok(new JSONObject());
            case "DEV_RECORD_STATUS_QUERY":
                return ok(new JSONObject().put("record_status", recordStatus).put("date", date));
            case "DEV_GENERAL_SAVE_PARAM":
                saveParams(new JSONObject(body));
                return ok(new JSONObject());
            case "DEV_GENERAL_QUERY_PARAM":
                return ok(queryParams(new JSONObject(body)));
            case "API_GetMailboxData":
                JSONArray msgs = new JSONArray(mailbox);
                mailbox.clear();
                return ok(new JSONObject().put("msg", msgs));
            default:
                // commands this stand-in keeps nothing for are accepted
                return ok(new JSONObject());
        }
    }

    private void saveParams(JSONObject p) throws JSONException {
        for (String kind : new String[]{"int_params", "string_params"}) {
            JSONArray items = p.optJSONArray(kind);
            for (int i = 0; items != null && i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                generalParams.put(item.getString("key"), item.get("value"));
                if ("nickname".equals(item.getString("key"))) {
                    nickname = item.getString("value");
                }
            }
        }
    }

    /** {"keys":[{"key":K}..]} -> the stored values, ints and strings apart */
    private JSONObject queryParams(JSONObject p) throws JSONException {
        JSONArray ints = new JSONArray();
        JSONArray strings = new JSONArray();
        JSONArray keys = p.optJSONArray("keys");
        for (int i = 0; keys != null && i < keys.length(); i++) {
            String key = keys.getJSONObject(i).getString("key");
            if (generalParams.has(key)) {
                Object value = generalParams.get(key);
                (value instanceof Integer ? ints : strings).put(new JSONObject().put("key", key).put("value", value));
            }
        }
        return new JSONObject().put("int_params", ints).put("string_params", strings);
    }

    /** Leaves a message in the mailbox, as the camera does when its state changes */
    public synchronized void mail(String msgId, JSONObject data) throws JSONException {
        mailbox.add(new JSONObject().put("msgid", msgId).put("data", data.toString()));
    }

    private static JSONObject ok(JSONObject data) throws JSONException {
        return new JSONObject().put("errcode", 0).put("data", data);
    }

    private static JSONObject error(int code) {
        try {
            return new JSONObject().put("errcode", code);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toString("UTF-8");
    }

    private static void send(HttpExchange ex, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
