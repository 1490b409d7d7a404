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
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in (not the product's device) for the dash camera's HTTP side, on its own loopback
 * address (system property dashcam.camera.host) at the port the module names for it (80), or on
 * a free port (then dashcam.camera.port.http) where port 80 cannot be had.
 * <ul>
 * <li>Commands: /vcam/cmd.cgi?cmd=NAME, the parameters as the POST body (or URL-encoded after the
 * name for GET), and /?query_devinfo. Replies are JSON: {"errcode": N, "data": {...}}, errcode 0
 * on success. API_RequestSessionID hands out a session id (acSessionId); the login command (the
 * one whose parameters carry user and password) checks them against the camera's account
 * (admin/admin until changed); every other command needs the session cookie (SessionID) that the
 * last session request gave, else errcode 0x77000045 (session error). API_GetMailboxData hands
 * out and empties the queued mail messages ({"msg": [{"msgid", "data"}]}). Commands named
 * *Set*, *Save*, *Modify* store their parameters; every other command answers the camera's
 * state (base info, storage, stored parameters).</li>
 * <li>Recorded files: GET /{path} of the files on its card (made at start: a few recordings and
 * snapshots) and of every file uploaded; the file list as JSON (/vcam/files).</li>
 * <li>Uploads: multipart POST to any other path stores the file under that path and name.</li>
 * </ul>
 */
public class CameraStandIn extends HttpStandIn {

    static final int SESSION_ERROR = 0x77000045;
    static final int AUTH_ERROR = 0x77000050;

    public volatile String user = "admin", password = "admin";
    public volatile String session = "";
    /** Where the live stream of this camera is served (tcp://address:port); set by StandIns. */
    public volatile String liveUrl = "";
    public final JsonObject state = new JsonObject();
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    public final List<JsonObject> mailbox = new ArrayList<>();
    /** Every command name received, in order; tests and the start command read it. */
    public final List<String> commands = new ArrayList<>();

    public CameraStandIn() {
        String mac = "02:00:00:" + UUID.randomUUID().toString().substring(0, 8).replaceAll("(..)(..)(..)(..)", "$1:$2:$3").toUpperCase();
        state.addProperty("mfr", "beltetix");
        state.addProperty("type", 1);
        state.addProperty("model", "BelteTix JAC");
        state.addProperty("p2p_uuid", UUID.nameUUIDFromBytes(mac.getBytes(StandardCharsets.UTF_8)).toString());
        state.addProperty("nickname", "BelteTix_" + mac.substring(mac.length() - 5).replace(":", ""));
        state.addProperty("version", "v3.0.1.80build20200101");
        state.addProperty("sn", "SN" + mac.replace(":", ""));
        state.addProperty("macaddr", mac);
        state.addProperty("uuid", state.get("p2p_uuid").getAsString());
        state.addProperty("cid", "CID" + mac.replace(":", ""));
        state.addProperty("ordernum", "1");
        state.addProperty("default_user", "");
        state.addProperty("totalruntime", 0);
        state.addProperty("is_neeed_update", 0);
        state.addProperty("sdcapacity", 32000);
        state.addProperty("hbbitrate", 8000);
        state.addProperty("hsbitrate", 1000);
        state.addProperty("mbbitrate", 4000);
        state.addProperty("msbitrate", 600);
        state.addProperty("lbbitrate", 2000);
        state.addProperty("lsbitrate", 300);
        state.addProperty("started", System.currentTimeMillis() / 1000);
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
        long now = System.currentTimeMillis();
        for (int i = 3; i > 0; i--) {
            String stamp = f.format(new Date(now - i * 60_000L));
            files.put("/" + stamp + "_0060.mp4", LiveStream.clip(i * 10));
            files.put("/" + stamp + "_0060_T.jpg", Png.solid(32, 18, 0x335577 + i * 0x101010));
        }
    }

    /** Queues a mail message that the next mailbox read hands out. */
    public void mail(String msgId, JsonObject data) {
        JsonObject m = new JsonObject();
        m.addProperty("msgid", msgId);
        m.addProperty("data", data.toString());
        synchronized (mailbox) {
            mailbox.add(m);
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
            command(req, rest.substring(0, i), params);
        } else if (req.path.equals("/") && "query_devinfo".equals(raw)) {
            command(req, "query_devinfo", "");
        } else if (req.path.equals("/vcam/files")) {
            JsonArray list = new JsonArray();
            for (Map.Entry<String, byte[]> e : files.entrySet()) {
                JsonObject o = new JsonObject();
                o.addProperty("name", e.getKey());
                o.addProperty("size", e.getValue().length);
                list.add(o);
            }
            req.json(answer(0, list));
        } else if ("POST".equals(req.method) || "PUT".equals(req.method)) {
            upload(req);
        } else {
            byte[] f = files.get(HttpStandIn.decode(req.path));
            if (f != null) {
                req.reply(200, req.path.endsWith(".jpg") ? "image/jpeg" : "video/mp4", f);
            }
        }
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

    private void command(Request req, String name, String body) throws IOException {
        synchronized (commands) {
            commands.add(name);
        }
        JsonObject p = params(body);
        if ("API_RequestSessionID".equals(name)) {
            session = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            JsonObject d = new JsonObject();
            d.addProperty("acSessionId", session);
            req.json(answer(0, d));
            return;
        }
        if ("query_devinfo".equals(name)) {
            req.json(answer(0, state));
            return;
        }
        String cookie = String.valueOf(req.header("Cookie"));
        boolean inSession = !session.isEmpty() && (cookie.contains("SessionID=" + session) || session.equals(req.header("sessionid")));
        if (p.has("user") && p.has("password")) {
            if (!inSession) {
                req.json(answer(SESSION_ERROR, null));
            } else if (user.equals(p.get("user").getAsString()) && password.equals(p.get("password").getAsString())) {
                JsonObject d = new JsonObject();
                d.addProperty("level", p.has("level") ? p.get("level").getAsInt() : 0);
                d.addProperty("uid", p.has("uid") ? p.get("uid").getAsString() : "");
                state.addProperty("default_user", d.get("uid").getAsString());
                req.json(answer(0, d));
            } else {
                session = "";
                req.json(answer(AUTH_ERROR, null));
            }
            return;
        }
        if (!inSession) {
            req.json(answer(SESSION_ERROR, null));
            return;
        }
        if ("API_GetMailboxData".equals(name)) {
            JsonArray msgs = new JsonArray();
            synchronized (mailbox) {
                mailbox.forEach(msgs::add);
                mailbox.clear();
            }
            JsonObject d = new JsonObject();
            d.add("msg", msgs);
            req.json(answer(0, d));
            return;
        }
        String lower = name.toLowerCase();
        if (lower.contains("set") || lower.contains("save") || lower.contains("modify")) {
            if (lower.contains("pwd") || lower.contains("password")) {
                password = p.has("password") ? p.get("password").getAsString() : p.has("value") ? p.get("value").getAsString() : password;
            }
            synchronized (state) {
                for (Map.Entry<String, JsonElement> e : p.entrySet()) state.add(e.getKey(), e.getValue());
            }
            req.json(answer(0, p));
            return;
        }
        JsonObject d;
        synchronized (state) {
            d = state.deepCopy();
        }
        long used = 0;
        for (byte[] f : files.values()) used += f.length;
        d.addProperty("sdspare", Math.max(0, d.get("sdcapacity").getAsInt() - (int) (used >> 20)));
        d.addProperty("totalruntime", System.currentTimeMillis() / 1000 - state.get("started").getAsLong());
        JsonArray names = new JsonArray();
        files.keySet().stream().sorted().forEach(names::add);
        d.add("files", names);
        req.json(answer(0, d));
    }

    /** Stores the file part of a multipart upload under the path and the part's file name. */
    private void upload(Request req) throws IOException {
        String type = String.valueOf(req.header("Content-Type"));
        int b = type.indexOf("boundary=");
        String dir = req.path.endsWith("/") ? req.path : req.path + "/";
        if (b < 0) {
            files.put(req.path, req.body);
            req.json(answer(0, null));
            return;
        }
        String boundary = "--" + type.substring(b + 9).trim();
        String text = new String(req.body, StandardCharsets.ISO_8859_1);
        int start = text.indexOf(boundary);
        int headEnd = text.indexOf("\r\n\r\n", start);
        int end = text.indexOf("\r\n" + boundary, headEnd);
        if (start < 0 || headEnd < 0 || end < 0) {
            req.json(answer(-1, null));
            return;
        }
        String head = text.substring(start, headEnd);
        int fn = head.indexOf("filename=\"");
        String name = fn < 0 ? "upload.bin" : head.substring(fn + 10, head.indexOf('"', fn + 10));
        byte[] data = new byte[end - headEnd - 4];
        System.arraycopy(req.body, headEnd + 4, data, 0, data.length);
        files.put(dir + name, data);
        JsonObject d = new JsonObject();
        d.addProperty("path", dir + name);
        d.addProperty("size", data.length);
        req.json(answer(0, d));
    }
}
