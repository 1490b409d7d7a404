package standins;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in (not the product's device) for the dash camera's HTTP side (VY API), on its own loopback
 * address (system property dashcam.camera.host) at the port the module names for it (80), or on
 * a free port (then dashcam.camera.port.http) where port 80 cannot be had. StandIns starts it.
 * <ul>
 * <li>Commands: POST /vcam/cmd.cgi?cmd=NAME with the parameters as a JSON body (GET: URL-encoded
 * after the name), and GET /?query_devinfo. Every reply is {"errcode": N, "data": {...}}, errcode 0
 * on success, the format VYRawRspHandler reads. API_RequestSessionID hands out a session
 * (acSessionId); DEV_LOGIN_AUTH logs it in with the camera's account (admin/admin), else
 * {@link #ERR_AUTH}; a session not logged in yet may set the clock and read the base info, version
 * and update source (what pairing asks before it logs in); every other command needs a logged-in
 * session in the "sessionid" header, else {@link #ERR_SESSION} ({@link #ERR_MAIL_SESSION} for the
 * mailbox); DEV_LOGOUT ends it.
 * API_GetMailboxData hands out and empties the mailbox ({"msg": [{"msgid", "data"}]}); a change of
 * record_status leaves RecordStatusChanged in it. General parameters ({"int_params", "string_params"}
 * of key/value pairs) are stored, and a body of {"keys": [{"key"}]} is answered with the stored
 * values in that form. PLAYBACK_FILE_LIST_QUERY lists the recordings, DEV_GET_TEST_DATE gives the
 * stand-in's start as the camera's test date; TRACK_FILES_QUERY lists the tracks' index files on the card
 * ({"files": [name]}), GPS_FILE_TAR_QUERY and GSENSOR_FILE_TAR_QUERY its GPS (.gpx, .git) and
 * G-sensor (.gst, .gsx) files ({"file": [{"name"}]}), API_GetGpsStarAlmanac the name of the newest
 * almanac file on the card; DEV_GET_SIM_STATE answers the SIM card the camera holds, DEV_GET_REAR_CAM_CONNECT_INFO
 * no rear camera (the camera has one lens). RES_EVENT_QUERY lists the
 * event files on the card ({"event": [...]}, see {@link #eventList}), RES_EVENT_DEL ({"file": [name]}) deletes them. Other commands named
 * *SET*, *SAVE*, *MODIFY*, *SWITCH*, *OPT*, *TURN* store their parameters (but for the clock's);
 * every other command answers the camera's state (base info, capacity, live mode, storage, what
 * was stored).</li>
 * <li>Recorded files: GET /{name} of the files on its card (made at start: a few recordings and
 * snapshots, a GPS track over them, a GPS almanac) and of every file uploaded; a "Range: bytes=a-b"
 * header gets that part (206). GET /L_{start}_{seconds}.mp4 is a span cut on the camera (crop): a
 * clip of that length when its recordings cover the span (0 seconds: to the end of the recording
 * holding the start), else 404. GET /A_{yyyyMMddHHmmss}.jpg (B_: the rear camera) of a picture not
 * on the card takes a snapshot of the live view then and keeps it on the card.</li>
 * <li>Uploads: multipart POST to any other path stores the file under that path and name.</li>
 * </ul>
 * {@link #mail} and {@link #commands} let a test leave a message in the mailbox and see the commands sent.
 */
public class CameraStandIn extends HttpStandIn {

    /** Session unknown or not logged in; the same for the mailbox; wrong user or password. */
    public static final int ERR_SESSION = 0x77000045, ERR_MAIL_SESSION = 0x7700003D, ERR_AUTH = 0x77000050;
    private static final String[] STORING = {"SET", "SAVE", "MODIFY", "SWITCH", "OPT", "TURN"};
    private static final List<String> BEFORE_LOGIN = java.util.Arrays.asList("DEV_SET_DATE", "DEV_SET_TIME",
            "DEV_GET_BASE_INFO", "DEV_GET_VERSION", "DEV_QUERY_UPDATE_SOURCE");

    public volatile String user = "admin", password = "admin";
    /** Where the live stream of this camera is served (tcp://address:port); set by StandIns. */
    public volatile String liveUrl = "";
    public final JsonObject state = new JsonObject();
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** session id -> logged in */
    private final Map<String, Boolean> sessions = new ConcurrentHashMap<>();
    private final List<JsonObject> mailbox = new ArrayList<>();
    private final List<String> commands = new ArrayList<>();
    private final long started = System.currentTimeMillis() / 1000;

    public CameraStandIn() {
        String mac = "02:00:00:" + UUID.randomUUID().toString().substring(0, 8).replaceAll("(..)(..)(..)(..)", "$1:$2:$3").toUpperCase();
        String uuid = UUID.nameUUIDFromBytes(mac.getBytes(StandardCharsets.UTF_8)).toString();
        Object[] init = {"mfr", "vyou", "type", 1, "model", "BelteTix X2", "p2p_uuid", uuid, "uuid", uuid,
                "nickname", "BelteTix_" + mac.substring(mac.length() - 5).replace(":", ""), "version", "v3.1.6.0",
                "sn", "SN" + mac.replace(":", ""), "macaddr", mac, "cid", "CID" + mac.replace(":", ""), "ordernum", "1",
                "default_user", "", "is_neeed_update", 0, "button_battery", 1, "sdcapacity", 32000,
                "hbbitrate", 8000, "hsbitrate", 1000, "mbbitrate", 4000, "msbitrate", 600, "lbbitrate", 2000, "lsbitrate", 300,
                "aud_pt", "aac", "bs_bitrat", 4096, "bs_frmrate", 10, "bs_pixel", "1920x1080", "aud_samplerate", 16000,
                "playmode", "live", "stream_type", 0, "frmrate", 10, "record_status", "on",
                "supportsimcard", 1, "simccid", "8986" + String.format("%016d", Math.abs((long) mac.hashCode())), "state", "activated",
                "date", String.valueOf(System.currentTimeMillis() / 1000), "simnetwork", 1, "category", 1, "plugstatus", 1,
                // picture and recording settings (general parameters the camera settings read and save)
                "ldc_switch", "on", "anti_fog", 128, "osd_switch", "on", "osd_speedswitch", "on", "start_sound_switch", "on"};
        for (int i = 0; i < init.length; i += 2) {
            state.add((String) init[i], GSON.toJsonTree(init[i + 1]));
        }
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
        long now = System.currentTimeMillis();
        for (int i = 3; i > 0; i--) {
            String stamp = f.format(new Date(now - i * 60_000L));
            files.put("/" + stamp + "_0060.mp4", LiveStream.clip(i * 10));
            files.put("/" + stamp + "_0060_T.jpg", Png.solid(32, 18, 0x335577 + i * 0x101010));
        }
        String first = f.format(new Date(now - 180_000L));
        files.put("/" + first + "_180.gpx", gpx((now - 180_000L) / 1000 * 1000, 180));
        files.put("/GpsStarAlmanac_" + f.format(new Date(now)) + ".alp", ("almanac " + mac).getBytes(StandardCharsets.UTF_8));
    }

    /** Leaves a message in the mailbox that the next mailbox read hands out. */
    public void mail(String msgId, JsonObject data) {
        JsonObject m = new JsonObject();
        m.addProperty("msgid", msgId);
        m.addProperty("data", data.toString());
        synchronized (mailbox) {
            mailbox.add(m);
        }
    }

    /** The command names received so far, in order. */
    public List<String> commands() {
        synchronized (commands) {
            return new ArrayList<>(commands);
        }
    }

    @Override
    protected void handle(Request req) throws IOException {
        String raw = req.exchange.getRequestURI().getRawQuery();
        if (req.path.equals("/vcam/cmd.cgi") && raw != null && raw.startsWith("cmd=")) {
            String rest = decode(raw.substring(4));
            int i = 0;
            while (i < rest.length() && (Character.isLetterOrDigit(rest.charAt(i)) || rest.charAt(i) == '_')) i++;
            String params = "GET".equals(req.method) ? rest.substring(i) : req.text();
            req.json(command(rest.substring(0, i), req.header("sessionid"), params));
        } else if (req.path.equals("/") && "query_devinfo".equals(raw)) {
            req.json(command("query_devinfo", null, ""));
        } else if ("POST".equals(req.method) || "PUT".equals(req.method)) {
            String dir = req.path.endsWith("/") ? req.path : req.path + "/";
            Map.Entry<String, byte[]> part = req.filePart();
            String path = part == null ? req.path : dir + part.getKey();
            files.put(path, part == null ? req.body : part.getValue());
            JsonObject d = new JsonObject();
            d.addProperty("path", path);
            req.json(answer(0, d));
        } else {
            byte[] f = files.get(decode(req.path));
            if (f == null) {
                f = cropped(decode(req.path));
            }
            if (f == null && decode(req.path).matches("/[AB]_\\d{14}\\.jpg")) {
                // a snapshot of the live view, taken when the app asks for it by name
                f = Png.solid(1280, 720, 0x28A0C8);
                files.put(decode(req.path), f);
            }
            if (f != null) {
                ranged(req, req.path.endsWith(".jpg") ? "image/jpeg" : "video/mp4", f);
            }
        }
    }

    /** Replies the file, or the part a "Range: bytes=a-b" (or "a-") header asks for with 206. */
    static void ranged(Request req, String type, byte[] f) throws IOException {
        String range = req.header("Range");
        if (range == null || !range.startsWith("bytes=")) {
            req.reply(200, type, f);
            return;
        }
        String[] ab = range.substring(6).split("-", -1);
        int from = Integer.parseInt(ab[0].trim());
        int to = ab[1].trim().isEmpty() ? f.length - 1 : Math.min(f.length - 1, Integer.parseInt(ab[1].trim()));
        req.exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + f.length);
        req.reply(206, type, java.util.Arrays.copyOfRange(f, from, Math.max(from, to + 1)));
    }

    /**
     * The GPS track of seconds length from start (ms, a whole second), as the camera writes it: NMEA text,
     * one $GPRMC line a second (UTC time and date, fix A, position in ddmm.mmmm, speed in knots and
     * course computed from the move to the next point), driving north-east at a steady pace.
     */
    private static byte[] gpx(long start, int seconds) {
        SimpleDateFormat t = new SimpleDateFormat("HHmmss.SSS"), d = new SimpleDateFormat("ddMMyy");
        t.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        d.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        StringBuilder b = new StringBuilder();
        for (int i = 0; i <= seconds; i++) {
            double lat = 31.82 + i * 0.0001, lon = 117.23 + i * 0.0001;
            // metres a second to the next point, north and east
            double north = 0.0001 * 111_195, east = north * Math.cos(Math.toRadians(lat));
            Date at = new Date(start + i * 1000L);
            String line = String.format(java.util.Locale.US, "GPRMC,%s,A,%02d%07.4f,N,%03d%07.4f,E,%.1f,%.1f,%s,,,A",
                    t.format(at), (int) lat, (lat % 1) * 60, (int) lon, (lon % 1) * 60,
                    Math.hypot(north, east) / 0.514444, Math.toDegrees(Math.atan2(east, north)), d.format(at));
            int sum = 0;
            for (char c : line.toCharArray()) sum ^= c;
            b.append('$').append(line).append(String.format("*%02X\r\n", sum));
        }
        return b.toString().getBytes(StandardCharsets.UTF_8);
    }

    static JsonObject answer(int errcode, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("errcode", errcode);
        o.add("data", data == null ? new JsonObject() : data);
        return o;
    }

    private static JsonObject params(String s) {
        s = s == null ? "" : s.trim();
        if (s.startsWith("{")) {
            try {
                return JsonParser.parseString(s).getAsJsonObject();
            } catch (RuntimeException e) {
                // not JSON: kept as text below
            }
        }
        JsonObject o = new JsonObject();
        if (!s.isEmpty()) o.addProperty("value", s);
        return o;
    }

    private synchronized JsonObject command(String name, String session, String body) {
        synchronized (commands) {
            commands.add(name);
        }
        JsonObject p = params(body), d = new JsonObject();
        if ("query_devinfo".equals(name)) {
            for (String k : new String[]{"mfr", "type", "model", "p2p_uuid"}) d.add(k, state.get(k));
            return answer(0, d);
        }
        if ("API_RequestSessionID".equals(name)) {
            String id = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            sessions.put(id, false);
            d.addProperty("acSessionId", id);
            return answer(0, d);
        }
        Boolean loggedIn = session == null ? null : sessions.get(session);
        if ("DEV_LOGIN_AUTH".equals(name) && loggedIn != null) {
            if (!user.equals(text(p, "user")) || !password.equals(text(p, "password"))) {
                return answer(ERR_AUTH, null);
            }
            sessions.put(session, true);
            d.addProperty("level", p.has("level") ? p.get("level").getAsInt() : 0);
            d.addProperty("uid", text(p, "uid"));
            state.addProperty("default_user", text(p, "uid"));
            return answer(0, d);
        }
        if (loggedIn == null || !loggedIn && !BEFORE_LOGIN.contains(name)) {
            return answer("API_GetMailboxData".equals(name) ? ERR_MAIL_SESSION : ERR_SESSION, null);
        }
        if ("DEV_LOGOUT".equals(name)) {
            sessions.remove(session);
        } else if ("API_GetMailboxData".equals(name)) {
            JsonArray msgs = new JsonArray();
            synchronized (mailbox) {
                mailbox.forEach(msgs::add);
                mailbox.clear();
            }
            d.add("msg", msgs);
        } else if ("DEV_GET_REAR_CAM_CONNECT_INFO".equals(name)) {
            // a camera with no rear lens: no rear camera state (its own "state" is the SIM card's)
        } else if ("RES_EVENT_QUERY".equals(name)) {
            eventList(d);
        } else if ("RES_EVENT_DEL".equals(name)) {
            for (JsonElement e : p.has("file") ? p.getAsJsonArray("file") : new JsonArray()) {
                files.remove("/" + e.getAsString());
            }
        } else if ("PLAYBACK_FILE_LIST_QUERY".equals(name)) {
            playbackList(d);
        } else if ("TRACK_FILES_QUERY".equals(name) || "GPS_FILE_TAR_QUERY".equals(name) || "GSENSOR_FILE_TAR_QUERY".equals(name)) {
            trackFiles(name, d);
        } else if ("API_GetGpsStarAlmanac".equals(name)) {
            d.addProperty("GpsStarAlmanac", files.keySet().stream().filter(n -> n.startsWith("/GpsStarAlmanac_"))
                    .map(n -> n.substring(1)).max(String::compareTo).orElse("NA"));
        } else if ("DEV_GET_TEST_DATE".equals(name)) {
            d.addProperty("date", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(started * 1000)));
        } else if (p.has("keys")) {
            JsonObject values = state.deepCopy();
            values.addProperty("system_run_time", System.currentTimeMillis() / 1000 - started);
            generalParams(p.getAsJsonArray("keys"), values, d);
        } else if (p.has("int_params") || p.has("string_params")) {
            for (String kind : new String[]{"int_params", "string_params"}) {
                for (JsonElement e : p.has(kind) ? p.getAsJsonArray(kind) : new JsonArray()) {
                    store(e.getAsJsonObject().get("key").getAsString(), e.getAsJsonObject().get("value"));
                }
            }
        } else if (storing(name)) {
            p.entrySet().forEach(e -> store(e.getKey(), e.getValue()));
            d = p;
        } else {
            d = state.deepCopy();
            long used = 0;
            for (byte[] f : files.values()) used += f.length;
            d.addProperty("sdspare", Math.max(0, d.get("sdcapacity").getAsInt() - (int) (used >> 20)));
            d.addProperty("totalruntime", System.currentTimeMillis() / 1000 - started);
        }
        return answer(0, d);
    }

    /** DEV_SET_DATE and DEV_SET_TIME give the phone's clock: the stand-in keeps this machine's. */
    private static boolean storing(String name) {
        if (name.equals("DEV_SET_DATE") || name.equals("DEV_SET_TIME")) return false;
        for (String s : STORING) {
            if (name.toUpperCase().contains(s)) return true;
        }
        return false;
    }

    /** Stores one value; a change of record_status is mailed as the camera does. */
    private void store(String key, JsonElement value) {
        JsonElement old = state.get(key);
        state.add(key, value);
        if ("record_status".equals(key) && !value.equals(old)) {
            JsonObject m = new JsonObject();
            m.add("record_status", value);
            mail("RecordStatusChanged", m);
        }
    }

    /** {"keys":[{"key":K}..]} -> the known values, ints and strings apart. */
    private static void generalParams(JsonArray keys, JsonObject values, JsonObject out) {
        JsonArray ints = new JsonArray(), strings = new JsonArray();
        for (JsonElement k : keys) {
            String key = k.getAsJsonObject().get("key").getAsString();
            JsonElement v = values.get(key);
            if (v != null && v.isJsonPrimitive()) {
                JsonObject item = new JsonObject();
                item.addProperty("key", key);
                item.add("value", v);
                (v.getAsJsonPrimitive().isNumber() ? ints : strings).add(item);
            }
        }
        out.add("int_params", ints);
        out.add("string_params", strings);
    }

    /** The recordings on the card: name, start and end (seconds), as the playback list query gives them. */
    private void playbackList(JsonObject out) {
        JsonArray list = new JsonArray();
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
        files.keySet().stream().filter(n -> n.endsWith(".mp4")).sorted().forEach(n -> {
            JsonObject o = new JsonObject();
            try {
                long start = f.parse(n.substring(1, 15)).getTime() / 1000;
                o.addProperty("starttime", String.valueOf(start));
                o.addProperty("endtime", String.valueOf(start + Integer.parseInt(n.substring(16, 20))));
            } catch (Exception notARecording) {
                return;
            }
            o.addProperty("name", n.substring(1));
            o.addProperty("matchval", 0);
            list.add(o);
        });
        out.addProperty("num", list.size());
        out.add("file", list);
    }

    /**
     * A span the app asks the camera to cut (L_{start, UTC yyyyMMddHHmmss}_{seconds}[_A or _B: rear][_S].mp4|flv):
     * a clip of that many seconds at the stream's 10 frames a second, when the recordings on the card
     * cover the whole span; 0 seconds (a time picked with the crop bar's single thumb) runs to the end of
     * the recording that holds the start; else none (404).
     */
    private byte[] cropped(String path) {
        Matcher m = Pattern.compile("/L_(\\d{14})_(\\d+)(_[AB])?(_S)?\\.(mp4|flv)").matcher(path);
        if (!m.matches()) {
            return null;
        }
        SimpleDateFormat utc = new SimpleDateFormat("yyyyMMddHHmmss");
        utc.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        long from;
        try {
            from = utc.parse(m.group(1)).getTime() / 1000;
        } catch (java.text.ParseException e) {
            return null;
        }
        long to = from + Integer.parseInt(m.group(2)), covered = from;
        JsonObject list = new JsonObject();
        playbackList(list);
        for (JsonElement e : list.getAsJsonArray("file")) {
            long start = e.getAsJsonObject().get("starttime").getAsLong(), end = e.getAsJsonObject().get("endtime").getAsLong();
            if (start <= covered && end > covered) {
                to = to == from ? end : to;
                covered = end;
            }
        }
        return covered > from && covered >= to ? LiveStream.clip((int) (to - from) * 10) : null;
    }

    /**
     * The event files on the card (named PREFIX_yyyyMMddHHmmss..., as G_ for a locked emergency
     * recording, A_ for a snapshot): one event each, a picture as imgname, a recording as its
     * small (_S_) or big video with start and end (seconds) from its name's time and length.
     */
    private void eventList(JsonObject out) {
        JsonArray list = new JsonArray();
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
        files.keySet().stream().filter(n -> n.matches("/[A-Z]{1,2}_\\d{14}.*\\.(jpg|mp4|flv)")).sorted().forEach(n -> {
            String name = n.substring(1);
            JsonObject o = new JsonObject();
            if (name.endsWith(".jpg")) {
                o.addProperty("imgname", name);
                o.addProperty("imgsize", files.get(n).length);
            } else {
                String kind = name.contains("_S_") ? "s" : "b";
                String stamp = name.substring(name.indexOf('_') + 1, name.indexOf('_') + 15);
                String len = name.substring(name.lastIndexOf('_') + 1, name.lastIndexOf('.'));
                try {
                    long start = f.parse(stamp).getTime() / 1000;
                    o.addProperty(kind + "starttime", start);
                    o.addProperty(kind + "endtime", start + Long.parseLong(len));
                } catch (Exception noTimes) {
                    return;
                }
                o.addProperty(kind + "videoname", name);
                o.addProperty(kind + "videosize", files.get(n).length);
            }
            list.add(o);
        });
        out.add("event", list);
    }

    /** The track files on the card: every one for TRACK_FILES_QUERY, the GPS or G-sensor ones for the tar queries. */
    private void trackFiles(String query, JsonObject out) {
        List<String> ext = query.startsWith("GPS") ? java.util.Arrays.asList(".gpx", ".git")
                : query.startsWith("GSENSOR") ? java.util.Arrays.asList(".gst", ".gsx") : java.util.Arrays.asList(".txt");
        JsonArray list = new JsonArray();
        files.keySet().stream().filter(n -> ext.contains(n.substring(Math.max(0, n.lastIndexOf('.'))))).sorted().forEach(n -> {
            if (query.startsWith("TRACK")) {
                list.add(n.substring(1));
            } else {
                JsonObject o = new JsonObject();
                o.addProperty("name", n.substring(1));
                list.add(o);
            }
        });
        out.add(query.startsWith("TRACK") ? "files" : "file", list);
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
