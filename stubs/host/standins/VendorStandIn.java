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
 * account it lets in), the cameras' MQTT state (checkClientStatus: {"result": [{clientId, status}]},
 * 1 while the camera stand-in's client is connected), the camera's live play URL, its car number
 * (updateCarNumByUuid keeps it, 1002 when another camera has it; checkCarNumByUuid gives
 * carNumStatus 1 when it matches), its events and their pictures (device2c queries by uuid and
 * type, a page at a time, the unread count, deleting; {@link #event} records one), the upload
 * token (storage/uptoken: {uploadUrl, remotePath} of a place here that takes the multipart upload
 * and serves the file after), the version check (/version/api/v2/version/check: for each model
 * sent, the release published with {@link #release}, with size and MD5, when it is newer than the
 * version sent) and the release files under /res/. Every other path keeps what is posted to it
 * and lists it back on a GET.
 */
public class VendorStandIn extends HttpStandIn {

    public final Map<String, String> passwords = new ConcurrentHashMap<>();
    public final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** model -> release {version, file}; a version check from an older version gets it. */
    public final Map<String, JsonObject> releases = new ConcurrentHashMap<>();
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, List<JsonElement>> posted = new ConcurrentHashMap<>();
    /** camera uuid -> car number */
    private final Map<String, String> carNumbers = new ConcurrentHashMap<>();
    private final List<JsonObject> events = new ArrayList<>();
    private int eventIds;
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

    /** Records an event of a camera (eventType 7: a collision) with its picture and video, as the camera uploads them. */
    public JsonObject event(String uuid, int eventType) {
        JsonObject e = new JsonObject(), detail = new JsonObject();
        long now = System.currentTimeMillis();
        synchronized (events) {
            int id = ++eventIds;
            files.put("/res/event/" + id + ".jpg", Png.solid(64, 36, 0x8D6E63));
            files.put("/res/event/" + id + ".mp4", LiveStream.clip(10));
            detail.addProperty("thumbnailurl", url() + "/res/event/" + id + ".jpg");
            detail.addProperty("hdurl", url() + "/res/event/" + id + ".jpg");
            detail.addProperty("videourl", url() + "/res/event/" + id + ".mp4");
            detail.addProperty("status", 0);
            detail.addProperty("speed", 0);
            Object[] fields = {"id", id, "uuid", uuid, "eventType", eventType, "time", now, "serverTime", now, "changeReason", 0,
                    "latitude", 31.82, "longitude", 117.23, "latd", 0, "read", false, "res", true};
            for (int i = 0; i < fields.length; i += 2) e.add((String) fields[i], GSON.toJsonTree(fields[i + 1]));
            e.add("detail", detail);
            events.add(e);
        }
        return e;
    }

    /** The device2c event paths: a page of a camera's events of one type, or of their pictures; the unread count; deleting. */
    private void events(Request req, String op) throws IOException {
        JsonObject q = req.json(), info = new JsonObject();
        JsonArray data = new JsonArray();
        synchronized (events) {
            if (op.startsWith("delete")) {
                JsonArray ids = q.getAsJsonArray("ids");
                events.removeIf(e -> ids.contains(e.get("id")) && !op.equals("deleteDeviceEventRes"));
                events.stream().filter(e -> ids.contains(e.get("id"))).forEach(e -> e.addProperty("res", false));
                req.json(envelope(0, "ok"));
                return;
            }
            boolean pictures = op.equals("queryDeviceEventResByUuidAndType");
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject e : events) {
                if (e.get("uuid").getAsString().equals(req.field("uuid")) && e.get("eventType").getAsString().equals(req.field("eventType"))
                        && (!pictures || e.get("res").getAsBoolean())) mine.add(e);
            }
            if (op.startsWith("count")) {
                info.addProperty("eventCount", mine.stream().filter(e -> !e.get("read").getAsBoolean()).count());
                req.json(envelope(0, info));
                return;
            }
            int size = Math.max(1, q.has("pageSize") ? q.get("pageSize").getAsInt() : 10), page = Math.max(1, q.has("pageNum") ? q.get("pageNum").getAsInt() : 1);
            for (JsonObject e : mine.subList(Math.min(mine.size(), (page - 1) * size), Math.min(mine.size(), page * size))) {
                e.addProperty("read", true);
                JsonObject o = e;
                if (pictures) {
                    o = new JsonObject();
                    o.add("id", e.get("id"));
                    o.add("time", e.get("time"));
                    o.add("thumbUrl", e.getAsJsonObject("detail").get("thumbnailurl"));
                    o.add("hdUrl", e.getAsJsonObject("detail").get("hdurl"));
                }
                data.add(o);
            }
            info.addProperty("total", mine.size());
            info.addProperty("totalPage", (mine.size() + size - 1) / size);
        }
        info.add("data", data);
        req.json(envelope(0, info));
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
            JsonArray result = new JsonArray();
            JsonElement ids = req.json().get("clientIds");
            for (JsonElement id : ids != null && ids.isJsonArray() ? ids.getAsJsonArray() : new JsonArray()) {
                JsonObject r = new JsonObject();
                r.add("clientId", id);
                r.addProperty("status", id.getAsString().equals(camera.state.get("uuid").getAsString()) && mqtt.cameraOnline() ? 1 : 0);
                result.add(r);
            }
            JsonObject info = new JsonObject();
            info.add("result", result);
            req.json(envelope(0, info));
        } else if (p.endsWith("/device2c/updateCarNumByUuid")) {
            String uuid = req.field("uuid"), car = req.field("carNum");
            boolean taken = carNumbers.entrySet().stream().anyMatch(e -> e.getValue().equals(car) && !e.getKey().equals(uuid));
            if (!taken) carNumbers.put(uuid, car);
            req.json(envelope(taken ? 1002 : 0, taken ? "car number bound to another camera" : "ok"));
        } else if (p.endsWith("/device2c/checkCarNumByUuid")) {
            JsonObject info = new JsonObject();
            info.addProperty("carNumStatus", req.field("carNum").equals(carNumbers.get(req.field("uuid"))) ? 1 : 0);
            req.json(envelope(0, info));
        } else if (p.contains("/device2c/") && p.contains("DeviceEvent")) {
            events(req, p.substring(p.lastIndexOf('/') + 1));
        } else if (p.endsWith("/storage/uptoken")) {
            JsonObject o = new JsonObject();
            o.addProperty("uploadUrl", url() + "/oss/" + req.field("key"));
            o.addProperty("remotePath", url() + "/oss/" + req.field("key"));
            req.json(o);
        } else if (p.startsWith("/oss/") && "POST".equals(req.method)) {
            Map.Entry<String, byte[]> part = req.filePart();
            files.put(p, part == null ? req.body : part.getValue());
            req.json(envelope(0, "ok"));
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
