package standins;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in (not the product's servers) for the servers of com.quarero.me, one loopback server
 * with a path per host: the avatar server under /avatar/ (system property jac.me.url.avatar),
 * the app server under /app/ (jac.me.url.app; it takes the same avatar API) and the voice server
 * under /voice/ (jac.me.url.voice). Replies are the shapes of com.quarero.me.model.response:
 * avatar replies {"code": 200, "message", "timestamp", "result"}, voice replies
 * {"base": {"ret_code": "000000", "ret_desc"}, ...}; the head picture (/updateUserBaseInformation,
 * the car-owner backend's path) as that backend answers, {"code": 0, "msg", "data"}. Avatars,
 * the informant setting, the nickname, voice tasks, their audios and the trained voices are kept
 * per server and answered back; a voice's training finishes a few seconds after its task starts.
 */
public class MeStandIn extends HttpStandIn {

    private final Map<String, JsonObject> avatars = new ConcurrentHashMap<>();
    /** Stored files by path (/files/ID/NAME), and each file id's path. */
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, String> fileIds = new ConcurrentHashMap<>();
    private final java.util.concurrent.atomic.AtomicInteger nextFile = new java.util.concurrent.atomic.AtomicInteger(100);
    private final Map<String, String> served = new ConcurrentHashMap<>();
    private volatile String headUrl = "";
    private final Map<String, List<String>> taskAudios = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> voices = new ConcurrentHashMap<>();
    private final Map<String, Long> voiceStarted = new ConcurrentHashMap<>();
    private volatile JsonElement informant = new JsonObject();
    private volatile String nickName = "";
    private volatile String latest;

    @Override
    protected void handle(Request req) throws IOException {
        String p = req.path;
        if (p.startsWith("/avatar/") || p.startsWith("/app/")) {
            avatar(req, p.substring(p.indexOf("aiAvatar/") + 9));
        } else if (p.startsWith("/voice/")) {
            voice(req, p.substring(p.indexOf("common_sound_record/") + 20));
        } else if (p.startsWith("/files/")) {
            req.reply(200, "application/octet-stream", files.getOrDefault(p, new byte[0]));
        } else if (p.startsWith("/tts/")) {
            tts(req);
        } else if (p.endsWith("/updateUserBaseInformation")) {
            headUrl = field(req.json(), "headUrl");
            req.json(BackendStandIn.ok(null));
        }
    }

    /** Keeps a file; returns its id (a number, as the avatar server's file ids are). */
    private String store(String name, byte[] data) {
        String id = String.valueOf(nextFile.incrementAndGet());
        String path = "/files/" + id + "/" + name;
        files.put(path, data);
        fileIds.put(id, path);
        return id;
    }

    /** The id of a file the server itself serves (default avatar, ornaments), made once. */
    private String once(String key, java.util.function.Supplier<String> make) {
        return served.computeIfAbsent(key, k -> make.get());
    }

    /** The user's head picture, as the last updateUserBaseInformation set it. */
    public String headUrl() {
        return headUrl;
    }

    /**
     * The speech server of FUTtsEngine: a tone for the word (Wav.tone, a tenth of a second a
     * character) and the characters' timestamps in ms, audio as Base64 text or as bytes by "encode".
     */
    private void tts(Request req) throws IOException {
        JsonObject b = req.json();
        String word = field(b, "word");
        byte[] wav = Wav.tone(word.length());
        long ms = (wav.length - 44) / 32;
        JsonArray stamps = new JsonArray();
        int n = word.codePointCount(0, word.length());
        int i = 0;
        for (int off = 0; off < word.length(); i++) {
            int cp = word.codePointAt(off);
            JsonObject t = new JsonObject();
            t.addProperty("text", new String(Character.toChars(cp)));
            t.addProperty("begin", ms * i / n);
            t.addProperty("end", ms * (i + 1) / n);
            stamps.add(t);
            off += Character.charCount(cp);
        }
        JsonObject d = new JsonObject();
        if ("base64".equalsIgnoreCase(field(b, "encode"))) {
            d.addProperty("audio", java.util.Base64.getEncoder().encodeToString(wav));
        } else {
            d.add("audio", GSON.toJsonTree(wav));
        }
        d.addProperty("timestamp", stamps.toString());
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.add("data", d);
        req.json(o);
    }

    static JsonObject avatarOk(JsonElement result) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 200);
        o.addProperty("message", "success");
        o.addProperty("timestamp", System.currentTimeMillis());
        o.add("result", result);
        return o;
    }

    private void avatar(Request req, String api) throws IOException {
        JsonObject b = req.json();
        JsonArray list = new JsonArray();
        switch (api) {
            case "avatar/v1/getAllAvatars":
                avatars.values().forEach(list::add);
                req.json(avatarOk(list));
                return;
            case "avatar/v1/getDefaultAvatars": {
                JsonObject d = new JsonObject();
                d.addProperty("id", "default-1");
                d.addProperty("code", "default");
                d.addProperty("name", "默认形象");
                String id = once("default", () -> store("default.zip", defaultAvatarZip()));
                d.addProperty("defaultAvatarFileId", Integer.parseInt(id));
                d.addProperty("defaultAvatarFileName", "default");
                d.addProperty("defaultAvatarFileUrl", url() + fileIds.get(id));
                list.add(d);
                req.json(avatarOk(list));
                return;
            }
            case "avatar/v1/getAvatarInfoById":
                req.json(avatarOk(avatars.get(req.text().replace("\"", ""))));
                return;
            case "avatar/v1/getLatestAvatar4App":
                req.json(avatarOk(latest == null ? null : avatars.get(latest)));
                return;
            case "avatar/v1/saveAvatarInfo":
            case "avatar/v1/saveAvatarInfoAndNotify": {
                String id = b.has("id") && !b.get("id").isJsonNull() && !b.get("id").getAsString().isEmpty() ? b.get("id").getAsString() : UUID.randomUUID().toString();
                JsonObject a = avatars.getOrDefault(id, new JsonObject());
                for (Map.Entry<String, JsonElement> e : b.entrySet()) a.add(e.getKey(), e.getValue());
                a.addProperty("id", id);
                a.addProperty("notifyStatusCode", api.endsWith("Notify") ? 1 : 0);
                for (String k : new String[]{"thumbnailFileId", "bundleFileId"}) {
                    String path = a.has(k) && !a.get(k).isJsonNull() ? fileIds.get(a.get(k).getAsString()) : null;
                    if (path != null) {
                        a.addProperty(k.replace("Id", "Url"), url() + path);
                        a.addProperty(k.replace("Id", "Name"), path.substring(path.lastIndexOf('/') + 1));
                    }
                }
                avatars.put(id, a);
                latest = id;
                req.json(avatarOk(a));
                return;
            }
            case "avatar/v1/deleteAvatarById":
                avatars.remove(b.has("id") ? b.get("id").getAsString() : "");
                req.json(avatarOk(null));
                return;
            case "informant/v1/getLatestInformantSetting":
                req.json(avatarOk(informant));
                return;
            case "informant/v1/saveInformantSetting4App":
                informant = b;
                req.json(avatarOk(b));
                return;
            case "user/v1/getNickNameForApp":
                req.json(avatarOk(new com.google.gson.JsonPrimitive(nickName)));
                return;
            case "user/v1/updateNickName":
                nickName = b.has("nickName") ? b.get("nickName").getAsString() : req.text();
                req.json(avatarOk(null));
                return;
            case "file/v1/downloadFileForApp": {
                String u = field(b, "fileUrl");
                String path = u.startsWith(url()) ? u.substring(url().length()) : fileIds.getOrDefault(field(b, "fileId"), "");
                byte[] data = files.get(path);
                if (data == null) {
                    req.json(new JsonObject());
                } else {
                    req.reply(200, "application/octet-stream", data);
                }
                return;
            }
            case "ornament/v1/getAllOrnaments":
                req.json(avatarOk(ornaments()));
                return;
            default:
                if (api.contains("upload")) {
                    Map.Entry<String, byte[]> part = req.filePart();
                    String id = part == null ? store("upload.bin", req.body) : store(part.getKey(), part.getValue());
                    JsonObject f = new JsonObject();
                    f.addProperty("id", id);
                    f.addProperty("url", url() + fileIds.get(id));
                    req.json(avatarOk(f));
                } else {
                    req.json(avatarOk(b));
                }
        }
    }

    static JsonObject voiceOk() {
        JsonObject base = new JsonObject();
        base.addProperty("ret_code", "000000");
        base.addProperty("ret_desc", "success");
        JsonObject o = new JsonObject();
        o.add("base", base);
        o.addProperty("code", 0);
        o.addProperty("msg", "success");
        return o;
    }

    private void voice(Request req, String api) throws IOException {
        JsonObject b = req.json();
        JsonObject o = voiceOk();
        String task = field(b, "task_id");
        switch (api) {
            case "train/text": {
                JsonArray texts = new JsonArray();
                JsonObject t = new JsonObject();
                t.addProperty("text_id", "1");
                t.addProperty("title", "朗读文本");
                JsonArray segs = new JsonArray();
                String[] lines = {"今天天气很好，我们一起出发吧。", "请系好安全带，注意行车安全。", "导航已开始，前方路口请右转。",
                        "前方两公里有服务区，可以休息一下。", "车窗已打开，空调已关闭。", "电量充足，可以放心出行。",
                        "为你播放一首轻松的音乐。", "今天限行尾号是三和八。", "已到达目的地附近，请注意停车。",
                        "明天有雨，出门记得带伞。", "你好，我是你的专属语音助手。", "祝你一路顺风，旅途愉快。"};
                for (int i = 0; i < lines.length; i++) {
                    JsonObject s = new JsonObject();
                    s.addProperty("seg_id", String.valueOf(i + 1));
                    s.addProperty("seg_text", lines[i]);
                    segs.add(s);
                }
                t.add("text_segs", segs);
                texts.add(t);
                o.add("train_texts", texts);
                break;
            }
            case "train/taskadd":
                task = UUID.randomUUID().toString();
                taskAudios.put(task, new ArrayList<>());
                o.addProperty("task_id", task);
                o.add("data", b);
                break;
            case "train/uploadfile/wav": {
                Map.Entry<String, byte[]> part = req.filePart();
                String id = store("voice.wav", part == null ? req.body : part.getValue());
                o.addProperty("audio_url", url() + fileIds.get(id));
                break;
            }
            case "train/audioadd": {
                String id = UUID.randomUUID().toString();
                taskAudios.computeIfAbsent(task, k -> new ArrayList<>()).add(id);
                o.addProperty("audio_id", id);
                break;
            }
            case "train/audiodetail": {
                JsonObject a = new JsonObject();
                a.addProperty("check_ret", taskAudios.getOrDefault(task, new ArrayList<>()).contains(field(b, "audio_id")) ? 1 : 0);
                o.add("audio", a);
                break;
            }
            case "train/audioqry": {
                JsonArray a = new JsonArray();
                for (String id : taskAudios.getOrDefault(task, new ArrayList<>())) {
                    JsonObject x = new JsonObject();
                    x.addProperty("audio_id", id);
                    x.addProperty("check_ret", 1);
                    a.add(x);
                }
                o.add("audios", a);
                break;
            }
            case "train/taskstart": {
                // "task" is "id,type;id,type"; the voice is trained from the first task's audios
                task = field(b, "task").split("[,;]")[0];
                if (taskAudios.getOrDefault(task, new ArrayList<>()).isEmpty()) {
                    o.getAsJsonObject("base").addProperty("ret_code", "100002");
                    o.getAsJsonObject("base").addProperty("ret_desc", "任务没有音频");
                    break;
                }
                String id = UUID.randomUUID().toString();
                JsonObject v = new JsonObject();
                v.addProperty("voice_id", id);
                v.addProperty("vcn", "x_" + id.substring(0, 8));
                v.addProperty("task_id", task);
                v.addProperty("voice_name", field(b, "name"));
                v.addProperty("image", field(b, "image"));
                v.addProperty("sex", b.has("sex") ? b.get("sex").getAsInt() : 0);
                v.addProperty("third_user_id", field(b, "third_user_id"));
                v.addProperty("created_time", System.currentTimeMillis());
                v.addProperty("listen_ur", url() + "/files/" + id + ".wav");
                voices.put(id, v);
                voiceStarted.put(id, System.currentTimeMillis());
                o.addProperty("voice_id", id);
                break;
            }
            case "train/taskdetails":
            case "uservoice/list": {
                JsonArray list = new JsonArray();
                String tasks = "," + field(b, "task_ids") + ",";
                String user = field(b, "third_user_id");
                for (JsonObject v : voices.values()) {
                    boolean mine = api.startsWith("train") ? tasks.contains("," + field(v, "task_id") + ",") : user.equals(field(v, "third_user_id"));
                    if (mine) {
                        boolean done = System.currentTimeMillis() - voiceStarted.get(field(v, "voice_id")) > 3000;
                        v.addProperty("train_ret", done ? 1 : 0);
                        list.add(v);
                    }
                }
                o.add("user_voices", list);
                break;
            }
            case "train/process": {
                long n = voices.values().stream().filter(v -> System.currentTimeMillis() - voiceStarted.get(field(v, "voice_id")) <= 3000).count();
                o.addProperty("number", String.valueOf(n));
                break;
            }
            case "uservoice/delete":
                voices.remove(field(b, "voice_id"));
                break;
            case "uservoice/update": {
                JsonObject v = voices.get(field(b, "voice_id"));
                if (v != null && b.has("name")) v.add("voice_name", b.get("name"));
                if (v != null && b.has("image")) v.add("image", b.get("image"));
                break;
            }
            case "user/userinfo": {
                JsonArray users = new JsonArray();
                JsonObject u = new JsonObject();
                u.addProperty("third_user_id", field(b, "third_user_id"));
                u.addProperty("mail", "");
                users.add(u);
                o.add("user", users);
                break;
            }
            case "train/namecheck": {
                String name = field(b, "name");
                boolean taken = voices.values().stream().anyMatch(v -> name.equals(field(v, "voice_name")));
                if (taken) {
                    o.getAsJsonObject("base").addProperty("ret_code", "100001");
                    o.getAsJsonObject("base").addProperty("ret_desc", "名称已存在");
                }
                o.addProperty("suggest", taken ? name + "2" : name);
                break;
            }
            case "tts/res_crt":
                o.addProperty("tts_res_id", "res-" + field(b, "voice_id"));
                break;
            case "tts/res_qry":
                o.addProperty("status", 1);
                o.addProperty("tts_res_url", url() + "/files/" + field(b, "tts_res_id") + ".res");
                break;
            case "tts/audition":
                req.reply(200, "audio/wav", Wav.tone(field(b, "text").length() + 1));
                return;
            default:
                break;
        }
        req.json(o);
    }

    /** A zip of the default avatar's folder: its description, head bundle and picture. */
    private static byte[] defaultAvatarZip() {
        try {
            java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
            try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes)) {
                JsonObject avatar = new JsonObject();
                avatar.addProperty("gender", 0);
                avatar.addProperty("originPhoto", "photo.png");
                avatar.addProperty("hair", "hair_1.bundle");
                avatar.addProperty("lipColorIndex", 2);
                for (String none : new String[]{"eyelash", "eyebrow", "eyeliner", "eyeshadow", "facemakeup", "lipGloss", "pupil",
                        "decoration_shou", "decoration_xianglian", "decoration_erhuan", "decoration_toushi", "decoration_jiao"}) {
                    avatar.addProperty(none, "none.bundle");
                }
                String[][] entries = {{"default/Avatar.json", avatar.toString()}, {"default/head.bundle", "head of the default avatar"}};
                for (String[] e : entries) {
                    zip.putNextEntry(new java.util.zip.ZipEntry(e[0]));
                    zip.write(e[1].getBytes("UTF-8"));
                }
                zip.putNextEntry(new java.util.zip.ZipEntry("default/photo.png"));
                zip.write(Png.solid(64, 64, 0x88AACC));
            }
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The ornament catalogue: types, their child types, ornaments with a picture and a bundle each. */
    private JsonArray ornaments() {
        String[][][] catalogue = {
                {{"face"}, {"hair", "hair_1", "hair_2"}},
                {{"makeup"}, {"lipGloss", "lipgloss_1"}},
                {{"dress"}, {"clothes", "clothes_1"}, {"decorations", "decoration_shou_1"}}};
        JsonArray parents = new JsonArray();
        int n = 0;
        for (String[][] type : catalogue) {
            JsonObject parent = new JsonObject();
            parent.addProperty("typeCode", type[0][0]);
            JsonArray children = new JsonArray();
            for (int c = 1; c < type.length; c++) {
                JsonObject child = new JsonObject();
                child.addProperty("typeCode", type[c][0]);
                child.addProperty("typeName", type[c][0]);
                JsonArray list = new JsonArray();
                for (int i = 1; i < type[c].length; i++) {
                    String name = type[c][i];
                    String thumb = once("orn-" + name + "-t", () -> store(name + ".png", Png.solid(32, 32, 0x336699)));
                    String bundle = once("orn-" + name + "-b", () -> store(name + ".bundle", ("bundle " + name).getBytes(java.nio.charset.StandardCharsets.UTF_8)));
                    JsonObject o = new JsonObject();
                    o.addProperty("id", ++n);
                    o.addProperty("name", name);
                    o.addProperty("typeName", type[c][0]);
                    o.addProperty("code", name);
                    o.addProperty("thumbnailFileId", Integer.parseInt(thumb));
                    o.addProperty("thumbnailFileName", name + ".png");
                    o.addProperty("thumbnailFileUrl", url() + fileIds.get(thumb));
                    o.addProperty("bundleFileId", Integer.parseInt(bundle));
                    o.addProperty("bundleFileName", name + ".bundle");
                    o.addProperty("bundleFileUrl", url() + fileIds.get(bundle));
                    list.add(o);
                }
                child.add("ornaments", list);
                children.add(child);
            }
            parent.add("children", children);
            parents.add(parent);
        }
        return parents;
    }

    private static String field(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }
}
