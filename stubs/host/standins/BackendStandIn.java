package standins;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in (not the product's server) for the car-owner backend at ConstantHttp's host
 * (system property jac.backend.url): sign-in and account (register and password reset with image
 * and SMS codes), version check, vehicle list and series,
 * remote car commands with their polled results, location, track, electronic fence, switches,
 * points, adverts, picture uploads (stored, served at /files/) and posts, the digital-key paths under /api/bluetooth-control/, the old H5
 * pages under /H5 and /JACH5, the app update package (/appstore/, system property
 * jac.update.url) and the H5 page's voice notes (/api/visitor/upload, system property
 * jac.upload.url). Answers are in the shapes the app's callers parse; they are made
 * from what the requests carry and what earlier requests stored (users, tokens, image and SMS codes,
 * vehicles, operations, fences, switches). Sign-in and car commands are plain: any first
 * password creates the account, later ones must match, and a user's data needs its token (else code
 * 403, as the app's re-login expects); a car command succeeds and its result is
 * what the vehicle's stored state gives. Other parts may add or replace a path with
 * {@link #route}.
 */
public class BackendStandIn extends HttpStandIn {

    /** One answer for one path. */
    public interface Route {
        void answer(Request req) throws IOException;
    }

    public static final class User {
        public int id;
        public String userCode, phone, userName, passwordHash, token, refreshToken, no, userType = "APP";
        public String openIdWechat, openIdQq, mobileSerialNo, a3Token;
        /** The device bound to the account (bindUserDevice's deviceCode). */
        public String deviceCode;
        public int tspId, points;
        public final List<String> vins = new ArrayList<>();
    }

    public static final class Vehicle {
        public String vin, plateLicenseNo, seriesName, seriesNo, modelNo, modelName, owner;
        public double lat, lon;
        public String destination;
        public JsonObject fence;
        public final JsonObject switches = new JsonObject();
        public final List<double[]> track = new ArrayList<>();
        public final List<String> keys = new ArrayList<>();
        /** Instructions waiting for the car (Base64), sent to it by the key SDK over BLE; the results it got back. */
        public final List<String> preInstructions = new ArrayList<>();
        public final List<String> instructionResults = new ArrayList<>();
        /** What the key's issue or share request carried, by key id. */
        public final Map<String, JsonObject> keyRecords = new ConcurrentHashMap<>();
    }

    /** A remote command or query, answered on the poll that follows it. */
    static final class Operation {
        String kind, vin;
        JsonObject request;
    }

    public final Map<String, User> usersByCode = new ConcurrentHashMap<>();
    public final Map<String, User> usersByToken = new ConcurrentHashMap<>();
    public final Map<String, Vehicle> vehicles = new ConcurrentHashMap<>();
    /** Last SMS code sent to each "mobile/ruleKey"; the start command prints it, tests read it. */
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** Image codes handed out: picture id -> the code it shows; the start command prints it, tests read it. */
    public final Map<String, String> imageCodes = new ConcurrentHashMap<>();
    /** The app version this server offers; a check from a lower version is offered the update. */
    public volatile String latestAppVersion = System.getProperty("standins.app.latest", "3.3.4");
    public final Map<String, String> deviceVersions = new ConcurrentHashMap<>();
    public final List<JsonObject> posts = new ArrayList<>();
    /** Uploaded pictures and voice notes by stored name, served at /files/NAME. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** The app package the update server offers at /appstore/app_release.apk (a test may set it). */
    public volatile byte[] appPackage = Png.solid(1, 1, 0);
    /** The car camera's live stream that the remote preview answers (set by StandIns). */
    public volatile String liveUrl = "";
    /** Run when a wake-up command is accepted: the car's camera comes online (set by StandIns). */
    public volatile Runnable onAwaken = () -> { };

    /** The digital-key server's certificates: trusted chain and device certificates. */
    public final DigitalKeyCa keyCa = new DigitalKeyCa();
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final Map<String, Operation> operations = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger(1000);
    private final Random random = new Random();

    public BackendStandIn() {
        String admin = "/api/jac-admin/admin/";
        route(admin + "userBaseInformation/userLogin", this::login);
        route("/uap/users/bindUserDevice", this::bindUserDevice);
        route(admin + "userBaseInformation/setUserMobileSerialNo", this::setSerialNo);
        route(admin + "userBaseInformation/userLoginOut", req -> {
            usersByToken.remove(String.valueOf(req.header("timaToken")));
            req.json(ok(null));
        });
        route(admin + "userBaseInformation/updateUserBaseInformation", this::updateUser);
        route(admin + "thirdPartyUserBaseInformation/searchThirdPartyUserBaseInformationOne", this::user3A);
        route(admin + "thirdPartyRequest/sendSMS", this::sendSms);
        route(admin + "thirdPartyRequest/captchaImage", this::imageCode);
        route(admin + "userBaseInformation/userRegister", req -> setPassword(req, "REGISTER"));
        route(admin + "userBaseInformation/resetPassword", req -> setPassword(req, "RESET"));
        route("/app/validCaptcha", this::validCaptcha);
        route(admin + "thirdPartyUserLogin/searchBindingForWechatSihaoToAndriod", req -> searchBinding(req, false));
        route(admin + "thirdPartyUserLogin/searchBindingForQQ", req -> searchBinding(req, true));
        route(admin + "thirdPartyUserLogin/bindPhone", this::bindPhone);
        route(admin + "thirdPartyUserLogin/jgVerify", this::jgVerify);
        route("/api/account/getUserForPartner", this::userForPartner);
        route("/api/dk-dm-portal-api/weiSign/thirdPartyLoginOption", req -> req.json("1"));
        route(admin + "deviceVersionRecord/searchDeviceVersionRecordOne", this::checkVersion);
        route(admin + "deviceVersionRecord/updateDeviceVersionRecord", req -> {
            deviceVersions.put(req.field("deviceName"), req.field("versionNumber"));
            req.json(ok(null));
        });
        route(admin + "advertisingManagement/searchAdvertisingManagementOne", this::advert);
        route("/api/dk-dm-portal-api/activity/activityShow", req -> {
            JsonObject o = ok(new JsonArray());
            o.addProperty("status", 1);
            req.json(o);
        });
        route("/api/dk-dm-portal-api/buriedPoint/buriedPointModuleStart", req -> req.json(ok(null)));
        route("/api/pluto-membership/pluto-membership/integral-gather/car_share", req -> points(req, 10));
        route("/api/pluto-membership/pluto-membership/integral-gather/addintegral-sharingForwarding", req -> points(req, 5));

        String car = "/api/jac-car-control/vehicle/";
        route(car + "find-vehicle-list", this::vehicleList);
        route("/api/jac-automobile-manage/automobilemanage/vehicleSeries/searchVehicleSeriesByVehicle", this::series);
        route(car + "sync-tsp-vehicle", req -> {
            JsonObject o = ok(mine(req).vins.size());
            req.json(o);
        });
        for (String p : new String[]{car + "query-vehicle-location", "/api/jac-energy/jacenergy/vehicleControl/energy-query-vehicle-location",
                "/api/jac-truck/truck/vehicleControl/truck-query-vehicle-location"}) {
            route(p, req -> command(req, "location"));
        }
        for (String p : new String[]{car + "remote-vehicle-send-destination", "/api/jac-energy/jacenergy/vehicleControl/energy-remote-vehicle-send-destination"}) {
            route(p, req -> command(req, "destination"));
        }
        route(car + "cyc-enclosure", req -> command(req, "fence"));
        route(car + "update-delete-cyc", req -> command(req, "fenceOperate"));
        route(car + "send-awaken", req -> command(req, "awaken"));
        route(car + "redio-url", req -> command(req, "video"));
        route("/api/jac-truck/truck/vehicleControl/truck-vehicle-info-monitor", req -> command(req, "condition"));
        for (String p : new String[]{car + "vehicle-async-results", "/api/jac-energy/jacenergy/callBack/energy-vehicle-async-results",
                "/api/jac-truck/truck/callBack/truck-vehicle-async-results", "/api/jac-car-control/call-back/show-callback-message"}) {
            route(p, this::result);
        }
        route(car + "cyc-enclosure-map", req -> {
            Vehicle v = vehicle(req.field("vin"));
            req.json(v.fence == null ? fail(404, "数据不存在") : ok(v.fence));
        });
        for (String p : new String[]{car + "query-vehicle-history-trajectory", "/api/jac-energy/jacenergy/vehicleInformation/energy-query-vehicle-history-trajectory",
                "/api/jac-truck/truck/vehicleInformation/truck-query-vehicle-history-trajectory"}) {
            route(p, req -> command(req, "track"));
        }
        route(car + "query-call-back-history-trajectory", this::result);
        route(car + "last-call-back-history-trajectory", this::track);
        route(car + "find-vehicle-switch", req -> req.json(ok(vehicle(req.field("vin")).switches)));
        route("/api/jac-truck/truck/vehicleSwitchTruck/searchVehicleSwitchTruckOne", req -> req.json(ok(vehicle(req.field("vin")).switches)));
        route(car + "set-vehicle-remoteset", this::setSwitch);
        route("/api/jac-truck/truck/vehicleSwitchTruck/updateVehicleSwitchTruck", this::setSwitch);

        route("/api/jac-car-control/ZNCD/detail", this::nfcCard);
        route("/api/jac-car-control/notify/getMePayResult", req -> {
            JsonObject d = new JsonObject();
            d.addProperty("orderNo", req.field("orderNo"));
            d.addProperty("payStatus", "UNPAID");
            req.json(ok(d));
        });
        route("/api/dk-dm-portal-api/moment/add", this::post);
        route("/api/dk-dm-portal-api/showPicture/add", this::post);
        route("/api/dk-filestore-svr/filestore/v1/pictureList", this::upload);
        route("/api/visitor/upload", this::voiceNote);
        route("/api/bluetooth-control/", this::digitalKey);
        route("/api/bluetooth-control/dk/list", this::keyList);
        route("/ads/", req -> req.reply(200, "image/png", Png.solid(64, 96, 0x2E7D32)));
        route("/files/", req -> {
            String name = req.path.substring("/files/".length());
            byte[] f = files.get(name);
            String type = java.net.URLConnection.guessContentTypeFromName(name);
            if (f != null) req.reply(200, type == null ? "image/jpeg" : type, f);
        });
        route("/appstore/", req -> req.reply(200, "application/vnd.android.package-archive", appPackage));
        route("/H5", this::page);
        route("/JACH5", this::page);
    }

    /** Adds or replaces the answer for a path; a path ending in "/" answers every path below it. */
    public void route(String path, Route route) {
        routes.put(path, route);
    }

    @Override
    protected void handle(Request req) throws IOException {
        Route r = routes.get(req.path);
        if (r == null) {
            String best = null;
            for (String p : routes.keySet()) {
                if ((p.endsWith("/") || req.path.startsWith(p + "/") || req.path.equals(p)) && req.path.startsWith(p)
                        && (best == null || p.length() > best.length())) {
                    best = p;
                }
            }
            r = best == null ? null : routes.get(best);
        }
        if (r != null) {
            try {
                r.answer(req);
            } catch (IllegalArgumentException e) {
                req.json(fail(404, e.getMessage()));
            } catch (Forbidden e) {
                JsonObject o = fail(403, e.getMessage());
                if (req.path.startsWith("/api/bluetooth-control/")) {
                    req.reply(403, "application/json; charset=UTF-8", o.toString().getBytes(StandardCharsets.UTF_8));
                } else {
                    req.json(o);
                }
            }
        }
    }

    // ---- envelopes -------------------------------------------------------------------------

    static JsonObject ok(Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("msg", "success");
        o.addProperty("status", "SUCCEED");
        o.addProperty("returnSuccess", true);
        o.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return o;
    }

    static JsonObject fail(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.addProperty("status", "FAILED");
        o.addProperty("returnSuccess", false);
        o.addProperty("returnErrMsg", msg);
        o.addProperty("errcode", code);
        o.addProperty("errmsg", msg);
        JsonArray errors = new JsonArray();
        JsonObject e = new JsonObject();
        e.addProperty("errcode", String.valueOf(code));
        e.addProperty("errmsg", msg);
        errors.add(e);
        o.add("errors", errors);
        return o;
    }

    // ---- account ---------------------------------------------------------------------------

    private User user(String code) {
        return usersByCode.computeIfAbsent(code, c -> {
            User u = new User();
            u.id = ids.incrementAndGet();
            u.userCode = c;
            u.phone = c;
            u.userName = "user" + c.substring(Math.max(0, c.length() - 4));
            u.no = "U" + u.id;
            u.tspId = u.id;
            return u;
        });
    }

    /** A request for a user's data without a valid sign-in: answered with code 403. */
    static final class Forbidden extends RuntimeException {
        Forbidden() {
            super("登录已过期，请重新登录");
        }
    }

    /**
     * The user whose token the request carries (header timaToken, or token in the body); without
     * a token, the one its phone or userNo names. An unknown token, or none of these, is refused.
     */
    public User mine(Request req) {
        String token = req.header("timaToken");
        if (token == null || token.isEmpty()) token = req.field("token");
        if (!token.isEmpty()) {
            User u = usersByToken.get(token);
            if (u == null) throw new Forbidden();
            return u;
        }
        if (!req.field("phone").isEmpty() && usersByCode.containsKey(req.field("phone"))) return usersByCode.get(req.field("phone"));
        for (User x : usersByCode.values()) if (!req.field("userNo").isEmpty() && req.field("userNo").equals(x.no)) return x;
        throw new Forbidden();
    }

    private JsonObject signIn(User u) {
        usersByToken.values().remove(u);
        u.token = UUID.randomUUID().toString().replace("-", "");
        u.refreshToken = UUID.randomUUID().toString().replace("-", "");
        usersByToken.put(u.token, u);
        JsonObject d = new JsonObject();
        d.addProperty("id", u.id);
        d.addProperty("userCode", u.userCode);
        d.addProperty("userName", u.userName);
        d.addProperty("phone", u.phone);
        d.addProperty("mobile", u.phone);
        d.addProperty("userType", u.userType);
        d.addProperty("token", u.token);
        d.addProperty("refreshToken", u.refreshToken);
        d.addProperty("no", u.no);
        d.addProperty("attribute4", String.valueOf(u.tspId));
        d.addProperty("bindStatus", true);
        return ok(d);
    }

    private void login(Request req) throws IOException {
        String code = req.field("userCode").isEmpty() ? req.field("mobile") : req.field("userCode");
        if (code.isEmpty()) {
            req.json(fail(500, "账号不能为空"));
            return;
        }
        User u = user(code);
        String pwd = req.field("password");
        if (u.passwordHash == null) {
            u.passwordHash = pwd;
        } else if (!u.passwordHash.equals(pwd)) {
            req.json(fail(10002, "账号或密码错误"));
            return;
        }
        req.json(signIn(u));
    }

    /** Binds the request's device to the account; the request is signed over its path and timestamp. */
    private void bindUserDevice(Request req) throws IOException {
        String key = req.field("mobile") + "/" + req.field("ruleKey");
        if (!req.field("sign").equalsIgnoreCase(VendorStandIn.md5((req.path + "?timestamp=" + req.field("timestamp")).getBytes(StandardCharsets.UTF_8)))) {
            req.json(fail(10006, "签名错误"));
            return;
        }
        if (!req.field("captchaCode").equals(smsCodes.get(key))) {
            req.json(fail(10003, "验证码错误"));
            return;
        }
        User u = user(req.field("mobile"));
        u.deviceCode = req.field("deviceCode");
        req.json(signIn(u));
    }

    private void setSerialNo(Request req) throws IOException {
        User u = mine(req);
        u.mobileSerialNo = req.field("mobileSerialNo");
        req.json(ok(u.mobileSerialNo));
    }

    private void updateUser(Request req) throws IOException {
        User u = mine(req);
        if (!req.field("userName").isEmpty()) u.userName = req.field("userName");
        req.json(ok(req.json()));
    }

    private void user3A(Request req) throws IOException {
        User u = mine(req);
        u.a3Token = UUID.nameUUIDFromBytes((u.no + u.token).getBytes(StandardCharsets.UTF_8)).toString();
        JsonObject d = new JsonObject();
        d.addProperty("aaaid", u.id);
        d.addProperty("tspId", u.tspId);
        d.addProperty("token", u.a3Token);
        d.addProperty("userNo", u.no);
        d.addProperty("phone", u.phone);
        req.json(ok(d));
    }

    /** A new image code; the one the request names (a refresh) is dropped. */
    private void imageCode(Request req) throws IOException {
        imageCodes.remove(req.field("codeImgId"));
        String id = UUID.randomUUID().toString(), code = String.format("%04d", random.nextInt(10000));
        imageCodes.put(id, code);
        System.out.println("[backend stand-in] image code " + id + ": " + code);
        JsonObject d = new JsonObject();
        d.addProperty("codeImgId", id);
        d.addProperty("codeImg", java.util.Base64.getEncoder().encodeToString(Png.solid(80, 32, 0x1565C0)));
        req.json(ok(d));
    }

    /** Register (the account must be new) or reset (it must exist) with the SMS code sent for that rule. */
    private void setPassword(Request req, String ruleKey) throws IOException {
        String code = req.field("userCode");
        boolean register = "REGISTER".equals(ruleKey);
        if (!req.field("captcha").equals(smsCodes.get(code + "/" + ruleKey))) {
            req.json(fail(10003, "验证码错误"));
        } else if (register == usersByCode.containsKey(code)) {
            req.json(fail(10001, register ? "该手机号已注册" : "账号不存在"));
        } else {
            smsCodes.remove(code + "/" + ruleKey);
            User u = user(code);
            u.passwordHash = req.field("password");
            if (!req.field("nickName").isEmpty()) u.userName = req.field("nickName");
            req.json(ok(null));
        }
    }

    /** An SMS code; a request that names an image code must carry the code that picture shows. */
    private void sendSms(Request req) throws IOException {
        if (req.json().has("codeImgId") && !req.field("imgCode").equals(imageCodes.get(req.field("codeImgId")))) {
            req.json(fail(10005, "图形验证码错误"));
            return;
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(req.field("mobile") + "/" + req.field("ruleKey"), code);
        smsCodes.put(req.field("mobile"), code);
        System.out.println("[backend stand-in] SMS to " + req.field("mobile") + ": " + code);
        req.json(ok(null));
    }

    private void validCaptcha(Request req) throws IOException {
        boolean good = req.field("code").equals(smsCodes.get(req.field("mobile") + "/" + req.field("ruleKey")));
        req.json(good ? ok(null) : fail(10003, "验证码错误"));
    }

    private void searchBinding(Request req, boolean qq) throws IOException {
        String openId = req.field("openId");
        for (User u : usersByCode.values()) {
            if (openId.equals(qq ? u.openIdQq : u.openIdWechat)) {
                req.json(signIn(u));
                return;
            }
        }
        req.json(fail(10004, "未绑定手机号"));
    }

    private void bindPhone(Request req) throws IOException {
        if (!req.field("vcode").equals(smsCodes.get(req.field("phone")))) {
            req.json(fail(500, "验证码错误"));
            return;
        }
        User u = user(req.field("phone"));
        if ("1".equals(req.field("type"))) u.openIdQq = req.field("openId");
        else u.openIdWechat = req.field("openId");
        req.json(signIn(u));
    }

    /** One-key login: the carrier's token names the number (its digits), as the carrier would. */
    private void jgVerify(Request req) throws IOException {
        // A carrier's one-key login token is opaque: the number behind it is obtained by
        // exchanging the token with the verification service. Here, instead, the last 11 digits
        // found in the token itself become the account's phone number.
        String digits = req.field("loginToken").replaceAll("\\D", "");
        if (digits.length() < 11) {
            req.json(fail(500, "一键登录校验失败"));
            return;
        }
        req.json(signIn(user(digits.substring(digits.length() - 11))));
    }

    private void userForPartner(Request req) throws IOException {
        User u = usersByToken.get(req.field("token"));
        JsonObject o = new JsonObject();
        if (u == null) {
            o.addProperty("errcode", 401);
            o.addProperty("errmsg", "token无效");
            req.json(o);
            return;
        }
        JsonObject account = new JsonObject();
        account.addProperty("uuid", UUID.nameUUIDFromBytes(u.userCode.getBytes(StandardCharsets.UTF_8)).toString());
        account.addProperty("acco_id", u.id);
        JsonObject r = new JsonObject();
        r.addProperty("user_id", u.id);
        r.addProperty("mobile", u.phone);
        r.addProperty("nick_name", u.userName);
        r.addProperty("sign", u.token.hashCode() & 0x7fffffff);
        r.addProperty("head_image", url() + "/ads/head.png");
        r.add("account", account);
        o.addProperty("errcode", 0);
        o.addProperty("errmsg", "ok");
        o.add("retobj", r);
        req.json(o);
    }

    // ---- home ------------------------------------------------------------------------------

    /** Dotted versions compared part by part as numbers. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0, q = i < y.length ? parse(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static int parse(String s) {
        String d = s.replaceAll("\\D", "");
        return d.isEmpty() ? 0 : Integer.parseInt(d);
    }

    private void checkVersion(Request req) throws IOException {
        JsonObject d = new JsonObject();
        d.addProperty("deviceName", req.field("deviceName"));
        d.addProperty("versionNumber", latestAppVersion);
        d.addProperty("orUpdate", compareVersions(req.field("versionNumber"), latestAppVersion) < 0 ? "1" : "2");
        d.addProperty("downloadUrl", System.getProperty("jac.update.url", url()) + "/appstore/app_release.apk");
        req.json(ok(d));
    }

    private void advert(Request req) throws IOException {
        JsonObject d = new JsonObject();
        String status = req.field("status").isEmpty() ? "0" : req.field("status");
        d.addProperty("url", url() + "/ads/" + status + ".png");
        d.addProperty("status", status);
        d.addProperty("linkUrl", System.getProperty("jac.h5.url", url() + "/H5") + "/#/activity/" + status);
        req.json(ok(d));
    }

    private void points(Request req, int add) throws IOException {
        User u = mine(req);
        u.points += add;
        JsonObject d = new JsonObject();
        d.addProperty("integral", add);
        d.addProperty("totalIntegral", u.points);
        req.json(ok(d));
    }

    /** Each user's vehicles; a user with none gets one, its VIN made from the account. */
    public List<Vehicle> vehiclesOf(User u) {
        if (u.vins.isEmpty()) {
            Vehicle v = new Vehicle();
            String seed = String.format("%08d", (u.userCode.hashCode() & 0x7fffffff) % 100000000);
            v.vin = "LJ1EEASR" + "X" + seed;
            v.plateLicenseNo = "皖A" + seed.substring(3);
            v.seriesName = "iEV7";
            v.seriesNo = "S" + seed.substring(0, 3);
            v.modelNo = "M" + seed.substring(4);
            v.modelName = v.seriesName + " " + v.modelNo;
            v.owner = u.userCode;
            v.lat = 31.82 + (seed.charAt(6) - '0') / 100.0;
            v.lon = 117.22 + (seed.charAt(7) - '0') / 100.0;
            vehicles.put(v.vin, v);
            u.vins.add(v.vin);
        }
        List<Vehicle> list = new ArrayList<>();
        for (String vin : u.vins) list.add(vehicles.get(vin));
        return list;
    }

    /** The stored vehicle of a VIN; an unknown VIN is answered with code 404. */
    public Vehicle vehicle(String vin) {
        Vehicle v = vehicles.get(vin);
        if (v == null) throw new IllegalArgumentException("车辆不存在: " + vin);
        return v;
    }

    private void vehicleList(Request req) throws IOException {
        JsonArray list = new JsonArray();
        int i = 0;
        for (Vehicle v : vehiclesOf(mine(req))) {
            JsonObject o = new JsonObject();
            o.addProperty("vin", v.vin);
            o.addProperty("plateLicenseNo", v.plateLicenseNo);
            o.addProperty("seriesName", v.seriesName);
            o.addProperty("seriesNo", v.seriesNo);
            o.addProperty("modelNo", v.modelNo);
            o.addProperty("modelName", v.modelName);
            o.addProperty("tspFlag", 1);
            o.addProperty("def", i++ == 0 ? 1 : 0);
            o.addProperty("defToNathor", 0);
            list.add(o);
        }
        req.json(ok(list));
    }

    private void series(Request req) throws IOException {
        String name = req.field("seriesName");
        JsonObject d = new JsonObject();
        d.addProperty("seriesName", name);
        d.addProperty("no", req.field("levelCode"));
        d.addProperty("brandId", name.startsWith("i") ? 5 : name.startsWith("H") ? 7 : 1);
        d.addProperty("brandName", name.startsWith("i") ? "新能源" : name.startsWith("H") ? "轻卡" : "乘用车");
        d.addProperty("brandNo", "B" + d.get("brandId").getAsInt());
        req.json(ok(d));
    }

    // ---- remote commands -------------------------------------------------------------------

    private String vinOf(JsonObject body) {
        if (body.has("vins") && body.get("vins").isJsonArray() && body.getAsJsonArray("vins").size() > 0) {
            return body.getAsJsonArray("vins").get(0).getAsString();
        }
        return body.has("vin") && !body.get("vin").isJsonNull() ? body.get("vin").getAsString() : "";
    }

    private void command(Request req, String kind) throws IOException {
        Operation op = new Operation();
        op.kind = kind;
        op.request = req.json();
        op.vin = vinOf(op.request);
        vehicle(op.vin);
        String id = UUID.randomUUID().toString();
        operations.put(id, op);
        if ("awaken".equals(kind)) {
            onAwaken.run();
        }
        if ("destination".equals(kind)) {
            vehicle(op.vin).destination = op.request.toString();
        }
        if ("fenceOperate".equals(kind) && op.request.has("operate") && vehicle(op.vin).fence != null) {
            // a fence switch is answered at once (nothing polls it); a delete waits for its poll
            vehicle(op.vin).fence.addProperty("enabled", field(op.request, "operate"));
        }
        JsonObject o = ok(null);
        o.addProperty("operationId", id);
        o.addProperty("requestId", id);
        if ("video".equals(kind)) {
            o.addProperty("data", liveUrl);
        }
        req.json(o);
    }

    /** The polled result: the command is carried out on the stored vehicle, and its state answers. */
    private void result(Request req) throws IOException {
        String id = req.field("operationId").isEmpty() ? req.field("requestId") : req.field("operationId");
        Operation op = operations.remove(id);
        if (op == null) {
            req.json(fail(404, "指令不存在或已完成"));
            return;
        }
        Vehicle v = vehicle(op.vin);
        JsonObject b = op.request;
        switch (op.kind) {
            case "fence":
                v.fence = new JsonObject();
                for (String k : new String[]{"lat", "lon", "alt", "radius", "enabled"}) {
                    if (b.has(k)) v.fence.add(k, b.get(k));
                }
                v.fence.addProperty("vin", v.vin);
                break;
            case "fenceOperate":
                // a delete carries no "operate"; a switch was applied when sent (see command)
                if (!b.has("operate") || b.get("operate").isJsonNull()) v.fence = null;
                break;
            default:
                break;
        }
        JsonObject d = new JsonObject();
        d.addProperty("vin", v.vin);
        d.addProperty("lat", v.lat);
        d.addProperty("lon", v.lon);
        d.addProperty("latitude", v.lat);
        d.addProperty("longitude", v.lon);
        d.addProperty("time", System.currentTimeMillis());
        if (v.fence != null) d.add("fence", v.fence);
        if ("track".equals(op.kind)) {
            d.add("historyTrajectory", trackBetween(v, Long.parseLong(field(b, "beginTime")), Long.parseLong(field(b, "endTime"))));
        }
        if ("condition".equals(op.kind)) {
            d.addProperty("mileage", String.valueOf(1000 + v.track.size() * 3));
            d.addProperty("speed", "0");
            d.addProperty("soc", "80");
            d.addProperty("endurance", "320");
            d.addProperty("remainingOil", "60");
        }
        JsonArray many = new JsonArray();
        many.add(d);
        if ("condition".equals(op.kind) && b.has("vins") && b.get("vins").isJsonArray()) {
            // the monitor asks for several trucks at once: one entry per VIN asked
            for (int i = 1; i < b.getAsJsonArray("vins").size(); i++) {
                Vehicle other = vehicle(b.getAsJsonArray("vins").get(i).getAsString());
                JsonObject e = d.deepCopy();
                e.addProperty("vin", other.vin);
                e.addProperty("lat", other.lat);
                e.addProperty("lon", other.lon);
                e.addProperty("latitude", other.lat);
                e.addProperty("longitude", other.lon);
                e.addProperty("mileage", String.valueOf(1000 + other.track.size() * 3));
                many.add(e);
            }
        }
        JsonObject o = ok("condition".equals(op.kind) ? many : d);
        o.addProperty("operationId", id);
        req.json(o);
    }

    private static String field(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    private void track(Request req) throws IOException {
        Vehicle v = vehicle(req.field("vin"));
        if (v.track.isEmpty()) {
            for (int i = 0; i < 10; i++) v.track.add(new double[]{v.lat + i * 0.002, v.lon + i * 0.003});
        }
        JsonArray points = new JsonArray();
        long t = System.currentTimeMillis() - v.track.size() * 60000L;
        for (double[] p : v.track) {
            JsonObject o = new JsonObject();
            o.addProperty("lat", p[0]);
            o.addProperty("lon", p[1]);
            o.addProperty("time", t += 60000L);
            points.add(o);
        }
        JsonObject d = new JsonObject();
        d.add("historyTrajectory", points);
        d.addProperty("vin", v.vin);
        JsonObject o = ok(d);
        o.addProperty("operationId", UUID.randomUUID().toString());
        req.json(o);
    }

    /**
     * The stored track's points spread evenly over the asked span; none while the car's
     * historyTrajectory switch is off.
     */
    private static JsonArray trackBetween(Vehicle v, long begin, long end) {
        JsonArray points = new JsonArray();
        if (!v.switches.has("historyTrajectory") || v.switches.get("historyTrajectory").getAsInt() != 1 || end <= begin) {
            return points;
        }
        if (v.track.isEmpty()) {
            for (int i = 0; i < 10; i++) v.track.add(new double[]{v.lat + i * 0.002, v.lon + i * 0.003});
        }
        long step = (end - begin) / Math.max(1, v.track.size() - 1);
        for (int i = 0; i < v.track.size(); i++) {
            JsonObject o = new JsonObject();
            o.addProperty("lat", v.track.get(i)[0]);
            o.addProperty("lon", v.track.get(i)[1]);
            o.addProperty("time", begin + i * step);
            points.add(o);
        }
        return points;
    }

    private void setSwitch(Request req) throws IOException {
        Vehicle v = vehicle(req.field("vin"));
        for (Map.Entry<String, JsonElement> e : req.json().entrySet()) {
            if (!e.getKey().equals("vin")) v.switches.add(e.getKey(), e.getValue());
        }
        // a switch set by name: operationType names it, operation is its new state
        if (!req.field("operationType").isEmpty()) {
            v.switches.addProperty(req.field("operationType"), Integer.parseInt(req.field("operation")));
        }
        req.json(ok(v.switches));
    }

    /** The portal's answers: {"status":1,"data":..} on success, {"code":403} without a valid sign-in. */
    private boolean portalUser(Request req) throws IOException {
        if (usersByToken.containsKey(String.valueOf(req.header("timaToken")))) return true;
        JsonObject o = new JsonObject();
        o.addProperty("code", 403);
        o.addProperty("msg", new Forbidden().getMessage());
        req.json(o);
        return false;
    }

    private static JsonObject portalOk(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 1);
        o.add("data", data);
        return o;
    }

    /** A moment or picture show: stored with the signed-in user's number. */
    private void post(Request req) throws IOException {
        if (!portalUser(req)) return;
        JsonObject p = req.json();
        p.addProperty("id", ids.incrementAndGet());
        p.addProperty("userNo", usersByToken.get(req.header("timaToken")).no);
        synchronized (posts) {
            posts.add(p);
        }
        req.json(portalOk(p));
    }

    /** Pictures as a JSON list of {fileOldName, base64}: each is stored and named where it is served. */
    private void upload(Request req) throws IOException {
        if (!portalUser(req)) return;
        JsonArray stored = new JsonArray();
        for (JsonElement e : JsonParser.parseString(req.text()).getAsJsonArray()) {
            JsonObject f = e.getAsJsonObject();
            if (!f.has("base64") || f.get("base64").isJsonNull()) {
                req.json(fail(400, "文件为空"));
                return;
            }
            String old = f.get("fileOldName").getAsString();
            String name = ids.incrementAndGet() + old.substring(Math.max(0, old.lastIndexOf('.')));
            files.put(name, java.util.Base64.getDecoder().decode(f.get("base64").getAsString()));
            JsonObject d = new JsonObject();
            d.addProperty("fileUrl", url() + "/files/");
            d.addProperty("fileNewName", name);
            stored.add(d);
        }
        req.json(portalOk(stored));
    }

    /** The H5 page's voice note (multipart part uploadFile): stored, and its address answered as {"url": ...}. */
    private void voiceNote(Request req) throws IOException {
        Map.Entry<String, byte[]> part = req.filePart();
        if (part == null) throw new IllegalArgumentException("no file part");
        String name = ids.incrementAndGet() + "-" + part.getKey();
        files.put(name, part.getValue());
        JsonObject o = new JsonObject();
        o.addProperty("url", url() + "/files/" + name);
        req.json(o);
    }

    // ---- digital key (app side of the key server) ------------------------------------------

    private void digitalKey(Request req) throws IOException {
        String p = req.path.substring("/api/bluetooth-control/".length());
        User u = mine(req);
        List<Vehicle> mineV = vehiclesOf(u);
        JsonArray list = new JsonArray();
        switch (p) {
            case "public/digitalKey/getAllVehicle":
            case "public/digitalKey/getDefaultBlueToothVehicle":
                for (Vehicle v : mineV) {
                    JsonObject o = new JsonObject();
                    o.addProperty("vin", v.vin);
                    o.addProperty("plateLicenseNo", v.plateLicenseNo);
                    o.addProperty("seriesName", v.seriesName);
                    o.addProperty("modelName", v.modelName);
                    list.add(o);
                }
                req.json(ok(p.endsWith("Vehicle") && p.contains("Default") ? list.get(0) : list));
                return;
            case "public/digitalKey/gen":
            case "public/digitalKey/applyShare": {
                JsonObject business = signed(req);
                String vin = req.field("vin").isEmpty() ? mineV.get(0).vin : req.field("vin");
                for (Vehicle m : mineV) if (business.entrySet().stream().anyMatch(e -> e.getValue().isJsonPrimitive() && m.vin.equals(e.getValue().getAsString()))) vin = m.vin;
                Vehicle v = vehicle(vin);
                String dkId = "DK" + ids.incrementAndGet();
                v.keys.add(dkId);
                JsonObject o = req.json();
                if (business.has("sharedMobile")) {
                    o.addProperty("sharedMobile", str(business, "sharedMobile"));
                    o.addProperty("startTime", str(business, "beginTime"));
                    o.addProperty("endTime", str(business, "endTime"));
                }
                o.addProperty("dkId", dkId);
                o.addProperty("vin", v.vin);
                o.addProperty("keyType", p.endsWith("gen") ? 1 : 2);
                o.addProperty("sharedTime", String.valueOf(System.currentTimeMillis()));
                v.keyRecords.put(dkId, o.deepCopy());
                req.json(ok(o));
                return;
            }
            case "public/digitalKey/getShareList":
                req.json(ok(shareList(u)));
                return;
            case "public/instructions/queryPreExec": {
                Vehicle v = vehicle(req.field("vin"));
                req.json(ok(new ArrayList<>(v.preInstructions)));
                return;
            }
            case "public/instructions/execResultSync": {
                // the results name no car: they answer the instructions the user's cars had waiting
                JsonElement results = req.json().get("cmdContents");
                int n = 0;
                for (Vehicle v : mineV) {
                    if (v.preInstructions.isEmpty() || results == null || !results.isJsonArray()) continue;
                    for (JsonElement r : results.getAsJsonArray()) v.instructionResults.add(r.getAsString());
                    v.preInstructions.clear();
                    n += results.getAsJsonArray().size();
                }
                req.json(ok(n));
                return;
            }
            case "public/digitalKey/list":
            case "public/digitalKey/getByIds":
                for (Vehicle v : mineV) {
                    for (String k : v.keys) {
                        JsonObject o = new JsonObject();
                        o.addProperty("dkId", k);
                        o.addProperty("vin", v.vin);
                        o.addProperty("status", "0");
                        o.addProperty("userCode", u.userCode);
                        o.addProperty("userName", u.userName);
                        list.add(o);
                    }
                }
                req.json(ok(list));
                return;
            case "public/digitalKey/applyUndo": {
                // the key id is the one the signed request names (or the plain field)
                JsonObject business = signed(req);
                String dkId = req.field("dkId");
                for (Vehicle v : vehicles.values()) {
                    for (String k : v.keyRecords.keySet()) {
                        if (business.entrySet().stream().anyMatch(e -> e.getValue().isJsonPrimitive() && k.equals(e.getValue().getAsString()))) dkId = k;
                    }
                }
                for (Vehicle v : mineV) {
                    v.keys.remove(dkId);
                    if (v.keyRecords.containsKey(dkId)) v.keyRecords.get(dkId).addProperty("revoked", true);
                }
                req.json(ok(dkId));
                return;
            }
            case "public/digitalKey/downloadDk": {
                JsonElement ids = req.json().get("dkIds");
                req.json(ok(ids == null ? new JsonArray() : ids));
                return;
            }
            case "inpublic/cert/kssCertChain":
                for (String c : keyCa.chain()) list.add(c);
                req.json(ok(list));
                return;
            case "public/cert/dkdApply":
                try {
                    req.json(ok(keyCa.enrol(req.field("csr"), req.field("mobile").isEmpty() ? u.phone : req.field("mobile"))));
                } catch (Exception e) {
                    req.json(fail(500, "证书申请失败: " + e.getMessage()));
                }
                return;
            case "public/cert/dkdQuery":
                req.json(ok(keyCa.dkdCerts.get(req.field("mobile").isEmpty() ? u.phone : req.field("mobile"))));
                return;
            case "public/digitalKey/checkShareRelationByPhone": {
                // "0": no share of the user's cars to this phone overlaps the asked period
                String phone = req.field("phone");
                long start = Long.parseLong(req.field("startTime")), end = Long.parseLong(req.field("endTime"));
                boolean overlaps = false;
                for (Vehicle v : mineV) {
                    for (String k : v.keys) {
                        JsonObject r = v.keyRecords.get(k);
                        overlaps |= r != null && phone.equals(str(r, "sharedMobile")) && !r.has("revoked")
                                && Long.parseLong(str(r, "startTime")) < end && start < Long.parseLong(str(r, "endTime"));
                    }
                }
                req.json(ok(overlaps ? "1" : "0"));
                return;
            }
            default:
                req.json(ok(req.json()));
        }
    }

    /**
     * The business fields of a request the key SDK signed ("signStrReq": JSON whose "data" is the
     * Base64 of {"business": "<JSON>", ...}); empty when the request carries none.
     */
    static JsonObject signed(Request req) throws IOException {
        String sign = req.field("signStrReq");
        try {
            JsonObject data = JsonParser.parseString(new String(java.util.Base64.getMimeDecoder().decode(
                    JsonParser.parseString(sign).getAsJsonObject().get("data").getAsString()), StandardCharsets.UTF_8)).getAsJsonObject();
            return JsonParser.parseString(data.get("business").getAsString()).getAsJsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    /** NFC key cards written, card id to the VIN whose key they hold. */
    public final Map<String, String> nfcCards = new ConcurrentHashMap<>();

    /**
     * The card-writing commands for the key SDK's NFC binding: first (no "data") a STORE DATA of the
     * user's car key record (its VIN) and a GET DATA to read it back; then, once the card's answers
     * come back ("data", comma separated) with the record read back, "9000" (bound).
     */
    private void nfcCard(Request req) throws IOException {
        User u = mine(req);
        String vin = vehiclesOf(u).get(0).vin;
        StringBuilder record = new StringBuilder();
        for (byte b : vin.getBytes(StandardCharsets.US_ASCII)) record.append(String.format("%02X", b));
        String cardId = req.field("cardId");
        JsonArray commands = new JsonArray();
        if (req.field("data").isEmpty()) {
            commands.add(String.format("80E20000%02X", vin.length()) + record);
            commands.add("80CA000000");
        } else {
            String[] answers = req.field("data").split(",");
            if (!answers[answers.length - 1].equals(record + "9000")) {
                req.json(fail(500, "写卡校验失败"));
                return;
            }
            nfcCards.put(cardId, vin);
            commands.add("9000");
        }
        req.json(ok(commands));
    }

    static String str(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }

    /**
     * The grants the user gave (status "0", the phone it went to as the second user) and those given
     * to the user's phone (status "1", the owner as the user); shareStatus "1" once revoked.
     */
    private JsonArray shareList(User u) {
        JsonArray list = new JsonArray();
        for (Vehicle v : vehicles.values()) {
            User owner = null;
            for (User x : usersByCode.values()) if (x.vins.contains(v.vin)) owner = x;
            for (Map.Entry<String, JsonObject> e : v.keyRecords.entrySet()) {
                JsonObject r = e.getValue();
                String to = str(r, "sharedMobile");
                boolean given = owner == u, received = to.equals(u.phone);
                if (to.isEmpty() || !(given || received)) continue;
                User second = usersByCode.get(to);
                JsonObject o = new JsonObject();
                o.addProperty("uuid", e.getKey());
                o.addProperty("vin", v.vin);
                o.addProperty("userCode", owner == null ? "" : owner.userCode);
                o.addProperty("userName", owner == null ? "" : owner.userName);
                o.addProperty("secondUserName", second == null ? to : second.userName);
                o.addProperty("secondPhone", to);
                o.addProperty("vehicleModel", r.has("vehicleModel") ? str(r, "vehicleModel") : v.modelName);
                o.addProperty("vehiclePlate", v.plateLicenseNo);
                o.addProperty("status", given ? "0" : "1");
                o.addProperty("shareStatus", r.has("revoked") ? "1" : "0");
                o.addProperty("startTime", Long.parseLong(str(r, "startTime")));
                o.addProperty("endTime", Long.parseLong(str(r, "endTime")));
                list.add(o);
            }
        }
        return list;
    }

    /**
     * The key SDK's own key-list query (GET {key server}/dk/list, the sign-in token in header
     * "token"): the signed-in user's keys as a JSON array in the string "data".
     */
    private void keyList(Request req) throws IOException {
        User u = usersByToken.get(String.valueOf(req.header("token")));
        if (u == null) {
            req.json(GSON.fromJson("{\"code\":\"401\",\"message\":\"token invalid\"}", JsonObject.class));
            return;
        }
        JsonArray list = new JsonArray();
        for (Vehicle v : vehiclesOf(u)) {
            for (String k : v.keys) {
                JsonObject r = v.keyRecords.getOrDefault(k, new JsonObject());
                JsonObject o = new JsonObject();
                o.addProperty("keyType", r.has("keyType") ? r.get("keyType").getAsInt() : 1);
                o.addProperty("vin", v.vin);
                o.addProperty("dkId", k);
                o.addProperty("mobile", u.phone);
                for (String f : new String[]{"sharedMobile", "startTime", "endTime", "sharedTime"}) {
                    if (r.has(f)) o.addProperty(f, r.get(f).getAsString());
                }
                o.addProperty("revokeStatus", "0");
                o.addProperty("permissions", r.has("permissions") ? r.get("permissions").getAsInt() : 0);
                o.addProperty("times", r.has("times") ? r.get("times").getAsInt() : 0);
                list.add(o);
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("code", "0");
        o.addProperty("message", "ok");
        o.addProperty("data", list.toString());
        req.json(o);
    }

    // ---- H5 pages --------------------------------------------------------------------------

    /** A small page for any H5 route; it tells the app's JS bridge that it has loaded. */
    void page(Request req) throws IOException {
        req.html(H5StandIn.page(req.path));
    }
}
