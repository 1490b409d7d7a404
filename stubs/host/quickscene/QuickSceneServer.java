package quickscene;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import standins.HttpStandIn;
import standins.Png;

/**
 * Stand-in for the quick-scene server that the com.ts.faerie quick-scene library talks to: a
 * loopback HTTP server (on the stand-ins' HttpStandIn) serving every path of its RetrofitApiService.
 * It holds the preset scenes, the vehicle's trigger and action capabilities and three default
 * backgrounds (a small data set of its own), and keeps in memory what requests store: each
 * account's scenes, uploaded pictures and share codes. start() binds port 0 on 127.0.0.1 and sets
 * the system property quickscene.url to its address.
 */
public final class QuickSceneServer extends HttpStandIn {
    private static QuickSceneServer sShared;

    private final String mUrl;
    private final Map<Integer, JsonObject> mPresets = new LinkedHashMap<>();
    private final Map<String, Map<Integer, JsonObject>> mScenes = new HashMap<>();
    private final Map<String, JsonObject> mShares = new HashMap<>();
    private final Map<Integer, byte[]> mPictures = new HashMap<>();
    private final JsonArray mDefaultBackgrounds = new JsonArray();
    private int mNextSceneId = 1000;
    private int mNextFileId = 1;

    private QuickSceneServer() throws IOException {
        start(0);
        mUrl = super.url() + "/";
        System.setProperty("quickscene.url", mUrl);
        for (int color : new int[]{0x466EA0, 0x3C965A, 0xBE5A3C}) {
            JsonObject bg = picture(Png.solid(240, 100, color));
            bg.addProperty("id", bg.get("fileId").getAsInt());
            bg.addProperty("fileName", "bg" + bg.get("fileId") + ".png");
            bg.addProperty("sortNo", String.valueOf(bg.get("fileId")));
            mDefaultBackgrounds.add(bg);
        }
        addPreset(1, "回家模式", "到点打开空调", 1,
                "{\"mSceneConditionContent\":{\"mSceneConditions\":[{\"mConditionType\":0,\"mConditionId\":10,"
                        + "\"mConditionValue\":[1110],\"mSymbols\":0,\"mConditionName\":\"定时 | 18时30分\",\"mSelectPosition\":0}]},"
                        + "\"mSceneValues\":[" + value(1, 1001, "空调开关", "打开", "true") + "]}");
        addPreset(2, "通风模式", "车外高温时开窗", 1,
                "{\"mSceneConditionContent\":{\"mSceneConditions\":[{\"mConditionType\":1,\"mConditionId\":2,"
                        + "\"mConditionValue\":[30],\"mSymbols\":1,\"mConditionName\":\"车外温度 | 高于30℃\",\"mSelectPosition\":8}]},"
                        + "\"mSceneValues\":[" + value(0, 2001, "车窗", "全开", "100") + "]}");
        addPreset(3, "离车模式", "一键关窗", 0,
                "{\"mSceneConditionContent\":{\"mSceneConditions\":[]},\"mSceneValues\":[" + value(0, 2001, "车窗", "关闭", "0") + "]}");
    }

    /**
     * The one server of this JVM, started on first use.
     */
    public static synchronized QuickSceneServer shared() {
        if (sShared == null) {
            try {
                sShared = new QuickSceneServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return sShared;
    }

    @Override
    public String url() {
        return mUrl;
    }

    @Override
    public void stop() {
        super.stop();
        synchronized (QuickSceneServer.class) {
            if (sShared == this) {
                sShared = null;
            }
        }
    }

    /**
     * The scenes of an account, in the order they were added.
     */
    public synchronized List<JsonObject> scenes(String accountId) {
        return new ArrayList<>(mScenes.computeIfAbsent(accountId, k -> new LinkedHashMap<>()).values());
    }

    public synchronized List<JsonObject> shares() {
        return new ArrayList<>(mShares.values());
    }

    public synchronized byte[] picture(int fileId) {
        return mPictures.get(fileId);
    }

    private static String value(int modelType, int funcId, String funcName, String valueName, String funcValue) {
        return "{\"mFuncModelType\":" + modelType + ",\"mFuncID\":" + funcId + ",\"mFuncName\":\"" + funcName
                + "\",\"mValueName\":\"" + valueName + "\",\"mFuncValue\":[" + funcValue + "],\"mSelectPosition\":-1,\"mControlID\":" + funcId + "}";
    }

    private void addPreset(int id, String name, String desc, int controlType, String content) {
        JsonObject scene = new JsonObject();
        scene.addProperty("sceneId", id);
        scene.addProperty("sceneName", name);
        scene.addProperty("sceneDesc", desc);
        scene.addProperty("sceneType", 1);
        scene.addProperty("controlType", controlType);
        scene.addProperty("sceneState", 1);
        scene.addProperty("bgType", 1);
        JsonObject bg = mDefaultBackgrounds.get(id - 1).getAsJsonObject();
        scene.addProperty("bgValue", bg.get("url").getAsString());
        scene.addProperty("bgFileId", bg.get("fileId").getAsInt());
        scene.addProperty("sceneContent", content);
        mPresets.put(id, scene);
    }

    private JsonObject picture(byte[] bytes) {
        int fileId = mNextFileId++;
        mPictures.put(fileId, bytes);
        JsonObject pic = new JsonObject();
        pic.addProperty("fileId", fileId);
        pic.addProperty("url", mUrl + "bgController/pic/" + fileId);
        return pic;
    }

    @Override
    protected void handle(Request req) throws IOException {
        String path = req.path.substring(1);
        if (path.startsWith("bgController/pic/")) {
            byte[] pic = picture(Integer.parseInt(path.substring("bgController/pic/".length())));
            req.reply(pic == null ? 404 : 200, "image/png", pic == null ? new byte[0] : pic);
            return;
        }
        JsonObject reply;
        synchronized (this) {
            reply = answer(req, path);
        }
        req.reply(200, "application/json;charset=UTF-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject answer(Request req, String path) {
        boolean isJson = String.valueOf(req.header("Content-Type")).contains("json");
        JsonObject json = isJson ? JsonParser.parseString(req.text()).getAsJsonObject() : new JsonObject();
        JsonObject body = json.has("body") && json.get("body").isJsonObject() ? json.getAsJsonObject("body") : new JsonObject();
        String account = json.has("header") ? json.getAsJsonObject("header").get("accountId").getAsString()
                : req.header("accountId");
        Map<Integer, JsonObject> mine = mScenes.computeIfAbsent(account, k -> new LinkedHashMap<>());
        int sceneId = body.has("sceneId") ? body.get("sceneId").getAsInt() : -1;
        switch (path) {
            case "vehicleInfo":
                JsonObject info = new JsonObject();
                info.add("abilities", new Gson().toJsonTree(new String[]{"WINDOW"}));
                info.add("conditions", new Gson().toJsonTree(new String[]{"TEMP_OUT"}));
                return ok(info);
            case "trigger/selectTrigger":
            case "trigger/selectTriggerUS":
                JsonObject triggers = new JsonObject();
                triggers.addProperty("vehicleTrigger", path.endsWith("US") ? Capabilities.TRIGGERS_US : Capabilities.TRIGGERS);
                return ok(triggers);
            case "ability/selectAbility":
            case "ability/selectAbilityUS":
                JsonObject abilities = new JsonObject();
                abilities.addProperty("vehicleAbility", path.endsWith("US") ? Capabilities.ABILITIES_US : Capabilities.ABILITIES);
                return ok(abilities);
            case "baseScene/getBaseScenesByCondition":
                return ok(page(new ArrayList<>(mPresets.values()), json));
            case "baseScene/getBaseSceneDetails":
                return found(mPresets.get(sceneId));
            case "personScene/getAllPersonScenes":
                return ok(page(new ArrayList<>(mine.values()), null));
            case "personScene/getPersonScenes":
                return ok(page(new ArrayList<>(mine.values()), json));
            case "personScene/getPersonSceneDetails":
                return found(mine.get(sceneId));
            case "personScene/getVehicleSceneState":
                // no scene is running on the vehicle
                return done("");
            case "personScene/controlPersonScene":
                if (!mine.containsKey(sceneId)) {
                    return fail("场景不存在");
                }
                mine.get(sceneId).addProperty("sceneState", body.get("sceneState").getAsInt());
                return done("success");
            case "personScene/deletePersonScene":
                return mine.remove(sceneId) == null ? fail("场景不存在") : done("success");
            case "personScene/checkSceneNameExist":
                String name = body.get("sceneName").getAsString();
                JsonObject exist = new JsonObject();
                exist.addProperty("isExist", mine.values().stream().anyMatch(s -> name.equals(s.get("sceneName").getAsString())));
                return ok(exist);
            case "personScene/addPersonScene":
                JsonObject scene = scene(body, mNextSceneId++);
                scene.addProperty("sceneState", 1);
                mine.put(scene.get("sceneId").getAsInt(), scene);
                return done(scene.get("sceneId").getAsString());
            case "personScene/editPersonScene":
                if (!mine.containsKey(sceneId)) {
                    return fail("场景不存在");
                }
                JsonObject edited = scene(body, sceneId);
                edited.addProperty("sceneState", mine.get(sceneId).get("sceneState").getAsInt());
                mine.put(sceneId, edited);
                return done(String.valueOf(sceneId));
            case "bgController/getDefaultBgPic":
                return ok(mDefaultBackgrounds);
            case "bgController/uploadBgPic":
                return ok(picture(req.filePart().getValue()));
            case "bgController/deleteCustomBgPic":
                mPictures.remove(body.get("bgFileId").getAsInt());
                return done("success");
            case "personScene/createShareCode":
                return mine.containsKey(sceneId) ? ok(createShare(account, body, mine.get(sceneId))) : fail("场景不存在");
            case "personScene/getSceneShare":
                JsonObject share = mShares.get(body.get("shareCode").getAsString());
                return share == null ? fail("分享码无效") : ok(withoutScene(share));
            case "personScene/getSceneShareDetails":
                return found(mShares.values().stream().filter(s -> s.get("sceneId").getAsInt() == body.get("sceneId").getAsInt())
                        .map(s -> s.getAsJsonObject("scene")).findFirst().orElse(null));
            default:
                JsonObject unknown = fail("no such path: " + path);
                unknown.addProperty("code", 404);
                return unknown;
        }
    }

    /**
     * Page pageIndex (from 1) of pageSize rows, or all rows without paging fields.
     */
    private static JsonArray page(List<JsonObject> rows, JsonObject request) {
        int size = request == null ? rows.size() : request.get("pageSize").getAsInt();
        int from = request == null ? 0 : (request.get("pageIndex").getAsInt() - 1) * size;
        JsonArray page = new JsonArray();
        rows.stream().skip(from).limit(size).forEach(page::add);
        return page;
    }

    /**
     * A scene from the fields the app sends, all as text.
     */
    private static JsonObject scene(JsonObject body, int sceneId) {
        JsonObject scene = new JsonObject();
        for (Map.Entry<String, JsonElement> field : body.entrySet()) {
            scene.add(field.getKey(), field.getValue());
        }
        for (String intField : new String[]{"controlType", "bgType", "bgFileId", "sceneType"}) {
            scene.addProperty(intField, body.has(intField) ? body.get(intField).getAsInt() : 0);
        }
        scene.addProperty("sceneId", sceneId);
        scene.addProperty("sceneType", 2);
        return scene;
    }

    private JsonObject createShare(String account, JsonObject body, JsonObject scene) {
        String code = UUID.randomUUID().toString().replace("-", "").substring(0, 8).toUpperCase();
        JsonObject share = new JsonObject();
        share.addProperty("id", mShares.size() + 1);
        share.addProperty("sceneId", scene.get("sceneId").getAsInt());
        share.addProperty("shareBy", account.hashCode());
        share.addProperty("shareCode", code);
        share.addProperty("userName", body.has("userName") ? body.get("userName").getAsString() : "");
        for (String field : new String[]{"sceneName", "sceneDesc", "bgType", "bgValue", "controlType"}) {
            if (scene.has(field)) {
                share.add(field, scene.get(field));
            }
        }
        // the scene as it was when shared, so the code still resolves after the owner changes it
        share.add("scene", scene.deepCopy());
        mShares.put(code, share);
        return withoutScene(share);
    }

    private static JsonObject withoutScene(JsonObject share) {
        JsonObject info = share.deepCopy();
        info.remove("scene");
        return info;
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject reply = done("success");
        reply.add("data", data);
        return reply;
    }

    /**
     * A success without data: the app reads the message (a new scene's id) instead.
     */
    private static JsonObject done(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 0);
        reply.addProperty("message", message);
        return reply;
    }

    private static JsonObject found(JsonObject scene) {
        return scene == null ? done("") : ok(scene);
    }

    private static JsonObject fail(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 1);
        reply.addProperty("message", message);
        return reply;
    }
}
