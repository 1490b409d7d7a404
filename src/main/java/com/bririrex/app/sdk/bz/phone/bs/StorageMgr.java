/*
 * Builds and maintains the app's on-disk folder layout. The static path fields start from the data
 * directory. initDirectoryUrl rewrites them for the largest writable volume and moves any older
 * folder layout into place. init then creates every folder and places .nomedia marker files so
 * media scanners skip cache folders. Per-device folders come from the TRUNK_SON_* templates, with
 * their "other" token replaced by a trimmed device id; the path getters and album scanners all
 * depend on that dotted naming. The class also reads an optional config.info file for server
 * prefixes, clears the temp cache when free space crosses the configured threshold, counts album
 * items from the DAOs and formats byte sizes. init creates folders from whatever the static paths
 * hold when it runs, so initDirectoryUrl has to run first for the relocated layout to be built.
 */
package com.bririrex.app.sdk.bz.phone.bs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.GlobalMsgID;
import com.bririrex.app.sdk.bz.alarmmgr.service.AlarmService;
import com.bririrex.app.sdk.bz.albummgr.db.VImageDao;
import com.bririrex.app.sdk.bz.albummgr.db.VVideoDao;
import com.bririrex.app.sdk.bz.albummgr.mode.VImage;
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.phone.PhoneMgr;
import com.bririrex.app.sdk.bz.phone.model.ResStatis;
import com.bririrex.app.sdk.bz.phone.model.VSDCardInfo;
import com.bririrex.app.sdk.bz.usermgr.ServerApiPre;
import com.bririrex.app.sdk.contast.UpdateContast;
import com.bririrex.app.sdk.player.VPlayerConfig;
import com.bririrex.app.sdk.sharedata.VSingleFile;
import com.bririrex.app.sdk.utils.CommonUtil;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.IoUtils;
import com.bririrex.app.sdk.utils.Statistical;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;

/**
 * 存储管理类，主要管理sdcard资源，包括磁盘占用监测、目录结构管理。
 */
public class StorageMgr extends AbsMgr {
	private static final String TAG = "StoreMrg";
	/**
	 * Sub-folder names end with "/" so they can be appended straight onto other directory paths.
	 */
	private static final String NAME_OTHER = "other/";
	private static final String NAME_TRACK = "track/";
	private static final String NAME_CACHE = "cache/";
	private static final String NAME_COMPRESS = "compress/";
	private static final String NAME_CAR_BRAND = "carbrand/";
	private static final String NAME_RESOURCE = "resource/";
	/**
	 * Placeholder token inside the TRUNK_SON_* templates; callers replace it with a device name,
	 * and it is also used as the fallback folder name when no device is known.
	 */
	public static final String OTHER = "other";
	
	/**
	 * Name of the marker file placed in folders whose contents should stay out of the system
	 * gallery; the code always makes it a plain file, never a directory.
	 */
	public static final String SHUN_ALBUM_TAG = ".nomedia";
	/** 磁盘根目录 */
	public static String SDCARD_ROOT_PATH = Environment.getDataDirectory().getAbsolutePath();
	/** beltetix 缓存目录  手机安装时的SD卡根路径 */
	public static String TRUNK_PATH_ROOT = SDCARD_ROOT_PATH + "/beltetix/";	//卡根路径+beltetix
	/** 临时图片目录 */
	public static String TRUNK_PATH_IMAGE = TRUNK_PATH_ROOT + "image/";		//卡根路径+beltetix+image
	/** 临时视频目录 */
	public static String TRUNK_PATH_VIDEO = TRUNK_PATH_ROOT + "video/";		//卡根路径+beltetix+video
	/** 临时轨迹目录 */
	public static String TRUNK_PATH_TRACK = TRUNK_PATH_ROOT + "track/";		//卡根路径+beltetix+track
	/** 手动运动轨迹存放目录（不会自动删除） */
	public static String TRUNK_PATH_TRACK_SPORT = TRUNK_PATH_TRACK + "sport/";//卡根路径+beltetix+track+sport
	/** 用户专属目录 */
	public static String CACHE_PATH_ROOT = SDCARD_ROOT_PATH + "/Android/data/com.bririrex.vcameraclient/";//外部＋Android＋data＋包名
	/** 回放时的封面缓存目录 */
	public static String CACHE_PATH_COVER = CACHE_PATH_ROOT + "cover/";//外部＋Android＋data＋包名+cover
	/** 用户相关资源下载后存放目录 */
	public static String CACHE_PATH_OWNER = CACHE_PATH_ROOT + "owner/";		//外部＋Android＋data＋包名+owner
	/**日志目录*/
	public static String CACHE_PATH_LOG = CACHE_PATH_ROOT + "log/";//外部＋Android＋data＋包名+log
	
	/**
	 * These and the paths below are recomputed in initDirectoryUrl; these initializers only give
	 * values for code that runs before it.
	 */
	public static String CACHE_PATH_MUSIC = CACHE_PATH_ROOT + "music/";//外部＋Android＋data＋包名+music
	public static String CACHE_PATH_WATER = CACHE_PATH_ROOT + "waterdefault/";	//外部＋Android＋data＋包名+waterdefault
	public static String CACHE_PATH_VIDEO = CACHE_PATH_ROOT + "videodefault/";	//外部＋Android＋data＋包名+videodefault
	public static String CACHE_PATH_PB = CACHE_PATH_ROOT + "pb/";//外部＋Android＋data＋包名+pb
	/**临时目录*/
	public static String CACHE_PATH_TEMP = CACHE_PATH_ROOT + "tmp/";			//外部＋Android＋data＋包名+tmp
	/** 轨迹缓存目录 */
	public static String CACHE_PATH_TRACK = CACHE_PATH_ROOT + NAME_TRACK;//外部＋Android＋data＋包名+track
	/** 缩略图缓存目录 */
	private static String CACHE_PATH_THUMB = CACHE_PATH_ROOT + "thumb/";//外部＋Android＋data＋包名+thumb
    /** 摄像头日志收集临时目录 */
    public static String CACHE_PATH_TEMP_CAMERAS_LOG = CACHE_PATH_TEMP + "cameras_log/";
    /** 玩具设备日志收集临时目录 */
    public static String CACHE_PATH_TEMP_EQUIP_LOG = CACHE_PATH_TEMP + "equip_log/";
    /** 数据收集根目录*/
	public static String TRUNK_PATH_COLLEECT = CACHE_PATH_ROOT + "statistics/";//外部＋Android＋data＋包名+statistics/
	
	/**
	 * Folder templates of the form "<kind>.<app>.other/". initDirectoryUrl replaces the middle
	 * segment, and callers replace "other" with a device name; for example, device "AABB" gives
	 * "image.<app>.AABB/".
	 */
	public static String TRUNK_SON_IMAGE_NAME = "image.beltetix." + OTHER + "/";				//image.beltetix.other
	public static String TRUNK_SON_VIDEO_NAME = "video.beltetix." + OTHER + "/";				//video.beltetix.other
	public static String TRUNK_SON_TRACK_NAME = "track.beltetix." + OTHER + "/";				//track.beltetix.other
	
	/**接口缓存文件夹*/
	public static String CACHE_TEMP_CACHE = CACHE_PATH_TEMP + NAME_CACHE;			//tmp/cache/
	/**回调图片压缩缓存文件夹*/
	public static String CACHE_TEMP_COMPRESS = CACHE_PATH_TEMP + NAME_COMPRESS;	//外部＋Android＋data＋包名+tmp/compress/
	/**临时轨迹存放目录*/
	public static String CACHE_TEMP_TRACK = CACHE_PATH_TEMP + NAME_TRACK;			//外部＋Android＋data＋包名+tmp/track
	/**汽车品牌目录*/
	public static String CACHE_TEMP_CAR_BRAND = CACHE_PATH_TEMP + NAME_CAR_BRAND;	//外部＋Android＋data＋包名+tmp/carbrand/
	/**资源目录*/
	public static String CACHE_TEMP_RESOURCE = CACHE_PATH_TEMP + NAME_RESOURCE;	//外部＋Android＋data＋包名+tmp/resource/
	/**模板临时目录*/
	public static String CACHE_PATH_TEMPLATE = CACHE_PATH_TEMP + "template/";
	/**临时运动轨迹存放目录，不会自动删除，但是删除单个轨迹时会同步删除目录下面的轨迹数据*/
	public static String CACHE_PATH_SPORT = CACHE_PATH_TEMP + "sport/";
	/**临时视频存放目录*/
	public static String CACHE_VIDEO_FILE = CACHE_TEMP_CACHE + "video";
	
	//程序内部定义的虚拟码
	public String orderId = null;
	public String payMoney = null;
	
	/**
	 * Used only to read the package name when the folder paths are derived.
	 */
	private Context context;
	private PhoneMgr phoneMgr;
	/**
	 * Assigned only in init, so isAllowDownload, isArriveDoorsill and updateSDCardSpaceAlarm
	 * depend on init having run.
	 */
	private VSDCardInfo currCardInfo;

	public StorageMgr(PhoneMgr phoneMgr,Context context){
		this.phoneMgr = phoneMgr;
		this.context = context;
	}

	/**
	 * Image folder used when no device is known, e.g. TRUNK_PATH_IMAGE + "image.<app>.other/".
	 */
	public static String getOtherPicPath() {
		return TRUNK_PATH_IMAGE + TRUNK_SON_IMAGE_NAME;
	}
	
	@Override
	public void init() {
		// Folders are created before the space check so that clearCache has a cache folder to
		// recreate.
		initDirectoryStructure();
		currCardInfo = new VSDCardInfo();
		// When storage has reached the configured appStorageSize threshold, only the temp cache is
		// wiped at startup.
		if(currCardInfo.isArriveDoorsill(phoneMgr.config.appStorageSize)){
			clearCache();
		}
	}

	/**初始化目录*/
	public void initDirectoryUrl() {
		// Picks the writable volume with the largest capacity, or internal files storage when no
		// card is available.
		String maxAvailableRootPath = getMaxAvailableRootPath();//ext
		String packageName = "/Android/data/" + context.getPackageName();///Android/data/包名

		// Takes the text from the last dot of the package path, including the dot; for a package
		// ending in ".vcameraclient" this yields ".vcameraclient", and app becomes
		// "/vcameraclient".
		String applicationName = packageName.substring(packageName.lastIndexOf(".") );//.vcameraclient
		String app = "/" + applicationName.substring(1);// /vcameraclient
		String oldAppName = null;
		
		// This package keeps its older folder names: the trunk folder is "/beltetix" and the
		// legacy folder checked for migration is "/vcamera.beltetix".
		if(applicationName.equals(".vcameraclient")){
			oldAppName = "/vcamera.beltetix";
			app = "/beltetix";
		}else{
			oldAppName= "/vcamera" + applicationName;
		}
		// Writes the app segment into the templates. After the first call the "beltetix" text is
		// gone unless app is "/beltetix", so later calls leave the templates unchanged.
		TRUNK_SON_IMAGE_NAME = TRUNK_SON_IMAGE_NAME.replace("beltetix", app.substring(1));
		TRUNK_SON_VIDEO_NAME = TRUNK_SON_VIDEO_NAME.replace("beltetix", app.substring(1));
		TRUNK_SON_TRACK_NAME = TRUNK_SON_TRACK_NAME.replace("beltetix", app.substring(1));
		
		TRUNK_PATH_ROOT = maxAvailableRootPath + app + "/";	//老版用此名 老用户统一目标路径
		CACHE_PATH_ROOT = maxAvailableRootPath + packageName + "/";
		// Both roots must be creatable and writable on the chosen volume. Otherwise they fall back
		// to SDCARD_ROOT_PATH, which is updated only on success and so still holds its earlier
		// value.
		if (FileUtils.createIfNoExists(CACHE_PATH_ROOT) && FileUtils.isWriteable(CACHE_PATH_ROOT)
				&& FileUtils.createIfNoExists(TRUNK_PATH_ROOT) && FileUtils.isWriteable(TRUNK_PATH_ROOT)) {
			SDCARD_ROOT_PATH = maxAvailableRootPath;
		} else {
			TRUNK_PATH_ROOT = (SDCARD_ROOT_PATH + app + "/");
			CACHE_PATH_ROOT = (SDCARD_ROOT_PATH + packageName + "/");
			FileUtils.createIfNoExists(TRUNK_PATH_ROOT);
			FileUtils.createIfNoExists(CACHE_PATH_ROOT);
		}
		// The static initializers computed the child paths from the old root, so every derived
		// path below is rebuilt. Parents must be set before their children, e.g. CACHE_PATH_TEMP
		// before its tmp/ sub-folders.
		TRUNK_PATH_IMAGE = TRUNK_PATH_ROOT + "image/";
		TRUNK_PATH_VIDEO = TRUNK_PATH_ROOT + "video/";
		TRUNK_PATH_TRACK = TRUNK_PATH_ROOT + "track/";
		
		// In this custom app mode, non-empty AlarmService paths replace the image and video roots,
		// and a trailing "/" is added when missing so later concatenation still yields folder
		// paths.
		if (GlobalConfig.appMode == GlobalConfig.APP_MODE.Custom_suning_app) {// 定制app使用自定义路径
			if (!StringUtils.isEmpty(AlarmService.picture_path)) {
				if(AlarmService.picture_path.endsWith("/")) {
					TRUNK_PATH_IMAGE = AlarmService.picture_path;
				} else {
					TRUNK_PATH_IMAGE = AlarmService.picture_path + "/";
				}
				VLog.v(TAG, "TRUNK_PATH_IMAGE:" + TRUNK_PATH_IMAGE);
			}

			if (!StringUtils.isEmpty(AlarmService.video_path)) {
				if(AlarmService.video_path.endsWith("/")) {
					TRUNK_PATH_VIDEO = AlarmService.video_path;
				} else {
					TRUNK_PATH_VIDEO = AlarmService.video_path + "/";
				}
				
				VLog.v(TAG, "TRUNK_PATH_VIDEO:" + TRUNK_PATH_VIDEO);
			}
		}
		CACHE_PATH_COVER = CACHE_PATH_ROOT + "cover/";
		CACHE_PATH_OWNER = CACHE_PATH_ROOT + "owner/";
		CACHE_PATH_LOG = CACHE_PATH_ROOT + "log/";
		CACHE_PATH_MUSIC = CACHE_PATH_ROOT + "music/";
		CACHE_PATH_WATER = CACHE_PATH_ROOT + "waterdefault/";
		CACHE_PATH_VIDEO = CACHE_PATH_ROOT + "videodefault/";
		CACHE_PATH_PB = CACHE_PATH_ROOT + "pb/";
		CACHE_PATH_TEMP = CACHE_PATH_ROOT + "tmp/";
		CACHE_PATH_TEMP_CAMERAS_LOG = CACHE_PATH_TEMP + "cameras_log/";
		CACHE_PATH_TEMP_EQUIP_LOG = CACHE_PATH_TEMP + "equip_log/";
		CACHE_PATH_THUMB = CACHE_PATH_ROOT + "thumb/";
		CACHE_PATH_TRACK = CACHE_PATH_ROOT + NAME_TRACK;
		TRUNK_PATH_COLLEECT = CACHE_PATH_ROOT + "statistics/";
		
		CACHE_TEMP_CACHE = CACHE_PATH_TEMP + NAME_CACHE;
		CACHE_TEMP_COMPRESS = CACHE_PATH_TEMP + NAME_COMPRESS;
		CACHE_TEMP_TRACK = CACHE_PATH_TEMP + NAME_TRACK;
		CACHE_TEMP_CAR_BRAND = CACHE_PATH_TEMP + NAME_CAR_BRAND;
		CACHE_TEMP_RESOURCE = CACHE_PATH_TEMP + NAME_RESOURCE;
		CACHE_PATH_TEMPLATE = CACHE_PATH_TEMP + "template/";
		// Must follow the TRUNK_PATH_TRACK assignment above, because the sport path is built from
		// it.
		TRUNK_PATH_TRACK_SPORT = TRUNK_PATH_TRACK + "sport/";
		CACHE_PATH_SPORT = CACHE_PATH_TEMP + "sport/";
		
		// Runs only after TRUNK_PATH_ROOT is final, because config.info is read from that folder.
		initLocalConfigFile();
		VSingleFile.checkFolder();
		//升级版本后老数据存放路径的迁移
		File packageFile = new File(SDCARD_ROOT_PATH + oldAppName);//老数据目录
		if (packageFile.isDirectory() && packageFile.exists()) {//老数据路径
			File exists = new File(TRUNK_PATH_ROOT);
			File[] files = exists.listFiles();
			// Migration runs only when the new root exists and is empty, so once data has been
			// moved or written there this block is skipped on later starts.
			if (exists.exists() && (files == null || files.length ==0)) {
				// The empty new root is removed first so the legacy folder can be renamed onto
				// that path.
				FileUtils.DeleteFolder(TRUNK_PATH_ROOT, null);
				FileUtils.DeleteFolder(CACHE_PATH_ROOT + "routeThumb/", null);
				File oldPath = new File(CACHE_PATH_ROOT + "route/");
				// Older route data becomes the track cache; the older route thumbnails were
				// deleted just above rather than moved.
				oldPath.renameTo(new File(CACHE_PATH_TRACK));//route移动到track
				packageFile.renameTo(exists);//老文件夹替换新的
				FileUtils.createIfNoExists(TRUNK_PATH_IMAGE);
				FileUtils.createIfNoExists(TRUNK_PATH_VIDEO);
				FileUtils.createIfNoExists(TRUNK_PATH_TRACK);
				// Legacy flat folders are renamed into the templated "other" device folders, e.g.
				// "img.beltetix/" becomes TRUNK_PATH_IMAGE + "image.<app>.other/".
				File imageFile = new File(TRUNK_PATH_ROOT + "img.beltetix/");
				imageFile.renameTo(new File(TRUNK_PATH_IMAGE + TRUNK_SON_IMAGE_NAME));
				File videoFile = new File(TRUNK_PATH_ROOT + "video.beltetix/");
				videoFile.renameTo(new File(TRUNK_PATH_VIDEO + TRUNK_SON_VIDEO_NAME));
				File trackFile = new File(TRUNK_PATH_ROOT + "route.beltetix/");
				// Each child of the legacy route folder becomes its own per-device track folder:
				// child "AABB" is renamed to TRUNK_PATH_TRACK + "track.<app>.AABB/".
				File[] trackSons = trackFile.listFiles();
				if (trackSons != null) {
					for (File sonFile : trackSons) {
						String otherName = TRUNK_SON_TRACK_NAME.replace(OTHER, sonFile.getName());
						sonFile.renameTo(new File(TRUNK_PATH_TRACK + otherName));
					}
					// The emptied legacy route folder is deleted only when it could be listed.
					FileUtils.DeleteFolder(TRUNK_PATH_ROOT + "route.beltetix/", null);
				}
			}
		}

	}
	
	private void initDirectoryStructure() {
		// Creates every folder from the current static paths; trunk roots come first, then cache
		// roots, then the tmp sub-folders.
		FileUtils.createIfNoExists(TRUNK_PATH_ROOT);
		FileUtils.createIfNoExists(TRUNK_PATH_IMAGE);
		FileUtils.createIfNoExists(TRUNK_PATH_VIDEO);
		FileUtils.createIfNoExists(TRUNK_PATH_TRACK);
		
		// The statistics folder is used only in dev mode, and the collector is pointed at it
		// before the folder is created.
		if(GlobalConfig.IS_DEV_MODE){
			Statistical.udateStoragePath(TRUNK_PATH_COLLEECT);
			FileUtils.createIfNoExists(TRUNK_PATH_COLLEECT);
		}
		// The logger is switched to the log folder of the active root before that folder is
		// created below.
		VLog.udateStoragePath(CACHE_PATH_LOG);
		FileUtils.createIfNoExists(CACHE_PATH_ROOT);
		FileUtils.createIfNoExists(CACHE_PATH_COVER);
		FileUtils.createIfNoExists(CACHE_PATH_OWNER);
		FileUtils.createIfNoExists(CACHE_PATH_LOG);
		FileUtils.createIfNoExists(CACHE_PATH_MUSIC);
		FileUtils.createIfNoExists(CACHE_PATH_WATER);
		FileUtils.createIfNoExists(CACHE_PATH_VIDEO);
		FileUtils.createIfNoExists(CACHE_PATH_TEMPLATE);
		FileUtils.createIfNoExists(CACHE_PATH_PB);
		FileUtils.createIfNoExists(CACHE_PATH_TEMP);
		FileUtils.createIfNoExists(CACHE_PATH_THUMB);
		FileUtils.createIfNoExists(CACHE_PATH_TRACK);
		FileUtils.createIfNoExists(TRUNK_PATH_TRACK_SPORT);
		FileUtils.createIfNoExists(CACHE_PATH_SPORT);
		
		FileUtils.createIfNoExists(CACHE_TEMP_CACHE);
		FileUtils.createIfNoExists(CACHE_TEMP_COMPRESS);
		FileUtils.createIfNoExists(CACHE_TEMP_TRACK);
		FileUtils.createIfNoExists(CACHE_TEMP_CAR_BRAND);
		FileUtils.createIfNoExists(CACHE_TEMP_RESOURCE);
		// Always prepares the "other" device folders so captures from an unknown device have a
		// place to go.
		createTrunkPathByName(OTHER);
		
		//创建.nomedia文件。
		createNomedia();
		// Wipes and recreates the player's temp video folder on every init.
		cacheVideoFolder();
	}
	
	/**
	 * [多台设备使用时]创建trunk目录。 <br>
	 * <b>注意事项</b>: <br>
	 * 主要介绍新创建的目录下面的缩略图目录暂未和大图目录一一对应创建，所以在连接设备前，手机的存储路径不要放在SD卡上面，
	 * 等连接设备后，再把存储路径放到SD卡上，所有目录都会一一对应，否则会出现有数据，但没有相应的缩略图
	 * @param device
	 */
	public static void createTrunkPathByDevice(Device device){
		// A null device maps to the "other" folders; otherwise the device bssid, trimmed into a
		// file-name-safe form, names the folders.
		if(device == null){
			createTrunkPathByName(OTHER);
		}else{
			createTrunkPathByName(FileUtils.forceTrimFileName(device.bssid));
		}
	}
	
	/**
	 * Creates the image, video and track folders for one name, plus the video folder's hidden
	 * cache sub-folder and the name's thumbnail folder. Any exception ends the method silently, so
	 * folders later in the sequence may not be created.
	 */
	public static void createTrunkPathByName(String name){
		try {
			// A null name creates nothing. getTrunkPathByName, by contrast, turns null into
			// "other".
			if(name == null){
				return;
			}
			//临时图片目录
			FileUtils.createIfNoExists(TRUNK_PATH_IMAGE + TRUNK_SON_IMAGE_NAME.replace(OTHER, name));
			//临时视频目录
			FileUtils.createIfNoExists(TRUNK_PATH_VIDEO + TRUNK_SON_VIDEO_NAME.replace(OTHER, name));
			//临时轨迹目录
			FileUtils.createIfNoExists(TRUNK_PATH_TRACK + TRUNK_SON_TRACK_NAME.replace(OTHER, name));
			
			//相册目录
			String mediaPath = TRUNK_PATH_VIDEO + TRUNK_SON_VIDEO_NAME.replace(OTHER, name) + NAME_CACHE;
			FileUtils.createIfNoExists(mediaPath);
			// Makes sure the marker is a plain file; a directory with the marker's name is deleted
			// and the file is created in its place.
			if (!new File(mediaPath + SHUN_ALBUM_TAG).exists()) {
				new File(mediaPath, SHUN_ALBUM_TAG).createNewFile();
			} else if (new File(mediaPath + SHUN_ALBUM_TAG).isDirectory()) {
				new File(mediaPath + SHUN_ALBUM_TAG).delete();
				new File(mediaPath, SHUN_ALBUM_TAG).createNewFile();
			}
			
			//缩略图目录
			FileUtils.createIfNoExists(CACHE_PATH_THUMB + name + "/");
			// The same marker rule is applied to the per-name thumbnail folder, so thumbnails stay
			// out of the gallery.
			if (!new File(CACHE_PATH_THUMB + name + "/" + SHUN_ALBUM_TAG).exists()) {
				new File(CACHE_PATH_THUMB + name + "/", SHUN_ALBUM_TAG).createNewFile();
			} else if (new File(CACHE_PATH_THUMB + name + "/" + SHUN_ALBUM_TAG).isDirectory()) {
				new File(CACHE_PATH_THUMB + name + "/" + SHUN_ALBUM_TAG).delete();
				new File(CACHE_PATH_THUMB + name + "/", SHUN_ALBUM_TAG).createNewFile();
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Applies the plain-file marker rule to each fixed cache folder. A single exception stops the
	 * remaining folders and is logged.
	 */
	private void createNomedia() {
		try {
			if (!new File(CACHE_PATH_THUMB + SHUN_ALBUM_TAG).exists()) {
				new File(CACHE_PATH_THUMB, SHUN_ALBUM_TAG).createNewFile();
			} else if (new File(CACHE_PATH_THUMB + SHUN_ALBUM_TAG).isDirectory()) {
				new File(CACHE_PATH_THUMB + SHUN_ALBUM_TAG).delete();
				new File(CACHE_PATH_THUMB, SHUN_ALBUM_TAG).createNewFile();
			}

			if (!new File(CACHE_PATH_PB + SHUN_ALBUM_TAG).exists()) {
				new File(CACHE_PATH_PB, SHUN_ALBUM_TAG).createNewFile();
			} else if (new File(CACHE_PATH_PB + SHUN_ALBUM_TAG).isDirectory()) {
				new File(CACHE_PATH_PB + SHUN_ALBUM_TAG).delete();
				new File(CACHE_PATH_PB, SHUN_ALBUM_TAG).createNewFile();
			}

			
			
			if (!new File(CACHE_PATH_COVER + SHUN_ALBUM_TAG).exists()) {
				new File(CACHE_PATH_COVER, SHUN_ALBUM_TAG).createNewFile();
			} else if (new File(CACHE_PATH_COVER + SHUN_ALBUM_TAG).isDirectory()) {
				new File(CACHE_PATH_COVER + SHUN_ALBUM_TAG).delete();
				new File(CACHE_PATH_COVER, SHUN_ALBUM_TAG).createNewFile();
			}
			
			if (!new File(CACHE_PATH_OWNER + SHUN_ALBUM_TAG).exists()) {
				new File(CACHE_PATH_OWNER, SHUN_ALBUM_TAG).createNewFile();
			} else if (new File(CACHE_PATH_OWNER + SHUN_ALBUM_TAG).isDirectory()) {
				new File(CACHE_PATH_OWNER + SHUN_ALBUM_TAG).delete();
				new File(CACHE_PATH_OWNER, SHUN_ALBUM_TAG).createNewFile();
			}
			
			if (!new File(CACHE_PATH_TRACK + SHUN_ALBUM_TAG).exists()) {
				new File(CACHE_PATH_TRACK, SHUN_ALBUM_TAG).createNewFile();
			} else if (new File(CACHE_PATH_TRACK + SHUN_ALBUM_TAG).isDirectory()) {
				new File(CACHE_PATH_TRACK + SHUN_ALBUM_TAG).delete();
				new File(CACHE_PATH_TRACK, SHUN_ALBUM_TAG).createNewFile();
			}
			
			
			if (!new File(CACHE_PATH_MUSIC + SHUN_ALBUM_TAG).exists()) {
				new File(CACHE_PATH_MUSIC, SHUN_ALBUM_TAG).createNewFile();
			} else if (new File(CACHE_PATH_MUSIC + SHUN_ALBUM_TAG).isDirectory()) {
				new File(CACHE_PATH_MUSIC + SHUN_ALBUM_TAG).delete();
				new File(CACHE_PATH_MUSIC, SHUN_ALBUM_TAG).createNewFile();
			}
			
			if (!new File(CACHE_PATH_WATER + SHUN_ALBUM_TAG).exists()) {
				new File(CACHE_PATH_WATER, SHUN_ALBUM_TAG).createNewFile();
			} else if (new File(CACHE_PATH_WATER + SHUN_ALBUM_TAG).isDirectory()) {
				new File(CACHE_PATH_WATER + SHUN_ALBUM_TAG).delete();
				new File(CACHE_PATH_WATER, SHUN_ALBUM_TAG).createNewFile();
			}
			
			if (!new File(CACHE_PATH_VIDEO + SHUN_ALBUM_TAG).exists()) {
				new File(CACHE_PATH_VIDEO, SHUN_ALBUM_TAG).createNewFile();
			} else if (new File(CACHE_PATH_VIDEO + SHUN_ALBUM_TAG).isDirectory()) {
				new File(CACHE_PATH_VIDEO + SHUN_ALBUM_TAG).delete();
				new File(CACHE_PATH_VIDEO, SHUN_ALBUM_TAG).createNewFile();
			}
			
			if (!new File(CACHE_PATH_TEMPLATE + SHUN_ALBUM_TAG).exists()) {
				new File(CACHE_PATH_TEMPLATE, SHUN_ALBUM_TAG).createNewFile();
			} else if (new File(CACHE_PATH_TEMPLATE + SHUN_ALBUM_TAG).isDirectory()) {
				new File(CACHE_PATH_TEMPLATE + SHUN_ALBUM_TAG).delete();
				new File(CACHE_PATH_TEMPLATE, SHUN_ALBUM_TAG).createNewFile();
			}
			
			if (!new File(TRUNK_PATH_TRACK_SPORT + SHUN_ALBUM_TAG).exists()) {
				new File(TRUNK_PATH_TRACK_SPORT, SHUN_ALBUM_TAG).createNewFile();
			} else if (new File(TRUNK_PATH_TRACK_SPORT + SHUN_ALBUM_TAG).isDirectory()) {
				new File(TRUNK_PATH_TRACK_SPORT + SHUN_ALBUM_TAG).delete();
				new File(TRUNK_PATH_TRACK_SPORT, SHUN_ALBUM_TAG).createNewFile();
			}
			
			if (!new File(CACHE_PATH_SPORT + SHUN_ALBUM_TAG).exists()) {
				new File(CACHE_PATH_SPORT, SHUN_ALBUM_TAG).createNewFile();
			} else if (new File(CACHE_PATH_SPORT + SHUN_ALBUM_TAG).isDirectory()) {
				new File(CACHE_PATH_SPORT + SHUN_ALBUM_TAG).delete();
				new File(CACHE_PATH_SPORT, SHUN_ALBUM_TAG).createNewFile();
			}
			
			
			if (!new File(CACHE_TEMP_COMPRESS + SHUN_ALBUM_TAG).exists()) {
				new File(CACHE_TEMP_COMPRESS, SHUN_ALBUM_TAG).createNewFile();
			} else if (new File(CACHE_TEMP_COMPRESS + SHUN_ALBUM_TAG).isDirectory()) {
				new File(CACHE_TEMP_COMPRESS + SHUN_ALBUM_TAG).delete();
				new File(CACHE_TEMP_COMPRESS, SHUN_ALBUM_TAG).createNewFile();
			}
			
			if (!new File(CACHE_TEMP_CAR_BRAND + SHUN_ALBUM_TAG).exists()) {
				new File(CACHE_TEMP_CAR_BRAND, SHUN_ALBUM_TAG).createNewFile();
			} else if (new File(CACHE_TEMP_CAR_BRAND + SHUN_ALBUM_TAG).isDirectory()) {
				new File(CACHE_TEMP_CAR_BRAND + SHUN_ALBUM_TAG).delete();
				new File(CACHE_TEMP_CAR_BRAND, SHUN_ALBUM_TAG).createNewFile();
			}
			
			if (!new File(CACHE_TEMP_RESOURCE + SHUN_ALBUM_TAG).exists()) {
				new File(CACHE_TEMP_RESOURCE, SHUN_ALBUM_TAG).createNewFile();
			} else if (new File(CACHE_TEMP_RESOURCE + SHUN_ALBUM_TAG).isDirectory()) {
				new File(CACHE_TEMP_RESOURCE + SHUN_ALBUM_TAG).delete();
				new File(CACHE_TEMP_RESOURCE, SHUN_ALBUM_TAG).createNewFile();
			}
		} catch (Exception e) {
			VLog.e(TAG, e);
		}
	}
	
	/**
	 * Returns the hidden cache sub-folder next to a file. The input must contain "/"; for example,
	 * "/r/video.a.AA/x.mp4" gives "/r/video.a.AA/cache/".
	 */
	public static String getThumbVideoPathByFileLocalUrl(String fileLocalUrl){
		String folderPath = fileLocalUrl.substring(0,fileLocalUrl.lastIndexOf("/"));
		return folderPath + "/" + NAME_CACHE;
    }


	/**
	 * type selects the folder: 0 image, 1 video, 2 track, 3 the hidden cache inside the video
	 * folder. A null device uses "other".
	 */
	public static String getTrunkPath(Device device, int type) {
		if(device == null){
			return getTrunkPathByName(OTHER, type);
		}
		return getTrunkPathByName(FileUtils.forceTrimFileName(device.bssid), type);
	}
	
	/**
	 * Always returns the image folder (type 0) for the given bssid.
	 */
	public static String getTrunkPathByBssid(String bssid){
		return getTrunkPathByName(FileUtils.forceTrimFileName(bssid), 0);
	}
	
	/**
	 * An empty or null ssid falls back to the "other" folders.
	 */
	public static String getTrunkPathBySsid(String ssid,int type){
		if(StringUtils.isEmpty(ssid)) {
			return getTrunkPathByName(OTHER, type);
		}
			return getTrunkPathByName(FileUtils.forceTrimFileName(ssid), type);
	}
	
	/**
	 * Builds the folder by filling the template; for example, name "AABB" with type 1 gives
	 * TRUNK_PATH_VIDEO + "video.<app>.AABB/". Any type outside 0–3 returns null.
	 */
	public static String getTrunkPathByName(String name,int type){
		if(name == null){
			name = OTHER;
		}
		if(type == 0){
			return TRUNK_PATH_IMAGE + TRUNK_SON_IMAGE_NAME.replace(OTHER, name);
		}else if(type == 1){
			return TRUNK_PATH_VIDEO + TRUNK_SON_VIDEO_NAME.replace(OTHER, name);
		}else if(type == 2){
			return TRUNK_PATH_TRACK + TRUNK_SON_TRACK_NAME.replace(OTHER, name);
		}else if(type == 3){
			// 图集目录(cache为图集隐藏目录)
			return TRUNK_PATH_VIDEO + TRUNK_SON_VIDEO_NAME.replace(OTHER, name) + NAME_CACHE;
		}
		
		return null;
	}
	
	/**
	 * 获取指定类型的缓存路径
	 * @param device
	 * @param type 0-缩略图，其他类型返回null
	 * @return
	 */
	public static String getCachePath(Device device, int type) {
		// Only type 0 (thumbnails) is supported, keyed by the trimmed bssid or "other".
		if(type == 0){
			if(device != null) {
				return CACHE_PATH_THUMB + FileUtils.forceTrimFileName(device.bssid) + "/";
			} else {
				return CACHE_PATH_THUMB + OTHER + "/";
			}
		}
		
		return null;
	}
	
	/**
	 * Derives the thumbnail folder from the media file's parent folder name.
	 * "/r/image.a.AABB/p.jpg" splits so that the second-to-last segment is "image.a.AABB", and the
	 * text after its last dot gives CACHE_PATH_THUMB + "AABB/".
	 */
	public static String getThumbPathByFileLocalUrl(String fileLocalUrl){
		if(fileLocalUrl == null){
			return CACHE_PATH_THUMB + OTHER + "/";
		}
		String[] strArray = fileLocalUrl.split("/");
		// A path with fewer than three segments, or a parent name without a dot, maps to "other".
		if(strArray.length <= 2){
			return CACHE_PATH_THUMB + OTHER + "/";
		}
		String bssid = strArray[strArray.length-2];
		if(!bssid.contains(".")){
			return CACHE_PATH_THUMB + OTHER + "/";
		}
		return CACHE_PATH_THUMB + bssid.substring(bssid.lastIndexOf(".")+1) + "/";
	}
	
	/**
	 * Same derivation as getThumbPathByFileLocalUrl, applied to a track data path.
	 */
	public static String getThumbPathByGpsDataPath(String gpsDataPath){
		if(gpsDataPath == null){
			return CACHE_PATH_THUMB + OTHER + "/";
		}
		String[] strArray = gpsDataPath.split("/");
		if(strArray.length <= 2){
			return CACHE_PATH_THUMB + OTHER + "/";
		}
		String folderName = strArray[strArray.length-2];
		if(!folderName.contains(".")){
			return CACHE_PATH_THUMB + OTHER + "/";
		}
		return CACHE_PATH_THUMB + folderName.substring(folderName.lastIndexOf(".")+1) + "/";
	}
	
	/**
	 * Collects thumbnail files one level below each device folder. As a side effect it deletes any
	 * "_thumb.JPG" file lying directly in the thumbnail root.
	 */
	public static List<File> getThumbFiles(boolean isMotionTrack){
		List<File> fileList = new ArrayList<File>();
		File rootFile = new File(CACHE_PATH_THUMB);
		File[] files = rootFile.listFiles();
		if(files == null || files.length == 0){
			return fileList;
		}
		for (File file : files) {
			if(file.isFile() && file.getName().endsWith("_thumb.JPG")){//缩略图根目录下直接存放的_thumb.JPG文件删除
				file.delete();
			}else {
				File[] tempThumbFiles = file.listFiles();
				if(tempThumbFiles == null || tempThumbFiles.length == 0){
					continue;
				}
				for(File tempFile : tempThumbFiles){
					if(tempFile.isFile() && !tempFile.getName().contains(SHUN_ALBUM_TAG)
							&& (isMotionTrack == tempFile.getName().startsWith("MotionTrack_"))){
						fileList.add(tempFile);
					}
				}
			}
		}
		return fileList;
	}
	
	/**
	 * 获取相册视频文件名称列表
	 * @return
	 */
	public static List<String> getThumbVideoPaths() {
		List<String> paths = new ArrayList<String>();
		File rootFile = new File(TRUNK_PATH_VIDEO);
		File[] files = rootFile.listFiles();
		if (files == null) {
			return paths;
		}
		// Keeps the template up to and including its last dot, e.g. "video.beltetix.other/" gives
		// "video.beltetix."; the length check skips a folder named exactly that prefix.
		String name = TRUNK_SON_VIDEO_NAME.substring(0, TRUNK_SON_VIDEO_NAME.lastIndexOf(".") + 1);
		for (File file : files) {
			if (file.getName().length() > name.length() && file.getName().startsWith(name)) {
				String[] thumbName = new File(file.getAbsolutePath() + "/" + NAME_CACHE).list(new FilenameFilter() {

					@Override
					public boolean accept(File dir, String filename) {
						if (filename.equals(SHUN_ALBUM_TAG)) {
							return false;
						}
						return true;
					}
				});
				if (thumbName != null) {
					for (int i = 0; i < thumbName.length; i++) {
						paths.add(thumbName[i]);
					}
				}
			}
		}
		return paths;
	}
	
	/**
	 * 获取相册目录名称列表
	 * @return
	 */
	public static HashSet<String> getAlbumFolderNames() {
		HashSet<String> names = new HashSet<String>();
		File rootVideoFile = new File(TRUNK_PATH_VIDEO);
		File[] videos = rootVideoFile.listFiles();
		if (videos != null) {
			String videoName = TRUNK_SON_VIDEO_NAME.substring(0, TRUNK_SON_VIDEO_NAME.lastIndexOf(".") + 1);
			for (File file : videos) {
				String name = file.getName();
				if (name.length() > videoName.length() && name.startsWith(videoName)) {
					names.add(name.substring(name.lastIndexOf(".") + 1));
				}
			}
		}
		File rootImageFile = new File(TRUNK_PATH_IMAGE);
		File[] images = rootImageFile.listFiles();
		if (images != null) {
			String imageName = TRUNK_SON_IMAGE_NAME.substring(0, TRUNK_SON_IMAGE_NAME.lastIndexOf(".") + 1);
			for (File file : images) {
				String name = file.getName();
				if (name.length() > imageName.length() && name.startsWith(imageName)) {
					names.add(name.substring(name.lastIndexOf(".") + 1));
				}
			}
		}
		return names;
	}
	
	/**
	 * Lists files directly inside each device video folder; sub-folders such as the hidden cache
	 * are dropped by the isFile check.
	 */
	public static List<File> getAllVideos(){
		List<File> fileList = new ArrayList<File>();
		File rootFile = new File(TRUNK_PATH_VIDEO);
		File[] files = rootFile.listFiles();
		if (files == null) {
			return fileList;
		}
		String name = TRUNK_SON_VIDEO_NAME.substring(0,TRUNK_SON_VIDEO_NAME.lastIndexOf(".")+1);
		for (File file : files) {
			if(file.getName().length() > name.length() && file.getName().startsWith(name)){
				File[] listFiles = file.listFiles(new FilenameFilter() {
					public boolean accept(File dir, String filename) {
						if(filename.equals(SHUN_ALBUM_TAG)){
							return false;
						}
						if (filename.equals(SHUN_ALBUM_TAG)) {
							return false;
						}
						return true;
					}
				});
				if(listFiles != null){
					for (File tempFile : listFiles) {
						if(tempFile.isFile()){
							fileList.add(tempFile);
						}
					}
				}
				
			}
		}
		return fileList;
	}
	
	/**
	 * Same scan as getAllVideos, applied to the device image folders.
	 */
	public static List<File> getAllImages(){
		List<File> fileList = new ArrayList<File>();
		File rootFile = new File(TRUNK_PATH_IMAGE);
		File[] files = rootFile.listFiles();
		if (files == null) {
			return fileList;
		}
		String name = TRUNK_SON_IMAGE_NAME.substring(0,TRUNK_SON_IMAGE_NAME.lastIndexOf(".")+1);
		for (File file : files) {
			if(file.getName().length() > name.length() && file.getName().startsWith(name)){
				File[] listFiles = file.listFiles(new FilenameFilter() {
					public boolean accept(File dir, String filename) {
						if(filename.equals(SHUN_ALBUM_TAG)){
							return false;
						}
						if (filename.equals(SHUN_ALBUM_TAG)) {
							return false;
						}
						return true;
					}
				});
				if(listFiles != null){
					for (File tempFile : listFiles) {
						if(tempFile.isFile()){
							fileList.add(tempFile);
						}
					}
				}
				
			}
		}
		return fileList;
	}
	
	/**
	 * Maps an image folder name to the matching video folder, e.g. "image.a.AA" gives
	 * "video.a.AA/". A name without the image prefix returns null.
	 */
	public static String getImageAttachVideoFolderPath(String imageFolderName) {
		String name = TRUNK_SON_IMAGE_NAME.substring(0, TRUNK_SON_IMAGE_NAME.lastIndexOf(".") + 1);
		if (imageFolderName.startsWith(name) && imageFolderName.length() > name.length()) {
			return TRUNK_SON_VIDEO_NAME.replace(OTHER, imageFolderName.substring(TRUNK_SON_IMAGE_NAME.lastIndexOf(".") + 1));
		}
		return null;
	}
	
	/**
	 * Chooses among mounted volumes by total capacity (block count times block size), not by free
	 * space. The <= comparison lets a later volume of equal size win, and only writable volumes
	 * count.
	 */
	public static String getMaxAvailableRootPath(){
		String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		if(!CommonUtil.sdCardIsAvailable()){
			return AppLib.getInstance().appContext.getFilesDir().getAbsolutePath();
		}
		try {
			long maxAvailableSize = 0;
			String maxPath = null;
			StorageManager storageManager = (StorageManager) AppLib.getInstance().appContext.getSystemService(Context.STORAGE_SERVICE);
			Method method;
			// getVolumePaths is reached through reflection. If it is missing or any volume fails,
			// the exception is swallowed and primary external storage is used.
			method = StorageManager.class.getMethod("getVolumePaths");
			method.setAccessible(true);
			String[] paths = (String[])method.invoke(storageManager);
			for (String path : paths) {
				StatFs fs = new StatFs(path);
				// Both factors are widened to long before multiplying; 4,000,000 blocks × 4096
				// bytes is about 16.4e9, far beyond the int range.
				long size = (long)fs.getBlockCount() * (long)fs.getBlockSize();
				if(maxAvailableSize <= size && FileUtils.isWriteable(path)){
					maxPath = path;
					maxAvailableSize = size;
				}
			}
			if (maxPath != null) {
				return maxPath;
			}
		} catch (Exception e) {
		}
		return rootPath;
	}
	
	/**
	 * Downloads are allowed only while the card is below the configured appStorageSize threshold.
	 */
	public boolean isAllowDownload(){
		return !currCardInfo.isArriveDoorsill(phoneMgr.config.appStorageSize);
	}
	
	public boolean isArriveDoorsill(long threshold){
		return currCardInfo.isArriveDoorsill(threshold);
	}
	
	/**获取缓存目录大小*/
	public long getCacheSize(){
		// Measures only tmp/cache, the same folder clearCache wipes.
		return FileUtils.getFileSize(new File(CACHE_TEMP_CACHE));
	}
	
	/**
	 * Deletes and recreates only tmp/cache, then lets VSingleFile re-check its own folder.
	 */
	public void clearCache(){
		FileUtils.DeleteFolder(CACHE_TEMP_CACHE, null);// 空间不足时清理缓存目录
		new File(CACHE_TEMP_CACHE).mkdirs();
		VSingleFile.checkFolder();
	}
	
	/**将默认封面copy到设备专属目录*/
	public static String copyDefaultCoverToDeviceFolder(Device device){
		// Decodes the bundled PNG asset and re-encodes it as JPEG at quality 50 into a fixed file
		// in TRUNK_PATH_IMAGE. The path is returned whether or not the write happened.
		String localFile = TRUNK_PATH_IMAGE + "default_share_camear_icon.jpg";
		FileOutputStream fos = null;
		Bitmap btp = null;
		VLog.v(TAG, "before localFile:" + localFile);
		try {
			InputStream ins = AppLib.getInstance().appContext.getAssets().open("default_share_camear_icon.png");
			BufferedInputStream bis = new BufferedInputStream(ins);
			fos = new FileOutputStream(localFile);
			btp = BitmapFactory.decodeStream(bis);
		} catch (FileNotFoundException e) {
			VLog.e(TAG, e);
		} catch (IOException e) {
			VLog.e(TAG, e);
		}
		
		Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
		if(fos != null){
			boolean flag = btp.compress(format, 50, fos);
			VLog.d("", "localFile:"+localFile+" flag:"+flag);
		}
		return localFile;
	}
	
	/** 
	 * 存储空间不足提醒
	 **/ 
	public boolean updateSDCardSpaceAlarm(){
		// Broadcasts the current sufficiency flag to PhoneMgr listeners as well as returning it.
		boolean isSufficient = !isArriveDoorsill(phoneMgr.config.appStorageSize);
		phoneMgr.notifyMessage(GlobalMsgID.PHONE_STORE_FREE_SPACE_CHANGE, isSufficient, false);
		return isSufficient;
	}
	
	public static boolean isSDCardAvailable(){
		return CommonUtil.sdCardIsAvailable();
	}
	
	/**
	 * Counts only records not marked deleted. Videos of type 0 are counted again in the gevent
	 * totals, so geventNum is at most videoNum.
	 */
	public ResStatis getCurResStatis(VVideoDao videoDao, VImageDao imgDao){
		ResStatis statis = new ResStatis();
		List<VImage> imageList = imgDao.queryAll();
		for (VImage vImage : imageList) {
			if(vImage.isDeleted){
				continue;
			}
			statis.imgNum += 1;
			if(vImage.isNew){
				statis.newImgNum += 1;
			}
		}
		List <VVideo> videoList = videoDao.queryAll();
		for (VVideo vVideo : videoList) {
			if(vVideo.isDeleted){
				continue;
			}
			statis.videoNum += 1;
			if(vVideo.isNew){
				statis.newVideoNum += 1;
			}
			if(vVideo.type == 0){
				statis.geventNum += 1;
				if(vVideo.isNew){
					statis.newGeventNum += 1;
				}
			}
		}
		return statis;
	}
	
	@Override
	public void destroy() {
		
	}

	/**
	 * 初始化本地配置信息
	 * 通过以下格式设置4G模块的集成测试 <br>
	 * server_api_4g_innertest=true
	 */
	private static void initLocalConfigFile() {
		FileInputStream fis = null;
		String serverUpdatePre = null;
		String serverApiPre_http = null;
		String serverApiPre_https = null;
		String server_mic_api_pre_http = null;
		String server_mic_api_pre_https = null;
		String server_api_share_http = null;
		// 购物商城接口一个前缀，即可
        String server_api_shopping_http = null;
		boolean isAbroad=false;
		boolean server_api_test = false;
		boolean server_api_4g_innert = false;
		try {
			String configFileName = TRUNK_PATH_ROOT + "config.info";
			File f = new File(configFileName);
			if(f != null && f.exists() && f.isFile()){
				fis = new FileInputStream(f);
				Properties config = new Properties();
				config.load(fis);
				serverUpdatePre = config.getProperty("server_update_pre");
				serverApiPre_http = config.getProperty("server_api_pre_http");
				serverApiPre_https = config.getProperty("server_api_pre_https");
				server_mic_api_pre_http = config.getProperty("server_mic_api_pre_http");
				server_mic_api_pre_https = config.getProperty("server_mic_api_pre_https");
				server_api_share_http = config.getProperty("server_api_share_http");
				server_api_shopping_http = config.getProperty("server_api_shopping_http");
				// Prefixing "" turns a missing key into "null", so a flag is true only for the
				// exact lowercase value "true".
				isAbroad = "true".equals(""+config.getProperty("server_api_pre_abroad"));
				server_api_test = "true".equals(""+config.getProperty("server_api_test"));
				server_api_4g_innert = "true".equals(""+config.getProperty("server_api_4g_innertest"));
				config.getProperty("server_api_orderId");
				config.getProperty("server_api_payMoney");
				
			}
			
		} catch (Exception e) {
			VLog.e("GlobalConfig.initLocalConfigFile", e);
		}finally{
			IoUtils.closeSilently(fis);
			UpdateContast.init(serverUpdatePre);
			ServerApiPre.init(serverApiPre_http, serverApiPre_https, server_mic_api_pre_http, server_mic_api_pre_https, server_api_share_http, server_api_shopping_http, isAbroad, server_api_4g_innert);
		}
	}
	
	/**
	 * 获取外置SD卡的总空间
	 *
	 * @return
	 */
	public static long getTotalExternalMemorySize() {
		// Total size of primary external storage in bytes, or -1 when it is unavailable;
		// formatSize shows that -1 under its KB branch.
		if (isSDCardAvailable()) {
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long totalBlocks = stat.getBlockCount();
			return totalBlocks * blockSize;
		} else {
			return -1;
		}
	}
	
	/**
	 * 获取内置存储的总空间
	 *
	 * @return
	 */
	public static long getTotalMemorySize() {
		// Reads the first line of /proc/meminfo, which reports MemTotal in kB. The digits are kept
		// and multiplied by 1024, e.g. "MemTotal: 3862548 kB" gives 3,955,249,152 bytes. Any
		// failure, including an empty line, returns 0.
		String dir = "/proc/meminfo";
		try {
			FileReader fr = new FileReader(dir);
			BufferedReader br = new BufferedReader(fr, 2048);
			String memoryLine = br.readLine();
			if (memoryLine == null) {
				memoryLine = "";
			}
			String subMemoryLine = memoryLine.substring(memoryLine.indexOf("MemTotal:"));
			br.close();
			return Integer.parseInt(subMemoryLine.replaceAll("\\D+", "")) * 1024l;
		} catch (Exception e) {
			VLog.e(TAG, e);
		}
		return 0;
	}
	
	/**
	 * 获取内置存储的总空间
	 *
	 * @return
	 */
	public static String getTotalMemory() {
		return formatSize(getTotalMemorySize());
	}
	
	/**
	 * 获取外置SD卡的总空间
	 *
	 * @return
	 */
	public static String getTotalExternalMemory() {
		return formatSize(getTotalExternalMemorySize());
	}
	
	/**
	 * 格式化单位。把字节数转换成MB, GB之类（保留两个小数位）
	 *
	 * @param size
	 * @return
	 */
	public static String formatSize(long size) {
		// Counts how many times 1024 divides the value, up to four levels, then divides the
		// original size in float. For example, 5,368,709,120 becomes 5,242,880, then 5,120, then
		// 5, giving flag 3 and "5.00GB"; anything under 1 MB stays in KB.
		String suffix = null;
		float fSize = 0;
		long lSize = size / 1024;
		long flag = 1;
		while (lSize > 1024 && flag < 4) {
			flag += 1;
			lSize /= 1024;
		}
		DecimalFormat formatter = new DecimalFormat("0.00");
		switch ((int) flag) {
			case 1:
				suffix = "KB";
				fSize = size / 1024f;
				break;
			case 2:
				suffix = "M";
				fSize = size / 1024f / 1024f;
				break;
			case 3:
				suffix = "GB";
				fSize = size / 1024f / 1024f / 1024f;
				break;
			case 4:
				suffix = "T";
				fSize = size / 1024f / 1024f / 1024f / 1024f;
				break;
		}
		String result = formatter.format(fSize);
		return result + suffix;
	}
	
	/**
	 * Sets the path with a trailing "/", clears any leftover files, and passes the same folder to
	 * both VPlayerConfig setters.
	 */
	public void cacheVideoFolder() {
		CACHE_VIDEO_FILE = CACHE_TEMP_CACHE + "video/";
		FileUtils.DeleteFolder(CACHE_VIDEO_FILE, null);
		FileUtils.createIfNoExists(CACHE_VIDEO_FILE);
		VPlayerConfig.updateTemPath(CACHE_VIDEO_FILE);
		VPlayerConfig.setTempCachePath(CACHE_VIDEO_FILE);
	}
}
