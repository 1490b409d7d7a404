/*
 * Manages update packages for the phone app itself, for connected devices and for their e-dog
 * modules. It asks a server which versions exist, records the answers in a local database keyed by
 * model, and rebuilds the shared synchronized list allNeedDownInfos with every entry whose target
 * is older than the offered version. It then downloads those packages into the temp cache, checks
 * them by MD5, and uploads a checked package to a device over HTTP. The isCheckVersion,
 * isDownloading, isDownAppFileing and isUploading flags make a second call return early while one
 * is running. Query methods copy allNeedDownInfos into a local list before iterating, because
 * background tasks clear and refill it.
 */
package com.bririrex.app.sdk.bz.update.service;

import android.content.Context;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.GlobalMsgID;
import com.bririrex.app.sdk.api.AbsApi;
import com.bririrex.app.sdk.api.RemoteOptor;
import com.bririrex.app.sdk.bz.albummgr.mode.FileLoadInfo;
import com.bririrex.app.sdk.bz.devmgr.IDeviceStateListener;
import com.bririrex.app.sdk.bz.devmgr.IDeviceUpdateListener;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.bz.update.db.UpdateDao;
import com.bririrex.app.sdk.bz.update.db.UpdateNao;
import com.bririrex.app.sdk.bz.update.model.UpdateInfo;
import com.bririrex.app.sdk.bz.usermgr.SvrRstWrapper;
import com.bririrex.app.sdk.contast.UpdateContast;
import com.bririrex.app.sdk.framework.AbsService;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.framework.language.LanguageMgr;
import com.bririrex.app.sdk.transport.exception.TransportException;
import com.bririrex.app.sdk.transport.listener.AbsDownloadProgressListener;
import com.bririrex.app.sdk.transport.listener.DownloadProgressListener;
import com.bririrex.app.sdk.transport.listener.UploadProgressListener;
import com.bririrex.app.sdk.transport.model.RspMsg;
import com.bririrex.app.sdk.transport.utils.HttpDownloader;
import com.bririrex.app.sdk.transport.utils.HttpFileUploader;
import com.bririrex.app.sdk.transport.utils.httpparalleldownload.ParallelDownloader;
import com.bririrex.app.sdk.utils.CommonUtil;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.IoUtils;
import com.bririrex.app.sdk.utils.MD5Utils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.VThreadPool;
import com.bririrex.app.sdk.utils.bean.VTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class UpdateMgr extends AbsService implements IDeviceStateListener, IMsgObserver, IDeviceUpdateListener{

	/**
	 * Passed unchanged as the last ParallelDownloader constructor argument for every firmware
	 * download in startDownloadFw.
	 */
	public static final int DOWN_BLOCK = 1;
    private static final String TAG = "UpdateMgr";
    public static final int DEFAULT_UPDATE_PACKAGE_SIZE = 10;
    /**
     * Results of judgeDeviceUpgradeType: SDK means the full (big) package, PART means the smaller
     * part package, and BOTH means the matched devices need one of each. startDownloadFw and
     * isUpdateFwCorrect use a separate code, where 2 is the part file and 0 or 1 is the full file.
     */
    public static final int SDK_UPDATE_TYPE = 1;
    public static final int PART_UPDATE_TYPE = 2;
    public static final int BOTH_UPDATE_TYPE = 3;
	/**
	 * Database of UpdateInfo rows that every lookup here queries by model string; an update
	 * replaces the row with the same model.
	 */
	public UpdateDao updateDao;
	/**
	 * Set at the start of a version check and cleared at the end; both check paths and
	 * asynUpdateAllUpdateVerInfo return early while it is true.
	 */
	public boolean isCheckVersion = false;
	/**
	 * True only while downAllDeviceUpdateFile runs its loop; startAsynDownloadAllUpdate and
	 * asynUpdateAllUpdateVerInfo skip work while it is set.
	 */
	public boolean isDownloading = false;
	/**
	 * Set before the upload runnable is queued and cleared in its onEnd, so a failed or
	 * early-returning upload still releases it.
	 */
	public boolean isUploading = false;
	/**
	 * Current downloader; startDownloadFw assigns it and nulls it in its finally block, so
	 * stopDownload and the internet-disconnect handler only reach a download that is in progress.
	 */
	private ParallelDownloader fwLoader = null;
	private HttpFileUploader fwUploader;
	/**
	 * Built as a synchronized list in preInit. It holds entries whose app, device or e-dog version
	 * is lower than the offered one, and it is cleared and refilled by each check or refresh.
	 */
	public List<UpdateInfo> allNeedDownInfos;
    private UpdateNao updateNao;
    /**
     * When false, asynUpdateAllUpdateVerInfo logs and returns without starting a server check.
     */
    public boolean isAllowCheck = true;
    /**
     * Formatted with the device IP string to build the default upload target. In Custom_DOD mode
     * it is replaced by a URL the device reports.
     */
    public  static  final String UPDATE_URI = "http://%s/UploadFile";
	/**
	 * startDownloadFw returns at once while this is true. It is set true only for the app's own
	 * package and is reset in that method's finally block, so device downloads never block each
	 * other through it.
	 */
	public boolean isDownAppFileing = false;
	/**
	 * When true, device connect, device-check and internet-reconnect events skip the refresh and
	 * the server check.
	 */
	public boolean isOnUpdateActivity = false;
	/**
	 * Set by the internet-connected handler so that the next doPost also sends
	 * UPDATE_CONNECT_INTERNET_CHECK_FINISH, then is reset so that message goes out once per
	 * reconnect.
	 */
	public static boolean isConnectInternetCheck;
    public UpdateMgr(Context context) {
        super(context);
    }

    @Override
    public void preInit() {
        // The list and both data-access objects are created here, so preInit must run before init
        // or any check. The list is synchronized because background tasks write it while other
        // threads read it.
        allNeedDownInfos = Collections.synchronizedList(new ArrayList<UpdateInfo>());
        updateDao = new UpdateDao(mContext);
        updateNao = new UpdateNao();
        // All three registrations deliver to msgArrival: e-dog status changes from the device
        // manager, and internet loss or gain from the phone manager.
        AppLib.getInstance().devMgr.register(GlobalMsgID.DEVICE_EDOG_STATUS_CHANGE, 1000, this);
        AppLib.getInstance().phoneMgr.register(GlobalMsgID.PHONE_INTERNET_DISCONNECT, this);
        AppLib.getInstance().phoneMgr.register(GlobalMsgID.PHONE_INTERNET_CONNECTED, this);
    }

    @Override
    public void init() {
    	// Loads the need-list from stored rows before any network check, so it reflects the last
    	// known versions right after start-up.
    	forceRefreshUpdateInfo();
        // These registrations route connected and checkDeviceUpdate callbacks to this object,
        // where each refreshes the list and sets the device's updateStatus.
        AppLib.getInstance().devMgr.registerDeviceStateListener(this);
        AppLib.getInstance().devMgr.registerDeviceUpdateListener(this);
    }

	@Override
	public void initData() {
		
	}

    //检测服务器上升级文件在本地服务中的配置文件
    private boolean updateAllUpdateVerInfo() {
        // XML-based check. It downloads every description file from getUpdateDesFileUrl, parses
        // each one, merges the results into the database and rebuilds allNeedDownInfos. It returns
        // false and does nothing when a check is already running, and true otherwise.
        if (isCheckVersion) return false;
        isCheckVersion = true;
        notifyMessage(GlobalMsgID.UPDATE_CHECK_STATE_START, null);
        List<Device> devs = AppLib.getInstance().devMgr.getDevs();

        //从服务器下载各项升级文件过程
        VLog.d(TAG,"updateAllUpdateVerInfo() allNeedDownInfos.clear():");
        // Cleared before the downloads, so readers see an empty need-list until the comparison
        // loop below refills it.
        allNeedDownInfos.clear();
        Iterator<String> src =  getUpdateDesFileUrl(devs).iterator();
        HttpDownloader downloader = new HttpDownloader();
        List<UpdateInfo> updateInfos = new ArrayList<UpdateInfo>();
        // One temp file is reused for every URL. It is deleted before each download so a copy left
        // from the previous URL is never parsed again.
        File file = new File(StorageMgr.CACHE_PATH_TEMP +"fw_version.xml");
        // Becomes false if any description URL fails or throws, and is sent as the parameter of
        // UPDATE_CHECK_STATE_FINISH.
        boolean allParsed = true;
		while(src.hasNext()){
			String updateDesUrl = src.next();
			try {
	        	if(file.exists()){
	        		file.delete();
	        	}
	        	
	            downloader.downloadFile(updateDesUrl, file, null, false);//下载升级描述文件
	            if(file.exists()){
	    	    	updateInfos.addAll(phraseUpdateInfo(file,updateDesUrl));
	    	    	VLog.d(TAG,"after parse xml  info:"+ updateInfos.toString());
	        	}else{
	        		// A download that returns without creating the file counts as a failure, the
	        		// same as an IOException.
	        		allParsed = false;
        			VLog.v(TAG, "download version file failed."+updateDesUrl);
	        	}
	        } catch (IOException e) {
	        	allParsed = false;
	        	VLog.e(TAG, "download version file exception."+updateDesUrl,e);
	        	if(file.exists()){
	        		file.delete();
	        	}
	        }
		}
        
		//对比服务器和本地的数据库记录
		Iterator<UpdateInfo> it = updateInfos.iterator();
        while(it.hasNext()){
        	UpdateInfo info = it.next();
        	// Type 0 is the app itself. Only the entry whose model equals this app mode's update
        	// model is used, and entries for other app variants are skipped.
        	if(info.updateType == 0)
        	{
                if (!info.model.equals(GlobalConfig.appMode.getUpdateModel())){
                    continue;
                }
                // The row is inserted the first time the model is seen. It is replaced when the
                // version or MD5 differs, and the old id is copied so updateByModel overwrites the
                // same row.
                UpdateInfo dbInfo = updateDao.queryByModel(GlobalConfig.appMode.getUpdateModel());
                //不存在则新建升级数据库记录
                if(dbInfo == null){
                    updateDao.insert(info);
                    dbInfo = info;
                }else {//存在则判断需要更新本地的数据库记录
                    if (isNeedUpdateDbInfo(dbInfo, info)) {
                    	info.id = dbInfo.id;
                        updateDao.updateByModel(info);
                        dbInfo = info;
                    }
                }

                // The app needs updating when its version is lower than the stored one. For
                // example, an app at 1.0.2 with a stored 1.0.3 is added to the list, while an app
                // at 1.0.3 is not.
                dbInfo.isNeedUpdate = isLower(AppLib.getInstance().appVer, dbInfo.version);
                if (dbInfo.isNeedUpdate){
                    allNeedDownInfos.add(dbInfo);
                    // If the package file recorded for this row is gone, the row's file state is
                    // reset with fileInvalid(0) and saved, so it no longer claims a local file.
                    if(!new File(dbInfo.localFilePath).exists()){
                        dbInfo.fileInvalid(0);
                        updateDao.updateByModel(dbInfo);
                    }
                }
                VLog.v(TAG,"current.app.version:"+AppLib.getInstance().appVer + " server.info:"+info);
        	}	
        	else if(info.updateType == 1 ||
        			info.updateType == 2)
        	{
        		VLog.v(TAG, info.toString());
        		UpdateInfo dbInfo = updateDao.queryByModel(info.model);
        		//不存在则新建升级数据库记录
        		if(dbInfo == null){
        			updateDao.insert(info);
        			dbInfo = info;
        		}else {//存在则判断需要更新本地的数据库记录
        			if (isNeedUpdateDbInfo(dbInfo, info)) {
        				VLog.v(TAG, "isNeedUpdateDbInfo(dbInfo, info)");
        				info.id = dbInfo.id;
        				dbInfo.fileInvalid(1);
        				updateDao.updateByModel(info);
        				dbInfo = info;
        			}
        			
        			if (isNeedUpdateDbPartInfo(dbInfo, info)) {
        				VLog.v(TAG, "isNeedUpdateDbPartInfo(dbInfo, info)");
        				//是否需要更新这个数据库记录
        				info.id = dbInfo.id;
        				dbInfo.fileInvalid(2);
        				updateDao.updateByModel(info);
        				dbInfo = info;
        			}
        		}
        		
				//比对设备上当前的升级文件，来决定是否升级
				for (Device dev : devs) {
					// Devices bound elsewhere and devices whose devType is not 1 are ignored. The
					// contains check keeps one entry when several devices share a model.
					if (dev.isOtherBinded())
						continue;
					if (dev.devType != 1 || allNeedDownInfos.contains(info)) {
						continue;
					}
					//和设备上的版本号比较，若确定需要升级，则下载
					if (GlobalConfig.appMode == GlobalConfig.APP_MODE.Custom_DOD) {
						if (info.model.equalsIgnoreCase(dev.updateSourceUrl)) {
							if (isLower(dev.version, info.version)) {
								info.isNeedUpdate = true;
								allNeedDownInfos.add(info);//only judge if need download;
								if(!new File(dbInfo.localFilePath).exists()){
									dbInfo.fileInvalid(0);
									updateDao.updateByModel(dbInfo);
								}
							}
							VLog.v(TAG, "current.DOD.dev.version:" + dev.version + " server.info:" + info);
						}
					} else {
						if (info.model.equalsIgnoreCase(dev.model)) {
							if (isLower(dev.version, info.version)) {
								info.isNeedUpdate = true;
								allNeedDownInfos.add(info);//only judge if need download;
								if(!new File(dbInfo.localFilePath).exists()){
									dbInfo.fileInvalid(0);
									updateDao.updateByModel(dbInfo);
								}else{
									info.isDownload = true;
								}
								// The full and part files are tracked separately. Each one found
								// on disk sets its downloaded flag, and each missing one resets
								// its own file state.
								if(!new File(dbInfo.localPartFilePath).exists()){
									dbInfo.fileInvalid(2);
									updateDao.updateByModel(dbInfo);
								}else{
									info.isPartDownload = true;
								}
							}
							VLog.v(TAG, "current.vyou.dev.version:" + dev.version + " server.info:" + info);
						}else if (info.model.equalsIgnoreCase(dev.eDogModel)) {
						    if (isLower(dev.eDogVersion, info.version)) {
						        info.isNeedUpdate = true;
						        allNeedDownInfos.add(info);
						        File edogFile = new File(dbInfo.localFilePath);
						        VLog.d(TAG, "file.exists():" +edogFile.exists());
						        if(!edogFile.exists()){
						        	dbInfo.fileInvalid(1);
						        	updateDao.updateByModel(dbInfo);
						        }else{
						        	VLog.d(TAG, "info.isDownload:" +info.isDownload);
						        	info.isDownload = true;
						        }
						        VLog.d(TAG, "info.isDownload:" +info.isDownload);
						    }else if(dev.eDogStatus == 1){
						    	info.isNeedUpdate = true;
						    	allNeedDownInfos.add(info);
						    }
							VLog.v(TAG, "current.vyou.edog.version:" + dev.eDogVersion + " server.info:" + info);
						}
					}
				}
        	}
        }
        VLog.d(TAG,"after judge update allNeedDownInfos:"+ allNeedDownInfos.toString());
        // Packages download automatically only when the phone has Wi-Fi internet.
        if(AppLib.getInstance().phoneMgr.netMgr.isInternetWifiConnected()){
            VLog.d(TAG,"AppLib.getInstance().phoneMgr.netMgr.isInternetWifiConnected()");
        	//start download new app if exists，下载所有升级文件；
            startAsynDownloadAllUpdate();
        }
        // When no description could be parsed, the list is reloaded from stored rows instead, so a
        // failed check does not leave it empty.
        if (updateInfos.size() > 0) {
            notifyMessage(GlobalMsgID.UPDATE_STATE_CHANGE, null);
        } else{
        	forceRefreshUpdateInfo();//force refresh database info
        }

        notifyMessage(GlobalMsgID.UPDATE_CHECK_STATE_FINISH, allParsed);
        isCheckVersion = false;
        return true;
    }
    /**
     * Rebuilds allNeedDownInfos from stored rows alone, with no network access. Rows with no
     * download URL are skipped. The result is collected in tmpLists and swapped in with a clear
     * and an addAll, and UPDATE_STATE_CHANGE is always sent at the end.
     */
    public void forceRefreshUpdateInfo(){
        VLog.d(TAG,"before forceRefreshUpdateInfo()");
        List<Device> devs = AppLib.getInstance().devMgr.getDevs();
        List<UpdateInfo> allInfos = updateDao.queryAll();
        List<UpdateInfo> tmpLists = new ArrayList<>();
        for (UpdateInfo info : allInfos) {
            if (isUpdateInfoInvalid(info)){
                continue;
            }
            if(info.updateType == 0)
            {
                if (!info.model.equals(GlobalConfig.appMode.getUpdateModel())){
                    continue;
                }

                // For a stored app row, isNeedUpdate is recomputed against the running app
                // version, so a row left over after the app itself was updated drops out.
                info.isNeedUpdate = isLower(AppLib.getInstance().appVer, info.version);
                if (info.isNeedUpdate){
                    tmpLists.add(info);
                }
                VLog.v(TAG,"current.app.version:"+AppLib.getInstance().appVer + " database.info:"+info);
            }
            else if(info.updateType == 1 ||
                    info.updateType == 2)
            {
                //比对设备上当前的升级文件，来决定是否升级
                for (Device dev : devs) {
                    // Devices associated as hard children are skipped here as well as devices
                    // bound elsewhere, so only a primary device decides whether a model's entry is
                    // listed.
                    if (dev.isOtherBinded() || dev.isAssociateByHardChild())
                        continue;
                    if (dev.devType != 1 || tmpLists.contains(info)) {
                        continue;
                    }
                    //和设备上的版本号比较，若确定需要升级，则下载
                    if (GlobalConfig.appMode == GlobalConfig.APP_MODE.Custom_DOD) {
                        if (info.model.equalsIgnoreCase(dev.updateSourceUrl)) {
                            if (isLower(dev.version, info.version)) {
                                info.isNeedUpdate = true;
                                tmpLists.add(info);//only judge if need download;
                            }
                        }
                        VLog.v(TAG, "current.DOD.dev.version:" + dev.version + " database.info:" + info);
                    } else {
                        if (info.model.equalsIgnoreCase(dev.model)) {
                            if (isLower(dev.version, info.version)) {
                                info.isNeedUpdate = true;
                                tmpLists.add(info);//only judge if need download;
                            }
                            VLog.v(TAG, "current.vyou.dev.version:" + dev.version + " database.info:" + info);
                        }else if (info.model.equalsIgnoreCase(dev.eDogModel)) {
                            // An e-dog entry is listed when the e-dog version is lower or when
                            // eDogStatus is 1, the same rule as the XML path.
                            if (isLower(dev.eDogVersion, info.version) || dev.eDogStatus == 1) {
                                info.isNeedUpdate = true;
                                tmpLists.add(info);//only judge if need download;
                            }
                            VLog.v(TAG, "current.vyou.edog.version:" + dev.eDogVersion + " database.info:" + info);
                        }
                    }
                }
            }
        }
        VLog.d(TAG,"forceRefreshUpdateInfo() allNeedDownInfos.clear():");
        allNeedDownInfos.clear();
        allNeedDownInfos.addAll(tmpLists);
        VLog.d(TAG,"after forceRefreshUpdateInfo allNeedDownInfos:"+ allNeedDownInfos.toString());
        notifyMessage(GlobalMsgID.UPDATE_STATE_CHANGE, null);
    }

	/**
	 * A row with a null or empty download URL has nothing to fetch; every rebuild path skips such
	 * rows.
	 */
	private boolean isUpdateInfoInvalid(UpdateInfo info) {
		return info.downloadUrl== null || "".equals(info.downloadUrl);
	}

	/**
	 * Merges the server answer filled in by upateVersionCheck into the database and rebuilds
	 * allNeedDownInfos in place. The list is cleared first, so a null argument leaves it empty.
	 */
	private void checkDevUpdate(List<UpdateInfo> updateInfos){
        VLog.d(TAG,"checkDevUpdate allNeedDownInfos.clear():");
		allNeedDownInfos.clear();
        if (updateInfos == null){
            return;
        }

		// Beta builds send both the beta and the production app model. Only the highest type-0
		// version is kept, and it is relabelled with the current update model so the loop below
		// treats it as this app's row. For example, beta 2.1.0 and production 2.2.0 keep the 2.2.0
		// entry.
		if (GlobalConfig.IS_BETA_VER) {
			List<UpdateInfo> tmpLast = new ArrayList<>();
			UpdateInfo last = null;
			for (UpdateInfo updateInfo : updateInfos) {
				if (isUpdateInfoInvalid(updateInfo)){
					continue;
				}
				if (updateInfo.updateType == 0) {
					tmpLast.add(updateInfo);
					if (last == null) {
						last = updateInfo;
					} else if (isLower(last.version, updateInfo.version)) {
						last = updateInfo;
					}
				}
			}

			if (last != null) {
				last.model = GlobalConfig.appMode.getUpdateModel();//强制将测试版的model改成生产版的mode
				// This changes the caller's list itself, the same list object doUdpateVersionCheck
				// passed in.
				updateInfos.removeAll(tmpLast);
				updateInfos.add(last);
			}
		}


		List<Device> devs = AppLib.getInstance().devMgr.getDevs();
		// Devices are copied into a local list, so the loop below iterates a snapshot of the
		// device manager's list.
		List<Device> tmpDevs = new ArrayList<>();
		tmpDevs.addAll(devs);
		Iterator<UpdateInfo> it = updateInfos.iterator();
		while (it.hasNext()) {
			UpdateInfo updateInfo = it.next();
			if (isUpdateInfoInvalid(updateInfo)){
				continue;
			}

			if (updateInfo.updateType == 0) {
                if (!updateInfo.model.equals(GlobalConfig.appMode.getUpdateModel())){
                    continue;
                }
				UpdateInfo dbInfo = updateDao.queryByModel(GlobalConfig.appMode.getUpdateModel());
				//不存在则新建升级数据库记录
				if (dbInfo == null) {
					updateDao.insert(updateInfo);
					dbInfo = updateInfo;
				} else {//存在则判断需要更新本地的数据库记录
					if (isNeedUpdateDbInfo(dbInfo, updateInfo)) {
						updateInfo.id = dbInfo.id;
						updateDao.updateByModel(updateInfo);
						dbInfo = updateInfo;
					}
				}

				VLog.d(TAG,"----checkDevUpdate---info.version:"+updateInfo.version  +" AppLib.getInstance().appVer:"+
						AppLib.getInstance().appVer+ "  AppLib.getInstance().appVer.equalsIgnoreCase(info.version):"+
						AppLib.getInstance().appVer.equalsIgnoreCase(updateInfo.version));

                //里面已经判断了appVer.version是否相同，如果相等，则不更新
				dbInfo.isNeedUpdate = isLower(AppLib.getInstance().appVer, dbInfo.version);
				if (dbInfo.isNeedUpdate) {
					allNeedDownInfos.add(dbInfo);
                    // When the app package is not on disk, the row is marked not downloaded and
                    // its fileName is rebuilt under the model's "big" folder from the last path
                    // segment of the download URL, then saved.
                    if (!new File(dbInfo.localFilePath).exists()){
                        updateInfo.fileInvalid(0);
						dbInfo.isDownload = false;
						dbInfo.fileName = updateInfo.model
	                        		+ "/big/"
	                        		+ updateInfo.downloadUrl.substring(updateInfo.downloadUrl.lastIndexOf("/"));
						updateDao.updateByModel(dbInfo);
                    }
				}
				VLog.v(TAG,"current.app.version:"+AppLib.getInstance().appVer + " server.info:"+updateInfo);
			} else if (updateInfo.updateType == 1 ||
					updateInfo.updateType == 2) {
				VLog.v(TAG, updateInfo.toString());
				// When the version differs, the full-file state is reset with fileInvalid(1). When
				// the version or part MD5 differs, the part-file state is reset with
				// fileInvalid(2). Either way the new server row takes the old id.
				UpdateInfo dbInfo = updateDao.queryByModel(updateInfo.model);
				//不存在则新建升级数据库记录
				if (dbInfo == null) {
					updateDao.insert(updateInfo);
					dbInfo = updateInfo;
				} else {//存在则判断需要更新本地的数据库记录
					if (isNeedUpdateDbInfo(dbInfo, updateInfo)) {
						VLog.v(TAG, "isNeedUpdateDbInfo(dbInfo, info)");
						updateInfo.id = dbInfo.id;
						updateInfo.fileInvalid(1);
						updateDao.updateByModel(updateInfo);
						dbInfo = updateInfo;
					}

					if (isNeedUpdateDbPartInfo(dbInfo, updateInfo)) {
						VLog.v(TAG, "isNeedUpdateDbPartInfo(dbInfo, info)");
						//是否需要更新这个数据库记录
						updateInfo.id = dbInfo.id;
						updateInfo.fileInvalid(2);
						updateDao.updateByModel(updateInfo);
						dbInfo = updateInfo;
					}
				}

				//比对设备上当前的升级文件，来决定是否升级
				for (Device dev : tmpDevs) {
					if (dev.isOtherBinded() || dev.isAssociateByHardChild())
						continue;
					//和设备上的版本号比较，若确定需要升级，则下载

					if (dbInfo.model.equalsIgnoreCase(dev.model)) {
						if (isLower(dev.version, dbInfo.version)) {
							dbInfo.isNeedUpdate = true;
                            allNeedDownInfos.add(dbInfo);//only judge if need download;
							// A missing full file gets a fileName built from the model, "/big" and
							// the last URL segment. For example, model X1 with a URL ending in
							// /fw/X1_2.0.bin gives X1/big/X1_2.0.bin.
							if (!new File(dbInfo.localFilePath).exists()){
								dbInfo.fileInvalid(0);
								dbInfo.isDownload = false;
								dbInfo.fileName = dbInfo.model
	                            		+ "/big"
										+ dbInfo.downloadUrl.substring(dbInfo.downloadUrl.lastIndexOf("/"));
								updateDao.updateByModel(dbInfo);
                            }else{
								dbInfo.isDownload = true;
							}
							// The part file follows the same pattern under "/small". The name is
							// rebuilt only when a part URL exists, because substring on a null URL
							// would throw.
							if (!new File(dbInfo.localPartFilePath).exists()){
								dbInfo.fileInvalid(2);
								dbInfo.isPartDownload = false;
								if (!StringUtils.isEmpty(dbInfo.downPartLoadUrl)) {
									dbInfo.isPartDownload = false;
									dbInfo.filePartName = dbInfo.model
		                            		+ "/small"
											+ dbInfo.downPartLoadUrl.substring(dbInfo.downPartLoadUrl.lastIndexOf("/"));
								}
								updateDao.updateByModel(dbInfo);
							}else{
								dbInfo.isPartDownload = true;
							}
						}
						VLog.v(TAG, "current.vyou.dev.version:" + dev.version + " server.info:" + updateInfo);
					} else if (dbInfo.model.equalsIgnoreCase(dev.eDogModel)) {
						if (isLower(dev.eDogVersion, dbInfo.version)) {
							updateInfo.isNeedUpdate = true;
                            allNeedDownInfos.add(dbInfo);

							File file = new File(dbInfo.localFilePath);
							VLog.d(TAG, "file.exists():" +file.exists());
							if(!file.exists()){
								dbInfo.fileInvalid(1);
								// downloadUrl is checked for null before substring, so an e-dog
								// row without a URL still has its file state reset and saved.
								if(dbInfo.downloadUrl !=null){
									dbInfo.isDownload = false;
									dbInfo.fileName = dbInfo.model
		                            		+ "/big"
											+ dbInfo.downloadUrl.substring(dbInfo.downloadUrl.lastIndexOf("/"));
								}
								updateDao.updateByModel(dbInfo);
							}else{
								VLog.d(TAG, "info.isDownload:" +updateInfo.isDownload);
								dbInfo.isDownload = true;
							}
							VLog.d(TAG, "info.isDownload:" +updateInfo.isDownload);
						} else if (dev.eDogStatus == 1) {
							dbInfo.isNeedUpdate = true;
                            allNeedDownInfos.add(dbInfo);
						}
						VLog.v(TAG, "current.vyou.edog.version:" + dev.eDogVersion + " server.info:" + updateInfo);
					}
				}
			}
		}

        VLog.d(TAG,"after checkDevUpdate debugInfos:"+ updateDao.queryAll().toString());
	}

	/**
	 * Builds the request for the server: one type-0 entry with the app version (two on beta
	 * builds), then entries for devices and e-dogs. When a device model equals an app-entry model,
	 * that entry's version is lowered to the device version if the device is older, so the server
	 * compares against the oldest installed version.
	 */
	private List<UpdateInfo> getNeedCheckVersionInfos() {
		List<UpdateInfo> infoLists = new ArrayList<>();
		UpdateInfo appInfo = new UpdateInfo();
		appInfo.updateType = 0;
		appInfo.model = GlobalConfig.appMode.getUpdateModel();
		appInfo.version = AppLib.getInstance().appVer;
		infoLists.add(appInfo);

		if (GlobalConfig.IS_BETA_VER) {
			//beta版本还需要检测生产版的升级信息
			UpdateInfo appInfo2 = new UpdateInfo();
			appInfo2.updateType = 0;
			appInfo2.model = GlobalConfig.appMode.getUpdateModelNoBeta();
			appInfo2.version = AppLib.getInstance().appVer;
			infoLists.add(appInfo2);
		}


		List<Device> devs = AppLib.getInstance().devMgr.getDevs();

		List<UpdateInfo> devUpdateInfos = new ArrayList<>();
		List<UpdateInfo> devLDogsInfos = new ArrayList<>();
		for (Device dev : devs) {
			// Devices associated as hard children are left out of the request.
			if (dev.isAssociateByHardChild())
				continue;
			//只考虑APP和设备的比较，不用区分是否是历史或者是关联的设备

			boolean devNeeded = true;
			boolean lDogNeeded = true;
			// Only app entries are in infoLists during this loop, because device entries collect
			// in separate lists appended afterwards. So every device whose model differs from the
			// app models gets its own entry, even when two devices share a model.
			for (UpdateInfo info : infoLists) {
				if (dev.model != null && dev.model.equalsIgnoreCase(info.model)) {
					if (isLower(dev.version, info.version)) {
						info.version = dev.version;
						devNeeded = false;
					}
				}

				if (dev.eDogModel != null && dev.eDogModel.equalsIgnoreCase(info.model)) {
					if (isLower(dev.eDogVersion, info.version)) {
						info.version = dev.eDogVersion;
						lDogNeeded = false;
					}
				}
			}

			//未添加进数组里的设备IPC，需要独立添加
			if (devNeeded) {
				UpdateInfo devInfo = new UpdateInfo();
				devInfo.updateType = 1;
				devInfo.model = dev.model;
				devInfo.version = dev.version;
				devUpdateInfos.add(devInfo);
			}

			//未添加进数组里的设备电子狗，需要独立添加
			if (lDogNeeded && !StringUtils.isEmpty(dev.eDogModel)) {
				UpdateInfo devInfo = new UpdateInfo();
				devInfo.updateType = 2;
				devInfo.model = dev.eDogModel;
				devInfo.version = dev.eDogVersion;
				devLDogsInfos.add(devInfo);
			}
		}
		infoLists.addAll(devUpdateInfos);
		infoLists.addAll(devLDogsInfos);
		return infoLists;
	}

	/**
	 * Starts a server version check unless one is running. The request list is built on the
	 * calling thread, and the network call and merge run in the task's background method. A result
	 * of 0 means merged, 1002 is passed through unchanged, and any other result or an exception
	 * becomes -1. doPost then updates the list and sends the finish messages.
	 */
	public void doUdpateVersionCheck(final boolean isForceDown) {
		if (isCheckVersion) return;
		isCheckVersion = true;
        final List<UpdateInfo> infos = getNeedCheckVersionInfos();
        VLog.d(TAG, "before check version from server:infos:" + infos.toString());
        new VTask<Object, Integer>(){
			@Override
			protected Integer doBackground(Object obj) {
				try {
					int res = upateVersionCheck(infos);
					if (res == 0){
						checkDevUpdate(infos);
						return 0;
					}else if (res == 1002){
						//用于提醒下载最新版本，终止更新流程
						return 1002;
					}
				} catch (Exception e) {
					VLog.e(TAG, e);
				}
				return -1;
			}

			@Override
			protected void doPost(final Integer obj) {
				VLog.v(TAG, "doUdpateVersionCheck:"+obj);
				// On success, downloads start only when isForceDown is true, whatever the network
				// type.
				if (obj == 0) {
					VLog.d(TAG,"after judge update allNeedDownInfos:"+ allNeedDownInfos.toString());
					if(isForceDown){
                        VLog.d(TAG,"AppLib.getInstance().phoneMgr.netMgr.isInternetWifiConnected()");
						startAsynDownloadAllUpdate();//start download new app if exists，下载所有升级文件；
					}
					notifyMessage(GlobalMsgID.UPDATE_STATE_CHANGE, null);
				}else{
					// On failure the list is reloaded from stored rows. A 1002 result is also
					// forwarded to the user manager as AUTHENTICATION_FAIL with 1002 as the
					// parameter.
					forceRefreshUpdateInfo();//force refresh database info;

						
					if (obj == 1002) {
						AppLib.getInstance().userMgr.notifyMessage(GlobalMsgID.AUTHENTICATION_FAIL,
								1002);
						
					}
				}


					// The finish message always carries true, whatever the result code.
					notifyMessage(GlobalMsgID.UPDATE_CHECK_STATE_FINISH, true);
					
					if(isConnectInternetCheck){
					    isConnectInternetCheck = false;
					    //函数发送一个消息
					    notifyMessage(GlobalMsgID.UPDATE_CONNECT_INTERNET_CHECK_FINISH, true);	
					}
				
				// The flag is cleared last, so a new check cannot start until all of doPost has
				// run.
				isCheckVersion = false;
			}
		};
	}

	/**
	 * Sends the request entries to the server. When faultNo is 0, it parses the JSON body:
	 * error_code 1002 returns 1002, and otherwise each item in "data" is copied into every request
	 * entry whose model matches case-insensitively. A missing required key throws, so the method
	 * returns -1 and leaves the entries before that item already filled. A non-zero faultNo is
	 * returned unchanged.
	 */
	private int upateVersionCheck(List<UpdateInfo> infoLists) {
		SvrRstWrapper rsp = updateNao.udpateVersionCheck(infoLists);
		if(rsp.faultNo == 0){
			try {
				JSONObject object = new JSONObject((String)rsp.obj);
				int ercode = object.optInt("error_code");
				if (ercode == 1002){
					return 1002;
				}
				
				JSONArray array =  object.getJSONArray("data");
				for (int i = 0; i < array.length(); i++) {
					JSONObject itemObject = array.getJSONObject(i);
					String updateSourceUrl = itemObject.getString("model");
					for (UpdateInfo info : infoLists) {
                        if (info.model != null && info.model.equalsIgnoreCase(updateSourceUrl)) {
                            info.version = itemObject.getString("version");
                            info.downloadUrl = itemObject.getString("bigPath");
                            info.fileSize = itemObject.getLong("bigSize");
                            info.md5Code = itemObject.getString("bigMd5");
                            info.bigUpdateTime = itemObject.getLong("bigTime");

                            // partVersion is the lowest device version that may take the part
                            // package. judgeDevUpPart and judgeDeviceUpgradeType choose the part
                            // file when the device version is not below it.
                            info.partVersion = itemObject.getString("bigSmallSplit");
                            info.downPartLoadUrl = itemObject.getString("smallPath");
                            info.partFileSize = itemObject.getLong("smallSize");
                            info.md5PartCode = itemObject.getString("smallMd5");
                            info.smallUpdateTime = itemObject.getLong("smallTime");

							// Only suggest is optional (optInt gives 0 when it is absent); every
							// other key must be present or the whole parse fails.
							info.suggest = itemObject.optInt("suggest");
                            info.des = itemObject.getString("desc");
                            info.desEn = itemObject.getString("descEn");
                            info.desFr = itemObject.getString("descFr");
                            info.desCn = itemObject.getString("descCn");
                            info.desCnt = itemObject.getString("descTw");
						    info.desIt = itemObject.getString("descIt");
                            info.desPt = itemObject.getString("descPt");
                            info.desEs = itemObject.getString("descEs");
                            info.desRu = itemObject.getString("descRu");
                            info.desDe = itemObject.getString("descDe");
                        }
                    }
				}
			} catch (JSONException e) {
				VLog.e(TAG, e);
				return -1;
			}
		}
		return rsp.faultNo;
	}

	/**
	 * True when the versions differ, ignoring case, or when both MD5 values are present and
	 * differ; && binds tighter than ||. For example, equal versions with MD5 "a" against null give
	 * false, so a missing MD5 on either side never forces a replace.
	 */
	private boolean isNeedUpdateDbInfo(UpdateInfo dbInfo,UpdateInfo info){
		return !(dbInfo.version.equalsIgnoreCase(info.version)) || dbInfo.md5Code != null && info.md5Code != null
				&& !dbInfo.md5Code.equals(info.md5Code);
	}

	/**
	 * The same rule applied to the part MD5, so a change in the part package alone still replaces
	 * the row.
	 */
	private boolean isNeedUpdateDbPartInfo(UpdateInfo dbInfo,UpdateInfo info){
		return !(dbInfo.version.equalsIgnoreCase(info.version)) || dbInfo.md5PartCode != null && info.md5PartCode != null
				&& !dbInfo.md5PartCode.equals(info.md5PartCode);
	}
	
	/**
	 * True when every listed entry reports its file as downloaded for the type
	 * judgeDeviceUpgradeType picks; an empty list gives true.
	 */
	public boolean isAllUpdateFileReady(){
		List<UpdateInfo>tmpInfos = new ArrayList<UpdateInfo>();
		tmpInfos.addAll(allNeedDownInfos);
		for (UpdateInfo info : tmpInfos) {
		    int updateType = judgeDeviceUpgradeType(info);
            VLog.d(TAG, "isAllUpdateFileReady updateType:"+updateType +"  info:"+ info.toString());
		    if (!info.isUdpateDowned(updateType)) {
		        return false;
		    }
		}
		return true;
	}
	
	/**
	 * Matches the device's own model or its e-dog model. Either field may be null, and
	 * isOnlyDevNedUpdate below checks the device model alone.
	 */
	public boolean isDevNedUpdate(Device dev){
	    VLog.d(TAG, "isDevNedUpdate:"+ allNeedDownInfos.toString());
        List<UpdateInfo> tmpLists = new ArrayList<>();
        tmpLists.addAll(allNeedDownInfos);
	    for (UpdateInfo info : tmpLists) {
	        if ((dev.model != null && dev.model.equalsIgnoreCase(info.model)) || 
	                (dev.eDogModel != null && dev.eDogModel.equalsIgnoreCase(info.model))) {
	            return true;
	        }
	    }
	    return false;
	}

	public UpdateInfo getDevUpdateInfo(Device dev){
        List<UpdateInfo> tmpLists = new ArrayList<>();
        //隔离线程冲突
        tmpLists.addAll(allNeedDownInfos);
		for (UpdateInfo info : tmpLists) {
			// dev.model must not be null, since it is dereferenced directly. The first entry with
			// that model is returned, or null when there is none.
			if (dev.model.equalsIgnoreCase(info.model)) {
				return info;
			}
		}
		return null;
	}
	
	public boolean isOnlyDevNedUpdate(Device dev){
        List<UpdateInfo> tmpLists = new ArrayList<>();
        tmpLists.addAll(allNeedDownInfos);
	    for (UpdateInfo info : tmpLists) {
	        if (dev.model.equalsIgnoreCase(info.model)) {
	            return true;
	        }
	    }
	    return false;
	}
	
	/**
	 * Adds up the sizes of files already downloaded, counting only the files the judged type
	 * needs. For example, a BOTH entry with a 20 MB full file downloaded and the part not
	 * downloaded adds 20 MB.
	 */
	public long getHasUpdateFileDownedFileSize(){
		long downedFileSize = 0;
		for (UpdateInfo needDownInfo : allNeedDownInfos) {
				int downType = judgeDeviceUpgradeType(needDownInfo);
				if(downType == UpdateMgr.BOTH_UPDATE_TYPE){
					if(needDownInfo.isDownload){
						downedFileSize += needDownInfo.fileSize;
					}
					if(needDownInfo.isPartDownload){
						downedFileSize += needDownInfo.partFileSize;
					}
				}else if(downType == UpdateMgr.PART_UPDATE_TYPE){
					if(needDownInfo.isPartDownload){
						downedFileSize += needDownInfo.partFileSize;
					}
				}else if(downType == UpdateMgr.SDK_UPDATE_TYPE){
					if(needDownInfo.isDownload){
						downedFileSize += needDownInfo.fileSize;
					}
				}
		}
		return downedFileSize;
	}
	
	
	/**
	 * True when any device or e-dog entry has at least one of its files downloaded; app entries
	 * are ignored.
	 */
	public boolean isHasDeviceNeedUpdate(){
		List<UpdateInfo>tmpInfos = new ArrayList<UpdateInfo>();
		tmpInfos.addAll(allNeedDownInfos);
		for (UpdateInfo info : tmpInfos) {
			if (!(info.isDownload||info.isPartDownload)) {
				continue;
			}
			if (info.updateType != 1 && 
					info.updateType != 2) {
				continue;
			}
			return true;
		}
		return false;
	}

	/**
	 * Reads the stored row rather than the need-list. No row gives false, and an empty device
	 * version counts as lower, so it gives true whenever a row exists.
	 */
	public boolean isDeviceNeedUpdate(Device dev) {
		UpdateInfo info = updateDao.queryByModel(dev.model);
		if (info == null) {
			return false;
		} else {
			return isLower(dev.version, info.version);
		}

	}
	/**
	 * Besides a missing row, a row with no download URL also gives false.
	 */
	public boolean isHasEdogNedUpdate(Device dev) {
		UpdateInfo info = updateDao.queryByModel(dev.eDogModel);
		if(info == null || isUpdateInfoInvalid(info)){
			return false;
		}else{
			return isLower(dev.eDogVersion,info.version);
		}

	}

	/**
	 * Entry point for a background check. It does nothing while a check or download runs, only
	 * logs for one custom app mode or when updates are unsupported, and returns when isAllowCheck
	 * is false. Otherwise it runs doUdpateVersionCheck on a pool thread.
	 */
	public void asynUpdateAllUpdateVerInfo(final boolean isForceDown) {
		if(isCheckVersion   || isDownloading){
			VLog.v(TAG, "the check version has started.");
			return;
		} else{
			if(GlobalConfig.appMode == GlobalConfig.APP_MODE.Custom_philips || !GlobalConfig.isSupportUpdate()){
				VLog.v(TAG, "the check version has started.");
			}else{
				if (!isAllowCheck){
					VLog.v(TAG, "not allow check version info.");
					return;
				}
				VThreadPool.start(new VRunnable("checkver_updatefile"){
					@Override
					public void vrun() {
						doUdpateVersionCheck(isForceDown);
					}
				});
			}
		}
	}

	/**
	 * The NVT parser is used only in Custom_DOD mode for URLs whose file name is not
	 * fw_version.xml; every other case uses the model-list format.
	 */
	private List<UpdateInfo> phraseUpdateInfo(File file, String url) {
		//判断是否解析nvt格式
		List<UpdateInfo> infos = null;
		if(GlobalConfig.appMode != GlobalConfig.APP_MODE.Custom_DOD || FileUtils.getFileName(url).equalsIgnoreCase("fw_version.xml")){
			infos = phraseVYUpdateInfo(file,url);
		}else {
			infos = phraseNvtUpdateInfo(file,url);
		}
		return infos;
	}
	
	/**
	 * Produces at most one type-1 entry whose model is the URL passed in. It reads FilePath,
	 * Version, des and size, and reads and discards CheckValue and CheckMethord. The size is
	 * multiplied by 1000, so size 2048 gives a fileSize of 2,048,000. On a parse error it returns
	 * what was collected, which is usually nothing.
	 */
	private List<UpdateInfo> phraseNvtUpdateInfo(File file,String model){
		FileInputStream inputStream = null;
		List<UpdateInfo> infos = new ArrayList<UpdateInfo>();
		try {
			UpdateInfo info = new UpdateInfo();
			info.updateType = 1;
			XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
		    inputStream = new FileInputStream(file);
			parser.setInput(inputStream, "UTF-8");
			while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
				if(parser.getEventType() == XmlPullParser.START_TAG){
					String tag =  parser.getName();
					if("FilePath".equalsIgnoreCase(tag)){
						info.downloadUrl = parser.nextText().trim();
						info.fileName = FileUtils.getFileName(info.downloadUrl);
						info.model = model;
					}else if("Version".equalsIgnoreCase((tag=parser.getName()))){
						info.version = parser.nextText().trim();
					}else if("CheckValue".equalsIgnoreCase((tag=parser.getName()))){
						parser.nextText().trim();
					}else if("CheckMethord".equalsIgnoreCase((tag=parser.getName()))){
						parser.nextText();
					}else if("des".equalsIgnoreCase((tag=parser.getName()))){
						info.des = parser.nextText().trim();
					}else if("size".equalsIgnoreCase((tag=parser.getName()))){
						try {
							info.descSize = Long.parseLong(parser.nextText().trim());
							info.fileSize = info.descSize * 1000;
						} catch (Exception e) {
							VLog.e(TAG, "", e);
						}
						
					}
				}else if(parser.getEventType() == XmlPullParser.END_TAG){
					//如果此文件存在元素定义错误或用于判断的标签错误，则容易报错，
					//所以解析时此文件数据包括path和version的，才保存进集合，否则都不保存
					if(!StringUtils.isEmpty(info.downloadUrl) && !StringUtils.isEmpty(info.version)){
						// The entry is kept at the first end tag seen after both a URL and a
						// version are set, and the loop stops there, ignoring any later elements.
						infos.add(info);
						break;
					}
				}
				// nextText leaves the parser on the element's END_TAG and this next() steps past
				// it. So the END_TAG branch only sees closing tags of elements that were not read
				// with nextText.
				parser.next();
			}
		} catch (Exception e) {
			VLog.e(TAG, e);
		}finally{
			IoUtils.closeSilently(inputStream);
		}
		return infos;
	}
	
	/**
	 * Reads a list of <model name="..."> elements, each becoming one entry. Child tags count only
	 * between a model's start and end (isAdd). File names get the UPDATE_URL_PRE prefix to form
	 * download URLs, and sizes are multiplied by 1000. An entry is added at </model> even if
	 * incomplete, and rows without a URL are filtered out later.
	 */
	private List<UpdateInfo> phraseVYUpdateInfo(File file, String url) {
		FileInputStream inputStream = null;
		List<UpdateInfo> infos = new ArrayList<UpdateInfo>();
		try {
			UpdateInfo info = new UpdateInfo();
			VLog.v(TAG, "LanguageMgr.getAppLanStr() = "+LanguageMgr.getAppLanStr());
			XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
			inputStream = new FileInputStream(file);
			parser.setInput(inputStream, "UTF-8");
			boolean isAdd = false;
			while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
				if(parser.getEventType() == XmlPullParser.START_TAG){
					if("model".equalsIgnoreCase(parser.getName())){
						// getAttributeValue returns null when the name attribute is missing. trim
						// then throws, and the catch returns only the entries finished before that
						// element.
						info.model = parser.getAttributeValue("", "name").trim();

                        // The type comes from the name prefix: "camera_app_android…" is the app
                        // (0), "e-dog…" is an e-dog (2), and anything else is device firmware (1).
                        if (info.model.startsWith("camera_app_android")) {//开头名需要相等
                            info.updateType = 0;
                        } else if (info.model.startsWith("e-dog")) {
                            info.updateType = 2;
                        } else {
                            info.updateType = 1;
                        }
                        isAdd = true;
					}

					if (isAdd) {
                        if ("file_name".equalsIgnoreCase((parser.getName()))) {
                            info.fileName = parser.nextText().trim();
                            info.downloadUrl = UpdateContast.UPDATE_URL_PRE + info.fileName;
                        } else if ("version".equalsIgnoreCase((parser.getName()))) {
                            info.version = parser.nextText().trim();
                        } else if ("md5".equalsIgnoreCase((parser.getName()))) {
                            info.md5Code = parser.nextText().trim();
                        } else if ("des".equalsIgnoreCase(parser.getName())) {
                            info.des = parser.nextText().trim();
                        }else if ("des_en".equalsIgnoreCase(parser.getName())){
                            info.desEn = parser.nextText().trim();
                        }else if ("des_fr".equalsIgnoreCase(parser.getName())){
                            info.desFr = parser.nextText().trim();
                        }else if ("des_cn".equalsIgnoreCase(parser.getName())){
                            info.desCn = parser.nextText().trim();
                        }else if ("des_cnt".equalsIgnoreCase(parser.getName())){
                            info.desCnt = parser.nextText().trim();
                        }else if ("des_it".equalsIgnoreCase(parser.getName())){
                            info.desIt = parser.nextText().trim();
                        }else if ("des_pt".equalsIgnoreCase(parser.getName())){
                            info.desPt = parser.nextText().trim();
                        }else if ("des_es".equalsIgnoreCase(parser.getName())){
                            info.desEs = parser.nextText().trim();
                        }else if ("des_de".equalsIgnoreCase(parser.getName())){
                            info.desDe = parser.nextText().trim();
                        }else if ("des_ru".equalsIgnoreCase(parser.getName())){
                            info.desRu = parser.nextText().trim();
                        }else if ("size".equalsIgnoreCase((parser.getName()))) {
                            try {
                                info.descSize = Long.parseLong(parser.nextText().trim());
                                info.fileSize = info.descSize * 1000;
                            } catch (Exception e) {
                                VLog.e(TAG, "", e);
                            }
                        }else if ("part_file_name".equalsIgnoreCase((parser.getName()))) {
                            info.filePartName = parser.nextText().trim();
                            info.downPartLoadUrl = UpdateContast.UPDATE_URL_PRE + info.filePartName;
                        } else if ("part_version".equalsIgnoreCase((parser.getName()))) {
                            info.partVersion = parser.nextText().trim();
                        } else if ("part_md5".equalsIgnoreCase((parser.getName()))) {
                            info.md5PartCode = parser.nextText().trim();
                        } else if ("part_size".equalsIgnoreCase((parser.getName()))) {
                            try {
                                info.descPartSize = Long.parseLong(parser.nextText().trim());
                                info.partFileSize = info.descPartSize * 1000;
                            } catch (Exception e) {
								VLog.e(TAG, "", e);
                            }
                        }


                    }
				}else if(parser.getEventType() == XmlPullParser.END_TAG){
					if("model".equalsIgnoreCase(parser.getName())){
						infos.add(info);
						info = new UpdateInfo();
						isAdd = false;
					}
				}
				parser.next();
			}
		} catch (Exception e) {
			VLog.e(TAG, e);
		}finally{
			IoUtils.closeSilently(inputStream);
		}
		return infos;
	}

	/**
	 * Checks a downloaded package in the temp cache. Type 2 means the part file and any other type
	 * the full file. A path outside the cache or a missing file gives false, and an empty expected
	 * MD5 gives true without hashing. Otherwise the file's MD5 must equal the stored one, ignoring
	 * case. Type 3 hashes the full file but never matches, so it returns false.
	 */
	public static boolean isUpdateFwCorrect(UpdateInfo info, int downType) {
		File fwFile = null;
		if(downType == UpdateMgr.PART_UPDATE_TYPE){
			fwFile = new File(StorageMgr.CACHE_PATH_TEMP +info.filePartName);
		}else{ 
			fwFile = new File(StorageMgr.CACHE_PATH_TEMP +info.fileName);
		}
		VLog.v(TAG, "fwFile.getAbsolutePath():"+fwFile.getAbsolutePath()+" type:"+downType);
		// Names whose canonical path, after ".." segments or links are resolved, lies outside the
		// temp cache directory are refused before any file access.
		if(!isInCacheDir(fwFile)){
			return false;
		}
		if(fwFile.exists()){
			if((downType == UpdateMgr.SDK_UPDATE_TYPE||
					downType == 0)&&
					StringUtils.isEmpty(info.md5Code)){
				return true;
			}
			if(downType == UpdateMgr.PART_UPDATE_TYPE&&
					StringUtils.isEmpty(info.md5PartCode)){
				return true;
			}
			String fileMd5 = MD5Utils.getFileMd5(fwFile);
			VLog.v(TAG, StorageMgr.CACHE_PATH_TEMP +info.fileName+"--md5:::file:"+fileMd5+", server:"+info.md5Code+" ver.md5PartCode"+info.md5PartCode);
			if(((downType == UpdateMgr.SDK_UPDATE_TYPE||downType == 0)&&
					info.md5Code.equalsIgnoreCase(fileMd5))||
				(downType == UpdateMgr.PART_UPDATE_TYPE && info.md5PartCode.equalsIgnoreCase(fileMd5))){
				return true;
			}
		}
		return false;
	}

	/**
	 * Compares canonical paths. The base gets a trailing separator so that a sibling directory
	 * sharing the prefix fails. For example, base /c/temp accepts /c/temp/x but rejects
	 * /c/temp2/x. An IOException while resolving gives false.
	 */
	private static boolean isInCacheDir(File file) {
		try {
			String base = new File(StorageMgr.CACHE_PATH_TEMP).getCanonicalPath();
			String path = file.getCanonicalPath();
			return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
		} catch (IOException e) {
			VLog.e(TAG, e);
			return false;
		}
	}
	
	 
	/**
	 * Downloads every listed package still missing, one call after another on this thread, over a
	 * snapshot sorted by UpdateInfo's natural order. It returns at once when already running or
	 * when the list is empty, and sends the status and ALL_DOWN_FINISH messages when the loop
	 * ends.
	 */
	private void downAllDeviceUpdateFile() {
		if (isDownloading|| allNeedDownInfos.isEmpty()) {
			return;
		}
		
		isDownloading = true;
		List<UpdateInfo> tmpLists = new ArrayList<UpdateInfo>();
		tmpLists.addAll(allNeedDownInfos);
		Collections.sort(tmpLists);
		for (UpdateInfo info : tmpLists) {
            // partVersion must be non-null here. An entry is skipped when it has no part version
            // and its full file is downloaded, or when it has a part version and both files are
            // downloaded.
            if ((info.isDownload && info.partVersion.equals(""))
                    || ((!"".equals(info.partVersion)) && info.isDownload
                    && info.isPartDownload)) {
                continue;
            }
			
				// An entry without a part version always fetches its full file with type 0. The
				// others fetch whichever files the judged type needs and are not yet downloaded.
				if ("".equals(info.partVersion)) {
					startDownloadFw(info,0);
				} else {
					int downType = judgeDeviceUpgradeType(info);
					VLog.d(TAG, "downType:"+downType);
					if(downType == UpdateMgr.BOTH_UPDATE_TYPE){
						if(!info.isDownload){
							startDownloadFw(info,1);
						}
						if(!info.isPartDownload){
							startDownloadFw(info,2);
						}
					} else if(downType == UpdateMgr.PART_UPDATE_TYPE){
						if(!info.isPartDownload){
							startDownloadFw(info,2);
						}
					} else if(downType == UpdateMgr.SDK_UPDATE_TYPE){
						if(!info.isDownload){
							startDownloadFw(info,1);
						}
					}
				}
		}

		AppLib.getInstance().devMgr.notifyMessage(GlobalMsgID.DEVICE_UPDATE_STATUS_CHANGE, null);
		notifyMessage(GlobalMsgID.UPDATE_ALL_DOWN_FINISH, null);
		// Cleared only after the messages are sent, so a new run cannot start until this one has
		// fully finished.
		isDownloading = false;
	}
	
	/**
	 * For each device whose model equals the entry's model: when partVersion is set and the device
	 * is not below it, the part file is needed unless the device already has the offered version;
	 * otherwise the full file is needed. With partVersion 2.0 and version 2.3, a device at 2.1
	 * needs PART, one at 1.8 needs SDK, and both together give BOTH.
	 */
	public int judgeDeviceUpgradeType(UpdateInfo info) {
		List<Device> devs = AppLib.getInstance().devMgr.getDevs();
		if (devs == null) {
			return UpdateMgr.SDK_UPDATE_TYPE;
		}
		
		List<Device> matchDevs = new ArrayList<Device>();
		for (Device dev : devs) {
			if(info.model.equalsIgnoreCase(dev.model)) {
				matchDevs.add(dev);
			}
		}
		
		boolean needUpSdk = false;
		boolean needUpPart = false;
		for (Device matchDev : matchDevs) {
			// An empty device version counts as lower, so such a device takes the full-package
			// branch and equalsIgnoreCase never sees a null version.
			if(!StringUtils.isEmpty(info.partVersion)&&!isLower(matchDev.version, info.partVersion)) {
				if(!matchDev.version.equalsIgnoreCase(info.version)) {
					needUpPart = true;
				}
			} else {
				needUpSdk = true;
			}
		}
		
		if(needUpSdk&&needUpPart) {
			return UpdateMgr.BOTH_UPDATE_TYPE;
		} else if(needUpSdk&&!needUpPart) {
			return UpdateMgr.SDK_UPDATE_TYPE;
		} else if(!needUpSdk&&needUpPart) {
			return UpdateMgr.PART_UPDATE_TYPE;
		}
		
		// No matching device (for example, an e-dog entry, which is never compared with
		// dev.model), or only devices already at the offered version, falls back to SDK.
		return UpdateMgr.SDK_UPDATE_TYPE;
	}

	/**
	 * True only for a connected, online device with an SD card that can install, whose model
	 * equals a listed entry exactly (case-sensitive) and whose version is lower.
	 */
	public boolean judgeDeviceNeedUpdate(Device dev){
		List<UpdateInfo>tmpInfos = new ArrayList<UpdateInfo>();
		tmpInfos.addAll(allNeedDownInfos);
		for (UpdateInfo info : tmpInfos) {
			if(info.model.equals(dev.model)&&
					dev.isConnected&&
					dev.isOnLine&&
					(isLower(dev.version, info.version)&&
					dev.isSdCardCanInstall())) {
					return true;
			}
		}
		return false;
	}
	/**
	 * The e-dog variant requires online, a lower e-dog version, a download URL and an SD card that
	 * can install, but not isConnected.
	 */
	public boolean judgeDevcieNeedEdogUp(Device dev){
		List<UpdateInfo>tmpInfos = new ArrayList<UpdateInfo>();
		tmpInfos.addAll(allNeedDownInfos);
		for (UpdateInfo info : tmpInfos) {
			if(info.model.equals(dev.eDogModel) &&
					dev.isOnLine &&
					isLower(dev.eDogVersion, info.version)&&
					!isUpdateInfoInvalid(info)&&
					dev.isSdCardCanInstall()) {
                return true;
			}
		}
		return false;
	}

	/**
	 * Total size of the files still to fetch, because getNeedDownFiles(false) leaves out files
	 * already downloaded and present on disk.
	 */
	public long getAllNeedDownFileSize() {
		long fileSize = 0;
		List<FileLoadInfo> loadInfos = getNeedDownFiles(false);
		for (FileLoadInfo info : loadInfos) {
			fileSize += info.fileSize;
		}
		return fileSize;
	}

	/**
	 * Chooses the description field for the app language string. An unlisted language or an empty
	 * translation falls back to des, so "ja_JP" returns des.
	 */
	private String getDesByLanguage(UpdateInfo info){
		String detail = "";
        if ("en_US".equals(LanguageMgr.getAppLanStr())) {
            detail = info.desEn;
        } else if ("zh_CN".equals(LanguageMgr.getAppLanStr())) {
            detail = info.desCn;
        } else if ("zh_TW".equals(LanguageMgr.getAppLanStr())) {
            detail = info.desCnt;
        } else if ("ru_RU".equals(LanguageMgr.getAppLanStr())) {
            detail = info.desRu;
        } else if ("pt_PT".equals(LanguageMgr.getAppLanStr())) {
            detail = info.desPt;
        } else if ("es_ES".equals(LanguageMgr.getAppLanStr())) {
            detail = info.desEs;
        } else if ("de_DE".equals(LanguageMgr.getAppLanStr())) {
            detail = info.desDe;
        } else if ("it_IT".equals(LanguageMgr.getAppLanStr())) {
            detail = info.desIt;
        }else  if ("fr_FR".equals(LanguageMgr.getAppLanStr())) {
            detail = info.desFr;
        }

		if (StringUtils.isEmpty(detail)){
			detail = info.des;
		}

		return detail;
	}

	/**
	 * True when any listed entry is the app itself (type 0).
	 */
	public boolean appNeedUpdate(){
		List<UpdateInfo>tmpInfos = new ArrayList<UpdateInfo>();
		tmpInfos.addAll(allNeedDownInfos);
		for (UpdateInfo info : tmpInfos) {
			if (info.updateType == 0){
				return true;
			}
		}

		return false;
	}

    /**
     * Builds the update text with the app section first, then device sections, then e-dog
     * sections. A null curCurSetDev shows every listed entry; otherwise only entries for its
     * models with a newer version are shown. Literal "\n" pairs in descriptions become line
     * breaks, and an empty description uses appDenfaultDes.
     */
    public String getUpdateShowInfo(String appDenfaultDes, Device curCurSetDev) {
        String appStr = "";
        StringBuilder eDogStr = new StringBuilder();
        StringBuilder devStr = new StringBuilder();
		List<UpdateInfo> tmpInfos = new ArrayList<>();
		tmpInfos.addAll(allNeedDownInfos);
        for (UpdateInfo info : tmpInfos) {
            if (info.updateType == 0) {
				if (GlobalConfig.appMode.getUpdateModel().equals(info.model)) {
					String detail = getDesByLanguage(info);
					if (StringUtils.isEmpty(detail)) {
						// With no description, the app section uses a solid dash rule and the
						// default text; otherwise it uses a spaced rule.
						appStr = "App\n-----------------\n" + appDenfaultDes + "\n";
					} else {
						appStr = "App\n- - - - - - - - - - - - - - -\n" + detail.replace("\\n", "\n") + "\n";
					}
				}
			} else if (info.updateType == 2){
            	if (curCurSetDev != null && !info.model.equals(curCurSetDev.eDogModel)){
            		continue;
				}

				if (curCurSetDev != null && !isLower(curCurSetDev.eDogVersion, info.version)){
            		continue;
				}

				eDogStr.append("\n" + info.model + "\n- - - - - - - - - - - - - - -\n");
				String detail = getDesByLanguage(info);
				if (StringUtils.isEmpty(detail)) {
					eDogStr.append(appDenfaultDes);
				} else {
					eDogStr.append(detail.replace("\\n", "\n"));
				}
				eDogStr.append( "\n");
            }else {
				if (curCurSetDev != null && !info.model.equals(curCurSetDev.model)){
					continue;
				}

				if (curCurSetDev != null && !isLower(curCurSetDev.version, info.version)){
					continue;
				}
            	// Device section headers pass the model through removeBelteTix, while e-dog
            	// headers show the raw model.
            	devStr.append("\n" + removeBelteTix(info.model) + "\n- - - - - - - - - - - - - - -\n");
				String detail = getDesByLanguage(info);
				if (StringUtils.isEmpty(detail)) {
					devStr.append(appDenfaultDes);
				} else {
					devStr.append(detail.replace("\\n", "\n"));
				}
				devStr.append( "\n");
			}
        }

        // For a device associated as its own parent, the slave device's entries are appended as
        // well, compared against the slave's version.
        if (curCurSetDev != null && curCurSetDev.isAssociaParentSelf()) {
            Device slaveDev = curCurSetDev.getSlaveDev();
			List<UpdateInfo> tmpInfos2 = new ArrayList<>();
			tmpInfos2.addAll(allNeedDownInfos);
			for (UpdateInfo info : tmpInfos2) {
			    if (info.updateType == 2){
                    if (slaveDev != null && info.model.equals(slaveDev.eDogModel)
                            && isLower(slaveDev.version, info.version)) {
                        eDogStr.append("\n" + info.model + "\n- - - - - - - - - - - - - - -\n");
						String detail = getDesByLanguage(info);
						if (StringUtils.isEmpty(detail)) {
							eDogStr.append(appDenfaultDes);
						} else {
							eDogStr.append(detail.replace("\\n", "\n"));
						}
						eDogStr.append("\n");
                    }
                }else {
			        if (slaveDev != null && info.model.equals(slaveDev.model)
                            && isLower(slaveDev.version, info.version)) {
                        devStr.append("\n" + removeBelteTix(info.model) + "\n- - - - - - - - - - - - - - -\n");
						String detail = getDesByLanguage(info);
						if (StringUtils.isEmpty(detail)) {
							devStr.append(appDenfaultDes);
						} else {
							devStr.append(detail.replace("\\n", "\n"));
						}
						devStr.append("\n");
                    }
                }
            }
        }
        return appStr + devStr.toString() + eDogStr.toString();
    }
	/**
	 * Reads the stored app row and returns 0 when none exists.
	 */
	public long getAppUpdateFileSize(){
        UpdateInfo info = updateDao.queryByModel(GlobalConfig.appMode.getUpdateModel());
        if (info != null) {
           return info.fileSize;
        }
        return 0;
	}
	/**
	 * Always returns an app row. When none is stored, one is inserted with the current version and
	 * read back to pick up stored fields, falling back to the in-memory object if the read fails.
	 * An empty local path is filled from a listed type-0 entry, the last match winning.
	 * isNeedUpdate is recomputed, so a new row gives false.
	 */
	public UpdateInfo getAppUpdateInfo(){
        UpdateInfo info = updateDao.queryByModel(GlobalConfig.appMode.getUpdateModel());
		if (info == null){
			info = new UpdateInfo();
			info.version = AppLib.getInstance().appVer;
			info.updateType = 0;
			info.model = GlobalConfig.appMode.getUpdateModel();
			updateDao.insert(info);
			UpdateInfo dbInfo = updateDao.queryByModel(GlobalConfig.appMode.getUpdateModel());
			if (dbInfo != null) {
				info = dbInfo;
			}
		}
		//修复得不到升级文件本地路径的情况
		if (StringUtils.isEmpty(info.localFilePath)){
			List<UpdateInfo>tmpInfos = new ArrayList<UpdateInfo>();
			tmpInfos.addAll(allNeedDownInfos);
			for (UpdateInfo needDownInfo : tmpInfos) {
				if (needDownInfo.updateType == 0 && !StringUtils.isEmpty(needDownInfo.localFilePath)){
					info.localFilePath = needDownInfo.localFilePath;
				}
			}
		}
		info.isNeedUpdate = isLower(AppLib.getInstance().appVer, info.version);
		return info;
	}

    /***
     * 停止升级文件的下载
     */
    public void stopDownload() {
        // This only reaches a download in progress, since fwLoader is null outside
        // startDownloadFw.
        if (fwLoader != null) {
            VLog.v(TAG, "start to stop cur download...");
            fwLoader.stopDownload();
        }
    }

    public void startAsynDownloadFw(final UpdateInfo info) {
        VThreadPool.start(new VRunnable("startDownloadFw") {
            @Override
            public void vrun() {
            }
        });
    }
    public void startAsynDownloadAllUpdate() {
    	// This early return avoids queuing a task; downAllDeviceUpdateFile checks the flag again
    	// on the pool thread.
    	if(isDownloading){
    		return;
    	}
        VThreadPool.start(new VRunnable("downall_updatefile") {
            @Override
            public void vrun() {
                downAllDeviceUpdateFile();
            }
        });
    }
    
	/**
	 * Optional UI listener that every download callback forwards to after a null check. Its objTag
	 * is set to the UpdateInfo being downloaded.
	 */
	public AbsDownloadProgressListener uiUpdateFileDownListener;

	/**
	 * Type 2 resets the part-file state; any other type resets the full-file state.
	 */
	private void invalidUpdateInfo(UpdateInfo info,int downType){
    	if(downType == 2){
    		info.fileInvalid(2);
    	}else{
    		info.fileInvalid(1);
    	}
	}
	
	
    /**
     * Downloads one package into the temp cache: type 2 fetches the part file and any other type
     * the full file. It resumes from the stored block ids and sizes, and its finally block always
     * saves the row. It returns without a callback while an app download runs, in one custom app
     * mode, or when updates are unsupported.
     */
    public void startDownloadFw(final UpdateInfo info, final int type) {
		VLog.d(TAG, "startDownloadFw info:"+ info.toString()+"  type:"+type);
		if (isDownAppFileing || GlobalConfig.appMode == GlobalConfig.APP_MODE.Custom_philips || !GlobalConfig.isSupportUpdate()){
			return;
		}
		// True only when this package is the app's own, so a concurrent request is refused only
		// while the app package is downloading.
		isDownAppFileing =  info.model.equals(GlobalConfig.appMode.getUpdateModel());
		final File localFile;
		if(type == 2){
			localFile = new File(StorageMgr.CACHE_PATH_TEMP + info.filePartName);
		}else{
			localFile = new File(StorageMgr.CACHE_PATH_TEMP + info.fileName);
		}
		// A file name resolving outside the cache is refused before any network access. The flag
		// is reset and the UI listener gets error 4097.
		if (!isInCacheDir(localFile)) {
			VLog.w(TAG, "update file path is outside the cache folder: " + localFile.getPath());
			isDownAppFileing = false;
			if(uiUpdateFileDownListener != null){
				uiUpdateFileDownListener.onDownError(new TransportException(4097));
			}
			return;
		}
		DownloadProgressListener downlistener = new DownloadProgressListener() {
			@Override
			public void onStart(long fileSize) {
				if(type == 2){
					info.partFileSize = fileSize;
		            updateDao.updatePartFileSizeByModel(info.model, fileSize);
				}else{
					info.fileSize = fileSize;
		            updateDao.updateFileSizeByModel(info.model, fileSize);
				}

				if(uiUpdateFileDownListener != null){
					uiUpdateFileDownListener.objTag = info;
					uiUpdateFileDownListener.onStart(fileSize);
				}
			}
			
			@Override
			public void onDownError(TransportException e) {
				// Records the error code and status 3 on the file that failed, then resets that
				// file's state.
				if(type == 2){
					info.partDownErrcode = e.errCode;
					info.partDownLoadStatus = 3;
				}else{
					info.downErrcode = e.errCode;
					info.downLoadStatus = 3;
				}
				invalidUpdateInfo(info, type);
				VLog.e(TAG, info.fileName + " onDownError "+e.errCode, e);
				if(uiUpdateFileDownListener != null){
					uiUpdateFileDownListener.onDownError(e);
				}
			}
			
			@Override
			public void onDownloadSize(long downSize) {
				if(type == 2){
					info.curPartDownloadSize = downSize;
				}else{
					info.curDownloadSize = downSize;
				}
				if(uiUpdateFileDownListener != null){
					if(uiUpdateFileDownListener.objTag == null){
						uiUpdateFileDownListener.objTag = info;
					}
					uiUpdateFileDownListener.onDownloadSize(downSize);
				}
			}
			
			@Override
			public void onFinish(String fileName) {
				// Reads the block state from fwLoader, which stays non-null only until the finally
				// block below runs. The block ids and sizes are kept for a later resume.
				String[] downInfos = fwLoader.getBlockIdsAndSizes();
				if(type == 2){
					info.blockPartId = downInfos[0];
					info.blockPartDownSize = downInfos[1];
				}else{
					info.blockId = downInfos[0];
					info.blockDownSize = downInfos[1];
				}
				// When downLoadStatus is 2, the finished file is neither recorded nor verified.
				if(info.downLoadStatus != 2){
					if(type == 2){
						info.localPartFilePath = localFile.getAbsolutePath();
					}else{
						info.localFilePath = localFile.getAbsolutePath();
					}
					// The local path is set before verification, so isUpdateFwCorrect hashes the
					// file just written. On a mismatch the file state is reset and the UI listener
					// gets error 4097.
					if (isUpdateFwCorrect(info, type)) {
						if(type == 2){
							info.isPartDownload = true;
						}else{
							info.isDownload = true;
						}
						isAllUpdateFileReady();

						if (uiUpdateFileDownListener != null){
							uiUpdateFileDownListener.onFinish(fileName);
						}
					}else{
						VLog.d(TAG, "isUpdateFwCorrect(info,type) is false");
						invalidUpdateInfo(info, type);
						if(uiUpdateFileDownListener != null){
							uiUpdateFileDownListener.onDownError(new TransportException(4097));
						}
					}
				}
				VLog.d(TAG, "after startDownloadFw info:"+ info.toString()+"  type:"+type);
			}
			
			@Override
			public void onStopped(String fileName) {
				onDownError(new TransportException(
						4097));
			}
			
			@Override
			public boolean isInterrupt() {
				return false;
			}
		};
		
		try {
			if(type == 2){
				fwLoader = new ParallelDownloader(info.downPartLoadUrl, info.blockPartId,
						info.blockPartDownSize, localFile, DOWN_BLOCK);
				// The file size is taken from the downloader before starting, so the row has a
				// size even if onStart never runs.
				info.partFileSize = fwLoader.getFileSize();
			}else{
				fwLoader = new ParallelDownloader(info.downloadUrl,
						info.blockId, info.blockDownSize, localFile, DOWN_BLOCK);
				info.fileSize = fwLoader.getFileSize();
			}
			fwLoader.startDownload(downlistener);
		} catch (Exception e) {
			VLog.e(TAG, e);
			if(uiUpdateFileDownListener != null){
				uiUpdateFileDownListener.onDownError(new TransportException(
						4097));
			}
		} finally {
			// Runs after success, failure or an exception: it drops the downloader, saves the row
			// with its progress, status and block data, and releases the app-download flag.
			fwLoader = null;
			updateDao.updateByModel(info);
			isDownAppFileing = false;
		}

	}

	
	/**
	 * True when a connected devType 1 device with an SD card that can install has a stored row
	 * with a higher version and a checked package on disk. The row is looked up by updateSourceUrl
	 * in Custom_DOD mode and by model otherwise. On true it also sends DEVICE_UPDATE_STATUS_CHANGE
	 * with the device.
	 */
	public boolean checkDeviceNowUpdate(Device device) {
		if(device!=null && device.isConnected) {
			if (device.devType == 1&&device.isSdCardCanInstall()) {
				String model = (GlobalConfig.appMode == GlobalConfig.APP_MODE.Custom_DOD) ? device.updateSourceUrl
						: device.model;
	            UpdateInfo info = updateDao.queryByModel(model);
	            if(info != null && isLower(device.version,info.version)) {
					// A device at or above partVersion needs the part file, checked by MD5; any
					// other device needs the full file.
					if (!StringUtils.isEmpty(info.partVersion)&&!isLower(device.version,info.partVersion)) {
						if (!isLower(device.version,info.partVersion)
								&& (info.localPartFilePath == null || !new File(info.localPartFilePath).exists() || !isUpdateFwCorrect(info, 2))) {
							return false;
						}
					} else{
	                    if (!new File(info.localFilePath).exists() || !isUpdateFwCorrect(info, 1)) {
	                        return false;
	                    }
	                }
	                AppLib.getInstance().devMgr.notifyMessage(GlobalMsgID.DEVICE_UPDATE_STATUS_CHANGE, device);
	                return true;
	            }
			}
		}
		return false;
	}

	/**
	 * 检测所有设备是否可以更新
	 * @return
	 */
	public boolean checkDeviceUpdateable() {
        // True as soon as any device passes the per-device check below.
        List<Device> devs = AppLib.getInstance().devMgr.getDevs();
        for (Device dev : devs) {
        	if(checkDeviceUpdateable(dev)){
        		return true;
        	}
        }
        return false;
	}

    /**
     * Same test as checkDeviceNowUpdate, but it needs no connection or SD card, guards against a
     * null model, and sends no message.
     */
    public boolean checkDeviceUpdateable(Device device) {
        if (device != null && device.devType == 1) {
            String model = (GlobalConfig.appMode == GlobalConfig.APP_MODE.Custom_DOD) ? device.updateSourceUrl
                    : device.model;
            if(model == null) {
            	return false;
            }
            UpdateInfo info = updateDao.queryByModel(model);
            if (info != null && isLower(device.version, info.version)) {
                //当前设备版本大于部分更新补丁包版本,直接判断部分更新包存不存在
                if (!StringUtils.isEmpty(info.partVersion)&& !isLower(device.version, info.partVersion)) {
                    if(!isLower(device.version, info.partVersion)){
                    	if(info.localPartFilePath ==null){
                    		return false;
                    	}
						if (!new File(info.localPartFilePath).exists() || !isUpdateFwCorrect(info, 2)) {
							return false;
						}
					}
				} else {
                    if (!new File(info.localFilePath).exists() || !isUpdateFwCorrect(info, 1)) {
                        return false;
                    }
                }
                return true;
            }
        }
        return false;
    }
    
    /**
     * True when partVersion is set and the device is not below it. With partVersion 2.0, a device
     * at 2.0 gives true and one at 1.9 gives false. An empty device version counts as lower, so it
     * gives false.
     */
    public boolean judgeDevUpPart(Device dev,UpdateInfo info) {

        if (StringUtils.isEmpty(info.partVersion)) {
            return false;
        }

        if (isLower(dev.version, info.partVersion)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Pushes a checked package to one device on a pool thread, one upload at a time. It first
     * sends the package MD5 to the device, then uploads over HTTP when the reply is 0, and
     * otherwise calls onUpError(null). Exceptions are only logged; onEnd releases isUploading.
     */
    public void uploadDeviceFw(final Device dev,final UploadProgressListener listener) {
		VLog.d(TAG,"uploadDeviceFw device:"+dev.toString());
		if (isUploading){
		    VLog.w(TAG, "uploadDeviceFw-------------------");
			return;
		}
		isUploading = true;
		
		VThreadPool.start(new VRunnable("upload_updatefile") {
			@Override
			public void vrun() {
			    try {
    				VLog.d(TAG,"uploadDeviceFw device:"+dev.toString());
    			    boolean useSdkFile = true;
    				UpdateInfo info;
    				// When the device firmware itself is not behind, the e-dog row is used
    				// instead, and part packages are never considered for it.
    				if(!isDeviceNeedUpdate(dev)){
    				    info = updateDao.queryByModel(dev.eDogModel);
    				    useSdkFile = false;
    				}else {
    					info = updateDao.queryByModel((GlobalConfig.appMode == GlobalConfig.APP_MODE.Custom_DOD ? dev.updateSourceUrl : dev.model));
    				}
    			    
    			    // A missing row returns without any listener callback; onEnd still clears
    			    // isUploading.
    			    if(info==null){
    				    return;
    				}
    				boolean isPartUp = false;
    			    if (useSdkFile) {
    			        isPartUp = judgeDevUpPart(dev, info);
    			        VLog.d(TAG, "isPartUp:"+isPartUp);
    			    }
    			    
    			    File file;
    			    if(useSdkFile&&isPartUp){
    					if((isPartUp)){
    						file = new File(info.localPartFilePath);
    						if (!file.exists() || !isUpdateFwCorrect(info, 2)) {
    							if (listener != null) {
    								listener.onUpError(null);
    							}
    							return;
    						}
    					}else{
    						file = null;	
    					}
    			    } else{
    			        file = new File(info.localFilePath);
    					if (!file.exists() || !isUpdateFwCorrect(info, 1)) {
    						if (listener != null) {
    							listener.onUpError(null);
    						}
    						return;
    					}
    			    }
    				
    				RspMsg rsp;
    			    if (isPartUp) {
    			        rsp = AppLib.getInstance().devMgr.sendUpdatePartFileMD5code(dev, info);
    			        // For a part upload, a fault of 1996488773 falls back to sending the
    			        // full-package MD5. For a full upload, the same call is repeated once on
    			        // that code.
    			        if(rsp.faultNo == 1996488773) {
    			            rsp = AppLib.getInstance().devMgr.sendUpdateFileMD5Code(dev, info);
    			        }
    			    } else {
    			        rsp = AppLib.getInstance().devMgr.sendUpdateFileMD5Code(dev, info);
    			        if(rsp.faultNo == 1996488773){
    			        	rsp = AppLib.getInstance().devMgr.sendUpdateFileMD5Code(dev, info);
    			        }
    			    }
    	            if (rsp.faultNo == 0) {
    	                // The default target is the UPDATE_URI pattern filled with the device IP.
    	                // In Custom_DOD mode the URL comes from a device query, and a failed query
    	                // ends the upload with onUpError.
    	                String uploadUrl = String.format(UPDATE_URI, dev.ipAddrStr);
    	                if (GlobalConfig.appMode == GlobalConfig.APP_MODE.Custom_DOD) {
    	                    RspMsg rspMsg = RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_QUERY_UPDATE_UPLOAD_URL, null);
    	                    if (rspMsg.faultNo != 0) {
    	                        if (listener != null) {
    	                            listener.onUpError(null);
    	                        }
    	                        return;
    	                    } else {
    	                        uploadUrl = rspMsg.dataStr;
    	                    }
    	                }
    	                fwUploader = new HttpFileUploader();
    	                if (GlobalConfig.appMode == GlobalConfig.APP_MODE.Custom_DOD) {
    	                	//设备覆盖开关
                            fwUploader.startUpload(FileUtils.getFileUrlNoName(uploadUrl) + "?overwrite=1", FileUtils.getFileName(uploadUrl), file, listener);
                        } else {
							VLog.d(TAG, "fwUploader.startUpload uploadUrl:"+ uploadUrl.toString());
							fwUploader.startUpload(uploadUrl, file, listener);
                        }
    	            } else {
    	                if (listener != null) {
    	                    listener.onUpError(null);
    	                }
    	            }
			    }catch(Exception e){
			        VLog.e(TAG, e);
			    }
			}
			
			@Override
			protected void onEnd() {
			    super.onEnd();
			    isUploading = false;
			}
		});

	}

	/**
	 * True when the current version is below the offered one according to
	 * CommonUtil.versionCompare. The empty cases are checked first: ("", "1.0") and ("", "") give
	 * true, and ("1.0", "") gives false. So an unknown installed version always counts as needing
	 * an update, and an unknown offered version never does.
	 */
	public static boolean isLower(String curVer, String inVer){
    	if (StringUtils.isEmpty(curVer)) {
    		return true;
    	} else if (StringUtils.isEmpty(inVer)) {
    		return false;
    	}
    	
    	int ret = CommonUtil.versionCompare(curVer, inVer);
		boolean re = ret < 0;
		VLog.v(TAG, "isLower curVer = "+curVer+",inVer = "+inVer+",  CommonUtil.versionCompare rst = "+ret);
        return re;
	}

	@Override
	public void disconnected(Device dev) {

	}

	@Override
	public void checkDeviceUpdate(Device dev) {
		// Same as connected: unless the update screen is open, it reloads the list from stored
		// rows and then sets the device's updateStatus.
		VLog.d(TAG, "checkDeviceUpdates");
		if(!isOnUpdateActivity) {
			forceRefreshUpdateInfo();
			checkUpdate(dev);
		}
	}

	@Override
	public void connected(Device dev) {
		VLog.v(TAG, "connected start");
		if(!isOnUpdateActivity) {
			forceRefreshUpdateInfo();
			checkUpdate(dev);
		}
		VLog.v(TAG, "connected end");
	}
    /**
     * updateStatus becomes 1 when a checked package is ready for this device and -1 otherwise.
     */
    public void checkUpdate(Device dev) {
		if(checkDeviceNowUpdate(dev)){
			dev.updateStatus = 1;
		}else{
			dev.updateStatus = -1;
		}
    }
    
    /**
     * The set removes duplicates. In Custom_DOD mode each device's non-empty updateSourceUrl is
     * added, and the general description URL is always added.
     */
    private Set<String> getUpdateDesFileUrl(List<Device> devs) {
    	Set<String> rst = new HashSet<String>();
    	if(GlobalConfig.appMode == GlobalConfig.APP_MODE.Custom_DOD) {
            for (Device dev : devs) {
            	if(!StringUtils.isEmpty(dev.updateSourceUrl))
            		rst.add(dev.updateSourceUrl);
    		}
    	} 
		rst.add(UpdateContast.UPDATE_VER_URL);
		return rst;
    }
    
    /**
     * 获取需要下载的文件列表，有些需要升级的文件已经下载了的和无效的不获取
     *
     * @param isContainedDownLoaded 是否包含已经下载了的升级文件
     * @return
     */
    public  List<FileLoadInfo> getNeedDownFiles(boolean isContainedDownLoaded) {
        List<FileLoadInfo> rstFiles = new ArrayList<>();
        List<UpdateInfo> tmpInfos = new ArrayList<>();
		tmpInfos.addAll(allNeedDownInfos);
        for (UpdateInfo info : tmpInfos) {
            int updateType = judgeDeviceUpgradeType(info);
            if(updateType == UpdateMgr.BOTH_UPDATE_TYPE){
            	addLoadInfos(rstFiles, info, 2, isContainedDownLoaded);
            	addLoadInfos(rstFiles, info, 1, isContainedDownLoaded);
            } else if(updateType == UpdateMgr.PART_UPDATE_TYPE){
            	addLoadInfos(rstFiles, info, 2, isContainedDownLoaded);
            } else if(updateType == UpdateMgr.SDK_UPDATE_TYPE){
            	addLoadInfos(rstFiles, info, 1, isContainedDownLoaded);
            }
        }
        return rstFiles;
    }
    
    /**
     * A record is left out when its file is marked downloaded, its path exists and the caller
     * excluded downloaded files. Types other than 1 and 2 add nothing.
     */
    private void addLoadInfos(List<FileLoadInfo> rstFiles,UpdateInfo info,int type,boolean isContainedDownLoaded) {
    	FileLoadInfo loadInfo = new FileLoadInfo();
		if (type == 2) {
			loadInfo.fileSize = info.partFileSize;
			loadInfo.loadSize = info.curPartDownloadSize;
			loadInfo.localPath = info.localPartFilePath;
			loadInfo.remotePath = info.downPartLoadUrl;
			if (info.localPartFilePath != null
					&& new File(info.localPartFilePath).exists()
					&& info.isPartDownload && !isContainedDownLoaded) {
				return;
			}
			rstFiles.add(loadInfo);
		} else if (type == 1) {
			loadInfo.fileSize = info.fileSize;
			loadInfo.loadSize = info.curDownloadSize;
			loadInfo.localPath = info.localFilePath;
			loadInfo.remotePath = info.downloadUrl;
			if (info.localFilePath != null
					&& new File(info.localFilePath).exists()
					&& info.isDownload && !isContainedDownLoaded) {
				return;
			}
			rstFiles.add(loadInfo);
		} 
    }
    
    
    /**
     * An e-dog status change reloads the list, and losing internet stops the current download.
     * Regaining internet starts a check without forced download and marks it so doPost sends the
     * connect-check finish message. The method always returns false.
     */
    @Override
    public boolean msgArrival(int messageId, Object param) {
        switch (messageId) {
        case GlobalMsgID.DEVICE_EDOG_STATUS_CHANGE:
    		forceRefreshUpdateInfo();
        	break;
        case GlobalMsgID.PHONE_INTERNET_DISCONNECT:
			if(fwLoader != null){
				fwLoader.stopDownload();
			}
			break;
        case GlobalMsgID.PHONE_INTERNET_CONNECTED:
            if(!isOnUpdateActivity){
            	isConnectInternetCheck = true;
            	asynUpdateAllUpdateVerInfo(false);
            }
            break;
        default:
            break;
        }
        return false;
    }
    
    /**
     * True when the device needs a forced update and its own model is listed. It checks a
     * non-associated device first; for an associated parent it also checks the slave, which is
     * then dereferenced without a null check; for an associated child it checks the child itself.
     */
    public boolean isDeviceNedForUpdateTip(Device dev) {
        if(dev != null && !dev.isAssociated() && dev.isNeedForceUpdate() && isOnlyDevNedUpdate(dev)) {
            return true;
        }
        if(dev != null && dev.isAssociaParentSelf()) {
            if((dev.isNeedForceUpdate() && isOnlyDevNedUpdate(dev)) || 
                    (dev.getSlaveDev().isNeedForceUpdate() && isOnlyDevNedUpdate(dev.getSlaveDev()))) {
                return true;
            }
        }
        if(dev != null && dev.isAssociaChildSelf()) {
            if(dev.isNeedForceUpdate() && isOnlyDevNedUpdate(dev)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Null or empty gives "". One exact model name maps to a fixed display string, and any other
     * name containing the token has it removed. For example, the token followed by " X2" becomes "
     * X2", keeping the leading space.
     */
    private String removeBelteTix(String model) {
        if(StringUtils.isEmpty(model))
            return "";
        if(model.equals("BelteTix miniONE_JAC")) {
            return "\u9014\u8bb0\u5b9d";
        }
        if(model.contains("BelteTix")) {
            return model.replace("BelteTix", "");
        }
        return model;
    }
}
