package standins;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in (not the product's server) for the dash-cam vendor server (ServerApiPre / ServerApiV1,
 * system property dashcam.server.url) and its update server. Replies are the module's envelope
 * {"error_code": 0, "error_info": ...}. Served: /login (form username, password: the first
 * password makes the account, later ones must match; the session goes in JSESSIONID), /logout,
 * the MQTT address (/staticData/api/v1/cloud/mgr/getServerAddress: the broker stand-in, with an
 * account it lets in), the camera's online state, its live play URL, the version check
 * (/version/api/v2/version/check: for each model sent, the release published with
 * {@link #release}, with size and MD5, when it is newer than the version sent) and the release
 * files under /res/. Every other path keeps what is posted to it and lists it back on a GET.
 */
public class VendorStandIn extends HttpStandIn {

    public final Map<String, String> passwords = new ConcurrentHashMap<>();
    public final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** model -> release {version, file}; a version check from an older version gets it. */
    public final Map<String, JsonObject> releases = new ConcurrentHashMap<>();
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, List<JsonElement>> posted = new ConcurrentHashMap<>();
    private final MqttStandIn mqtt;
    private final CameraStandIn camera;

    public VendorStandIn(MqttStandIn mqtt, CameraStandIn camera) {
        this.mqtt = mqtt;
        this.camera = camera;
    }

    /** Publishes a release of a model (the camera firmware, or the app) for the version check. */
    public void release(String model, String version, byte[] data) {
        String path = "/res/" + model.replace(' ', '_') + "/" + version + ".bin";
        files.put(path, data);
        JsonObject r = new JsonObject();
        r.addProperty("model", model);
        r.addProperty("version", version);
        r.addProperty("bigPath", url() + path);
        r.addProperty("bigSize", data.length);
        r.addProperty("bigMd5", md5(data));
        r.addProperty("bigTime", System.currentTimeMillis());
        r.addProperty("bigSmallSplit", version);
        r.addProperty("smallPath", url() + path);
        r.addProperty("smallSize", data.length);
        r.addProperty("smallMd5", md5(data));
        r.addProperty("smallTime", System.currentTimeMillis());
        r.addProperty("suggest", 1);
        for (String k : new String[]{"desc", "descEn", "descFr", "descCn", "descTw", "descIt", "descPt", "descEs", "descRu", "descDe"}) {
            r.addProperty(k, model + " " + version);
        }
        releases.put(model, r);
    }

    static String md5(byte[] data) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static JsonObject envelope(int code, Object info) {
        JsonObject o = new JsonObject();
        o.addProperty("error_code", code);
        o.add("error_info", info instanceof JsonElement ? (JsonElement) info : GSON.toJsonTree(info));
        return o;
    }

    @Override
    protected void handle(Request req) throws IOException {
        String p = req.path;
        if (files.containsKey(p)) {
            req.reply(200, "application/octet-stream", files.get(p));
        } else if (p.endsWith("/login")) {
            String user = req.field("username"), pwd = req.field("password");
            String known = passwords.putIfAbsent(user, pwd);
            if (user.isEmpty() || known != null && !known.equals(pwd)) {
                req.json(envelope(1001, "username or password error"));
                return;
            }
            String session = UUID.randomUUID().toString().replace("-", "");
            sessions.put(session, user);
            JsonObject info = new JsonObject();
            info.addProperty("session", session);
            info.addProperty("session_timeout", "1800");
            JsonObject o = envelope(0, info);
            o.addProperty("user_id", Math.abs(user.hashCode() % 100000));
            req.json(o);
        } else if (p.endsWith("/logout")) {
            String c = String.valueOf(req.header("Cookie"));
            sessions.keySet().removeIf(c::contains);
            req.json(envelope(0, "ok"));
        } else if (p.endsWith("/cloud/mgr/getServerAddress")) {
            String user = "app-" + UUID.randomUUID().toString().substring(0, 8);
            String pwd = UUID.randomUUID().toString();
            mqtt.accounts.put(user, pwd);
            String url = mqtt.url();
            JsonObject info = new JsonObject();
            info.addProperty("ip", url.substring(6, url.lastIndexOf(':')));
            info.addProperty("tcpPort", url.substring(url.lastIndexOf(':') + 1));
            info.addProperty("username", user);
            info.addProperty("password", pwd);
            req.json(envelope(0, info));
        } else if (p.endsWith("/mqtt/checkClientStatus")) {
            JsonObject info = new JsonObject();
            info.addProperty("clientId", camera.state.get("uuid").getAsString());
            info.addProperty("status", 1);
            info.addProperty("online", true);
            req.json(envelope(0, info));
        } else if (p.contains("/zhibo/playUrl/")) {
            JsonObject info = new JsonObject();
            info.addProperty("playUrl", camera.liveUrl);
            info.addProperty("uuid", p.substring(p.lastIndexOf('/') + 1));
            req.json(envelope(0, info));
        } else if (p.endsWith("/version/api/v2/version/check")) {
            JsonArray out = new JsonArray();
            JsonElement data = req.json().get("data");
            if (data != null && data.isJsonArray()) {
                for (JsonElement e : data.getAsJsonArray()) {
                    JsonObject q = e.getAsJsonObject();
                    JsonObject r = releases.get(q.get("model").getAsString());
                    if (r != null && BackendStandIn.compareVersions(q.get("version").getAsString(), r.get("version").getAsString()) < 0) {
                        out.add(r);
                    }
                }
            }
            JsonObject o = envelope(0, "ok");
            o.add("data", out);
            req.json(o);
        } else {
            List<JsonElement> list = posted.computeIfAbsent(p, k -> new ArrayList<>());
            if ("GET".equals(req.method)) {
                JsonArray a = new JsonArray();
                synchronized (list) {
                    list.forEach(a::add);
                }
                req.json(envelope(0, a));
            } else {
                JsonObject body = req.json();
                body.addProperty("id", list.size() + 1);
                synchronized (list) {
                    list.add(body);
                }
                req.json(envelope(0, body));
            }
        }
    }
}
