/*
 * Holds what the app knows about one camera: its identity, connection, capability, storage and
 * battery state, plus a parent/child association between devices and a per-type cache of
 * transports. An association is kept on both sides: the child points at parentDev and the parent
 * lists the child in associationdevList. addAssociatedDev, removeAssociatedDev, setParentDev and
 * setParentDevMac maintain these links, and detaching a child resets its IP to the default and
 * re-initializes its command transport. getTransportLayer creates each transport on first use and
 * re-initializes the command one when ipAddrStr has changed. Equality goes by bssid.
 */
package com.bririrex.app.sdk.bz.devmgr.model;

import android.util.SparseArray;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.GlobalMsgID;
import com.bririrex.app.sdk.bz.albummgr.mode.VImage;
import com.bririrex.app.sdk.bz.devmgr.handler.FeatureSupportChecker;
import com.bririrex.app.sdk.bz.livemgr.mode.RecordInfo;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.bz.update.model.UpdateInfo;
import com.bririrex.app.sdk.bz.update.service.UpdateMgr;
import com.bririrex.app.sdk.bz.vod.model.SimCardParamInfo;
import com.bririrex.app.sdk.bz.vod.model.VodDevice;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.sdk.framework.DevApiTypeMgr;
import com.bririrex.app.sdk.transport.ITransport;
import com.bririrex.app.sdk.transport.LongConnTransport;
import com.bririrex.app.sdk.transport.TransportFactory;
import com.bririrex.app.sdk.transport.constant.NetworkContast;
import com.bririrex.app.sdk.transport.exception.TransportUnInitiallizedException;
import com.bririrex.app.sdk.transport.model.HttpConnInfo;
import com.bririrex.app.sdk.transport.model.Terminal;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.function.FunctionUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 设备模型类
 */
public class Device extends Terminal {
    private static final String TAG = "Device";

    public static final int INVALID_ID  = -1;
    /**
     * 设备id
     */
    public int id = INVALID_ID;
    /**
     * 设备唯一标识ＵＵＩＤ
     */
    public String devUuid = "";
    /**
     * 设备p2p唯一标识ＵＵＩＤ
     */
    public String p2pUuid = "";
    /**
     * 设备CID
     */
    public String deviceCID = "";
    /**
     * 设备名
     */
    public String deviceName = "";
    public int channelId = 0;  //通道id
    /**
     * 设备ip地址
     */
    public String ipAddrStr = null;
    /**
     * 设备参数信息
     */
    public DeviceParamInfo params = new DeviceParamInfo();
    /**
     * 设备内部模块信息
     */
    public DeviceModuleState moduleState = new DeviceModuleState();
    /**
     * 设备资源统计信息
     */
    public RemoteResStatis resStatis = new RemoteResStatis();
    /**
     * 最后一次登录日志
     */
    public LogonInfo logonInfo = new LogonInfo();
    /**
     * 是否在线
     */
    public boolean isOnLine = false;
    /**
     * 升级状态
     */
    public int updateStatus = -1;
    /**
     * 是否需要下载
     */
    public boolean isNeedDown = false;
    /**
     * 是否支持分享
     */
    public boolean isSupportShare = false;
    /**
     * 是否处于远程连接
     */
    public boolean isRemoteConnected = false;
    /**
     * 设备封面图片
     */
    public String coverImgPath = "";
    /**
     * 设备用户名
     */
    public String userName = "admin";
    /**
     * 设备类型
     */
    public int devType = 1;
    /**
     * 设备用户密码
     */
    public String userPwd = "admin";
    /**
     * 设备取得时间
     */
    public long equipTime = System.currentTimeMillis();
    /**
     * 设备软件版本
     */
    public String version = "";

    /**
     * 电子狗版本
     */
    public String eDogVersion = "";

    /**
     * 电子狗状态
     */
    public int eDogStatus = 0;
    /**
     * 电子狗型号
     */
    public String eDogModel;

    public String sensorVer = "";

    /** 按键版本 */
    public int btnVersion = 1;

    /**
     * 设备容量信息
     */
    public DeviceCap capacity = new DeviceCap();
    /**
     * 设备录制信息
     */
    public RecordInfo recordInfo = new RecordInfo();
    /**
     * 绑定手机的ID，默认是一个空格表示没有绑定
     */
    public String bindedPhoneFlag = " ";

    /**
     * 该设备上一次连接标记，仅用于UI显示
     */
    public boolean isLastLogin = false;
    /**
     * 是否支持gps实时跟踪的设备
     */
    public boolean isSupportGps = false;
    /**
     * 是否自动重连设备
     */
    public boolean isNeedAutoReConn = true;
    /**
     * 自动下载
     */
    public boolean isAutoDown = false;
    /**
     * 设备内卡状态，取值见SDCARD_*常量
     */
    public int sdcardState = SDCARD_INIT_OK;

    /**
     * 设备登录级别
     *
     * 0:byUser 1:invisibleAuto 2:visibleAuto
     */
    public int loginLevel = LOGIN_LEVEL_BYUSER;

    /** 设备mac地址 **/
    public String macAddr = "";

    /** 运行时间 **/
    public int runTime = 0;
    /**
     * 是否在连接中
     */
    public boolean isConnected = false;
    /**
     * 电池状态
     */
    public int batteryStatus = BATTERY_FULL;

    /**
     * 路由器验证信息是否有效，默认为true
     * */
    public boolean isRouterAuthVaild = true;

    /**
     * isOtherBinded excludes a bindedPhoneFlag equal to this string, so such a device is not
     * reported as bound to another phone.
     */
    public static final String CAMERA_FAKE_BOUND_TAG = "null";

    public String filtedWifiHead = "";
    /**
     * 设备是否合法
     */
    public boolean isLegal = true;

    /**
     * 设备对应的升级包推广源地址
     */
    public String updateSourceUrl = "";

    /** 是否为新添加的设备*/
    public boolean isFirstAdded = false;
    /** 是否已显示过采集数据对话框*/
    public boolean isHasShowCollectDataDlg = false;
    /** 当前设备关联的设备列表*/
    public List<Device> associationdevList = new ArrayList<>();
    /** 当前设备关联的云视频设备信息*/
    public VodDevice vodRelativeDev = new VodDevice();
    /** sim卡参数信息*/
    public SimCardParamInfo simCardParamInfo = new SimCardParamInfo();
    /** 设备编码*/
    public int uCode = 0;
    /** 设备gps刷新时间，默认为1*/
    public int gpsRefreshTime = 1;

    public int gsensorRefreshTime = 1;
    /** obd开关*/
    public boolean isObdSwitch = false;

    public long lastRemoteLinkTime;

    public static final String COVER_HEAD = "device_";
    public static final String DEV_EXTAR_UUID = "extra_uuid";
    public static final String DEV_EXTAR_BSSID = "extra_bssid";

    public static final int DEV_TYPE_UNKNOW = 0;
    public static final int DEV_TYPE_CARDDV = 1; // 行车记录仪
    public static final int DEV_TYPE_IPCAM = 2;  // 在线摄像机

    public static final int SDCARD_INIT_OK = 0;  //正常工作状态
    public static final int SDCARD_FULL = 1;     //满卡状态
    public static final int SDCARD_UNPLUGIN = 2;//未插卡
    public static final int SDCARD_DAMAGE_NEEDFORMATE = 3;//卡有所损坏, 需要格式化后再用
    public static final int SDCARD_PLUGIN_MOUNTED_OK = 4;//可以录像状态
    public static final int SDCARD_FORMATED_MOUNT_OK = 5; //已经格式化, 并处于可录制状态
    public static final int SDCARD_FORMATED_MOUNT_FAILED = 6; //已格式化, 但挂载失败
    public static final int SDCARD_FORMATE_FAILED = 7;
    public static final int SDCARD_PLUGIN_MOUNT_FAILED = 8;
    public static final int SDCARD_SMART_LIFETIME_NOT_ENOUGH = 9;
    public static final int SDCARD_SMART_BACKUP_BLOCK_NOT_ENOUGH = 10;
    /** 电量状态 */
    public static final int BATTERY_FULL         =  0;	//电量满格
    public static final int BATTERY_MED          =  1;	//电量中格
    public static final int BATTERY_LOW          =  2;	// 电量低,请充电
    public static final int BATTERY_EMPTY        =  3;	// 电量不足, 请充电
    public static final int BATTERY_EXHAUSTED    =  4;	// 电量耗尽,关机
    public static final int BATTERY_CHARGE       =  5;	// 充电中

    /** 登录级别 */
    public static final int LOGIN_LEVEL_BYUSER = 0;//０：用户密码登录
    public static final int LOGIN_LEVEL_INVISIBLE_AUTO = 1;//１：不可见的自动登录
    public static final int LOGIN_LEVEL_VISIBLE_AUTO=2;//２：可见的自动登录
    /**
     * Eight digits, then dash-separated sections split into capture groups; isInsureDev reads
     * group 6, the last two characters of the fourth section. The brackets also list comma and
     * space, so those characters match as well.
     */
    public static final String UUID_PATTERN = "([0-9]{8})-([0-9, a-z, A-Z]{2})([0-9, a-z, A-Z]{2})-([0-9, a-z, A-Z]{4})-([0-9, a-z, A-Z]{2})([0-9, a-z, A-Z]{2})-([0-9, a-z, A-Z]{4})([0-9, a-z, A-Z]{8})";

    /**
     * Set on a child to its parent and null on a parent or standalone device; getCurOprDev,
     * getCurConnectDev and several capability checks defer to it.
     */
    private Device parentDev;
    /**
     * Device that commands should target; the getters seed it with this device when it is still
     * null.
     */
    private Device curOprDev;//当前可以操作的设备信息
    /**
     * Only written by the setter or seeded to this device in getCurConnectDev; children never read
     * their own copy.
     */
    private Device curConnectDev;//母子机关联后当前连接设备信息
    /**
     * Copied from the parent's macAddr by addAssociatedDev; a null or empty value passed to
     * setParentDevMac detaches the device.
     */
    private String parentDevMac;

    public static int ASSOCIATION_TYPE_NULL = 0;//没有关联（单设备）
    public static int ASSOCIATION_TYPE_WIFI = 1;//软关联（wifi上关联的设备）
    public static int ASSOCIATION_TYPE_HARD = 2;//硬关联（硬件上关联的设备）
    /**
     * Starts at 0, the value of ASSOCIATION_TYPE_NULL; only ASSOCIATION_TYPE_HARD is tested, by
     * isAssociateByHard and isPostCamDev.
     */
    public int associationType;
    public long totalTime;//总时长
    public long totalMileage;//总路程
    public long avgSpeed;//平局速度
    public long lastAccessDate;//最后一次数据交互时间
    public long testDate;//测试日期
    /** 设备wifi的bssid */
    public String bssid;
    /** 设备的ssid */
    public String ssid;
    /** 是否由用户授权 */
    public boolean isAuthorityByUser;
    public int remoteFileNum; //网络文件数量
    public int currentRate; //当前下载速率
    public int matchTime;//配对时间
    /** 记住的过往登陆记录 */
    public List<LogonInfo> logonInfos;
    /** 设备序列号 */
    public String sn;
    public String orderNum;
    public String model;
    public String mfgr;
    /**
     * Starts at 0, the same value as DEVICE_WORKING_STATUS_OFFLINE_MODE.
     */
    public int workingStatus = 0;
    public boolean isUserClick4GAuthorityTip = false;

    /**
     * 按传输层类型缓存的网络通道。
     * 第一次使用时，根据传输层的类型创建并初始化传输通道。
     * */
    public SparseArray<ITransport> transports = new SparseArray<ITransport>();

    /**
     * Read by isOnekeyReportOpen, which is true only for REPORT_STATUS_OPEND.
     */
    public int autoReportStatus = REPORT_STATUS_CLOSE;	//上报设备状态
    public static int REPORT_STATUS_CLOSE		= 0;	//未开启
    public static int REPORT_STATUS_OPEND		= 1;  // 已开启上报
    public static final int DEVICE_WORKING_STATUS_OFFLINE_MODE		= 0x00;//默认的offine
    public static final int DEVICE_WORKING_STATUS_NORMAL_MODE		= 0x01;//正常工作模式下
    public static final int DEVICE_WORKING_STATUS_STANDBY_MODE      = 0x02;
    public static final int DEVICE_WORKING_STATUS_PARKING_MODE		= 0x03;
    public static final int DEVICE_WORKING_STATUS_SHUT_DOWN         = 0x04;
    /** 车载报警推送 */
    public static final int DEVICE_PARKING_CARSH_LOCAL_ALARM_TYPE	= 0x01;
    public static final int DEVICE_PARKING_CRASH_ALARM = 13;
    public static final int DEVICE_PARKING_LOW_PRESSURE_SHUT_DOWN_ALARM = 14;
    public String thirdDeviceSsid;
    public String thirdDeviceBssid;
    public String thirdDeviceIp;
    public String thirdDevicePwd;
    public String livePlayUrl;//直播地址

    public String wifiPwd;
    /** 命令传输类型 */
    public static int CMD_TP = 1;
    /** 文件流类型 */
    public  static int FILE_TP = 1;
    /** 数据流类型 */
    public static int DATA_TP = 3;

    public String lastGpsRmc;

    /**
     * Needs the SIM test from isSupportCloudConnect and a vodRelativeDev CID that is not null and
     * not empty after StringUtils.replaceBlank.
     */
    public boolean isHasVodDev() {
        if (!isSupportCloudConnect()) {
            return false;
        }
        return vodRelativeDev != null && vodRelativeDev.deviceCId != null
                && !"".equals(StringUtils.replaceBlank(vodRelativeDev.deviceCId));
    }

    public boolean isAssociateByHard() {
        return isAssociated() && associationType == ASSOCIATION_TYPE_HARD;
    }

    /**
     * Parent role means no parentDev and at least one listed child; child role means a parentDev
     * and an empty list. A device with both a parent and children fits neither role.
     */
    public boolean isAssociateByHardParent() {
        return isAssociateByHard() && isAssociaParentSelf();
    }

    public boolean isAssociateByHardChild() {
        return isAssociateByHard() && isAssociaChildSelf();
    }

    public boolean isOnekeyReportOpen() {
        return autoReportStatus == REPORT_STATUS_OPEND;
    }

    /**
     * This method, isSupportRemoteVedio and isSupportCloudConnect apply the same test, simSupport
     * and plugstatus both equal to 1, and differ only in their log text.
     */
    public boolean isSupportSim() {
        VLog.v(TAG, "device = " +ssid+ ", isSupportSim simCardParamInfo.simSupport = " + simCardParamInfo.simSupport
                + ", simCardParamInfo.plugstatus = " + simCardParamInfo.plugstatus);
        return simCardParamInfo.simSupport == 1 && simCardParamInfo.plugstatus == 1;
    }

    public boolean isSupportRemoteVedio() {
        VLog.v(TAG, "isSupportRemoteVedio" + " simCardParamInfo.simSupport = " + simCardParamInfo.simSupport
                + ", simCardParamInfo.plugstatus = " + simCardParamInfo.plugstatus);
        return simCardParamInfo.simSupport == 1 && simCardParamInfo.plugstatus == 1;
    }

    public boolean isSupportCloudConnect() {
        VLog.v(TAG, "isSupportCloudConnect" + " simCardParamInfo.simSupport = " + ssid + " " + simCardParamInfo.simSupport
                + ", simCardParamInfo.plugstatus = " + simCardParamInfo.plugstatus);
        return simCardParamInfo.simSupport == 1 && simCardParamInfo.plugstatus == 1;
    }

    public boolean isDataDirectional() {
        return params.dataUnDirectVolume > 0;
    }

    public boolean isRegisterTopvdn() {
        return !StringUtils.isEmpty(deviceCID);
    }

    public boolean isAssociaParentSelf() {
        return parentDev == null && associationdevList.size() != 0;
    }

    public boolean isAssociaChildSelf() {
        return parentDev != null && associationdevList.size() == 0;
    }

    /**
     * Returns true for every device, while is2GDevice reads capacity.networkType.
     */
    public boolean is4GDevcie() {
        return true;
    }

    public boolean is2GDevice() {
        return capacity.networkType == 2;
    }

    /**
     * 获取设备分享图片的URI字符串
     */
    public String getShareImgPath() {
        //优先取设备最新图片
        VImage vImage = AppLib.getInstance().localResMgr.getDeviceNewImage(this);
        // The newest local image of the device is preferred; otherwise StorageMgr copies the
        // default cover into the device folder and its returned path is used.
        if (vImage != null) {
            return vImage.localUrl;
        }
        // 把默认的图片移到设备的封面　目录
        return StorageMgr.copyDefaultCoverToDeviceFolder(this);
    }

    /**
     * 获取设备分享URL
     */
    public String getShareUrl(int channelId) {
        // The URL comes from vodRelativeDev, built from the network type in capacity and the
        // channel passed in.
        return vodRelativeDev.creatShareUrl(capacity.networkType, channelId);
    }

    /**
     * 获取rtsp直播地址
     */
    public String getRtspUrl() {
        if (StringUtils.isEmpty(livePlayUrl)&&devApiType == 0) {
            livePlayUrl = "rtsp://" + ipAddrStr + ":8554/camera";
        }
        return livePlayUrl;
    }

    public boolean isLiveTcp() {
        // For a rear or post camera, the streaming, MP4, crop-recording, name and bandwidth checks
        // use the parent's answer when a parent is linked. isPostCamDev can also be true by model
        // or ssid alone with no parent, and then this device answers for itself.
        if (isPostCamDev() && parentDev != null) {
            return parentDev.isLiveTcp();
        }

        // API type 1 never uses TCP, type 0 uses it unless VerConstant reports an older camera
        // version, and any other type uses it.
        if (devApiType == 1) {
            return false;
        } else if (devApiType == 0) {
            return !VerConstant.isLowerDdpCamV3(this);
        }
        return true;
    }

    public boolean isSupportMp4() {
        if (isPostCamDev() && parentDev != null) {
            return VerConstant.isVyouAndSupportMP4(parentDev);
        }
        return VerConstant.isVyouAndSupportMP4(this);
    }

    public boolean isSupportRecordVideoWhenCroping() {
        if (isPostCamDev() && parentDev != null) {
            return parentDev.isSupportRecordVideoWhenCroping();
        }
        // Supported unless FunctionUtils lists "function_support_record_croping" as unsupported
        // for the key that VerConstant.modeMatchMethod derives from model.
        return !FunctionUtils.isNotSupprotFunction(VerConstant.modeMatchMethod(model), "function_support_record_croping");
    }

    public boolean isInsureVersion() {
        // Checks the UUID only for a domestic phone with insurance links enabled; otherwise false.
        if (!GlobalConfig.IS_ABROAD_PHONE && GlobalConfig.isSupportInsuranceLink()) {
            return isInsureDev(devUuid);
        }
        return false;
    }

    public static boolean isInsureDev(String uuid) {
        if (uuid == null) {
            return false;
        }

        // The whole string must match, since matches() is used rather than find().
        Pattern mUuidPater = Pattern.compile(UUID_PATTERN);
        Matcher m = mUuidPater.matcher(uuid);
        if (m.matches()) {
            // Group 6 is read as base 16 and must equal 50. For
            // "12345678-abcd-ef01-ab32-0123abcdef01" group 6 is "32", which gives 50 and returns
            // true; "ab" gives 171 and returns false.
            int hexNum = Integer.parseInt(m.group(6), 16);
            if (hexNum == 50)
                return true;
        }
        return false;
    }

    public Device() {
    }

    /**
     * setIpAddr also resolves the InetAddress used by the Terminal side.
     */
    public Device(String ipAddr) {
        setIpAddr(ipAddr);
    }

    /**
     * ipAddrStr is taken from the address, so the two fields agree from the start.
     */
    public Device(InetAddress intetAddr) {
        this.intetAddr = intetAddr;
        this.ipAddrStr = this.intetAddr.getHostAddress();
    }

    /**
     * A standalone device always answers itself, even if curOprDev was set elsewhere. A child
     * whose parent is connected answers with the parent's choice. Otherwise the stored curOprDev
     * is returned, seeded with this device if it is null.
     */
    public Device getCurOprDev() {
        if (!isAssociated()) {
            if (curOprDev == null) {
                setCurOprDev(this);
            }
            return this;
        } else if (parentDev != null && parentDev.isConnected) {
            return parentDev.getCurOprDev();
        }

        if (curOprDev == null) {
            setCurOprDev(this);
        }
        return curOprDev;
    }

    /**
     * Follows at most one parent link. If that parent has a parent of its own, the link is logged
     * and cut, and this device is returned. A device with no parent returns curConnectDev, seeded
     * with itself on first use.
     */
    public Device getCurConnectDev() {
        if (!isAssociated()) {
            return this;
        }
        if (parentDev != null) {
            if (parentDev.parentDev != null) {
                VLog.e(TAG, "data error : parentDev.parentDev != null"
                        + " parent = " + parentDev.deviceName
                        + ", parentDev.parentDev = " + parentDev.parentDev.deviceName);
                parentDev.parentDev = null;
                return this;
            }
            return parentDev.getCurConnectDev();
        }
        if (curConnectDev == null) {
            curConnectDev = this;
        }
        return curConnectDev;
    }

    public void setCurOprDev(Device curOprDev) {
        this.curOprDev = curOprDev;
    }

    public void setCurConnectDev(Device curConnectDev) {
        this.curConnectDev = curConnectDev;
    }

    public Device getParentDev() {
        return parentDev;
    }

    /**
     * Leaving an old parent removes this device from that parent's list; joining a new one does
     * not add it there, since addAssociatedDev does that. Passing null also clears the MAC, resets
     * the default IP and re-initializes a cached command transport, logging any failure.
     */
    public void setParentDev(Device parentDev) {
        if (this.parentDev != null && this.parentDev != parentDev) {
            this.parentDev.associationdevList.remove(this);
        }
        this.parentDev = parentDev;
        if (this.parentDev == null) {
            parentDevMac = null;
            // 解除关联之后，恢复为默认ip
            setIpAddr(NetworkContast.VYOU_DFT_IPADDR);
            //重新初始化命令传输层
            try {
                reInitTransportLayout(CMD_TP);
            } catch (TransportUnInitiallizedException e) {
                VLog.e(TAG, e.toString());
            }
        }
    }

    public String getParentDevMac() {
        return parentDevMac;
    }

    /**
     * A non-empty MAC is only stored. A null or empty MAC fully detaches the device: it leaves the
     * parent's list, loses parentDev, gets the default IP and a re-initialized command transport.
     */
    public void setParentDevMac(String parentDevMac) {
        this.parentDevMac = parentDevMac;
        if (parentDevMac == null || parentDevMac.isEmpty()) {
            if (this.parentDev != null) {
                this.parentDev.associationdevList.remove(this);
            }
            this.parentDev = null;
            // 解除关联之后，恢复为默认ip
            setIpAddr(NetworkContast.VYOU_DFT_IPADDR);
            //重新初始化命令传输层
            try {
                reInitTransportLayout(CMD_TP);
            } catch (TransportUnInitiallizedException e) {
                VLog.e(TAG, e.toString());
            }
        }
    }

    /**
     * Tries three cases in order: a connected parent, then the first connected child if this
     * device is connected, then this device. The change message goes out only when the parent or a
     * child is chosen, not on the fallback to this device.
     */
    public Device associatDevSwitchDev() {
        if (!isAssociated()) {
            return this;
        }
        //父设备已连接时，切换为操作父设备
        if (parentDev != null && parentDev.isConnected) {
            parentDev.setCurOprDev(parentDev);
            setCurOprDev(parentDev);
            AppLib.getInstance().devMgr.notifyMessage(GlobalMsgID.DEVICE_OPRATE_DEV_CHANGE, curOprDev);
            return curOprDev;
        }
        //先检查当前设备是否连接
        if (this.isConnected) {
            if(associationdevList.isEmpty()){
                curOprDev = this;
                setCurOprDev(this);
                return curOprDev;
            }
            for (Device vDevice : associationdevList) {
                if (vDevice.isConnected) { //存在子连接设备，查到这个子设备放回
                    vDevice.setCurOprDev(vDevice);
                    setCurOprDev(vDevice);
                    AppLib.getInstance().devMgr.notifyMessage(GlobalMsgID.DEVICE_OPRATE_DEV_CHANGE, curOprDev);
                    return curOprDev;
                }
            }
            curOprDev = this;
            setCurOprDev(this);
            return curOprDev;
        }
        else {
            setCurOprDev(this);
            return curOprDev;
        }
    }

    public boolean isNeedForceUpdate() {

        VLog.d(TAG, "model:" + model + " version:" + version + " equipTime:" + equipTime);
        boolean flag = false;

        UpdateInfo updateInfo = AppLib.getInstance().updateMgr.getDevUpdateInfo(this);
        if (("BelteTix M6".equalsIgnoreCase(model) || "BelteTix M6C".equalsIgnoreCase(model))
                && UpdateMgr.isLower(version, "v3.1.5.1")
                && equipTime < 1459440000000l) {//2016-4-1
            flag = true;
        }
        // 服务器要求强制升级
        if (!flag && (updateInfo != null && updateInfo.suggest == 10)) {
            flag = true;
        }
        return flag;
    }

    /**
     * Same model and version test as the first forced-update rule, without the equipTime cutoff.
     */
    public boolean isNedDownEquipLog() {
        return ("BelteTix M6".equalsIgnoreCase(model) || "BelteTix M6C".equalsIgnoreCase(model))
                && UpdateMgr.isLower(version, "v3.1.5.1");
    }

    /**
     * 关联设备（母子机关联)
     * @return 子机
     */
    public Device getSlaveDev() {
        // Returns the first non-null listed device. A child with an empty list gets null even
        // though isAssociated is true for it.
        if(!isAssociated())
            return null;
        List<Device> devList = associationdevList;
        if(devList == null || devList.isEmpty())
            return null;

        for(Device vDevice : devList){
            if(vDevice != null)
                return vDevice;
        }
        return null;
    }

    /**
     * Mirrors the cases of associatDevSwitchDev: true exactly when that method would switch to the
     * parent or to a connected child.
     */
    public boolean isSupportSwitch() {
        if (!isAssociated()) {
            return false;
        }
        //先检查父设备是否连接
        if (parentDev != null && parentDev.isConnected) {
            return true;
        }
        if (this.isConnected) {
            if(associationdevList.isEmpty()){
                return false;
            }
            for (Device vDevice : associationdevList) {
                //子连接设备
                if (vDevice.isConnected) {
                    return true;
                }
            }
        } else {
            return false;
        }
        return false;
    }

    /**
     * 根据传输层的数据类型，返回其匹配的传输层，第一次使用时创建并缓存。
     * 
     * @return 传输层实例
     * */
    @SuppressWarnings("unchecked")
    public ITransport getTransportLayer(int transportType) throws TransportUnInitiallizedException {
        // CMD_TP and FILE_TP are both 1, so they share one cache slot and a FILE_TP request
        // receives the command transport. A type other than CMD_TP or DATA_TP leaves tpLayer null;
        // the null is stored and returned, and creation is tried again on every call.
        ITransport tpLayer = transports.get(transportType);
        // 第一次使用，创建实例，初始化传输层地址并存入缓存
        if (tpLayer == null) {
            if (transportType == Device.CMD_TP) {
                // The command transport is initialized with the HTTP prefix for devApiType, the
                // current ipAddrStr and the HTTP port. The DATA_TP transport is cached without
                // init.
                tpLayer = TransportFactory.getTransportLayer(Device.CMD_TP);
                HttpConnInfo conInfo = new HttpConnInfo();
                conInfo.httpUrlPre = DevApiTypeMgr.getInstance().getHttpUrlPre(devApiType);
                conInfo.ipAddr = ipAddrStr;
                conInfo.port = NetworkContast.HTTP_PORT;
                tpLayer.init(conInfo);
            } else if(transportType == Device.DATA_TP){
                tpLayer = TransportFactory.getTransportLayer(Device.DATA_TP);
            }
            transports.put(transportType, tpLayer);
        } else {
            // 判读设备ip是否改变了，并重新初始化传输层，
            // 检查传输层的地址和设备当前的ip地址是否一致
            if (!StringUtils.isEmpty(ipAddrStr) && tpLayer.getConInfo() != null
                    && !ipAddrStr.equals(tpLayer.getConInfo().ipAddr)) {
                // Example: cached with address A, then setIpAddr(B); the next call re-initializes
                // to B. Only CMD_TP is rebuilt by reInitTransportLayout, so for other types this
                // call changes nothing.
                reInitTransportLayout(transportType);
            }
        }

        return tpLayer;
    }

    /**
     * 根据传输层的数据类型，重新初始化其传输层地址。
     *
     * */
    @SuppressWarnings("unchecked")
    public void reInitTransportLayout(int transportType) throws TransportUnInitiallizedException {
        // 只重新初始化已存在的命令传输层
        ITransport tpLayer = transports.get(transportType);
        // Does nothing when the type was never cached, so setParentDev and setParentDevMac do not
        // create a transport. It builds a fresh HttpConnInfo, which also picks up a changed
        // devApiType.
        if (tpLayer != null) {
            if (transportType == Device.CMD_TP) {
                HttpConnInfo conInfo = new HttpConnInfo();
                conInfo.httpUrlPre = DevApiTypeMgr.getInstance().getHttpUrlPre(devApiType);
                conInfo.ipAddr = ipAddrStr;
                conInfo.port = NetworkContast.HTTP_PORT;
                tpLayer.init(conInfo);
            }
        }
    }

    @Override
    public InetAddress getInetAddress() {
        return intetAddr;
    }

    /**
     * Null or blank input clears intetAddr. If resolution fails, the error is logged and the
     * previous intetAddr stays while ipAddrStr already holds the new string. A literal IP is
     * parsed by getByName without a DNS lookup.
     */
    public void setIpAddr(String ip) {
        this.ipAddrStr = ip;
        if (this.ipAddrStr != null && this.ipAddrStr.trim().length() > 0) {
            try {
                this.intetAddr = InetAddress.getByName(ipAddrStr);
            } catch (UnknownHostException e) {
                VLog.e(TAG, e);
            }
        } else {
            this.intetAddr = null;
        }
    }

    /**
     * 获取设备名，如果没有获取到，直接取设备的ip地址的字符串
     */
    public String getName() {
        // Falls back in this order: the parent's name for a rear camera, then deviceName, then a
        // display name VerConstant derives from ssid, then ipAddrStr, which may be null.
        if (isPostCamDev() && parentDev != null) {
            return parentDev.getName();
        }
        if(StringUtils.isEmpty(deviceName)){
            return StringUtils.isEmpty(ssid) ? ipAddrStr : VerConstant.getShowWifiName(ssid, this);
        }
        return deviceName;
    }

    /**
     * Only id, devType and the credentials are taken from the stored record; all other fields keep
     * their current values.
     */
    public void copyProperFromDb(Device vDevice) {
        this.id = vDevice.id;
        this.devType = vDevice.devType;
        this.userName = vDevice.userName;
        this.userPwd = vDevice.userPwd;
    }

    public boolean isBinded() {
        if (!FeatureSupportChecker.isSuporUserBind()) {
            return false;
        }
        // The default flag of one space never equals the IMEI, so a fresh device reads as unbound.
        return AppLib.getInstance().phoneMgr.getImei().equals(bindedPhoneFlag);
    }

    public boolean isOtherBinded() {
        if (!FeatureSupportChecker.isSuporUserBind()) {
            return false;
        }
        // Bound to some other phone: the flag is set, is not the placeholder tag and is not this
        // phone's IMEI.
        return !StringUtils.isEmpty(bindedPhoneFlag)
                && !CAMERA_FAKE_BOUND_TAG.equals(bindedPhoneFlag) && !isBinded();
    }

    public boolean isSdcardStatsOK() {
        // Rear cameras always pass; otherwise only states 0, 4 and 5 count as usable.
        if (isPostCamDev()) {
            return true;
        }
        return sdcardState == SDCARD_INIT_OK || sdcardState == SDCARD_PLUGIN_MOUNTED_OK
                || sdcardState == SDCARD_FORMATED_MOUNT_OK;
    }

    public boolean isButtonBatteryOK() {
        if (isPostCamDev()) {
            return true;
        }
        // A null params passes; only BATTERY_LOW fails, so empty or exhausted button batteries
        // still pass.
        return params == null || params.btnBattery != BATTERY_LOW;
    }

    public int getSdcardStates(){
        return sdcardState;
    }

    public boolean isSdCardCanInstall(){
        if (isPostCamDev()) {
            return true;
        }
        // Same as isSdcardStatsOK but also accepts SDCARD_FULL.
        return (sdcardState == SDCARD_INIT_OK
                || sdcardState == SDCARD_FULL
                || sdcardState == SDCARD_PLUGIN_MOUNTED_OK
                || sdcardState == SDCARD_FORMATED_MOUNT_OK);
    }

    /**
     * 断开设备连接. 停止长连接传输层
     *
     * */
    public void disConnected() {
        // Stops each long-connection transport and keeps going when one throws. The cache is not
        // cleared, so getTransportLayer later returns the same stopped instances.
        for (int i = 0; i < transports.size(); i++) {
            try {
                ITransport tpLayer = transports.valueAt(i);
                if (tpLayer instanceof LongConnTransport) {
                    LongConnTransport conn2 = (LongConnTransport) tpLayer;
                    conn2.stop();
                }
            } catch (TransportUnInitiallizedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 是否母子机关联（母子机关联)
     */
    public boolean isAssociated() {
        // The parent is compared by equals, meaning by bssid; a parent with the same bssid as this
        // device, both null included, does not count as an association.
        return (parentDev != null && !parentDev.equals(this)) || !associationdevList.isEmpty();
    }

    /**
     * 添加一个关联设备（母子关联)
     * @param vDevice
     */
    public void addAssociatedDev(Device vDevice) {
        // parentDevMac is overwritten even when the device is already listed. The duplicate test
        // uses equals, so another object with the same bssid is neither added nor given this as
        // its parent, and nothing removes it from a previous parent's list.
        if (vDevice == null || vDevice == this) {
            return;
        }
        vDevice.parentDevMac = macAddr;
        boolean flag = false;
        for (Device preDev : associationdevList) {
            if (vDevice.equals(preDev)) {
                flag = true;
                break;
            }
        }
        if (!flag) {
            vDevice.parentDev = this;
            associationdevList.add(vDevice);
        }
    }

    /**
     * 删除一个关联设备（母子关联)
     * @param vDevice
     */
    public void removeAssociatedDev(Device vDevice) {
        if (vDevice == null || vDevice == this) {
            return;
        }
        // parentDevMac is cleared to an empty string even if the device is not in the list. The
        // field is written directly, so the IP reset done in setParentDevMac does not run;
        // vDevice.parentDev is cleared below when it points here and the device was listed.
        vDevice.parentDevMac = "";
        boolean flag = false;
        for (Device preDev : associationdevList) {
            if (vDevice.equals(preDev)) {
                flag = true;
                break;
            }
        }
        if (flag) {
            // List.remove(Object) also uses equals, so it drops the first entry with the same
            // bssid, which may be a different object than vDevice.
            associationdevList.remove(vDevice);
            if (vDevice.parentDev == this) {
                vDevice.parentDev = null;
            }
        }
    }

    /**
     * 当前设备是否支持关联设备（母子关联)
     */
    public boolean isSupportAssociated() {
        // Any positive wifiMode in the capability data allows association.
        return capacity.wifiMode > 0;
    }

    /**
     * 是否支持SD卡自动删除或备份规则
     */
    public boolean isSupportSDCardRule() {
        // Returns false for every device.
        return false;
    }

    /**
     * 获取设备端回放地址
     */
    public String getPlayBackFileUrl(String fileName) {
        VLog.v(TAG, "params.isSmallStreamPlaying：" + params.isSmallStreamPlaying + ",issuportSmallStream=" + isSuportSmallStream());
        if (params.isSmallStreamPlaying && isSuportSmallStream()) {
            String[] split = fileName.split("\\.");
            return (split != null && split.length > 1) ? "http://" + ipAddrStr + "/" + split[0] + "_S." + split[1]
                    : "http://" + ipAddrStr + "/" + fileName;
        }
        return "http://" + ipAddrStr + "/" + fileName;
    }

    /**
     * 是否支持2K视频
     */
    public boolean isSuport2K() {
        return VerConstant.isSuport2K(model);
    }

    /**
     * 是否支持2KPlus(2560×1440p)
     */
    public boolean isSuport2KPlus() {
        return VerConstant.isSuport2KPlus(model);
    }

    /**
     * 是否支持1296P
     */
    public boolean isSuport1296P() {
        return VerConstant.isSuport1296P(model);
    }

    /**
     * 是否支持视频小流
     */
    public boolean isSuportSmallStream() {
        return capacity.isSuportSmallStream;
    }

    /** 是否支持带宽无限制*/
    public boolean isUnLimitBrandWidth() {
        if (isPostCamDev() && parentDev != null) {
            return VerConstant.isSuportUnlimitBrandWidth(parentDev.model);
        }
        return VerConstant.isSuportUnlimitBrandWidth(this.model);
    }

    /**
     * True for a hard association that has a parent, for model "BelteTix T1", or for an ssid ending
     * in "_ddp_rear". The && operators bind tighter than ||.
     */
    public boolean isPostCamDev() {
        return associationType == Device.ASSOCIATION_TYPE_HARD && parentDev != null
        || model != null && model.equals("BelteTix T1")
        || ssid != null && ssid.endsWith("_ddp_rear");
    }

    public boolean isCameraDeviceByBssid() {
        // As a side effect, a match sets ipAddrStr directly to a fixed address without updating
        // intetAddr, and turns off GlobalConfig.supportZebraAllWifi; calling it changes state.
        boolean backCamFlag = (!StringUtils.isEmpty(bssid) && !StringUtils.isEmpty(macAddr) && macAddr.equals(bssid));
        if (backCamFlag) {
            ipAddrStr = "193.168.0.1";
            GlobalConfig.supportZebraAllWifi = false;
        }
        VLog.v(TAG, "isCameraDeviceByBssid " + backCamFlag+" ssid="+ssid+" bssid="+bssid+" macAddr="+macAddr);
        return backCamFlag;
    }
    /*
     * 设备是否相等只比较bssid
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Standard 31-multiplier mix of bssid and devUuid, with 0 for a null field.
        result = prime * result
                + ((bssid == null) ? 0 : bssid.hashCode());
        result = prime * result
                + ((devUuid == null) ? 0 : devUuid.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        Device other = (Device) obj;
        // Only bssid is compared, and null equals null; two devices without a bssid are therefore
        // equal, which affects the list lookups in addAssociatedDev and removeAssociatedDev.
        if (bssid == null) {
            return other.bssid == null;
        } else return bssid.equals(other.bssid);
    }

    @Override
    public String toString() {
        // userPwd, wifiPwd and thirdDevicePwd are not part of this text.
        return "Device [" + "devUuid=" + devUuid + ", deviceName=" + deviceName + ", cmdPort=" + cmdPort + ", isNeedDown=" + isNeedDown + ", isSupportShare=" + isSupportShare
                + ", userName=" + userName + ", devType=" + devType + ", model=" + model + ", version=" + version + ", capacity=" + capacity + ", bindedPhoneFlag="
                + bindedPhoneFlag + ", bssid=" + bssid + ", ssid=" + ssid + ", isLastLogin=" + isLastLogin + ", isNeedAutoReConn="
                + isNeedAutoReConn + ", isAutoDown=" + isAutoDown + ", remoteFileNum=" + remoteFileNum + ", currentRate=" + currentRate + ", avgSpeed="
                + avgSpeed + ", totalTime=" + totalTime + ", totalMileage=" + totalMileage + ", sdcardState=" + sdcardState + ", loginLevel=" + loginLevel
                + ", macAddr=" + macAddr + ", runTime=" + runTime + ", isConnected=" + isConnected + ", isRouterAuthVaild=" + isRouterAuthVaild
                + ", filtedWifiHead=" + filtedWifiHead + ", isLegal=" + isLegal
                + " ,eDogModel=" + eDogModel + " ,eDogVersion="+eDogVersion
                + " ,lastAccessDate="+lastAccessDate
                + ", workingStatus=" + workingStatus
                + " ,thirdDeviceSsid=" + thirdDeviceSsid
                + ", thirdDeviceBssid= " + thirdDeviceBssid
                + " ,ipAddrStr=" + ipAddrStr
                + " ,isObdSwitch=" + isObdSwitch
                + "]";
    }
}
