/*
 * Runs the remote-viewing layer for the user's devices. It holds a Paho MQTT client that sends
 * commands to devices and hands every incoming message to TopvdnMsgHandler. Through vodNao and
 * direct HTTP posts it also handles SIM card life cycle, data plans, sharing, per-device user
 * authority and device-list sync with the server. preInit must run before anything else, because
 * it creates the DAOs and collections; init then loads the cached operation and authority lists
 * from those DAOs. Commands published with sendMsgToCam need a client created by startCloudService
 * or jacStartCloudService. Replies are matched by msgid to callbacks in msgCallBacks, which a
 * one-second timer expires.
 */
package com.bririrex.app.sdk.bz.vod.service;

import android.content.Context;
import android.os.SystemClock;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.FunctionCons;
import com.bririrex.app.sdk.GlobalMsgID;
import com.bririrex.app.sdk.bz.albummgr.mode.VAlbum;
import com.bririrex.app.sdk.bz.albummgr.mode.VBaseFile;
import com.bririrex.app.sdk.bz.albummgr.mode.VImage;
import com.bririrex.app.sdk.bz.devmgr.DevSmsFactory;
import com.bririrex.app.sdk.bz.devmgr.IDeviceStateListener;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.gpsmgr.model.VLocationInfo;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.bz.usermgr.ServerApiV1;
import com.bririrex.app.sdk.bz.usermgr.SvrRstWrapper;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.bz.usermgr.service.ServerUtils;
import com.bririrex.app.sdk.bz.vod.db.DevUserAuthorityModelDao;
import com.bririrex.app.sdk.bz.vod.db.LocalSaveUserOptBeanDao;
import com.bririrex.app.sdk.bz.vod.db.VodNao;
import com.bririrex.app.sdk.bz.vod.handler.TopvdnMsgHandler;
import com.bririrex.app.sdk.bz.vod.model.BoughtRatePlan;
import com.bririrex.app.sdk.bz.vod.model.CallRequestMsg;
import com.bririrex.app.sdk.bz.vod.model.CaptureRequestMsg;
import com.bririrex.app.sdk.bz.vod.model.CloudDevice;
import com.bririrex.app.sdk.bz.vod.model.DevUserAuthorityModel;
import com.bririrex.app.sdk.bz.vod.model.DeviceEvent;
import com.bririrex.app.sdk.bz.vod.model.ImgDownRequestMsg;
import com.bririrex.app.sdk.bz.vod.model.LocalSaveUserOptBean;
import com.bririrex.app.sdk.bz.vod.model.SimCardParamInfo;
import com.bririrex.app.sdk.bz.vod.model.SimHisFlowRecordPlan;
import com.bririrex.app.sdk.bz.vod.model.SimRatePlan;
import com.bririrex.app.sdk.bz.vod.model.SwitchRemoteCamRequestMsg;
import com.bririrex.app.sdk.bz.vod.model.TopvdnMsg;
import com.bririrex.app.sdk.bz.vod.model.VodCamConfInfo;
import com.bririrex.app.sdk.bz.vod.model.VodDevShareInfo;
import com.bririrex.app.sdk.bz.vod.model.VodDevice;
import com.bririrex.app.sdk.contast.ServerConstant;
import com.bririrex.app.sdk.framework.AbsService;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.sharedata.VParams;
import com.bririrex.app.sdk.transport.impl.http.HttpRequest;
import com.bririrex.app.sdk.transport.listener.DownloadProgressListener;
import com.bririrex.app.sdk.transport.model.RspMsg;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.LogcatUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.VThreadPool;
import com.bririrex.app.sdk.utils.VTimer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.TimerTask;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 远程视频业务层
 */
public class VodService extends AbsService implements IMsgObserver, IDeviceStateListener {
    private static final String TAG = "VodService";
    /** the cloud MQTT broker; dashcam.mqtt.url points runs and tests at this machine */
    private static final String MQTT_BROKER_URL = System.getProperty("dashcam.mqtt.url", "tcp://203.0.113.1:1883");

    /** 本地播放 */
    public static final int VIEWING_MODE_LOACAL = 0;
    /** 远程播放 */
    public static final int VIEWING_MODE_REMOTE = 1;
    /** 分享播放 */
    public static final int VIEWING_MODE_SHARING = 2;
    /** 分享周期为1秒检测一次 */
    public static final int SHARE_TIME_PERIOD = 1000;

    /** 分享状态查询句柄 */
    private VTimer querrRemoteStatusTimer;
    /**
     * Chooses which branch the status-polling timer runs on each tick. startQueryRemoteDevStatus
     * writes it, the timer reads it on every tick, and disconnected() stops polling only while it
     * equals VIEWING_MODE_LOACAL.
     */
    private int cViewMode = VIEWING_MODE_LOACAL;
    /**
     * Devices polled by the status timer. stopQueryRemoteDevStatus cancels the timer only once
     * this list is empty, so it doubles as the "polling still needed" flag.
     */
    private List<VodDevice> needQuerySatusList;
    /**
     * Cleared at the start of each remote-mode polling round, that is on every fifth timer tick,
     * before querryStatus commands go out.
     */
    public boolean isRecivIngStatus = false;
    /**
     * Guard so that a second startQueryRemoteDevStatus call returns at once while polling runs;
     * stopQueryRemoteDevStatus and the timer's handlerError both clear it.
     */
    public boolean isHeartRuning;
    /** 清云启动次数 */
    private int retryStartCloudNum = 0;
    /** 正在启动清云 */
    private boolean isStartingCloudService = false;
    /** 在线状态 */
    private boolean isOnline;

    /** MQTT客户端 */
    public MqttClient mqttClient;
    /**
     * Reset to "" at the start of every jacStartCloudService call, so a stale stream address never
     * outlives a reconnect.
     */
    public String rtmpUrl = "";
    /**
     * Performs the server requests. Throughout this class a SvrRstWrapper faultNo of 0 means the
     * transport succeeded, and wrapper.obj then holds the response body to parse.
     */
    public VodNao vodNao;
    /**
     * doRemoteLive sets this to false before probing. devOnlineStatus polls it and returns early
     * once it turns true, and the wake-up callback in jacWakeUpTheDevice sets it to true.
     */
    public boolean onlineStatus = false;
    /**
     * Checked at several points of the remote-live flow. When it is true, the flow stops and
     * returns a code that shows where it stopped: 301, 302, 303, 305 or 307.
     */
    public boolean isCancelRemotePrivew;

    public static String APPID = "YOUR_APP_ID";
    /**
     * Sent by doRemoteLive to queryCarNumByUuid. After a successful updateCarNumByUuid, this
     * static value, not the method's argument, is what gets saved to VParams.
     */
    public static String carNumber;
    /**
     * Both limits are in milliseconds: 5 * 60 * 1000 = 300000 and 40 * 60 * 1000 = 2400000.
     */
    public static int LIMIT_TIME = 5 * 60 * 1000;
    public static int LIMIT_MAXTIME = 40 * 60 * 1000;
    public static int LIMIT_MAXNUM = 20;
    public static int remotePriviewLimitNum;
    public static int remotePriviewLimitMaxTime;
    /**
     * Receives the payload of every MQTT message that either start method's callback gets. The jac
     * variant also passes the topic.
     */
    public TopvdnMsgHandler msgHandler;
    /**
     * Created only while msgCallBacks is non-empty, and cancelled and set to null once it empties;
     * checkMsgCallbackList keeps the two in step.
     */
    private VTimer msgCallbackHandlerTimer;
    /** 清云消息回调列表 */
    private HashMap<String, TimeLimitMsgCallback> msgCallBacks;
    /**
     * stopCloudService clears both fields. updateBindAndUnbindDevs uses currentUserName as the
     * account for bindCameras.
     */
    private String currentUserName;
    private String currentUserToken;

    /**
     * The callback and options from the last jacStartCloudService call are kept so that
     * reconnectMqtt can reconnect the same client with identical settings.
     */
    private MqttCallback jacMqttCallback;
    private MqttConnectOptions jacConnOpts;
    // 当前用户绑定的远程摄像头列表
    private List<VodDevice> vodDeviceList;
    /**
     * In-memory copy of the operation table. insertLocalSaveOptBean and deleteLocalSaveOptBean
     * change the list and the DAO together, and init reloads the list from the DAO.
     */
    public List<LocalSaveUserOptBean> localSaveUserOptBeanList = new ArrayList<>();
    /**
     * Cached authority records. Every lookup scans the whole list and keeps the last entry whose
     * devUuid matches. insertDevUserAuthRe replaces rather than adds when a device already has an
     * entry.
     */
    public List<DevUserAuthorityModel> devUserAuthorityModels = new ArrayList<>();
    public DevUserAuthorityModelDao devUserAuthorityModelDao;
    public LocalSaveUserOptBeanDao localSaveUserOptBeanDao;

    /**
     * Prefix of the per-device wake-up topic. The device uuid is appended and the result is
     * subscribed when jacStartCloudService runs with isFetchStatus false.
     */
    public static final String JAC_SUBSCRIBE_TBOX_WAKE_UP_ID = "device/awaken/";
    public static final String JAC_SUBSCRIBE_MQTT_ZHIBO_ADDRESS_ID = "device/zhibo/playUrl/";

    public VodService(Context ctx) {
        super(ctx);
    }

    @Override
    public void preInit() {
        // Everything that init and the message handlers use is created here, so preInit must run
        // before init or any incoming message.
        vodNao = new VodNao();
        localSaveUserOptBeanDao = new LocalSaveUserOptBeanDao(mContext);
        devUserAuthorityModelDao = new DevUserAuthorityModelDao(mContext);
        msgHandler = new TopvdnMsgHandler(this);
        vodDeviceList = new LinkedList<>();
        needQuerySatusList = new ArrayList<>();
        msgCallBacks = new HashMap<>();
        // Both subscriptions are delivered to msgArrival: internet connection triggers a
        // background sync, and a fully read new device queues a bind operation.
        AppLib.getInstance().phoneMgr.register(GlobalMsgID.PHONE_INTERNET_CONNECTED, this);
        AppLib.getInstance().devMgr.register(GlobalMsgID.DEVICE_ADD_GET_ALL_INFO, this);
    }

    @Override
    public void init() {
        // Registers for the connected and disconnected callbacks, then replaces the in-memory
        // lists with the DAO rows; the DAOs come from preInit.
        AppLib.getInstance().devMgr.registerDeviceStateListener(this);

        localSaveUserOptBeanList = localSaveUserOptBeanDao.queryAll();
        devUserAuthorityModels = devUserAuthorityModelDao.queryAll();
    }

    @Override
    public void initData() {

    }

    /**
     * Placeholder result: always -1. Callers must treat it as "no registration".
     */
    public int registerCloudUser() {
        return -1;
    }

    /**
     * Always returns null; the bound list is kept in vodDeviceList instead, see
     * getAllVodDeviceList.
     */
    public List<VodDevice> queryCurrentUserBindDeveList() {
        return null;
    }

    public void startCloudService(String userName, String token) {
        // Reentry guard. A call made while a connect attempt is in progress returns at once. The
        // flag is cleared before the retry decision, so the recursive retry below is not blocked
        // by it.
        if (isStartingCloudService) {
            VLog.v(TAG, "startCloudService isStartingCloudService");
            return;
        }
        VLog.v(TAG, "isStartingCloudService = true");
        isStartingCloudService = true;
        // The value from phoneMgr.getImei() is both the MQTT client id and the origin segment of
        // point-to-point topics, so replies can be routed back to this phone.
        String clientId = AppLib.getInstance().phoneMgr.getImei();
        MemoryPersistence persistence = new MemoryPersistence();
        try {
            int qos = 0;
            VLog.v(TAG, "clientId = " + clientId);
            // Connects to the fixed MQTT_BROKER_URL, unlike jacStartCloudService, which takes the
            // broker from its caller. MemoryPersistence keeps in-flight QoS state only in process
            // memory.
            mqttClient = new MqttClient(MQTT_BROKER_URL, clientId, persistence);
            MqttConnectOptions connOpts = new MqttConnectOptions();
            // With a clean session the broker keeps no subscriptions across connections, which is
            // why topic "0" is subscribed again after every connect.
            connOpts.setCleanSession(true);
            connOpts.setUserName("YOUR_MQTT_USERNAME");
            connOpts.setPassword("YOUR_MQTT_PASSWORD".toCharArray());
            VLog.v(TAG, "Connecting to broker: " + MQTT_BROKER_URL);

            // The callback is installed before connect and subscribe, so messages delivered right
            // after subscribing still reach msgHandler. Any arriving message marks the link
            // online, and a lost connection marks it offline.
            mqttClient.setCallback(new MqttCallback() {
                public void connectionLost(Throwable throwable) {
                    VLog.v(TAG, "connectionLost throwable = " + throwable);
                    isOnline = false;
                }

                public void messageArrived(String topic, final MqttMessage mqttMessage) throws Exception {
                    isOnline = true;
                    VLog.v(TAG, "messageArrived topic = " + topic + ", mqttMessage = " + mqttMessage);
                    try {
                        VLog.v(TAG, "AcceptCloudMessageListener accept=" + mqttMessage.toString());
                        msgHandler.handleTopvdnMsg(mqttMessage.toString());
                    } catch (Exception e) {
                        // Handler exceptions are logged here so they never propagate into the MQTT
                        // client's callback thread.
                        VLog.e(TAG, e.getStackTrace().toString());
                    }
                }

                public void deliveryComplete(IMqttDeliveryToken iMqttDeliveryToken) {
                    VLog.v(TAG, "deliveryComplete iMqttDeliveryToken = " + iMqttDeliveryToken);
                }
            });
            mqttClient.connect(connOpts);
            // isOnline becomes true only when connect returned without throwing. Any MqttException
            // from connect or subscribe lands in the catch block, which resets it.
            isOnline = true;
            VLog.v(TAG, "Connected");
            mqttClient.subscribe("0", qos);
            VLog.v(TAG, "subscribe " + "0");
        } catch (MqttException excep) {
            VLog.v(TAG, "reason " + excep.getReasonCode());
            VLog.v(TAG, "msg " + excep.getMessage());
            VLog.v(TAG, "loc " + excep.getLocalizedMessage());
            VLog.v(TAG, "cause " + excep.getCause());
            VLog.v(TAG, "excep " + excep);
            VLog.e(TAG, excep.toString());
            isOnline = false;
        }
        VLog.v(TAG, "isStartingCloudService = false");
        isStartingCloudService = false;
        // Retry policy: after a failure it sleeps 50 ms and calls itself again. Trace: failure 1
        // sets the counter to 1 and retries, failure 2 sets it to 2 and retries, failure 3 sets it
        // to 3, resets it to 0 and gives up. That is three connect attempts in total. A success
        // also resets the counter.
        if (!isOnline) {
            TimeUtils.sleep(50);
            retryStartCloudNum++;
            VLog.v(TAG, "retryStartCloudNum = " + retryStartCloudNum);
            if (retryStartCloudNum >= 3) {
                retryStartCloudNum = 0;
                isOnline = false;
            } else {
                startCloudService(userName, token);
            }
        } else {
            retryStartCloudNum = 0;
        }
    }

    /**
     * Same connect-and-retry scheme as startCloudService, but with broker URL and credentials from
     * the caller, usually taken from the server by fetchDeviceMQTTInfomation. The callback passes
     * the topic as well as the payload to msgHandler. isFetchStatus true means the caller is
     * checking connectivity: the wake-up topic is not subscribed, and after the third failure
     * JAV_MQTT_CONNECT_FAIL is posted.
     */
    public void jacStartCloudService(String userName, String password, String brokerUrl, boolean isFetchStatus) {
        if (isStartingCloudService) {
            VLog.v(TAG, "startCloudService isStartingCloudService");
            return;
        }
        VLog.v(TAG, "isStartingCloudService = true status:" + isFetchStatus + " onlineStatus:" + onlineStatus);
        isStartingCloudService = true;
        rtmpUrl = "";
        String clientId = AppLib.getInstance().phoneMgr.getImei();
        MemoryPersistence persistence = new MemoryPersistence();
        try {
            int qos = 0;
            VLog.v(TAG, "clientId = " + clientId);
            mqttClient = new MqttClient(brokerUrl, clientId, persistence);
            // Kept in fields rather than locals so that reconnectMqtt can reuse exactly these
            // options and this callback.
            jacConnOpts = new MqttConnectOptions();
            jacConnOpts.setCleanSession(true);
            jacConnOpts.setUserName(userName);
            jacConnOpts.setPassword(password.toCharArray());
            VLog.v(TAG, "Connecting to broker: " + brokerUrl);

            jacMqttCallback = new MqttCallback() {
                public void connectionLost(Throwable throwable) {
                    VLog.v(TAG, "connectionLost throwable = " + throwable);
                    isOnline = false;
                }

                public void messageArrived(String topic, final MqttMessage mqttMessage) throws Exception {
                    isOnline = true;
                    VLog.v(TAG, "messageArrived topic = " + topic + ", mqttMessage = " + mqttMessage);
                    try {
                        VLog.v(TAG, "AcceptCloudMessageListener accept=" + mqttMessage.toString());
                        msgHandler.handleTopvdnMsg(topic, mqttMessage.toString());
                    } catch (Exception e) {
                        VLog.e(TAG, e.getStackTrace().toString());
                    }
                }

                public void deliveryComplete(IMqttDeliveryToken iMqttDeliveryToken) {
                    VLog.v(TAG, "deliveryComplete iMqttDeliveryToken = " + iMqttDeliveryToken);
                }
            };

            mqttClient.setCallback(jacMqttCallback);
            mqttClient.connect(jacConnOpts);
            isOnline = true;
            VLog.v(TAG, "Connected");

            // subscribe(String) without a QoS argument uses Paho's default of QoS 1, while topic
            // "0" is subscribed at QoS 0.
            mqttClient.subscribe("0", qos);
            if (!isFetchStatus) {
                // get(0) expects the device manager to hold at least one device, and only the
                // first device's wake-up topic is subscribed.
                Device device = AppLib.getInstance().devMgr.getDevs().get(0);
                mqttClient.subscribe(JAC_SUBSCRIBE_TBOX_WAKE_UP_ID + device.devUuid);
            }
            VLog.v(TAG, "subscribe " + "0");
        } catch (MqttException excep) {
            VLog.v(TAG, "reason " + excep.getReasonCode());
            VLog.v(TAG, "msg " + excep.getMessage());
            VLog.v(TAG, "loc " + excep.getLocalizedMessage());
            VLog.v(TAG, "cause " + excep.getCause());
            VLog.v(TAG, "excep " + excep);
            VLog.e(TAG, excep.toString());
            isOnline = false;
        }
        VLog.v(TAG, "isStartingCloudService = false");
        isStartingCloudService = false;
        // Fewer than three failures lead to a recursive retry with the same arguments. The third
        // failure resets the counter and, only in fetch-status mode, broadcasts the failure
        // through phoneMgr.
        if (!isOnline) {
            TimeUtils.sleep(50);
            retryStartCloudNum++;
            VLog.v(TAG, "retryStartCloudNum = " + retryStartCloudNum);
            if (retryStartCloudNum >= 3) {
                retryStartCloudNum = 0;
                isOnline = false;
                if (isFetchStatus) {
                    AppLib.getInstance().phoneMgr.notifyMessage(GlobalMsgID.JAV_MQTT_CONNECT_FAIL, null);
                }
            } else {
                if (!isFetchStatus || !isOnline) {
                    if (!isOnline) {
                        jacStartCloudService(userName, password, brokerUrl, isFetchStatus);
                    }
                } else {
                    retryStartCloudNum = 0;
                }
            }
        } else {
            retryStartCloudNum = 0;
        }
    }

    public void stopCloudService() {
        // State is cleared before disconnecting, so isCloudOnline reports offline even if the
        // disconnect throws. The mqttClient reference is kept, so reconnectMqtt can still use it.
        try {
            currentUserName = null;
            currentUserToken = null;
            isOnline = false;
            if (mqttClient != null) {
                // Paho's disconnectForcibly tears the connection down even if a normal disconnect
                // would fail. Exceptions here are only logged.
                mqttClient.disconnectForcibly();
                VLog.v(TAG, "Disconnected");
            }
        } catch (Exception e) {
            VLog.e(TAG, e.getStackTrace().toString());
        }
    }

    public boolean isCloudOnline() {
        return isOnline;
    }

    /**
     * 同步绑定和解绑的远程摄像头列表
     */
    private void updateBindAndUnbindDevs() {
        // Reconciles vodDeviceList, the cloud bindings, with the local devices that support cloud
        // connect and carry a non-empty CID. Bindings missing locally are unbound, and local
        // devices missing from the list are bound. Server-side fields are then copied onto the
        // local VodDevice objects, and those objects replace vodDeviceList. Membership tests rely
        // on VodDevice.equals.
        VLog.v(TAG, "updateBindAndUnbindDevs");
        List<Device> devs = AppLib.getInstance().devMgr.getDevs();

        VLog.d(TAG, devs.toString());
        // ------ 处理本地已绑定摄像头 ------
        // 本地保存的摄像头
        List<VodDevice> locSaveDevs = new ArrayList<VodDevice>();

        for (Device dev : devs) {
            VLog.d(TAG, dev.capacity.networkType + "   dev.vodRelativeDev.deviceCId:" + dev.vodRelativeDev.deviceCId
                    + "  ");
            if (dev != null && dev.isSupportCloudConnect() && dev.vodRelativeDev != null && !StringUtils
                    .isEmpty(dev.vodRelativeDev.deviceCId)) {
                locSaveDevs.add(dev.vodRelativeDev);

            }
        }
        // 未保存在本地
        List<VodDevice> locUnbindDevs = new ArrayList<VodDevice>();
        for (VodDevice locDev : vodDeviceList) {
            if (!locSaveDevs.contains(locDev)) {
                locUnbindDevs.add(locDev);
            }
        }

        // 解绑未保存在本地的设备
        if (locUnbindDevs.size() > 0) {
            // Unbinds in a single request. The entries leave vodDeviceList here only when the
            // server accepts, but the list is rebuilt from locSaveDevs further down in either
            // case.
            String[] cids = getCidsFromDevList(locUnbindDevs);
            int faultNo = unBindCameras(cids);
            if (faultNo == 0) {
                vodDeviceList.removeAll(locUnbindDevs);
            }
        } else {
            VLog.v(TAG, "locUnbindDevs.size() <= 0");
        }

        // ------ 处理本地未绑定摄像头 ------
        // 本地需要但服务器未绑定的设备
        List<VodDevice> locNedBindDevs = new ArrayList<VodDevice>();
        for (VodDevice locDev : locSaveDevs) {
            if (!vodDeviceList.contains(locDev)) {
                locNedBindDevs.add(locDev);
            }
        }
        // 绑定本地设备
        if (locNedBindDevs.size() > 0) {
            String[] cids = getCidsFromDevList(locNedBindDevs);
            // Binding uses currentUserName; its result only decides whether the field copy below
            // runs here.
            int faultNo = bindCameras(currentUserName, cids);
            if (faultNo == 0) {
                // 将服务器中对应设备的信息同步到本地设备
                for (VodDevice dev : locSaveDevs) {
                    VodDevice tempDevice = getVodDeviceByCid(dev.deviceCId);
                    if (tempDevice != null) {
                        dev.bindtopvdnUserName = tempDevice.bindtopvdnUserName;
                        dev.accessToken = tempDevice.accessToken;
                        dev.extraInfo = tempDevice.extraInfo;
                    }
                }
            }
        } else {
            VLog.v(TAG, "locNedBindDevs.size() <= 0");
        }

        // getVodDeviceByCid searches vodDeviceList, which still holds the earlier entries at this
        // point. This copy must therefore run before vodDeviceList is cleared two steps below, or
        // no server values would be found.
        for (VodDevice dev : locSaveDevs) {
            VodDevice tempDevice = getVodDeviceByCid(dev.deviceCId);
            if (tempDevice != null) {
                dev.bindtopvdnUserName = tempDevice.bindtopvdnUserName;
                dev.accessToken = tempDevice.accessToken;
                dev.extraInfo = tempDevice.extraInfo;
            }
        }

        vodDeviceList.clear();
        vodDeviceList.addAll(locSaveDevs);
        VLog.v(TAG, "devs:" + devs.toString());
        // Reports each device's network type to the server for every local device that has a
        // VodDevice. Each call's result is ignored.
        for (int i = 0; i < devs.size(); i++)

        {
            Device dev = devs.get(i);
            VLog.v(TAG, "dev.isHasVodDev():" + dev.isHasVodDev());
            if (dev.isHasVodDev())
                upDateCameraCloudCap(dev.vodRelativeDev, dev.capacity.networkType);
        }

    }

    /**
     * CIDs come out in list order; an empty list yields a zero-length array.
     */
    private String[] getCidsFromDevList(List<VodDevice> vodDevices) {
        String[] cids = new String[vodDevices.size()];
        for (int i = 0; i < vodDevices.size(); i++) {
            cids[i] = vodDevices.get(i).deviceCId;
        }
        return cids;
    }

    /**
     * Returns the service's own list, not a copy, so changes the caller makes show up in every
     * lookup here.
     */
    public List<VodDevice> getAllVodDeviceList() {
        return vodDeviceList;
    }

    /**
     * Empty or null CIDs return null without a scan. Otherwise the first entry whose deviceCId
     * equals cid is returned.
     */
    public VodDevice getVodDeviceByCid(String cid) {
        if (StringUtils.isEmpty(cid))
            return null;
        for (VodDevice device : vodDeviceList) {
            if (cid.equals(device.deviceCId)) {
                return device;
            }
        }
        return null;
    }

    public int getCamCoverUrl(VodDevice vodDevice) {
        // On transport success cover_url is stored on the device; optString yields "" when the key
        // is missing. The return value is the transport faultNo even if parsing fails.
        SvrRstWrapper<String> wrapper = vodNao.getCamCoverUrl(vodDevice);
        if (wrapper.faultNo == 0) {
            try {
                JSONObject js_current = new JSONObject(wrapper.obj);
                vodDevice.coverUrl = js_current.optString("cover_url");
            } catch (JSONException e) {
                VLog.e(TAG, e);
            }
        }
        return wrapper.faultNo;
    }

    public int controlTopvdnLive(VodDevice vodDevice, boolean isStop) {
        // Online with isStop true, only the local access state is set to private and no request is
        // made, so the result stays -1. Online with isStop false, startLive is published and the
        // publish result is returned. Offline, it works only through the currently connected
        // device with a matching CID and calls devMgr.stopTopvdnLive, whatever isStop is.
        VLog.v(TAG, "isOnline:" + isOnline + " isStop:" + isStop);
        int dstHttpStatus = -1;
        if (isOnline) {
            if (isStop) {
                vodDevice.confInfo.setAssecceState(VodCamConfInfo.ASSECE_PRIVATE);
            } else {
                TopvdnMsg topvdnMsg = new TopvdnMsg("startLive");
                String jsonStr = topvdnMsg.getSendMsg();
                SvrRstWrapper<String> wrapper = sendMsgToCam(vodDevice, jsonStr);
                dstHttpStatus = wrapper.faultNo;
            }
        } else {
            Device connectedDev = AppLib.getInstance().devMgr.getCurConnectDev();
            if (connectedDev == null || !connectedDev.isConnected || !vodDevice.deviceCId
                    .equals(connectedDev.vodRelativeDev.deviceCId)) {
                return -1;
            } else {
                RspMsg wrapper = AppLib.getInstance().devMgr.stopTopvdnLive(connectedDev);
                dstHttpStatus = wrapper.faultNo;
            }
        }

        return dstHttpStatus;
    }

    public int controlStopCamLive(VodDevice vodDevice) {
        // Publishes stopLive over MQTT. 0 means published; -1 means the topic could not be built
        // or publishing failed.
        int dstHttpStatus = -1;
        TopvdnMsg topvdnMsg = new TopvdnMsg("stopLive");
        String jsonStr = topvdnMsg.getSendMsg();
        SvrRstWrapper<String> wrapper = sendMsgToCam(vodDevice, jsonStr);
        dstHttpStatus = wrapper.faultNo;

        return dstHttpStatus;
    }

    public int bindCameras(String userName, String[] cids) {
        // Only the transport faultNo is returned; the response body is not examined.
        SvrRstWrapper<String> wrapper = vodNao.bindCameras(userName, cids);
        return wrapper.faultNo;
    }

    public int unBindCameras(String[] cids) {
        SvrRstWrapper<String> wrapper = vodNao.unBindCameras(cids);
        return wrapper.faultNo;
    }

    public int upDateCameraCloudCap(VodDevice vodDevice, int networkType) {
        SvrRstWrapper<String> wrapper = vodNao.upDateCameraCloudCap(vodDevice.deviceCId, networkType);
        return wrapper.faultNo;
    }

    public int firstActivateDev(Device dev) {
        // A non-null error_code in the body means the server refused. That code is returned after
        // handleErrRsp, and the device is not saved. Otherwise the SIM status fields are copied
        // and the device is persisted, even when parsing stopped partway through.
        SvrRstWrapper<String> wrapper = vodNao.firstActivateDev(dev);
        if (wrapper.faultNo == 0) {
            try {
                JSONObject js_current = new JSONObject(wrapper.obj);
                if (!js_current.isNull("error_code")) {
                    ServerUtils.handleErrRsp(wrapper.obj);
                    return js_current.optInt("error_code");
                }
                dev.simCardParamInfo.lifeState = js_current.optString("status");
                dev.simCardParamInfo.lastModifyDate = js_current.optLong("activated_date");
                dev.simCardParamInfo.assistantflag = js_current.optInt("statusFlag");
                dev.simCardParamInfo.freeRatePlan = js_current.optDouble("freeRatePlan");
                dev.simCardParamInfo.freeMonths = js_current.optInt("freeMonths");
                dev.simCardParamInfo.freeDays = js_current.optInt("freeDays");
                dev.simCardParamInfo.ratePlanType = js_current.optInt("ratePlanType");
            } catch (JSONException e) {
                VLog.e(TAG, e);
            }
            AppLib.getInstance().devMgr.devDao.update(dev);
        }
        return wrapper.faultNo;
    }

    public String queryDevQiniuPlayRtmpUrl(String dev_cid) {
        SvrRstWrapper<String> wrapper = vodNao.queryDevQiniuPlayRtmpUrl(dev_cid);
        if (wrapper.faultNo == 0) {
            try {
                JSONObject js_current = new JSONObject(wrapper.obj);
                // optInt gives 0 for a missing error_code, so a body without it counts as success.
                // error_info is itself a JSON string and must be parsed again to reach playUrl.
                // Every failure path returns "".
                int error_code = js_current.optInt("error_code");
                if (error_code == 0) {
                    String errInfo = js_current.optString("error_info");
                    JSONObject info = new JSONObject(errInfo);
                    return info.optString("playUrl");
                } else {
                    ServerUtils.handleErrRsp(wrapper.obj);
                }
            } catch (JSONException e) {
                ServerUtils.handleErrRsp(wrapper.obj);
                VLog.e(TAG, e);
            }
        }
        return "";
    }

    public int checkSimcardLifeState(Device dev) {
        // Refreshes the SIM life-cycle state from the server. A body without "category" is
        // rejected with -1 and nothing is saved. Otherwise the device is persisted even after a
        // parse error, and any pending SIM message triggers querySimEvent.
        SvrRstWrapper<String> wrapper = vodNao.checkSimcardLifeState(dev);
        if (wrapper.faultNo == 0) {
            try {
                JSONObject js_current = new JSONObject(wrapper.obj);
                VLog.d(TAG, "js:" + js_current.toString());
                // 判断数据是否合法
                if (!js_current.has("category")) {
                    return -1;
                }
                long local_activate_date = js_current.optLong("activated_date");
                long local_deactivated_date = js_current.optLong("deactivated_date");
                long local_half_deactivated_date = js_current.optLong("half_deactivated_date");
                // Life-state fields are overwritten only when the server has no valid activation
                // date or one of its three dates is newer than the stored lastModifyDate. Example:
                // stored 150, activated 100, deactivated 250, half-deactivated 200. 250 > 150, so
                // the update runs.
                if (local_activate_date <= 0 || local_activate_date > dev.simCardParamInfo.lastModifyDate
                        || local_deactivated_date > dev.simCardParamInfo.lastModifyDate
                        || local_half_deactivated_date > dev.simCardParamInfo.lastModifyDate) {
                    dev.simCardParamInfo.lifeState = js_current.optString("status");
                    // Takes the largest of the three dates. Continuing the example: 100 <= 250, so
                    // it becomes 250; 250 <= 200 is false, so it stays 250. lastModifyDate is then
                    // 250.
                    if (local_activate_date <= local_deactivated_date) {
                        local_activate_date = local_deactivated_date;
                    }
                    if (local_activate_date <= local_half_deactivated_date) {
                        local_activate_date = local_half_deactivated_date;
                    }
                    // 取激活，休眠（全休眠，半休眠）日期较大的那个做为最后激活、休眠日期
                    dev.simCardParamInfo.lastModifyDate = local_activate_date;
                    dev.simCardParamInfo.assistantflag = js_current.optInt("flag");
                }

                // These three fields are refreshed on every valid response, whether or not the
                // date comparison above passed; category defaults to -1 and hasSimMsg to 0, which
                // means false.
                dev.simCardParamInfo.simCardType = js_current.optInt("category", -1);
                dev.simCardParamInfo.hasSimMsg = js_current.optInt("hasSimMsg", 0) == 1;
                dev.simCardParamInfo.expiryDate = js_current.optLong("expiryDate");

                VLog.d(TAG, "checkSimcardLifeState dev.simCardParamInfo:" + dev.simCardParamInfo.toString());
            } catch (JSONException e) {
                ServerUtils.handleErrRsp(wrapper.obj);
                VLog.e(TAG, e);
            }
            AppLib.getInstance().devMgr.devDao.update(dev);
            // 如果有未读的指令则主动查询
            if (dev.simCardParamInfo.hasSimMsg) {
                vodNao.querySimEvent(dev);
            }
        }
        return wrapper.faultNo;

    }

    public void checkDevsSimStatus() {
        // Iterates over a copy, so changes the device manager makes to its list during these
        // blocking calls cannot disturb the loop. Devices that do not support cloud connect are
        // skipped, and results are ignored.
        List<Device> devs = AppLib.getInstance().devMgr.getDevs();

        // 遍历循环
        List<Device> devList = new ArrayList<Device>();
        devList.addAll(devs);
        for (Device dev : devList) {
            if (!dev.isSupportCloudConnect()) {
                continue;
            }

            checkSimcardLifeState(dev);

        }
    }

    public void queryDevsSimFlow() {
        List<Device> devs = AppLib.getInstance().devMgr.getDevs();

        // 遍历循环
        List<Device> devList = new ArrayList<Device>();
        devList.addAll(devs);
        for (Device dev : devList) {
            if (!dev.isSupportCloudConnect()) {
                continue;
            }
            // One blocking request per device, in list order; a failure for one device does not
            // stop the others.
            queryDevSimFlowFromServer(dev);
        }
    }

    public int queryDevSimFlowFromServer(Device dev) {
        // Strict getters are used for the four core fields, so a missing key throws. handleErrRsp
        // then runs, fields set before the missing key stay, and the device is still persisted.
        // planStatus defaults to 2, and optDouble gives NaN for a missing usedMonth.
        SvrRstWrapper<String> wrapper = vodNao.queryDevSimFlowFromServer(dev.simCardParamInfo.simCcid);
        if (wrapper.faultNo == 0) {
            try {
                JSONObject js_current = new JSONObject(wrapper.obj);

                // 判断数据是否合法
                if (!js_current.isNull("error_code")) {
                    ServerUtils.handleErrRsp(wrapper.obj);
                    return js_current.getInt("error_code");
                }
                dev.simCardParamInfo.dataTotalTraffic = js_current.getDouble("totalFlow");
                dev.simCardParamInfo.dataUsedTraffic = js_current.getDouble("usedFlow");
                dev.simCardParamInfo.dataRemainTraffic = js_current.getDouble("remainFlow");
                dev.simCardParamInfo.expiryDate = js_current.getLong("expiryDate");
                dev.simCardParamInfo.dataUsedThisMonth = js_current.optDouble("usedMonth");
                dev.simCardParamInfo.planStatus = js_current.optInt("planStatus", 2);

            } catch (JSONException e) {
                ServerUtils.handleErrRsp(wrapper.obj);
                VLog.e(TAG, e);
            }
            AppLib.getInstance().devMgr.devDao.update(dev);
        }
        return wrapper.faultNo;
    }

    public int querySimPurchaseFlowMaxLimit(Device dev) {
        // The request is not tied to the device; dev only receives the returned limitFlow value
        // and is then persisted.
        SvrRstWrapper<String> wrapper = vodNao.querySimPurchaseFlowMaxLimit();
        if (wrapper.faultNo == 0) {
            try {
                JSONObject js_current = new JSONObject(wrapper.obj);

                dev.simCardParamInfo.LimitBuyMaxFlow = js_current.getDouble("limitFlow");
            } catch (JSONException e) {
                ServerUtils.handleErrRsp(wrapper.obj);
                VLog.e(TAG, e);
            }
            AppLib.getInstance().devMgr.devDao.update(dev);
        }
        return wrapper.faultNo;
    }

    public void queryDevsRatePlans() {
        // Same copy-and-skip iteration as checkDevsSimStatus, refreshing each cloud-capable
        // device's plans through queryRatePlanFromSer.
        List<Device> devs = AppLib.getInstance().devMgr.getDevs();

        // 遍历循环
        List<Device> devList = new ArrayList<Device>();
        devList.addAll(devs);
        for (Device dev : devList) {
            if (!dev.isSupportCloudConnect()) {
                continue;
            }
            queryRatePlanFromSer(dev);
        }
    }

    public List<SimHisFlowRecordPlan> querySimFlowUsedHistory(String iccid, int page) {
        // Builds one history record per month. ratePlanType 1, 0 and 3 fill single slots, main,
        // free and activi, so a repeated type keeps the last one. Types 2 and 4 append to two
        // separate lists and also carry a purchase time, and unknown types are dropped. A JSON
        // error returns the records parsed so far.
        List<SimHisFlowRecordPlan> usedHisRecordPlans = new ArrayList<SimHisFlowRecordPlan>();
        SvrRstWrapper<String> wrapper = vodNao.querySimFlowUsedHistory(iccid, page);
        if (wrapper.faultNo == 0) {
            try {
                JSONArray js_current = new JSONArray(wrapper.obj);

                for (int i = 0; i < js_current.length(); i++) {
                    SimHisFlowRecordPlan recordPlan = new SimHisFlowRecordPlan();
                    JSONObject js_obj = js_current.optJSONObject(i);
                    recordPlan.month = js_obj.optString("month");
                    recordPlan.dateRange = js_obj.optString("dateRange");
                    recordPlan.totalFlow = js_obj.optDouble("totalFlow", 0);
                    recordPlan.usedFlow = js_obj.optDouble("usageFlow", 0);

                    JSONArray js_ratePlans = js_obj.optJSONArray("ratePlan");
                    if (js_ratePlans != null) {
                        for (int j = 0; j < js_ratePlans.length(); j++) {
                            JSONObject js_ratePlan = js_ratePlans.getJSONObject(j);
                            if (js_ratePlan.optInt("ratePlanType") == 1) {
                                recordPlan.mainRateplan = new SimRatePlan(1);
                                recordPlan.mainRateplan.setRatePlanFlow(js_ratePlan.optDouble("ratePlanFlow", 0));
                            } else if (js_ratePlan.optInt("ratePlanType") == 2) {
                                SimRatePlan rPlan = new SimRatePlan(2);
                                rPlan.setRatePlanFlow(js_ratePlan.optDouble("ratePlanFlow", 0));
                                rPlan.setPrunchaseTime(js_ratePlan.optLong("ratePlanDate", 0));
                                recordPlan.incrementRateplans.add(rPlan);
                            } else if (js_ratePlan.optInt("ratePlanType") == 0) {
                                recordPlan.freeRateplan = new SimRatePlan(0);
                                recordPlan.freeRateplan.setRatePlanFlow(js_ratePlan.optDouble("ratePlanFlow", 0));
                            } else if (js_ratePlan.optInt("ratePlanType") == 3) {
                                recordPlan.activiRateplan = new SimRatePlan(3);
                                recordPlan.activiRateplan.setRatePlanFlow(js_ratePlan.optDouble("ratePlanFlow", 0));
                            } else if (js_ratePlan.optInt("ratePlanType") == 4) {
                                SimRatePlan rPlan = new SimRatePlan(4);
                                rPlan.setRatePlanFlow(js_ratePlan.optDouble("ratePlanFlow", 0));
                                rPlan.setPrunchaseTime(js_ratePlan.optLong("ratePlanDate", 0));
                                recordPlan.incrementRateplans4Ucpaas.add(rPlan);
                            }
                        }

                        // Only the type-4 list is sorted; the type-2 list keeps server order.
                        if (recordPlan.incrementRateplans4Ucpaas != null
                                && recordPlan.incrementRateplans4Ucpaas.size() > 1) {
                            Collections.sort(recordPlan.incrementRateplans4Ucpaas, new Comparator<SimRatePlan>() {

                                @Override
                                public int compare(SimRatePlan lhs, SimRatePlan rhs) {

                                    // Sorts by descending purchase time, newest first. Example:
                                    // purchase times 300, 100, 200 sort to 300, 200, 100.
                                    if (lhs.getPrunchaseTime() > rhs.getPrunchaseTime()) {
                                        return -1;
                                    } else if (lhs.getPrunchaseTime() < rhs.getPrunchaseTime()) {
                                        return 1;
                                    } else {
                                        return 0;
                                    }
                                }

                            });
                        }

                    }
                    usedHisRecordPlans.add(recordPlan);

                }
            } catch (JSONException e) {
                ServerUtils.handleErrRsp(wrapper.obj);
                VLog.e(TAG, e);
            }
        }
        VLog.d(TAG, usedHisRecordPlans.toString());
        return usedHisRecordPlans;
    }

    public double queryRateplanDiscount() {
        // Returns the server's pointsDiscountRate, which is NaN if the key is missing because
        // optDouble defaults to NaN. A transport failure or a JSON error returns 0.
        SvrRstWrapper<String> wrapper = vodNao.queryRateplanDiscount();
        if (wrapper.faultNo == 0) {
            try {
                JSONObject js_current = new JSONObject(wrapper.obj);
                double pointsDiscountRate = js_current.optDouble("pointsDiscountRate");

                return pointsDiscountRate;

            } catch (JSONException e) {
                VLog.e(TAG, e);
            }
        } else {
            return 0;
        }
        return 0;
    }

    public int queryRatePlanFromSer(Device dev) {
        // Replaces the SIM's current-month and bought plans with the server's view. usingPlans go
        // into curMonthPlans unchanged, and standbyPlans are split into billing periods first. The
        // lists and the database rows change only after all parsing succeeds: on a JSONException
        // the old data stays.
        SvrRstWrapper<String> wrapper = vodNao.queryRatePlanFromSer(dev.simCardParamInfo.simCcid);
        if (wrapper.faultNo == 0) {
            try {
                JSONObject js_current = new JSONObject(wrapper.obj);
                JSONArray usingPlans = js_current.getJSONArray("usingPlans");
                JSONArray standbyPlans = js_current.getJSONArray("standbyPlans");

                List<BoughtRatePlan> currentMP = new ArrayList<BoughtRatePlan>();
                List<BoughtRatePlan> boughtRatePlans = new ArrayList<BoughtRatePlan>();
                for (int i = 0; i < usingPlans.length(); i++) {
                    JSONObject jo_simRateplan = (JSONObject) usingPlans.get(i);
                    BoughtRatePlan simRatePla = parseBoughtRatePlan(jo_simRateplan, dev.simCardParamInfo);
                    currentMP.add(simRatePla);
                }
                for (int i = 0; i < standbyPlans.length(); i++) {
                    JSONObject jo_simRateplan = (JSONObject) standbyPlans.get(i);
                    BoughtRatePlan simRatePla = parseBoughtRatePlan(jo_simRateplan, dev.simCardParamInfo);
                    boughtRatePlans.add(simRatePla);
                }

                VLog.d(TAG, "usingPlans:" + currentMP.toString() + "  standbyPlans:" + boughtRatePlans.toString());

                List<BoughtRatePlan> allBoughtRatePlans = new ArrayList<BoughtRatePlan>();
                // Each standby plan is cut into pieces that run from the 27th 00:00:00 to the next
                // 26th 23:59:59. Example: effective Jan 10, expiry Mar 15. The pieces are Jan 10
                // to Jan 26, Jan 27 to Feb 26, and Feb 27 to Mar 26. The loop stops once the next
                // start, Mar 27, passes the expiry, so the last piece ends on the 26th after the
                // expiry.
                for (BoughtRatePlan brp : boughtRatePlans) {
                    // 将套餐按每月27日至次月26日的计费周期拆分
                    Calendar ecal = Calendar.getInstance();
                    ecal.setTimeInMillis(brp.getExpiryDate());

                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(brp.getEffectiveDate());
                    while (calendar.getTimeInMillis() < ecal.getTimeInMillis()) {
                        BoughtRatePlan bp = new BoughtRatePlan();
                        bp.setSimRatePlan(brp.getSimRatePlan());
                        bp.setSimInfo(brp.getSimInfo());
                        bp.setEffectiveDate(calendar.getTimeInMillis());
                        Calendar calendar2 = Calendar.getInstance();
                        // Calendar.set leaves the millisecond field unchanged, so calendar2
                        // carries the current time's milliseconds and calendar carries the
                        // original effective time's milliseconds.
                        calendar2.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 26, 23, 59, 59);
                        // Compares in whole seconds so that the differing millisecond fields
                        // cannot make a start exactly on the 26th 23:59:59 look earlier or later.
                        // A start from the 27th to the end of the month belongs to the period
                        // ending on next month's 26th.
                        if (calendar.getTimeInMillis() / 1000 >= (calendar2.getTimeInMillis() / 1000)) {
                            if (calendar.getTimeInMillis() / 1000 == (calendar2.getTimeInMillis() / 1000)) {
                                calendar.set(calendar2.get(Calendar.YEAR), calendar2.get(Calendar.MONTH), 27, 0, 0, 0);
                                bp.setEffectiveDate(calendar.getTimeInMillis());
                                calendar2.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 26, 23, 59, 59);
                                calendar2.add(Calendar.MONTH, 1);
                            } else {
                                calendar2.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 26, 23, 59, 59);
                                calendar2.add(Calendar.MONTH, 1);

                            }

                        }
                        bp.setExpiryDate(calendar2.getTimeInMillis());
                        // The next piece starts on the 27th of the month in which this piece ends.
                        calendar.set(calendar2.get(Calendar.YEAR), calendar2.get(Calendar.MONTH), 27, 0, 0, 0);
                        allBoughtRatePlans.add(bp);
                    }
                }
                Collections.sort(currentMP);
                dev.simCardParamInfo.curMonthPlans.clear();
                dev.simCardParamInfo.curMonthPlans.addAll(currentMP);
                Collections.sort(allBoughtRatePlans);
                dev.simCardParamInfo.boughtRatePlans.clear();
                dev.simCardParamInfo.boughtRatePlans.addAll(allBoughtRatePlans);

                // Deletes every stored plan for this ICCID, then inserts both lists, so the
                // database mirrors the in-memory lists just assigned.
                AppLib.getInstance().devMgr.boughtRatePlanDao.deleteRatePlanByIccid(dev.simCardParamInfo.simCcid);
                AppLib.getInstance().devMgr.boughtRatePlanDao.batchInsert(currentMP);
                AppLib.getInstance().devMgr.boughtRatePlanDao.batchInsert(allBoughtRatePlans);

            } catch (JSONException e) {
                ServerUtils.handleErrRsp(wrapper.obj);
                VLog.e(TAG, e);
            }

        }
        return wrapper.faultNo;
    }

    /**
     * Never returns null and always attaches simInfo. Parsing stops at the first missing key, and
     * later fields keep their defaults. If expiryDate or effectiveDate is missing, the SimRatePlan
     * is not attached at all.
     */
    public synchronized BoughtRatePlan parseBoughtRatePlan(JSONObject js_obj, SimCardParamInfo simInfo) {
        BoughtRatePlan boughtRatePlan = new BoughtRatePlan();
        SimRatePlan simRatePla = new SimRatePlan();
        try {
            boughtRatePlan.setExpiryDate(js_obj.getLong("expiryDate"));
            boughtRatePlan.setEffectiveDate(js_obj.getLong("effectiveDate"));
            boughtRatePlan.setSimRatePlan(simRatePla);
            boughtRatePlan.getSimRatePlan().setRatePlanPrice(js_obj.getDouble("price"));
            boughtRatePlan.getSimRatePlan().setRatePlanFlow(js_obj.getDouble("flow"));
            boughtRatePlan.getSimRatePlan().setRatePlanType(js_obj.getInt("type"));
        } catch (Exception e) {
            VLog.e(TAG, e.getMessage());
        }
        boughtRatePlan.setSimInfo(simInfo);
        return boughtRatePlan;

    }

    public int queryPayResult(String tradeId) {
        // On success returns the server's auditStatus. A parse failure falls through to return
        // faultNo, which is 0 at that point, as is a transport failure's nonzero code.
        SvrRstWrapper<String> wrapper = vodNao.queryPayResult(tradeId);
        if (wrapper.faultNo == 0) {
            try {
                JSONObject js_current = new JSONObject(wrapper.obj);
                return js_current.getInt("auditStatus");

            } catch (JSONException e) {
                ServerUtils.handleErrRsp(wrapper.obj);
                VLog.e(TAG, e);
            }

        }
        return wrapper.faultNo;
    }

    public int submitButRateplan(HashMap<String, String> buyAgrs) {
        // Returns the server's error_code, after handleErrRsp for a nonzero one. A missing
        // error_code throws and falls through to return faultNo, which is 0.
        SvrRstWrapper<String> wrapper = vodNao.submitButRateplan(buyAgrs);
        if (wrapper.faultNo == 0) {
            try {
                JSONObject js_current = new JSONObject(wrapper.obj);
                if (js_current.getInt("error_code") != 0) {
                    ServerUtils.handleErrRsp(wrapper.obj);
                }
                return js_current.getInt("error_code");

            } catch (JSONException e) {
                ServerUtils.handleErrRsp(wrapper.obj);
                VLog.e(TAG, e);
            }

        }
        return wrapper.faultNo;
    }

    /**
     * Out-parameter of preBuyRateplanOrder, filled from the nested error_info JSON.
     */
    public static class TradeMsg {
        public String tradeId;
        public double totalFee;
    }

    public int preBuyRateplanOrder(HashMap<String, String> buyAgrs, TradeMsg tradeMsg) {
        // error_info is a JSON string. If it is non-empty, tradeId and totalFee are copied into
        // tradeMsg even when error_code is nonzero. The method returns error_code on a parsed
        // response.
        SvrRstWrapper<String> wrapper = vodNao.preBuyRateplanOrder(buyAgrs);
        if (wrapper.faultNo == 0) {
            try {
                JSONObject js_current = new JSONObject(wrapper.obj);
                if (js_current.getInt("error_code") != 0) {
                    ServerUtils.handleErrRsp(wrapper.obj);
                }

                String errInfo = js_current.optString("error_info");

                if (!StringUtils.isEmpty(errInfo)) {
                    JSONObject info = new JSONObject(errInfo);
                    tradeMsg.tradeId = info.optString("tradeId");
                    tradeMsg.totalFee = info.optDouble("totalFee");
                }
                return js_current.getInt("error_code");

            } catch (JSONException e) {
                ServerUtils.handleErrRsp(wrapper.obj);
                VLog.e(TAG, e);
            }

        }
        return wrapper.faultNo;
    }

    public int setSimToDeactive(Device dev) {
        // On error_code 0 the SIM is marked deactivated with assistantflag 3 and persisted.
        // lastModifyDate is stored in seconds, for example 1700000000123 ms becomes 1700000000,
        // the unit checkSimcardLifeState compares against. Transport and parse failures return -1.
        SvrRstWrapper<String> wrapper = vodNao.setSimToDeactive(dev);
        if (wrapper.faultNo == 0) {
            try {
                JSONObject js_current = new JSONObject(wrapper.obj);
                int error_code = js_current.getInt("error_code");
                if (error_code == 0) {
                    dev.simCardParamInfo.lifeState = "DEACTIVATED_NAME";
                    dev.simCardParamInfo.assistantflag = 3;
                    dev.simCardParamInfo.lastModifyDate = System.currentTimeMillis() / 1000;
                    AppLib.getInstance().devMgr.devDao.update(dev);
                } else {
                    ServerUtils.handleErrRsp(wrapper.obj);
                }
                return error_code;

            } catch (JSONException e) {
                VLog.e(TAG, e);
                return -1;
            }

        }
        return -1;

    }

    public int activateSimCard(Device dev) {
        SvrRstWrapper<String> wrapper = vodNao.activateSimCard(dev);
        if (wrapper.faultNo == 0) {
            try {
                JSONObject js_current = new JSONObject(wrapper.obj);
                // The presence of a non-null error_code marks failure; its absence means the body
                // carries status, statusFlag and date, which are saved before returning 0.
                if (!js_current.isNull("error_code")) {
                    ServerUtils.handleErrRsp(wrapper.obj);
                    return js_current.getInt("error_code");

                } else {
                    dev.simCardParamInfo.lifeState = js_current.getString("status");
                    dev.simCardParamInfo.assistantflag = js_current.getInt("statusFlag");
                    dev.simCardParamInfo.lastModifyDate = js_current.getLong("date");
                    AppLib.getInstance().devMgr.devDao.update(dev);
                    return 0;
                }

            } catch (JSONException e) {
                VLog.e(TAG, e);
                return -1;
            }

        }
        return -1;
    }

    /**
     * Refills simRatePlans with package id → renewal options, and the map is the real result. The
     * method returns buyMonthsLimit, or 0 on any failure. The map is cleared only after
     * buyMonthsLimit and ratePlans were read, so a response missing either leaves it untouched. A
     * repeated packageId replaces the earlier list.
     */
    public synchronized int querySalesRatePlan(HashMap<Long, List<SimRatePlan>> simRatePlans, String iccid,
            int ratePlanType) {
        SvrRstWrapper<String> wrapper = vodNao.querySalesRatePlan(iccid, ratePlanType);
        int buyMonthsLimit = 0;
        if (wrapper.faultNo == 0) {
            try {
                JSONObject js_current = new JSONObject(wrapper.obj);
                buyMonthsLimit = js_current.getInt("buyMonthsLimit");
                JSONArray ratePlanArray = js_current.getJSONArray("ratePlans");
                simRatePlans.clear();
                for (int i = 0; i < ratePlanArray.length(); i++) {
                    JSONObject jo_purchase = (JSONObject) ratePlanArray.get(i);
                    long mainRatePlanId = jo_purchase.getLong("packageId");
                    JSONArray ratePlans = jo_purchase.getJSONArray("renewals");
                    List<SimRatePlan> simRatePlanList = new ArrayList<SimRatePlan>();
                    for (int j = 0; j < ratePlans.length(); j++) {
                        JSONObject jo_simRateplan = (JSONObject) ratePlans.get(j);
                        SimRatePlan simRatePla = new SimRatePlan();
                        simRatePla.setId(jo_simRateplan.optInt("id"));
                        simRatePla.setRatePlanFlow(jo_simRateplan.optDouble("flow"));
                        simRatePla.setRatePlanPrice(jo_simRateplan.optDouble("price"));
                        simRatePla.setRatePlanOriginPrice(jo_simRateplan.optDouble("originPrice"));
                        simRatePla.setPriority(jo_simRateplan.optInt("priority"));
                        simRatePla.setRegion(jo_simRateplan.optInt("region"));
                        simRatePla.setDuration(jo_simRateplan.optInt("duration"));
                        simRatePla.setEffectType(jo_simRateplan.optInt("effectType"));
                        simRatePla.setMergeFlow(jo_simRateplan.optDouble("mergeFlow"));
                        simRatePla.setRatePlanCode(jo_simRateplan.optString("ratePlanCode"));
                        // Every option is tagged with the requested ratePlanType rather than a
                        // type from the response.
                        simRatePla.setRatePlanType(ratePlanType);
                        if (!jo_purchase.isNull("ratePlanDiscount")) {
                            simRatePla.ratePlanDiscount = jo_simRateplan.optDouble("ratePlanDiscount");
                        }
                        simRatePlanList.add(simRatePla);
                    }
                    simRatePlans.put(mainRatePlanId, simRatePlanList);
                }
                VLog.v(TAG, "querySalesRatePlan simRatePlans = " + simRatePlans);
            } catch (JSONException e) {
                ServerUtils.handleErrRsp(wrapper.obj);
                VLog.e(TAG, e);
            }
        }
        return buyMonthsLimit;
    }

    public int reportCamera(String cid, int onoff) {
        // Returns the transport faultNo only.
        SvrRstWrapper<String> wrapper = vodNao.reportCamera(cid, onoff);
        return wrapper.faultNo;
    }

    public int deleteRemoteDevs(String[] uuids) {
        // Returns -1 unless a body with error_code was parsed, then returns that code; callers
        // treat 0 as done.
        SvrRstWrapper<String> wrapper = vodNao.deleteRemoteDevs(uuids);
        int error_code = -1;
        if (wrapper.faultNo == 0) {
            try {
                JSONObject js_current = new JSONObject(wrapper.obj);
                error_code = js_current.getInt("error_code");
            } catch (Exception e) {
                VLog.e(TAG, e.getStackTrace().toString());
            }
        }
        return error_code;
    }

    public int authorityRemoteDev(long userServerId, String[] uuids) {
        // After server success, records for each uuid that userServerId holds authority, with an
        // empty nickname. Any exception turns the result into -1.
        int error_code = -1;
        SvrRstWrapper<String> wrapper = vodNao.authorityRemoteDev(uuids);
        if (wrapper.faultNo == 0) {
            try {
                JSONObject js_current = new JSONObject(wrapper.obj);
                error_code = js_current.getInt("error_code");
                if (error_code == 0) {
                    for (int i = 0; i < uuids.length; i++) {
                        insertDevUserAuthRe(new DevUserAuthorityModel(uuids[i], userServerId, ""));
                    }
                }
            } catch (Exception e) {
                VLog.e(TAG, e.getStackTrace().toString());
                error_code = -1;
            }
        }
        return error_code;
    }

    public int bindRemoteDevs(long userServerId, List<CloudDevice> devs) {
        // Returns the server's error_code, or -1 on transport or parse failure. sysRemoteDevs and
        // the bind operation in the sync routine treat 0 as uploaded.
        SvrRstWrapper<String> wrapper = vodNao.bindRemoteDevs(userServerId, devs);
        int error_code = -1;
        if (wrapper.faultNo == 0) {
            try {
                JSONObject js_current = new JSONObject(wrapper.obj);
                error_code = js_current.getInt("error_code");
            } catch (Exception e) {
                VLog.e(TAG, e.getStackTrace().toString());
            }
        }
        return error_code;
    }

    public void updateServerPushId() {
        vodNao.updateServerPushId();
    }

    public void deleteDevUserAuthorityRa(Device dev) {
        // Removes the last cached entry for the device and every DAO row with its uuid.
        DevUserAuthorityModel devUserAuthorityModel = null;
        for (DevUserAuthorityModel devUserA : devUserAuthorityModels) {
            if (devUserA.devUuid.equals(dev.devUuid)) {
                devUserAuthorityModel = devUserA;
            }
        }
        if (devUserAuthorityModel != null) {
            // 删除缓存数据
            devUserAuthorityModels.remove(devUserAuthorityModel);
            devUserAuthorityModelDao.deleteDeviceByUuid(dev.devUuid);
        }
    }

    public void deleteDevUserModleByUuid(String devuuid) {
        // Same removal as deleteDevUserAuthorityRa, keyed by a bare uuid string.
        DevUserAuthorityModel devUserAuthorityModel = null;
        for (DevUserAuthorityModel devUserA : devUserAuthorityModels) {
            if (devUserA.devUuid.equals(devuuid)) {
                devUserAuthorityModel = devUserA;
            }
        }
        if (devUserAuthorityModel != null) {
            // 删除缓存数据
            devUserAuthorityModels.remove(devUserAuthorityModel);
            devUserAuthorityModelDao.deleteDeviceByUuid(devuuid);
        }
    }

    public void insertDevUserAuthRe(DevUserAuthorityModel devUserAuthorityA) {
        // Insert-or-update keyed by devUuid. A new device is added to both cache and DAO. A known
        // device is replaced only when userId or nickName differs, and it reuses the existing row
        // id so that the DAO update hits the same row. Identical data changes nothing.
        LogcatUtils.printStack(TAG, "insertDevUserAuthRe");
        VLog.d(TAG, "devUserAuthorityModel:" + devUserAuthorityA.toString());
        DevUserAuthorityModel devUserAuthorityModel = null;
        for (DevUserAuthorityModel devUserA : devUserAuthorityModels) {
            if (devUserA.devUuid.equals(devUserAuthorityA.devUuid)) {
                devUserAuthorityModel = devUserA;
            }
        }
        if (devUserAuthorityModel != null) {
            if (devUserAuthorityModel.userId != devUserAuthorityA.userId || !devUserAuthorityModel.nickName
                    .equals(devUserAuthorityA.nickName)) {
                // 表示用户改变或用户的昵称发生了改变
                devUserAuthorityA.id = devUserAuthorityModel.id;
                devUserAuthorityModels.remove(devUserAuthorityModel);
                devUserAuthorityModels.add(devUserAuthorityA);
                devUserAuthorityModelDao.update(devUserAuthorityA);
            }
        } else {
            devUserAuthorityModels.add(devUserAuthorityA);
            devUserAuthorityModelDao.insert(devUserAuthorityA);
        }
    }

    public int getDevUserAuthStatus(Device dev) {
        // Returns 0 if there is no record or no logged-on user, 1 if the recorded authority
        // belongs to the logged-on user, and 2 if it belongs to someone else.
        DevUserAuthorityModel devUserAuthorityModel = null;
        for (DevUserAuthorityModel devUserA : devUserAuthorityModels) {
            if (devUserA.devUuid.equals(dev.devUuid)) {
                devUserAuthorityModel = devUserA;
            }
        }
        if (devUserAuthorityModel == null)
            return 0;
        User user = AppLib.getInstance().userMgr.getUser();
        if (user != null && user.isLogon) {
            if (devUserAuthorityModel.userId == user.serverUserId) {
                return 1;
            } else {
                return 2;
            }
        } else {
            return 0;
        }

    }

    public String getDevAuthUserNickName(Device dev) {
        // Returns "" when no record exists for the device.
        DevUserAuthorityModel devUserAuthorityModel = null;
        String nickName = "";
        for (DevUserAuthorityModel devUserA : devUserAuthorityModels) {
            if (devUserA.devUuid.equals(dev.devUuid)) {
                devUserAuthorityModel = devUserA;
            }
        }
        if (devUserAuthorityModel != null) {
            nickName = devUserAuthorityModel.nickName;
        }
        return nickName;
    }

    public int queryDevAuthorityStatus(User user, String uuid) {
        // On error_code 0 the current user is recorded as the authority and 0 is returned. On
        // 629143, the user named in error_info is recorded and 629143 is returned. Any other code
        // drops the cached record and returns -1, as does any exception.
        int error_code = -1;
        SvrRstWrapper<String> wrapper = vodNao.queryDevAuthorityStatus(uuid);
        if (wrapper.faultNo == 0) {
            try {
                JSONObject js_current = new JSONObject(wrapper.obj);
                error_code = js_current.getInt("error_code");
                if (error_code == 0) {
                    insertDevUserAuthRe(new DevUserAuthorityModel(uuid, user.serverUserId, user.nickName));
                } else {

                    if (error_code == 629143) {
                        // 设备已经被授权,需要返回设备授权用户的昵称,便于弹出提示.
                        String errInfo = js_current.getString("error_info");
                        JSONObject info = new JSONObject(errInfo);
                        int preAuthUserId = info.getInt("preAuthUserId");
                        String preAuthUserNickName = info.getString("preAuthUserNickName");
                        insertDevUserAuthRe(new DevUserAuthorityModel(uuid, preAuthUserId, preAuthUserNickName));
                    } else {
                        deleteDevUserModleByUuid(uuid);
                        error_code = -1;
                    }
                }
            } catch (Exception e) {
                VLog.e(TAG, e.getStackTrace().toString());
                error_code = -1;
            }
        }
        return error_code;
    }

    public List<DeviceEvent> queryDeviceEventList(String dev_uuid) {
        // Only a response with error_code 0 is read; its error_info is a JSON string holding
        // eventAndStatusList. A parse error returns the events read so far.
        SvrRstWrapper<String> wrapper = vodNao.queryDeviceEventList(dev_uuid);
        List<DeviceEvent> deviceEvents = new ArrayList<DeviceEvent>();
        if (wrapper.faultNo == 0) {
            try {
                JSONObject js_current = new JSONObject(wrapper.obj);

                int error_code = js_current.getInt("error_code");
                if (error_code == 0) {
                    String errInfo = js_current.getString("error_info");
                    JSONObject info = new JSONObject(errInfo);
                    JSONArray eventArray = info.getJSONArray("eventAndStatusList");
                    for (int i = 0; i < eventArray.length(); i++) {
                        DeviceEvent deviceEvent = new DeviceEvent();
                        JSONObject js_event = eventArray.getJSONObject(i);
                        int recordType = js_event.getInt("recordType");
                        // recordType 1 takes its type from curStatus, recordType 2 from eventType,
                        // and any other record gets type 0. setEventType receives both values.
                        int eventType = 0;
                        if (recordType == 1) {
                            eventType = js_event.getInt("curStatus");
                        } else if (recordType == 2) {

                            eventType = js_event.getInt("eventType");
                        }
                        deviceEvent.setEventType(eventType, recordType);
                        deviceEvent.time = js_event.getLong("time");
                        deviceEvents.add(deviceEvent);
                    }
                }

            } catch (JSONException e) {
                ServerUtils.handleErrRsp(wrapper.obj);
                VLog.e(TAG, e);
            }
        }
        return deviceEvents;
    }

    public List<Device> getRemoteDevs(long userId) {
        // Builds fresh Device objects from the server list. The devices' VodDevice gets the same
        // CID and uuid, and the auto-download setting comes from local config, not from the
        // server. The result is empty both when the server has none and when the request or
        // parsing fails, and sysRemoteDevs handles both the same way.
        SvrRstWrapper<String> wrapper = vodNao.getRemoteDevs(userId);
        List<Device> devs = new ArrayList<Device>();

        if (wrapper.faultNo == 0) {
            try {
                JSONArray dev_array = new JSONArray(wrapper.obj);
                for (int i = 0; i < dev_array.length(); i++) {
                    JSONObject js_obj = dev_array.getJSONObject(i);
                    Device dev = new Device();
                    dev.devType = js_obj.optInt("devType");
                    dev.deviceName = js_obj.optString("deviceName");
                    dev.macAddr = js_obj.optString("macAddr");
                    dev.devUuid = js_obj.optString("uuid");
                    dev.ipAddrStr = js_obj.optString("ipAddrStr");
                    dev.wifiPwd = js_obj.optString("wifiPwd");
                    dev.bssid = js_obj.optString("bssid");
                    dev.ssid = js_obj.optString("ssid");
                    dev.deviceCID = js_obj.optString("cid");
                    dev.vodRelativeDev.deviceCId = dev.deviceCID;
                    dev.vodRelativeDev.devUuid = dev.devUuid;
                    dev.model = js_obj.optString("model");
                    dev.version = js_obj.optString("version");
                    dev.lastAccessDate = js_obj.optLong("lastUseDate");
                    dev.isAutoDown = AppLib.getInstance().configMgr.config.isAutoDownFileOnWifi;
                    dev.sn = js_obj.optString("sn");

                    String iccid = js_obj.optString("simIccid");
                    // SIM fields are filled only when the server reports a non-empty ICCID, which
                    // also sets simSupport to 1.
                    if (!StringUtils.isEmpty(iccid)) {
                        dev.simCardParamInfo.simSupport = 1;
                        dev.simCardParamInfo.simCcid = iccid;
                        dev.simCardParamInfo.lifeState = js_obj.optString("simState");
                        dev.simCardParamInfo.assistantflag = js_obj.optInt("simAssistantflag");
                        dev.simCardParamInfo.lastModifyDate = js_obj.optLong("simDate");
                        dev.simCardParamInfo.simCardType = js_obj.optInt("category");
                    }
                    devs.add(dev);
                }
                handleX2PDevRalationship(devs);
            } catch (JSONException e) {
                ServerUtils.handleErrRsp(wrapper.obj);
                VLog.e(TAG, e);
            }
        }
        return devs;
    }

    public void handleX2PDevRalationship(List<Device> devs) {
        // Pairs a front unit of the three listed model strings with its rear unit, found by SSID.
        // Example: a device with SSID "CAM01" is linked to the first device whose SSID is
        // "CAM01_ddp_rear". Both are marked hard-associated, the rear unit joins the front unit's
        // association list, and the front unit becomes its parent.
        for (int i = 0; i < devs.size(); i++) {
            Device device = devs.get(i);
            if (device.model.equals("BelteTix X2Pro") || device.model
                    .equals("BelteTix X2Pro_Overseas") || device.model
                    .equals("BelteTix S302")) {
                for (int j = 0; j < devs.size(); j++) {
                    Device slaveDevice = devs.get(j);
                    String x2pSsid = device.ssid + "_ddp_rear";
                    if (slaveDevice != null && slaveDevice.ssid.equals(x2pSsid)) {
                        device.associationType = Device.ASSOCIATION_TYPE_HARD;
                        slaveDevice.associationType = Device.ASSOCIATION_TYPE_HARD;
                        if (device.associationdevList == null) {
                            device.associationdevList = new ArrayList<>();
                        }
                        device.associationdevList.add(slaveDevice);
                        slaveDevice.setParentDev(device);
                        break;
                    }
                }
            }

        }
    }

    public int getRemoteDevWorkingStatus(Device dev) {
        // error_info carries the status as a nested JSON string. The device is persisted and
        // REMOTE_DEV_WORKING_STATUS_CHANGE is sent only when the status differs from the stored
        // one.
        SvrRstWrapper<String> wrapper = vodNao.getRemoteDevWorkingStatus(dev.devUuid);
        int error_code = -1;
        if (wrapper.faultNo == 0) {
            try {
                JSONObject js_current = new JSONObject(wrapper.obj);
                error_code = js_current.getInt("error_code");
                if (error_code == 0) {
                    String errInfo = js_current.getString("error_info");
                    JSONObject info = new JSONObject(errInfo);
                    if (!info.isNull("status")) {
                        int status = info.getInt("status");
                        if (dev.workingStatus != status) {
                            dev.workingStatus = status;
                            AppLib.getInstance().devMgr.devDao.update(dev);
                            notifyMessage(GlobalMsgID.REMOTE_DEV_WORKING_STATUS_CHANGE, dev);

                        }
                    }
                }
            } catch (Exception e) {
                VLog.e(TAG, e.getStackTrace().toString());
                error_code = -1;
            }
        }
        return error_code;
    }

    public boolean isDevUserAuthoritied(Device dev) {
        // True if any cached record matches both the device uuid and the current user's server id.
        // Unlike getDevUserAuthStatus, it does not check whether the user is logged on.
        User user = AppLib.getInstance().userMgr.getUser();
        boolean isAuthroied = false;
        if (user != null) {
            for (DevUserAuthorityModel devUserA : devUserAuthorityModels) {
                if (devUserA.devUuid.equals(dev.devUuid) && devUserA.userId == user.serverUserId) {
                    isAuthroied = true;
                    break;
                }
            }
        }
        return isAuthroied;
    }

    public void insertLocalSaveOptBean(LocalSaveUserOptBean localSaveUserOptBean) {
        // Deduplicated with List.contains, that is LocalSaveUserOptBean.equals, before it goes to
        // both cache and DAO.
        LogcatUtils.printStack(TAG, "insertLocalSaveOptBean");
        if (!localSaveUserOptBeanList.contains(localSaveUserOptBean)) {
            VLog.d(TAG, "insertLocalSaveOptBean  localSaveUserOptBean:" + localSaveUserOptBean.toString());
            localSaveUserOptBeanList.add(localSaveUserOptBean);
            localSaveUserOptBeanDao.insert(localSaveUserOptBean);
        }
    }

    public void deleteLocalSaveOptBean(LocalSaveUserOptBean localSaveUserOptBean) {
        // The DAO row is deleted by the bean's id only when the cache held an equal bean.
        LogcatUtils.printStack(TAG, "deleteLocalSaveOptBean");
        if (localSaveUserOptBeanList.contains(localSaveUserOptBean)) {
            localSaveUserOptBeanList.remove(localSaveUserOptBean);
            localSaveUserOptBeanDao.deleteDeviceById(localSaveUserOptBean.id);
        }
    }

    public int setCameraPublicStatus(VodDevice vodDevice, int status) {
        // status 1 means public and any other value means not public; the flag changes only after
        // the server accepts.
        SvrRstWrapper<String> wrapper = vodNao.setCameraPublicStatus(vodDevice.deviceCId, status);
        int result = wrapper.faultNo;
        if (result == 0) {
            vodDevice.isPublic = (status == 1);
        }
        return result;
    }

    public void setVodDeviceList(List<VodDevice> vodDevices) {
        // Stores the caller's list itself, so later lookups and updates here work on, and change,
        // that same list.
        vodDeviceList = vodDevices;
    }

    /**
     * 响应用户来电请求
     * 
     * @param callReq
     */
    public int responeCallRequest(CallRequestMsg callReq, boolean isAccept) {
        // The action field is set first, since both paths send it. Online, the reply is published
        // to the device found by CID in vodDeviceList, and only if that succeeds is it also sent
        // to the calling app's topic. The second result is returned. Offline, it works only
        // through the currently connected device with a matching CID, passing callReq.toString().
        if (isAccept) {
            callReq.action = "accept";
        } else {
            callReq.action = "rejuct";
        }
        int result = -1;
        int fault_no = -1;
        if (isOnline) {
            // 发送到车机端
            VodDevice dev = getVodDeviceByCid(callReq.cid);
            if (dev == null) {
                return -1;
            }
            SvrRstWrapper<String> wrapper = sendMsgToCam(dev, callReq.getSendMsg());
            fault_no = wrapper.faultNo;
            if (fault_no != 0) {
                return fault_no;
            }
            // 发送到当前正在通话的APP
            wrapper = sendMsgToUser(callReq.fname, AppLib.getInstance().phoneMgr.getImei(), callReq.getSendMsg());
            result = wrapper.faultNo;
        } else {
            Device connectedDev = AppLib.getInstance().devMgr.getCurConnectDev();
            if (connectedDev == null || !connectedDev.isConnected || !callReq.cid
                    .equals(connectedDev.vodRelativeDev.deviceCId)) {
                return -1;
            } else {
                RspMsg wrapper = AppLib.getInstance().devMgr.responeCallRequest(connectedDev,
                        callReq.toString());
                result = wrapper.faultNo;
            }
        }

        return result;
    }

    /**
     * 发起通话请求
     */
    public void startCallRequest(String fname, User user, VodMsgCallback callback) {
        // The call request goes through vodNao over HTTP rather than MQTT. On success the callback
        // waits under crMsg.msgid with the default timeout and reply count, and a failure calls
        // onError at once. A null callback means fire-and-forget.
        int result = -1;
        CallRequestMsg crMsg = new CallRequestMsg(fname, user, "call");
        String sendMsg = TopvdnMsg.creatCallRequestMsg(fname, crMsg);
        SvrRstWrapper<String> wrapper = vodNao.sendCallRequestMsg(sendMsg);
        result = wrapper.faultNo;
        if (null != callback) {
            if (result == 0) {
                registerMsgCallback(crMsg.msgid, callback);
            } else {
                callback.onError();
            }
        }
    }

    /**
     * 发起远程拍照
     */
    public int startRemoteCapture(VodDevice vodDevice, VodMsgCallback callback, long registerPeriod) {
        // 注册抓拍消息
        CaptureRequestMsg crMsg = new CaptureRequestMsg(vodDevice, "capture");
        // 发送给车机抓拍请求
        SvrRstWrapper<String> wrapper = sendMsgToCam(vodDevice, crMsg.getSendMsg());
        // The capture callback is registered with allMonitorNum 2, so it stays registered until
        // two replies with its msgid have arrived or the timer expires it. The other start methods
        // here wait for one reply.
        int result = wrapper.faultNo;
        if (null != callback) {
            if (result == 0) {
                registerMsgCallback(crMsg.msgid, callback, registerPeriod, 2);
            } else {
                callback.onError();
            }
        }
        return result;
    }

    /**
     * 发起远程切换摄像头
     */
    public int startSwitchRemoteCam(VodDevice vodDevice, VodMsgCallback callback, long registerPeriod) {
        // 创建切换摄像头消息
        SwitchRemoteCamRequestMsg crMsg = new SwitchRemoteCamRequestMsg(vodDevice, "switchCam");
        // 发送给车机切换摄像头请求
        SvrRstWrapper<String> wrapper = sendMsgToCam(vodDevice, crMsg.getSendMsg());
        // Publishes the camera-switch command and waits for a single reply; registerPeriod is
        // handed to TimeLimitMsgCallback, whose timeoutPeriod the one-second timer compares
        // against elapsed milliseconds.
        int result = wrapper.faultNo;
        if (null != callback) {
            if (result == 0) {
                registerMsgCallback(crMsg.msgid, callback, registerPeriod, 1);
            } else {
                callback.onError();
            }
        }
        return result;
    }

    /**
     * 发起远程图片下载
     */
    public int startRemotePicDown(VodDevice vodDevice, String picPath, VodMsgCallback callback, long registerPeriod) {
        // The remote path travels inside the command; a single reply completes the callback.
        int result = -1;
        ImgDownRequestMsg imgDownReq = new ImgDownRequestMsg("down", picPath);
        SvrRstWrapper<String> wrapper = sendMsgToCam(vodDevice, imgDownReq.getSendMsg());
        result = wrapper.faultNo;
        if (null != callback) {
            if (result == 0) {
                registerMsgCallback(imgDownReq.msgid, callback, registerPeriod, 1);
            } else {
                callback.onError();
            }
        }
        return result;
    }

    /**
     * 发起远程进入停车模式
     */
    public int startRemoteParkMode(VodDevice vodDevice, VodMsgCallback callback, long registerPeriod) {
        // Unlike startRemoteCapture, the message is built from the action string alone, without
        // the device.
        CaptureRequestMsg parkModeReq = new CaptureRequestMsg("startParkMode");
        SvrRstWrapper<String> wrapper = sendMsgToCam(vodDevice, parkModeReq.getSendMsg());
        int result = wrapper.faultNo;
        if (null != callback) {
            if (result == 0) {
                registerMsgCallback(parkModeReq.msgid, callback, registerPeriod, 1);
            } else {
                callback.onError();
            }
        }
        return result;
    }

    /**
     * 发起远程进入待机模式
     */
    public int startRemoteStandby(VodDevice vodDevice, VodMsgCallback callback, long registerPeriod) {
        // Same publish-and-wait pattern as startRemoteParkMode, with the standby action.
        CaptureRequestMsg startStandbyReq = new CaptureRequestMsg("startStandBy");
        SvrRstWrapper<String> wrapper = sendMsgToCam(vodDevice, startStandbyReq.getSendMsg());
        int result = wrapper.faultNo;
        if (null != callback) {
            if (result == 0) {
                registerMsgCallback(startStandbyReq.msgid, callback, registerPeriod, 1);
            } else {
                callback.onError();
            }
        }
        return result;
    }

    public int startRemoteCover(VodDevice vodDevice, VodMsgCallback callback, long registerPeriod) {
        CaptureRequestMsg coverReq = new CaptureRequestMsg("cover");
        SvrRstWrapper<String> wrapper = sendMsgToCam(vodDevice, coverReq.getSendMsg());
        int result = wrapper.faultNo;
        if (null != callback) {
            if (result == 0) {
                // Uses the overload without a reply count, so the count stays at
                // TimeLimitMsgCallback's default.
                registerMsgCallback(coverReq.msgid, callback, registerPeriod);
            } else {
                callback.onError();
            }
        }
        return result;
    }


    /**
     * 查询远程设备在线状态
     */
    public int queryRemoteDevLineState(VodDevice vodDevice, String uuid) {
        // Updates the VodDevice from the server and mirrors status into the matching local
        // Device's workingStatus without persisting it. REMOTE_DEV_WORKING_STATUS_CHANGE is
        // broadcast with null. Returns the status, or -1 for a null device, a transport failure or
        // a parse error.
        if (vodDevice == null) {
            VLog.e(TAG, "queryRemoteDevLineState vodDevice == nul, return.");
            return -1;
        }
        SvrRstWrapper<String> wrapper = vodNao.queryRemoteDevLineState(uuid);
        if (wrapper.faultNo == 0) {
            try {
                JSONObject js_current = new JSONObject(wrapper.obj);
                if (!js_current.isNull("mqtt")) {
                    vodDevice.mqttStatus = js_current.getInt("mqtt");
                }
                if (!js_current.isNull("status")) {
                    vodDevice.status = js_current.getInt("status");
                    // 把最新的vodDevice的状态同步给本地设备
                    Device dev = AppLib.getInstance().devMgr.getDevByUuid(uuid);
                    if (dev != null) {
                        dev.workingStatus = vodDevice.status;
                    }

                }
                // Online requires both a live MQTT link and a working status of 1 or 3. Example:
                // status 3 with MQTT online gives online; status 2 gives offline whatever the MQTT
                // state.
                boolean isDevOnline = vodDevice.status == 1 || vodDevice.status == 3;
                vodDevice.isOnline = vodDevice.isMqttOnline() && isDevOnline;
                notifyMessage(GlobalMsgID.REMOTE_DEV_WORKING_STATUS_CHANGE, null);
                return vodDevice.status;
            } catch (JSONException e) {
                VLog.e(TAG, e);
                return -1;
            }
        }
        return -1;
    }

    /**
     * 下载远程图片
     * 
     * @param remoteImgPath 图片远程路径
     * @param localImgPath 图片本地路径
     * @param callback 下载回调
     */

    public void startDownRemotePic(String remoteImgPath, String localImgPath, DownloadProgressListener callback) {
        // Progress and completion are reported only through the listener; nothing is returned.
        vodNao.startDownRemotePic(remoteImgPath, localImgPath, callback);

    }

    /**
     * 唤醒远程设备
     */
    public int wakeUpRemoteDev(String uuid, String cid, int smsType) {
        // The message text depends on smsType. Returns 0 only for a body whose error_code is 0,
        // and -1 for a missing or nonzero code. A transport failure returns its faultNo, and a
        // JSON error returns faultNo, which is 0 there.
        String smsContent = getContentString(smsType);
        SvrRstWrapper<String> wrapper = vodNao.wakeUpRemoteDev(uuid, cid, smsType, smsContent);
        int error_code = -1;
        if (wrapper.faultNo == 0) {
            try {
                JSONObject js_current = new JSONObject(wrapper.obj);
                if (!js_current.isNull("error_code")) {
                    error_code = js_current.optInt("error_code");
                    if (error_code == 0) {
                        error_code = 0;
                    } else {
                        error_code = -1;
                    }
                } else {
                    error_code = -1;
                }
            } catch (JSONException e) {
                VLog.e(TAG, e);
                error_code = wrapper.faultNo;
            }
        } else {
            error_code = wrapper.faultNo;
        }
        return error_code;
    }

    private String getContentString(int smsType) {
        // 101 and 102 pick content from DevSmsFactory; any other type sends "".
        String smsContent = "";
        switch (smsType) {
        case 101:
            smsContent = DevSmsFactory.getContentParking();
            break;
        case 102:
            smsContent = DevSmsFactory.getContentUploadData();
            break;
        default:
            break;

        }
        return smsContent;
    }

    public int invalidSharedUrl(VodDevice device) {
        // Clearing sends an empty URL with flag 0, the opposite of insertSharedUrl's URL with flag
        // 1. isShared changes only after the server accepts.
        SvrRstWrapper<String> wrapper = vodNao.updateSharedUrl(device.deviceCId, "", 0);
        if (wrapper.faultNo == 0) {
            device.isShared = false;
        }
        return wrapper.faultNo;
    }

    public int insertSharedUrl(VodDevice device, String sharedUrl) {
        SvrRstWrapper<String> wrapper = vodNao.updateSharedUrl(device.deviceCId, sharedUrl, 1);
        if (wrapper.faultNo == 0) {
            device.isShared = true;
        }
        return wrapper.faultNo;
    }

    public int querySharedUrl(VodDevice device) {
        SvrRstWrapper<String> wrapper = vodNao.querySharedUrl(device.devUuid);
        if (wrapper.faultNo == 0) {
            try {
                // isShare and isPublic are read as 1 = true, and missing keys read as false.
                JSONObject js_current = new JSONObject(wrapper.obj);
                boolean isShared = js_current.optInt("isShare") == 1;
                boolean isPublic = js_current.optInt("isPublic") == 1;
                device.isShared = isShared;
                device.isPublic = isPublic;
            } catch (JSONException e) {
                VLog.e(TAG, e);
            }
        }
        return wrapper.faultNo;
    }

    /**
     * 观看用户加入
     */
    public int watchUserAdd(User user, VodDevice device) {
        // Registers a viewer, then refreshes the viewer count and work status from the reply.
        SvrRstWrapper<String> wrapper = vodNao.watchUserAdd(user, device.deviceCId);
        if (wrapper.faultNo == 0) {
            try {
                JSONObject js_current = new JSONObject(wrapper.obj);

                device.shareInfo.watchingNum = js_current.optInt("onlinePerson");
                device.status = js_current.optInt("workStatus");
            } catch (JSONException e) {
                VLog.e(TAG, e);
            }
        }
        return wrapper.faultNo;
    }

    /**
     * 结束观看
     */
    public int watchUserLeave(User user, VodDevice device) {
        // Mirror of watchUserAdd for a leaving viewer; both counters are read from the reply.
        SvrRstWrapper<String> wrapper = vodNao.watchUserLeave(user, device.deviceCId);
        if (wrapper.faultNo == 0) {
            try {
                JSONObject js_current = new JSONObject(wrapper.obj);
                device.shareInfo.watchingNum = js_current.optInt("onlinePerson");
                device.status = js_current.optInt("workStatus");
            } catch (JSONException e) {
                VLog.e(TAG, e);
            }
        }
        return wrapper.faultNo;
    }

    public VodDevShareInfo querySharingInfo(VodDevice sharingDevice) {
        // 查询心跳信息
        this.queryHeartInfo(sharingDevice);
        // 查询观看信息
        this.queryWatchingUsersInfo(sharingDevice);
        return sharingDevice.shareInfo;
    }

    /**
     * 查询正在观看该设备分享的用户
     */
    private int queryWatchingUsersInfo(VodDevice device) {
        // A missing name or coverPath throws and skips the whole update. On success the existing
        // list is updated in place rather than replaced, and DEVICE_SHARE_USER_CHANGE is sent even
        // if nothing changed.
        SvrRstWrapper<String> wrapper = vodNao.queryWatchingUsersInfo(device.devUuid);
        if (wrapper.faultNo == 0) {
            try {
                JSONArray js_current = new JSONArray(wrapper.obj);
                List<User> newShareUsers = new ArrayList<User>();
                for (int i = 0; i < js_current.length(); i++) {
                    JSONObject js_obj = js_current.getJSONObject(i);
                    User user = new User();
                    user.loginName = js_obj.getString("name");
                    user.coverPath = js_obj.getString("coverPath");
                    newShareUsers.add(user);
                }
                checkWatchingUserList(device.shareInfo.getShareUserList(), newShareUsers);
                notifyMessage(GlobalMsgID.DEVICE_SHARE_USER_CHANGE, device.shareInfo);
            } catch (JSONException e) {
                VLog.e(TAG, e);
            }
        }
        return wrapper.faultNo;
    }

    private void checkWatchingUserList(List<User> shareUserList, List<User> newShareUserList) {
        // Brings the existing list to the same members as the new one using User.equals, keeping
        // survivors in place and appending newcomers. Example: old [A, B], new [B, C]; after
        // adding, [A, B, C]; after removing, [B, C].
        for (User user : newShareUserList) {
            if (!shareUserList.contains(user)) {
                shareUserList.add(user);
            }
        }

        // Removal goes through the iterator, since removing through the list during a for-each
        // would throw ConcurrentModificationException.
        Iterator<User> iterator = shareUserList.iterator();
        while (iterator.hasNext()) {
            User user = iterator.next();
            if (!newShareUserList.contains(user)) {
                iterator.remove();
            }
        }
    }

    /**
     * 总共观看过该设备分享的用户数
     */
    public int queryTotalWatchedNum(VodDevice device) {

        // Returns the cached total rather than a fault number, so a failed request yields the
        // previous value.
        SvrRstWrapper<String> wrapper = vodNao.queryTotalWatchedNum(device.deviceCId);
        if (wrapper.faultNo == 0) {
            try {
                JSONObject js_current = new JSONObject(wrapper.obj);
                device.shareInfo.watchedTotalNum = js_current.optInt("totalWatcher");
            } catch (JSONException e) {
                VLog.e(TAG, e);
            }
        }
        return device.shareInfo.watchedTotalNum;
    }

    private List<VodDevice> analysis(String jsonStr) {
        // Parses a device array into VodDevice objects; a JSON error returns those parsed before
        // it.
        List<VodDevice> devices = new ArrayList<VodDevice>();
        try {
            JSONArray dev_array = new JSONArray(jsonStr);
            for (int i = 0; i < dev_array.length(); i++) {
                JSONObject js_obj = dev_array.getJSONObject(i);
                VodDevice device = new VodDevice();
                device.deviceCId = js_obj.optString("cid");
                device.isOnline = js_obj.optBoolean("isOnline");
                device.rtmpUrl = js_obj.optString("liveAddress");
                device.shareInfo.watchingNum = js_obj.optInt("onlinePerson");
                device.speed = js_obj.optInt("speed");
                device.latitude = js_obj.optDouble("latitude");
                device.longitude = js_obj.optDouble("longitude");
                device.status = js_obj.optInt("workStatus");
                device.bindvyouUserName = js_obj.optString("name");
                device.bindUserId = js_obj.optLong("userId");
                device.bindUserCoverUrl = js_obj.optString("coverPath");
                devices.add(device);
            }
        } catch (JSONException e) {
            VLog.e(TAG, e);
        }
        return devices;
    }

    public String queryVodRtmp(VodDevice vodDevice) {
        // Returns liveAddress, which is "" if absent, and stores it on the device; a transport or
        // parse failure returns null.
        SvrRstWrapper<String> wrapper = vodNao.queryVodRtmp(vodDevice.deviceCId);
        String rtmpUrl = null;
        if (wrapper.faultNo == 0) {
            try {
                JSONObject js_current = new JSONObject(wrapper.obj);
                vodDevice.rtmpUrl = js_current.optString("liveAddress");
                return vodDevice.rtmpUrl;
            } catch (JSONException e) {
                VLog.e(TAG, e);
            }
        }
        return rtmpUrl;
    }

    /**
     * 查询远程车辆在线状态及位置等
     */
    public int queryHeartInfo(VodDevice vodDevice) {
        // Refreshes position, speed, online flag, status and viewer counts, then sends
        // VOD_DEV_INFO_CHANGE. The sharing-mode polling calls it every 25 ticks.
        SvrRstWrapper<String> wrapper = vodNao.queryHeartInfoByCid(vodDevice.devUuid);
        if (wrapper.faultNo == 0 && vodDevice != null) {
            try {
                JSONObject js_current = new JSONObject(wrapper.obj);

                vodDevice.latitude = js_current.optDouble("latitude");
                vodDevice.longitude = js_current.optDouble("longitude");
                vodDevice.speed = js_current.optInt("speed");
                vodDevice.isOnline = js_current.optBoolean("isOnline");
                vodDevice.status = js_current.optInt("workStatus");

                // 工作状态4按3处理
                vodDevice.status = vodDevice.status == 4 ? 3 : vodDevice.status;
                vodDevice.shareInfo.watchingNum = js_current.optInt("onlinePerson");
                vodDevice.shareInfo.watchedTotalNum = js_current.optInt("totalWatcher");
                // An offline device always reports status 0. Example: isOnline true with
                // workStatus 4 gives status 3, and isOnline false gives 0 whatever the server
                // sent.
                if (!vodDevice.isOnline) {
                    vodDevice.status = 0;
                }

                notifyMessage(GlobalMsgID.VOD_DEV_INFO_CHANGE, vodDevice);
            } catch (JSONException e) {
                VLog.e(TAG, e);
            }
        }
        return wrapper.faultNo;
    }

    public int remoteControl(VodDevice vodDevice, String toDeviceMsg) {
        // 创建远程消息
        TopvdnMsg topvdnMsg = new TopvdnMsg(toDeviceMsg);
        // The message's cid is set to the device uuid, the same id getPoint2PointTopic puts in the
        // topic.
        topvdnMsg.cid = vodDevice.devUuid;
        SvrRstWrapper<String> wrapper = sendMsgToCam(vodDevice, topvdnMsg.getSendMsg());
        return wrapper.faultNo;

    }

    public void startQueryRemoteDevStatus(final Device vdev, int cViewMode) {
        // Starts a one-second polling timer for one device; the first tick runs at once. The tick
        // counter decides which rounds run in the current mode: remote sends querryStatus every 5
        // ticks, sharing refreshes heartbeat and viewers every 25, and any other mode refreshes
        // viewers every 10. Polling stops after too many failing rounds in a row, or once the
        // device's SIM is half-deactivated.
        VLog.v(TAG, "startQueryRemoteDevStatus isHeartRuning = " + isHeartRuning);
        if (isHeartRuning)
            return;
        this.cViewMode = cViewMode;
        // isHeartRuning is false at this point, so this branch always runs. Any earlier timer is
        // cancelled, and the query list is cleared, before the device is added and the new timer
        // starts. As a result, the list holds only this device.
        if (null == querrRemoteStatusTimer || !isHeartRuning) {
            if (null != querrRemoteStatusTimer) {
                stopQueryRemoteDevStatus(null);
            }
            needQuerySatusList.add(vdev.vodRelativeDev);
            isHeartRuning = true;
            querrRemoteStatusTimer = new VTimer("startQueryRemoteDevStatus");
            querrRemoteStatusTimer.schedule(new TimerTask() {
                // Consecutive failed rounds allowed before giving up. Remote rounds run at ticks
                // 0, 5, 10, ..., so the fifth straight failure comes about 20 s in. Sharing rounds
                // run at 0, 25, 50, so the third comes about 50 s in.
                final static int MAXERRNUM_REMOTE = 5;
                final static int MAXERRNUM_LOCAL = 5;
                final static int MAXERRNUM_SHARING = 3;
                // 计数器，每秒加一
                long time = 0;
                int sharingErrNum = 0, remoteErrNum = 0, localErrNum = 0;

                // On reaching the limit, every polled device is marked offline with status 0 and
                // announced, then stop(null) clears the list and cancels this timer.
                private void handlerError(int errorNum, int maxErrorNum) {
                    if (errorNum >= maxErrorNum) {
                        for (VodDevice device : needQuerySatusList) {
                            device.isOnline = false;
                            device.status = 0;
                            notifyMessage(GlobalMsgID.VOD_DEV_INFO_CHANGE, device);
                        }
                        isHeartRuning = false;
                        VLog.v(TAG, "handlerError errNum = " + errorNum + ", maxNum = " + maxErrorNum
                                + ", stopQueryRemoteDevStatus");
                        stopQueryRemoteDevStatus(null);
                    }
                }

                @Override
                public void run() {
                    switch (VodService.this.cViewMode) {
                    case VIEWING_MODE_REMOTE:
                        if (time % 5 == 0) {
                            isRecivIngStatus = false;
                            int faultNo = 0;
                            for (int i = 0; i < needQuerySatusList.size(); i++) {
                                VodDevice device = needQuerySatusList.get(i);
                                // A round stops at the first device whose command fails to
                                // publish, and only the failing result counts toward the error
                                // limit; one clean round resets it.
                                faultNo = remoteControl(device, "querryStatus");
                                if (faultNo != 0) {
                                    break;
                                }
                            }
                            time = 0;
                            if (faultNo != 0) {
                                remoteErrNum++;
                                handlerError(remoteErrNum, MAXERRNUM_REMOTE);
                            } else {
                                remoteErrNum = 0;
                            }
                        }
                        break;
                    case VIEWING_MODE_SHARING:
                        if (time % 25 == 0) {
                            int ret = 0;
                            for (VodDevice device : needQuerySatusList) {
                                ret = queryHeartInfo(device);
                                if (ret != 0)
                                    break;
                                ret = queryWatchingUsersInfo(device);
                                if (ret != 0)
                                    break;
                            }
                            time = 0;
                            if (ret != 0) {
                                sharingErrNum++;
                                handlerError(sharingErrNum, MAXERRNUM_SHARING);
                            } else {
                                sharingErrNum = 0;
                            }
                        }
                        break;
                    default:
                        // 分享摄像头的首页，轮询每隔10秒刷新分享用户图片
                        if (time % 10 == 0) {
                            for (VodDevice device : needQuerySatusList) {
                                queryWatchingUsersInfo(device);
                            }
                            time = 0;
                        }
                        break;
                    }
                    time++;
                    // Stops polling for this device once its SIM is half-deactivated; since the
                    // list holds only this device, that also cancels the timer.
                    if (vdev.simCardParamInfo.isHalfDeactivatedState()) {
                        stopQueryRemoteDevStatus(vdev.vodRelativeDev);
                    }
                }
            }, 0, SHARE_TIME_PERIOD);
        }
    }

    public void stopQueryRemoteDevStatus(VodDevice vodDevice) {
        // isHeartRuning is cleared even when other devices remain, so a later start call is not
        // refused; that call then cancels any running timer through stop(null). A null argument
        // drops all devices. The timer is cancelled only once the list is empty.
        isHeartRuning = false;
        if (null == vodDevice) {
            needQuerySatusList.clear();
        } else {
            needQuerySatusList.remove(vodDevice);
        }
        if (null != querrRemoteStatusTimer && needQuerySatusList.size() == 0) {
            VLog.v(TAG, "stopQueryRemoteDevStatus:" + vodDevice);
            querrRemoteStatusTimer.cancel();
            querrRemoteStatusTimer = null;
        }
    }

    @Override
    public boolean msgArrival(int msg, Object obj) {
        // Internet reconnection starts a background upload of queued operations. A fully read new
        // device, while a user is logged on, queues a not-yet-synced bind operation, type 2, for
        // that user. Both cases return false.
        switch (msg) {
        case GlobalMsgID.PHONE_INTERNET_CONNECTED:
            VLog.d(TAG, "GlobalMsgID.PHONE_INTERNET_CONNECTED:");
            sysnLocalSaveToServer();
            break;
        case GlobalMsgID.DEVICE_ADD_GET_ALL_INFO:
            VLog.d(TAG, " GlobalMsgID.DEVICE_ADD_GET_ALL_INFO:");
            User user = AppLib.getInstance().userMgr.getUser();
            if (user != null && user.isLogon) {
                Device dev = (Device) obj;
                VLog.d(TAG, " GlobalMsgID.DEVICE_ADD_GET_ALL_INFO:" + "dev:" + dev.toString());
                insertLocalSaveOptBean(
                        new LocalSaveUserOptBean(user.serverUserId, dev.devUuid, 2,
                                false));
            }
            break;

        default:
            break;
        }
        return false;
    }

    public void sysnLocalSaveToServer() {
        // Runs the sync on a pool thread.
        sysnLocalSaveToServer(true);
    }

    /**
     * 将本地的对服务器的操作同步到服务器
     */
    private boolean isSysnLocalToServering = false;

    public void sysnLocalSaveToServer(boolean useThread) {
        // A flag blocks overlapping runs. With a thread, it is cleared in onEnd after the pooled
        // work finishes; inline, it is cleared right after the work returns.
        if (isSysnLocalToServering) {
            VLog.d(TAG, "isSysnLocalToServering:" + isSysnLocalToServering);
            return;
        }
        isSysnLocalToServering = true;

        VLog.d(TAG, "sysnLocalSaveToServer() localSaveUserOptBeanList:" + localSaveUserOptBeanList.toString());
        if (useThread) {
            VThreadPool.start(new VRunnable("sync_local_to_server") {
                @Override
                public void vrun() {
                    syslocalSave2ServerInner();
                }

                @Override
                protected void onEnd() {
                    isSysnLocalToServering = false;
                }
            });
        } else {
            syslocalSave2ServerInner();
            isSysnLocalToServering = false;
        }
    }

    private void syslocalSave2ServerInner() {
        // Runs only for a logged-on user. Queued operations of that user are sorted by the bean's
        // natural order, and each unsynced one is sent. Entries that succeeded or were already
        // synced are then removed from cache and DAO, and the device lists are synced last. Other
        // users' entries are left in the queue.
        User user = AppLib.getInstance().userMgr.getUser();
        if (user != null && user.isLogon) {
            Collections.sort(localSaveUserOptBeanList);
            VLog.d(TAG, "after localSaveUserOptBeanList:" + localSaveUserOptBeanList.toString());
            List<LocalSaveUserOptBean> locNedSyncLists = new ArrayList<>();
            for (int i = 0; i < localSaveUserOptBeanList.size(); i++) {
                LocalSaveUserOptBean localSaveUserOptBean = localSaveUserOptBeanList.get(i);
                if (localSaveUserOptBeanList.get(i).userServerId == user.serverUserId) {// 需要同步的本地数据
                    locNedSyncLists.add(localSaveUserOptBean);
                }
            }
            VLog.d(TAG, "after locNedSyncLists:" + locNedSyncLists.toString());
            List<LocalSaveUserOptBean> shouldDeleteLists = new ArrayList<>();
            // Removals are collected first and applied after this loop, so the list being iterated
            // is not modified mid-loop.
            for (int i = 0; i < locNedSyncLists.size(); i++) {
                LocalSaveUserOptBean localSaveUserOptBean = locNedSyncLists.get(i);
                if (!localSaveUserOptBean.isSyncServer) {
                    int result_aa = -1;

                    // Operation codes: 0 deletes the device on the server, 1 grants authority, 2
                    // binds it. A failure or an unknown code leaves the entry queued for the next
                    // run.
                    switch (localSaveUserOptBean.operateType) {
                    case 0:
                        result_aa = deleteRemoteDevs(new String[] { localSaveUserOptBean.devUuid });
                        if (result_aa == 0) {
                            shouldDeleteLists.add(localSaveUserOptBean);
                        }
                        break;
                    case 1:
                        result_aa = authorityRemoteDev(localSaveUserOptBean.userServerId,
                                new String[] { localSaveUserOptBean.devUuid });
                        if (result_aa == 0) {
                            shouldDeleteLists.add(localSaveUserOptBean);
                        }
                        break;
                    case 2:
                        List<CloudDevice> cds = new ArrayList<>();
                        Device devAdd = AppLib.getInstance().devMgr.getDevByUuid(localSaveUserOptBean.devUuid);
                        // If the device is no longer known locally, the bind operation stays
                        // queued and nothing is sent.
                        if (devAdd == null) {
                            break;
                        }
                        CloudDevice cloudDevice = getCloudDevice(devAdd, user);
                        cds.add(cloudDevice);
                        // A hard-associated device that is its own parent uploads its slave unit
                        // in the same bind request.
                        if (devAdd != null && devAdd.isAssociateByHard() && devAdd.isAssociaParentSelf()) {
                            CloudDevice slaveCloudDevice = getCloudDevice(devAdd.getSlaveDev(), user);
                            cds.add(slaveCloudDevice);
                        }
                        result_aa = bindRemoteDevs(localSaveUserOptBean.userServerId, cds);
                        if (result_aa == 0) {
                            shouldDeleteLists.add(localSaveUserOptBean);
                        }
                        break;

                    default:
                        break;
                    }

                } else {
                    // Entries already marked as synced are simply dropped from the queue.
                    shouldDeleteLists.add(localSaveUserOptBean);
                }
            }
            for (int i = 0; i < shouldDeleteLists.size(); i++) {
                deleteLocalSaveOptBean(shouldDeleteLists.get(i));
            }
            // 在同步本地保存数据到服务器后，进行本地服务器设备信息同步
            sysRemoteDevs(user);
        }
    }

    public void syncLocalToServer(final User user) {
        VLog.d(TAG, "syncLocalToServer");
        // Background variant used with an explicit user. Only this user's unsynced delete
        // operations, type 0, are sent. Every entry that is already synced or belongs to another
        // user is removed, and this user's unsynced type-1 and type-2 entries stay queued. The
        // device lists are synced afterwards.
        VThreadPool.start(new VRunnable("sync_local_to_server") {
            @Override
            public void vrun() {
                List<LocalSaveUserOptBean> shouldDeleteLists = new ArrayList<>();
                for (int i = 0; i < localSaveUserOptBeanList.size(); i++) {
                    LocalSaveUserOptBean localSaveUserOptBean = localSaveUserOptBeanList.get(i);
                    if (!localSaveUserOptBean.isSyncServer && localSaveUserOptBean.userServerId == user.serverUserId) {

                        if (localSaveUserOptBean.operateType == 0) {
                            int result_aa = deleteRemoteDevs(new String[] { localSaveUserOptBean.devUuid });
                            if (result_aa == 0) {
                                shouldDeleteLists.add(localSaveUserOptBean);
                            }
                        }
                    } else {
                        shouldDeleteLists.add(localSaveUserOptBean);
                    }
                }
                for (int i = 0; i < shouldDeleteLists.size(); i++) {
                    deleteLocalSaveOptBean(shouldDeleteLists.get(i));
                }
                sysRemoteDevs(user);

            }
        });

    }

    public void sysRemoteDevs(final User user) {
        // 获取用户服务器设备列表与本地设备列表，并互相同步
        List<Device> remoteDevs = getRemoteDevs(user.serverUserId);
        VLog.d(TAG, "after getRemoteDevs remoteDevs:" + remoteDevs.toString());
        List<Device> localDevs = AppLib.getInstance().devMgr.getDevs();

        List<Device> localDevsArraList = new ArrayList<Device>();
        localDevsArraList.addAll(localDevs);

        // 需要上传到服务器的设备
        List<Device> nedUpdateDev = new ArrayList<>();
        List<Device> nedLocalDelDevs = new ArrayList<>();
        List<Device> nedAddLocalDevs = new ArrayList<>();
        VLog.d(TAG, "after getDevs localDevs:" + localDevsArraList.toString());

        // An empty server list, including one from a failed fetch, sends every local device up
        // again.
        if (remoteDevs.size() == 0) {
            nedUpdateDev.addAll(localDevsArraList);
        } else {
            for (Device localDevice : localDevsArraList) {
                if (!remoteDevs.contains(localDevice) && !localDevice.isUploadToServer) {
                    nedUpdateDev.add(localDevice);
                }
                if (!remoteDevs.contains(localDevice) && localDevice.isUploadToServer) {
                    nedLocalDelDevs.add(localDevice);
                }
                if (remoteDevs.contains(localDevice)) {
                    Device dev = remoteDevs.get(remoteDevs.indexOf(localDevice));
                    CloudDevice remoteCloudDev = getCloudDevice(dev, user);
                    CloudDevice nativeCloudDev = getCloudDevice(localDevice, user);
                    boolean isNedUpdate = remoteCloudDev.isNedUpToServer(nativeCloudDev);
                    if (isNedUpdate) {
                        nedUpdateDev.add(localDevice);
                    }
                }
            }
        }
        VLog.d(TAG, "after nedLocalDelDevs:" + nedLocalDelDevs.toString());
        VLog.d(TAG, "after nedUpdateDev:" + nedUpdateDev.toString());
        for (Device remoteDev : remoteDevs) {
            if (!localDevsArraList.contains(remoteDev)) {
                nedAddLocalDevs.add(remoteDev);
            }
        }
        VLog.d(TAG, "after nedAddLocalDevs:" + nedAddLocalDevs.toString());
        AppLib.getInstance().devMgr.deleteDevsFromDevList(nedLocalDelDevs);
        AppLib.getInstance().devMgr.addDevsToDevList(nedAddLocalDevs);
        // Listeners are told about the list change before the upload below, which runs even when
        // there is nothing to upload.
        notifyMessage(GlobalMsgID.DEVICE_LIST_DATA_CHANGE, null);

        List<CloudDevice> cloudDevices = getCloudDevices(nedUpdateDev, user);
        int ret = bindRemoteDevs(user.serverUserId, cloudDevices);
        // Only after the server accepts are the uploaded devices marked and persisted. That mark
        // later tells "never uploaded" apart from "removed on the server".
        if (ret == 0) {
            for (Device nativeDev : nedUpdateDev) {
                nativeDev.isUploadToServer = true;
                AppLib.getInstance().devMgr.devDao.update(nativeDev);
            }
        }
        queryRemoteDevAuthority(user);
    }

    public void queryRemoteDevAuthority(final User user) {
        // Iterates over a copy of the device list and asks the server about SIM-capable devices
        // only. Success sets isAuthorityByUser and persists the device; other results leave the
        // flag as it was.
        List<Device> localDevs = AppLib.getInstance().devMgr.getDevs();
        List<Device> localDevsArraList = new ArrayList<Device>();
        localDevsArraList.addAll(localDevs);
        for (Device localDevice : localDevsArraList) {
            if (localDevice != null && localDevice.isSupportSim()) {
                int result = queryDevAuthorityStatus(user, localDevice.devUuid);
                if (result == 0) {
                    localDevice.isAuthorityByUser = true;
                    // 更新数据库
                    AppLib.getInstance().devMgr.devDao.update(localDevice);
                }
            }
        }
    }

    private List<CloudDevice> getCloudDevices(List<Device> devs, User user) {
        List<CloudDevice> cds = new ArrayList<>();
        for (Device dev : devs) {
            cds.add(getCloudDevice(dev, user));
        }
        return cds;
    }

    private CloudDevice getCloudDevice(Device dev, User user) {
        // A null device yields an empty CloudDevice, which callers still add to their lists.
        // isOpenSl is 1 when the device has an association, and the ICCID is sent only for
        // SIM-supported devices.
        CloudDevice cloudDevice = new CloudDevice();
        if(dev == null){
            return cloudDevice;
        }
        cloudDevice.bssid = dev.bssid;
        cloudDevice.ssid = dev.ssid;
        cloudDevice.deviceName = dev.deviceName;
        cloudDevice.devType = dev.devType;
        cloudDevice.uuid = dev.devUuid;
        cloudDevice.ipAddrStr = dev.ipAddrStr;
        cloudDevice.macAddr = dev.macAddr;
        cloudDevice.model = dev.model;
        cloudDevice.runTime = dev.runTime;
        cloudDevice.wifiPwd = dev.wifiPwd;
        cloudDevice.cid = dev.deviceCID;
        cloudDevice.lastUseDate = dev.lastAccessDate;
        cloudDevice.sn = dev.sn;
        cloudDevice.version = dev.version;
        cloudDevice.testDate = dev.testDate;
        cloudDevice.orderNum = dev.orderNum;
        cloudDevice.isOpenSl = dev.isAssociated() ? 1 : 0;

        if (dev.simCardParamInfo.simSupport == 1) {
            cloudDevice.iccid = dev.simCardParamInfo.simCcid;
        }
        // Location comes from the user's profile with "·" replaced by "/". Without one it comes
        // from the GPS manager's province and city joined by "/", and otherwise stays unset.
        if (user == null || StringUtils.isEmpty(user.location)) {
            VLocationInfo location = AppLib.getInstance().gpsMgr.getLocation(5);
            if (location != null) {
                if (!StringUtils.isEmpty(location.getProvinceAndCityAdress("/"))) {
                    cloudDevice.location = location.getProvinceAndCityAdress("/");
                }
            }
        } else {
            cloudDevice.location = user.location;
            if (cloudDevice.location.indexOf("·") != -1) {
                cloudDevice.location = cloudDevice.location.replaceAll("·", "/");
            }
        }
        return cloudDevice;
    }

    public synchronized void registerMsgCallback(String msgId, VodMsgCallback callback) {
        // Every overload stamps the registration time, replaces any earlier callback with the same
        // msgId, and then starts the expiry timer if needed. They share this object's lock with
        // the timer task.
        TimeLimitMsgCallback timeLimitMsgCallback = new TimeLimitMsgCallback(callback);
        timeLimitMsgCallback.registerTime = System.currentTimeMillis();
        msgCallBacks.put(msgId, timeLimitMsgCallback);
        checkMsgCallbackList();
    }

    public synchronized void registerMsgCallback(String msgId, VodMsgCallback callback, long registerPeriod) {
        // Same as the two-argument form, but registerPeriod goes to the callback's constructor to
        // set its time limit.
        TimeLimitMsgCallback timeLimitMsgCallback = new TimeLimitMsgCallback(callback, registerPeriod);
        timeLimitMsgCallback.registerTime = System.currentTimeMillis();
        msgCallBacks.put(msgId, timeLimitMsgCallback);
        checkMsgCallbackList();
    }

    public synchronized void registerMsgCallback(String msgId, VodMsgCallback callback, long registerPeriod, int allMonitorNum) {
        // allMonitorNum is the number of replies after which msgCallback drops the entry; capture
        // uses 2.
        TimeLimitMsgCallback timeLimitMsgCallback = new TimeLimitMsgCallback(callback, registerPeriod);
        timeLimitMsgCallback.registerTime = System.currentTimeMillis();
        timeLimitMsgCallback.allMonitorNum = allMonitorNum;
        msgCallBacks.put(msgId, timeLimitMsgCallback);
        checkMsgCallbackList();
    }

    public synchronized void unRegisterMsgCallback(String msgId) {
        // Removing the last entry stops the expiry timer through checkMsgCallbackList.
        msgCallBacks.remove(msgId);
        checkMsgCallbackList();
    }

    public synchronized void msgCallback(String msgId, String response, boolean isError, boolean isTimeout) {
        // Delivers one reply to the callback registered for msgId, and unknown ids are ignored.
        // Error wins over timeout, which wins over a normal response. After allMonitorNum replies
        // the entry is removed. Example with allMonitorNum 2: the first reply leaves crrNum at 1
        // and keeps it, and the second brings it to 2 and removes it.
        TimeLimitMsgCallback callback = msgCallBacks.get(msgId);
        VLog.d(TAG, "msgid:" + msgId + " resp:" + response + " isError:" + isError);
        if (null != callback) {
            callback.crrNum++;
            if (isError) {
                callback.callback.onError();
            } else if (isTimeout) {
                callback.callback.onTimeOut();
            } else {
                callback.callback.onResponse(response);
            }
            if (callback.crrNum >= callback.allMonitorNum) {
                msgCallBacks.remove(msgId);
            }
        }
        checkMsgCallbackList();
    }

    private void checkMsgCallbackList() {
        // Called after every change to msgCallBacks, so the timer runs exactly while callbacks are
        // waiting.
        if (this.msgCallBacks.isEmpty()) {
            stopMsgCallbackHandler();
        } else {
            startMsgCallbackHandler();
        }
    }

    private void startMsgCallbackHandler() {
        // Checks every 1000 ms while holding the service lock, the same lock the register and
        // msgCallback methods use. Age is measured from registration, not from the last reply: a
        // two-reply capture still expires registerPeriod after it was registered. Expired entries
        // leave the map before onTimeOut runs on the timer thread.
        if (null == msgCallbackHandlerTimer) {
            msgCallbackHandlerTimer = new VTimer("msgCallbackHandlerTimer");
            // 每秒检测一次消息回调超时
            msgCallbackHandlerTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    synchronized (VodService.this) {
                        long curTime = System.currentTimeMillis();
                        Iterator<TimeLimitMsgCallback> iterator = msgCallBacks.values().iterator();
                        while (iterator.hasNext()) {
                            TimeLimitMsgCallback timeLimitMsgCallback = iterator.next();
                            if (curTime - timeLimitMsgCallback.registerTime >= timeLimitMsgCallback.timeoutPeriod) {
                                iterator.remove();
                                timeLimitMsgCallback.callback.onTimeOut();
                                // When the last entry expires, this call cancels the timer from
                                // inside its own task; the iterator then has nothing left, so the
                                // loop ends normally.
                                checkMsgCallbackList();
                            }
                        }
                    }
                }
            }, 0, 1000);
        }
    }

    private void stopMsgCallbackHandler() {
        // Cancelling and setting the field to null lets the next registration create a fresh
        // timer.
        if (null != msgCallbackHandlerTimer) {
            msgCallbackHandlerTimer.cancel();
            msgCallbackHandlerTimer = null;
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // Pending callbacks are dropped without onTimeOut or onError being called, then both
        // timers stop.
        msgCallBacks.clear();
        stopMsgCallbackHandler();
        stopQueryRemoteDevStatus(null);
    }

    @Override
    public void connected(Device dev) {
    }

    /**
     * 连接断开，停止远程连接
     */
    @Override
    public void disconnected(Device dev) {
        // Only in local viewing mode does a disconnected device stop being polled; in remote or
        // sharing mode polling continues.
        if (VIEWING_MODE_LOACAL == cViewMode) {
            stopQueryRemoteDevStatus(dev.vodRelativeDev);
        }
    }

    /**
     * 通过MQTT发送消息给车机
     */
    public SvrRstWrapper<String> sendMsgToCam(VodDevice vodDevice, String jsonData) {
        // Publishes jsonData at QoS 2 on this request's own point-to-point topic. Returns 0 when
        // published, -1 when the topic cannot be built or publishing fails. wrapper.obj is always
        // null.
        String topic = getPoint2PointTopic(vodDevice);
        int result = -1;
        if (!StringUtils.isEmpty(topic)) {
            result = publishMqttMessage(topic, jsonData, 2);
        }

        return new SvrRstWrapper<String>(null, result);
    }

    /**
     * 发送车机端消息给用户端
     */
    public SvrRstWrapper<String> sendMsgToUser(String fname, String orgClientId, String jsonData) {
        // The topic has no random suffix and no trailing slash. The payload is jsonData wrapped by
        // creatToUserMsg with the target and this phone's id.
        String topic = getPoint2PointTopic(fname);

        String sendMsg = TopvdnMsg.creatToUserMsg(fname, orgClientId, jsonData);
        int result = -1;
        if (!StringUtils.isEmpty(topic)) {
            result = publishMqttMessage(topic, sendMsg, 2);
        }
        return new SvrRstWrapper<String>(null, result);
    }

    private String getPoint2PointTopic(VodDevice vodDevice) {
        // Topic layout is "0/<device uuid>/<phone id>/<n>/", where n is a new random number from 0
        // to 999999 on each call, so successive requests almost never share a topic. Either id
        // being empty gives null, which the senders turn into -1.
        String dstClientId = vodDevice.devUuid;
        String orgClientId = AppLib.getInstance().phoneMgr.getImei();
        String topic = null;
        if (StringUtils.isEmpty(dstClientId) || StringUtils.isEmpty(orgClientId)) {
            VLog.e(TAG, "getPoint2PointTopic dstClientId is empty or orgClientId is empty, return null.");
        } else {
            String uuid = String.valueOf(new Random().nextInt(1000000));
            topic = "0/" + dstClientId + '/' + orgClientId + '/' + uuid + '/';
        }
        return topic;
    }

    private String getPoint2PointTopic(String dstClientId) {
        // Layout here is "0/<target>/<phone id>", with no random part.
        String orgClientId = AppLib.getInstance().phoneMgr.getImei();
        String topic = null;
        if (StringUtils.isEmpty(dstClientId) || StringUtils.isEmpty(orgClientId)) {
            VLog.e(TAG, "getPoint2PointTopic dstClientId is empty or orgClientId is empty, return null.");
        } else {
            String dstMqttClentId = dstClientId + '/';
            topic = "0/" + dstMqttClentId + orgClientId;
        }
        return topic;
    }

    private int publishMqttMessage(String topic, String payload, int qos) {
        VLog.v(TAG, "Publishing topic = " + topic + ", message = " + payload + ", qos = " + qos);
        // String.getBytes uses the platform default charset, UTF-8 on Android. MqttClient.publish
        // blocks until the broker acknowledges at the requested QoS or throws, and any
        // MqttException is reported as -1.
        MqttMessage message = new MqttMessage(payload.getBytes());
        message.setQos(qos);
        int result = 0;
        try {
            mqttClient.publish(topic, message);
            VLog.v(TAG, "Message published");
        } catch (MqttException excep) {
            VLog.v(TAG, "reason " + excep.getReasonCode());
            VLog.v(TAG, "msg " + excep.getMessage());
            VLog.v(TAG, "loc " + excep.getLocalizedMessage());
            VLog.v(TAG, "cause " + excep.getCause());
            VLog.v(TAG, "excep " + excep);
            VLog.e(TAG, excep.toString());
            result = -1;
        }
        return result;
    }

    public int doRemoteLive() {
        // Remote-live entry point for the first device. It checks the car number first, then asks
        // the server whether the device's MQTT client is online. If online, it reconnects MQTT and
        // waits for confirmation, waking the device if none comes; if offline, it wakes the
        // device. Returns -100 for a failed car-number check, a cancellation code, -1 on failure,
        // 2 when a wake-up was requested, or devOnlineStatus's result.
        VLog.v(TAG, "doRemoteLive");
        int lc = -100;
        int remoteResult = 0;
        Device mDevice = AppLib.getInstance().devMgr.getDevs().get(0);
        lc = queryCarNumByUuid(mDevice.devUuid, carNumber);
        // queryCarNumByUuid returns 0 both for a refused number and for any failure, and both end
        // the flow here with -100.
        if (lc == 0) {
            return -100;
        }

        AppLib.getInstance().vodService.onlineStatus = false;
        if (isCancelRemotePrivew) {
            // 取消远程预览
            return 301;
        }
        remoteResult = fetchDeviceMQTTOnlineStatus();
        if (remoteResult == 1)// 设备在线
        {
            remoteResult = devOnlineStatus();
            // devOnlineStatus returns 0 even when its wait times out, so onlineStatus, not the
            // return code, decides whether a wake-up is still needed.
            if (remoteResult != -1 && !AppLib.getInstance().vodService.onlineStatus) {
                VLog.v(TAG, "MQTT不在线,去TBOX唤醒 status==1");
                if (isCancelRemotePrivew) {
                    // 取消远程预览
                    return 303;
                }
                jacWakeUpTheDevice();
            }
        } else if (remoteResult == 2)// 设备不在线，唤醒设备
        {
            VLog.v(TAG, "MQTT不在线,去TBOX唤醒 status==0");
            if (isCancelRemotePrivew) {
                // 取消远程预览
                return 305;
            }
            jacWakeUpTheDevice();
        }
        return remoteResult;
    }

    private boolean logonServer() {
        // Form-encoded login. On HTTP 200 with error_code 0, the session from error_info is stored
        // as a JSESSIONID cookie on userMgr. Any other outcome, including a missing error_info
        // that throws inside the try, returns false.
        String uploadUrl = String.format(ServerApiV1.SERVER_LOGIN_JAC);
        HttpRequest request = HttpRequest.post(uploadUrl);
        request.contentType("application/x-www-form-urlencoded");
        try {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("username", "YOUR_USERNAME");
            map.put("password", "YOUR_PASSWORD");
            map.put("pcode", "0x100A");
            map.put("client", "app");
            map.put("from", "0");
            map.put("rememberMe", "false");

            request.form(map);
            int faultNo = request.code();
            String rbody = request.body();
            VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", uploadUrl, map.keySet().toString(), faultNo, rbody));
            if (faultNo == 200) {
                JSONObject jo_current = new JSONObject(rbody);
                int errorCode = jo_current.optInt("error_code");
                if (errorCode != 0)
                    return false;
                String errorInfo = jo_current.optJSONObject("error_info").optString("session");
                AppLib.getInstance().userMgr.cookie = ("JSESSIONID=" + errorInfo);
            } else {
                ServerUtils.handleErrRsp(rbody);
                return false;
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
            return false;
        }
        return true;
    }

    /**
     * 查询该用户下MQTT设备在线状态
     * 
     * @return 1:设备在线 2:设备不在线 -1:查询失败 302:已取消
     */
    private int fetchDeviceMQTTOnlineStatus() {
        // Sends every local device uuid as clientIds, but only the first device's entry decides
        // the result: status 1 gives 1, anything else gives 2. Example: [{other, 1}, {first, 0}]
        // gives 2. No matching entry, a nonzero error_code, or any exception gives -1, and the
        // HTTP status code is not checked.
        String uploadUrl = ServerApiV1.QUERY_JAC_MSGSENDER_MQTT_CHECKCLIENTSTATUS;
        HttpRequest request = HttpRequest.post(uploadUrl);
        request.contentType("application/json");
        ServerConstant.authentication(request, false);
        try {
            JSONObject jo_param = new JSONObject();
            JSONArray ja_param = new JSONArray();
            for (Device dev : AppLib.getInstance().devMgr.getDevs()) {
                ja_param.put(dev.devUuid);
            }
            jo_param.put("clientIds", ja_param);
            request.send(jo_param.toString());
            int faultNo = request.code();
            String rbody = request.body();
            VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s", uploadUrl, jo_param.toString(), "  rbody:" + rbody + "  rcode:" + faultNo));

            JSONObject jo_current = new JSONObject(rbody);
            int errorCode = jo_current.optInt("error_code");
            if (errorCode != 0)
                return -1;

            if (AppLib.getInstance().devMgr.getDevs().isEmpty())
                return -1;

            JSONObject jo_errInf = jo_current.optJSONObject("error_info");
            JSONArray ja_result = jo_errInf.optJSONArray("result");
            for (int j = 0; j < ja_result.length(); j++) {
                JSONObject jo_event = (JSONObject) ja_result.get(j);
                if (AppLib.getInstance().devMgr.getDevs().get(0).devUuid.equals(jo_event.optString("clientId"))) {
                    // 判断是否在调用该接口的时候取消
                    if (isCancelRemotePrivew) {
                        // 取消远程预览
                        return 302;
                    }
                    int statusOnline = jo_event.optInt("status");
                    // 1 设备在线,mqtt在线 0 设备不在线,mqtt不在线
                    if (statusOnline == 1) {// 设备在线 ,去判断连接是否正常
                        return 1;
                    } else {// 设备不在线，唤醒设备
                        return 2;
                    }
                }
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        return -1;
    }

    // 判断车机TBOX与MQTT是否长时间连接不上
    private int devOnlineStatus() {
        // Reconnects MQTT with fresh server credentials, passing its nonzero result (-1 or 307)
        // straight up. It then polls every 500 ms while time runs from 0 to 15000, that is 31
        // rounds or about 15.5 s. Each round sends getOnlineStatus when connected and returns 0
        // once onlineStatus turns true, after broadcasting success. Cancellation returns 302, and
        // a timeout also returns 0.
        int remoteResult = fetchDeviceMQTTInfomation(true);
        if (remoteResult != 0)
            return remoteResult;
        if (!isCloudOnline()) {
            SystemClock.sleep(100);
        }
        int time = 0;
        while (time <= 15 * 1000) {
            if (isCloudOnline()) {
                Device mDevice = AppLib.getInstance().devMgr.getDevs().get(0);
                getOnlineStatus(mDevice.vodRelativeDev);
            }
            SystemClock.sleep(500);
            time += 500;
            // 判断是否在调用该接口的时候取消
            if (isCancelRemotePrivew) {
                // 取消远程预览
                return 302;
            }
            if (AppLib.getInstance().vodService.onlineStatus) {
                AppLib.getInstance().phoneMgr.notifyMessage(GlobalMsgID.JAV_MQTT_CONNECT_SUCCESS, null);
                return 0;
            }
        }
        return 0;
    }

    private void jacWakeUpTheDevice() {
        // Installs the wake-up result callback on the RemotePlayCall singleton and then fires the
        // remote-play callback registered there, if any. With none registered, no wake-up is
        // started. On a reported success, onlineStatus is set and MQTT is reconnected with
        // isNeedConnectMqtt false, which also subscribes the wake-up topic. A failure broadcasts
        // JAV_MQTT_CONNECT_FAIL, and a cancelled preview ignores the result.
        RemotePlayCall.getInstance().setDidSendRemoteAwakeRequestCallBack(new RemotePlayCall.DidSendRemoteAwakeRequestCallBack() {
            @Override
            public void callback(boolean remoteResult) {
                VLog.i(TAG, "jacWakeUpTheDevice:" + remoteResult);
                if (isCancelRemotePrivew) {
                    // 取消远程预览
                    VLog.v(TAG, "remotePriview:" + 305);
                    return;
                }
                // 发送唤醒返回Result true:成功唤醒设备 false：唤醒设备失败
                if (remoteResult) {
                    AppLib.getInstance().vodService.onlineStatus = true;
                    fetchDeviceMQTTInfomation(false);
                } else {
                    // 设备唤醒失败
                    AppLib.getInstance().phoneMgr.notifyMessage(GlobalMsgID.JAV_MQTT_CONNECT_FAIL, null);
                }
            }
        });
        // 从云端唤醒设备
        if (RemotePlayCall.getInstance().mBelteTixSDKSelectRemotePlayCallBack != null) {
            RemotePlayCall.getInstance().mBelteTixSDKSelectRemotePlayCallBack.callback();
        }
    }

    public int fetchDeviceMQTTInfomation(boolean isNeedConnectMqtt) {

        // 当重连时关闭原来的连接
        stopCloudService();

        String uploadUrl = ServerApiV1.QUERY_JAC_CHECK_MQTT_INFORMATION;
        HttpRequest request = HttpRequest.post(uploadUrl);
        request.contentType("application/json");
        ServerConstant.authentication(request, false);
        try {
            JSONObject jo_param = new JSONObject();
            jo_param.put("serverType", 1);
            jo_param.put("envType", "1");
            request.send(jo_param.toString());
            int faultNo = request.code();
            String rbody = request.body();
            // 响应中含有MQTT账号密码，不打印响应内容
            VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s", uploadUrl, jo_param.toString(), "  rcode:" + faultNo));

            JSONObject jo_current = new JSONObject(rbody);
            int errorCode = jo_current.optInt("error_code");
            if (errorCode != 0)
                return -1;
            JSONObject jo_errInf = jo_current.optJSONObject("error_info");
            String ip = jo_errInf.optString("ip");// 获取到IP地址
            String tcpPort = jo_errInf.optString("tcpPort");// 端口
            String username = jo_errInf.optString("username");// 用户名
            String password = jo_errInf.optString("password");// 密码

            // 判断是否在调用该接口的时候取消
            if (isCancelRemotePrivew) {
                // 取消远程预览
                return 307;
            }
            String brokerUrl = "tcp://" + ip + ":" + tcpPort;
            // isNeedConnectMqtt becomes isFetchStatus. true skips the wake-up subscription and
            // reports a final connect failure; false subscribes the wake-up topic and stays silent
            // on failure.
            jacStartCloudService(username, password, brokerUrl, isNeedConnectMqtt);

        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        return 0;
    }

    private int queryCarNumByUuid(String uuid, String carNum) {

        // With the car-number feature off it returns 1, which doRemoteLive treats as passing. A
        // null number is sent as "". A nonzero error_code or any exception returns 0; otherwise
        // carNumStatus is returned.
        if (!FunctionCons.isSupportCarNum)
            return 1;
        if (carNum == null)
            carNum = "";
        int lc = 0;
        String uploadUrl = String.format(ServerApiV1.QUERY_JAC_QURERY_CARNUM);
        HttpRequest request = HttpRequest.post(uploadUrl);
        request.contentType("application/json");
        ServerConstant.authentication(request, false);
        try {
            JSONObject jo_param = new JSONObject();
            jo_param.put("uuid", uuid);
            jo_param.put("carNum", carNum);
            request.send(jo_param.toString());
            int faultNo = request.code();
            String rbody = request.body();
            VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", uploadUrl, jo_param.toString(), faultNo, rbody));

            JSONObject jo_current = new JSONObject(rbody);
            int error_code = jo_current.optInt("error_code");
            if (error_code != 0)
                return 0;
            JSONObject jo_errInf = jo_current.optJSONObject("error_info");
            lc = jo_errInf.optInt("carNumStatus");
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        return lc;

    }

    public void updateCarNumByUuid(String uuid, String carNum) {
        // An empty number is rejected at once with CAMERA_UPDATE_CARNUM_FAIL and -1. On success
        // the static carNumber is saved to VParams, and error_code 1002 raises AUTHENTICATION_FAIL
        // through userMgr. Other errors are only logged.
        if (!FunctionCons.isSupportCarNum)
            return;
        if (StringUtils.isEmpty(carNum)) {
            notifyMessage(GlobalMsgID.CAMERA_UPDATE_CARNUM_FAIL, -1);
            return;
        }

        String uploadUrl = String.format(ServerApiV1.QUERY_JAC_UPDATE_CARNUM);

        HttpRequest request = HttpRequest.post(uploadUrl);
        request.contentType("application/json");
        ServerConstant.authentication(request, false);
        try {
            JSONObject jo_param = new JSONObject();
            jo_param.put("uuid", uuid);
            jo_param.put("carNum", carNum);
            request.send(jo_param.toString());
            int faultNo = request.code();
            String rbody = request.body();
            VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", uploadUrl, jo_param.toString(), faultNo, rbody));

            JSONObject jo_current = new JSONObject(rbody);
            int error_code = jo_current.optInt("error_code");
            if (error_code == 0) {
                VParams.putParam("carnumber_save_tagstring", VodService.carNumber);
            } else {
                if (error_code == 1002) {
                    AppLib.getInstance().userMgr.notifyMessage(GlobalMsgID.AUTHENTICATION_FAIL, null);
                }
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
    }

    // 认证是否在线
    public int getOnlineStatus(VodDevice vodDevice) {
        // Publishes the getOnlineStatus command; the return value covers publishing only, not any
        // answer from the device.
        TopvdnMsg topvdnMsg = new TopvdnMsg("getOnlineStatus");
        String jsonStr = topvdnMsg.getSendMsg();
        SvrRstWrapper<String> wrapper = sendMsgToCam(vodDevice, jsonStr);
        return wrapper.faultNo;

    }

    /**
     * Lists one page of the device's cloud images as VImage entries. Each local path is the
     * device's trunk directory plus the file name from hdUrl, and an image already present there
     * is marked downloaded and its cache URL updated. A nonzero error_code returns an empty list;
     * an exception returns those built so far.
     */
    public List<VBaseFile> getCloudImgs(Device dev, int eventType, int pageNum, int pageSize) {
        List<VBaseFile> imgs = new ArrayList<>();
        String uploadUrl = String.format(ServerApiV1.QUERY_JAC_QURERY_CLOUD_IMG);
        HttpRequest request = HttpRequest.post(uploadUrl);
        request.contentType("application/json");
        ServerConstant.authentication(request, false);
        try {
            JSONObject jo_param = new JSONObject();
            jo_param.put("uuid", dev.devUuid);
            jo_param.put("eventType", eventType);
            jo_param.put("pageNum", pageNum);
            jo_param.put("pageSize", pageSize);
            request.send(jo_param.toString());
            int faultNo = request.code();
            String rbody = request.body();
            VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", uploadUrl, jo_param.toString(), faultNo, rbody));

            JSONObject jo_current = new JSONObject(rbody);
            int error_code = jo_current.optInt("error_code");
            if (error_code != 0)
                return imgs;
            JSONObject jo_errInf = jo_current.optJSONObject("error_info");
            JSONArray ja_errInf = jo_errInf.getJSONArray("data");

            int albumId = VAlbum.getIdByDevice(dev);
            for (int i = 0; i < ja_errInf.length(); i++) {
                JSONObject jo_img = ja_errInf.getJSONObject(i);
                VImage img = new VImage();
                img.type = 9;
                img.id = jo_img.optInt("id");
                img.albumsId = albumId;
                img.createTime = jo_img.optLong("time");
                img.attachImgUrl = jo_img.optString("thumbUrl");
                img.remoteUrl = jo_img.optString("hdUrl");
                img.name = FileUtils.getFileName(img.remoteUrl);
                img.localUrl = StorageMgr.getTrunkPath(dev, 0) + img.name;
                VLog.v(TAG, "localUrl:" + FileUtils.isFileExist(img.localUrl) + " " + img.localUrl);
                if (FileUtils.isFileExist(img.localUrl)) {
                    img.isDownFinish = true;
                    img.updateCacheImgUrl();
                }
                imgs.add(img);
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        return imgs;

    }

    /**
     * Returns 0 only when error_code reads as 0, and optInt also gives 0 when the key is missing.
     * Every other outcome, including exceptions, returns -1.
     */
    public int deleteCloudImgs(List<Integer> ids) {
        String uploadUrl = String.format(ServerApiV1.QUERY_JAC_DELETE_CLOUD_IMG);
        HttpRequest request = HttpRequest.post(uploadUrl);
        request.contentType("application/json");
        ServerConstant.authentication(request, false);
        try {
            JSONObject jo_param = new JSONObject();
            JSONArray ia_params = new JSONArray();
            for (int i : ids) {
                ia_params.put(i);
            }
            jo_param.put("ids", ia_params);
            request.send(jo_param.toString());
            int faultNo = request.code();
            String rbody = request.body();
            VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", uploadUrl, jo_param.toString(), faultNo, rbody));

            JSONObject jo_current = new JSONObject(rbody);
            int error_code = jo_current.optInt("error_code");
            if (error_code == 0)
                return 0;
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        return -1;
    }

    public void reconnectMqtt() {
        // Reconnects the existing client with the callback and options from the last
        // jacStartCloudService call, and only while offline. isOnline is not set here; it turns
        // true again only when a message arrives or a start method connects.
        if (!isOnline && mqttClient != null) {
            VLog.i(TAG, "reconnectMqtt");
            mqttClient.setCallback(jacMqttCallback);
            try {
                mqttClient.connect(jacConnOpts);
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }
    }
}
