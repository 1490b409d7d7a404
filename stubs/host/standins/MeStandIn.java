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
 * {"base": {"ret_code": "000000", "ret_desc"}, ...}. Avatars, the informant setting, the
 * nickname, voice tasks, their audios and the trained voices are kept per server and answered
 * back; a voice's training finishes a few seconds after its task starts.
 */
public class MeStandIn extends HttpStandIn {

    private final Map<String, JsonObject> avatars = new ConcurrentHashMap<>();
    private final Map<String, String> files = new ConcurrentHashMap<>();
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
            req.reply(200, "application/octet-stream", files.getOrDefault(p, "").getBytes("UTF-8"));
        }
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
                d.addProperty("defaultAvatarFileId", 1);
                d.addProperty("defaultAvatarFileName", "default.bundle");
                d.addProperty("defaultAvatarFileUrl", url() + "/files/default.bundle");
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
                    if (a.has(k) && !a.get(k).isJsonNull()) {
                        a.addProperty(k.replace("Id", "Url"), url() + "/files/" + a.get(k).getAsString());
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
            default:
                if (api.contains("upload")) {
                    String id = UUID.randomUUID().toString();
                    files.put("/files/" + id, req.text());
                    JsonObject f = new JsonObject();
                    f.addProperty("id", id);
                    f.addProperty("url", url() + "/files/" + id);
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
                String[] lines = {"今天天气很好，我们一起出发吧。", "请系好安全带，注意行车安全。", "导航已开始，前方路口请右转。"};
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
                String id = UUID.randomUUID().toString();
                files.put("/files/" + id + ".wav", req.text());
                o.addProperty("audio_url", url() + "/files/" + id + ".wav");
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
                String id = UUID.randomUUID().toString();
                JsonObject v = new JsonObject();
                v.addProperty("voice_id", id);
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
                for (JsonObject v : voices.values()) {
                    if (task.isEmpty() || task.equals(field(v, "task_id"))) {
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
                if (v != null && b.has("voice_name")) v.add("voice_name", b.get("voice_name"));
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

    private static String field(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }
}
