/*
 * Gathers facts about the phone (model, OS version, IMEI or a fallback ID, CPU data read from
 * sysfs and /proc, SIM state), tracks which Wi‑Fi networks belong to known devices, times HTTP
 * requests in developer mode, and syncs a hardware-decoding ability level with the server. preInit
 * must run first: it creates the telephony handle, the device list and the StatusMgr, NetworkMgr
 * and CapacityMgr sub-managers that init, initData and destroy then drive. The hardware-decode
 * level lives in the static supportHardDecode, shared by queryPhoneAbility, uploadPhoneAbility and
 * a locally saved JSON record in VParams.
 */
package com.bririrex.app.sdk.bz.phone;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.SparseArray;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.confmgr.model.VConfig;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.phone.bs.CapacityMgr;
import com.bririrex.app.sdk.bz.phone.bs.NetworkMgr;
import com.bririrex.app.sdk.bz.phone.bs.StatusMgr;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.bz.phone.handler.WifiHandler;
import com.bririrex.app.sdk.bz.phone.model.VPhoneBrand;
import com.bririrex.app.sdk.bz.usermgr.ServerApiPre;
import com.bririrex.app.sdk.bz.usermgr.ServerApiV1;
import com.bririrex.app.sdk.framework.AbsService;
import com.bririrex.app.sdk.player.VPlayerConfig;
import com.bririrex.app.sdk.sharedata.VParams;
import com.bririrex.app.sdk.transport.constant.NetworkContast;
import com.bririrex.app.sdk.transport.impl.http.HttpRequest;
import com.bririrex.app.sdk.transport.listener.OnHttpRequestCreateListener;
import com.bririrex.app.sdk.utils.IoUtils;
import com.bririrex.app.sdk.utils.Statistical;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 手机设备管理器
 */
public class PhoneMgr extends AbsService {
    private static final String TAG = "PhoneMgr";
    private TelephonyManager telephonyManager;
    /**系统WIFI管理对象*/
	public NetworkMgr netMgr;
	/**手机状态管理类*/
	public StatusMgr statusMgr;
    /**存储管理*/
    public StorageMgr storeMgr = new StorageMgr(this, mContext);
    /**手机能力管理*/
    public CapacityMgr capacityMgr;
	/**
	 * Filled lazily by getImei and kept for later calls.
	 */
	private String imei;
	/**
	 * Set in preInit as manufacturer plus model; also used as the key when matching the saved and
	 * server-side ability records.
	 */
	private String modelName;
	private String systemVerInfo;
	
	/**CPU的FREQUENCY信息的存储路径*/
	public static final String CPU_INFO_PATH = "/sys/devices/system/cpu/cpu0/cpufreq/";
	/**CPU的当前频率数据文件名*/
	public static final String CPU_INFO_CUR_FREQ_PATH = CPU_INFO_PATH + "scaling_cur_freq";
	/**CPU的最大频率数据文件名*/
    public static final String CPU_INFO_MAX_FREQ_PATH = CPU_INFO_PATH + "cpuinfo_max_freq";
    /**CPU的最小频率数据文件名*/
    public static final String CPU_INFO_MIN_FREQ_PATH = CPU_INFO_PATH + "cpuinfo_min_freq";
    public static final String CPU_NAME_PATH = "/proc/cpuinfo";
    
	/**手机端配置*/
	public VConfig config;
	
	/**设备wifi同步列表*/
	public List<Device> deviceList;
	/**当前连接上的设备*/
	public Device curConnectDev;
	/**临时记录的设备wifi信息*/
	public WifiHandler.VWifi tempDevWifi;
	
	/**app中设备屏幕的显示级别*/
	public static int screenLevel = PhoneMgr.SCREEN_MID;
	/**是否全屏效果*/
	public static boolean IS_FULL_SCREEN = false;
	/**屏幕尺寸高于高清*/
    public static final int SCREEN_HIGH = 1;
    /**屏幕尺寸等于高清*/
    public static final int SCREEN_MID = 2;
    /**屏幕尺寸低于高清*/
    public static final int SCREEN_LOW = 3;
	
    /**video支持的硬解码标识*/
    public static int supportHardDecode = -1;
    /**是否支持原生播放*/
    public static int isSupportNativePlay = -1;
    /**不支持原生播放*/
    public static final int NATIVE_PLAY_UNSUPPORT = 0;
    /**支持原生播放*/
    public static final int NATIVE_PLAY_SUPPORT = 1;
    /**未知是否支持原生播放*/
    public static final int NATIVE_PLAY_UNKNOW = -1;
    /**软解码*/
    public static int SF_DECODE = 0;
    /**硬解码*/
    public static int HD_DECODE = 1;
    
    /**是否已上传手机能力*/
    private static boolean isUpload;
    /**唯一标识*/
    private String uniqueIdentification = System.currentTimeMillis() + String.valueOf(new Random().nextInt(100000));
    
	public PhoneMgr(Context context) {
		super(context);
		storeMgr.initDirectoryUrl();
	}

	@Override
	public void preInit() {
	    // Everything below must run before init, initData or getImei, since those use
	    // telephonyManager, netMgr and the model and version strings set here.
	    telephonyManager = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
	    config = new VConfig();
	    deviceList = new ArrayList<Device>();
		tempDevWifi = new WifiHandler.VWifi();
		modelName = android.os.Build.MANUFACTURER + " " + Build.MODEL;
		systemVerInfo = Build.BRAND + " " + Build.VERSION.RELEASE;
		// The flag is true when the brand and model pass VPhoneBrand's check or the app is a car
		// build; the player setting then becomes supported or unknown, never unsupported.
		boolean isSupportMdCodec = VPhoneBrand.isSupportMdCodec(Build.BRAND, Build.MODEL)|| GlobalConfig.isCarVersion();
		VPlayerConfig.isSupportMdCodec = isSupportMdCodec? NATIVE_PLAY_SUPPORT : NATIVE_PLAY_UNKNOW;
		statusMgr = new StatusMgr(this, mContext);
		netMgr = new NetworkMgr(this, mContext);
		capacityMgr = new CapacityMgr(this, mContext);
		// All four sub-managers are constructed before any of them is initialised, so each init
		// can reach the others through this object.
		storeMgr.init();
		statusMgr.init();
		netMgr.init();
		capacityMgr.init();
		// The HTTP timing listener is installed only in developer mode.
		if(GlobalConfig.IS_DEV_MODE)
		    initHttpRequestListener();
    }

    @Override
    public void init() {
        // The two custom app modes only record the current network; every other mode initialises
        // it instead.
        if(GlobalConfig.appMode == GlobalConfig.APP_MODE.Custom_DOD || GlobalConfig.appMode == GlobalConfig.APP_MODE.Custom_NE){
            netMgr.recordOriginalNetwork();
        }else{
            netMgr.initOriginalNetwork();
        }
    }

    @Override
    public void initData() {
        // Runs after init; the ability query may go to the server and then upload and save the
        // result.
        storeMgr.updateSDCardSpaceAlarm();
        queryPhoneAbility();
    }
	
	/**
	 * 获取IMEI
	 * @return
	 */
	public String getImei(){
		// The lookup runs only once; later calls return the cached value even if it came from a
		// fallback.
		if(imei == null){
			imei = telephonyManager.getDeviceId();
			if (StringUtils.isEmpty(imei)) {
				imei = android.provider.Settings.Secure.getString(mContext.getContentResolver(), 
				        android.provider.Settings.Secure.ANDROID_ID); 
			}
			// A value that is empty or shorter than three characters is replaced by
			// uniqueIdentification, so the method never returns null or empty.
			if (StringUtils.isEmpty(imei) || imei.length() < 3) {
			    VLog.v(TAG, "StringUtils.isEmpty(imei) || imei.length() < 3 imei = " + uniqueIdentification);
			    imei = uniqueIdentification;
			}
		}
		return imei;
	}
	
	/**
	 * sim卡是否准备好
	 * UNKNOWN-0,ABSENT-1,PIN_REQUIRED-2,PUK_REQUIRED-3,NETWORK_LOCKED-4,READY-5
	 * @return
	 */
	public boolean getSIMState() {
	    // Only an absent or unknown SIM gives false; any other state, including PIN or PUK
	    // required or network locked, counts as ready.
	    boolean result = false;
	    final int simState = telephonyManager.getSimState();
	    VLog.v(TAG,"UNKNOWN-0,ABSENT-1,PIN_REQUIRED-2,PUK_REQUIRED-3,NETWORK_LOCKED-4,READY-5 getSIMState()... "+simState);
	    switch (simState) {
	        case TelephonyManager.SIM_STATE_ABSENT:
	        case TelephonyManager.SIM_STATE_UNKNOWN:
	            result = false;
	            break;
            default:
                result = true;
                break;
	    }
	    return result;
	}
	
	public String getModelName() {
		return modelName;
	}
	/**
	 * 获取手机系统信息,格式：品牌 系统版本
	 * @return
	 */
	public String getSystemVerInfo() {
		return systemVerInfo;
	}
	
	public boolean isTablet(){
        return SystemUtils.isTablet(mContext);
	}
	
    /**
     * Counts the entries in /sys/devices/system/cpu whose name is "cpu" followed by exactly one
     * digit, so cpu0 to cpu9 match but cpu10 and names such as "cpufreq" do not.
     */
    public static int getCpuNum()
    {
        class CpuFilter implements FileFilter
        {
            @Override
            public boolean accept(File pathname)
            {
                if (Pattern.matches("cpu[0-9]", pathname.getName()))
                {
                    return true;
                }
                return false;
            }
        }
        // If the directory cannot be listed, listFiles returns null and the resulting exception is
        // caught, so the method reports 1 CPU.
        try
        {
            File dir = new File("/sys/devices/system/cpu/");
            File[] files = dir.listFiles(new CpuFilter());
            return files.length;
        }
        catch (Exception e)
        {
            VLog.d(TAG, "CPU Count: Failed.");
            return 1;
        }
    }
	
   /**
    * 获取手机详细信息
    * @return
    */
	public String getPhoneInfo(){
	    // Builds a multi-line text report; CPU name may appear as "null" and any frequency as 0
	    // when its file cannot be read or parsed.
	    return "MODE:" +getModelName()
                +"\nSystem Version:" +getSystemVerInfo()
                +"\nIMEI:" +getImei()
                +"\nCPU:"+Build.CPU_ABI+"-"+Build.CPU_ABI2
                +"\nCPU_NAME:"+getCpuName()
                +"\nCPU_MAX_FREQ:"+getMaxCpuFreq()+"KHZ"
                +"\nCPU_MIN_FREQ:"+getMinCpuFreq()+"KHZ"
                +"\nCPU_CUR_FREQ:"+getCurCpuFreq()+"KHZ"
                +"\nRAM:"+StorageMgr.getTotalMemory()
                +"\nROM:"+StorageMgr.getTotalExternalMemory()
                +"\nAPP Version:"+AppLib.getInstance().appVer
                +"\nAPP Config:"+AppLib.getInstance().configMgr.config.toString()
                +"\n";
	}
	// 获取CPU最大频率（单位KHZ）
	public static int getMaxCpuFreq() {
        // Reads only the first line of the sysfs file; for "1804800" the result is 1804800 kHz.
        int result = 0;
        FileReader fileReader = null;
        BufferedReader responseReader = null;
        try {
            fileReader = new FileReader(CPU_INFO_MAX_FREQ_PATH);
            responseReader = new BufferedReader(fileReader);
            String readLine = responseReader.readLine();
            // An empty or missing line becomes "" and makes parseInt throw, which is logged and
            // leaves the result at 0.
            result = Integer.parseInt((readLine == null ? "" : readLine).trim());
        } catch (Exception ex) {
            VLog.e(TAG, ex);
        } finally {
            IoUtils.closeSilently(responseReader);
            IoUtils.closeSilently(fileReader);
        }
        return result;
    }
    // 获取CPU最小频率（单位KHZ）
    public static int getMinCpuFreq() {
        // Same read-and-parse steps as getMaxCpuFreq on the minimum-frequency file, returning 0 on
        // any failure.
        int result = 0;
        FileReader fileReader = null;
        BufferedReader responseReader = null;
        try {
            fileReader = new FileReader(CPU_INFO_MIN_FREQ_PATH);
            responseReader = new BufferedReader(fileReader);
            String readLine = responseReader.readLine();
            result = Integer.parseInt((readLine == null ? "" : readLine).trim());
        } catch (Exception ex) {
            VLog.e(TAG, ex);
        } finally {
            IoUtils.closeSilently(responseReader);
            IoUtils.closeSilently(fileReader);
        }
        return result;
    }
    // 实时获取CPU当前频率（单位KHZ）
    public static int getCurCpuFreq() {
        // Reads the current scaling frequency on each call, so the value changes as the governor
        // adjusts the clock; 0 means it could not be read.
        int result = 0;
        FileReader fileReader = null;
        BufferedReader responseReader = null;
        try {
            fileReader = new FileReader(CPU_INFO_CUR_FREQ_PATH);
            responseReader = new BufferedReader(fileReader);
            String readLine = responseReader.readLine();
            result = Integer.parseInt((readLine == null ? "" : readLine).trim());
        } catch (Exception ex) {
            VLog.e(TAG, ex);
        } finally {
            IoUtils.closeSilently(responseReader);
            IoUtils.closeSilently(fileReader);
        }
        return result;
    }
    
    public static String getCpuName() {
        // Stays null when the file cannot be read or the first line has no colon.
        String result = null;
        FileReader fileReader = null;
        BufferedReader responseReader = null;
        try {
            fileReader = new FileReader(CPU_NAME_PATH);
            responseReader = new BufferedReader(fileReader);
            String readLine = responseReader.readLine();
            // Splits the first line at the first colon plus whitespace and keeps the rest;
            // "Processor\t: AArch64 Processor rev 4" gives "AArch64 Processor rev 4", while a line
            // without a colon throws an index exception that is caught.
            result = (readLine == null ? "" : readLine).split(":\\s+", 2)[1];
        } catch (Exception ex) {
            VLog.e(TAG, ex);
        } finally {
            IoUtils.closeSilently(responseReader);
            IoUtils.closeSilently(fileReader);
        }
        return result;

    }
	
	@Override
	public void destroy() {
        // Sub-managers are torn down before the base service's destroy runs.
        netMgr.destroy();
        capacityMgr.destroy();
        storeMgr.destroy();
        statusMgr.destroy();
        super.destroy();
	}

	public void setConfig(VConfig cfg){
		// A null argument keeps the current config rather than clearing it.
		if(cfg != null)
			config = cfg;
	}
	
	public void setDevcieList(List<Device> list){
	    setDevcieList(list, false);
	}
	public void setDevcieList(List<Device> list, boolean isClone){
	    if(list != null){
            // The copy is shallow: the list itself is new, but the Device objects are shared with
            // the caller. A null list is ignored in both branches.
            if (isClone) {// 复制列表,以免其他类修改列表之后,此处数据也会跟着改变
                List<Device> tmps = new ArrayList<Device>();
                tmps.addAll(list);
                deviceList = tmps;
            } else {
                deviceList = list;
            }
	    }
	}
	
	public void setTempDeviceWifiInfo(String bssid, String ssid){
		tempDevWifi.BSSID = bssid;
		tempDevWifi.SSID = ssid;
	}
	
	/**
	 * 判断wifi是否是设备的wifi
	 * @param bssid
	 * @param ssid
	 * @return
	 */
	public boolean isDeviceWifiInfo(String bssid, String ssid){
		// The temporarily recorded Wi‑Fi is checked first; both BSSID and SSID must equal the
		// arguments exactly, case included.
		if(tempDevWifi.BSSID != null && tempDevWifi.SSID != null && tempDevWifi.BSSID.equals(bssid) && tempDevWifi.SSID.equals(ssid)){
			return true;
		}
		
		// A device with an empty BSSID or SSID never matches, so partly filled entries cannot
		// cause false positives.
		for(Device dev:deviceList){
		    //判断为设备wifi的条件
			if(!StringUtils.isEmpty(dev.bssid) && !StringUtils.isEmpty(dev.ssid) && dev.bssid.equals(bssid) && dev.ssid.equals(ssid)){
				return true;
			}
		}
		return false;
	}
	
	public void setConnectDevice(Device dev) {
		curConnectDev = dev;
	}
	
	/**
	 * Returns the first device whose BSSID matches; if several share a BSSID, later ones are never
	 * returned.
	 */
	public Device getDevByBSSID(String bssid) {
        for (Device dev : deviceList) {
            if (!StringUtils.isEmpty(dev.bssid) && dev.bssid.equals(bssid)) {
                return dev;
            }
        }
	    return null;
	}
	public Device getDevBySSID(String ssid) {
        for (Device dev : deviceList) {
            if (!StringUtils.isEmpty(dev.ssid) && dev.ssid.equals(ssid)) {
                return dev;
            }
        }
	    return null;
	}

    /********************************************网络监控*****************************************/
    private final SparseArray<Statistical.CollectInfo> collectInfoArray = new SparseArray<Statistical.CollectInfo>();
    private int collectIndex;
    private int cacheTotal = 10;
    /**
     * The listener reports timing per request through collectInfoArray, keyed by the request index
     * that HttpRequest passes to each callback; the four URL prefixes below are handed to the
     * listener's constructor.
     */
    private void initHttpRequestListener() {
        ArrayList<String> urlList = new ArrayList<>();
        urlList.add(ServerApiPre.SERVER_URL_PRE);
        urlList.add(ServerApiPre.SERVER_URL_SSL_PRE);
        urlList.add("http://"+NetworkContast.VYOU_DFT_IPADDR);
        urlList.add("https://"+NetworkContast.VYOU_DFT_IPADDR);
        HttpRequest.addOnHttpRequestCreateListener(new OnHttpRequestCreateListener(urlList) {
            private boolean isServerUrl(String requestUrl){
                return !isCameraUrl(requestUrl);
            }

            // A URL counts as a camera URL when it contains the default device IP address
            // anywhere; every other URL is treated as a server request.
            private boolean isCameraUrl(String requestUrl){
                return requestUrl.contains(NetworkContast.VYOU_DFT_IPADDR);
            }

            @Override
            public void onRequestCreate(int index, String requestUrl, String method) {
                if(requestUrl == null){
                    return;
                }
                VLog.v(TAG, "index="+index+" onRequestCreate = "+requestUrl+" method="+method);
                // isNetMatch records whether the matching network was up when the request started:
                // internet for server URLs, camera Wi‑Fi for camera URLs. collectType is 0 for
                // server and 1 for camera.
                Statistical.CollectInfo info = new Statistical.CollectInfo();
                if(isServerUrl(requestUrl)){
                    if(netMgr.isInternetConnected()){
                        info.isNetMatch = 1;
                    }else{
                        info.isNetMatch = 0;
                    }
                }else{
                    if(netMgr.isCameraWifiConnected()){
                        info.isNetMatch = 1;
                    }else{
                        info.isNetMatch = 0;
                    }
                }
                if (isServerUrl(requestUrl)) {
                    info.collectType = 0;
                } else {
                    info.collectType = 1;
                }
                info.requestUrl = requestUrl;
                info.requestStart = System.currentTimeMillis();
                // Callbacks may come from different request threads, so each access to the
                // SparseArray is synchronized on it.
                synchronized (collectInfoArray) {
                    collectInfoArray.put(index, info);
                }
            }

            @Override
            public void onResponseCode(int index, String requestUrl, String method, int responseCode, HttpURLConnection connection) {
                if(requestUrl == null){
                    return;
                }
                VLog.v(TAG, "index="+index+" onResponseCode = "+requestUrl+" method="+method+" code="+responseCode);
                Statistical.CollectInfo info;
                synchronized (collectInfoArray) {
                    // No entry is found when the start callback never ran for this index or the
                    // URL was null then; such responses are not collected.
                    info = collectInfoArray.get(index);
                }
                if(info != null){
                    // Removing the entry before filling it in means a second response callback for
                    // the same index finds nothing and is not counted twice. Entries whose
                    // response never arrives stay in the array.
                    synchronized (collectInfoArray) { //先删除只要先记录了起始点,就做统计,虽然统计采集数可能多一些
                        collectInfoArray.remove(index);
                    }
                    // Elapsed time in milliseconds; a request started at 1000 and answered at 1350
                    // records 350. Only HTTP 200 counts as success.
                    info.requestTime = System.currentTimeMillis() - info.requestStart;
                    info.requestCode = responseCode;
                    if(responseCode == HttpURLConnection.HTTP_OK){
                        info.isSuccess = 1;
                    }else{
                        info.isSuccess = 0;
                    }
                    Statistical.collect(info);
                }
            }

            @Override
            public void onResponseBody(int index, String requestUrl, String method, String responseBody) {}
        });
    }
    
    /**********************************统计手机能力**************************************/
    /**
     * 上传手机能力
     */
    public void uploadPhoneAbility(){
        // isUpload is static, so after one successful upload no later call or instance sends the
        // ability again while the process lives.
        if(isUpload){
            return;
        }
        // The body carries model, system, system type 1 and a single ability entry of type 1 whose
        // level is the current supportHardDecode, which is -1 if it was never set.
        HttpRequest req = HttpRequest.post(ServerApiV1.UPLOAD_PHONE_ABILITY);
        req.contentType("application/json");// 添加参数
        try {
            JSONObject param = new JSONObject();
            param.put("phoneModel", modelName);
            param.put("phoneSystem", systemVerInfo);
            param.put("phoneSysType", 1);
            JSONArray ability = new JSONArray();
            JSONObject ab = new JSONObject();
            ab.put("abilityType", 1);
            ab.put("abilityLevel", supportHardDecode);
            ability.put(ab);
            param.put("ability", ability);

            // isUpload is set only for HTTP 200 with a non-empty body; any other outcome leaves it
            // false so a later call retries.
            req.send(param.toString());
            int responseCode = req.code();
            String rbody = req.body();
            VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", ServerApiV1.UPLOAD_PHONE_ABILITY, param.toString(), responseCode ,rbody));
            if (responseCode == HttpURLConnection.HTTP_OK && !StringUtils.isEmpty(rbody)) {
                isUpload = true;
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        // Runs after both success and failure, so the local record always stores the latest decode
        // level and upload flag.
        savePhoneAbility();
    }
    
    /**
     * 查询手机能力
     * @return 服务器是否有此手机的硬解码能力和历史记录
     */
    public boolean queryPhoneAbility(){
        // A saved record for this exact model and system skips the server query;
        // isSavePhoneAbility has already loaded its decode level and upload flag, and a missing
        // upload is retried here. This path returns false even though a level is now known.
        if(isSavePhoneAbility()){
            if(!isUpload){
                uploadPhoneAbility();
            }
            return false; 
        }
        // Asks the server for ability type 1 for this model and system; nothing is uploaded on
        // this path.
        HttpRequest req = HttpRequest.post(ServerApiV1.QUERY_PHONE_ABILITY);
        req.contentType("application/json");// 添加参数
        try {
            JSONObject param = new JSONObject();
            param.put("phoneModel", modelName);
            param.put("phoneSystem", systemVerInfo);
            param.put("phoneSysType", 1);
            JSONArray abilityType = new JSONArray();
            abilityType.put(1);
            param.put("abilityType", abilityType);
            
            req.send(param.toString());
            int responseCode = req.code();
            String rbody = req.body();
            VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", ServerApiV1.QUERY_PHONE_ABILITY, param.toString(), responseCode ,rbody));
            // The reply is used only when its model and system equal this phone's strings exactly;
            // otherwise the method falls through and returns false.
            if (responseCode == HttpURLConnection.HTTP_OK && !StringUtils.isEmpty(rbody)) {
                JSONObject rspjo = new JSONObject(rbody);
                String pModel = rspjo.optString("phoneModel");
                String pSystem = rspjo.optString("phoneSystem");
                if(pModel.equals(modelName) && pSystem.equals(systemVerInfo)){
                    // optString gives the field's JSON text, which is parsed again as an array; a
                    // missing field yields "" and the parse throws, which is logged.
                    JSONArray ability = new JSONArray(rspjo.optString("ability"));
                    for(int i=0;i<ability.length();i++){
                        JSONObject jo = ability.getJSONObject(i);
                        // Entries of type 1 with level 2 are skipped; any other level replaces
                        // supportHardDecode and is saved at once, so with several type-1 entries
                        // the last accepted one wins.
                        if(jo.optInt("abilityType") == 1 && jo.optInt("abilityLevel")!=2){
                            supportHardDecode = jo.optInt("abilityLevel");
                            savePhoneAbility();
                        }
                    }
                    // Reports a matching server record even when no entry changed the decode
                    // level.
                    return true;
                }
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        return false;
    }
    
    /**
     * Stores one JSON string such as {"phoneModel":"M N","phoneSystem":"B
     * 10","decode":1,"upload":0}, which isSavePhoneAbility reads back; a failure here is silently
     * ignored.
     */
    private void savePhoneAbility(){
        try {
            JSONObject param = new JSONObject();
            param.put("phoneModel", modelName);
            param.put("phoneSystem", systemVerInfo);
            param.put("decode", supportHardDecode);
            param.put("upload", isUpload?1:0);
            VParams.putParam("app_hard_decode_support_tagstring", param.toString());
            VLog.v(TAG, "savePhoneAbility:"+modelName+"|"+systemVerInfo+"|"+supportHardDecode+"|"+isUpload);
        } catch (Exception e) {
        }
    }
    private boolean isSavePhoneAbility(){
        // A missing record reads as "" and returns false at once, leaving supportHardDecode and
        // isUpload untouched.
        String harDecode = (String) VParams.getParam("app_hard_decode_support_tagstring", "");
        if(StringUtils.isEmpty(harDecode)){
            return false;
        }
        try {
            JSONObject jo = new JSONObject(harDecode);
            String pModel = jo.optString("phoneModel");
            String pSystem = jo.optString("phoneSystem");
            int decode = jo.optInt("decode");
            // The upload flag is restored before the model check, so it is taken from the record
            // even when the record belongs to another model or system.
            isUpload = jo.optInt("upload") ==1;
            // The decode level is taken only when both strings match this phone, so an OS update
            // changes systemVerInfo and forces a fresh server query.
            if(pModel.equals(modelName) && pSystem.equals(systemVerInfo)){
                supportHardDecode = decode;
                return true;
            }
        }catch (Exception e) {
            VLog.v(TAG, "get harDecode fail");
        }
        return false;
    }
}
