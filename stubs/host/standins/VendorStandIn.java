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
 * version sent) and the release files under /res/; live sharing (shareStatus keeps a camera's
 * share by cid, sfORsp/{uuid} answers isShare/isPublic of the camera with that uuid); the stories
 * hot list (the stories published with {@link #story}, most viewed first, a page at a time, those
 * of one user when user_id is not -1); the SIM card of the camera (sim/checkStatus/{iccid}: its
 * category, state and dates as the camera reports them; sim/queryFlow/{iccid}: its plan, with the
 * flow used taken off the plan's total); feedback (a signed-in user's feedbacks and their messages,
 * kept from what the app posts, new messages until the app marks them read); the resource package
 * and the boot-screen advert published with {@link #resource} and {@link #advert} (error_code 1004
 * when there is none); the video watermark templates (sport/query: a page of those published with
 * {@link #watermark}, each a tar under /res/watermark/); factory UUIDs (tool/uuid/free: num fresh UUIDs, never the same twice).
 * Every other path keeps what is posted to it and lists it back on a GET.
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
    /** cid -> {shareUrl, shareStatus, isPublic} */
    private final Map<String, JsonObject> shares = new ConcurrentHashMap<>();
    private final List<JsonObject> stories = new ArrayList<>();
    /** iccid -> flow used (MB) of the SIM card's plan */
    public final Map<String, Double> simFlowUsed = new ConcurrentHashMap<>();
    public static final double SIM_PLAN_MB = 3072;
    private final List<JsonObject> feedbacks = new ArrayList<>(), feedbackMsgs = new ArrayList<>();
    private final java.util.Set<String> uuidsGiven = ConcurrentHashMap.newKeySet();
    private volatile JsonObject resource;
    /** model ("" for every model) -> boot-screen advert */
    private final Map<String, JsonObject> adverts = new ConcurrentHashMap<>();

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
            // the video under a named host (.cn), the only form the module takes for a network video
            files.put("/video.vod.cn/res/event/" + id + ".mp4", LiveStream.clip(10));
            detail.addProperty("thumbnailurl", url() + "/res/event/" + id + ".jpg");
            detail.addProperty("hdurl", url() + "/res/event/" + id + ".jpg");
            detail.addProperty("videourl", url() + "/video.vod.cn/res/event/" + id + ".mp4");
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

    /** Publishes a story (a shared video fragment) of a user, with its view count, for the hot list. */
    public JsonObject story(long userId, String des, long viewedCount) {
        JsonObject o = new JsonObject(), user = new JsonObject();
        synchronized (stories) {
            user.addProperty("id", userId);
            o.addProperty("id", stories.size() + 1);
            o.add("user", user);
            o.addProperty("des", des);
            o.addProperty("viewedCount", viewedCount);
            o.addProperty("showViewedCount", viewedCount);
            o.addProperty("commitDate", System.currentTimeMillis());
            o.addProperty("remoteLink", url() + "/res/story/" + (stories.size() + 1) + ".mp4");
            files.put("/res/story/" + (stories.size() + 1) + ".mp4", LiveStream.clip(10));
            stories.add(o);
        }
        return o;
    }

    /** The video watermark templates published with {@link #watermark}, highest weight first as the server lists them. */
    private final List<JsonObject> watermarks = new ArrayList<>();

    /**
     * Publishes a video watermark template: a tar of the folder {name}/ holding watermarkJSON.txt
     * (the template, its icon named) and the icon picture, listed by sport/query.
     */
    public void watermark(String name, int weight, byte[] icon) throws IOException {
        java.io.ByteArrayOutputStream tar = new java.io.ByteArrayOutputStream();
        try (org.apache.commons.compress.archivers.tar.TarArchiveOutputStream out =
                     new org.apache.commons.compress.archivers.tar.TarArchiveOutputStream(tar)) {
            byte[] json = ("{\"iconName\":\"icon.png\"}").getBytes(java.nio.charset.StandardCharsets.UTF_8);
            for (Object[] f : new Object[][]{{"watermarkJSON.txt", json}, {"icon.png", icon}}) {
                org.apache.commons.compress.archivers.tar.TarArchiveEntry e =
                        new org.apache.commons.compress.archivers.tar.TarArchiveEntry(name + "/" + f[0]);
                e.setSize(((byte[]) f[1]).length);
                out.putArchiveEntry(e);
                out.write((byte[]) f[1]);
                out.closeArchiveEntry();
            }
        }
        files.put("/res/watermark/" + name, tar.toByteArray());
        JsonObject w = new JsonObject();
        synchronized (watermarks) {
            Object[] fields = {"id", watermarks.size() + 1, "status", 1, "weight", weight, "name", name, "path", url() + "/res/watermark/" + name};
            for (int i = 0; i < fields.length; i += 2) w.add((String) fields[i], GSON.toJsonTree(fields[i + 1]));
            watermarks.add(w);
            watermarks.sort((a, b) -> b.get("weight").getAsInt() - a.get("weight").getAsInt());
        }
    }

    /** Publishes the resource package (the app's skin) for app versions from minVersion on. */
    public void resource(byte[] tarGz, String minVersion, String color) {
        files.put("/res/resource/skin.tar.gz", tarGz);
        JsonObject r = new JsonObject(), remark = new JsonObject();
        remark.addProperty("androidMinVersion", minVersion);
        remark.addProperty("iosMinVersion", minVersion);
        remark.addProperty("color", color);
        long now = System.currentTimeMillis();
        Object[] fields = {"resourceStatus", 1, "resourceType", 1, "clientType", 1, "md5", md5(tarGz), "url", url() + "/res/resource/skin.tar.gz",
                "uploadTime", now, "startTime", now - 86_400_000L, "endTime", now + 30 * 86_400_000L, "remark", remark.toString()};
        for (int i = 0; i < fields.length; i += 2) r.add((String) fields[i], GSON.toJsonTree(fields[i + 1]));
        resource = r;
    }

    /** Publishes a boot-screen advert for a camera model ("" for every model), shown showTime seconds from now on for a day. */
    public void advert(String model, int showTime) {
        String path = "/res/ad/" + (model.isEmpty() ? "all" : model.replace(' ', '_')) + ".png";
        files.put(path, Png.solid(72, 128, 0x3F51B5 + model.hashCode() % 0x100));
        JsonObject a = new JsonObject();
        long now = System.currentTimeMillis();
        Object[] fields = {"showTime", showTime, "startTime", now, "endTime", now + 86_400_000L, "adLink", url() + "/ad/" + path.substring(8),
                "adImage", url() + path, "resType", 0};
        for (int i = 0; i < fields.length; i += 2) a.add((String) fields[i], GSON.toJsonTree(fields[i + 1]));
        adverts.put(model, a);
    }

    /** The signed-in user of the request (its JSESSIONID cookie), or "". */
    private String user(Request req) {
        String c = String.valueOf(req.header("Cookie"));
        for (Map.Entry<String, String> e : sessions.entrySet()) {
            if (c.contains(e.getKey())) return e.getValue();
        }
        return "";
    }

    private static <T> List<T> page(List<T> all, JsonObject q) {
        int size = Math.max(1, q.has("page_size") ? q.get("page_size").getAsInt() : 10), num = Math.max(1, q.has("page_num") ? q.get("page_num").getAsInt() : 1);
        return new ArrayList<>(all.subList(Math.min(all.size(), (num - 1) * size), Math.min(all.size(), num * size)));
    }

    /** The feedback paths: a user's feedbacks and their messages, as the app posts them. */
    private void feedback(Request req, String p) throws IOException {
        String user = user(req);
        String rest = p.substring(p.indexOf("/feedback") + 9);
        JsonArray out = new JsonArray();
        synchronized (feedbacks) {
            if (rest.equals("/msg/new")) {
                feedbackMsgs.stream().filter(m -> user.equals(m.get("owner").getAsString()) && m.get("isNew").getAsBoolean()).forEach(m -> out.add(plain(m)));
            } else if (rest.equals("/msg") && "PUT".equals(req.method)) {
                JsonObject q = req.json();
                feedbackMsgs.stream().filter(m -> m.get("id").equals(q.get("id")) && user.equals(m.get("owner").getAsString()))
                        .forEach(m -> m.add("isNew", q.get("isNew")));
                req.json(envelope(0, "ok"));
                return;
            } else if (rest.equals("/msg") || rest.isEmpty()) {
                JsonObject q = req.json();
                List<JsonObject> into = rest.isEmpty() ? feedbacks : feedbackMsgs;
                q.addProperty("id", into.size() + 1);
                q.addProperty("owner", user);
                if (rest.isEmpty()) {
                    q.addProperty("msgCount", 0);
                } else {
                    feedbacks.stream().filter(f -> f.get("id").equals(q.get("feedbackId"))).forEach(f -> f.addProperty("msgCount", f.get("msgCount").getAsLong() + 1));
                }
                into.add(q);
                JsonObject id = new JsonObject();
                id.add("id", q.get("id"));
                req.json(id);
                return;
            } else if (rest.equals("/all")) {
                List<JsonObject> mine = new ArrayList<>();
                feedbacks.stream().filter(f -> user.equals(f.get("owner").getAsString())).forEach(mine::add);
                page(mine, req.json()).forEach(f -> out.add(plain(f)));
            } else if (rest.endsWith("/msgs")) {
                String id = rest.substring(1, rest.length() - 5);
                List<JsonObject> msgs = new ArrayList<>();
                feedbackMsgs.stream().filter(m -> m.get("feedbackId").getAsString().equals(id) && user.equals(m.get("owner").getAsString())).forEach(msgs::add);
                page(msgs, req.json()).forEach(m -> out.add(plain(m)));
            } else {
                String id = rest.substring(1);
                JsonObject f = feedbacks.stream().filter(x -> x.get("id").getAsString().equals(id) && user.equals(x.get("owner").getAsString())).findFirst().orElse(null);
                if (f == null) {
                    req.reply(404, "application/json", GSON.toJson(envelope(1004, "no such feedback")).getBytes(java.nio.charset.StandardCharsets.UTF_8));
                } else {
                    req.json(plain(f));
                }
                return;
            }
        }
        req.json(out);
    }

    /** A kept feedback or message without the stand-in's own owner field. */
    private static JsonObject plain(JsonObject o) {
        JsonObject c = o.deepCopy();
        c.remove("owner");
        return c;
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
            CameraStandIn.ranged(req, "application/octet-stream", files.get(p));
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
        } else if (p.endsWith("/sport/query")) {
            JsonArray list = new JsonArray();
            synchronized (watermarks) {
                page(watermarks, req.json()).forEach(list::add);
            }
            req.json(list);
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
        } else if (p.endsWith("/yaccount/camara/shareStatus")) {
            JsonObject q = req.json();
            JsonObject share = shares.computeIfAbsent(q.get("cid").getAsString(), k -> new JsonObject());
            share.add("shareUrl", q.get("shareUrl"));
            share.add("shareStatus", q.get("shareStatus"));
            req.json(envelope(0, "ok"));
        } else if (p.contains("/yaccount/camara/publicStatus/")) {
            String[] cidStatus = p.substring(p.indexOf("/publicStatus/") + 14).split("/");
            shares.computeIfAbsent(cidStatus[0], k -> new JsonObject()).addProperty("isPublic", Integer.parseInt(cidStatus[1]));
            req.json(envelope(0, "ok"));
        } else if (p.contains("/yaccount/camara/sfORsp/")) {
            String uuid = p.substring(p.lastIndexOf('/') + 1);
            JsonObject share = uuid.equals(camera.state.get("uuid").getAsString()) ? shares.get(camera.state.get("cid").getAsString()) : null;
            JsonObject o = new JsonObject();
            o.addProperty("uuid", uuid);
            o.addProperty("isShare", share != null && share.has("shareStatus") ? share.get("shareStatus").getAsInt() : 0);
            o.addProperty("isPublic", share != null && share.has("isPublic") ? share.get("isPublic").getAsInt() : 0);
            o.addProperty("shareUrl", share != null && share.has("shareUrl") ? share.get("shareUrl").getAsString() : "");
            req.json(o);
        } else if (p.endsWith("/storage/res/hot/fragments")) {
            JsonObject q = req.json();
            long userId = q.has("user_id") ? q.get("user_id").getAsLong() : -1;
            List<JsonObject> hot = new ArrayList<>();
            synchronized (stories) {
                stories.stream().filter(s -> userId < 0 || s.getAsJsonObject("user").get("id").getAsLong() == userId)
                        .filter(s -> !q.has("start_id") || s.get("id").getAsLong() <= q.get("start_id").getAsLong())
                        .sorted((a, b) -> Long.compare(b.get("viewedCount").getAsLong(), a.get("viewedCount").getAsLong())).forEach(hot::add);
            }
            JsonArray out = new JsonArray();
            page(hot, q).forEach(out::add);
            req.json(out);
        } else if (p.contains("/sim/checkStatus/") || p.contains("/sim/queryFlow/")) {
            String iccid = p.substring(p.lastIndexOf('/') + 1);
            if (!iccid.equals(camera.state.get("simccid").getAsString())) {
                req.json(envelope(1003, "unknown sim card"));
                return;
            }
            long activated = camera.state.get("date").getAsLong();
            JsonObject o = new JsonObject();
            o.addProperty("expiryDate", activated + 365 * 86_400L);
            if (p.contains("/sim/checkStatus/")) {
                o.add("category", camera.state.get("category"));
                o.add("status", camera.state.get("state"));
                o.addProperty("activated_date", activated);
                o.addProperty("deactivated_date", 0);
                o.addProperty("half_deactivated_date", 0);
                o.addProperty("flag", 2);
                o.addProperty("hasSimMsg", 0);
            } else {
                double used = simFlowUsed.getOrDefault(iccid, 0d);
                o.addProperty("totalFlow", SIM_PLAN_MB);
                o.addProperty("usedFlow", used);
                o.addProperty("remainFlow", Math.max(0, SIM_PLAN_MB - used));
                o.addProperty("usedMonth", used);
                o.addProperty("planStatus", used < SIM_PLAN_MB ? 1 : 2);
            }
            req.json(o);
        } else if (p.contains("/api/v1/feedback")) {
            feedback(req, p);
        } else if (p.endsWith("/resource/getResource")) {
            JsonObject q = req.json(), r = resource;
            boolean match = r != null && q.has("resourceType") && q.get("resourceType").getAsInt() == r.get("resourceType").getAsInt()
                    && q.has("clientType") && q.get("clientType").getAsInt() == r.get("clientType").getAsInt();
            req.json(match ? envelope(0, r.toString()) : envelope(1004, "no resource"));
        } else if (p.endsWith("/config/get/bootscreen")) {
            String model = req.field("model");
            JsonObject ad = adverts.containsKey(model) ? adverts.get(model) : adverts.get("");
            req.json(ad != null ? ad : envelope(1004, "no advert"));
        } else if (p.endsWith("/tool/uuid/free")) {
            JsonArray uuids = new JsonArray();
            int num = Math.max(0, req.json().has("num") ? req.json().get("num").getAsInt() : 0);
            while (uuids.size() < num) {
                String u = UUID.randomUUID().toString().replace("-", "");
                if (uuidsGiven.add(u)) uuids.add(u);
            }
            JsonObject o = new JsonObject();
            o.add("uuid", uuids);
            req.json(o);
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
