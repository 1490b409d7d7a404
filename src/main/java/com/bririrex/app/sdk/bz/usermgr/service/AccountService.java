/*
 * Manages the account signed in to a remote HTTP server. It keeps the current User and the session
 * cookie, and handles registration, logon and logout, profile and follow queries, points, coupons
 * and private info. It also reports phone and device diagnostics. preInit wires collaborators and
 * subscribes to internet-connected messages; init restores the first stored user as logged out,
 * starts a background auto-logon and installs a global request listener; initData loads the child
 * services on their own threads. Most request methods attach the shared cookie field, read the
 * code and body, treat HTTP 200 as success and map other codes through ServerUtils.handleErrRsp.
 * The listener logs in again when a session nears LOGON_SESSION_TIMEOUT and stamps the refresh
 * time after successful responses.
 */
package com.bririrex.app.sdk.bz.usermgr.service;

import android.content.Context;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.GlobalMsgID;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.model.DeviceModuleState;
import com.bririrex.app.sdk.bz.feedback.service.FeedBackService;
import com.bririrex.app.sdk.bz.gpsmgr.model.VLocationInfo;
import com.bririrex.app.sdk.bz.paiyouq.service.StorageService;
import com.bririrex.app.sdk.bz.phone.PhoneMgr;
import com.bririrex.app.sdk.bz.usermgr.ServerApiPre;
import com.bririrex.app.sdk.bz.usermgr.ServerApiV1;
import com.bririrex.app.sdk.bz.usermgr.model.account.Attention;
import com.bririrex.app.sdk.bz.usermgr.model.account.BankCardInfo;
import com.bririrex.app.sdk.bz.usermgr.model.account.BindAccount;
import com.bririrex.app.sdk.bz.usermgr.model.account.Coupon;
import com.bririrex.app.sdk.bz.usermgr.model.account.Designation;
import com.bririrex.app.sdk.bz.usermgr.model.account.Points;
import com.bririrex.app.sdk.bz.usermgr.model.account.Role;
import com.bririrex.app.sdk.bz.usermgr.model.account.SecrecyInfo;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.bz.usermgr.model.db.AttentionNao;
import com.bririrex.app.sdk.bz.usermgr.model.db.UserDao;
import com.bririrex.app.sdk.bz.usermgr.model.db.UserPointNao;
import com.bririrex.app.sdk.bz.usermgr.model.device.Product;
import com.bririrex.app.sdk.bz.usermgr.model.device.TerminalClient;
import com.bririrex.app.sdk.bz.usermgr.model.device.TerminalDevice;
import com.bririrex.app.sdk.bz.usermgr.model.grade.GradeInfo;
import com.bririrex.app.sdk.framework.AbsService;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.framework.language.LanguageMgr;
import com.bririrex.app.sdk.sharedata.VParams;
import com.bririrex.app.sdk.transport.exception.CommNetworkException;
import com.bririrex.app.sdk.transport.exception.TransportException;
import com.bririrex.app.sdk.transport.impl.http.HttpRequest;
import com.bririrex.app.sdk.transport.listener.DownloadProgressListener;
import com.bririrex.app.sdk.transport.listener.OnHttpRequestCreateListener;
import com.bririrex.app.sdk.transport.utils.HttpDownloader;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.VThreadPool;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账户管理器
 */
public class AccountService extends AbsService implements IMsgObserver{
    private static final String TAG = "AccountService";

    /**
     * Session lifetime in milliseconds, 180000 by default. Each successful logonServer replaces it
     * with the server's session_timeout seconds times 1000. The request listener compares the time
     * since the last refresh against this value minus 15 seconds. It is static, so every instance
     * shares it.
     */
    private static long LOGON_SESSION_TIMEOUT = 3 * 60 * 1000;
    private boolean isAutoQueryDevsStatus = false;//自动查询设备的状态信息
    /**
     * Current account. init restores it from the database, registration and logonServer replace
     * it, and doAutoLogon creates a placeholder when it is still null. Many request methods
     * dereference it directly, so they need init to have run first.
     */
    private User user;
    /**
     * Set before the auto-logon worker starts and cleared in that worker's onEnd, so doAutoLogon
     * starts at most one background logon at a time.
     */
    private boolean isAutoLogon = false;

    /**
     * Shared Jackson mapper that serializes request bodies and parses responses. It is assigned in
     * preInit, so every method that uses it depends on preInit having run.
     */
    private ObjectMapper omapper;

    public UserDao userDao;
    public UserPointNao userPointNao;
    public AttentionNao attentionNao;
    /**
     * Field initializers run after super(ctx) returns and before the constructor body, so these
     * two child services are built with the context the base class holds at that point; their
     * preInit, init and initData are driven from this class.
     */
    public StorageService storageMgr = new StorageService(mContext, this);
    public GradeService gradeMgr = new GradeService(mContext, this);

	//sessionID
	public String cookie = "";
	/**
	 * Supplies device identity (tablet flag, IMEI, model, system version) and network state. It is
	 * also the publisher this service subscribes to for connectivity messages.
	 */
	private PhoneMgr phoneMgr;
    private FeedBackService fbMgr;
    public TerminalClient termClient;
    public TerminalDevice termDev;
    /**
     * Becomes true only after submitFeedbackStatis has finished every step without error.
     */
    private boolean isAlreadyFeedback = false;
    /**
     * Set by submitDeviceListInfo only when every device post returned 200.
     */
    private boolean isAlreadySendDeviceInofListToServer;
    /**
     * Set by submitDeviceModuleStatus after the module state post returned 200.
     */
    private boolean isAlreadySendDeviceModuleInfoToServer;
    /**
     * Monitor for logonServer. It keeps the auto-logon worker and the request listener from
     * updating cookie, user and the stored row at the same time.
     */
    private Object logonLock;
    /**
     * Maps a device uuid to its alarm texts. querryDevsAlarmInfos replaces its contents and
     * returns this same map instance, so callers holding it see later refreshes.
     */
    public HashMap<String, List<String>> devModuleAlarmInfos;
    //当前开启第三方登陆支持
    public List<Integer> curSupportBindThirdTypes;
    //用户发送故事到在路上管理端间隔时间，对应请求不频繁发送
    private static long SHARE_SPAN_TIME = 60;
    /**
     * Set only while requestUpdateSessionAndLogin runs. doAutoLogon and msgArrival check it so
     * they don't start a second logon during that window.
     */
    private boolean isAutoSubmitStati = false;
    private boolean isDoLogoning = false;
    public TaskService taskMgr;

    //云存储使用的文件类型
    public static final int FILE_TYPE_QQCloud = 1;
    /**
     * Fixed type codes 1 to 5 used to tag files for cloud storage.
     */
    public static final int PHOTO_TYPE_QQCloud = 2;
    public static final int AUDIO_TYPE_QQCloud = 3;
    public static final int VIDEO_TYPE_QQCloud = 4;
    public static final int OTHER_TYPE_QQCloud = 5;

    /**
     * Only the task service is created here. The other collaborators, the lock and the mapper are
     * created in preInit, so calling request methods before preInit meets null fields.
     */
    public AccountService(Context ctx) {
        super(ctx);
        taskMgr = new TaskService(ctx);
    }

    @Override
    public void preInit() {
        // Collaborators come from the AppLib singleton, so that singleton must already hold the
        // phone and feedback managers when preInit runs.
        phoneMgr = AppLib.getInstance().phoneMgr;
        fbMgr = AppLib.getInstance().fbserver;
        logonLock = new Object();
        omapper = JsonUtils.getObjectMapper();
        devModuleAlarmInfos = new HashMap<String, List<String>>();
        curSupportBindThirdTypes = new ArrayList<Integer>();
        // The DAOs are created here because init reads userDao immediately. preInit therefore has
        // to run before init.
        userDao = new UserDao(mContext);
        userPointNao = new UserPointNao();
        attentionNao = new AttentionNao();
        // After this registration msgArrival receives connectivity events, which can trigger a
        // delayed auto-logon.
        phoneMgr.register(GlobalMsgID.PHONE_INTERNET_CONNECTED, this);
        storageMgr.preInit();
        gradeMgr.preInit();
    }

    @Override
    public void init() {
        // Only the first stored row is used. Its isLogon is forced to false because the cookie
        // starts empty each run, so a fresh server logon is still needed. A null or empty list
        // leaves user null, and doAutoLogon then builds a placeholder.
        List<User> users = userDao.queryAll();
        if(users != null && users.size() > 0) {
            user = users.get(0);
            user.isLogon = false;
        }
        storageMgr.init();
        gradeMgr.init();
        // Fills the list of supported third-party bind types before the auto-logon starts.
        initThirdSup();
        doAutoLogon();
        // The listener is installed after the logon worker has been started. That is harmless for
        // the logon request itself, because the listener ignores the login and logout URLs.
        initHttpRequestCreateListener();
    }

    @Override
    public void initData() {
        // Each child service loads its data on its own thread. The two loads can overlap, and
        // initData returns without waiting for either.
        new VRunnable("StorageService_initData") {
            @Override
            public void vrun() {
                storageMgr.initData();
            }
        }.start();
        new VRunnable("GradeService_initData") {
            @Override
            public void vrun() {
                gradeMgr.initData();
            }
        }.start();
    }

    /**
     * Returns null until init restores a stored user or doAutoLogon creates the placeholder.
     */
    public User getUser() {
        return user;
    }

    private void initThirdSup() {
        // The list is appended to, so a second call would add 1 and 2 again.
        curSupportBindThirdTypes.add(1);
        curSupportBindThirdTypes.add(2);
    }


    public long getShareToOnroadTimeSpan() {
        // Returns 60 by default. After queryConfig it holds the server's storySubmitPeriod.
        return SHARE_SPAN_TIME;
    }

    public boolean isLogon(){
        // True only when a user exists and a logonServer call marked it logged on; logoutServer
        // clears the mark.
        return user != null && user.isLogon;
    }

    /**
     * 是否拥有管理员权限
     * @param user
     * @return
     */
    public boolean isAdmin(User user){
        // A null user or a user without roles yields false. Otherwise the role names are scanned
        // for the exact text "admin", case sensitive.
        if (user == null) {
            return false;
        }
        if (user.roles != null && user.roles.size() > 0) {
            for (Role role : user.roles) {
                if (role.role.equals("admin")) {
                    return true;
                }
            }
        }
        return false;
    }

    public int requestUpdateSessionAndLogin(User user) {
        //双重保证，防止两个登录把同一个sessionid的会话结束调
        try {
            // The flag is raised for the whole logon, and the finally block clears it even when
            // logonServer throws. This keeps doAutoLogon and msgArrival from starting a parallel
            // logon in between.
            isDoLogoning  = true;
            return logonServer(user);
        }finally {
            isDoLogoning = false;
        }
    }
    
    /**
     * @Description: 查询配置信息
     */
    public void queryConfig(){
        try {
            // With no user the id -1 is formatted into the URL, so the request is still sent.
            HttpRequest request = HttpRequest.get(String.format(ServerApiV1.USER_CONFIG,null==user?-1:user.id));
            request.contentType("application/json");
            request.header("Cookie", cookie);
            int rcode = request.code();
            String rbody = request.body();
            VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", ServerApiV1.USER_CONFIG, "[]", rcode, rbody));
            if (rcode == 200) {
                if (rcode == 200) {
                    JSONObject obj = new JSONObject(rbody);
                    // optInt returns 0 when storySubmitPeriod is absent, so the span becomes 0 in
                    // that case. A parse or network error is only logged, and the previous span
                    // stays.
                    SHARE_SPAN_TIME = obj.optInt("storySubmitPeriod");
                }
            }
        } catch (Exception e) {
            VLog.e(TAG,e);
        }
   
    }
    
    /**
     * @Description: 用户注册
     * @param user
     * @return
     */
    public int registerUser(User user) {
        // 执行查询
        HttpRequest request = HttpRequest.post(ServerApiV1.USER_OPT);
        request.contentType("application/json");
        request.header("Cookie", cookie);
        try {
            // The whole User is serialized by Jackson as the request body.
            String param = omapper.writeValueAsString(user);
            request.send(param);
            int rcode = request.code();
            String rbody = request.body();
            VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", ServerApiV1.USER_OPT, param, rcode, rbody));
            // Success needs HTTP 200 plus a returned user with a positive id. That user becomes
            // the current user and is inserted into the database, but it is not marked logged on.
            // A 200 with a missing or non-positive id falls through to -1. Any other code is
            // mapped by handleErrRsp. Exceptions are logged and also give -1.
            if (rcode == 200) {
                User tuser = omapper.readValue(rbody, User.class);
                if (tuser != null && tuser.id > 0) {
                    this.user = tuser;
                    userDao.insert(this.user);
                    return 0;
                }
            }else{
                return ServerUtils.handleErrRsp(rbody);
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        return -1;
    }

    /**使用邮箱注册用户
     * @param user
     * @return
     */
    public int registerUserByEmail(User user) {
        // 执行查询
        HttpRequest request = HttpRequest.post(ServerApiV1.USER_EAMIL_OPT);
        request.contentType("application/json");
        request.header("Cookie", cookie);
        try {
            // Same flow and result codes as registerUser; only the endpoint differs.
            String param = omapper.writeValueAsString(user);
            request.send(param);
            int rcode = request.code();
            String rbody = request.body();
            VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s", ServerApiV1.USER_EAMIL_OPT, param, rbody));
            if (rcode == 200) {
                User tuser = omapper.readValue(rbody, User.class);
                if (tuser != null && tuser.id > 0) {
                    this.user = tuser;
                    userDao.insert(this.user);
                    return 0;
                }
            }else{
                return ServerUtils.handleErrRsp(rbody);
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        return -1;
    }

    /**
     * @Description: 更新用户信息
     * @param user
     * @return
     */
    public int updateUser(User user) {
        // 执行查询
        HttpRequest request = HttpRequest.put(ServerApiV1.USER_OPT);
        request.contentType("application/json");
        request.header("Cookie", cookie);
        try {
            // Only the server copy changes: neither this.user nor the local database is touched.
            // The result is 0 on 200, the handleErrRsp code otherwise, and -1 on an exception.
            String param = omapper.writeValueAsString(user);
            request.send(param);
            int rcode = request.code();
            String rbody = request.body();
            VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s", ServerApiV1.USER_OPT, param, rcode));
            if (rcode == 200) {
                return 0;
            }
            return ServerUtils.handleErrRsp(rbody);
        } catch (Exception e) {
            VLog.e(TAG, e);
            return -1;
        }
    }
    /**
     * @Description: 重置邮箱密码
     * @param resetEmail
     * @param newPwd
     * @return
     */
    public int resetEmailPwd(String resetEmail, String newPwd, String lang, String code) {
        HttpRequest request = HttpRequest.post(ServerApiV1.USER_PWD_RESET_EMAIL);
        request.contentType("application/json");
        request.header("Cookie", cookie);
        try {
            // The body carries email, new password, language and verification code. The log line
            // records only the email and the response.
            JSONObject jobject = new JSONObject();
            jobject.put("email", resetEmail);
            jobject.put("password", newPwd);
            jobject.put("language", lang);
            jobject.put("vcode", code);
            String param = jobject.toString();
            request.send(param);
            int rcode = request.code();
            String rbody = request.body();
            VLog.v(TAG,
                    String.format("url:%s|param:%s|rsp:%s|rbody:%s", ServerApiV1.USER_PWD_RESET_EMAIL, resetEmail, rcode,
                            rbody));
            if (rcode == 200) {
                return 0;
            }
            return ServerUtils.handleErrRsp(rbody);
        } catch (Exception e) {
            // Exceptions return -1 without being logged.
            return -1;
        }
    }

    /**
     * @Description: 重置密码
     * @param resetPhoneNo
     * @param newPwd
     * @param vcode
     * @return
     */
    public int resetUserPwd(String resetPhoneNo, String newPwd, String vcode) {
        // 执行查询
        HttpRequest request = HttpRequest.post(ServerApiV1.USER_PWD_RESET);
        request.contentType("application/json");
        request.header("Cookie", cookie);
        try {
            // The body carries phoneNo, pwd and vcode. The log records only the phone number, code
            // and body.
            JSONObject jobject = new JSONObject();
            jobject.put("phoneNo", resetPhoneNo);
            jobject.put("pwd", newPwd);
            jobject.put("vcode", vcode);
            String param = jobject.toString();
            request.send(param);
            int rcode = request.code();
            String rbody = request.body();
            VLog.v(TAG,
                    String.format("url:%s|param:%s|rsp:%s|rbody:%s", ServerApiV1.USER_PWD_RESET, resetPhoneNo, rcode, rbody));
            if (rcode == 200) {
                return 0;
            }
            return ServerUtils.handleErrRsp(rbody);
        } catch (Exception e) {
            return -1;
        }
    }

    // 登录服务器并保存会话cookie
    public int logonServer(User user) {
        // In a custom build this returns 0 at once. No request is sent, and cookie and user stay
        // unchanged.
        if(GlobalConfig.isCustomJac){
            return 0;
        }

        // Everything below runs under logonLock, so two logons never interleave their updates to
        // cookie, user and the database row.
        synchronized (logonLock) {
            HttpRequest request;
            try {
                request = HttpRequest.post(ServerApiV1.SERVER_LOGIN);
                request.contentType("application/x-www-form-urlencoded");
                // 必须带这几个参数:pcode、from、username、password、client
                Map<String, String> params = new HashMap<>();
                params.put("username", user.loginName);
                params.put("password", user.plainPassword);
                params.put("pcode", "0x100A");
                params.put("client", "app");
                params.put("from", "6");
                request.form(params);

                int rcode = request.code();
                String rbody = request.body();
                VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s", ServerApiV1.SERVER_LOGIN, user.loginName, rcode));
                if (rcode == 200) {
                    try {
                        JSONObject json = new JSONObject(rbody);
                        // error_code 0 marks success. error_info is itself a JSON string, so it is
                        // parsed a second time to read the session fields.
                        int error_code = json.optInt("error_code");
                        if (error_code == 0) {
                            JSONObject json1 = new JSONObject(json.optString("error_info"));
                            // session_timeout comes in seconds; for example "1800" gives 1800000
                            // ms. getString throws when the key is missing, and the outer catch
                            // then returns 7340032.
                            LOGON_SESSION_TIMEOUT = Integer.valueOf(json1.getString("session_timeout")) * 1000L;
                            // The cookie is rebuilt as JSESSIONID=<session>. Every later request
                            // reads this field for its Cookie header.
                            this.cookie = "JSESSIONID=" + json1.optString("session");
                            // The caller's object becomes the current user. serverUserId copies
                            // the id set on the line above, because user and this.user are now the
                            // same object.
                            this.user = user;
                            this.user.id = json.optInt("user_id");
                            this.user.serverUserId = user.id;
                            this.user.isLogon = true;
                            this.user.isManualLogout = false;
                            // This refresh stamp is what the request listener measures against
                            // LOGON_SESSION_TIMEOUT.
                            this.user.lastSessionRefreshData = System.currentTimeMillis();
                            // 保存用户信息
                            User tempUser = userDao.queryByLoginName(this.user.loginName);
                            if (tempUser != null) {
                                tempUser.lastLoginDate = this.user.lastLoginDate;
                                tempUser.isManualLogout = this.user.isManualLogout;
                                tempUser.plainPassword = this.user.plainPassword;
                                userDao.update(tempUser);
                                this.user.localCoverPath = tempUser.localCoverPath;
                            }else {
                                userDao.insert(this.user);
                            }
                            // After a successful logon the update-version info is refreshed
                            // asynchronously.
                            AppLib.getInstance().updateMgr.asynUpdateAllUpdateVerInfo(true);
                        }else{
                            // A nonzero error_code returns 65541 and leaves cookie and user as
                            // they were.
                            return 65541;
                        }
                    } catch (Exception e) {
                        VLog.e(TAG,e);
                        return 7340032;
                    }
                }
            } catch (Exception e) {
                VLog.e(TAG,e);
                return 7340032;
            }
            return 0;
        }
    }

    /***********
     * 举报用户
     * @param userId
     * @return
     */
    public boolean reportUser(long userId){
        // 执行查询
        HttpRequest request = HttpRequest.post(String.format(ServerApiV1.USER_REPORT_OPT,""));
        // The report URL is formatted with an empty string. The body sends the user id with type
        // 1. Only HTTP 200 gives true; for other codes handleErrRsp runs but its result is
        // dropped.
        request.contentType("application/json");
        request.header("Cookie", cookie);
        try {
            JSONObject param=new JSONObject();
            param.put("id",userId);
            param.put("type",1);
            request.send(param.toString());
            int rcode = request.code();
            String rbody = request.body();
            VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", ServerApiV1.USER_REPORT_OPT, userId, rcode, rbody));

            if (rcode == 200) {
                return true;
            }
            ServerUtils.handleErrRsp(rbody);
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        return false;
    }

    public User queryUserById(long userId) {
        // 执行查询
        User user = new User();
        // A new User is always returned, with at least the requested id set. When the response is
        // not 200 or fails to parse, the remaining fields keep their defaults. The caller's
        // objects are never modified.
        HttpRequest request = HttpRequest.get(String.format(ServerApiV1.USER_QUERY_OPT, userId));
        request.contentType("application/json");
        request.header("Cookie", cookie);
        user.id = userId;

        int rcode = request.code();
        String rbody = request.body();
        VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", ServerApiV1.USER_QUERY_OPT, user.id, rcode, rbody));
        if (rcode == 200) {
            try {
                JSONObject json = new JSONObject(rbody);
                // removeNull normalizes the optString results before they are stored.
                user.nickName = StringUtils.removeNull(json.optString("name"));
                user.loginName = StringUtils.removeNull(json.optString("loginName"));
                user.location = StringUtils.removeNull(json.optString("location"));
                user.sex = json.optInt("sex");
                user.phoneNo = StringUtils.removeNull(json.optString("phoneNo"));
                user.temporaryContact = StringUtils.removeNull(json.optString("temporaryContact"));
                user.des = StringUtils.removeNull(json.optString("des"));
                user.coverPath = StringUtils.removeNull(json.optString("coverPath"));
                user.backgroundPath = StringUtils.removeNull(json.optString("backgroundPath"));
                // When lastLoginDate is absent the current time is used instead.
                user.lastLoginDate = json.optLong("lastLoginDate", System.currentTimeMillis());
                user.points = json.optInt("points");
                user.fromWhere = json.optInt("fromWhere");
                user.attentionType = json.optInt("attentionType");
                user.status = json.optInt("status");
                user.lockTime = json.optLong("lockTime");
                //绑定第三方信息
                if(json.has("bindAccount")){
                    JSONObject bindAcount = json.getJSONObject("bindAccount");
                    user.bindAccount = omapper.readValue(bindAcount.toString(), BindAccount.class);
                }
                //处理擅长
                JSONArray desigJary = json.optJSONArray("designation");
                if (desigJary != null && desigJary.length() > 0) {
                    List<Designation> desigList = new ArrayList<Designation>();
                    for (int i = 0; i < desigJary.length(); i++) {
                        JSONObject desigJobj = desigJary.getJSONObject(i);
                        Designation designation = new Designation();
                        designation.id = desigJobj.optInt("id", -1);
                        designation.type = desigJobj.optInt("type", -1);
                        designation.des = desigJobj.optString("des");
                        desigList.add(designation);
                    }
                    user.designation = desigList;
                }
                //处理身份
                JSONArray roleJary = json.optJSONArray("roles");
                if (roleJary != null && roleJary.length() > 0) {
                    // Roles are gathered into a HashSet. Entries without an id get -1.
                    Set<Role> roleList = new HashSet<Role>();
                    for (int i = 0; i < roleJary.length(); i++) {
                        JSONObject roleJobj = roleJary.getJSONObject(i);
                        Role role = new Role();
                        role.id = roleJobj.optLong("id", -1);
                        role.role = roleJobj.optString("role");
                        role.roleDes = roleJobj.optString("roleDes");
                        roleList.add(role);
                    }
                    user.roles = roleList;
                }
                //积分数据
                JSONObject points = json.optJSONObject("pointsObj");
                // The pointsObj object replaces user.point through updateUserPointByJson. A parse
                // failure at any step is only logged, and the fields filled before it are kept.
                updateUserPointByJson(points, user);
                // grade is mapped with Jackson only when the key is present and holds an object.
                if (json.has("grade")) {
                    JSONObject gradeInfo = json.optJSONObject("grade");
                    if(gradeInfo!=null) {
                        GradeInfo grade = omapper.readValue(gradeInfo.toString(), GradeInfo.class);
                        user.grade = grade;
                    }
                }
            } catch (Exception e) {
                VLog.e(TAG,e);
            }
        }else{
            ServerUtils.handleErrRsp(rbody);
        }
        return user;
    }
    
    
    public User queryUser(User user) throws Exception {
        // 执行查询
        HttpRequest request = HttpRequest.get(String.format(ServerApiV1.USER_QUERY_OPT, user.id));
        request.contentType("application/json");
        request.header("Cookie", cookie);

        int rcode = request.code();
        String rbody = request.body();
        VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s", ServerApiV1.USER_QUERY_OPT, user.id, rcode));
        if (rcode == 200) {
            try {
                JSONObject json = new JSONObject(rbody);
                user.nickName = StringUtils.removeNull(json.optString("name"));
                user.loginName = StringUtils.removeNull(json.optString("loginName"));
                user.location = StringUtils.removeNull(json.optString("location"));
                user.sex = json.optInt("sex");
                user.phoneNo = StringUtils.removeNull(json.optString("phoneNo"));
                user.temporaryContact = StringUtils.removeNull(json.optString("temporaryContact"));
                user.des = StringUtils.removeNull(json.optString("des"));
                user.coverPath = StringUtils.removeNull(json.optString("coverPath"));
                user.backgroundPath = StringUtils.removeNull(json.optString("backgroundPath"));
                user.lastLoginDate = json.optLong("lastLoginDate", System.currentTimeMillis());
                user.points = json.optInt("points");
                user.fromWhere = json.optInt("fromWhere");
                user.loginDays = json.optInt("loginDays");
                user.status = json.optInt("status");
                user.lockTime = json.optLong("lockTime");
                //绑定第三方信息
                if(json.has("bindAccount")){
                    JSONObject bindAcount = json.getJSONObject("bindAccount");
                    user.bindAccount = omapper.readValue(bindAcount.toString(), BindAccount.class);
                }
                //处理擅长
                JSONArray desigJary = json.optJSONArray("designation");
                if (desigJary != null && desigJary.length() > 0) {
                    List<Designation> desigList = new ArrayList<Designation>();
                    for (int i = 0; i < desigJary.length(); i++) {
                        JSONObject desigJobj = desigJary.getJSONObject(i);
                        Designation designation = new Designation();
                        designation.id = desigJobj.optInt("id", -1);
                        designation.type = desigJobj.optInt("type", -1);
                        designation.des = desigJobj.optString("des");
                        desigList.add(designation);
                    }
                    user.designation = desigList;
                }

                user.cloudName = json.optString("cloudName");
                user.cloudPassword = json.optString("cloudPassword");

                //处理身份
                JSONArray roleJary = json.optJSONArray("roles");
                if (roleJary != null && roleJary.length() > 0) {
                    Set<Role> roleList = new HashSet<Role>();
                    for (int i = 0; i < roleJary.length(); i++) {
                        JSONObject roleJobj = roleJary.getJSONObject(i);
                        Role role = new Role();
                        role.id = roleJobj.optLong("id", -1);
                        role.role = roleJobj.optString("role");
                        role.roleDes = roleJobj.optString("roleDes");
                        roleList.add(role);
                    }
                    user.roles = roleList;
                }
                //积分数据
                JSONObject points = json.optJSONObject("pointsObj");
                updateUserPointByJson(points, user);
                if (json.has("grade")) {
                    JSONObject gradeInfo = json.optJSONObject("grade");
                    if(gradeInfo!=null) {
                        GradeInfo grade = omapper.readValue(gradeInfo.toString(), GradeInfo.class);
                        user.grade = grade;
                    }
                }
            } catch (Exception e) {
                VLog.e(TAG,e);
            }
        }else{
            ServerUtils.handleErrRsp(rbody);
            // The handleErrRsp result is not returned, so callers only see this exception.
            throw new Exception("queryUser info failed");
        }
        return user;
    }
    

    public int logoutServer() {
        HttpRequest request = HttpRequest.get(ServerApiV1.SERVER_LOGOUT);
        request.contentType("application/json");
        request.header("Cookie", cookie);

        int rcode = request.code();
        VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s", ServerApiV1.SERVER_LOGOUT, "[]", rcode));
        // A 302 counts as success as well as a 200. The user is marked manually logged out and
        // persisted, and that flag stops the request listener from logging in again automatically.
        // The cookie itself is left as it is.
        if (rcode == 200 || rcode == 302) {
            user.isLogon = false;
            user.isManualLogout = true;
            userDao.update(user);

            // Observers hear about the logout, and feedback data is reinitialized for the next
            // account.
            notifyMessage(GlobalMsgID.SVR_USER_LOGOUT, null);
            //重新初始化反馈数据
            fbMgr.reInitData();
            return 0;
        }
        // Any other code returns -1 and leaves the user logged on.
        return -1;
    }

    public int requestVertifyCode(String phoneNo) {
        // The phone number is formatted into the URL; the code itself is sent out by the server.
        // The result is 0 on 200, otherwise the handleErrRsp code.
        HttpRequest request = HttpRequest.get(String.format(ServerApiV1.USER_VCODE_QUERY, phoneNo));
        request.contentType("application/json");
        request.header("Cookie", cookie);

        int rcode = request.code();
        String rbody = request.body();
        VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", ServerApiV1.USER_VCODE_QUERY, phoneNo, rcode, rbody));
        if (rcode == 200) {
            return 0;
        }else{
            return ServerUtils.handleErrRsp(rbody);
        }
    }

    /**
     * @Description: 提交反馈相关统计数据
     */
    public int submitFeedbackStatis() {
        try {
            // Up to three uploads run in order: client info, device list, module state. The first
            // step that fails returns its code and stops the rest. isAlreadyFeedback is set only
            // when all three return 0.
            TerminalClient termClient = this.getTerminalClient();
            // An empty IMEI skips the client upload with a warning, but the device steps still
            // run.
            if(!StringUtils.isEmpty(termClient.imei)){
                // 执行查询
                HttpRequest request = HttpRequest.post(String.format(ServerApiV1.TERMINAL_CLIENT_OPT,""));
                request.contentType("application/json");
                request.header("Cookie", cookie);
                request.send(omapper.writeValueAsString(termClient));
                int rcode = request.code();
                String rbody = request.body();
                VLog.v(TAG, String.format("url:%s|rsp:%s", ServerApiV1.TERMINAL_CLIENT_OPT,
                    String.format(" rbody:%s rcode:%d",rbody,rcode)));
                if (rcode != 200) {
                    return ServerUtils.handleErrRsp(rbody);
                }
            }
            else{
                VLog.w(TAG, "the client's imei is null");   
            }
            
            int res = submitDeviceListInfo();
            if(res != 0){
                return res;
            }
            
            res = submitDeviceModuleStatus();
            if(res != 0){
                return res;
            }
            
            isAlreadyFeedback = true;
        } catch (Exception e) {
            VLog.e(TAG, e);
            return -1;
        }
        return 0;
    }
    
    public int submitDevinfo( Device device) {
        try {
            // Posts one device. A non-200 response returns the raw HTTP code rather than a
            // handleErrRsp result. Exceptions are logged and the method still returns 0.
            TerminalDevice tmpTermDev = getTerminalDevice(device);
            // 执行查询
            HttpRequest request = HttpRequest.post(String.format(ServerApiV1.TERMINAL_DEVICE_OPT, ""));
            request.contentType("application/json");
            request.header("Cookie", cookie);
            request.send(omapper.writeValueAsString(tmpTermDev));
            int rcode = request.code();
            String rbody = request.body();
            VLog.w(TAG, String.format("url:%s|param:%s|rsp:%s", ServerApiV1.TERMINAL_DEVICE_OPT, omapper.writeValueAsString(tmpTermDev),
                rcode+", "+rbody));
            if (rcode != 200) {
                return rcode;
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        return 0;
    }

    private TerminalDevice getTerminalDevice(Device dev) {
        // Builds the upload record for a single device. It writes to termClient, so
        // getTerminalClient must have run before.
        TerminalDevice tmpTermDev = new TerminalDevice();
        tmpTermDev.uuid = dev.devUuid;
        tmpTermDev.version = dev.version;
        tmpTermDev.runTime = dev.runTime;
        tmpTermDev.macAddr = dev.macAddr;
        tmpTermDev.name = dev.deviceName;
        tmpTermDev.user = user;
        tmpTermDev.orderNum = dev.orderNum;
        tmpTermDev.testDate = dev.testDate;
        tmpTermDev.sn = dev.sn;
        termClient.language = LanguageMgr.getAppLanStr();
        // A product entry is attached only when the device reports a model; the device type is
        // copied along with it.
        if(tmpTermDev.product==null){
            if(!StringUtils.isEmpty(dev.model)){
                tmpTermDev.product = new Product();
                tmpTermDev.product.innerName = dev.model;
                tmpTermDev.product.type = dev.devType;
            }
            else{
                VLog.w(TAG, "the device's model is null."+tmpTermDev.macAddr);
            }
        }
        // The user's location wins, with each "·" turned into "/"; for example "广东·深圳" becomes
        // "广东/深圳". Without one, the GPS province and city, joined by "/", are used if available.
        if (user != null && !StringUtils.isEmpty(user.location)) {
            tmpTermDev.location = user.location;
            if (tmpTermDev.location.indexOf("·") != -1) {
                tmpTermDev.location = tmpTermDev.location.replaceAll("·", "/");
            }
        }
        else {
            VLocationInfo nowLocal = AppLib.getInstance().gpsMgr.getLocation(5);
            if (nowLocal != null && !StringUtils.isEmpty(nowLocal.getProvinceAndCityAdress("/"))) {
                tmpTermDev.location = nowLocal.getProvinceAndCityAdress("/");
            }
        }
        return tmpTermDev;
    }
    
    private int submitDeviceListInfo() {
        try {
            // An empty list counts as success, but it does not set the sent flag.
            ArrayList<TerminalDevice> termDevs = getTerminalDevices();
            if(termDevs == null || termDevs.isEmpty()){
                return 0;
            }
            HttpRequest request;
            boolean isPostSuccess = true;
            int result = 0;
            for(TerminalDevice tmpTermDev:termDevs){
                VLog.w(TAG, "tmpTerminalDev:"+tmpTermDev);
                // 执行查询
                request = HttpRequest.post(String.format(ServerApiV1.TERMINAL_DEVICE_OPT,""));
                request.contentType("application/json");
                request.header("Cookie", cookie);
                request.send(omapper.writeValueAsString(tmpTermDev));
                int rcode = request.code();
                String rbody = request.body();
                VLog.w(TAG, String.format("url:%s|param:%s|rsp:%s", ServerApiV1.TERMINAL_DEVICE_OPT, omapper.writeValueAsString(tmpTermDev),
                    rcode+", "+rbody));
                // A failure does not stop the loop, and every device is still posted. result keeps
                // the handleErrRsp code of the last failure, and the sent flag is set only when
                // every post returned 200.
                if (rcode != 200) {
                    isPostSuccess = false;
                    result = ServerUtils.handleErrRsp(rbody);
                }
            }
            if(isPostSuccess){
                isAlreadySendDeviceInofListToServer = true;   
            }else{
                return result;
            }
        } catch (Exception e) {
            // Exceptions return -1 without logging.
            return -1;
        }
        return 0;
    };
    
    /**
     * @Description: 提交设备各模块故障状态
     */
    public int submitDeviceModuleStatus(){
        try {
            ArrayList<DeviceModuleState> termDevsModuleStatus = getTerminalDevicesModuleStatus();
            if(termDevsModuleStatus == null || termDevsModuleStatus.isEmpty()){
                return 0;
            }
            //暂时只上报最近连接设备状态
            DeviceModuleState termDevModuleStatus = termDevsModuleStatus.get(0);
            // 执行查询
            HttpRequest request = HttpRequest.post(String.format(ServerApiV1.TERMINAL_DEVICE_STATUS,""));
            request.contentType("application/json");
            request.header("Cookie", cookie);
            request.send(termDevModuleStatus.getSendString());
            int rcode = request.code();
            String rbody = request.body();
            VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", ServerApiV1.TERMINAL_DEVICE_STATUS, termDevModuleStatus.getSendString(), rcode, rbody));
            // A non-200 response returns the handleErrRsp code and does not set the sent flag.
            if (rcode != 200) {
                return ServerUtils.handleErrRsp(rbody);
            }
            isAlreadySendDeviceModuleInfoToServer = true;
        } catch (Exception e) {
            VLog.e(TAG, e);
            return -1;
        }
        return 0;
    }
    
    public Map<String, List<String>> querryDevsAlarmInfos() {
        Map<String, List<String>> tempInfos = new HashMap<String, List<String>>();
        List<Device> devs = AppLib.getInstance().devMgr.getDevs();
        // The loop runs over a copy, so changes to the manager's list during the requests do not
        // affect it.
        List<Device> temDevs = new ArrayList<Device>();
        temDevs.addAll(devs);
        for (Device dev : temDevs) {
            List<String> aInfos = new ArrayList<String>();
            // 执行查询
            HttpRequest request = HttpRequest.get(String.format(ServerApiV1.SERVER_QUERRY_ALARM_INFO, dev.devUuid,LanguageMgr.getAppLanStr()));
            request.contentType("application/json");
            request.header("Cookie", cookie);
            int rcode = request.code();
            String rbody = request.body();
            VLog.v(TAG,
                String.format("url:%s|param:%s|rsp:%s|rbody:%s", ServerApiV1.SERVER_QUERRY_ALARM_INFO, dev.devUuid, rcode, rbody));
            if (rcode == 200) {
                try {
                    JSONObject json = new JSONObject(rbody);
                    // Every value of the response object is read as a String, and empty ones are
                    // skipped. For example {"a":"x","b":""} gives ["x"].
                    Iterator<String> iterator = json.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        String info = (String) json.get(key);
                        VLog.v(TAG, "info=" + info);
                        if (!StringUtils.isEmpty(info)) {
                            aInfos.add(info);
                        }
                    }
                } catch (JSONException e) {
                    VLog.e(TAG, e);
                }
                
            }
            // Devices without any non-empty alarm text are left out of the result.
            if (aInfos.size() > 0) {
                tempInfos.put(dev.devUuid, aInfos);
            }
        }
        // The shared map is cleared and refilled only after every device has been queried. Until
        // then readers still see the previous contents.
        devModuleAlarmInfos.clear();
        devModuleAlarmInfos.putAll(tempInfos);
        return devModuleAlarmInfos;
    }
    
    public TerminalClient getTerminalClient() {
        // The client record is built once, and its identity fields are fixed from then on. The
        // user reference stored here is the one current at that moment.
        if (termClient == null) {
            termClient = new TerminalClient();
            termClient.type = phoneMgr.isTablet() ? 1 : 0;
            termClient.imei = phoneMgr.getImei();
            termClient.model = phoneMgr.getModelName();
            termClient.systemInfo = phoneMgr.getSystemVerInfo();
            termClient.appUseCount = AppLib.getInstance().configMgr.config.appUseTimes;
            termClient.crashNum = AppLib.getInstance().configMgr.config.crashNum;
            termClient.appVersion = AppLib.getInstance().appVer;
            termClient.user = user;
            termClient.sysType = 0;
            termClient.language = LanguageMgr.getAppLanStr();
        }
        // Location is recomputed on every call: the user's location with "·" turned into "/", else
        // the GPS province and city when available.
        if (user != null && !StringUtils.isEmpty(user.location)) {
            termClient.location = user.location;
            if (termClient.location.indexOf("·") != -1) {
                termClient.location = termClient.location.replaceAll("·", "/");
            }
        }
        else {
            VLocationInfo nowLocal = AppLib.getInstance().gpsMgr.getLocation(5);
            if (nowLocal != null && !StringUtils.isEmpty(nowLocal.getProvinceAndCityAdress("/"))) {
                termClient.location = nowLocal.getProvinceAndCityAdress("/");
            }
        }
        // The stored running time is in milliseconds and is converted to seconds; 125000 becomes
        // 125.
        termClient.useTime = (Long) VParams.getParam("app_last_running_time_taglong", 0L) / 1000L; // 毫秒转秒
        return termClient;
    }
    
    
    public ArrayList<TerminalDevice> getTerminalDevices() {
        ArrayList<TerminalDevice> termDevs = new ArrayList<TerminalDevice>();
        List<Device> devs = AppLib.getInstance().devMgr.getDevs();
        VLog.w(TAG, "devs：" +devs.toString());
        
        for(Device dev:devs){
            // A device is included if it was the last logged in. Otherwise isHasVodDev decides;
            // that call is only evaluated for devices that were not the last logged in.
            if(!dev.isLastLogin && !dev.isHasVodDev()){
                continue;
            }
            TerminalDevice tmpTermDev = new TerminalDevice();
            termDevs.add(tmpTermDev);
            tmpTermDev.uuid = dev.devUuid;
            tmpTermDev.version = dev.version;
            tmpTermDev.runTime = dev.runTime;
            tmpTermDev.macAddr = dev.macAddr;
            tmpTermDev.name = dev.deviceName;
            tmpTermDev.user = user;
            tmpTermDev.orderNum = dev.orderNum;
            tmpTermDev.testDate = dev.testDate;
            tmpTermDev.sn = dev.sn;
            // termClient is written here, so getTerminalClient must already have created it when
            // any device qualifies.
            termClient.language = LanguageMgr.getAppLanStr();
            if(tmpTermDev.product==null){
                if(!StringUtils.isEmpty(dev.model)){
                    tmpTermDev.product = new Product();
                    tmpTermDev.product.innerName = dev.model;
                    tmpTermDev.product.type = dev.devType;
                }
                else{
                    VLog.w(TAG, "the device's model is null."+tmpTermDev.macAddr);
                }
            }
            if (user != null && !StringUtils.isEmpty(user.location)) {
                tmpTermDev.location = user.location;
                if (tmpTermDev.location.indexOf("·") != -1) {
                    tmpTermDev.location = tmpTermDev.location.replaceAll("·", "/");
                }
            }
            else {
                VLocationInfo nowLocal = AppLib.getInstance().gpsMgr.getLocation(5);
                if (nowLocal != null && !StringUtils.isEmpty(nowLocal.getProvinceAndCityAdress("/"))) {
                    tmpTermDev.location = nowLocal.getProvinceAndCityAdress("/");
                }
            }
        }
        return termDevs;
    }
    
    /**
     * @Description: 获取各设备模块故障状态信息
     * @return
     */
    public ArrayList<DeviceModuleState> getTerminalDevicesModuleStatus() {
        ArrayList<DeviceModuleState> termDevsModuleStatus = new ArrayList<DeviceModuleState>();
        List<Device> devs = AppLib.getInstance().devMgr.getDevs();
        for(Device dev:devs){
            // Only devices marked last logged in that have non-empty module state JSON are kept.
            if(!dev.isLastLogin || StringUtils.isEmpty(dev.moduleState.getJsonStr())){
                continue;
            }
            // The uuid is written into the device's own moduleState object, and that same object
            // is added to the list, not a copy.
            dev.moduleState.uuid = dev.devUuid;
            termDevsModuleStatus.add(dev.moduleState); 
        }
    
        return termDevsModuleStatus;
    }      

    
    public void queryAllDeviceAutoReportStatus(){
        // isHasVodDev runs once per device on a snapshot of the list. Its return values are
        // discarded, so the loop matters only for whatever that call does to each device.
        List<Device> devs = AppLib.getInstance().devMgr.getDevs();
        List<Device> temDevs = new ArrayList<Device>();
        temDevs.addAll(devs);            
        for(Device dev:temDevs){
            dev.isHasVodDev();      
        }             
    }
    
    /**
     * Synchronized on this service. It returns at once while requestUpdateSessionAndLogin is
     * running.
     */
    private synchronized void doAutoLogon() {
        if(isDoLogoning){
            return;
        }

        // With no stored user, a placeholder is logged in under the configured thirdPackageName
        // and a fixed password.
        if(user == null){
            user = new User();
            user.loginName = GlobalConfig.thirdPackageName;
            user.plainPassword = "123456";
        }
        // A worker starts only when none is running and the user is not logged on.
        if(!isAutoLogon && !user.isLogon){
            isAutoLogon = true;
            new VRunnable("doAutoLogon()") {
                @Override
                public void vrun(){
                    requestUpdateSessionAndLogin(user);
                    // In a custom build logonServer returns before its own update refresh, so the
                    // update refresh is triggered here instead.
                    if (GlobalConfig.isCustomJac) {
                        AppLib.getInstance().updateMgr.asynUpdateAllUpdateVerInfo(true);
                    }
                }

                @Override
                protected void onEnd() {
                    // Clearing the flag when the worker ends allows later attempts, such as those
                    // scheduled by msgArrival.
                    isAutoLogon = false;
                }
            }.start();
        }   
    }
    public void updateUserAvatar(final User userInfo,final boolean isAlways) {
        // Without a remote cover path nothing happens. Otherwise the image is downloaded to the
        // user's default local cover path on a pool thread.
        if(StringUtils.isEmpty(userInfo.coverPath)){
            return;
        }
        final File coverFile = new File(userInfo.getLocalDftCoverPath());

        DownloadProgressListener listener = new DownloadProgressListener() {
            
            @Override
            public void onStopped(String fileFullName) {
            }
            
            @Override
            public void onStart(long fileSize) {
            }
            
            @Override
            public boolean isInterrupt() {
                return false;
            }
            
            @Override
            public void onFinish(String fileFullName) {
                // On completion the local path is recorded, the row is updated and observers get
                // the changed user. A download error deletes the partial file.
                userInfo.localCoverPath = userInfo.getLocalDftCoverPath();
                userDao.update(userInfo);
                notifyMessage(GlobalMsgID.SVR_USER_AVATAR_CHANGED, userInfo);
            }
            
            @Override
            public void onDownloadSize(long downSize) {
            }
            
            @Override
            public void onDownError(TransportException e) {
                FileUtils.deleteFile(coverFile.getAbsolutePath());
            }
        };
        VThreadPool.start(new VRunnable("download_user_cover_thread") {
            @Override
            public void vrun(){
                try {
                    HttpDownloader httpDownloader = new HttpDownloader();
                    // An IOException from the downloader is dropped without logging.
                    httpDownloader.downloadFile(userInfo.coverPath, coverFile, listener, false);
                } catch (IOException e) {
                }
            }
        });
    }
    public void updateUserAvatar(final User userInfo) {
        // Same as the two-argument form with isAlways set to false.
        updateUserAvatar(userInfo,false);
    }
    /**
     * 更新用户积分数据
     *
     * @param user  需要更新的用户
     * @return
     */
    public int updateUserPoints(User user) {
        // 执行查询
        HttpRequest request = HttpRequest.post(ServerApiV1.USER_POINT_UPDATE);
        request.contentType("application/json");
        request.header("Cookie", cookie);
        try {
            JSONObject jobject=new JSONObject();
            // A third-party account (authType above 0) sends its uid as svr_token. Otherwise the
            // plain password is sent.
            if (user.authType>0){
                jobject.put("svr_token",user.uid);
            }else {
                jobject.put("svr_token",user.plainPassword);
            }
            String param = jobject.toString();
            request.send(param);
            int rcode = request.code();
            String rbody = request.body();
            VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s", ServerApiV1.USER_POINT_UPDATE, user.loginName, rbody));
            if (rcode == 200) {
                JSONObject json = new JSONObject(rbody);
                // Points from the response replace user.point. When the target is the current
                // user, that user's point object is replaced as well. The result is 0 on 200 and
                // -1 otherwise or on any exception.
                updateUserPointByJson(json,user);
                if (user.loginName.equals(getUser().loginName)) {
                    getUser().point = user.point;
                }
                return 0;
            }
        } catch (Exception e) {
            VLog.e(TAG,e);
        }
        return -1;
    }

    private void updateUserPointByJson(JSONObject json, User user) {
        // Always builds a new Points object. Keys missing from the JSON become 0 through optLong
        // and optInt, and the user's previous point object is replaced.
        Points points =  new Points();
        points.id = json.optLong("id");
        points.totalPoints = json.optInt("totalPoints");
        points.lastSyncPoints = json.optInt("lastSyncPoints");
        points.lastWeekPoints = json.optInt("lastWeekPoints");
        points.curWeekPoints = json.optInt("curWeekPoints");
        points.curWeekSort = json.optInt("curWeekSort");
        user.point = points;
    }

    /**
     * 解除绑定第三方账号
     *
     * @param thridType  第三方账号类型
     * @return
     */
    public boolean unbindThirdAccount(int thridType) {
        HttpRequest request = HttpRequest.get(String.format(ServerApiV1.USER_THIRD_ACCOUNT_UNBIND, thridType));
        request.contentType("application/json");
        request.header("Cookie", cookie);
        // True exactly when the server answers 200. The body is only logged.
        int rcode = request.code();
        String rbody = request.body();
        VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s", ServerApiV1.USER_OPT, "[]", rbody));
        return rcode == 200;
    }


    /**
     * 绑定第三方账号
     *
     * @param thirdType  第三方账号类型
     * @param uid 第三方授权账号
     * @return
     */
    public boolean bindThirdAccount(String uid, int thirdType) {
        // 执行查询
        HttpRequest request = HttpRequest.get(String.format(ServerApiV1.USER_THIRD_ACCOUNT_BIND, uid+"/"+thirdType));
        // uid and type are joined into the path as "uid/type"; for example "abc" with type 2 gives
        // "abc/2". True only on 200.
        request.contentType("application/json");
        request.header("Cookie", cookie);
        int rcode = request.code();
        String rbody = request.body();
        VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s", ServerApiV1.USER_OPT, "[]", rbody));
        return rcode == 200;
    }

    /**
     * 查询已绑定的第三方账号
     *
     * @return
     */
    public boolean getBindThirdAccount() {
        // 执行查询
        HttpRequest request = HttpRequest.get(ServerApiV1.USER_GET_BINDED_ACCOUNT);
        request.contentType("application/json");
        request.header("Cookie", cookie);
        try {
            int rcode = request.code();
            String rbody = request.body();
            VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s", ServerApiV1.USER_GET_BINDED_ACCOUNT, "", rbody));

            if (rcode == 200) {
                // The response is a JSON array of type codes that replaces user.thirdAuthInfos;
                // for example [1,2] leaves exactly 1 and 2. Any failure returns false and leaves
                // the list as it was.
                JSONArray jSONArray = new JSONArray(rbody);
                user.thirdAuthInfos.clear();
                for (int i = 0; i < jSONArray.length(); i++) {
                    user.thirdAuthInfos.add(jSONArray.getInt(i));
                }
                return true;
            }
        } catch (Exception e) {
            VLog.e(TAG,e);
        }
        return false;
    }

    /***
     * 获取用户积分英雄榜
     * @param pageNum
     * @param pageSize
     * @return
     */
    public List<Points> getTopPointInfo(int pageNum,int pageSize){
        List<Points> topPoints=null;
        // A network failure in the DAO returns null. Other results, including an empty list, pass
        // through unchanged.
        try {
            topPoints=userPointNao.queryTopPoint(pageNum,pageSize);
        } catch (CommNetworkException e) {
            return null;
        }
        return topPoints;
    }

    @Override
    public boolean msgArrival(int msg, Object obj) {
        // When the internet comes back and no logon is in progress, doAutoLogon is scheduled 2
        // seconds later on the global handler. Every message returns false.
        if (msg == GlobalMsgID.PHONE_INTERNET_CONNECTED) {
            if (!isDoLogoning) {
                AppLib.getInstance().globalHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        doAutoLogon();
                    }
                }, 2000);
            }
        }
        return false;

    }

    public boolean queryWhetherHasNewMsg(){
        // Without a logged-on user or internet the answer is false and no query is made. Storage
        // messages are checked first, and feedback is asked only when storage reports nothing new.
        if(user == null || !user.isLogon || !phoneMgr.netMgr.isInternetConnected()){
            return false;
        }
        
        return storageMgr.queryWhetherHasNewComMsg() || fbMgr.queryWhetherHasNewFeedbackMsg();
    }
    /**
     * 用户关注动作操作
     * @param auser 操作者
     * @param isAdd 关注或取消
     * @param isDoomed 互相关注
     * @return 0成功，-1参数为空或未登录，其他为错误码
     */
    public int doAttentionOpt(User auser, boolean isAdd, boolean isDoomed) {
        // Wraps the user in an Attention and runs the operation. The resulting attentionType is
        // copied back only when the result is 0.
        if (auser == null) {
            return -1;
        }
        Attention attension = new Attention(auser);
        int ret = doAttentionOpt(attension, isAdd, isDoomed);
        if (ret == 0) {
            auser.attentionType = attension.attentionType;// 更新attentionType
        }
        return ret;
    }

    public int doAttentionOpt(Attention attention,boolean isAdd,boolean isDoomed) {
        if(attention==null){
            return -1;
        }
        // A logged-on user is required; otherwise the result is -1 and no request is sent.
        if(!isLogon()){
            return -1;
        }
        int ret;
        if (isAdd) {
            ret = attentionNao.doAttentionAdd(user.id, attention.id);
        }else{
            ret = attentionNao.doAttentionCancel(user.id,attention.id);
        }
        // On success, adding raises followNum and sets the attention type. A mutual follow adds 1
        // and is capped at 2; for example 1 becomes 2 and 2 stays 2. Otherwise it becomes 1.
        // Cancelling lowers followNum, and the type drops by 1 for mutual or resets to 0.
        // Observers get the updated Attention.
        if (ret == 0) {
            if (isAdd) {
                user.followNum++;
                user.followList.contains(attention);
                if (isDoomed) {
                    attention.attentionType = attention.attentionType + 1;
                }else{
                    attention.attentionType = 1;
                }
                attention.attentionType = Math.min(attention.attentionType, 2);
                VLog.v(TAG,"auser.attentionType="+attention.attentionType);
            }else{
                user.followNum--;
                if (isDoomed) {
                    attention.attentionType = attention.attentionType - 1;
                }else{
                    attention.attentionType = 0;
                }
            }
            notifyMessage(GlobalMsgID.USER_FOLLOW_ACTION, attention);
        }
        return ret;
    }


    public List<Attention> queryAttentonFollow(User auser) {
        // A null user gives null. Otherwise the DAO result's obj is returned as is.
        if(auser==null){
            return null;
        }
        List<Attention> list = attentionNao.queryAttentonFollow(auser.id).obj;
        return list;
    }

    public List<Attention> queryAttentonFollow(User auser,int pageNum, int pageSize) {
        // Paged form of the same query; a null user gives null.
        if(auser==null){
            return null;
        }
        List<Attention> list = attentionNao.queryAttentonFollow(auser.id, pageNum, pageSize).obj;
        return list;
    }

    public List<Attention> queryAttentonFans(User auser) {
        // A null user gives null. Otherwise the DAO result's obj is returned.
        if(auser==null){
            return null;
        }
        List<Attention> list = attentionNao.queryAttentonFans(auser.id).obj;
        return list;
    }
    public List<Attention> queryAttentonFans(User auser, int pageNum, int pageSize) {
        // Paged fans query; a null user gives null.
        if(auser==null){
            return null;
        }
        List<Attention> list = attentionNao.queryAttentonFans(auser.id, pageNum, pageSize).obj;
        return list;
    }
    public int[] queryAttentonNums(User auser) {
        if(auser==null){
            return null;
        }
        int[] ret = attentionNao.queryAttentonNums(auser.id).obj;
        // When counts arrive, index 0 is stored as inviteNum and index 1 as followNum on the given
        // user.
        if(ret != null){
        	auser.inviteNum = ret[0];
        	auser.followNum = ret[1];
        }
        return ret;
    }
   
    public Attention queryAttentonInfo(User auser) {
        Attention attention=null;
        // A null user gives null, and without a logon the given user is wrapped with no request.
        // Otherwise a fresh profile is fetched and wrapped.
        if (auser==null){
            return attention;
        }
        if (!isLogon()){
            return new Attention(auser);
        }
        User tuser = queryUserById(auser.id);
        tuser.id = auser.id;
        attention=new Attention(tuser);
        return attention;
    }
    public List<User> queryAttentonRecommendList(long userId){
        // Returns the DAO result's obj for the given user id, without checking the logon.
        List<User> userList = attentionNao.queryAttentonRecommendList(userId).obj;
        return userList;
    }

    /***
     * 查询用户保密信息
     * @return
     */
    public SecrecyInfo queryUserSecreInfo(){
        // Without a logon the cached secrecy info is returned, or null when there is no user.
        if (!isLogon()){
            if (user==null){
                return null;
            }
            return user.secrecyInfo;
        }

        // 执行查询
        HttpRequest request = HttpRequest.get(ServerApiV1.QUERY_USER_SECRE_INFO);
        request.contentType("application/json");
        request.header("Cookie", cookie);

        int rcode = request.code();
        String rbody = request.body();
        VLog.v(TAG, String.format("url:%s|rsp:%s|rbody:%s",ServerApiV1.QUERY_USER_SECRE_INFO, rcode, rbody));
        // On 200 the parsed info replaces the cached copy and is persisted. On failure the cached
        // copy is returned unchanged.
        if(rcode == 200){
            try {
                user.secrecyInfo=omapper.readValue(rbody,SecrecyInfo.class);
                userDao.update(user);
            } catch (Exception e) {
                VLog.e(TAG, e);
            }
        }
        return user.secrecyInfo;
    }

    /***
     * 查询用户金币和优惠券数量
     * @return
     */
    public int[] queryGoldAndCouponNums(){
        // Null unless logged on.
        if (!isLogon()){
            return null;
        }

        // 执行查询
        HttpRequest request = HttpRequest.get(String.format(ServerApiV1.QUERY_GOLD_COUPON_NUM,0));
        request.contentType("application/json");
        request.header("Cookie", cookie);

        try {
            int rcode = request.code();
            String rbody = request.body();
            VLog.v(TAG, String.format("url:%s|rsp:%s|rbody:%s",ServerApiV1.QUERY_GOLD_COUPON_NUM, rcode, rbody));
            // Returns [gold, coupon] and caches the coupon count on the user; for example
            // {"gold":30,"coupon":2} gives [30, 2]. Any other outcome gives null.
            if(rcode == 200){
                int rst[]=new int[2];
                JSONObject json=new JSONObject(rbody);
                rst[0] = json.optInt("gold");
                rst[1] = json.optInt("coupon");
                user.couponNum = rst[1];
                VLog.v(TAG,"rst[0]="+rst[0]+",rst[1]="+rst[1]);
                return rst;
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        return null;
    }

    /***
     * 花费金币
     * @return 花费后的金币数量
     */
    public int expenseGold(){
        // 执行查询
        HttpRequest request = HttpRequest.get(String.format(ServerApiV1.EXPENSE_GOLD,4010));
        request.contentType("application/json");
        request.header("Cookie", cookie);

        try {
            int rcode = request.code();
            String rbody = request.body();
            VLog.v(TAG, String.format("url:%s|rsp:%s|rbody:%s",ServerApiV1.EXPENSE_GOLD, rcode, rbody));
            // Returns the gold value from the response. Failure and an actual balance of 0 both
            // give 0.
            if(rcode == 200){
                JSONObject json=new JSONObject(rbody);
                return json.optInt("gold");
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
            return 0;
        }
        return 0;
    }

    /***
     * 更新用户保密信息
     * @param secrecyInfo
     * @return
     */
    public int updateUserSecreInfo(SecrecyInfo secrecyInfo){
        // Requires a logon and non-null info. The local copy is replaced and persisted only after
        // the server returns 200. A database error there is logged, and the result is still 0.
        if (!isLogon() || secrecyInfo==null){
            return -1;
        }

        // 执行查询
        HttpRequest request = HttpRequest.post(ServerApiV1.UPDATE_USER_SECRE_INFO);
        request.contentType("application/json");
        request.header("Cookie", cookie);
        try {
            String param = omapper.writeValueAsString(secrecyInfo);
            request.send(param);
            int rcode = request.code();
            String rbody = request.body();
            VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", ServerApiV1.UPDATE_USER_SECRE_INFO, param,rcode, rbody));
            if(rcode == 200){
                try {
                    user.secrecyInfo=secrecyInfo;
                    userDao.update(user);
                } catch (Exception e) {
                    VLog.e(TAG, e);
                }
                return 0;
            }
        } catch (Exception e) {
            return -1;
        }
        return -1;
    }

    /***
     * 根据银行卡号查询银行卡信息
     * @param cardNo 银行卡号
     * @return
     */
    public BankCardInfo queryBankCardInfo(String cardNo){
        // An empty card number gives null without a request. Otherwise the number goes into the
        // query string of a fixed external HTTPS endpoint, and the JSON answer is mapped to
        // BankCardInfo.
        if (StringUtils.isEmpty(cardNo)) {
            return null;
        }
        HttpRequest request = HttpRequest.get(String.format("https://ccdcapi.alipay.com/validateAndCacheCardInfo.json?_input_charset=utf-8&cardNo=%s&cardBinCheck=true",cardNo));
        request.contentType("application/json");
        request.header("Cookie", cookie);

        int rcode = request.code();
        String rbody = request.body();
        VLog.v(TAG, String.format("url:%s|rsp:%s|rbody:%s",String.format("https://ccdcapi.alipay.com/validateAndCacheCardInfo.json?_input_charset=utf-8&cardNo=%s&cardBinCheck=true",cardNo), rcode, rbody));
        if(rcode == 200){
            try {
                return omapper.readValue(rbody, BankCardInfo.class);
            } catch (Exception e) {
                VLog.e(TAG, e);
            }
        }
        // A non-200 code or a mapping failure gives null.
        return null;
    }

    /***
     * 查询优惠券
     * @param pageNum 第几页
     * @param pageSize 每页数量
     * @param category 优惠券种类
     * @return
     */
    public List<Coupon> queryCoupons(int pageNum, int pageSize, int category){
        // 执行查询
        HttpRequest request = HttpRequest.post(ServerApiV1.QUERY_USER_COUPON);
        request.contentType("application/json");
        request.header("Cookie", cookie);
        try {
            // Paging and category go in a JSON body. A 200 response is mapped to a list of Coupon.
            // Anything else gives null.
            JSONObject param = new JSONObject();
            param.put("pageNum",pageNum);
            param.put("pageSize",pageSize);
            param.put("category",category);
            request.send(param.toString());
            int rcode = request.code();
            String rbody = request.body();
            VLog.v(TAG, String.format("url:%s|rsp:%s|rbody:%s", String.format(ServerApiV1.QUERY_USER_COUPON), rcode, rbody));
            if(rcode == 200){
                return  JsonUtils.toObjectList(omapper,rbody, ArrayList.class, Coupon.class);
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        return null;
    }

    /***
     * 兑现
     * @param couponId 优惠券id
     * @return
     */
    public int openCoupon(long couponId){
        HttpRequest request = HttpRequest.get(String.format(ServerApiV1.OPEN_COUPON, couponId));
        request.contentType("application/json");
        request.header("Cookie", cookie);
        try {
            int rcode = request.code();
            String rbody = request.body();
            VLog.v(TAG, String.format("url:%s|rsp:%s|rbody:%s", String.format(ServerApiV1.OPEN_COUPON, couponId), rcode, rbody));
            // Success returns 200 rather than 0; every other outcome returns -1.
            if(rcode == 200){
                return 200;
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
            return -1;
        }

        return -1;
    }

    /***
     * 会话过期时自动重新登录，并在请求成功时刷新会话时间
     */
    private void initHttpRequestCreateListener() {
        // The listener is built with the two server URL prefixes. Its isReAuthing field suppresses
        // both callbacks while its own logonServer call is in progress.
        ArrayList<String> interactionStr = new ArrayList<String>();
        interactionStr.add(ServerApiPre.SERVER_URL_PRE);
        interactionStr.add(ServerApiPre.SERVER_URL_SSL_PRE);
        HttpRequest.addOnHttpRequestCreateListener(new OnHttpRequestCreateListener(interactionStr) {
            boolean isReAuthing = false;

            @Override
            public void onRequestCreate(int type, String url, String jsonstr) {
                // Nothing happens without a user, after a manual logout, or for the login and
                // logout requests themselves.
                if (isReAuthing || (user == null) || (user != null && user.isManualLogout)) {
                    return;
                } else if (ServerApiV1.SERVER_LOGIN.equals(url) || ServerApiV1.SERVER_LOGOUT.equals(url)) {
                    return;
                }
                long curTime = System.currentTimeMillis();
                // A refresh is due once the session is within 15 seconds of expiry. With the
                // default 180000 ms timeout, that is when 165000 ms or more have passed since the
                // last refresh. Without internet the refresh is skipped.
                if (curTime - user.lastSessionRefreshData < LOGON_SESSION_TIMEOUT - 15 * 1000) {
                    return;
                } else if (!phoneMgr.netMgr.isInternetConnected()) {//无网络判断不执行
                    return;
                }

                // The logon runs synchronously inside request creation, so the request that
                // triggered it waits until the logon finishes.
                isReAuthing = true;
                try {
                    logonServer(user);
                } catch (Exception e) {
                    VLog.e(TAG, e);
                } finally{
                    isReAuthing = false;
                }
            }

            @Override
            public void onResponseCode(int type, String url, String jsonstr, int responseCode, HttpURLConnection connection) {
                if (responseCode == 200) {
                    if (isReAuthing || (user == null) || (user != null && user.isManualLogout)) {
                        return;
                    } else if (ServerApiV1.SERVER_LOGIN.equals(url) || ServerApiV1.SERVER_LOGOUT.equals(url)) {
                        return;
                    }
                    // The refresh time moves forward only when the successful request carried the
                    // current cookie. Responses to requests sent with an older session do not
                    // extend the new one.
                    String curCookie = connection.getRequestProperty("Cookie");
                    if (cookie != null && cookie.equals(curCookie)) {
                        long curTime = System.currentTimeMillis();
                        user.lastSessionRefreshData = curTime;
                    }

                }
            }

            @Override
            public void onResponseBody(int type, String url, String jsonstr, String reponseBody) {
            }
        });
    }

    /***
     * 判断用户发帖是否被禁言
     * @return
     */
    public boolean isBannedToPost(){
        // Only a logged-on user with status 4 can be banned. A lockTime of 0 means not banned, and
        // a future lockTime means banned. For example, lockTime = now + 60000 gives true.
        if (isLogon()){
            if (user.status == 4){
                if (user.lockTime ==0){
                   return false;
                } else if (user.lockTime-System.currentTimeMillis()>0){
                    VLog.v(TAG,"user.lockTime="+user.lockTime);
                    return true;
                } else{
                    //禁言解除
                    user.status = 0;
                    user.lockTime =0l;
                    userDao.update(user);
                    return false;
                }
            }else{
                return false;
            }
         }else{
            return false;
        }
    }

    public String getLockTime(){
        // Returns the lock time formatted when it lies in the future, and an empty string
        // otherwise. A user must exist.
        if (user.lockTime-System.currentTimeMillis()>0){
            return TimeUtils.formatFull(user.lockTime,true);
        } else{
            return "";
        }
    }

    private void verfiyPhone(Context context){
    }

}
